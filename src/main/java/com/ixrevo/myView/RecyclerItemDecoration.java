/*
 * Gives grid items a fixed left gap, except items that start a row and the last item in the
 * adapter.
 */
package com.ixrevo.myView;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class RecyclerItemDecoration extends RecyclerView.ItemDecoration {

    private int spanCount; // RecyclerView的列数
    private int spacing; // Item之间的间隔

    public RecyclerItemDecoration(int spanCount, int spacing) {
        this.spanCount = spanCount;
        this.spacing = spacing;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // With spanCount 3, positions 1, 2, 4 and 5 get the gap while 0 and 3 get none, as does
        // the final item wherever it falls; the parent must have an adapter set.
        super.getItemOffsets(outRect, view, parent, state);

        // 获取Item在RecyclerView中的位置
        int position = parent.getChildAdapterPosition(view);

        // 设置Item左侧的间隔
        if (position % spanCount == 0 || position == parent.getAdapter().getItemCount() - 1) {
            // 不需要间隔
            outRect.left = 0;
        } else {
            // 设置固定间隔
            outRect.left = spacing;
        }
    }
}
