// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerView): a RecyclerView for an
// LRecyclerViewAdapter. Pulling down at the top (or setRefreshing(true) / forceToRefresh()) shows the
// refresh header and calls LScrollListener.onRefresh(); reaching the end calls onLoadMore() with the
// footer showing; refreshComplete() ends both. It also hosts the rows' swipe menus, long-press drag
// (ItemTouchHelper) and an empty view shown in its place while the wrapped adapter has no rows.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.swipe.SwipeMenuLayout;
import com.github.jdsjlzx.swipe.touch.OnItemMoveListener;
import com.github.jdsjlzx.swipe.touch.OnItemMovementListener;

/**
 * Three flags drive the pull and load states: refreshing, loadingMore and noMore. Starting a
 * refresh also clears noMore, and load-more waits while any of the three is set. A pull counts
 * only when pull refresh is on, no child is being touched, no refresh is running, the adapter is
 * an LRecyclerViewAdapter and a listener is set; the header gets half the finger's travel
 * (DRAG_RATE 2), so 100 px of drag moves it 50. Load-more is checked only when scrolling goes
 * idle. It fires once the last visible position is among the last two, footer included (last >= 10
 * when the total is 12), or the list cannot scroll further down. checkEmpty swaps visibility
 * between the list and the empty view, counting only the app adapter's rows.
 */
public class LRecyclerView extends RecyclerView {

    /** Refresh, load-more and scroll callbacks; implement what is needed. */
    public interface LScrollListener {
        default void onRefresh() {
        }

        default void onLoadMore() {
        }

        default void onScrollUp() {
        }

        default void onScrollDown() {
        }

        default void onScrolled(int distanceX, int distanceY) {
        }

        default void onScrollStateChanged(int state) {
        }
    }

    private static final float DRAG_RATE = 2f;

    private boolean pullRefreshEnabled = true;
    private boolean loadMoreEnabled = true;
    private boolean refreshing;
    private boolean loadingMore;
    private boolean noMore;
    private boolean touching;
    private float lastY = -1;
    private LScrollListener scrollListener;
    private View emptyView;
    private LRecyclerViewAdapter wrapAdapter;
    private Adapter<?> observedAdapter;
    private SwipeMenuCreator swipeMenuCreator;
    private OnSwipeMenuItemClickListener swipeMenuItemClickListener;
    private OnItemMoveListener onItemMoveListener;
    private OnItemMovementListener onItemMovementListener;
    private boolean longPressDragEnabled;
    private boolean itemViewSwipeEnabled;
    private ItemTouchHelper itemTouchHelper;
    private SwipeMenuLayout touchedRow;

    private final AdapterDataObserver emptyObserver = new AdapterDataObserver() {
        @Override
        public void onChanged() {
            checkEmpty();
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            checkEmpty();
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            checkEmpty();
        }
    };

    public LRecyclerView(Context context) {
        super(context);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public LRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (observedAdapter != null) {
            observedAdapter.unregisterAdapterDataObserver(emptyObserver);
        }
        wrapAdapter = adapter instanceof LRecyclerViewAdapter ? (LRecyclerViewAdapter) adapter : null;
        if (wrapAdapter != null) {
            if (!loadMoreEnabled) {
                wrapAdapter.setLoadMoreEnabled(false);
            }
            if (!pullRefreshEnabled) {
                wrapAdapter.setPullRefreshEnabled(false);
            }
        }
        super.setAdapter(adapter);
        observedAdapter = adapter;
        if (adapter != null) {
            adapter.registerAdapterDataObserver(emptyObserver);
        }
        checkEmpty();
    }

    public void setLScrollListener(LScrollListener listener) {
        this.scrollListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
        if (wrapAdapter != null) {
            wrapAdapter.setPullRefreshEnabled(enabled);
        }
    }

    public void setLoadMoreEnabled(boolean enabled) {
        this.loadMoreEnabled = enabled;
        if (!enabled) {
            loadingMore = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.setLoadMoreEnabled(enabled);
        }
    }

    /** Marks that a child is being touched (e.g. a banner), which keeps a pull from starting a refresh. */
    public void setOnTouching(boolean touching) {
        this.touching = touching;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /**
     * true: shows the refresh header and calls onRefresh(); false: ends the refresh as
     * refreshComplete() does.
     */
    public void setRefreshing(boolean refreshing) {
        if (!refreshing) {
            refreshComplete();
            return;
        }
        this.refreshing = true;
        if (noMore) {
            setNoMore(false);
        }
        if (wrapAdapter != null && pullRefreshEnabled) {
            wrapAdapter.refreshHeader.showRefreshing();
        }
        if (scrollListener != null) {
            scrollListener.onRefresh();
        }
    }

    /** With true, the footer says there is no more and load-more stops until the next refresh. */
    public void setNoMore(boolean noMore) {
        this.noMore = noMore;
        loadingMore = false;
        if (wrapAdapter != null) {
            wrapAdapter.loadingFooter.setLoading(false);
            wrapAdapter.loadingFooter.setNoMore(noMore);
        }
    }

    /** Scrolls to the top and refreshes. */
    public void forceToRefresh() {
        if (loadingMore) {
            loadingMore = false;
            if (wrapAdapter != null) {
                wrapAdapter.loadingFooter.setLoading(false);
            }
        }
        scrollToPosition(0);
        setRefreshing(true);
    }

    /** Ends the running refresh and/or load-more: the header folds away and the footer hides. */
    public void refreshComplete() {
        if (refreshing) {
            refreshing = false;
            if (wrapAdapter != null) {
                wrapAdapter.refreshHeader.refreshComplete();
            }
        }
        if (loadingMore) {
            loadingMore = false;
        }
        if (wrapAdapter != null) {
            wrapAdapter.loadingFooter.setLoading(false);
        }
    }

    public void setEmptyView(View emptyView) {
        this.emptyView = emptyView;
        checkEmpty();
    }

    private void checkEmpty() {
        if (emptyView == null || observedAdapter == null) {
            return;
        }
        int count = wrapAdapter != null ? wrapAdapter.getInnerItemCount() : observedAdapter.getItemCount();
        boolean empty = count == 0;
        emptyView.setVisibility(empty ? VISIBLE : GONE);
        setVisibility(empty ? GONE : VISIBLE);
    }

    // ---- pull to refresh ----

    private boolean canPull() {
        return pullRefreshEnabled && !touching && !refreshing && wrapAdapter != null && scrollListener != null;
    }

    private boolean isOnTop() {
        return wrapAdapter != null && wrapAdapter.refreshHeader.getParent() == this
                && wrapAdapter.refreshHeader.getTop() >= getPaddingTop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (lastY == -1) {
            lastY = e.getRawY();
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = e.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                float deltaY = e.getRawY() - lastY;
                lastY = e.getRawY();
                if (canPull() && isOnTop()) {
                    RefreshHeaderView header = wrapAdapter.refreshHeader;
                    if (header.onMove(deltaY / DRAG_RATE) && header.getState() < RefreshHeaderView.STATE_REFRESHING) {
                        return true;
                    }
                }
                break;
            default:
                lastY = -1;
                if (canPull() && isOnTop() && wrapAdapter.refreshHeader.releaseAction()) {
                    refreshing = true;
                    if (noMore) {
                        setNoMore(false);
                    }
                    scrollListener.onRefresh();
                }
                break;
        }
        return super.onTouchEvent(e);
    }

    // ---- scrolling and load more ----

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        if (scrollListener != null) {
            if (dy > 0) {
                scrollListener.onScrollUp();
            } else if (dy < 0) {
                scrollListener.onScrollDown();
            }
            scrollListener.onScrolled(dx, dy);
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(state);
        }
        if (state == SCROLL_STATE_IDLE) {
            maybeLoadMore();
        }
    }

    private void maybeLoadMore() {
        if (scrollListener == null || wrapAdapter == null || !loadMoreEnabled || !wrapAdapter.isLoadMoreEnabled()
                || refreshing || loadingMore || noMore || wrapAdapter.getInnerItemCount() == 0) {
            return;
        }
        int last = lastVisiblePosition();
        int total = wrapAdapter.getItemCount();
        if (last >= total - 2 || !canScrollVertically(1)) {
            loadingMore = true;
            wrapAdapter.loadingFooter.setLoading(true);
            scrollListener.onLoadMore();
        }
    }

    private int lastVisiblePosition() {
        LayoutManager manager = getLayoutManager();
        if (manager instanceof LinearLayoutManager) {
            return ((LinearLayoutManager) manager).findLastVisibleItemPosition();
        }
        if (manager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) manager).findLastVisibleItemPositions(null);
            int max = -1;
            for (int p : into) {
                max = Math.max(max, p);
            }
            return max;
        }
        return -1;
    }

    // ---- swipe menus ----

    public void setSwipeMenuCreator(SwipeMenuCreator creator) {
        this.swipeMenuCreator = creator;
    }

    public SwipeMenuCreator getSwipeMenuCreator() {
        return swipeMenuCreator;
    }

    public void setSwipeMenuItemClickListener(OnSwipeMenuItemClickListener listener) {
        this.swipeMenuItemClickListener = listener;
    }

    public OnSwipeMenuItemClickListener getSwipeMenuItemClickListener() {
        return swipeMenuItemClickListener;
    }

    /** Position of a row in the wrapped (app) adapter; -1 when it has none. */
    public int getWrappedPosition(View child) {
        int position = getChildAdapterPosition(child);
        if (position == NO_POSITION) {
            return -1;
        }
        return wrapAdapter != null ? position - wrapAdapter.offset() : position;
    }

    /** Called by a swipe row on touch down: a menu left open on another row closes. */
    public void onSwipeRowTouched(SwipeMenuLayout row) {
        if (touchedRow != null && touchedRow != row && touchedRow.isMenuOpen()) {
            touchedRow.smoothCloseMenu();
        }
        touchedRow = row;
    }

    // ---- drag and swipe-dismiss ----

    public void setLongPressDragEnabled(boolean enabled) {
        this.longPressDragEnabled = enabled;
        ensureTouchHelper();
    }

    public void setItemViewSwipeEnabled(boolean enabled) {
        this.itemViewSwipeEnabled = enabled;
        ensureTouchHelper();
    }

    public void setOnItemMoveListener(OnItemMoveListener listener) {
        this.onItemMoveListener = listener;
        ensureTouchHelper();
    }

    public void setOnItemMovementListener(OnItemMovementListener listener) {
        this.onItemMovementListener = listener;
        ensureTouchHelper();
    }

    public void startDrag(ViewHolder holder) {
        ensureTouchHelper();
        itemTouchHelper.startDrag(holder);
    }

    private void ensureTouchHelper() {
        if (itemTouchHelper != null) {
            return;
        }
        itemTouchHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {
            @Override
            public int getMovementFlags(RecyclerView recyclerView, ViewHolder holder) {
                int position = holder.getAdapterPosition();
                if (wrapAdapter != null && position != NO_POSITION && wrapAdapter.isSpecial(position)) {
                    return 0;
                }
                if (onItemMovementListener != null) {
                    return makeMovementFlags(onItemMovementListener.onDragFlags(recyclerView, holder),
                            onItemMovementListener.onSwipeFlags(recyclerView, holder));
                }
                LayoutManager manager = recyclerView.getLayoutManager();
                int drag;
                int swipe;
                if (manager instanceof GridLayoutManager || manager instanceof StaggeredGridLayoutManager) {
                    drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipe = 0;
                } else if (manager instanceof LinearLayoutManager
                        && ((LinearLayoutManager) manager).getOrientation() == HORIZONTAL) {
                    drag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipe = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    drag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipe = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
                return makeMovementFlags(drag, swipe);
            }

            @Override
            public boolean onMove(RecyclerView recyclerView, ViewHolder from, ViewHolder to) {
                int target = to.getAdapterPosition();
                if (wrapAdapter != null && target != NO_POSITION && wrapAdapter.isSpecial(target)) {
                    return false;
                }
                return onItemMoveListener != null && onItemMoveListener.onItemMove(from.getAdapterPosition(), target);
            }

            @Override
            public void onSwiped(ViewHolder holder, int direction) {
                if (onItemMoveListener != null) {
                    onItemMoveListener.onItemDismiss(holder.getAdapterPosition());
                }
            }

            @Override
            public boolean isLongPressDragEnabled() {
                return longPressDragEnabled;
            }

            @Override
            public boolean isItemViewSwipeEnabled() {
                return itemViewSwipeEnabled;
            }
        });
        itemTouchHelper.attachToRecyclerView(this);
    }
}
