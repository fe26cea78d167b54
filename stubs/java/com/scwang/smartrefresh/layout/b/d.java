// Stand-in for SmartRefreshLayout 1.1 (obfuscated listener com.scwang.smartrefresh.layout.b.d, kept from
// the tree): told the state a SmartRefreshLayout leaves.
package com.scwang.smartrefresh.layout.b;

import androidx.annotation.NonNull;

import com.scwang.smartrefresh.layout.constant.RefreshState;

public interface d {

    /**
     * Only the state being left is passed to this callback.
     */
    void f(@NonNull RefreshState oldState);

}
