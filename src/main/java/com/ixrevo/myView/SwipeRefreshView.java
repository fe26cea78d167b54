/*
 * Tracks each gesture from its DOWN event. Once a move exceeds the touch slop and is wider than it
 * is tall, the gesture is marked horizontal. It is then never intercepted until UP or CANCEL;
 * every other event is left to SwipeRefreshLayout's own decision.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewConfiguration;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

/**
 * SwipeRefreshLayout that starts a pull only for a mainly vertical drag, so horizontal swipes
 * (banners, horizontal lists) inside it are left to its children.
 */
public class SwipeRefreshView extends SwipeRefreshLayout {

    private final int touchSlop;
    private float startX;
    private float startY;
    /**
     * Per-gesture flag, cleared on DOWN, UP and CANCEL.
     */
    private boolean horizontalDrag;

    public SwipeRefreshView(Context context) {
        this(context, null);
    }

    public SwipeRefreshView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getX();
                startY = ev.getY();
                horizontalDrag = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (horizontalDrag) {
                    // Returns without calling super, so the refresh layout does not see the rest
                    // of this gesture's moves.
                    return false;
                }
                float dx = Math.abs(ev.getX() - startX);
                float dy = Math.abs(ev.getY() - startY);
                // With a slop of 24, moving 30 across and 10 down marks the gesture horizontal.
                // Moving 20 across stays below the slop, and a mainly vertical drag never sets the
                // flag.
                if (dx > touchSlop && dx > dy) {
                    horizontalDrag = true;
                    return false;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                horizontalDrag = false;
                break;
            default:
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }
}
