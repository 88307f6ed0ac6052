/*
 * Robolectric tests of HelpActivity's two native ad slots against the stub ad SDKs: an Audience
 * Network ad goes into native_ad_container and an AdMob ad into fl_adplaceholder. Each test hands
 * an ad to a stub's static slot, or none, before launching, and the stub delivers it on the next
 * load. launch clears AdLoader.lastAdUnitId first, so a null afterwards shows AdMob was never
 * asked.
 */
package com.jalnetor.backgrounderaser.activity;

import static org.junit.Assert.*;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.ads.AdOptionsView;
import com.facebook.ads.NativeAd;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {
    private HelpActivity launch() {
        AdLoader.lastAdUnitId = null;
        return Robolectric.buildActivity(HelpActivity.class).setup().get();
    }

    private static void assertText(String expected, View root, int id) {
        assertEquals(expected, ((TextView) root.findViewById(id)).getText().toString());
    }

    private static int children(HelpActivity help, int id) {
        return ((ViewGroup) help.findViewById(id)).getChildCount();
    }

    @Test
    public void noFillFallsBackToAdmobLeavesBothEmptyAndDoneFinishes() {
        // Stored before launch so the activity finds this AdMob unit id once the Audience Network
        // answers no fill; lastAdUnitId then confirms which unit was requested.
        new PreferenceStore(RuntimeEnvironment.getApplication()).putString("native_help_admob", "help-unit");
        HelpActivity help = launch();
        assertEquals("help-unit", AdLoader.lastAdUnitId);
        assertEquals(0, children(help, R.id.native_ad_container));
        assertEquals(0, children(help, R.id.fl_adplaceholder));
        assertFalse(help.isFinishing());
        help.findViewById(R.id.btnDone).performClick();
        assertTrue(help.isFinishing());
    }

    @Test
    public void handedAudienceNetworkAdShowsItsTexts() {
        NativeAd.handAd("Advertiser", "Social", "Body", null, "Sponsored");
        HelpActivity help = launch();
        View ad = help.findViewById(R.id.native_ad_container);
        assertEquals(1, children(help, R.id.native_ad_container));
        assertText("Advertiser", ad, R.id.native_ad_title);
        assertText("Social", ad, R.id.native_ad_social_context);
        assertText("Body", ad, R.id.native_ad_body);
        assertText("Sponsored", ad, R.id.native_ad_sponsored_label);
        // No call to action was handed, so its button is hidden but keeps its space in the layout.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.native_ad_call_to_action).getVisibility());
        ViewGroup choices = ad.findViewById(R.id.ad_choices_container);
        assertTrue(choices.getChildAt(0) instanceof AdOptionsView);
        // Once the Audience Network delivers, AdMob is never asked.
        assertNull(AdLoader.lastAdUnitId);
    }

    @Test
    public void handedAdmobAdHidesMissingIconAndPriceAndIsReleasedOnClose() {
        UnifiedNativeAd handed = new UnifiedNativeAd("Headline", "Body", "Install", null, null, "Store", 4.0, "Adv");
        AdLoader.handAd(handed);
        // The controller is kept so the activity can be destroyed at the end of the test.
        ActivityController<HelpActivity> controller = Robolectric.buildActivity(HelpActivity.class).setup();
        HelpActivity help = controller.get();
        UnifiedNativeAdView ad = (UnifiedNativeAdView) ((ViewGroup) help.findViewById(R.id.fl_adplaceholder)).getChildAt(0);
        assertText("Headline", ad, R.id.ad_headline);
        assertText("Body", ad, R.id.ad_body);
        assertEquals(View.VISIBLE, ad.findViewById(R.id.ad_body).getVisibility());
        assertEquals(View.GONE, ad.findViewById(R.id.ad_app_icon).getVisibility());
        // A missing icon is taken out of layout (GONE), while a missing price only turns INVISIBLE
        // and keeps its space.
        assertEquals(View.INVISIBLE, ad.findViewById(R.id.ad_price).getVisibility());
        controller.destroy();
        // Destroying the activity must release the handed ad; the check expects its headline to
        // read null afterwards.
        assertNull(handed.getHeadline());
    }
}
