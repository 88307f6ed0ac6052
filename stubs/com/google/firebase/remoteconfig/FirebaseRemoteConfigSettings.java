// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings, with its Builder.
package com.google.firebase.remoteconfig;

public class FirebaseRemoteConfigSettings {
    private FirebaseRemoteConfigSettings() {
    }

    public static class Builder {
        /**
         * Ignored, like the fetch interval, so the built settings hold nothing.
         */
        public Builder setDeveloperModeEnabled(boolean enabled) {
            return this;
        }

        public Builder setMinimumFetchIntervalInSeconds(long seconds) {
            return this;
        }

        public FirebaseRemoteConfigSettings build() {
            return new FirebaseRemoteConfigSettings();
        }
    }
}
