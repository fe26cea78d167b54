/*
 * Stubs AppBarStateChangeListener with a no-op onStateChanged, so every app bar state change is
 * ignored.
 */
package com.ixrevo.activity

import com.github.jdsjlzx.recyclerview.AppBarStateChangeListener
import com.google.android.material.appbar.AppBarLayout

class AppBarStateListener: AppBarStateChangeListener() {
    override fun onStateChanged(appBarLayout: AppBarLayout?, state: State) = Unit
}
