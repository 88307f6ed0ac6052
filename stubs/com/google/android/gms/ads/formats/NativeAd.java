// Stand-in for com.google.android.gms.ads.formats.NativeAd of the Google Mobile Ads SDK, for its
// Image (what UnifiedNativeAd.getIcon() returns).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    public static abstract class Image {
        public abstract Drawable getDrawable();
    }
}
