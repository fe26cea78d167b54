package com.scwang.smartrefresh.layout.b;

import com.scwang.smartrefresh.layout.a.g;

/**
 * The first four methods take a header and the last four a footer, each with its height and
 * maximum drag height.
 */
public interface c_2 extends e, f {

    void a(g header, int headerHeight, int maxDragHeight);

    void h(g header, boolean success);

    void i(g header, int headerHeight, int maxDragHeight);

    void j(g header, boolean isDragging, float percent, int offset, int headerHeight, int maxDragHeight);

    void d(com.scwang.smartrefresh.layout.a.f footer, int footerHeight, int maxDragHeight);

    void e(com.scwang.smartrefresh.layout.a.f footer, boolean success);

    void g(com.scwang.smartrefresh.layout.a.f footer, int footerHeight, int maxDragHeight);

    void b(com.scwang.smartrefresh.layout.a.f footer, boolean isDragging, float percent, int offset, int footerHeight, int maxDragHeight);
}
