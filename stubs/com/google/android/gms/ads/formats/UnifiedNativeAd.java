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

    /** destroy: the ad lets go of its assets */
    public void a() {
        headline = body = callToAction = price = store = advertiser = null;
        icon = null;
        starRating = null;
    }

    /** getAdvertiser */
    public String b() {
        return advertiser;
    }

    /** getBody */
    public String c() {
        return body;
    }

    /** getCallToAction */
    public String d() {
        return callToAction;
    }

    /** getHeadline */
    public String e() {
        return headline;
    }

    /** getIcon */
    public NativeAd.Image f() {
        return icon;
    }

    /** getMediaContent */
    public MediaContent h() {
        return null;
    }

    /** getPrice */
    public String i() {
        return price;
    }

    /** getStarRating */
    public Double j() {
        return starRating;
    }

    /** getStore */
    public String k() {
        return store;
    }

    /** getVideoController */
    public VideoController l() {
        return videoController;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd);
    }
}
