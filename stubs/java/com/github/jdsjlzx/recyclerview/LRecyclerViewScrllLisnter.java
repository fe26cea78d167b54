// Stand-in for LRecyclerView (com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter): an
// LScrollListener whose callbacks all do nothing until overridden.
package com.github.jdsjlzx.recyclerview;

public abstract class LRecyclerViewScrllLisnter implements LRecyclerView.LScrollListener {

    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onScrollUp() {
    }

    @Override
    public void onScrollDown() {
    }

    @Override
    public void onScrolled(int distanceX, int distanceY) {
    }

    @Override
    public void onScrollStateChanged(int state) {
    }
}
