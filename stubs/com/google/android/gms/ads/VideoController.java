// Stand-in for com.google.android.gms.ads.VideoController of the Google Mobile Ads SDK. The
// stand-in ads carry no video.
package com.google.android.gms.ads;

public final class VideoController {
    private VideoLifecycleCallbacks callbacks;

    public boolean hasVideoContent() {
        return false;
    }

    public void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) {
        // Kept but never called, so onVideoEnd never fires here.
        this.callbacks = callbacks;
    }

    public static abstract class VideoLifecycleCallbacks {
        public void onVideoEnd() {
        }
    }
}
