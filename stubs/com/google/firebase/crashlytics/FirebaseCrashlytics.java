// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics. There is no crash reporting
// service here.
package com.google.firebase.crashlytics;

public class FirebaseCrashlytics {
    private static final FirebaseCrashlytics instance = new FirebaseCrashlytics();

    public static FirebaseCrashlytics getInstance() {
        return instance;
    }

    /**
     * Ignored, and nothing is collected either way.
     */
    public void setCrashlyticsCollectionEnabled(boolean enabled) {
    }
}
