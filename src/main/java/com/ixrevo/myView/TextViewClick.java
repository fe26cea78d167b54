/*
 * Lowers the view's alpha while a touch is held and brings it back afterwards, keeping one
 * remembered rest alpha in step with outside setAlpha calls. onTouchEvent records that value on a
 * down and shows the dimmed value. setAlpha, while dimmed, replaces the rest value and dims it
 * again. An up, a cancel or disabling the view goes through restore, which puts the rest value
 * back once.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * TextView used as a button: while pressed (and clickable and enabled) it is drawn at 60 %
 * alpha, and returns to the alpha it had when the press ends or is cancelled.
 */
public class TextViewClick extends AppCompatTextView {

    private static final float PRESSED_ALPHA = 0.6f;
    private float restAlpha = 1f;
    /**
     * True from a dimming down until restore runs.
     */
    private boolean pressedDim;

    public TextViewClick(Context context) {
        super(context);
    }

    public TextViewClick(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TextViewClick(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && isClickable()) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    // A second down while dimmed would otherwise take the already lowered alpha as
                    // the rest value, and the view would never come back to full.
                    if (!pressedDim) {
                        restAlpha = getAlpha();
                        pressedDim = true;
                        // Calls super so the override below doesn't treat this as an outside
                        // change; a rest alpha of 0.8 shows as 0.48.
                        super.setAlpha(restAlpha * PRESSED_ALPHA);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    restore();
                    break;
                default:
                    break;
            }
        }
        // Touch handling still goes to super, so clicks fire whether or not dimming applies.
        return super.onTouchEvent(event);
    }

    @Override
    public void setAlpha(float alpha) {
        // During a press, setAlpha(0.5f) shows 0.3 and later restores to 0.5.
        if (pressedDim) {
            restAlpha = alpha;
            super.setAlpha(alpha * PRESSED_ALPHA);
        } else {
            super.setAlpha(alpha);
        }
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // While disabled, onTouchEvent skips its switch, so an up would never undo a dim started
        // before.
        if (!enabled) {
            restore();
        }
    }

    private void restore() {
        if (pressedDim) {
            pressedDim = false;
            super.setAlpha(restAlpha);
        }
    }
}
