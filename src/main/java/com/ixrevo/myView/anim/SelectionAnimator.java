package com.ixrevo.myView.anim;

import android.content.Context;
import android.view.View;

/**
 * Small animations of a selected photo slot: a drag start shrinks it to 90 % and fades it, a drag
 * end restores it, and animate() gives it a short bounce (to 105 % and back). delay is the start
 * delay in milliseconds.
 */
public class SelectionAnimator {

    private static final long DURATION = 150;

    public static void startDragAnimation(Context context, View view, int delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(0.9f).scaleY(0.9f).alpha(0.6f).setStartDelay(delay).setDuration(DURATION).start();
    }

    public static void endDragAnimation(Context context, View view, int delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.animate().scaleX(1f).scaleY(1f).alpha(1f).setStartDelay(delay).setDuration(DURATION).start();
    }

    public static void animate(Context context, final View view, int delay) {
        if (view == null) {
            return;
        }
        view.animate().cancel();
        view.setAlpha(1f);
        view.animate().scaleX(1.05f).scaleY(1.05f).setStartDelay(delay).setDuration(DURATION)
                .withEndAction(() -> view.animate().scaleX(1f).scaleY(1f).setStartDelay(0).setDuration(DURATION).start())
                .start();
    }
}
