// Stand-in for com.google.android.gms.ads.InterstitialAd of the Google Mobile Ads SDK. With no ad
// service a load leaves it not loaded, unless a test has handed it an ad with handAd.
package com.google.android.gms.ads;

import android.content.Context;

public final class InterstitialAd {
    private static Runnable handed;
    private Runnable ad;

    public InterstitialAd(Context context) {
    }

    /** For tests only: the next load gets this ad; showing it runs it. */
    public static void handAd(Runnable testAd) {
        handed = testAd;
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
        // Loads at once with no network, unlike the SDK's asynchronous load, and the ad unit ID is
        // never used.
        ad = handed;
        handed = null;
    }

    public boolean isLoaded() {
        return ad != null;
    }

    public void show() {
        if (ad != null) {
            ad.run();
        }
    }
}
