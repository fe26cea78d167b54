// Stand-in for TagView (com.niceapp.lib.tagview.widget) TagView: the text view showing one tag, styled checked or
// not with the backgrounds and text colours its TagListView was given.
package com.niceapp.lib.tagview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class TagView extends TextView {

    int normalBackground;
    int checkedBackground;
    int normalTextColor = 0xff333333;
    int checkedTextColor = 0xffffffff;
    private boolean choosed;

    public TagView(Context context) {
        this(context, null);
    }

    public TagView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setSingleLine(true);
    }

    /** Shows the tag as checked or not. */
    public void setChoosed(boolean choosed) {
        this.choosed = choosed;
        int background = choosed ? checkedBackground : normalBackground;
        if (background != 0) {
            setBackgroundResource(background);
        }
        setTextColor(choosed ? checkedTextColor : normalTextColor);
    }

    public boolean isChoosed() {
        return choosed;
    }
}
