// Stand-in for com.facebook.ads.InterstitialAd of the Audience Network SDK. With no ad service a
// load leaves it not loaded, unless a test has handed it an ad with handAd.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {
    private static Runnable handed;
    private Runnable ad;

    public InterstitialAd(Context context, String placementId) {
    }

    /** For tests only: the next load gets this ad; showing it runs it. */
    public static void handAd(Runnable testAd) {
        handed = testAd;
    }

    /**
     * Takes the handed ad at once and tells no listener, unlike the SDK, which loads
     * asynchronously and reports to a listener.
     */
    public void loadAd() {
        ad = handed;
        handed = null;
    }

    public boolean isAdLoaded() {
        return ad != null;
    }

    public boolean show() {
        if (ad == null) {
            return false;
        }
        ad.run();
        return true;
    }
}
