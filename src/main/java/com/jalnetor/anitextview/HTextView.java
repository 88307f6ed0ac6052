/*
 * Animates a TextView's change from the text it shows to a new one. animateText records the old
 * and new text, the start time and a duration, then calls step. step turns elapsed uptime into
 * progress and re-posts itself on the main handler every frame until progress reaches 1, when it
 * sets the new text and clears animating. For TYPER, step sets ever longer prefixes of the new
 * text and the normal TextView drawing shows them. For every other type, onDraw skips the
 * superclass while animating and paints the frame from progress, using charProgress to stagger the
 * effects that work character by character.
 */
package com.jalnetor.anitextview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that animates from the text it shows to a new one, in the way setAnimateType chose.
 * TYPER sets each typed prefix as the text; the other animations draw their frames themselves
 * and set the new text when they end.
 */
public class HTextView extends TextView {
    /**
     * Delay between posted steps while an animation runs.
     */
    private static final long FRAME_MS = 16;
    /**
     * Time per typed character, so a TYPER run lasts this times the new text's length.
     */
    private static final long TYPE_MS = 60;
    /**
     * Fixed length of every animation but TYPER.
     */
    private static final long DURATION_MS = 800;

    /**
     * Posts steps on the main thread, where step may call setText and invalidate.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
    private TextAnimation animateType = TextAnimation.SCALE;
    private CharSequence oldText = "";
    private CharSequence newText = "";
    private boolean animating;
    private long startTime;
    private long duration;
    /**
     * Written by step and read by onDraw: 0 at the start and 1 when done.
     */
    private float progress;

    /**
     * A single instance, so removeCallbacks in animateText can cancel the pending step.
     */
    private final Runnable frame = new Runnable() {
        @Override
        public void run() {
            step();
        }
    };

    public HTextView(Context context) {
        super(context);
    }

    public HTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setAnimateType(TextAnimation type) {
        animateType = type;
    }

    /**
     * Starts the animation from the current text to text; a running one is dropped.
     */
    public void animateText(CharSequence text) {
        // Drops any step still queued, so two step chains never run over the same fields.
        handler.removeCallbacks(frame);
        // Read before TYPER clears the text, so it still holds the text being replaced.
        oldText = getText();
        newText = text;
        animating = true;
        startTime = SystemClock.uptimeMillis();
        // For example, TYPER with "hello" lasts 5 * 60 = 300 ms; TYPER with empty text gets 0,
        // which step treats as finished at once.
        duration = animateType == TextAnimation.TYPER ? TYPE_MS * text.length() : DURATION_MS;
        if (animateType == TextAnimation.TYPER) {
            setText("");
        }
        // The first step runs now, so the first frame does not wait for the handler.
        step();
    }

    private void step() {
        long elapsed = SystemClock.uptimeMillis() - startTime;
        // A zero duration counts as complete rather than dividing by zero; otherwise, for example,
        // 400 ms into 800 gives 0.5.
        progress = duration == 0 ? 1 : Math.min(1f, elapsed / (float) duration);
        // Finishing posts nothing more, which ends the chain.
        if (progress >= 1) {
            animating = false;
            setText(newText);
        } else {
            if (animateType == TextAnimation.TYPER) {
                // For example, 130 ms in gives 2 characters. Progress below 1 means elapsed is
                // below 60 times the length, so typed stays within newText.
                int typed = (int) (elapsed / TYPE_MS);
                // Sets the text only when the count changed, not on every frame.
                if (typed != getText().length()) {
                    setText(newText.subSequence(0, typed));
                }
            }
            handler.postDelayed(frame, FRAME_MS);
        }
        // Always invalidates, so the custom effects redraw on every step.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // When idle or typing, the text set on the view is what shows.
        if (!animating || animateType == TextAnimation.TYPER) {
            super.onDraw(canvas);
            return;
        }
        // Copies the view's paint every frame, so the alpha, shader and stroke changes below never
        // reach the TextView's own paint and never carry over between frames.
        paint.set(getPaint());
        paint.setColor(getCurrentTextColor());
        String from = oldText.toString();
        String to = newText.toString();
        // The new text starts where the view will draw it once the animation ends.
        float free = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight()
                - paint.measureText(to);
        // Only horizontal gravity moves the new text; vertical placement comes from the current
        // baseline.
        int gravity = Gravity.getAbsoluteGravity(getGravity(), getLayoutDirection())
                & Gravity.HORIZONTAL_GRAVITY_MASK;
        // Centre takes half the free space and right takes all of it. For example, a width of 300,
        // paddings of 10 and text 100 wide leave free = 180, so centred text starts at 10 + 90 =
        // 100.
        float x = getCompoundPaddingLeft() + (gravity == Gravity.CENTER_HORIZONTAL ? free / 2
                : gravity == Gravity.RIGHT ? free : 0);
        // The old text is still the one laid out.
        float oldX = getCompoundPaddingLeft() + getLayout().getLineLeft(0);
        // Every effect draws on the first line's baseline, as a single line.
        float baseline = getBaseline();
        float size = getTextSize();
        float p = progress;
        switch (animateType) {
            case SCALE:
                // Each new character grows from nothing, one after another.
                for (int i = 0; i < to.length(); i++) {
                    // The first character starts growing at once and the last finishes exactly at
                    // p = 1.
                    float cp = charProgress(p, i, to.length());
                    float cx = x + paint.measureText(to, 0, i);
                    float w = paint.measureText(to, i, i + 1);
                    canvas.save();
                    // Scales about the character's centre, a third of the text size above the
                    // baseline; at cp 0 nothing shows.
                    canvas.scale(cp, cp, cx + w / 2, baseline - size / 3);
                    canvas.drawText(to, i, i + 1, cx, baseline, paint);
                    canvas.restore();
                }
                break;
            case EVAPORATE:
                // Old characters rise and fade, the new ones fade in from below.
                paint.setAlpha((int) (255 * (1 - p)));
                // The old text rises one text size over the run while its alpha falls from 255 to
                // 0.
                canvas.drawText(from, oldX, baseline - p * size, paint);
                paint.setAlpha((int) (255 * p));
                // The new text starts half a size below the line and reaches it at p = 1.
                canvas.drawText(to, x, baseline + (1 - p) * size / 2, paint);
                break;
            case FALL:
                // The old characters drop away in the first half, the new show in the second.
                if (p < 0.5f) {
                    // Maps the first half of progress onto 0..1; cp * cp below makes each
                    // character drop faster, down to the view's height.
                    float fp = p * 2;
                    for (int i = 0; i < from.length(); i++) {
                        float cp = charProgress(fp, i, from.length());
                        paint.setAlpha((int) (255 * (1 - cp)));
                        canvas.drawText(from, i, i + 1, oldX + paint.measureText(from, 0, i),
                                baseline + cp * cp * getHeight(), paint);
                    }
                } else {
                    // Alpha runs from 0 at p = 0.5 up to 255 at p = 1.
                    paint.setAlpha((int) (255 * (p - 0.5f) * 2));
                    canvas.drawText(to, x, baseline, paint);
                }
                break;
            case PIXELATE:
                // Drawn at a coarse scale and stretched back, the blocks shrinking to nothing.
                int block = Math.max(1, Math.round((1 - p) * size / 2));
                int w = Math.max(1, getWidth() / block);
                int h = Math.max(1, getHeight() / block);
                Bitmap small = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
                Canvas smallCanvas = new Canvas(small);
                // Drawing at 1/block size puts one small pixel under each block.
                smallCanvas.scale(1f / block, 1f / block);
                smallCanvas.drawText(to, x, baseline, paint);
                // Filtering is off, so stretching copies each small pixel into a hard square; both
                // bitmaps are made afresh and recycled every frame.
                Bitmap coarse = Bitmap.createScaledBitmap(small, w * block, h * block, false);
                canvas.drawBitmap(coarse, 0, 0, null);
                small.recycle();
                coarse.recycle();
                break;
            case ANVIL:
                // The new text falls from above the view, faster and faster, onto its line.
                canvas.drawText(to, x, baseline - (1 - p * p) * (baseline + size), paint);
                break;
            case SPARKLE:
                // Characters show one by one, each with a flash that fades as it settles.
                for (int i = 0; i < to.length(); i++) {
                    float cp = charProgress(p, i, to.length());
                    // Characters whose turn has not come yet are not drawn.
                    if (cp <= 0) {
                        continue;
                    }
                    float cx = x + paint.measureText(to, 0, i);
                    paint.setAlpha((int) (255 * cp));
                    canvas.drawText(to, i, i + 1, cx, baseline, paint);
                    if (cp < 1) {
                        // The flash shrinks to nothing as the character's progress reaches 1.
                        float r = size / 3 * (1 - cp);
                        float fx = cx + paint.measureText(to, i, i + 1) / 2;
                        float fy = baseline - size / 2;
                        int color = paint.getColor();
                        paint.setColor(Color.YELLOW);
                        paint.setStrokeWidth(size / 12);
                        canvas.drawLine(fx - r, fy, fx + r, fy, paint);
                        canvas.drawLine(fx, fy - r, fx, fy + r, paint);
                        // Puts the saved colour back so the next character is drawn in the text's
                        // colour and alpha.
                        paint.setColor(color);
                    }
                }
                break;
            case LINE:
                // Lines grow round the text while it fades in.
                float tw = paint.measureText(to);
                float top = baseline - size;
                float bottom = baseline + size / 4;
                paint.setStrokeWidth(size / 16);
                canvas.drawLine(x, top, x + tw * p, top, paint);
                canvas.drawLine(x + tw, bottom, x + tw - tw * p, bottom, paint);
                canvas.drawLine(x, bottom, x, bottom - (bottom - top) * p, paint);
                canvas.drawLine(x + tw, top, x + tw, top + (bottom - top) * p, paint);
                paint.setAlpha((int) (255 * p));
                canvas.drawText(to, x, baseline, paint);
                break;
            case RAINBOW:
                // A colour gradient slides across the text.
                float span = Math.max(1, getWidth());
                // The gradient's start moves from one width left of the view to one width right,
                // and MIRROR fills the space around it.
                float offset = span * 2 * p - span;
                paint.setShader(new LinearGradient(offset, 0, offset + span, 0,
                        new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE,
                                Color.MAGENTA, Color.RED},
                        null, Shader.TileMode.MIRROR));
                canvas.drawText(to, x, baseline, paint);
                break;
        }
    }

    /**
     * Progress 0..1 of character i of n when each starts a little after the one before it.
     */
    private static float charProgress(float p, int i, int n) {
        float window = 0.4f;
        // Starts are spread over the first 0.6 of progress. For example, with n = 5, character 4
        // starts at 0.6 and, with a 0.4 window, ends at exactly 1; a single character runs from 0
        // to 0.4.
        float start = n <= 1 ? 0 : (1 - window) * i / (n - 1);
        return Math.max(0, Math.min(1, (p - start) / window));
    }
}
