/*
 * Exercises ChangeBackgroundActivity under Robolectric with a 100x100 cut-out whose right half is
 * opaque blue. The cut-out is handed over through the static EffectsActivity.resultBitmap before
 * each launch. Most tests act on the screen, press save, read back the single Photo_ JPEG written
 * to the "Background eraser" folder of external storage, and sample pixels at a quarter and at
 * three quarters of the width. Pixel checks allow a tolerance, because JPEG compression shifts
 * colours slightly.
 */
package com.jalnetor.backgrounderaser.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.backgrounderaser.MainActivity;
import com.jalnetor.backgrounderaser.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class ChangeBackgroundActivityTest {
    /**
     * Opaque pure blue as an ARGB int; it is the colour looked for in saved images.
     */
    private static final int BLUE = 0xFF0000FF;
    private ChangeBackgroundActivity activity;

    @Before
    public void setUp() {
        // Cut-out: left half transparent, right half blue.
        Bitmap cut = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        for (int x = 50; x < 100; x++) for (int y = 0; y < 100; y++) cut.setPixel(x, y, BLUE);
        // Assigned before the build, so it is already in place when the activity is created.
        EffectsActivity.resultBitmap = cut;
        activity = Robolectric.buildActivity(ChangeBackgroundActivity.class).setup().get();
        shadowOf(getMainLooper()).idle();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private Bitmap save() throws Exception {
        click(R.id.btnSave);
        assertEquals("save Background eraser", ShadowToast.getTextOfLatestToast());
        // Lists only files named Photo_..., expects exactly one, and deletes it after decoding, so
        // a later save in the same test again finds a single match.
        File[] files = new File(Environment.getExternalStorageDirectory(), "Background eraser").listFiles((d, n) -> n.startsWith("Photo_"));
        assertEquals(1, files.length);
        byte[] jpeg = Files.readAllBytes(files[0].toPath());
        Bitmap b = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        files[0].delete();
        return b;
    }

    // Colours equal within JPEG loss.
    private static boolean near(int a, int b) {
        // Sums the absolute per-channel differences and ignores alpha. For example, (0, 0, 255)
        // against (10, 5, 240) gives 30, which counts as near.
        return Math.abs(Color.red(a) - Color.red(b)) + Math.abs(Color.green(a) - Color.green(b))
                + Math.abs(Color.blue(a) - Color.blue(b)) < 40;
    }

    @Test
    public void templateIsSavedBehindCutOut() throws Exception {
        click(R.id.btnBackground);
        RecyclerView list = activity.findViewById(R.id.rcvTemplate);
        assertEquals(View.VISIBLE, list.getVisibility());
        // Position 2 is expected to use the bg_5 drawable. Tapping its image must mark the item
        // with a white background.
        assertEquals(21, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(2).itemView.findViewById(R.id.imgTemplate).performClick();
        shadowOf(getMainLooper()).idle();
        View item = list.findViewHolderForAdapterPosition(2).itemView;
        assertEquals(Color.WHITE, ((ColorDrawable) item.getBackground()).getColor());
        int template = BitmapFactory.decodeResource(activity.getResources(), R.drawable.bg_5).getPixel(32, 32);
        Bitmap b = save();
        // The left quarter lies under the transparent half of the cut-out, so it must show the
        // template colour sampled at (32, 32), while the right quarter stays blue.
        assertTrue(near(template, b.getPixel(b.getWidth() / 4, b.getHeight() / 2)));
        assertTrue(near(BLUE, b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2)));
    }

    private void touch(View v, int action, float x, float y) {
        long t = SystemClock.uptimeMillis();
        // Goes through dispatchTouchEvent, so the view's normal touch routing, locking included,
        // applies. Down time and event time are both now.
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x, y, 0));
    }

    @Test
    public void dragMovesStickerButKeepsCentreInside() throws Exception {
        View sv = activity.findViewById(R.id.stickerView);
        float w = sv.getWidth(), h = sv.getHeight();
        // The down lands on the centred sticker. The move asks for a shift of two view widths to
        // the left, which would put the centre at -1.5w, and StickerView's constraint pulls the
        // centre back to x = 0.
        touch(sv, MotionEvent.ACTION_DOWN, w / 2, h / 2);
        touch(sv, MotionEvent.ACTION_MOVE, w / 2 - 2 * w, h / 2);
        touch(sv, MotionEvent.ACTION_UP, w / 2 - 2 * w, h / 2);
        Bitmap b = save();
        // Centre held at the left edge: the blue half now covers the left quarter.
        assertTrue(near(BLUE, b.getPixel(b.getWidth() / 4, b.getHeight() / 2)));
        // The right quarter, where the blue half used to be, no longer shows blue.
        assertFalse(near(BLUE, b.getPixel(b.getWidth() * 3 / 4, b.getHeight() / 2)));
    }

    @Test
    public void twoFingersScaleSticker() throws Exception {
        View sv = activity.findViewById(R.id.stickerView);
        float w = sv.getWidth(), cy = sv.getHeight() / 2f;
        // Pointer ids 0 and 1, both on the vertical centre. They go down at 0.3w and 0.7w and then
        // move in to 0.4w and 0.6w, which halves their spacing from 0.4w to 0.2w about the
        // midpoint 0.5w.
        MotionEvent.PointerProperties[] pp = {new MotionEvent.PointerProperties(), new MotionEvent.PointerProperties()};
        pp[1].id = 1;
        float[][] xs = {{w * 0.3f, w * 0.7f}, {w * 0.4f, w * 0.6f}};
        // The second finger's down carries its pointer index, 1, in the index bits of the action,
        // as the platform encodes ACTION_POINTER_DOWN for a non-first pointer.
        int[] actions = {MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), MotionEvent.ACTION_MOVE};
        touch(sv, MotionEvent.ACTION_DOWN, xs[0][0], cy);
        for (int i = 0; i < 2; i++) {
            MotionEvent.PointerCoords[] pc = {new MotionEvent.PointerCoords(), new MotionEvent.PointerCoords()};
            pc[0].x = xs[i][0]; pc[1].x = xs[i][1]; pc[0].y = pc[1].y = cy;
            // Pointer count 2 with the property and coordinate arrays, then meta state 0, button
            // state 0, x and y precision 1, and device, edge flags, source and flags all 0.
            sv.dispatchTouchEvent(MotionEvent.obtain(0, 0, actions[i], 2, pp, pc, 0, 0, 1, 1, 0, 0, 0, 0));
        }
        Bitmap b = save();
        // Halved about the centre: the blue half spans 1/2..3/4 of the width.
        assertTrue(near(BLUE, b.getPixel(b.getWidth() * 5 / 8, b.getHeight() / 2)));
        assertFalse(near(BLUE, b.getPixel(b.getWidth() * 7 / 8, b.getHeight() / 2)));
    }

    @Test
    public void chooserResultBecomesBackground() throws Exception {
        // Granting the storage permissions first sends the gallery button straight to a chooser,
        // which is expected under request code 0.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(R.id.btnGallery);
        ShadowActivity.IntentForResult chooser = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(0, chooser.requestCode);
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        File png = new File(activity.getCacheDir(), "green.png");
        Bitmap green = Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        try (FileOutputStream out = new FileOutputStream(png)) {
            green.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A 50x50 green PNG in the cache stands for the picked file. Returning its URI as
        // RESULT_OK data must make green show through the transparent left half of the saved
        // image.
        shadowOf(activity).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        Bitmap b = save();
        assertTrue(near(Color.GREEN, b.getPixel(b.getWidth() / 4, b.getHeight() / 2)));
    }

    @Test
    public void galleryWithoutPermissionAsksForIt() {
        click(R.id.btnGallery);
        // Without permissions, the only activity started is the platform's permission request; no
        // chooser follows it. The request must carry code 100 and both storage permissions in this
        // order.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(activity).getNextStartedActivity().getAction());
        assertNull(shadowOf(activity).getNextStartedActivity());
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(100, request.requestCode);
        assertArrayEquals(new String[] {Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);
    }

    @Test
    public void shareSendsToInstalledAppOrToasts() throws Exception {
        shadowOf(activity.getApplication()).checkActivities(true);
        ComponentName facebook = new ComponentName("com.facebook.katana", "com.facebook.katana.Share");
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(facebook);
        IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(facebook, filter);
        click(R.id.btnShare);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.llShare).getVisibility());
        // This button's app is not installed, so it must only show the no-app toast and start
        // nothing.
        click(R.id.btnShareInstagram);
        assertEquals(activity.getString(R.string.no_instagram_app), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
        click(R.id.btnShareFacebook);
        // The registered target must get an ACTION_SEND limited to its package, whose stream extra
        // points to a non-empty file.
        Intent sent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("com.facebook.katana", sent.getPackage());
        Uri uri = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue(new File(uri.getPath()).length() > 0);
    }

    @Test
    public void failedWriteIsToldAndNothingIsShared() {
        // A sticker view with no size cannot be drawn into the file.
        View sv = activity.findViewById(R.id.stickerView);
        // With the view at 0x0, sharing must report the save error, and the more-share button must
        // start nothing afterwards.
        sv.layout(0, 0, 0, 0);
        click(R.id.btnShare);
        assertEquals(activity.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        click(R.id.btnShareMore);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // The view is collapsed again right before the save, so that the save path also runs
        // against a zero-size view.
        sv.layout(0, 0, 0, 0);
        click(R.id.btnSave);
        assertEquals(activity.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void moreShareWithoutFolderTellsInsteadOfCrashing() throws Exception {
        // A plain file in place of the storage root keeps the folder from being made.
        File root = Environment.getExternalStorageDirectory();
        root.delete();
        root.getParentFile().mkdirs();
        // The assertion proves the plain file really exists before sharing is tried.
        assertTrue(root.createNewFile());
        click(R.id.btnShare);
        click(R.id.btnShareMore);
        assertEquals(activity.getString(R.string.save_error), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void homeClearsTop() {
        click(R.id.btnHome);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TOP is checked as one bit, so other flags may also be set.
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
