// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.SwipeMenuItem): one swipe-menu button (background,
// image, text, size), built fluently.
package com.github.jdsjlzx.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

public class SwipeMenuItem {

    private final Context context;
    Drawable background;
    Drawable image;
    int textColor = 0xFF000000;
    int textSize;
    LinearLayout.LayoutParams linearLayoutParam;

    /** Width in px (or a ViewGroup.LayoutParams constant). */
    public int width = ViewGroup.LayoutParams.WRAP_CONTENT;
    /** Height in px; MATCH_PARENT takes the row's height. */
    public int height = ViewGroup.LayoutParams.WRAP_CONTENT;
    public String text;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public SwipeMenuItem setBackgroundDrawable(int resId) {
        this.background = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setBackgroundDrawable(Drawable drawable) {
        this.background = drawable;
        return this;
    }

    public SwipeMenuItem setImage(int resId) {
        this.image = ContextCompat.getDrawable(context, resId);
        return this;
    }

    public SwipeMenuItem setImage(Drawable drawable) {
        this.image = drawable;
        return this;
    }

    public SwipeMenuItem setText(String text) {
        this.text = text;
        return this;
    }

    public SwipeMenuItem setText(int resId) {
        this.text = context.getString(resId);
        return this;
    }

    public SwipeMenuItem setTextColor(int color) {
        this.textColor = color;
        return this;
    }

    /** Text size in sp. */
    public SwipeMenuItem setTextSize(int sp) {
        this.textSize = sp;
        return this;
    }

    public SwipeMenuItem setWidth(int width) {
        this.width = width;
        return this;
    }

    public SwipeMenuItem setHeight(int height) {
        this.height = height;
        return this;
    }

    /** Layout parameters (size and margins) of the button inside the menu. */
    public SwipeMenuItem setLinearLayoutParam(LinearLayout.LayoutParams params) {
        this.linearLayoutParam = params;
        return this;
    }
}
