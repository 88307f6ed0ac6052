// Stand-in for com.google.android.gms.ads.MediaContent of the Google Mobile Ads SDK (what
// UnifiedNativeAd.getMediaContent() returns): the stand-in ads carry no media.
package com.google.android.gms.ads;

public interface MediaContent {
}
