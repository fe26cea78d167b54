// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.touch.OnItemMovementListener): the drag and
// swipe directions (ItemTouchHelper flags) allowed for a row.
package com.github.jdsjlzx.swipe.touch;

import androidx.recyclerview.widget.RecyclerView;

public interface OnItemMovementListener {
    int onDragFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);

    int onSwipeFlags(RecyclerView recyclerView, RecyclerView.ViewHolder targetViewHolder);
}
