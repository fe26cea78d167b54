/*
 * Gives every item 6dp on all four sides, so neighbouring items end up 12dp apart in both
 * directions.
 */
package com.ixrevo.recycleitemdecoration;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.landenix.framework.util.Handler_System;

/**
 * 使用方法：
 * addItemDecoration(new FlowItemDecoration());
 */
public class FlowItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Applied in full to both sides, so two neighbours together add 6dp + 6dp = 12dp.
     */
    private int horizontalGap = Handler_System.dip2px(6);

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        super.getItemOffsets(outRect, view, parent, state);
        int pos = parent.getChildAdapterPosition(view);
        outRect.left = outRect.right = horizontalGap;
        outRect.top = Handler_System.dip2px(6);
        outRect.bottom = Handler_System.dip2px(6);
    }
}
