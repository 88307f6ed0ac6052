/*
 * Robolectric tests of the app's launch path, starting whatever activity the manifest declares as
 * launcher. With no ad handed, the splash waits about four seconds, shows a dialog whose text
 * types itself out, then starts MainActivity, finishes and leaves every ad unit preference as an
 * empty string. With ads handed to the stubs it shows the native ad at once and an interstitial
 * after about five seconds, preferring the Audience Network one. Time moves only through
 * idleMainLooper, which advances the paused main looper's clock, so the millisecond counts are the
 * timings being checked.
 */
package com.jalnetor.backgrounderaser.activity;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.jalnetor.anitextview.HTextView;
import com.jalnetor.backgrounderaser.MainActivity;
import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.util.PreferenceStore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {
    // The activity the manifest's launcher intent resolves to.
    static Activity launch() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        // Resolved from the manifest and limited to this package, so the test also checks that
        // SplashActivity is the declared launcher.
        ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
        intent.setClassName(app, info.activityInfo.name);
        return Robolectric.buildActivity(Class.forName(info.activityInfo.name)
                .asSubclass(Activity.class), intent).setup().get();
    }

    private static void idle(long ms) {
        ShadowLooper.idleMainLooper(ms, MILLISECONDS);
    }

    @Test
    public void startsThroughTypedLoadingDialogIntoMain() throws Exception {
        Activity splash = launch();
        assertTrue(splash instanceof SplashActivity);
        idle(3900);
        assertNull(ShadowDialog.getLatestDialog());
        // The dialog must appear after 3.9 s but within 20 more steps of 10 ms, that is by about
        // 4.1 s.
        for (int i = 0; i < 20 && ShadowDialog.getLatestDialog() == null; i++) idle(10);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        HTextView text = dialog.findViewById(R.id.tvLoadAds);
        assertTrue(text.isShown());
        // TYPER: one more character at a time.
        List<String> seen = new ArrayList<>(), prefixes = new ArrayList<>();
        seen.add(text.getText().toString());
        // Samples every 20 ms for 980 ms and keeps a text only when it differs from the last one
        // kept, so a skipped or repeated state breaks the equality below.
        for (int i = 0; i < 49; i++) {
            idle(20);
            String now = text.getText().toString();
            if (!now.equals(seen.get(seen.size() - 1))) seen.add(now);
        }
        // The 12 expected texts are the prefixes of length 0 to 11, from empty to the whole
        // 11-character string.
        for (int n = 0; n <= 11; n++) prefixes.add("Load ADS...".substring(0, n));
        assertEquals(prefixes, seen);
        assertNull(shadowOf(splash).getNextStartedActivity());
        // MainActivity must not start during the typing but within the next 30 ms.
        idle(30);
        Intent started = shadowOf(splash).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        PreferenceStore prefs = new PreferenceStore(splash);
        for (String key : new String[]{"fullscreen_splash_fan", "fullscreen_splash_admob",
                "native_help_fan", "native_help_admob", "fullscreen_background_fan",
                "fullscreen_background_admob", "native_quit_fan", "native_quit_admob",
                "native_splash_admob"}) {
            // A null default tells a missing key from an empty one, so each of the nine keys must
            // have been written as ""; the key is the failure message.
            assertEquals(key, "", prefs.getString(key, null));
        }
    }

    @Test
    public void showsHandedAdsTheAudienceNetworkInterstitialFirst() throws Exception {
        // The second pass hands no Audience Network interstitial, so the AdMob one must be shown
        // instead.
        for (boolean fan : new boolean[]{true, false}) {
            List<String> shown = new ArrayList<>();
            if (fan) com.facebook.ads.InterstitialAd.handAd(() -> shown.add("fan"));
            com.google.android.gms.ads.InterstitialAd.handAd(() -> shown.add("admob"));
            AdLoader.handAd(new UnifiedNativeAd("Splash ad", null, null, null, null, null, null, null));
            Activity splash = launch();
            FrameLayout holder = splash.findViewById(R.id.fl_adplaceholder);
            assertEquals("Splash ad", ((TextView) holder.findViewById(R.id.ad_headline)).getText());
            // Nothing may be shown by 4.9 s and exactly one interstitial by 5.1 s; with both
            // loaded, only the Audience Network one runs.
            idle(4900);
            assertTrue(shown.isEmpty());
            idle(200);
            assertEquals(List.of(fan ? "fan" : "admob"), shown);
        }
    }
}
