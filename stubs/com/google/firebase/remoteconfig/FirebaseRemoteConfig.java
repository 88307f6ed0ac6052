// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig. There is no config service
// here: a fetch completes with nothing fetched, so every value is the empty string.
package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    public Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        // The settings are ignored, and the task completes at once, where the SDK applies them
        // asynchronously.
        return Tasks.forResult(null);
    }

    /** Completes at once; nothing was activated. */
    public Task<Boolean> fetchAndActivate() {
        return Tasks.forResult(false);
    }

    public String getString(String key) {
        return "";
    }
}
