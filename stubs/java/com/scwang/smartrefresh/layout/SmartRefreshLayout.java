// Stand-in for SmartRefreshLayout 1.1 (com.scwang.smartrefresh.layout.SmartRefreshLayout): holds a content
// view and a RefreshHeader (one from the layout file, else a plain spinner header). Pulling down while
// the content is at its top moves the content and reveals the header; released past the header's
// height it refreshes (OnRefreshListener) until finishRefresh(). CoordinatorLayout content is followed
// through its AppBarLayouts (design helper c.a_2).
package com.scwang.smartrefresh.layout;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.api.RefreshKernel;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.constant.RefreshState;
import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.internal.ProgressDrawable;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.scwang.smartrefresh.layout.util.DensityUtil;

public class SmartRefreshLayout extends ViewGroup implements RefreshLayout {

    private static final float DRAG_RATE = 0.5f;

    private RefreshHeader header;
    private RefreshFooter footer;
    private View content;
    private OnRefreshListener onRefreshListener;
    private OnLoadMoreListener onLoadMoreListener;
    private boolean enableLoadMore;
    private boolean enableAutoLoadMore = true;
    private boolean loadingMore;
    private float loadMoreDownY;
    private boolean enableRefresh = true;
    private boolean enableNestedScroll = true;
    private boolean coordinatorCanRefresh = true;
    private boolean headerInitialized;
    private RefreshState state = RefreshState.None;
    private int spinner;
    private int headerHeight;
    private final int touchSlop;
    private float downY;
    private float lastY;
    private boolean dragging;
    private ValueAnimator animator;

    private final RefreshKernel kernel = new RefreshKernel() {
        @Override
        public RefreshLayout getRefreshLayout() {
            return SmartRefreshLayout.this;
        }
    };

    public SmartRefreshLayout(Context context) {
        this(context, null);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmartRefreshLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = DensityUtil.dp2px(60);
        setClipToPadding(false);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        findParts();
    }

    private void findParts() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof RefreshHeader && header == null) {
                header = (RefreshHeader) child;
            } else if (child instanceof RefreshFooter && footer == null) {
                footer = (RefreshFooter) child;
            } else if (content == null) {
                content = child;
            }
        }
        if (header == null) {
            // When the layout file gives no header, this stub adds a plain turning spinner. The
            // library instead falls back to its default header creator, a BezierRadarHeader unless
            // one is set.
            header = new SpinnerHeader(getContext());
            addView(header.getView(), 0, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        }
        if (content != null) {
            com.scwang.smartrefresh.layout.c.a_2.a(content, kernel, new com.scwang.smartrefresh.layout.b.a_2() {
                @Override
                public void h(boolean enableRefresh, boolean enableLoadMore) {
                    coordinatorCanRefresh = enableRefresh;
                }
            });
        }
    }

    @Override
    public void onViewAdded(View child) {
        super.onViewAdded(child);
        if (content == null && !(child instanceof RefreshHeader) && !(child instanceof RefreshFooter) && header != null) {
            content = child;
        }
    }

    // ---- RefreshLayout ----

    @Override
    public ViewGroup getLayout() {
        return this;
    }

    @Override
    public RefreshState getState() {
        return state;
    }

    @Override
    public SmartRefreshLayout setEnableRefresh(boolean enabled) {
        this.enableRefresh = enabled;
        return this;
    }

    @Override
    public SmartRefreshLayout setEnableNestedScroll(boolean enabled) {
        // The flag is only stored and reported by isEnableNestedScroll. This stub does no nested
        // scrolling, whereas the library passes the value on to setNestedScrollingEnabled.
        this.enableNestedScroll = enabled;
        return this;
    }

    public boolean isEnableNestedScroll() {
        return enableNestedScroll;
    }

    @Override
    public SmartRefreshLayout setOnRefreshListener(OnRefreshListener listener) {
        this.onRefreshListener = listener;
        return this;
    }

    public SmartRefreshLayout setEnableLoadMore(boolean enabled) {
        this.enableLoadMore = enabled;
        return this;
    }

    /** Whether reaching the end of the content while scrolling up loads more by itself. */
    public SmartRefreshLayout setEnableAutoLoadMore(boolean enabled) {
        this.enableAutoLoadMore = enabled;
        return this;
    }

    public SmartRefreshLayout setOnLoadMoreListener(OnLoadMoreListener listener) {
        // Here only setEnableLoadMore turns loading more on. In the library, setting a load-more
        // listener also enables loading more unless it was set by hand.
        this.onLoadMoreListener = listener;
        return this;
    }

    /** Ends the load started by a pull up at the end of the content. */
    public SmartRefreshLayout finishLoadMore() {
        // This only clears the flag so that the next pull up can load again. Unlike the library,
        // no footer is shown, animated or given a finish state, because applySpinner always skips
        // the footer and it stays laid out below the bottom edge.
        loadingMore = false;
        return this;
    }

    /** Starts a refresh as a release past the header would. */
    public boolean autoRefresh() {
        if (state != RefreshState.None || !enableRefresh) {
            return false;
        }
        startRefresh();
        return true;
    }

    @Override
    public SmartRefreshLayout finishRefresh() {
        return finishRefresh(true);
    }

    @Override
    public SmartRefreshLayout finishRefresh(boolean success) {
        if (state != RefreshState.Refreshing && state != RefreshState.RefreshReleased) {
            return this;
        }
        int delay = header != null ? header.onFinish(this, success) : 0;
        setState(RefreshState.RefreshFinish);
        postDelayed(new Runnable() {
            @Override
            public void run() {
                animateSpinner(0, RefreshState.None);
            }
        }, Math.max(0, delay));
        return this;
    }

    // ---- layout ----

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            LayoutParams lp = child.getLayoutParams();
            if (header != null && child == header.getView()) {
                int hs = lp.height > 0 ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                child.measure(getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(), lp.width), hs);
                if (child.getMeasuredHeight() > 0) {
                    headerHeight = child.getMeasuredHeight();
                }
            } else {
                measureChild(child, widthMeasureSpec, heightMeasureSpec);
                if (child == content) {
                    height = Math.max(height, child.getMeasuredHeight());
                }
            }
        }
        if (!headerInitialized && header != null) {
            headerInitialized = true;
            header.onInitialized(kernel, headerHeight, maxDrag());
        }
        int mode = MeasureSpec.getMode(heightMeasureSpec);
        int measuredHeight = mode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
                : height + getPaddingTop() + getPaddingBottom();
        if (mode == MeasureSpec.AT_MOST) {
            measuredHeight = Math.min(measuredHeight, MeasureSpec.getSize(heightMeasureSpec));
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), measuredHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int left = getPaddingLeft();
        int top = getPaddingTop();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child.getVisibility() == GONE) {
                continue;
            }
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            if (header != null && child == header.getView()) {
                child.layout(left, top - h, left + w, top);
            } else if (footer != null && child == footer.getView()) {
                int bottom = getHeight() - getPaddingBottom();
                child.layout(left, bottom, left + w, bottom + h);
            } else {
                child.layout(left, top, left + w, top + h);
            }
        }
        applySpinner();
    }

    private int maxDrag() {
        return (int) (headerHeight * 2.5f);
    }

    private void applySpinner() {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (footer != null && child == footer.getView()) {
                continue;
            }
            child.setTranslationY(spinner);
        }
    }

    private void moveSpinner(int offset, boolean isDragging) {
        spinner = Math.max(0, Math.min(offset, maxDrag()));
        applySpinner();
        if (header != null) {
            header.onMoving(isDragging, headerHeight == 0 ? 0 : spinner * 1f / headerHeight, spinner, headerHeight, maxDrag());
        }
    }

    private void setState(RefreshState newState) {
        RefreshState old = state;
        if (old == newState) {
            return;
        }
        state = newState;
        if (header != null) {
            header.onStateChanged(this, old, newState);
        }
    }

    private void animateSpinner(int to, final RefreshState endState) {
        if (animator != null) {
            animator.cancel();
        }
        animator = ValueAnimator.ofInt(spinner, to);
        animator.setDuration(250);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                moveSpinner((Integer) animation.getAnimatedValue(), false);
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                if (endState != null) {
                    setState(endState);
                }
            }
        });
        animator.start();
    }

    private void startRefresh() {
        setState(RefreshState.RefreshReleased);
        if (header != null) {
            header.onReleased(this, headerHeight, maxDrag());
            header.onStartAnimator(this, headerHeight, maxDrag());
        }
        animateSpinner(headerHeight, null);
        setState(RefreshState.Refreshing);
        if (onRefreshListener != null) {
            onRefreshListener.onRefresh(this);
        }
    }

    // ---- touch ----

    /** Seen before the content takes the gesture, so a content that scrolls still reports pull ups. */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            loadMoreDownY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_MOVE) {
            checkLoadMore(ev.getY() - loadMoreDownY);
        }
        return super.dispatchTouchEvent(ev);
    }

    /** A pull up (or, with auto load more, a scroll) at the end of the content loads more once. */
    private void checkLoadMore(float dy) {
        if (!enableLoadMore || loadingMore || onLoadMoreListener == null || content == null
                || state != RefreshState.None || content.canScrollVertically(1)) {
            return;
        }
        if (dy < -touchSlop || (enableAutoLoadMore && dy < 0)) {
            loadingMore = true;
            onLoadMoreListener.onLoadMore(this);
        }
    }

    private boolean canPull() {
        if (!enableRefresh || !isEnabled() || content == null) {
            return false;
        }
        if (state != RefreshState.None && state != RefreshState.PullDownToRefresh
                && state != RefreshState.ReleaseToRefresh) {
            return false;
        }
        return coordinatorCanRefresh && !content.canScrollVertically(-1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dy = ev.getY() - downY;
                if (!dragging && dy > touchSlop && canPull()) {
                    dragging = true;
                    lastY = ev.getY();
                }
                break;
            default:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downY = lastY = ev.getY();
                return canPull();
            case MotionEvent.ACTION_MOVE:
                if (!dragging) {
                    if (ev.getY() - downY > touchSlop && canPull()) {
                        dragging = true;
                        lastY = ev.getY();
                    }
                    return dragging;
                }
                int offset = (int) ((ev.getY() - downY) * DRAG_RATE);
                moveSpinner(offset, true);
                setState(spinner >= headerHeight ? RefreshState.ReleaseToRefresh
                        : spinner > 0 ? RefreshState.PullDownToRefresh : RefreshState.None);
                lastY = ev.getY();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    dragging = false;
                    if (state == RefreshState.ReleaseToRefresh && ev.getActionMasked() == MotionEvent.ACTION_UP) {
                        startRefresh();
                    } else {
                        if (state == RefreshState.PullDownToRefresh) {
                            setState(RefreshState.PullDownCanceled);
                        }
                        animateSpinner(0, RefreshState.None);
                    }
                    return true;
                }
                return false;
            default:
                return dragging;
        }
    }

    /** The header used when the layout file gives none: a turning spinner. */
    private static final class SpinnerHeader extends LinearLayout implements RefreshHeader {

        private final ProgressDrawable drawable = new ProgressDrawable();

        SpinnerHeader(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            ImageView image = new ImageView(context);
            image.setImageDrawable(drawable);
            int size = DensityUtil.dp2px(20);
            addView(image, new LinearLayout.LayoutParams(size, size));
        }

        @Override
        public View getView() {
            return this;
        }

        @Override
        public SpinnerStyle getSpinnerStyle() {
            return SpinnerStyle.Translate;
        }

        @Override
        public void setPrimaryColors(int... colors) {
            if (colors.length > 1) {
                drawable.setColor(colors[1]);
            }
        }

        @Override
        public void onInitialized(RefreshKernel kernel, int height, int maxDragHeight) {
        }

        @Override
        public void onMoving(boolean isDragging, float percent, int offset, int height, int maxDragHeight) {
        }

        @Override
        public void onReleased(RefreshLayout refreshLayout, int height, int maxDragHeight) {
        }

        @Override
        public void onStartAnimator(RefreshLayout refreshLayout, int height, int maxDragHeight) {
            drawable.start();
        }

        @Override
        public int onFinish(RefreshLayout refreshLayout, boolean success) {
            drawable.stop();
            return 0;
        }

        @Override
        public void onHorizontalDrag(float percentX, int offsetX, int offsetMax) {
        }

        @Override
        public boolean isSupportHorizontalDrag() {
            return false;
        }

        @Override
        public void onStateChanged(RefreshLayout refreshLayout, RefreshState oldState, RefreshState newState) {
        }
    }
}
