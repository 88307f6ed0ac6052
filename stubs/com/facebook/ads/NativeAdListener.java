// Stand-in for com.facebook.ads.NativeAdListener of the Audience Network SDK (with the callbacks
// it inherits from the SDK's AdListener).
package com.facebook.ads;

public interface NativeAdListener {
    void onMediaDownloaded(Ad ad);

    void onError(Ad ad, AdError error);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
