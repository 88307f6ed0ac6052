// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings (shipped under the
// short name k), with its Builder (k.b_2).
package com.google.firebase.remoteconfig;

public class k {
    private k() {
    }

    public static class b_2 {
        /** setDeveloperModeEnabled */
        public b_2 a(boolean enabled) {
            return this;
        }

        /** setMinimumFetchIntervalInSeconds */
        public b_2 a(long seconds) {
            return this;
        }

        /** build */
        public k a() {
            return new k();
        }
    }
}
