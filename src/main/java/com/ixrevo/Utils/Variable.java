package com.ixrevo.Utils;

import android.content.res.Resources;

/**
 * Values of the device read once.
 */
public class Variable {

    /** Height of the status bar in pixels; 0 when the system does not tell. */
    public static int statusbarheight = readStatusBarHeight();

    private static int readStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
