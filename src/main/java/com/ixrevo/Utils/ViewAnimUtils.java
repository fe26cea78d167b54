/*
 * Shows and hides views with animations loaded from resources, and turns their enabled and
 * focusable state on or off to match. The fade helpers keep the view laid out and hold the last
 * animation frame. The translate helpers also change visibility: the hide helper sets GONE when
 * the animation ends, and the show helper sets VISIBLE before it starts.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.ixrevo.android.R;

public class ViewAnimUtils {
    public static void fadeOutView(Context context, View view) {
        Animation outAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.down_out_alpha);
        // setFillAfter keeps the last frame on screen after the animation. The view stays VISIBLE
        // but is disabled and cannot take focus, so it no longer takes input.
        outAlphaAnimation.setFillAfter(true);
        view.startAnimation(outAlphaAnimation);
        view.setEnabled(false);
        view.setFocusable(false);
    }

    public static void hideWithTranslate(Context context, final View view) {
        final Animation outAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.down_close_translate);
        outAlphaAnimation.setFillAfter(true);
        view.startAnimation(outAlphaAnimation);
        view.setEnabled(false);
        view.setFocusable(false);
        outAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the slide ends, GONE removes the view from layout, and clearAnimation
                // drops the held last frame so a later show starts from the normal position.
                view.setVisibility(View.GONE);
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }


    public static void showWithTranslate(Context context, final View view) {
        final Animation enterAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.down_open_translate);
        enterAlphaAnimation.setFillAfter(true);
        // The view must be VISIBLE before the animation starts, otherwise a GONE view would not
        // draw it.
        view.setVisibility(View.VISIBLE);
        view.startAnimation(enterAlphaAnimation);
        view.setEnabled(true);
        view.setFocusable(true);
        enterAlphaAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                view.setVisibility(View.VISIBLE);
                // Clearing the animation once it ends leaves the view at its normal transform
                // instead of a held frame.
                view.clearAnimation();
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
    }

    public static void fadeInView(Context context, View view) {
        Animation enterAlphaAnimation = AnimationUtils.loadAnimation(context, R.anim.down_enter2_alpha);
        // No end listener is set here, so the last frame stays held on the view until some other
        // animation replaces it.
        enterAlphaAnimation.setFillAfter(true);
        view.startAnimation(enterAlphaAnimation);
        view.setEnabled(true);
        view.setFocusable(true);
    }


}
