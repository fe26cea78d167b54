// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces.OnItemClickListener): item clicks reported
// by LRecyclerViewAdapter, with the position in the wrapped adapter.
package com.github.jdsjlzx.interfaces;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    default void onItemLongClick(View view, int position) {
    }
}
