/*
 * Adds a bottom gap the height of the white drawable under each item and draws that drawable over
 * the gap after the children are drawn. The divider runs from the list's left padding to its width
 * minus its right padding.
 */
package com.ixrevo.adapter;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.swipe.ResCompat;
import com.ixrevo.android.R;

public class ListViewWhiteDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListViewWhiteDecoration(Context context) {
        divider = ResCompat.getDrawable(context, R.drawable.white);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every item is offset, even though the draw loop below skips the last visible child.
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // With 3 visible children this draws 2 dividers: under the first two.
        for (int i = 0; i < childCount - 1; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();
            // The divider starts below the child's bottom margin, matching where getItemOffsets
            // left space.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();
            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
