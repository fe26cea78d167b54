// Stand-in for SmartRefreshLayout 1.1 (obfuscated multi-purpose listener com.scwang.smartrefresh.layout.b.c_2,
// kept from the tree): refresh and load-more callbacks plus the header's and footer's movements.
package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.api.RefreshFooter;
import com.scwang.smartrefresh.layout.api.RefreshHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

/**
 * The first four methods take a header and the last four a footer, each with its height and
 * maximum drag height.
 */
public interface c_2 extends OnRefreshListener, OnLoadMoreListener {

    void a(RefreshHeader header, int headerHeight, int maxDragHeight);

    void h(RefreshHeader header, boolean success);

    void i(RefreshHeader header, int headerHeight, int maxDragHeight);

    void j(RefreshHeader header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void d(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void e(RefreshFooter footer, boolean success);

    void g(RefreshFooter footer, int footerHeight, int maxDragHeight);

    void b(RefreshFooter footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
}
