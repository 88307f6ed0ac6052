/*
 * Splash screen that stores ad unit IDs from Firebase Remote Config in a PreferenceStore, starts
 * loading a native ad and two interstitials (Audience Network and Google Mobile Ads), then hands
 * off to MainActivity. onCreate sets up the ad SDKs before loadAds runs. loadAds schedules a
 * loading dialog for 4000 ms later, and that dialog waits another 1000 ms before calling
 * openMainActivity, so the hand-off comes about five seconds after creation. Ad IDs are read from
 * preferences while the remote fetch is still pending, so each launch uses the IDs saved by an
 * earlier fetch. The native ad is kept in a field so it can be destroyed when it is replaced or
 * when the activity ends.
 */
package com.jalnetor.backgrounderaser.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;
import com.jalnetor.anitextview.HTextView;
import com.jalnetor.anitextview.TextAnimation;
import com.jalnetor.backgrounderaser.MainActivity;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.util.PreferenceStore;

public class SplashActivity extends AppCompatActivity {
    /**
     * Audience Network interstitial; openMainActivity shows it first whenever it has finished
     * loading.
     */
    private com.facebook.ads.InterstitialAd interstitialAd;
    /**
     * Google Mobile Ads interstitial; it is shown only when the Audience Network one is not
     * loaded.
     */
    private com.google.android.gms.ads.InterstitialAd adMobInterstitial;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * Assigned at the top of loadAds; loadAds and loadNativeAd both read their ad unit IDs from
     * it, so it must exist before either reads.
     */
    private PreferenceStore preferences;
    //native ad
    private com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd;
    /**
     * Built during construction on the main thread, so the runnable that showLoadingDialog posts
     * runs on the UI thread.
     */
    Handler handler = new Handler();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Collection is switched on before the ad SDKs are set up, so failures during that setup
        // can be reported.
        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true);
        setContentView(R.layout.activity_splash);

        //force potrait layout
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        // Both ad SDKs are initialized here, before loadAds creates any ad objects.
        com.facebook.FacebookSdk.sdkInitialize(getApplicationContext());
        AudienceNetworkAds.initialize(this);

        initViews();

        loadAds();


    }

    /**
     * Binds each asset of a loaded native ad to its view in the native_admob layout. Each view is
     * first registered with the ad view and then filled. Null optional assets are hidden: the icon
     * with GONE so its space collapses, the others with INVISIBLE so the layout keeps its shape.
     * All of this comes before setNativeAd, which hands the ad to the view.
     */
    private void populateNativeAdView(com.google.android.gms.ads.formats.UnifiedNativeAd nativeAd,
                                      UnifiedNativeAdView adView) {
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

        // The headline and mediaContent are set without a null check.
        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());
        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // The other assets are checked before trying to display them.
        if (nativeAd.getBody() == null) {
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
            ((RatingBar) adView.getStarRatingView())
                    .setRating(nativeAd.getStarRating().floatValue());
            adView.getStarRatingView().setVisibility(View.VISIBLE);
        }

        if (nativeAd.getAdvertiser() == null) {
            adView.getAdvertiserView().setVisibility(View.INVISIBLE);
        } else {
            ((TextView) adView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
            adView.getAdvertiserView().setVisibility(View.VISIBLE);
        }

        // This method tells the Google Mobile Ads SDK that you have finished populating your
        // native ad view with this native ad.
        adView.setNativeAd(nativeAd);

        // Get the video controller for the ad.
        VideoController vc = nativeAd.getVideoController();

        // The callback is attached only when vc.hasVideoContent() returns true; its onVideoEnd()
        // only calls super.
        if (vc.hasVideoContent()) {
            // Pass a video lifecycle callbacks object to the video controller.
            vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
                @Override
                public void onVideoEnd() {
                    super.onVideoEnd();
                }
            });
        }
    }

    /**
     * Sets up preferences and remote config, starts every splash ad load, and schedules the
     * dialog. preferences is assigned first because loadNativeAd and the interstitial setup below
     * read from it.
     */
    private void loadAds() {
        //init preference store
        preferences = new PreferenceStore(this);

        //setup remote config
        remoteConfig = FirebaseRemoteConfig.getInstance();
        FirebaseRemoteConfigSettings.Builder configSettings = new FirebaseRemoteConfigSettings.Builder();
        configSettings.setDeveloperModeEnabled(false);
        // Within this 3600 s (one hour) window, fetchAndActivate serves cached values instead of
        // contacting the server again.
        configSettings.setMinimumFetchIntervalInSeconds(3600L);
        remoteConfig.setConfigSettingsAsync(configSettings.build());
        // The listener is bound to this activity, so it is removed if the activity stops before
        // the fetch completes. It runs only after loadAds has returned, so nothing later in this
        // method sees the values it stores.
        remoteConfig.fetchAndActivate()
                .addOnCompleteListener(this, new OnCompleteListener<Boolean>() {

                    @Override
                    public void onComplete(Task<Boolean> task) {
                        //retrieve ID config
                        String splashFan =  remoteConfig.getString("interstitial_splash_fan");
                        String splashAdmob = remoteConfig.getString("interstitial_splash_admob");
                        String helpFan =  remoteConfig.getString("native_help_fan");
                        String helpAdmob = remoteConfig.getString("native_help_admob");
                        String backgroundFan =  remoteConfig.getString("interstitial_background_fan");
                        String backgroundAdmob = remoteConfig.getString("interstitial_background_admob");
                        String quitFan =  remoteConfig.getString("native_quit_fan");
                        String quitAdmob = remoteConfig.getString("native_quit_admob");
                        String nativeSplashAdmob = remoteConfig.getString("native_splash_admob");

                        //save to preference store
                        preferences.putString("fullscreen_splash_fan", splashFan);
                        preferences.putString("fullscreen_splash_admob", splashAdmob);
                        preferences.putString("native_help_fan",helpFan );
                        preferences.putString("native_help_admob",helpAdmob );
                        preferences.putString("fullscreen_background_fan",backgroundFan );
                        preferences.putString("fullscreen_background_admob",backgroundAdmob );
                        preferences.putString("native_quit_fan",quitFan );
                        preferences.putString("native_quit_admob",quitAdmob );
                        preferences.putString("native_splash_admob",nativeSplashAdmob );

                    }
                });

        //load native Ad
        loadNativeAd();

        //init facebook interstitial Ad
        interstitialAd = new InterstitialAd(this, preferences.getString("fullscreen_splash_fan", ""));
        interstitialAd.loadAd();

        //init admob interstitial Ad
        adMobInterstitial = new com.google.android.gms.ads.InterstitialAd(this);
        adMobInterstitial.setAdUnitId(preferences.getString("fullscreen_splash_admob",""));
        adMobInterstitial.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());


        // The ads load during this 4000 ms delay; the isFinishing check skips the dialog if the
        // activity is already closing.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if(!isFinishing()){
                    showLoadingDialog();
                }

            }
        },4000);
    }



    private void initViews() {

    }

    /**
     * Shows a cancelable, untitled dialog on a transparent background with a typing animation.
     * After 1000 ms it opens MainActivity and dismisses itself.
     */
    private void showLoadingDialog() {
        Dialog dialog = new Dialog(this);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_load_ads);
        // Cancelling only closes the dialog; the posted runnable still opens MainActivity when the
        // delay ends.
        dialog.setCancelable(true);
        HTextView textView = dialog.findViewById(R.id.tvLoadAds);
        textView.setAnimateType(TextAnimation.TYPER);
        textView.animateText("Load ADS...");
        // openMainActivity runs before dismiss, and it finishes this activity after starting
        // MainActivity.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                openMainActivity();
                dialog.dismiss();
            }
        }, 1000);
        dialog.show();

    }

    /**
     * Requests one native ad with the saved native_splash_admob ID. On load, it destroys any
     * previous ad, inflates native_admob, fills it and swaps it into fl_adplaceholder.
     */
    private void loadNativeAd() {
        com.google.android.gms.ads.AdLoader.Builder builder = new com.google.android.gms.ads.AdLoader.Builder(this,  preferences.getString("native_splash_admob",""));
        builder.forUnifiedNativeAd(new com.google.android.gms.ads.formats.UnifiedNativeAd.OnUnifiedNativeAdLoadedListener() {
            @Override
            public void onUnifiedNativeAdLoaded(com.google.android.gms.ads.formats.UnifiedNativeAd unifiedNativeAd) {
                // An earlier ad gets destroy() called on it before the field is replaced, so only the
                // newest ad is held.
                if (nativeAd != null) {
                    nativeAd.destroy();
                }
                nativeAd = unifiedNativeAd;
                FrameLayout frameLayout =
                        findViewById(R.id.fl_adplaceholder);
                UnifiedNativeAdView adView = (UnifiedNativeAdView) getLayoutInflater()
                        .inflate(R.layout.native_admob, null);
                populateNativeAdView(unifiedNativeAd, adView);
                // Clearing first keeps exactly one ad view in the placeholder when ads load more
                // than once.
                frameLayout.removeAllViews();
                frameLayout.addView(adView);
            }

        });

        VideoOptions videoOptions = new VideoOptions.Builder()
                .build();

        com.google.android.gms.ads.formats.NativeAdOptions.Builder adOptions = new com.google.android.gms.ads.formats.NativeAdOptions.Builder();
        adOptions.setVideoOptions(videoOptions);

        builder.withNativeAdOptions(adOptions.build());

        // Load failures are ignored, so the placeholder stays as the layout defined it.
        builder.withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
        });
        com.google.android.gms.ads.AdLoader adLoader = builder.build();
        adLoader.loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());

    }

    /**
     * Starts MainActivity, shows whichever interstitial is ready (preferring the Audience Network
     * one), then finishes this splash. If neither has loaded, no ad is shown.
     */
    private void openMainActivity() {
        Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);

        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(mainIntent);

        //show interstitial
        if(interstitialAd != null && interstitialAd.isAdLoaded()){
            interstitialAd.show();
        } else{
            //fall back to the admob interstitial
            if(adMobInterstitial != null && adMobInterstitial.isLoaded()){
                adMobInterstitial.show();
            }
        }

        //close splash activity
        finish();
    }

    @Override
    protected void onDestroy() {
        // The native ad holds this activity through its view.
        if (nativeAd != null) {
            nativeAd.destroy();
        }
        super.onDestroy();
    }
}
