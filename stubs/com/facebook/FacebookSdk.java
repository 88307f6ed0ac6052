// Stand-in for the Facebook SDK's initialiser class, com.facebook.FacebookSdk. There is no
// Facebook service here, so it starts nothing.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    /**
     * Does nothing, unlike the real SDK, which initialises itself here.
     */
    public static void sdkInitialize(Context context) {
    }
}
