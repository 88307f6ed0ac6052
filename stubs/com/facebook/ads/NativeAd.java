// Stand-in for com.facebook.ads.NativeAd of the Audience Network SDK. With no ad service a load
// answers no fill through onError, unless a test has handed it an ad with handAd.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd implements Ad {
    private static String[] handed;
    private NativeAdListener listener;
    private String[] assets;

    public NativeAd(Context context, String placementId) {
    }

    /** For tests only: the next load delivers an ad with these texts (callToAction may be null). */
    public static void handAd(String advertiserName, String socialContext, String body,
                              String callToAction, String sponsored) {
        handed = new String[]{advertiserName, socialContext, body, callToAction, sponsored};
    }

    public void setAdListener(NativeAdListener listener) {
        this.listener = listener;
    }

    /**
     * Answers on the caller's thread before loadAd returns, unlike the SDK, which loads
     * asynchronously; with no listener set, this throws.
     */
    public void loadAd() {
        assets = handed;
        handed = null;
        if (assets == null) {
            listener.onError(this, AdError.NO_FILL);
        } else {
            listener.onAdLoaded(this);
        }
    }

    /** Lets go of the listener and the ad's texts. */
    public void destroy() {
        listener = null;
        assets = null;
    }

    public String getAdvertiserName() {
        return assets[0];
    }

    public String getAdSocialContext() {
        return assets[1];
    }

    public String getAdBodyText() {
        return assets[2];
    }

    public boolean hasCallToAction() {
        return assets[3] != null;
    }

    public String getAdCallToAction() {
        return assets[3];
    }

    public String getSponsoredTranslation() {
        return assets[4];
    }

    /**
     * Does nothing, unlike the SDK, which wires clicks and impressions to these views and fills
     * the media and icon views.
     */
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView iconView,
                                           List<View> clickableViews) {
    }
}
