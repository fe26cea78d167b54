/*
 * Shows a tour-guide overlay holding an animated GIF next to a target view until the count stored
 * under prefKey reaches maxShowCount. The constructors chain down to the last one, filling in the
 * CIRCLE style, a default overlay colour and no click listener. The show variants only rearrange
 * their arguments for showGuide, which builds a layout holding the GIF and hands it to the one
 * shared TourGuide. recordDismiss adds one to the stored count, and showGuide reads it before
 * showing anything.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.zhy.autolayout.AutoLinearLayout;

import pl.droidsonroids.gif.GifImageView;

import tourguide.tourguide.Overlay;
import tourguide.tourguide.TourGuide;
import tourguide.tourguide.c_2;

public class GuideHelper {
    /**
     * Last GIF id passed to showGuide.
     */
    public int gifResId;
    int maxShowCount;
    String prefKey;
    boolean isShowing;
    TourGuide tourGuide;
    /**
     * When false, showGuide and recordDismiss return at once.
     */
    boolean enabled = true;
    private Activity activity;

    public GuideHelper(Activity act, int maxShowCount, String prefKey) {
        this(act, maxShowCount, prefKey, Overlay.Style.CIRCLE);
    }

    public GuideHelper(Activity act, int maxShowCount, String prefKey, Overlay.Style style) {
        this(act, maxShowCount, prefKey, style, Color.parseColor("#88000000"));
    }

    public GuideHelper(Activity act, int maxShowCount, String prefKey, Overlay.Style style, int
            bgColor) {
        this(act, maxShowCount, prefKey, style, bgColor, null);
    }

    public GuideHelper(Activity act, int maxShowCount, String prefKey, Overlay.Style style, int
            bgColor, View.OnClickListener onClickListener) {
        this.activity = act;
        this.maxShowCount = maxShowCount;
        this.prefKey = prefKey;
        Animation enterAnimation = new AlphaAnimation(0f, 1f);
        enterAnimation.setDuration(600);
        enterAnimation.setFillAfter(true);
        Animation exitAnimation = new AlphaAnimation(1f, 0f);
        exitAnimation.setDuration(600);
        exitAnimation.setFillAfter(true);
        // This single TourGuide, made from the activity, the CLICK technique and an Overlay taking
        // bgColor and style, is reused by every later show and dismiss.
        tourGuide = TourGuide.i(act).s(TourGuide.Technique.CLICK).l(new Overlay()
                .b(bgColor)
                .a(true)
                .e(style).c(5)
        );
        if (onClickListener != null) setClickListener(onClickListener);
    }

    /**
     * Adds one to the count under prefKey in SpUtils and clears isShowing; any exception is
     * swallowed. With maxShowCount 2, two dismissals stop further guides.
     */
    public void recordDismiss() {
        if (!enabled) return;
        try {
            isShowing = false;
            int count = (int) SpUtils.get(activity, prefKey, 0);
            SpUtils.put(activity, prefKey, ++count);
            tourGuide.d();
        } catch (Throwable ignored) {
        }
    }

    public void showAt(View targetView, int gifResId, int pos) {
        // Puts a margin of 30 on every side of the GIF.
        showAtWithPadding(targetView, gifResId, pos, 30, 30, 30, 30);
    }

    public void showAtWithMargins(View targetView, int gifResId, int pos, int y,
                                  int offsetTop, int offsetBottom) {
        // offsetTop and offsetBottom reach showGuide as offset1 and offset2, not as margins, and
        // the GIF gets no margins.
        showGuide(targetView, gifResId, pos, y, offsetTop, offsetBottom, 0, 0, 0, 0);
    }

    public void showAtWithPadding(View targetView, int gifResId, int
            pos, int offsetLeft, int offsetRight, int offsetTop, int offsetBottom) {
        // Fixes the second position argument at 17.
        showAtWithOffsets(targetView, gifResId, pos, 17, offsetLeft, offsetRight, offsetTop,
                offsetBottom);
    }

    public void showAtWithOffsets(View targetView, int gifResId, int
            pos, int y, int offsetLeft, int offsetRight, int offsetTop, int offsetBottom) {
        showGuide(targetView, gifResId, pos, y, 0, 0, offsetLeft, offsetRight, offsetTop,
                offsetBottom);
    }

    public void showGuide(View targetView, int gifResId, int pos1, int pos2,
                          int offset1, int offset2, int offsetLeft, int offsetRight, int
                                  offsetTop, int offsetBottom) {
        if (!enabled) return;
        if (targetView == null) return;
        // The id is stored before the count check, so a GIF suppressed by the limit still blocks
        // an immediate retry with the same id.
        if (gifResId == this.gifResId) return;
        this.gifResId = gifResId;

        if (isShowing) tourGuide.d();
        try {
            int count = (int) SpUtils.get(activity, prefKey, 0);
            // Nothing is shown once the count under prefKey reaches maxShowCount.
            if (count >= maxShowCount) return;

            LinearLayout container = new AutoLinearLayout(activity);

            LinearLayout.LayoutParams params =
                    new AutoLinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // setMargins takes left, top, right, bottom, hence this argument order.
            params.setMargins(offsetLeft, offsetTop, offsetRight, offsetBottom);

            GifImageView view = new GifImageView(activity);
            // A gifResId of 0 or less leaves the view without an image.
            if (gifResId > 0) view.setImageResource(gifResId);
            container.addView(view, params);

            c_2 toolTip = new c_2()
                    .c(container)
                    .d(pos1).g(offset1).h(offset2)
                    .f(pos2);

            toolTip.e(false);
            tourGuide.m(toolTip);
            tourGuide.k(targetView);
            // Set only when every step above succeeded; errors are swallowed.
            isShowing = true;
        } catch (Throwable ignored) {
        }
    }


    public void setClickListener(View.OnClickListener listener) {
        // Does nothing unless tourGuide.i is set.
        if (tourGuide != null && tourGuide.i != null) {
            tourGuide.i.d(listener);
        }
    }
}
