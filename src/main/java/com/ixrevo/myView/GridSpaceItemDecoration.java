/*
 * Adds even horizontal gaps between grid columns and a vertical gap above every row but the first,
 * with no space at the outer edges.
 */
package com.ixrevo.myView;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class GridSpaceItemDecoration extends RecyclerView.ItemDecoration {

    private final String TAG = "GridSpaceItemDecoration";

    private int spanCount; // 列数

    private int verticalSpacing; // 纵向间隔

    private int spacing; // 间隔


    public GridSpaceItemDecoration(int spanCount, int verticalSpacing, int spacing) {

        this.spanCount = spanCount;

        this.verticalSpacing = verticalSpacing;

        this.spacing = spacing;

    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view,
                               @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {

        int pos = parent.getChildAdapterPosition(view);
        int column=pos%3;
        int row=pos/3;
        // Splits the spacing so that each gap between neighbours adds up to spacing: with
        // spanCount 3 and spacing 30, the columns get left/right of 0/20, 10/10 and 20/0, so
        // adjacent items sum to 30.
        outRect.left = ( pos % spanCount ) * spacing / spanCount;
        outRect.right = spacing - ((pos % spanCount) + 1) * spacing / spanCount;
        if (pos >= spanCount) {
            outRect.top = verticalSpacing;
        }

    }
}
