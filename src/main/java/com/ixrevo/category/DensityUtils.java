package com.ixrevo.category;

import android.content.Context;

/**
 * 坐标系单位换算方法
 */
public class DensityUtils {

    /**
     * dp转像素
     * @param context
     * @param dp
     * @return
     */
    public static int dpToPx(Context context,float dp){
        float density = getDensity(context);
        // Adding 0.5 rounds to the nearest pixel. At density 1.5, 3dp gives 4.5 + 0.5, which is
        // 5px.
        return (int) (dp * density + 0.5f);
    }

    public static float getDensity(Context context){
        return context.getResources().getDisplayMetrics().density;
    }

    /** dp to whole pixels, rounded to the nearest pixel (same as dpToPx). */
    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp2px(Context context, int dp) {
        return dpToPx(context, dp);
    }

    /** dip to whole pixels, rounded to the nearest pixel (same as dpToPx). */
    public static int dip2px(Context context, float dip) {
        return dpToPx(context, dip);
    }

    public static int dip2px(Context context, int dip) {
        return dpToPx(context, dip);
    }

    /** Width of the display in pixels. */
    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** Height of the display in pixels. */
    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static final String[] modelList = new String[]{"i700v","A862W","V8526"};
}
