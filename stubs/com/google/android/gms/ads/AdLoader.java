// Stand-in for com.google.android.gms.ads.AdLoader of the Google Mobile Ads SDK. With no ad
// service a load answers no fill through onAdFailedToLoad, unless a test has handed it an ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdLoader {
    private static UnifiedNativeAd handed;
    /** For tests only: the ad unit id of the last load. */
    public static String lastAdUnitId;
    private final Builder builder;

    private AdLoader(Builder builder) {
        this.builder = builder;
    }

    /** For tests only: the next load delivers this ad. */
    public static void handAd(UnifiedNativeAd testAd) {
        handed = testAd;
    }

    /**
     * Delivers on the caller's thread before loadAd returns and ignores the request, unlike the
     * SDK, which loads asynchronously; lastAdUnitId is recorded on every load, handed or not.
     */
    public void loadAd(AdRequest request) {
        UnifiedNativeAd ad = handed;
        handed = null;
        lastAdUnitId = builder.adUnitId;
        if (ad != null) {
            builder.adLoadedListener.onUnifiedNativeAdLoaded(ad);
        } else if (builder.adListener != null) {
            builder.adListener.onAdFailedToLoad(AdRequest.ERROR_CODE_NO_FILL);
        }
    }

    public static class Builder {
        private final String adUnitId;
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener adLoadedListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener listener) {
            adLoadedListener = listener;
            return this;
        }

        /**
         * Ignores the options, which the SDK applies to the ads it loads.
         */
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
