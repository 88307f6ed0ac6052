// Stand-in for com.facebook.ads.AdOptionsView of the Audience Network SDK: the ad choices slot.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

public class AdOptionsView extends LinearLayout {
    /**
     * Ignores the ad and layout and stays empty, unlike the SDK's view, which shows the AdChoices
     * icon.
     */
    public AdOptionsView(Context context, NativeAd nativeAd, NativeAdLayout nativeAdLayout) {
        super(context);
    }
}
