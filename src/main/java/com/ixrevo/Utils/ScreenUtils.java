/*
 * Gives the screen height in pixels, choosing between display metrics and the display's real size
 * by a one-time aspect check. checkFoldable measures the default display once and caches whether
 * its long side is at least 1.97 times its short side; only then does getScreenHeight use the real
 * height. Real sizes are cached per orientation in screenSizes and kept for the life of the
 * process.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.view.Display;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import org.litepal.LitePalApplication;

public class ScreenUtils {

    private static volatile boolean foldableChecked = false;
    private static volatile boolean isFoldable = false;

    /**
     * Index 0 holds the portrait real size, index 1 every other orientation; each entry stays null
     * until first measured.
     */
    @NonNull
    private static volatile Point[] screenSizes = new Point[2];

    public static int getScreenHeight(@Nullable Context context) {
        if (!checkFoldable()) {
            return getDisplayHeight(context);
        }
        // E.g. 1080x2400 has ratio 2.22, so the real height 2400 is used, which can include system
        // bars that heightPixels leaves out.
        return getRealScreenHeight(context);
    }

    public static int getDisplayHeight(@Nullable Context context) {
        if (context != null) {
            // A null context gives 0, with no fallback to the application context.
            return context.getResources().getDisplayMetrics().heightPixels;
        }
        return 0;
    }

    /**
     * 获取屏幕的真实高度，按竖屏/其他方向分别缓存
     *
     * @return 真实高度
     */
    public static int getRealScreenHeight(@Nullable Context context) {
        // A null context falls back to the LitePal application context for orientation and the
        // window manager.
        int orientation = context != null ? context.getResources().getConfiguration().orientation :
                LitePalApplication.getContext().getResources().getConfiguration().orientation;
        int index = orientation == Configuration.ORIENTATION_PORTRAIT ? 0 : 1;
        if (screenSizes[index] == null) {
            WindowManager wm;
            if (context != null) {
                wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            } else {
                wm = (WindowManager) LitePalApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
            }
            // Without a window manager the metrics height is returned and nothing is cached.
            if (wm == null) return getDisplayHeight(context);
            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            display.getRealSize(point);
            screenSizes[index] = point;
        }
        // Once cached, a later change in the display's real size is not seen.
        return screenSizes[index].y;
    }


    /**
     * 判断屏幕长边与短边之比是否不小于1.97，结果只计算一次
     *
     * @return 比例不小于1.97时为true
     */
    public static boolean checkFoldable() {
        if(foldableChecked) return isFoldable;
        // Marked as checked before measuring, so a missing window manager leaves false cached for
        // good.
        foldableChecked = true;
        isFoldable = false;
        WindowManager wm = (WindowManager) LitePalApplication.getContext().getSystemService(Context.WINDOW_SERVICE);
        if (wm == null) return false;
        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        int w = point.x, h = point.y;
        float longer = w < h ? h : w;
        float shorter = w < h ? w : h;
        // E.g. 1080x2160 gives 2.0, which counts; 1080x1920 gives 1.78, which does not.
        if (longer / shorter >= 1.97f) {
            isFoldable = true;
        }
        return isFoldable;
    }

    /** Shows the activity full screen: the status bar is hidden while it is in front. */
    public static void setFullScreenFlags(@Nullable Context context) {
        if (context instanceof android.app.Activity) {
            ((android.app.Activity) context).getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }
}
