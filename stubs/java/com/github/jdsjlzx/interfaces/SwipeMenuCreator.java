// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces.SwipeMenuCreator): fills the left and right
// swipe menus of a row of the given view type.
package com.github.jdsjlzx.interfaces;

import com.github.jdsjlzx.swipe.SwipeMenu;

public interface SwipeMenuCreator {
    void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType);
}
