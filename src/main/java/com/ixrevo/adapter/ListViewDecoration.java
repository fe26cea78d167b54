/*
 * Draws a divider drawable beneath list rows in a RecyclerView. getItemOffsets reserves the
 * divider's intrinsic height under every item, and onDrawOver paints the divider into that gap
 * across the padded width.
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

public class ListViewDecoration extends RecyclerView.ItemDecoration {

    private Drawable divider;

    public ListViewDecoration(Context context){
        divider = ResCompat.getDrawable(context, R.drawable.list_divider);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, 0, 0, divider.getIntrinsicHeight());
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        // Stops one short of the last attached child, so no line is drawn under the bottom visible
        // row, although its space is still reserved.
        for (int i = 0; i < childCount - 1; i++) {//过滤最后一个item上画线
            View child = parent.getChildAt(i);

            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // With a child bottom of 200, a 4px bottom margin and a 2px divider, the line fills y
            // 204 to 206.
            int top = child.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }
}
