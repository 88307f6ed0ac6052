/*
 * Shows a help screen whose done button closes it, plus a single native ad slot. A Facebook
 * Audience Network native ad is requested first. An AdMob unified native ad is requested only from
 * the Facebook error callback. Both placement IDs are read from PreferenceStore. Each network
 * inflates its own layout into its own container, and onDestroy releases whichever ad objects
 * exist.
 */
package com.jalnetor.backgrounderaser.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.util.PreferenceStore;

import java.util.ArrayList;
import java.util.List;

public class HelpActivity extends AppCompatActivity {
	private TextView doneButton;
	private NativeAdLayout facebookAdLayout;
	private NativeAd facebookAd;
	private UnifiedNativeAd admobAd;
	/**
	 * Holds the placement IDs under the native_help_fan and native_help_admob keys. Each is read
	 * with an empty default.
	 */
	private PreferenceStore adConfig;
	private LinearLayout adContainer;
		
	/**
	 * Registers each asset view with the ad view, fills the views from the ad, and calls
	 * setNativeAd only after every asset is in place.
	 */
	private void populateAdmobAd(UnifiedNativeAd nativeAd, UnifiedNativeAdView adView) {
		// Set the media view.
		adView.setMediaView(adView.findViewById(R.id.ad_media));
		// Set other ad assets.
		adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
		adView.setBodyView(adView.findViewById(R.id.ad_body));
		adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
		adView.setIconView(adView.findViewById(R.id.ad_app_icon));
		adView.setPriceView(adView.findViewById(R.id.ad_price));
		adView.setStarRatingView(adView.findViewById(R.id.ad_stars));
		adView.setStoreView(adView.findViewById(R.id.ad_store));
		adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));
		// The headline and media content are set without null checks.
		((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
		adView.getMediaView().setMediaContent(nativeAd.getMediaContent());
		// The remaining assets are checked for null before they are shown.
		if (nativeAd.getBody() == null) {
			// A missing text asset or rating becomes INVISIBLE and keeps its space. A missing
			// icon, further down, is GONE instead, so the layout closes that gap.
			adView.getBodyView().setVisibility(View.INVISIBLE);
		} else {
			adView.getBodyView().setVisibility(View.VISIBLE);
			((TextView) adView.getBodyView()).setText(nativeAd.getBody());
		}
		if (nativeAd.getCallToAction() == null) {
			adView.getCallToActionView().setVisibility(View.INVISIBLE);
		} else {
			adView.getCallToActionView().setVisibility(View.VISIBLE);
			((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
		}
		if (nativeAd.getIcon() == null) {
			adView.getIconView().setVisibility(View.GONE);
		} else {
			((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
			adView.getIconView().setVisibility(View.VISIBLE);
		}
		if (nativeAd.getPrice() == null) {
			adView.getPriceView().setVisibility(View.INVISIBLE);
		} else {
			adView.getPriceView().setVisibility(View.VISIBLE);
			((TextView) adView.getPriceView()).setText(nativeAd.getPrice());
		}
		if (nativeAd.getStore() == null) {
			adView.getStoreView().setVisibility(View.INVISIBLE);
		} else {
			adView.getStoreView().setVisibility(View.VISIBLE);
			((TextView) adView.getStoreView()).setText(nativeAd.getStore());
		}
		if (nativeAd.getStarRating() == null) {
			adView.getStarRatingView().setVisibility(View.INVISIBLE);
		} else {
			((RatingBar) adView.getStarRatingView()).setRating(nativeAd.getStarRating().floatValue());
			adView.getStarRatingView().setVisibility(View.VISIBLE);
		}
		if (nativeAd.getAdvertiser() == null) {
			adView.getAdvertiserView().setVisibility(View.INVISIBLE);
		} else {
			((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
			adView.getAdvertiserView().setVisibility(View.VISIBLE);
		}
		adView.setNativeAd(nativeAd);
		VideoController vc = nativeAd.getVideoController();
		// The callback only calls its superclass, so the end of a video triggers no action of its
		// own.
		if (vc.hasVideoContent()) {
			vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
				@Override
				public void onVideoEnd() {
					super.onVideoEnd();
				}
			});
		}
	}
	
    private void setUpViews(){
    	// adConfig has to exist before loadFacebookAd runs, because it reads the placement ID from
    	// it. The AdMob fallback later reads it too.
    	adConfig = new PreferenceStore(this);
    	loadFacebookAd();
		doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void bindViews() {
        doneButton = findViewById(R.id.btnDone);
    }

    private void loadAdmobAd() {
        AdLoader.Builder builder = new AdLoader.Builder(this, adConfig.getString("native_help_admob", ""));
        builder.forUnifiedNativeAd(new UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
			@Override
			public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
				// Only the newest loaded ad is kept in admobAd. The one it replaces goes through
				// destroy() first.
				if (admobAd != null) {
					admobAd.destroy();
				}
                admobAd = unifiedNativeAd;
	            // The placeholder becomes visible only once an ad has arrived. removeAllViews
	            // leaves a single ad view in it when a newer ad replaces an older one.
	            FrameLayout frameLayout = findViewById(R.id.fl_adplaceholder);
	            frameLayout.setVisibility(View.VISIBLE);
	            UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater().inflate(R.layout.native_admob, null);
	            populateAdmobAd(unifiedNativeAd, adView);
	            frameLayout.removeAllViews();
	            frameLayout.addView(adView);
			}
		});
        VideoOptions videoOptions = new VideoOptions.Builder().build();
        NativeAdOptions.Builder adOptions = new NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);
        builder.withNativeAdOptions(adOptions.build());
        // Load failures are ignored. If both networks fail, the placeholder is never touched and
        // the help content shows alone.
        builder.withAdListener(new AdListener() {
			@Override
			public void onAdFailedToLoad(int errorCode) {}
		});
        AdLoader admobAdLoader = builder.build();
        admobAdLoader.loadAd(new AdRequest.Builder().build());
    }

    private void loadFacebookAd() {
		facebookAd = new NativeAd(HelpActivity.this, adConfig.getString("native_help_fan", ""));
		facebookAd.setAdListener(new NativeAdListener() {

			@Override
			public void onMediaDownloaded(Ad ad) {
			}

			@Override
			public void onError(Ad ad, AdError error) {
				// The only place the AdMob request starts.
				loadAdmobAd();
			}

			@Override
			public void onAdLoaded(Ad ad) {
				// Ignores callbacks for any ad other than the one held in facebookAd.
				if (facebookAd == null || facebookAd != ad) {
					return;
				}
				facebookAdLayout = findViewById(R.id.native_ad_container);
				adContainer = (LinearLayout) LayoutInflater.from(HelpActivity.this).inflate(R.layout.native_fan_250, facebookAdLayout, false);
				// The inflated layout is added to native_ad_container without clearing that
				// container first.
				facebookAdLayout.addView(adContainer);
				AdIconView iconView = adContainer.findViewById(R.id.native_ad_icon);
				TextView nativeAdTitle = adContainer.findViewById(R.id.native_ad_title);
				com.facebook.ads.MediaView nativeAdMedia = adContainer.findViewById(R.id.native_ad_media);
				TextView nativeAdSocialContext = adContainer.findViewById(R.id.native_ad_social_context);
				TextView nativeAdBody = adContainer.findViewById(R.id.native_ad_body);
				Button nativeAdCallToAction = adContainer.findViewById(R.id.native_ad_call_to_action);
				TextView sponsoredLabel = adContainer.findViewById(R.id.native_ad_sponsored_label);
				nativeAdTitle.setText(facebookAd.getAdvertiserName());
				nativeAdSocialContext.setText(facebookAd.getAdSocialContext());
				nativeAdBody.setText(facebookAd.getAdBodyText());
				// A missing call to action is INVISIBLE, so it keeps its space.
				nativeAdCallToAction.setVisibility(facebookAd.hasCallToAction() ? View.VISIBLE : View.INVISIBLE);
				nativeAdCallToAction.setText(facebookAd.getAdCallToAction());
				sponsoredLabel.setText(facebookAd.getSponsoredTranslation());
				// The AdChoices container is looked up on the activity, not inside adContainer. It
				// is cleared, and the options view goes in at index 0.
				LinearLayout adChoicesContainer = findViewById(R.id.ad_choices_container);
				AdOptionsView adOptionsView = new AdOptionsView(HelpActivity.this, facebookAd, facebookAdLayout);
				adChoicesContainer.removeAllViews();
				adChoicesContainer.addView(adOptionsView, 0);
				// Only the call-to-action button is listed as clickable. The media and icon views
				// are passed to registerViewForInteraction as separate arguments.
				List<View> clickableViews = new ArrayList<>();
				clickableViews.add(nativeAdCallToAction);
				facebookAd.registerViewForInteraction(adContainer, nativeAdMedia, iconView, clickableViews);
			}

			@Override
			public void onAdClicked(Ad ad) {
			}

			@Override
			public void onLoggingImpression(Ad ad) {
			}
		});
		facebookAd.loadAd();
	}

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        bindViews();
        setUpViews();
    }

    @Override
    protected void onDestroy() {
        // Both ads hold this activity through their views and listeners.
        if (facebookAd != null) {
            // Each destroy runs only for an ad that was created, so a screen closed before any ad
            // loaded skips it.
            facebookAd.destroy();
        }
        if (admobAd != null) {
            admobAd.destroy();
        }
        super.onDestroy();
    }
}
