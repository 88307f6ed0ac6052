/*
 * Slides views vertically to hide or show them, such as panels along the bottom of the screen.
 * hide moves a visible view down by more than its height and then sets it GONE. show makes it
 * visible and slides it back to its laid-out position. Each calls the optional callback once the
 * animation ends.
 */
package com.jalnetor.backgrounderaser.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

public class ViewTransitions {


    public static void hide(final View view, final TransitionCallback callback) {
        // Views that are INVISIBLE or GONE are left untouched, and the callback is not called.
        if (view == null || view.getVisibility() != View.VISIBLE) {
            return;
        }
        // One and a third of the height moves the view fully off its place; for example, height 90
        // gives 90 + 30 = 120.
        int offsetY = view.getHeight() + (view.getHeight() / 3);
        // A view that has not been laid out has height 0, so a fixed 300 pixels is used instead.
        if (offsetY < 1) {
            offsetY = 300;
        }
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(view, "translationY", offsetY);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorSet.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The view becomes GONE only after the slide ends, so it stays drawn while moving.
                // A cancelled animation leaves it VISIBLE, and the callback is not called.
                view.setVisibility(View.GONE);
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }
        });
        set.play(translateAnimation);
        set.start();
    }

    public static void show(final View view, final TransitionCallback callback) {
        // Only a view that is not VISIBLE is animated, so calling show twice does nothing the
        // second time.
        if (view == null || view.getVisibility() == View.VISIBLE) {
            return;
        }
        // Animating to 0 returns the view to its laid-out position from wherever hide left it.
        ObjectAnimator translateAnimation = ObjectAnimator.ofFloat(view, "translationY", 0);
        translateAnimation.setRepeatCount(0);
        translateAnimation.setDuration(300);

        AnimatorSet set = new AnimatorSet();
        set.addListener(new AnimatorSet.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility is set at the start so the view is seen while it slides in.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (callback != null) {
                    callback.onDone();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.play(translateAnimation);
        set.start();
    }

    public interface TransitionCallback {
        void onDone();
    }
}
