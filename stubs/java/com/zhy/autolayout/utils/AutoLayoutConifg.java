// Stand-in for AutoLayout (com.zhy.autolayout.config.AutoLayoutConifg, kept in utils here): the design
// size (application meta-data "design_width" / "design_height" in px) and the screen size. Without
// that meta-data the design size is the screen size, so every scale is 1.
package com.zhy.autolayout.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

public final class AutoLayoutConifg {

    private static int designWidth;
    private static int designHeight;
    private static int screenWidth;
    private static int screenHeight;
    private static boolean loaded;

    private AutoLayoutConifg() {
    }

    public static synchronized void init(Context context) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        screenWidth = metrics.widthPixels;
        screenHeight = metrics.heightPixels;
        designWidth = screenWidth;
        designHeight = screenHeight;
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            if (meta != null) {
                int w = meta.getInt("design_width", 0);
                int h = meta.getInt("design_height", 0);
                if (w > 0) {
                    designWidth = w;
                }
                if (h > 0) {
                    designHeight = h;
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no meta-data: design size = screen size
        }
        loaded = true;
    }

    static synchronized void ensure(Context context) {
        if (!loaded && context != null) {
            init(context.getApplicationContext() != null ? context.getApplicationContext() : context);
        }
    }

    static synchronized boolean isLoaded() {
        return loaded;
    }

    /** Screen px for a design width in px. */
    static synchronized int width(int designPx) {
        if (!loaded || designWidth <= 0) {
            return designPx;
        }
        return Math.round((float) designPx * screenWidth / designWidth);
    }

    /** Screen px for a design height in px. */
    static synchronized int height(int designPx) {
        if (!loaded || designHeight <= 0) {
            return designPx;
        }
        return Math.round((float) designPx * screenHeight / designHeight);
    }

    public static synchronized int getScreenWidth() {
        return screenWidth;
    }

    public static synchronized int getScreenHeight() {
        return screenHeight;
    }
}
