/*
 * Callback given a MyScrollview with its current (l, t) and previous (oldl, oldt) values.
 */
package com.ixrevo.myView;

public interface OnScrollChangedListener {
	void onScrollChanged(MyScrollview observableScrollView, int l, int t,
			int oldl, int oldt);
}
