// Stand-in for AutoLayout, obfuscated name com.zhy.autolayout.c.b_2 (AutoUtils helpers as the code calls
// them); each hands on to com.zhy.autolayout.utils.AutoUtils.
package com.zhy.autolayout.c;

import android.view.View;

import com.zhy.autolayout.utils.AutoUtils;

public class b_2 {

    /** Scales the view's width, height and text size (AutoUtils.autoSize). */
    public static void d(View view) {
        AutoUtils.autoSize(view);
    }

    /** Scales the view's size, margins, padding and text size (AutoUtils.a). */
    public static void a(View view) {
        AutoUtils.a(view);
    }
}
