// Stand-in for LRecyclerView: the load-more footer, the last row of an LRecyclerViewAdapter whose
// load-more is on. It shows a progress row while more is loading, a "no more" line after
// LRecyclerView.setNoMore(true), and has no height otherwise.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

/**
 * This footer shows only a loading row and a "no more" line, with fixed text; the library's footer
 * also has a network-error state and lets its hint texts be set.
 */
class LoadingFooterView extends LinearLayout {

    private final LinearLayout row;
    private final TextView noMoreText;

    LoadingFooterView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        float density = context.getResources().getDisplayMetrics().density;
        row = new LinearLayout(context);
        row.setOrientation(HORIZONTAL);
        row.setGravity(Gravity.CENTER);
        int pad = (int) (12 * density);
        row.setPadding(pad, pad, pad, pad);
        int size = (int) (20 * density);
        row.addView(new ProgressBar(context), new LayoutParams(size, size));
        TextView text = new TextView(context);
        text.setText("正在加载...");
        text.setPadding(pad / 2, 0, 0, 0);
        row.addView(text);
        addView(row, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        noMoreText = new TextView(context);
        noMoreText.setText("没有更多了");
        noMoreText.setGravity(Gravity.CENTER);
        noMoreText.setPadding(pad, pad, pad, pad);
        addView(noMoreText, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setLoading(false);
        setNoMore(false);
    }

    void setLoading(boolean loading) {
        row.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            noMoreText.setVisibility(GONE);
        }
    }

    void setNoMore(boolean noMore) {
        noMoreText.setVisibility(noMore ? VISIBLE : GONE);
        if (noMore) {
            row.setVisibility(GONE);
        }
    }

    boolean isLoading() {
        return row.getVisibility() == VISIBLE;
    }
}
