// Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads SDK, for its
// Image (what UnifiedNativeAd.f() returns).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static abstract class Image {
        /** getDrawable */
        public abstract Drawable a();
    }
}
