/*
 * Robolectric tests drive EffectsActivity through its buttons and synthetic touches, then read
 * pixel alpha from the MaskEditorView's final bitmap. open writes a two-colour PNG to a temporary
 * file and launches the activity with its path in the "url" extra. It then waits until the editor
 * is added as the layout's second child; only after that are the shared activity and editor fields
 * usable. drag turns bitmap points into window touches through the editor's image matrix, the
 * parent's zoom and the brush offset, and touch dispatches them through the decor view. Work that
 * finishes on other threads is awaited with waitFor, which idles the main looper while it polls.
 */
package com.jalnetor.backgrounderaser.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.jalnetor.backgrounderaser.R;
import com.jalnetor.backgrounderaser.widget.MaskEditorView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class EffectsActivityTest {
    /**
     * Both are opaque and differ only in the green channel, so the auto tool at its starting
     * threshold tells them apart, while raising the threshold to 40 clears both.
     */
    private static final int GREY = 0xFF808080, GREEN = 0xFF80A880;
    /**
     * JUnit gives each test a fresh folder and deletes it afterwards, so the fixed name "photo"
     * never clashes across tests.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    private EffectsActivity activity;
    private MaskEditorView editor;

    // Opens the editor on a 200x150 photo, left half `left`, right half `right`, saved as CropActivity does (no extension).
    // Padded by 42 px a side and fitted to the 320x350 canvas, the editor's bitmap is 320x264 with the photo at 47..273 x 47..216.
    private void open(int left, int right) throws Exception {
        open(200, 150, left, right);
    }

    private void open(int width, int height, int left, int right) throws Exception {
        Bitmap photo = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(photo);
        canvas.drawColor(left);
        Paint paint = new Paint();
        paint.setColor(right);
        // drawColor fills the whole photo with left, then this rectangle repaints from x = width /
        // 2 on with right; for the 200 px default that is columns 100..199.
        canvas.drawRect(width / 2, 0, width, height, paint);
        File file = tmp.newFile("photo");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the exact colours drawn here are what the activity decodes.
            photo.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        launch(file.getPath());
        final ViewGroup main = activity.findViewById(R.id.main_rel);
        // The editor is added only once the import on another thread finishes, so its arrival as
        // child 1 marks the photo as loaded.
        waitFor(() -> main.getChildCount() == 2);
        editor = (MaskEditorView) main.getChildAt(1);
    }

    private void launch(String path) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EffectsActivity.class).putExtra("url", path);
        activity = Robolectric.buildActivity(EffectsActivity.class, intent).setup().get();
        // setup takes the activity through create, start and resume; idling the main looper for a
        // second of clock also runs anything posted with a delay of up to a second.
        ShadowLooper.idleMainLooper(1000, TimeUnit.MILLISECONDS);
    }

    // The import, auto fill and undo/redo run on threads that post back to the main looper.
    private static void waitFor(Callable<Boolean> done) throws Exception {
        // Polls every 10 ms, idling the main looper each time so callbacks posted from worker
        // threads get to run, and gives up after ten seconds of wall time.
        for (long end = System.currentTimeMillis() + 10000; !done.call() && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
            shadowOf(getMainLooper()).idle();
        }
        // Fails the test if the condition still doesn't hold at the deadline; the last idle runs
        // whatever was posted together with the change that satisfied it.
        assertTrue(done.call());
        shadowOf(getMainLooper()).idle();
    }

    private static void waitForDialog() throws Exception {
        // Waits for the most recent dialog, the one the undo or redo click opened, to close; a
        // dialog must already have been shown, since a null latest dialog would throw here.
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Idles so work the click posted to the main thread has run before the test checks its
        // effects.
        shadowOf(getMainLooper()).idle();
    }

    // Sends a touch with one pointer per x,y pair, in window coordinates.
    private void touch(int action, float... xy) {
        // An odd trailing value has no partner and is dropped.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
        }
        // Down and event times, meta and button state and edge flags are 0 and precision is 1;
        // pointer ids follow argument order, which the pointer-down index in the zoom test relies
        // on.
        MotionEvent event = MotionEvent.obtain(0, 0, action, n, props, coords, 0, 0, 1, 1, 0, 0, InputDevice.SOURCE_TOUCHSCREEN, 0);
        // Going through the decor view lets the hierarchy route and transform the event as for a
        // real touch, so a zoomed parent still receives it.
        activity.getWindow().getDecorView().dispatchTouchEvent(event);
        event.recycle();
        shadowOf(getMainLooper()).idle();
    }

    // Drags a finger so the brush, offset screen pixels above it, passes the given bitmap points.
    // The finger has to stay on the editor, so points lie in its upper half.
    private void drag(float... points) {
        float zoom = ((View) editor.getParent()).getScaleX();
        int[] at = new int[2];
        editor.getLocationInWindow(at);
        float[] p = new float[2];
        // Runs one step past the last pair; that step keeps the previous mapped point and sends
        // ACTION_UP there. drag(96, 70, 224, 70) sends DOWN at the first point, MOVE at the second
        // and UP at the second again, while a single pair gives DOWN then UP.
        for (int i = 0; i <= points.length; i += 2) {
            if (i < points.length) {
                p[0] = points[i];
                p[1] = points[i + 1];
                // The image matrix takes bitmap coordinates to the editor's own view coordinates.
                editor.getImageMatrix().mapPoints(p);
            }
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            // The window position is the editor's window origin plus its view coordinates times
            // the parent's zoom; the offset is added without zoom because it is in screen pixels.
            touch(action, at[0] + p[0] * zoom, at[1] + p[1] * zoom + editor.getOffset());
        }
    }

    private int alpha(int x, int y) {
        // Coordinates are in the editor's 320x264 bitmap, padding included, not in the photo.
        return Color.alpha(editor.getFinalBitmap().getPixel(x, y));
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void eraseClearsStrokeAndDoneOpensBackgroundScreen() throws Exception {
        open(Color.RED, Color.RED);
        click(R.id.btnErase);
        drag(96, 70, 224, 70);
        // The stroke runs along row 70 across both halves; a point on it is cleared while one 106
        // px below stays opaque.
        assertEquals(0, alpha(160, 70));
        assertEquals(255, alpha(160, 176));
        click(R.id.btnDone);
        // The result is back at the photo's 200x150 size, so the padding is gone and the fit
        // undone. The photo spans 226 bitmap px for 200, a scale of about 1.13, so bitmap (160,
        // 70) maps to photo (100, 20) on the erased stroke, and photo row 140 lies near bitmap row
        // 205, well below it.
        Bitmap result = EffectsActivity.resultBitmap;
        assertEquals(200, result.getWidth());
        assertEquals(150, result.getHeight());
        assertEquals(0, Color.alpha(result.getPixel(100, 20)));
        assertEquals(Color.RED, result.getPixel(100, 140));
        assertEquals(ChangeBackgroundActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void autoClearsTouchedColourAndHigherThresholdClearsMore() throws Exception {
        open(GREY, GREEN);
        click(R.id.imgAuto);
        drag(96, 70);
        waitFor(() -> !editor.loadingDialog.isShowing());
        // At the default threshold only the grey left half, left of bitmap x 160, is cleared; the
        // green half stays opaque.
        assertEquals(0, alpha(96, 132));
        assertEquals(255, alpha(224, 132));
        SeekBar threshold = activity.findViewById(R.id.threshold_seekbar);
        threshold.setProgress(40);
        // setProgress alone doesn't call onStopTrackingTouch, so the listener is called directly
        // in place of releasing the thumb, which is what runs the fill again.
        shadowOf(threshold).getOnSeekBarChangeListener().onStopTrackingTouch(threshold);
        waitFor(() -> !editor.loadingDialog.isShowing());
        assertEquals(0, alpha(224, 132));
        // The undo count is still 1 after two fills, so the refill with the new threshold must not
        // add a step.
        assertEquals("1", text(R.id.tvUndo));
    }

    @Test
    public void cutInKeepsLassoInsideCutOutClearsIt() throws Exception {
        open(Color.RED, Color.RED);
        click(R.id.btnCut);
        // A lasso around bitmap 96..224 x 18..123, closed by lifting the finger; cut-in keeps the
        // inside and clears everything else, such as x 64 left of it.
        drag(96, 18, 224, 18, 224, 123, 96, 123);
        assertEquals(255, alpha(160, 70));
        assertEquals(0, alpha(64, 70));
        assertEquals(View.GONE, activity.findViewById(R.id.offset_seekbar_lay).getVisibility());
        click(R.id.btnCutOut);
        // A smaller lasso, 128..192 x 44..97, inside the kept area: cut-out clears only its
        // inside, so (104, 114), kept by the first lasso but outside this one, stays opaque.
        drag(128, 44, 192, 44, 192, 97, 128, 97);
        assertEquals(0, alpha(160, 70));
        assertEquals(255, alpha(104, 114));
    }

    @Test
    public void restoreBringsErasedPixelsBackAndUndoRedoStepThrough() throws Exception {
        open(Color.RED, Color.RED);
        click(R.id.btnErase);
        drag(96, 70, 224, 70);
        click(R.id.imgRestore);
        drag(96, 70, 224, 70);
        // Restoring along the same line brings back the photo's own colour, not just alpha, both
        // mid-stroke and near its end.
        assertEquals(Color.RED, editor.getFinalBitmap().getPixel(160, 70));
        assertEquals(Color.RED, editor.getFinalBitmap().getPixel(220, 70));
        // Undo reverts only the restore, leaving one step (the erase) to undo and one to redo;
        // redo then gives 2 and 0.
        click(R.id.btnUndo);
        waitForDialog();
        assertEquals(0, alpha(160, 70));
        assertEquals("1", text(R.id.tvUndo));
        assertEquals("1", text(R.id.tvRedo));
        click(R.id.btnRedo);
        waitForDialog();
        assertEquals(Color.RED, editor.getFinalBitmap().getPixel(160, 70));
        assertEquals("2", text(R.id.tvUndo));
        assertEquals("0", text(R.id.tvRedo));
    }

    @Test
    public void photoWiderThanScreenIsFittedInsideCanvas() throws Exception {
        open(800, 150, Color.RED, Color.RED);
        // An 800 px wide photo is scaled down so the editor's bitmap, padding included, is exactly
        // the screen width.
        assertEquals(activity.getResources().getDisplayMetrics().widthPixels, editor.getFinalBitmap().getWidth());
    }

    @Test
    public void backCancelStaysAndExitFinishes() throws Exception {
        open(Color.RED, Color.RED);
        click(R.id.btnBack);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());
        click(R.id.btnBack);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void unreadableFileShowsImportErrorAndFinishes() throws Exception {
        File file = tmp.newFile("photo");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // Bytes no image decoder accepts, so the import fails and the activity must show the
            // import error toast and finish.
            out.write("not an image".getBytes());
        }
        launch(file.getPath());
        waitFor(() -> activity.isFinishing());
        assertEquals(activity.getString(R.string.import_error), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void zoomDragsAndPinchesAndToolsScaleBrushWithIt() throws Exception {
        open(Color.RED, Color.RED);
        click(R.id.btnZoom);
        View main = activity.findViewById(R.id.main_rel);
        touch(MotionEvent.ACTION_DOWN, 160, 200);
        touch(MotionEvent.ACTION_MOVE, 170, 220);
        // The second finger, pointer index 1 shifted into the action, goes down 40 px below the
        // first; moving it to 80 px apart doubles the span, giving scale 2, while the first
        // finger's move of 10, 20 gives the translation.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 170, 220, 170, 260);
        touch(MotionEvent.ACTION_MOVE, 170, 220, 170, 300);
        assertEquals(10, main.getTranslationX(), 0.01);
        assertEquals(20, main.getTranslationY(), 0.01);
        assertEquals(2, main.getScaleX(), 0.01);
        assertEquals(2, main.getScaleY(), 0.01);
        // Panning and pinching paint nothing: the pixel the later stroke clears is still opaque
        // here.
        assertEquals(255, alpha(160, 70));
        // Radius 20 and offset 75 on screen are 10 and 37.5 in the doubled image.
        click(R.id.btnErase);
        drag(96, 70, 224, 70);
        assertEquals(0, alpha(160, 70));
        // Row 85 is 15 bitmap px below the stroke, out of reach of the halved radius of 10.
        assertEquals(255, alpha(160, 85));
    }
}
