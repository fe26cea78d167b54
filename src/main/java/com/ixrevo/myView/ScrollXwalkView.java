/*
 * Decides, per touch event, whether the view two levels up may intercept the gesture, so a
 * vertical scroll here hands over to the outer container once the content reaches its top or
 * bottom. onOverScrolled records whether the last vertical scroll was clamped and onTouchEvent
 * reads that flag.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.core.view.MotionEventCompat;

public class ScrollXwalkView extends BaseEditXwalkView {
    private boolean overScrollClamped = false;

    public ScrollXwalkView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }



    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);

        overScrollClamped = clampedY;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (MotionEventCompat.getPointerCount(event) == 1) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // A new gesture starts unclamped and claims the touch stream; this needs at
                    // least two ancestors.
                    overScrollClamped = false;
                    getParent().getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                case MotionEvent.ACTION_MOVE:
                    // Let the parent intercept once the content has hit its vertical scroll edge
                    getParent().getParent().requestDisallowInterceptTouchEvent(!overScrollClamped);
                    break;
                default:
                    // Up, cancel and any other action release the claim.
                    getParent().getParent().requestDisallowInterceptTouchEvent(false);
                    break;
            }
        }
        else {
            // With two or more fingers the gesture stays here whatever the scroll edge.
            getParent().getParent().requestDisallowInterceptTouchEvent(true);
        }

        return super.onTouchEvent(event);
    }
}
