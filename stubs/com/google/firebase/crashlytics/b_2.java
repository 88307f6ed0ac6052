// Stand-in for com.google.firebase.crashlytics.FirebaseCrashlytics (shipped under the short name
// b_2). There is no crash reporting service here.
package com.google.firebase.crashlytics;

public class b_2 {
    private static final b_2 instance = new b_2();

    /** getInstance */
    public static b_2 a() {
        return instance;
    }

    /** setCrashlyticsCollectionEnabled */
    public void a(boolean enabled) {
    }
}
