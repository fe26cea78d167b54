// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener): a click on a
// swipe-menu button; adapterPosition is the row's position in the wrapped adapter, direction is
// SwipeMenu.LEFT_DIRECTION or SwipeMenu.RIGHT_DIRECTION.
package com.github.jdsjlzx.interfaces;

public interface OnSwipeMenuItemClickListener {
    void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction);
}
