/*
 * An ImageView that edits its own ARGB copy of a bitmap by touch. onTouchEvent maps the finger to
 * bitmap pixels through the inverse image matrix, then acts by mode: erase and restore draw along
 * each segment, cut collects a lasso and clears on release, and auto flood-fills from the tapped
 * pixel on a background thread. Every finished change calls pushStep, which snapshots the bitmap
 * into history and drops any redo steps. undo and redo move historyIndex, and showStep copies that
 * snapshot back into the working bitmap. Listeners hear the step counts, panel changes and
 * finished cuts, and the shader view shows the brush.
 */
package com.jalnetor.backgrounderaser.widget;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.view.MotionEvent;
import android.widget.ImageView;

import com.jalnetor.backgrounderaser.activity.EffectsActivity;

import java.util.ArrayList;

/**
 * Edits its own copy of the image. Modes: 0 nothing (zoom), 1 erase, 2 auto, 3 cut, 4 restore.
 * Each finished stroke, fill or cut is one undo step.
 */
public class MaskEditorView extends ImageView {

    public interface UndoRedoListener {
        void onUndoChanged(boolean enabled, int steps);

        void onRedoChanged(boolean enabled, int steps);
    }

    public interface ActionListener {
        void onPanelChanged(int panel);

        void onCutProgress(int progress);
    }

    /**
     * Shown while an auto fill runs and dismissed when its result is posted back.
     */
    public ProgressDialog loadingDialog;
    private Bitmap bitmap;
    /**
     * Every edit draws through this canvas, so setImageBitmap replaces it together with bitmap.
     */
    private Canvas bitmapCanvas;
    // Every state of the image, history.get(historyIndex) is the one shown.
    private final ArrayList<Bitmap> history = new ArrayList<>();
    private int historyIndex;
    /**
     * The last value given to setMode; touches do nothing in mode 0.
     */
    private int mode;
    /**
     * How far above the finger the brush works, divided by scale in onTouchEvent.
     */
    private int offset;
    private int radius = 20;
    /**
     * Largest allowed difference per colour channel, out of 255, in near.
     */
    private int threshold = 30;
    private float scale = 1;
    private boolean interactive = true;
    /**
     * Picks which side of the lasso cut clears.
     */
    private boolean cutIn = true;
    private ShaderOverlayView shaderView;
    private UndoRedoListener undoRedoListener;
    private ActionListener actionListener;
    private final Path lasso = new Path();
    /**
     * Points in the lasso: more than one is needed to draw it and more than two to cut.
     */
    private int lassoPoints;
    private final Paint lassoPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Matrix inverse = new Matrix();
    /**
     * The previous touch in bitmap pixels, so each move joins on to the last.
     */
    private float lastX, lastY;
    // Seed of the last auto fill and the step it made, -1 when another step came after it.
    private int autoX, autoY;
    private int autoStep = -1;

    public MaskEditorView(Context context) {
        super(context);
        lassoPaint.setStyle(Paint.Style.STROKE);
        lassoPaint.setStrokeWidth(3);
        lassoPaint.setColor(Color.RED);
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        // The caller may recycle bm, so edit a copy.
        bitmap = bm.copy(Bitmap.Config.ARGB_8888, true);
        bitmapCanvas = new Canvas(bitmap);
        history.clear();
        // An immutable snapshot of the loaded image is step 0, which undo never goes below.
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        historyIndex = 0;
        autoStep = -1;
        super.setImageBitmap(bitmap);
    }

    public void setInteractive(boolean interactive) {
        this.interactive = interactive;
    }

    /**
     * Panel 1 (the radius bar) for erase and restore, 0 otherwise.
     */
    public void setMode(int mode) {
        this.mode = mode;
        // Changing mode drops an unfinished lasso.
        lasso.reset();
        lassoPoints = 0;
        if (actionListener != null) {
            actionListener.onPanelChanged(mode == 1 || mode == 4 ? 1 : 0);
        }
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public int getOffset() {
        return offset;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setThreshold(int threshold) {
        this.threshold = threshold;
    }

    /**
     * Redoes the last auto fill with the current threshold, if it is still the step shown.
     */
    public void refreshThreshold() {
        // Does nothing unless the last auto fill is still the step shown; any later pushStep sets
        // autoStep to -1, and undo or redo move historyIndex away.
        if (autoStep < 0 || autoStep != historyIndex) {
            return;
        }
        // Steps back to the image before the fill and fills again; the new pushStep then drops and
        // recycles the old fill as a redo step.
        historyIndex--;
        showStep();
        // autoFill finishes on a later frame, so the redone step appears after this returns.
        autoFill(autoX, autoY);
    }

    public void setCutIn(boolean cutIn) {
        this.cutIn = cutIn;
    }

    // The zoom of the layout holding this view: radius and offset are divided by it.
    public void setScale(float scale) {
        this.scale = scale;
    }

    public void setShaderView(ShaderOverlayView shaderView) {
        this.shaderView = shaderView;
    }

    public void setUndoRedoListener(UndoRedoListener listener) {
        this.undoRedoListener = listener;
    }

    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    public void undo() {
        if (historyIndex > 0) {
            historyIndex--;
            showStep();
            reportSteps();
        }
    }

    public void redo() {
        if (historyIndex < history.size() - 1) {
            historyIndex++;
            showStep();
            reportSteps();
        }
    }

    public Bitmap getFinalBitmap() {
        return bitmap;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returns false, so in mode 0 the touches go on to whatever handles zoom.
        if (!interactive || mode == 0 || bitmap == null) {
            return false;
        }
        // The brush sits offset pixels above the finger, then maps to bitmap pixels.
        float viewX = event.getX();
        // For example, an offset of 100 at a scale of 2 puts the brush 50 view pixels above the
        // finger.
        float viewY = event.getY() - offset / scale;
        float[] point = {viewX, viewY};
        // The image matrix maps bitmap pixels to the view; its inverse maps the touch back into
        // bitmap pixels.
        getImageMatrix().invert(inverse);
        inverse.mapPoints(point);
        // The radius is divided by the layout's zoom and then mapped into bitmap pixels, so at a
        // scale of 2 a radius of 20 covers 10 view pixels.
        float r = inverse.mapRadius(radius / scale);
        float x = point[0];
        float y = point[1];
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (mode == 3) {
                    lasso.reset();
                    lasso.moveTo(x, y);
                    lassoPoints = 1;
                } else if (mode == 1 || mode == 4) {
                    // A press alone already paints a dot, as a segment of zero length.
                    paint(x, y, x, y, r);
                }
                showBrush(viewX, viewY);
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == 3) {
                    lasso.lineTo(x, y);
                    lassoPoints++;
                } else if (mode == 1 || mode == 4) {
                    // Joins the last point to this one, so fast moves leave no gaps.
                    paint(lastX, lastY, x, y, r);
                }
                showBrush(viewX, viewY);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (shaderView != null) {
                    shaderView.hideBrush();
                }
                if (mode == 1 || mode == 4) {
                    // A whole stroke, from press to release, is one undo step.
                    pushStep();
                } else if (mode == 3) {
                    cut();
                } else if (mode == 2 && event.getActionMasked() == MotionEvent.ACTION_UP) {
                    autoFill((int) x, (int) y);
                }
                break;
        }
        // Kept after every event, so the next move continues from here.
        lastX = x;
        lastY = y;
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The lasso is in bitmap pixels, so it is drawn through the image matrix to follow the
        // zoom.
        if (mode == 3 && lassoPoints > 1) {
            canvas.save();
            canvas.concat(getImageMatrix());
            canvas.drawPath(lasso, lassoPaint);
            canvas.restore();
        }
    }

    // Erase clears a round brush along the segment, restore paints the original back.
    private void paint(float x0, float y0, float x1, float y1, float r) {
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        if (mode == 1) {
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        } else {
            paint.setShader(EffectsActivity.patternShader);
        }
        // The circle and a round-capped line as thick as the brush cover both ends and the segment
        // between them.
        bitmapCanvas.drawCircle(x1, y1, r, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(r * 2);
        paint.setStrokeCap(Paint.Cap.ROUND);
        bitmapCanvas.drawLine(x0, y0, x1, y1, paint);
    }

    // Closes the lasso; cut-in clears what lies outside it, cut-out what lies inside.
    private void cut() {
        // Fewer than three points enclose no area, so the lasso is only discarded.
        if (lassoPoints > 2) {
            lasso.close();
            // INVERSE_WINDING fills everything outside the path, so clearing with it keeps the
            // inside for cut-in; WINDING clears the inside.
            lasso.setFillType(cutIn ? Path.FillType.INVERSE_WINDING : Path.FillType.WINDING);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
            bitmapCanvas.drawPath(lasso, paint);
            pushStep();
            if (actionListener != null) {
                actionListener.onCutProgress(5);
            }
        }
        lasso.reset();
        lassoPoints = 0;
    }

    // Clears the connected region whose colours lie within the threshold of the seed's colour.
    private void autoFill(final int x, final int y) {
        final int w = bitmap.getWidth();
        final int h = bitmap.getHeight();
        // Taps that land outside the bitmap, such as on the view's empty margin, are ignored.
        if (x < 0 || y < 0 || x >= w || y >= h) {
            return;
        }
        autoX = x;
        autoY = y;
        // Copies the threshold now, so later changes do not touch the running fill.
        final int limit = threshold;
        final int[] pixels = new int[w * h];
        // The worker edits this copy of the pixels, never the shown bitmap.
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        loadingDialog = ProgressDialog.show(getContext(), "", "Processing...", true);
        new Thread(new Runnable() {
            @Override
            public void run() {
                clearRegion(pixels, w, h, x, y, limit);
                // Back on the UI thread the pixels are written, the step is pushed, and autoStep
                // is set after pushStep, which would otherwise reset it to -1.
                post(new Runnable() {
                    @Override
                    public void run() {
                        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
                        pushStep();
                        autoStep = historyIndex;
                        loadingDialog.dismiss();
                        invalidate();
                    }
                });
            }
        }).start();
    }

    private static void clearRegion(int[] pixels, int w, int h, int x, int y, int limit) {
        // Reads the seed colour before the loop starts clearing pixels.
        int seed = pixels[y * w + x];
        boolean[] seen = new boolean[w * h];
        // Each pixel is pushed at most once because of seen, so w * h slots are always enough.
        int[] stack = new int[w * h];
        int top = 0;
        stack[top++] = y * w + x;
        seen[y * w + x] = true;
        while (top > 0) {
            int i = stack[--top];
            // Unseen neighbours have not been cleared yet, so each test below compares original
            // colours with the seed.
            pixels[i] = 0;
            int px = i % w;
            int py = i / w;
            // Four neighbours; -1 marks those past an edge, so a step never wraps to the next row.
            int[] next = {px > 0 ? i - 1 : -1, px < w - 1 ? i + 1 : -1, py > 0 ? i - w : -1, py < h - 1 ? i + w : -1};
            for (int n : next) {
                if (n >= 0 && !seen[n] && near(pixels[n], seed, limit)) {
                    seen[n] = true;
                    stack[top++] = n;
                }
            }
        }
    }

    // Every channel, alpha included, within limit of the other colour's.
    private static boolean near(int a, int b, int limit) {
        // For example, with a limit of 30, a seed of 0xFF808080 is near 0xFF9A8080, a red
        // difference of 26, but not 0xFF9F8080, 31; alpha counts too, so transparent and opaque
        // pixels differ.
        for (int shift = 0; shift < 32; shift += 8) {
            if (Math.abs(((a >>> shift) & 0xFF) - ((b >>> shift) & 0xFF)) > limit) {
                return false;
            }
        }
        return true;
    }

    private void pushStep() {
        // A new step after undoing discards and recycles every step that redo could reach.
        while (history.size() > historyIndex + 1) {
            history.remove(history.size() - 1).recycle();
        }
        history.add(bitmap.copy(Bitmap.Config.ARGB_8888, false));
        historyIndex = history.size() - 1;
        autoStep = -1;
        reportSteps();
    }

    private void showStep() {
        // Clears first because drawBitmap blends, and pixels erased in the snapshot must come back
        // transparent.
        bitmap.eraseColor(Color.TRANSPARENT);
        bitmapCanvas.drawBitmap(history.get(historyIndex), 0, 0, null);
        invalidate();
    }

    private void reportSteps() {
        if (undoRedoListener != null) {
            undoRedoListener.onUndoChanged(historyIndex > 0, historyIndex);
            // For example, five steps with index 2 give 2 undo steps and 2 redo steps.
            int redoSteps = history.size() - 1 - historyIndex;
            undoRedoListener.onRedoChanged(redoSteps > 0, redoSteps);
        }
    }

    // The overlay draws in its own coordinates; the layout holding this view is zoomed by scale.
    private void showBrush(float viewX, float viewY) {
        if (shaderView == null) {
            return;
        }
        int[] here = new int[2];
        int[] there = new int[2];
        getLocationInWindow(here);
        shaderView.getLocationInWindow(there);
        // Converts the view point to the overlay's coordinates, scaling it by the zoom of the
        // layout; the radius is passed unscaled.
        shaderView.showBrush(here[0] + viewX * scale - there[0], here[1] + viewY * scale - there[1], radius);
    }
}
