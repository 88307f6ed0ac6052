// Stand-in for com.google.android.gms.ads.formats.UnifiedNativeAd of the Google Mobile Ads SDK:
// an ad holding the assets a test hands it (null for a missing one), with no media or video.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private String headline, body, callToAction, price, store, advertiser;
    private NativeAd.Image icon;
    private Double starRating;
    private final VideoController videoController = new VideoController();

    /** For tests only: an ad to hand to AdLoader.handAd. */
    public UnifiedNativeAd(String headline, String body, String callToAction, NativeAd.Image icon,
                           String price, String store, Double starRating, String advertiser) {
        this.headline = headline;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = icon;
        this.price = price;
        this.store = store;
        this.starRating = starRating;
        this.advertiser = advertiser;
    }

    /** The ad lets go of its assets. */
    public void destroy() {
        headline = body = callToAction = price = store = advertiser = null;
        icon = null;
        starRating = null;
    }

    public String getAdvertiser() {
        return advertiser;
    }

    public String getBody() {
        return body;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getHeadline() {
        return headline;
    }

    public NativeAd.Image getIcon() {
        return icon;
    }

    public MediaContent getMediaContent() {
        // Always null here, where the SDK hands over the ad's media content for a MediaView to
        // show.
        return null;
    }

    public String getPrice() {
        return price;
    }

    public Double getStarRating() {
        return starRating;
    }

    public String getStore() {
        return store;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
