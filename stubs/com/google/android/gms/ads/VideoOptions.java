// Stand-in for com.google.android.gms.ads.VideoOptions of the Google Mobile Ads SDK.
package com.google.android.gms.ads;

public final class VideoOptions {
    public static final class Builder {
        public VideoOptions build() {
            return new VideoOptions();
        }
    }
}
