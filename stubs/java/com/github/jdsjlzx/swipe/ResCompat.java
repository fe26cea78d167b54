// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.ResCompat): resource lookups across versions.
package com.github.jdsjlzx.swipe;

import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.core.content.ContextCompat;

public class ResCompat {

    public static Drawable getDrawable(Context context, int drawableRes) {
        return ContextCompat.getDrawable(context, drawableRes);
    }
}
