// Stand-in for AutoLayout (com.zhy.autolayout.utils.AutoUtils): turns sizes given in design px (see
// AutoLayoutConifg) into screen px on a view: its width/height, margins, padding and text size. Each
// view is scaled once. With no design size declared the scale is 1.
package com.zhy.autolayout.utils;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public class AutoUtils {

    private static final Map<View, Boolean> SIZED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static final Map<View, Boolean> MARGINED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());
    private static final Map<View, Boolean> PADDED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    /** Scales the view's size, margins, padding and text size. */
    public static void a(View view) {
        autoSize(view);
        autoMargin(view);
        autoPadding(view);
    }

    /** Scales the view's width, height and text size. */
    public static void autoSize(View view) {
        if (view == null || SIZED.containsKey(view)) {
            return;
        }
        AutoLayoutConifg.ensure(view.getContext());
        SIZED.put(view, Boolean.TRUE);
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp != null) {
            if (lp.width > 0) {
                lp.width = AutoLayoutConifg.width(lp.width);
            }
            if (lp.height > 0) {
                lp.height = AutoLayoutConifg.height(lp.height);
            }
            view.setLayoutParams(lp);
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            float size = text.getTextSize();
            int scaled = AutoLayoutConifg.height(Math.round(size));
            if (scaled != Math.round(size)) {
                text.setTextSize(TypedValue.COMPLEX_UNIT_PX, scaled);
            }
        }
    }

    /** Scales the view's margins. */
    public static void autoMargin(View view) {
        if (view == null || !(view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams)) {
            return;
        }
        AutoLayoutConifg.ensure(view.getContext());
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (MARGINED.containsKey(view)) {
            return;
        }
        MARGINED.put(view, Boolean.TRUE);
        lp.leftMargin = AutoLayoutConifg.width(lp.leftMargin);
        lp.rightMargin = AutoLayoutConifg.width(lp.rightMargin);
        lp.topMargin = AutoLayoutConifg.height(lp.topMargin);
        lp.bottomMargin = AutoLayoutConifg.height(lp.bottomMargin);
        view.setLayoutParams(lp);
    }

    /** Scales the view's padding. */
    public static void autoPadding(View view) {
        if (view == null || PADDED.containsKey(view)) {
            return;
        }
        AutoLayoutConifg.ensure(view.getContext());
        PADDED.put(view, Boolean.TRUE);
        view.setPadding(AutoLayoutConifg.width(view.getPaddingLeft()), AutoLayoutConifg.height(view.getPaddingTop()),
                AutoLayoutConifg.width(view.getPaddingRight()), AutoLayoutConifg.height(view.getPaddingBottom()));
    }

    /** Screen px for a width in design px. */
    public static int getPercentWidthSize(int designPx) {
        return AutoLayoutConifg.width(designPx);
    }

    /** Screen px for a height in design px. */
    public static int getPercentHeightSize(int designPx) {
        return AutoLayoutConifg.height(designPx);
    }
}
