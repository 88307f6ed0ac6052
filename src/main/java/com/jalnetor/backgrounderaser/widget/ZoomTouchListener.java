/*
 * Moves and pinch-scales the view it is attached to by writing that view's translation and scale
 * properties directly. A drag uses raw screen coordinates remembered from the previous
 * single-finger event. A pinch compares the current finger spacing with the spacing and scale
 * captured when the second finger landed. The static distance helper is shared with StickerView's
 * pinch.
 */
package com.jalnetor.backgrounderaser.widget;

import android.view.MotionEvent;
import android.view.View;

/**
 * One finger drags the view it is set on, two fingers pinch its scaleX and scaleY.
 */
public class ZoomTouchListener implements View.OnTouchListener {
    private float lastX, lastY;
    private boolean restartDrag;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw screen coordinates are used because the view's own coordinates shift as its
                // translation changes.
                lastX = event.getRawX();
                lastY = event.getRawY();
                restartDrag = false;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // Local coordinates shrink as the view grows, so scale them back to the screen.
                startDistance = distance(event) * view.getScaleX();
                startScale = view.getScaleX();
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // The finger left on the view takes over the drag from its next move.
                restartDrag = true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (event.getPointerCount() > 1) {
                    if (startDistance > 0) {
                        // Example: the pinch starts at scale 1 with the fingers 200 apart. At
                        // scale 1 they now measure 300 locally, which gives 1 * 300 * 1 / 200 =
                        // 1.5.
                        float scale = startScale * distance(event) * view.getScaleX() / startDistance;
                        view.setScaleX(scale);
                        view.setScaleY(scale);
                    }
                } else {
                    // lastX and lastY are not updated during a pinch, so after a finger lifts they
                    // still hold a position from before the pinch. Skipping one move keeps the
                    // view from jumping by that stale offset.
                    if (!restartDrag) {
                        view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                        view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    }
                    restartDrag = false;
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                }
                break;
        }
        // Always returns true, so the view keeps receiving every event of the gesture.
        return true;
    }

    // The distance between the first two fingers; StickerView's pinch uses it too.
    static float distance(MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(dx * dx + dy * dy);
    }
}
