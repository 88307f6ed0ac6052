// Stand-in for the Facebook SDK's initialiser class (com.facebook.FacebookSdk, shipped under the
// short name com.facebook.j). There is no Facebook service here, so it starts nothing.
package com.facebook;

import android.content.Context;

public final class j {
    /** sdkInitialize. */
    public static void c(Context context) {
    }
}
