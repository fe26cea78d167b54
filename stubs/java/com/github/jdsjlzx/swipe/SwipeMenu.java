// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.SwipeMenu): the buttons of one side of a row's
// swipe menu.
package com.github.jdsjlzx.swipe;

import java.util.ArrayList;
import java.util.List;

public class SwipeMenu {

    public static final int LEFT_DIRECTION = 1;
    public static final int RIGHT_DIRECTION = -1;

    private final int direction;
    private final int viewType;
    private final List<SwipeMenuItem> items = new ArrayList<>();

    SwipeMenu(int direction, int viewType) {
        this.direction = direction;
        this.viewType = viewType;
    }

    public void addMenuItem(SwipeMenuItem item) {
        items.add(item);
    }

    public List<SwipeMenuItem> getMenuItems() {
        return items;
    }

    public boolean hasMenuItems() {
        return !items.isEmpty();
    }

    public int getDirection() {
        return direction;
    }

    public int getViewType() {
        return viewType;
    }
}
