/*
 * Measures a linear list to the size of all its items when the parent does not fix both
 * dimensions. onMeasure hands an EXACTLY-by-EXACTLY spec to LinearLayoutManager; otherwise it has
 * measureItem bind and measure each item with its margins and decoration insets into the shared
 * measuredDimension array, then recycle it. Sizes are summed along the orientation and maxed
 * across it, padding is added and the total is fitted to the parent's spec.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * LinearLayoutManager that sizes the RecyclerView to its whole content when the parent does not
 * fix a dimension (e.g. a list inside a ScrollView): vertical lists add up the item heights,
 * horizontal lists the item widths.
 */
public class FullyLinearLayoutManager extends LinearLayoutManager {

    /**
     * Output of measureItem, width at 0 and height at 1 with margins and decorations, overwritten
     * for each item.
     */
    private final int[] measuredDimension = new int[2];
    private final Rect decorInsets = new Rect();

    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    public FullyLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /** The measuring below replaces RecyclerView's auto-measure. */
    @Override
    public boolean isAutoMeasureEnabled() {
        return false;
    }

    @Override
    public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
        int widthMode = View.MeasureSpec.getMode(widthSpec);
        int heightMode = View.MeasureSpec.getMode(heightSpec);
        int widthSize = View.MeasureSpec.getSize(widthSpec);
        int heightSize = View.MeasureSpec.getSize(heightSpec);
        // With both sizes fixed there is nothing to compute, so the normal measure is used.
        if (widthMode == View.MeasureSpec.EXACTLY && heightMode == View.MeasureSpec.EXACTLY) {
            super.onMeasure(recycler, state, widthSpec, heightSpec);
            return;
        }
        int width = 0;
        int height = 0;
        int count = state.getItemCount();
        if (count != getItemCount()) {   // a fixed-size list's state counts the adapter's items from its next layout on
            postOnAnimation(this::requestLayout);
        }
        for (int i = 0; i < count; i++) {
            // Items get the available width as an upper bound, or none if the width is
            // unspecified, and an unlimited height so each reports its natural height; an item
            // whose measure throws is skipped and adds nothing.
            if (!measureItem(recycler, i,
                    View.MeasureSpec.makeMeasureSpec(widthSize, widthMode == View.MeasureSpec.UNSPECIFIED
                            ? View.MeasureSpec.UNSPECIFIED : View.MeasureSpec.AT_MOST),
                    View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))) {
                continue;
            }
            // For a vertical list, items 40, 60 and 50 tall give a height of 150 and the width of
            // the widest item.
            if (getOrientation() == HORIZONTAL) {
                width += measuredDimension[0];
                height = Math.max(height, measuredDimension[1]);
            } else {
                height += measuredDimension[1];
                width = Math.max(width, measuredDimension[0]);
            }
        }
        width += getPaddingLeft() + getPaddingRight();
        height += getPaddingTop() + getPaddingBottom();
        // The parent's spec wins: EXACTLY takes its size, AT_MOST caps the content, e.g. 150 plus
        // 16 padding under AT_MOST 120 gives 120, and UNSPECIFIED keeps the content size.
        if (widthMode == View.MeasureSpec.EXACTLY) {
            width = widthSize;
        } else if (widthMode == View.MeasureSpec.AT_MOST) {
            width = Math.min(width, widthSize);
        }
        if (heightMode == View.MeasureSpec.EXACTLY) {
            height = heightSize;
        } else if (heightMode == View.MeasureSpec.AT_MOST) {
            height = Math.min(height, heightSize);
        }
        setMeasuredDimension(width, height);
    }

    private boolean measureItem(RecyclerView.Recycler recycler, int position, int widthSpec, int heightSpec) {
        try {
            View view = recycler.getViewForPosition(position);
            RecyclerView.LayoutParams p = (RecyclerView.LayoutParams) view.getLayoutParams();
            // what the item decorations reserve around the item (a divider under it) counts too
            calculateItemDecorationsForChild(view, decorInsets);
            int decorWidth = decorInsets.left + decorInsets.right;
            int decorHeight = decorInsets.top + decorInsets.bottom;
            // Padding and decoration insets count as used space, so MATCH_PARENT or WRAP_CONTENT
            // become a bound on what remains, while a fixed pixel size is kept exactly.
            int childWidthSpec = ViewGroup.getChildMeasureSpec(widthSpec, getPaddingLeft() + getPaddingRight() + decorWidth, p.width);
            int childHeightSpec = ViewGroup.getChildMeasureSpec(heightSpec, getPaddingTop() + getPaddingBottom() + decorHeight, p.height);
            view.measure(childWidthSpec, childHeightSpec);
            measuredDimension[0] = view.getMeasuredWidth() + p.leftMargin + p.rightMargin + decorWidth;
            measuredDimension[1] = view.getMeasuredHeight() + p.topMargin + p.bottomMargin + decorHeight;
            // The bound view goes back to the recycler's pool so a later layout can reuse it.
            recycler.recycleView(view);
            return true;
        } catch (RuntimeException e) {
            return false;
        }
    }
}
