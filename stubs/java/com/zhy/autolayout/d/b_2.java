// Stand-in for AutoLayout, obfuscated name com.zhy.autolayout.d.b_2 (the AutoUtils helpers as the code
// calls them); each hands on to com.zhy.autolayout.utils.AutoUtils.
package com.zhy.autolayout.d;

import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class b_2 {

    /** Scales the view's width, height and text size (AutoUtils.autoSize). */
    public static void e(View view) {
        AutoUtils.autoSize(view);
    }

    /** Scales the view's size, margins, padding and text size (AutoUtils.a). */
    public static void a(View view) {
        AutoUtils.a(view);
    }

    /** Scales the view's margins and padding. */
    public static void d(View view) {
        AutoUtils.autoMargin(view);
        AutoUtils.autoPadding(view);
    }

    /** Screen px for a width in design px. */
    public static int g(int designPx) {
        return AutoUtils.getPercentWidthSize(designPx);
    }

    /** Screen px for a height in design px. */
    public static int i(int designPx) {
        return AutoUtils.getPercentHeightSize(designPx);
    }
}
