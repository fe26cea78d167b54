package com.ixrevo.myView.widget.androidtagview;

import android.content.Context;

/** dp → px conversions with the display density of context. */
public class DpUtils {

    /** dp in px, unrounded. */
    public static float dp2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }

    /** dp in px, rounded to the nearest pixel. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp2px(context, dp) + 0.5f);
    }

    /** dp in px, rounded to the nearest pixel. */
    public static int dpToPx(Context context, int dp) {
        return dip2px(context, dp);
    }

    /** sp in px, unrounded. */
    public static float sp2px(Context context, float sp) {
        return sp * context.getResources().getDisplayMetrics().scaledDensity;
    }
}
