// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.AppBarStateChangeListener): turns an
// AppBarLayout's offset changes into EXPANDED / COLLAPSED / IDLE state changes.
package com.github.jdsjlzx.recyclerview;

import com.google.android.material.appbar.AppBarLayout;

/**
 * Reports a state only when it differs from the last one, starting from IDLE, so repeated equal
 * offsets report nothing.
 */
public abstract class AppBarStateChangeListener implements AppBarLayout.OnOffsetChangedListener {

    public enum State {
        EXPANDED,
        COLLAPSED,
        IDLE
    }

    private State currentState = State.IDLE;

    @Override
    public final void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        State state;
        if (verticalOffset == 0) {
            state = State.EXPANDED;
        } else if (Math.abs(verticalOffset) >= appBarLayout.getTotalScrollRange()) {
            state = State.COLLAPSED;
        } else {
            state = State.IDLE;
        }
        if (state != currentState) {
            currentState = state;
            onStateChanged(appBarLayout, state);
        }
    }

    public abstract void onStateChanged(AppBarLayout appBarLayout, State state);
}
