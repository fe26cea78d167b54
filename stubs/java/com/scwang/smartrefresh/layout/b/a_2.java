// Stand-in for SmartRefreshLayout 1.1 (obfuscated com.scwang.smartrefresh.layout.b.a_2, the listener the
// design helper c.a_2 calls): whether CoordinatorLayout content is at its top (may refresh) and at its
// bottom (may load more), from its AppBarLayout's offset.
package com.scwang.smartrefresh.layout.b;

public interface a_2 {
    void h(boolean enableRefresh, boolean enableLoadMore);
}
