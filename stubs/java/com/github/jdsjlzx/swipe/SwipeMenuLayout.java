// Stand-in for LRecyclerView (com.github.jdsjlzx.swipe.SwipeMenuLayout): a row holding the content view
// with its left and right swipe menus beside it; a horizontal drag slides the content and opens a menu,
// a button click goes to the LRecyclerView's OnSwipeMenuItemClickListener.
package com.github.jdsjlzx.swipe;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.OverScroller;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;

import java.util.List;

public class SwipeMenuLayout extends ViewGroup implements Closeable {

    private final View contentView;
    private final LinearLayout leftMenuView;
    private final LinearLayout rightMenuView;
    private final OverScroller scroller;
    private final int touchSlop;
    private float downX;
    private float downY;
    private float lastX;
    private boolean dragging;

    public SwipeMenuLayout(Context context, View contentView, SwipeMenu leftMenu, SwipeMenu rightMenu) {
        super(context);
        this.contentView = contentView;
        this.scroller = new OverScroller(context);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        ViewGroup.LayoutParams contentParams = contentView.getLayoutParams();
        int contentHeight = contentParams != null ? contentParams.height : LayoutParams.WRAP_CONTENT;
        RecyclerView.LayoutParams rowParams = contentParams instanceof MarginLayoutParams
                ? new RecyclerView.LayoutParams((MarginLayoutParams) contentParams)
                : new RecyclerView.LayoutParams(LayoutParams.MATCH_PARENT, contentHeight);
        setLayoutParams(rowParams);
        addView(contentView, new LayoutParams(LayoutParams.MATCH_PARENT, contentHeight));
        leftMenuView = buildMenu(context, leftMenu);
        rightMenuView = buildMenu(context, rightMenu);
        addView(leftMenuView);
        addView(rightMenuView);
    }

    private LinearLayout buildMenu(Context context, final SwipeMenu menu) {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.HORIZONTAL);
        layout.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
        List<SwipeMenuItem> items = menu.getMenuItems();
        for (int i = 0; i < items.size(); i++) {
            SwipeMenuItem item = items.get(i);
            LinearLayout button = new LinearLayout(context);
            button.setOrientation(LinearLayout.VERTICAL);
            button.setGravity(Gravity.CENTER);
            if (item.background != null) {
                button.setBackground(item.background);
            }
            LinearLayout.LayoutParams params = item.linearLayoutParam != null
                    ? item.linearLayoutParam : new LinearLayout.LayoutParams(item.width, item.height);
            button.setLayoutParams(params);
            if (item.image != null) {
                ImageView image = new ImageView(context);
                image.setImageDrawable(item.image);
                button.addView(image);
            }
            if (item.text != null && !item.text.isEmpty()) {
                TextView text = new TextView(context);
                text.setText(item.text);
                text.setGravity(Gravity.CENTER);
                text.setTextColor(item.textColor);
                if (item.textSize > 0) {
                    text.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
                }
                button.addView(text);
            }
            final int menuPosition = i;
            button.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuClick(menuPosition, menu.getDirection());
                }
            });
            layout.addView(button);
        }
        return layout;
    }

    private void onMenuClick(int menuPosition, int direction) {
        ViewParent parent = getParent();
        if (!(parent instanceof LRecyclerView)) {
            return;
        }
        LRecyclerView recyclerView = (LRecyclerView) parent;
        OnSwipeMenuItemClickListener listener = recyclerView.getSwipeMenuItemClickListener();
        if (listener != null) {
            listener.onItemClick(this, recyclerView.getWrappedPosition(this), menuPosition, direction);
        }
    }

    public View getContentView() {
        return contentView;
    }

    public boolean isMenuOpen() {
        return getScrollX() != 0;
    }

    @Override
    public void smoothCloseMenu() {
        smoothScrollTo(0);
    }

    /** Closes at once, without animation (used when the row is rebound). */
    public void closeMenu() {
        scroller.forceFinished(true);
        scrollTo(0, 0);
    }

    private void smoothScrollTo(int x) {
        scroller.forceFinished(true);
        scroller.startScroll(getScrollX(), 0, x - getScrollX(), 0, 250);
        postInvalidateOnAnimation();
    }

    @Override
    public void computeScroll() {
        if (scroller.computeScrollOffset()) {
            scrollTo(scroller.getCurrX(), 0);
            postInvalidateOnAnimation();
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        measureChild(contentView, widthMeasureSpec, heightMeasureSpec);
        int width = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                ? contentView.getMeasuredWidth() : MeasureSpec.getSize(widthMeasureSpec);
        int height = contentView.getMeasuredHeight();
        int menuHeight = MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY);
        int menuWidth = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        leftMenuView.measure(menuWidth, menuHeight);
        rightMenuView.measure(menuWidth, menuHeight);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        int height = b - t;
        contentView.layout(0, 0, width, height);
        leftMenuView.layout(-leftMenuView.getMeasuredWidth(), 0, 0, height);
        rightMenuView.layout(width, 0, width + rightMenuView.getMeasuredWidth(), height);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                dragging = false;
                if (!scroller.isFinished()) {
                    scroller.forceFinished(true);
                }
                ViewParent parent = getParent();
                if (parent instanceof LRecyclerView) {
                    ((LRecyclerView) parent).onSwipeRowTouched(this);
                }
                return false;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                if (hasMenus() && Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    dragging = true;
                    lastX = ev.getX();
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    return true;
                }
                return false;
            case MotionEvent.ACTION_UP:
                if (isMenuOpen() && ev.getX() < getWidth() - getScrollX() && ev.getX() > -getScrollX()) {
                    // a tap on the slid content closes the menu
                    smoothCloseMenu();
                    return true;
                }
                return false;
            default:
                return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = ev.getY();
                return hasMenus();
            case MotionEvent.ACTION_MOVE:
                if (!dragging && Math.abs(ev.getX() - downX) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging) {
                    int x = getScrollX() + (int) (lastX - ev.getX());
                    scrollTo(clamp(x), 0);
                }
                lastX = ev.getX();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (dragging) {
                    settle();
                }
                dragging = false;
                return true;
            default:
                return true;
        }
    }

    private boolean hasMenus() {
        return leftMenuView.getChildCount() > 0 || rightMenuView.getChildCount() > 0;
    }

    private int clamp(int x) {
        int max = rightMenuView.getMeasuredWidth();
        int min = -leftMenuView.getMeasuredWidth();
        return Math.max(min, Math.min(max, x));
    }

    /**
     * Only the drag distance decides here: past half a menu's width the menu opens, otherwise the
     * row closes. The library's SwipeMenuLayout also opens or closes on a fling's velocity.
     */
    private void settle() {
        int x = getScrollX();
        int right = rightMenuView.getMeasuredWidth();
        int left = leftMenuView.getMeasuredWidth();
        if (x > 0 && x > right / 2) {
            smoothScrollTo(right);
        } else if (x < 0 && -x > left / 2) {
            smoothScrollTo(-left);
        } else {
            smoothScrollTo(0);
        }
    }
}
