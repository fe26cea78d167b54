/*
 * Keeps a sheet hidden (GONE) until it is asked to appear, and keeps it in the layout after it
 * closes. The showing flag is switched at the start of show() and hide(), before any animation
 * runs. So a repeated call in the same direction is ignored even while the fade or slide is still
 * moving. Visibility and the listener change only when the closing animation ends.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * Bottom sheet inside a layout: a dimming mask over the whole area and a panel (the layout given
 * to setLayoutResId) along the bottom. show() fades the mask in and slides the panel up; hide()
 * slides it down, hides the view and then tells the OnHideListener.
 */
public class BottomView extends FrameLayout {

    public interface OnHideListener {
        void onHide(BottomView view);
    }

    /**
     * Length in milliseconds of each fade and slide, and of the delay hide() uses when there is no
     * panel.
     */
    private static final long DURATION = 250;

    private final View viewMask;
    private View panel;
    private boolean showing;
    private OnHideListener onHideListener;

    public BottomView(Context context) {
        this(context, null);
    }

    public BottomView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BottomView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        viewMask = new View(context);
        // Half-transparent black. Because the mask is clickable, it takes touches so they do not
        // reach views under the sheet. It has no click listener, so tapping it does not hide the
        // sheet.
        viewMask.setBackgroundColor(0x80000000);
        viewMask.setClickable(true);
        addView(viewMask, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The mask is added first, so a panel added later is drawn above it.
        setVisibility(GONE);
    }

    /** Inflates layoutResId as the panel, replacing any earlier panel. */
    public void setLayoutResId(int layoutResId) {
        if (panel != null) {
            removeView(panel);
        }
        // The panel is inflated against this view but not attached. It is then added below with
        // its own params, which anchor it to the bottom.
        panel = LayoutInflater.from(getContext()).inflate(layoutResId, this, false);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM);
        // Clickable so that taps on the panel's empty areas stop at the panel instead of falling
        // through to the mask.
        panel.setClickable(true);
        addView(panel, lp);
    }

    public View getViewMask() {
        return viewMask;
    }

    public View getPanel() {
        return panel;
    }

    public void setOnHideListener(OnHideListener listener) {
        this.onHideListener = listener;
    }

    public boolean isShowing() {
        return showing;
    }

    public void show() {
        if (showing) {
            return;
        }
        // Set before animating, so a second show() during the fade-in returns early.
        showing = true;
        setVisibility(VISIBLE);
        viewMask.setAlpha(0f);
        viewMask.animate().alpha(1f).setDuration(DURATION).start();
        if (panel != null) {
            // Posted because a panel that has just become visible may not be measured yet. If its
            // height is still 0, the sheet's own height is used as the start offset, so the panel
            // begins below the bottom edge.
            panel.post(() -> {
                panel.setTranslationY(panel.getHeight() > 0 ? panel.getHeight() : getHeight());
                panel.animate().translationY(0).setDuration(DURATION).start();
            });
        }
    }

    public void hide() {
        if (!showing) {
            return;
        }
        // Cleared at once, so isShowing() reports false for the whole slide-down.
        showing = false;
        viewMask.animate().alpha(0f).setDuration(DURATION).start();
        Runnable end = () -> {
            setVisibility(GONE);
            if (onHideListener != null) {
                onHideListener.onHide(this);
            }
        };
        if (panel != null) {
            // Going GONE and notifying the listener wait for the slide to finish, so the panel is
            // seen leaving. Without a panel, the same runnable runs after DURATION instead.
            panel.animate().translationY(panel.getHeight()).setDuration(DURATION).withEndAction(end).start();
        } else {
            postDelayed(end, DURATION);
        }
    }
}
