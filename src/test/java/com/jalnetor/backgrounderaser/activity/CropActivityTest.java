/*
 * Tests CropActivity under Robolectric with a generated 400x200 PNG of three colour bands, passed
 * by path in the "img" extra. A crop's result is read from the static CropActivity.croppedBitmap,
 * which is cleared before each launch, and the next screen is read from the started intent.
 * Helpers select an aspect-ratio item in the RecyclerView by position and sample the pixels the
 * crop view actually draws.
 */
package com.jalnetor.backgrounderaser.activity;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jalnetor.backgrounderaser.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class CropActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    // 400x200: red left of x 100, green to x 300, blue after.
    private String image() throws Exception {
        Bitmap b = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        b.eraseColor(Color.GREEN);
        Canvas c = new Canvas(b);
        // clipOutRect leaves only the two outer bands, and both are painted blue. The following
        // clipRect narrows the clip to the left band, which is painted red, while the middle keeps
        // the green fill.
        c.clipOutRect(100, 0, 300, 200);
        c.drawColor(Color.BLUE);
        c.clipRect(0, 0, 100, 200);
        c.drawColor(Color.RED);
        File f = tmp.newFile();
        try (FileOutputStream out = new FileOutputStream(f)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return f.getPath();
    }

    private CropActivity launch(String path) {
        CropActivity.croppedBitmap = null;
        Intent i = new Intent(RuntimeEnvironment.getApplication(), CropActivity.class).putExtra("img", path);
        CropActivity a = Robolectric.buildActivity(CropActivity.class, i).setup().get();
        shadowOf(getMainLooper()).idle();
        return a;
    }

    private View item(CropActivity a, int pos) {
        RecyclerView rv = a.findViewById(R.id.rcvCrop);
        // Scrolling first makes sure a holder is bound at pos, because
        // findViewHolderForAdapterPosition returns null for positions that are not laid out.
        rv.scrollToPosition(pos);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    private Bitmap crop(int pos) throws Exception {
        CropActivity a = launch(image());
        // Tapping rel_background inside the item selects that ratio before Done crops.
        item(a, pos).findViewById(R.id.rel_background).performClick();
        a.findViewById(R.id.btnDone).performClick();
        return CropActivity.croppedBitmap;
    }

    @Test
    public void doneSavesCropAndOpensEffects() throws Exception {
        CropActivity a = launch(image());
        // The shown drawable must keep the image's 2:1 shape.
        assertEquals(2f, ((ImageView) a.findViewById(R.id.crp_image)).getDrawable().getIntrinsicWidth()
                / (float) ((ImageView) a.findViewById(R.id.crp_image)).getDrawable().getIntrinsicHeight(), 0.01f);
        // With no ratio tapped, Done yields the whole 400x200 image: red at corner (0, 0) and blue
        // at (399, 199).
        a.findViewById(R.id.btnDone).performClick();
        Bitmap crop = CropActivity.croppedBitmap;
        assertEquals(400, crop.getWidth());
        assertEquals(200, crop.getHeight());
        assertEquals(Color.RED, crop.getPixel(0, 0));
        assertEquals(Color.BLUE, crop.getPixel(399, 199));
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(EffectsActivity.class.getName(), next.getComponent().getClassName());
        // The copy handed on in "url" must sit in the .IMG folder under "Background eraser". Its
        // pixels are checked against thresholds rather than exact colours.
        File saved = new File(next.getStringExtra("url"));
        assertTrue(saved.getParent().endsWith("/Background eraser/.IMG"));
        byte[] bytes = Files.readAllBytes(saved.toPath());
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        assertEquals(400, back.getWidth());
        assertEquals(200, back.getHeight());
        assertTrue(Color.red(back.getPixel(50, 100)) > 200 && Color.green(back.getPixel(200, 100)) > 200);
        assertTrue(a.isFinishing());
    }

    @Test
    public void ratiosCutLargestCentredFrame() throws Exception {
        // A 1:1 frame on a 400x200 image takes the full height. That gives 200x200 from x 100 to x
        // 300, which is exactly the green band, so both corners are green.
        Bitmap square = crop(1); // Ins 1:1
        assertEquals(200, square.getWidth());
        assertEquals(200, square.getHeight());
        assertEquals(Color.GREEN, square.getPixel(0, 0));
        assertEquals(Color.GREEN, square.getPixel(199, 199));
        // At height 200, 16:9 gives 200 * 16 / 9 = 355.6, kept as 355. Centred, the frame starts
        // at (400 - 355) / 2 = 22, so crop column 77 is image x 99 (red) and crop column 78 is
        // image x 100 (green).
        Bitmap wide = crop(13); // 16:9
        assertEquals(355, wide.getWidth());
        assertEquals(200, wide.getHeight());
        assertEquals(Color.GREEN, wide.getPixel(78, 0));
        assertEquals(Color.RED, wide.getPixel(77, 0));
    }

    @Test
    public void missingFileOpensNothing() {
        // A path to a file that does not exist leaves the crop view empty, and Done then does
        // nothing: no bitmap, no next screen, no finish.
        CropActivity a = launch(new File(tmp.getRoot(), "none.png").getPath());
        assertNull(((ImageView) a.findViewById(R.id.crp_image)).getDrawable());
        a.findViewById(R.id.btnDone).performClick();
        assertNull(CropActivity.croppedBitmap);
        assertNull(shadowOf(a).getNextStartedActivity());
        assertFalse(a.isFinishing());
    }

    private int labelColor(CropActivity a, int pos) {
        return ((TextView) item(a, pos).findViewById(R.id.lbl_info)).getCurrentTextColor();
    }

    // Colour the crop view shows at image point (x, 100).
    private int shownAt(CropActivity a, int x) {
        ImageView v = a.findViewById(R.id.crp_image);
        Bitmap b = Bitmap.createBitmap(v.getWidth(), v.getHeight(), Bitmap.Config.ARGB_8888);
        v.draw(new Canvas(b));
        // Scales image coordinates to the drawable's size, maps them through the image matrix to
        // view pixels, and adds padding because the matrix applies inside it. For example, an
        // 800-pixel-wide drawable gives s = 2, so image x 50 becomes drawable x 100 before
        // mapping.
        float s = v.getDrawable().getIntrinsicWidth() / 400f;
        float[] p = {x * s, 100 * s};
        v.getImageMatrix().mapPoints(p);
        return b.getPixel((int) p[0] + v.getPaddingLeft(), (int) p[1] + v.getPaddingTop());
    }

    @Test
    public void tapMovesHighlightAndFrameAndCloseFinishes() throws Exception {
        CropActivity a = launch(image());
        // There are 15 ratio items. At first item 0 carries the primary colour and nothing is
        // shaded, so image x 50 shows pure red.
        assertEquals(15, ((RecyclerView) a.findViewById(R.id.rcvCrop)).getAdapter().getItemCount());
        int on = a.getColor(R.color.colorPrimary);
        int off = a.getColor(R.color.colorTextCropItem);
        assertEquals(on, labelColor(a, 0));
        assertEquals(off, labelColor(a, 1));
        assertEquals(Color.RED, shownAt(a, 50));
        // Tapping item 1 moves the highlight and the frame. The red band now falls outside the 1:1
        // frame, while image x 200 inside it stays pure green.
        item(a, 1).performClick();
        assertTrue(Color.red(shownAt(a, 50)) < 200); // shaded outside the 1:1 frame
        assertEquals(Color.GREEN, shownAt(a, 200));
        assertEquals(off, labelColor(a, 0));
        assertEquals(on, labelColor(a, 1));
        // Close must finish the activity.
        a.findViewById(R.id.btnClose).performClick();
        assertTrue(a.isFinishing());
    }
}
