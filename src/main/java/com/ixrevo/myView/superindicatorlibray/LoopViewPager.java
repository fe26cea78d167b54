/*
 * The looping runs on a main-looper handler. setLooperPic posts MSG_NEXT_PAGE after 3 s, and each
 * nextPage turns the page and posts the next message, so one message chain runs while looperPic
 * holds. Detaching drops the pending message but keeps the flag, and reattaching restarts the
 * chain. Swiping is gated by scrollable, while dispatchTouchEvent reports every event to the
 * listener either way.
 */
package com.ixrevo.myView.superindicatorlibray;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * Banner ViewPager that turns to the next page every 3 seconds while setLooperPic(true) (and
 * back to the first after the last). Every touch is reported to the OnDispatchTouchEventListener
 * first, so a caller can pause the looping under the finger. setScrollable(false) stops swiping.
 */
public class LoopViewPager extends ViewPager {

    public interface OnDispatchTouchEventListener {
        void onDispatchTouchEvent(MotionEvent ev);
    }

    /** Message of the loop handler that turns the page. */
    public static final int MSG_NEXT_PAGE = 1001;
    private static final long INTERVAL = 3000;

    private boolean looperPic;
    private boolean scrollable = true;
    private OnDispatchTouchEventListener dispatchTouchEventListener;
    /**
     * Exposed through getLoopHandler, so callers can post or remove MSG_NEXT_PAGE themselves.
     */
    private final Handler loopHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT_PAGE) {
                nextPage();
            }
        }
    };

    public LoopViewPager(Context context) {
        super(context);
    }

    public LoopViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Handler getLoopHandler() {
        return loopHandler;
    }

    /** Starts (true) or stops (false) the automatic page turning. */
    public void setLooperPic(boolean looperPic) {
        this.looperPic = looperPic;
        // Pending messages are cleared first, so repeated calls never run two chains at once.
        loopHandler.removeMessages(MSG_NEXT_PAGE);
        if (looperPic) {
            loopHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, INTERVAL);
        }
    }

    public boolean isLooperPic() {
        return looperPic;
    }

    public void setScrollable(boolean scrollable) {
        this.scrollable = scrollable;
    }

    public void setOnDispatchTouchEventListener(OnDispatchTouchEventListener listener) {
        this.dispatchTouchEventListener = listener;
    }

    private void nextPage() {
        // A message that arrives after looping was turned off, such as one posted through
        // getLoopHandler, ends the chain here.
        if (!looperPic) {
            return;
        }
        int count = getAdapter() == null ? 0 : getAdapter().getCount();
        if (count > 1) {
            int next = getCurrentItem() + 1;
            // Past the last page it jumps back to 0 without animation. E.g. with 4 pages and
            // current 3, next is 4, so the pager shows item 0.
            if (next >= count) {
                setCurrentItem(0, false);
            } else {
                setCurrentItem(next, true);
            }
        }
        // Rescheduled even with 0 or 1 page, so the turning starts by itself once the adapter has
        // more pages.
        loopHandler.removeMessages(MSG_NEXT_PAGE);
        loopHandler.sendEmptyMessageDelayed(MSG_NEXT_PAGE, INTERVAL);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (dispatchTouchEventListener != null) {
            dispatchTouchEventListener.onDispatchTouchEvent(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When not scrollable the pager neither intercepts its children's touches nor consumes its
        // own, so no swipe turns the page. Automatic turning still works because it calls
        // setCurrentItem.
        return scrollable && super.onTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return scrollable && super.onInterceptTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (looperPic) {
            // Restarts the chain that onDetachedFromWindow cut, with a fresh 3 s delay.
            setLooperPic(true);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        loopHandler.removeMessages(MSG_NEXT_PAGE);
        super.onDetachedFromWindow();
    }
}
