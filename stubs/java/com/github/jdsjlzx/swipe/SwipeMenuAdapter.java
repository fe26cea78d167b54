// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.SwipeMenuAdapter): an adapter whose rows get the
// swipe menus of the LRecyclerView's SwipeMenuCreator; subclasses make the content view and the holder.
package com.github.jdsjlzx.swipe;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

public abstract class SwipeMenuAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<VH> {

    public abstract View onCreateContentView(ViewGroup parent, int viewType);

    /** realContentView is the row: the content view, or the swipe layout holding it when it has menus. */
    public abstract VH onCompatCreateViewHolder(View realContentView, int viewType);

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        View contentView = onCreateContentView(parent, viewType);
        SwipeMenuCreator creator = parent instanceof LRecyclerView
                ? ((LRecyclerView) parent).getSwipeMenuCreator() : null;
        if (creator != null) {
            SwipeMenu left = new SwipeMenu(SwipeMenu.LEFT_DIRECTION, viewType);
            SwipeMenu right = new SwipeMenu(SwipeMenu.RIGHT_DIRECTION, viewType);
            creator.onCreateMenu(left, right, viewType);
            if (left.hasMenuItems() || right.hasMenuItems()) {
                return onCompatCreateViewHolder(new SwipeMenuLayout(parent.getContext(), contentView, left, right), viewType);
            }
        }
        return onCompatCreateViewHolder(contentView, viewType);
    }
}
