/*
 * Holds a Drawable whose bounds are set once to its intrinsic size, plus a matrix that maps those
 * bounds into view coordinates. draw, contains and getMappedCenter all go through the same matrix,
 * so changing it moves drawing and hit testing together.
 */
package com.jalnetor.backgrounderaser.widget;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;

/**
 * A sticker that draws its Drawable at its intrinsic size, moved and scaled by its matrix.
 */
public class DrawableSticker {

    private Drawable drawable;
    private Matrix matrix = new Matrix();

    public DrawableSticker(Drawable drawable) {
        this.drawable = drawable;
        // The bounds are fixed here and are not updated if the drawable's intrinsic size changes
        // later.
        drawable.setBounds(0, 0, getWidth(), getHeight());
    }

    public int getWidth() {
        return drawable.getIntrinsicWidth();
    }

    public int getHeight() {
        return drawable.getIntrinsicHeight();
    }

    /**
     * The sticker's place in its view; callers change it in place.
     */
    public Matrix getMatrix() {
        return matrix;
    }

    /**
     * Tells whether the view point (x, y) falls on the sticker's bounds.
     */
    public boolean contains(float x, float y) {
        Matrix inverse = new Matrix();
        // A matrix that cannot be inverted, such as one with zero scale, hits nothing.
        if (!matrix.invert(inverse)) {
            return false;
        }
        float[] point = {x, y};
        // Maps the view point back into drawable space, so a moved or scaled sticker is tested
        // against its plain rectangle, edges included.
        inverse.mapPoints(point);
        return point[0] >= 0 && point[0] <= getWidth() && point[1] >= 0 && point[1] <= getHeight();
    }

    /**
     * The sticker's centre in view coordinates.
     */
    public float[] getMappedCenter() {
        float[] center = {getWidth() / 2f, getHeight() / 2f};
        matrix.mapPoints(center);
        return center;
    }

    public void draw(Canvas canvas) {
        canvas.save();
        // Adds to the canvas's current transform; restore removes it again for whatever draws
        // next.
        canvas.concat(matrix);
        drawable.draw(canvas);
        canvas.restore();
    }
}
