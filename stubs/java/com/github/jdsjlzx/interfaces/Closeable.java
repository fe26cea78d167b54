// Stand-in for LRecyclerView (com.github.jdsjlzx.interfaces.Closeable): a row whose swipe menu can be
// closed.
package com.github.jdsjlzx.interfaces;

public interface Closeable {
    void smoothCloseMenu();
}
