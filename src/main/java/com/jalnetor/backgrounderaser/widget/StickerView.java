/*
 * Keeps a list of stickers, each placed by its own Matrix, and paints them over the FrameLayout's
 * children in list order, so later stickers sit on top. A sticker added before layout waits in a
 * pending list until onSizeChanged gives the view a size; then it is scaled to fit and centred.
 * Touch handling moves through drag and zoom modes. ACTION_DOWN picks the topmost hit and
 * snapshots its matrix, each later move rebuilds the matrix from that snapshot, and ACTION_UP or
 * ACTION_CANCEL clears the selection. save renders the same picture into a JPEG file.
 */
package com.jalnetor.backgrounderaser.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * A FrameLayout that draws its stickers over its children. While unlocked, one finger drags the
 * touched sticker and two fingers scale it.
 */
public class StickerView extends FrameLayout {

    /**
     * Gesture state: in MODE_DRAG a move translates the snapshot, in MODE_ZOOM a move scales it
     * about the two-finger midpoint, and in MODE_NONE a move changes nothing.
     */
    private static final int MODE_NONE = 0;
    private static final int MODE_DRAG = 1;
    private static final int MODE_ZOOM = 2;

    private final ArrayList<DrawableSticker> stickers = new ArrayList<>();
    // Stickers added before the view had a size; placed once it has one.
    private final ArrayList<DrawableSticker> unplaced = new ArrayList<>();
    private boolean locked;
    private boolean constrained;

    private DrawableSticker current;
    private int mode = MODE_NONE;
    /**
     * The sticker's matrix and the pointer position at the start of the current gesture phase.
     * Every move starts again from this snapshot, so rounding doesn't build up across events.
     */
    private final Matrix downMatrix = new Matrix();
    private float downX, downY;
    private float startDistance, midX, midY;

    public StickerView(Context context) {
        super(context);
    }

    public StickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addSticker(DrawableSticker sticker) {
        stickers.add(sticker);
        // A view that has not been laid out has zero width or height, and place would then compute
        // a scale of 0. Such stickers wait in unplaced for onSizeChanged instead.
        if (getWidth() > 0 && getHeight() > 0) {
            place(sticker);
        } else {
            unplaced.add(sticker);
        }
        invalidate();
    }

    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    /**
     * When true, a sticker's centre is kept inside the view.
     */
    public void setConstrained(boolean constrained) {
        this.constrained = constrained;
    }

    /**
     * Writes what the view shows, children and stickers, as a JPEG.
     */
    public void save(File file) throws IOException {
        // Bitmap.createBitmap rejects a zero width or height, so a view without a size throws
        // here, before any file is opened.
        Bitmap bitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // JPEG has no alpha: what the view leaves uncovered shows as the light theme's white.
        canvas.drawColor(Color.WHITE);
        // View.draw runs dispatchDraw, so both the children and the stickers end up in the bitmap.
        draw(canvas);
        FileOutputStream out = new FileOutputStream(file);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        out.close();
        bitmap.recycle();
    }

    // Centres the sticker and scales it to fit the view.
    private void place(DrawableSticker sticker) {
        // The smaller ratio lets the whole sticker fit. A 100x100 sticker in a 400x200 view gets
        // min(4, 2) = 2, becomes 200x200, and is offset by ((400-200)/2, (200-200)/2) = (100, 0).
        // setScale discards any earlier transform, so placing replaces the sticker's position
        // rather than adding to it.
        float scale = Math.min((float) getWidth() / sticker.getWidth(), (float) getHeight() / sticker.getHeight());
        Matrix matrix = sticker.getMatrix();
        matrix.setScale(scale, scale);
        matrix.postTranslate((getWidth() - sticker.getWidth() * scale) / 2f, (getHeight() - sticker.getHeight() * scale) / 2f);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // A resize to zero keeps the pending list for a later size. Stickers already placed keep
        // their matrices and are not refitted to the new size.
        if (w > 0 && h > 0) {
            for (DrawableSticker sticker : unplaced) {
                place(sticker);
            }
            unplaced.clear();
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        // Children are drawn first, so stickers always cover them.
        super.dispatchDraw(canvas);
        for (DrawableSticker sticker : stickers) {
            sticker.draw(canvas);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // While locked, the view handles touches like a plain FrameLayout and no sticker moves.
        if (locked) {
            return super.onTouchEvent(event);
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                current = findSticker(event.getX(), event.getY());
                if (current == null) {
                    // Returning false for a down that hits no sticker means the rest of that
                    // gesture is not delivered here.
                    return false;
                }
                startDrag(event.getX(), event.getY());
                return true;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Only a second finger starts a pinch; a third finger leaves the pinch as it is. A
                // zero spacing, with both fingers on the same spot, would later be divided by, so
                // in that case the mode stays as it was.
                if (current != null && event.getPointerCount() == 2) {
                    startDistance = ZoomTouchListener.distance(event);
                    if (startDistance > 0) {
                        downMatrix.set(current.getMatrix());
                        midX = (event.getX(0) + event.getX(1)) / 2f;
                        midY = (event.getY(0) + event.getY(1)) / 2f;
                        mode = MODE_ZOOM;
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (current == null) {
                    return true;
                }
                Matrix matrix = current.getMatrix();
                // Drag example: down at (50, 50), then a move to (80, 40), gives postTranslate(30,
                // -10) applied to the snapshot.
                if (mode == MODE_DRAG) {
                    matrix.set(downMatrix);
                    matrix.postTranslate(event.getX() - downX, event.getY() - downY);
                } else if (mode == MODE_ZOOM && event.getPointerCount() >= 2) {
                    float scale = ZoomTouchListener.distance(event) / startDistance;
                    matrix.set(downMatrix);
                    matrix.postScale(scale, scale, midX, midY);
                }
                // The clamp works on the result of this move, so the centre can't leave the view
                // even during a gesture.
                if (constrained) {
                    constrain(current);
                }
                invalidate();
                return true;
            case MotionEvent.ACTION_POINTER_UP:
                if (mode == MODE_ZOOM) {
                    // The finger left down goes on dragging from where it is.
                    int other = event.getActionIndex() == 0 ? 1 : 0;
                    startDrag(event.getX(other), event.getY(other));
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // With current cleared, later moves that come without a new ACTION_DOWN change
                // nothing.
                current = null;
                mode = MODE_NONE;
                return true;
        }
        return true;
    }

    private void startDrag(float x, float y) {
        downMatrix.set(current.getMatrix());
        downX = x;
        downY = y;
        mode = MODE_DRAG;
    }

    // The topmost sticker under the point, or null.
    private DrawableSticker findSticker(float x, float y) {
        // Searches from the end, because the last sticker in the list is drawn last and so lies on
        // top.
        for (int i = stickers.size() - 1; i >= 0; i--) {
            if (stickers.get(i).contains(x, y)) {
                return stickers.get(i);
            }
        }
        return null;
    }

    private void constrain(DrawableSticker sticker) {
        // Clamps the mapped centre into [0, width] x [0, height] and moves the sticker by the
        // difference. In a 300x200 view, a centre at (-150, 40) gets dx = 150 and dy = 0.
        float[] center = sticker.getMappedCenter();
        float dx = Math.max(0, Math.min(getWidth(), center[0])) - center[0];
        float dy = Math.max(0, Math.min(getHeight(), center[1])) - center[1];
        sticker.getMatrix().postTranslate(dx, dy);
    }
}
