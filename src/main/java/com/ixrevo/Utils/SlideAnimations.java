/*
 * Shows or hides a ViewGroup by sliding it vertically by its own height, each starting 500 ms
 * after the call through the view's message queue. slideIn makes the view visible and slides it up
 * into place; slideOut slides it down and hides it.
 */
package com.ixrevo.Utils;

import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;

public class SlideAnimations {
    public static void slideIn(final ViewGroup viewGroup, long duration) {
        // Y moves from 1f (one own height below) to 0; X stays at 0.
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1f,
                Animation.RELATIVE_TO_SELF, 0);
        animation.setDuration(duration);
        animation.setRepeatCount(0);
        // The view keeps its current visibility during the delay and turns VISIBLE just before the
        // slide starts.
        viewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                viewGroup.setVisibility(View.VISIBLE);
                viewGroup.startAnimation(animation);
            }
        }, 500);
    }

    /**
     * Slides down by its own height after the same 500 ms delay. The view is set GONE once the
     * animation ends.
     */
    public static void slideOut(final ViewGroup viewGroup, long duration) {
        final TranslateAnimation animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 1);
        animation.setDuration(duration);
        animation.setRepeatCount(0);
        viewGroup.postDelayed(new Runnable() {
            @Override
            public void run() {
                // fillAfter is not set, so the view returns to its place when the slide ends; this
                // listener sets it GONE at that moment.
                animation.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation a) {
                    }

                    @Override
                    public void onAnimationEnd(Animation a) {
                        viewGroup.setVisibility(View.GONE);
                    }

                    @Override
                    public void onAnimationRepeat(Animation a) {
                    }
                });
                viewGroup.startAnimation(animation);
            }
        }, 500);
    }

}
