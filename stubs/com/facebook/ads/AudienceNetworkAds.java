// Stand-in for com.facebook.ads.AudienceNetworkAds of the Audience Network SDK. There is no ad
// service here, so initialising does nothing.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    /**
     * Does nothing, unlike the SDK, which initialises the Audience Network here.
     */
    public static void initialize(Context context) {
    }
}
