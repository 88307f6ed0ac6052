/*
 * Checks every text animation type except TYPER on an HTextView rendered into a fixed 300x300
 * bitmap under Robolectric. For each type it first renders the old text and the new text without
 * animation as reference frames. It then starts the animation, advances the main looper clock, and
 * compares pixels with those frames.
 */
package com.jalnetor.anitextview;

import static java.util.concurrent.TimeUnit.MILLISECONDS;
import static org.junit.Assert.*;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

// TYPER is tested in the splash's loading dialog (SplashActivityTest).
@RunWith(RobolectricTestRunner.class)
public class HTextViewTest {
    /**
     * Measures and lays out at exactly 300 by 300, so every render has the same size and the
     * sameAs comparisons compare like with like.
     */
    private static Bitmap render(View view) {
        int spec = View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY);
        view.measure(spec, spec);
        view.layout(0, 0, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void everyOtherAnimationDrawsItsOwnFramesAndEndsOnNewText() {
        for (TextAnimation type : TextAnimation.values()) {
            if (type == TextAnimation.TYPER) continue;
            HTextView view = new HTextView(RuntimeEnvironment.getApplication());
            view.setLayoutParams(new ViewGroup.LayoutParams(300, 300));
            view.setTextSize(40);
            view.setText("Old");
            Bitmap old = render(view);
            view.setText("New");
            Bitmap plain = render(view);
            view.setText("Old");
            view.setAnimateType(type);
            view.animateText("New");
            // At 300 ms the frame must differ from both still renderings. After a further second
            // the text must read "New" and the pixels must equal the plain new rendering.
            ShadowLooper.idleMainLooper(300, MILLISECONDS);
            Bitmap mid = render(view);
            assertFalse(type.name(), mid.sameAs(plain) || mid.sameAs(old));
            ShadowLooper.idleMainLooper(1000, MILLISECONDS);
            assertEquals(type.name(), "New", view.getText().toString());
            assertTrue(type.name(), render(view).sameAs(plain));
        }
    }
}
