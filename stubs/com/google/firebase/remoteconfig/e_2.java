// Stand-in for com.google.firebase.remoteconfig.FirebaseRemoteConfig (shipped under the short
// name e_2). There is no config service here: a fetch completes with nothing fetched, so every
// value is the empty string.
package com.google.firebase.remoteconfig;

import c.a.b.b.g.h_2;

public class e_2 {
    private static final e_2 instance = new e_2();

    /** getInstance */
    public static e_2 e() {
        return instance;
    }

    /** setConfigSettings */
    public void a(k settings) {
    }

    /** fetchAndActivate: completes at once; nothing was activated. */
    public h_2<Boolean> c() {
        return new h_2<>(false);
    }

    /** getString */
    public String a(String key) {
        return "";
    }
}
