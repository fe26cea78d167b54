// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.touch.OnItemMoveListener): drag-and-drop moves
// (positions of the LRecyclerViewAdapter, header row included) and swipe dismissals.
package com.github.jdsjlzx.swipe.touch;

public interface OnItemMoveListener {
    boolean onItemMove(int fromPosition, int toPosition);

    void onItemDismiss(int position);
}
