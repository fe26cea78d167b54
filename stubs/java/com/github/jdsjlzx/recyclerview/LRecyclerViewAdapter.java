// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter): wraps the app's
// adapter with, in order, the pull-to-refresh header (position 0), the added header views, the app's
// rows and the load-more footer. Item clicks are reported with the position in the app's adapter;
// the app adapter's change notices are passed on shifted past the headers.
package com.github.jdsjlzx.recyclerview;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.swipe.SwipeMenuLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Positions run as follows: the refresh header at 0, the added headers at 1..n, the app rows from
 * offset() = 1 + n, then the footer only while load-more is on. With 2 headers and 5 app rows,
 * getItemCount is 1+2+5+1 = 9 and app row 0 sits at 3. The i-th added header, counting from 0,
 * gets view type 10002 + i. Any type from 10000 up to but not including 11002 counts as the
 * adapter's own: it is not passed to the app adapter's attach, detach and recycle callbacks, it
 * spans the full width in a grid or staggered layout, and its view is removed from any old parent
 * before it becomes a holder. Binding an app row first closes its swipe menu. It then sets click
 * listeners that work out the app position again when tapped and ignore rows no longer in range.
 */
public class LRecyclerViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    static final int TYPE_REFRESH_HEADER = 10000;
    static final int TYPE_FOOTER = 10001;
    static final int TYPE_HEADER_BASE = 10002;

    @SuppressWarnings("rawtypes")
    private final RecyclerView.Adapter innerAdapter;
    final RefreshHeaderView refreshHeader;
    final LoadingFooterView loadingFooter;
    private final List<View> headerViews = new ArrayList<>();
    private OnItemClickListener onItemClickListener;
    private boolean loadMoreEnabled = true;
    private boolean pullRefreshEnabled = true;

    @SuppressWarnings("rawtypes")
    public LRecyclerViewAdapter(Context context, RecyclerView.Adapter innerAdapter) {
        this.innerAdapter = innerAdapter;
        this.refreshHeader = new RefreshHeaderView(context);
        this.loadingFooter = new LoadingFooterView(context);
        if (innerAdapter.hasStableIds()) {
            setHasStableIds(true);
        }
        innerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyItemRangeChanged(positionStart + offset(), itemCount, payload);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + offset(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                for (int i = 0; i < itemCount; i++) {
                    notifyItemMoved(fromPosition + offset() + i, toPosition + offset() + i);
                }
            }
        });
    }

    @SuppressWarnings("rawtypes")
    public RecyclerView.Adapter getInnerAdapter() {
        return innerAdapter;
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void addHeaderView(View view) {
        if (view == null || headerViews.contains(view)) {
            return;
        }
        headerViews.add(view);
        notifyDataSetChanged();
    }

    public void removeHeaderView(View view) {
        if (headerViews.remove(view)) {
            notifyDataSetChanged();
        }
    }

    /** The number of added header views (the refresh header not counted). */
    public int getHeaderViewsCount() {
        return headerViews.size();
    }

    public void setLoadMoreEnabled(boolean enabled) {
        if (loadMoreEnabled != enabled) {
            loadMoreEnabled = enabled;
            if (!enabled) {
                loadingFooter.setLoading(false);
            }
            notifyDataSetChanged();
        }
    }

    boolean isLoadMoreEnabled() {
        return loadMoreEnabled;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /** Position of the app adapter's first row in this adapter. */
    int offset() {
        return 1 + headerViews.size();
    }

    /**
     * isCallback true turns a position in this adapter into the app adapter's position (-1 for the refresh
     * header, the header views and the footer); false turns an app adapter position into one in this adapter.
     */
    public int getAdapterPosition(boolean isCallback, int position) {
        if (isCallback) {
            return isSpecial(position) ? -1 : position - offset();
        }
        return position + offset();
    }

    int getInnerItemCount() {
        return innerAdapter.getItemCount();
    }

    boolean isSpecial(int position) {
        return position < offset() || position >= offset() + innerAdapter.getItemCount();
    }

    private static boolean isSpecialType(int viewType) {
        return viewType >= TYPE_REFRESH_HEADER && viewType < TYPE_HEADER_BASE + 1000;
    }

    @Override
    public int getItemCount() {
        return offset() + innerAdapter.getItemCount() + (loadMoreEnabled ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        if (position == 0) {
            return TYPE_REFRESH_HEADER;
        }
        if (position < offset()) {
            return TYPE_HEADER_BASE + position - 1;
        }
        int inner = position - offset();
        if (inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemViewType(inner);
        }
        return TYPE_FOOTER;
    }

    @Override
    public long getItemId(int position) {
        int inner = position - offset();
        if (position >= offset() && inner < innerAdapter.getItemCount()) {
            return innerAdapter.getItemId(inner);
        }
        return RecyclerView.NO_ID;
    }

    @SuppressWarnings("unchecked")
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_REFRESH_HEADER) {
            return new SimpleHolder(detach(refreshHeader));
        }
        if (viewType == TYPE_FOOTER) {
            return new SimpleHolder(detach(loadingFooter));
        }
        if (viewType >= TYPE_HEADER_BASE && viewType - TYPE_HEADER_BASE < headerViews.size()) {
            return new SimpleHolder(detach(headerViews.get(viewType - TYPE_HEADER_BASE)));
        }
        return innerAdapter.onCreateViewHolder(parent, viewType);
    }

    private static View detach(View view) {
        ViewParent parent = view.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(view);
        }
        return view;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        onBindViewHolder(holder, position, new ArrayList<Object>());
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position, List<Object> payloads) {
        if (isSpecial(position)) {
            return;
        }
        int inner = position - offset();
        if (holder.itemView instanceof SwipeMenuLayout) {
            ((SwipeMenuLayout) holder.itemView).closeMenu();
        }
        if (payloads == null || payloads.isEmpty()) {
            innerAdapter.onBindViewHolder(holder, inner);
        } else {
            innerAdapter.onBindViewHolder(holder, inner, payloads);
        }
        if (onItemClickListener != null) {
            final View target = holder.itemView instanceof SwipeMenuLayout
                    ? ((SwipeMenuLayout) holder.itemView).getContentView() : holder.itemView;
            target.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int p = holder.getAdapterPosition() - offset();
                    if (onItemClickListener != null && p >= 0 && p < innerAdapter.getItemCount()) {
                        onItemClickListener.onItemClick(holder.itemView, p);
                    }
                }
            });
            target.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    int p = holder.getAdapterPosition() - offset();
                    if (onItemClickListener != null && p >= 0 && p < innerAdapter.getItemCount()) {
                        onItemClickListener.onItemLongClick(holder.itemView, p);
                    }
                    return true;
                }
            });
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        innerAdapter.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager grid = (GridLayoutManager) manager;
            final GridLayoutManager.SpanSizeLookup original = grid.getSpanSizeLookup();
            grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    if (isSpecial(position)) {
                        return grid.getSpanCount();
                    }
                    return original != null ? original.getSpanSize(position - offset()) : 1;
                }
            });
        }
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        super.onDetachedFromRecyclerView(recyclerView);
        innerAdapter.onDetachedFromRecyclerView(recyclerView);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if (isSpecialType(holder.getItemViewType())) {
            ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
            if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
            }
        } else {
            innerAdapter.onViewAttachedToWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if (!isSpecialType(holder.getItemViewType())) {
            innerAdapter.onViewDetachedFromWindow(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        if (!isSpecialType(holder.getItemViewType())) {
            innerAdapter.onViewRecycled(holder);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public boolean onFailedToRecycleView(RecyclerView.ViewHolder holder) {
        if (!isSpecialType(holder.getItemViewType())) {
            return innerAdapter.onFailedToRecycleView(holder);
        }
        return super.onFailedToRecycleView(holder);
    }

    private static final class SimpleHolder extends RecyclerView.ViewHolder {
        SimpleHolder(View itemView) {
            super(itemView);
        }
    }
}
