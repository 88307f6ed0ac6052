// Stand-in for com.google.android.gms.ads.formats.NativeAdOptions of the Google Mobile Ads SDK.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.VideoOptions;

public final class NativeAdOptions {
    public static final class Builder {
        public Builder setVideoOptions(VideoOptions videoOptions) {
            // The argument is ignored, and the built options carry nothing.
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
