/*
 * Draws a red, three-pixel outline circle over whatever lies beneath it while a brush position is
 * set, and draws nothing otherwise. showBrush stores the centre and radius and asks for a redraw,
 * hideBrush clears the flag and asks for a redraw, and onDraw reads that shared state.
 */
package com.jalnetor.backgrounderaser.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

/**
 * Drawn over the editor: a circle of the brush radius where the brush sits while a finger is down.
 * MaskEditorView tells it where, in this view's coordinates.
 */
public class ShaderOverlayView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Starts false, so a freshly created view draws nothing until showBrush is called.
     */
    private boolean showing;
    private float brushX, brushY, brushRadius;

    public ShaderOverlayView(Context context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(3);
        paint.setColor(Color.RED);
    }

    /**
     * Each call replaces the previous circle rather than adding another one, and invalidate makes
     * onDraw run again with the new values.
     */
    public void showBrush(float x, float y, float radius) {
        showing = true;
        brushX = x;
        brushY = y;
        brushRadius = radius;
        invalidate();
    }

    public void hideBrush() {
        showing = false;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (showing) {
            canvas.drawCircle(brushX, brushY, brushRadius, paint);
        }
    }
}
