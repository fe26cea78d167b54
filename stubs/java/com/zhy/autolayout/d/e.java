// Stand-in for AutoLayout, obfuscated name com.zhy.autolayout.d.e (ScreenUtils): the screen size.
package com.zhy.autolayout.d;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class e {

    /**
     * {width, height} of the screen in px; with realSize the whole display (bars included), else the
     * area apps draw in.
     */
    public static int[] a(Context context, boolean realSize) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            if (realSize) {
                wm.getDefaultDisplay().getRealMetrics(metrics);
            } else {
                wm.getDefaultDisplay().getMetrics(metrics);
            }
        } else {
            metrics = context.getResources().getDisplayMetrics();
        }
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
