/*
 * Wraps its first child in an inner ScrollView and makes one view stick to the top once scrolling
 * passes it. The constructor posts the wrapping step. setTopView posts a step that reads
 * contentView, so it relies on running after that step in the post queue. Each scroll change
 * reaches updateHoverPosition, which moves hoverView between its container and this FrameLayout
 * across hoverOffset. The inner view also tells the ScrollListener when the top or bottom edge is
 * reached.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ScrollView;

import com.landenix.framework.util.Handler_System;

public class HoveringScrollView extends FrameLayout {

	/**
	 * When true, the floating hoverView gets a top padding of Handler_System.getBarHeight(), which
	 * is cleared when it goes back.
	 */
	boolean fullScreen = false;

	public void setFullScreen(boolean fullScreen){
		this.fullScreen = fullScreen;
	}

	@SuppressLint("ViewConstructor")
	private static class SelfScrollView extends ScrollView {
		private int downX;
		private int downY;
		private int mTouchSlop;

		/**
		 * Starts true, since scrolling begins at the top. These flags change only in
		 * onOverScrolled.
		 */
		public boolean isScrolledToTop = true;
		public boolean isScrolledToBottom = false;
		private HoveringScrollView mScrollView;

		public SelfScrollView(Context context, HoveringScrollView mScrollView) {
			super(context);
			ViewConfiguration configuration = ViewConfiguration.get(context);
			mTouchSlop = configuration.getScaledTouchSlop();
			this.mScrollView = mScrollView;
			setFillViewport(true);
		}

		/**
		 * The two flags are never both true, so at most one callback fires per call.
		 */
		private void notifyScrollChangedListeners() {
			ScrollListener scrollListener = mScrollView.scrollListener;
			if (isScrolledToTop) {
				if (scrollListener != null) {
					scrollListener.onScrolledToTop();
				}
			} else if (isScrolledToBottom) {
				if (scrollListener != null) {
					scrollListener.onScrolledToBottom();
				}
			}
		}

		public boolean isScrolledToBottom() {
			return isScrolledToBottom;
		}

		public boolean isScrolledToTop() {
			return isScrolledToTop;
		}

		@Override
		public boolean onInterceptTouchEvent(MotionEvent ev) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN: {
					downX = (int) ev.getRawX();
					downY = (int) ev.getRawY();
					break;
				}
				case MotionEvent.ACTION_MOVE: {
					int moveY = (int) ev.getRawY();
					if (Math.abs(moveY - downY) > mTouchSlop) {
						if (moveY > downY) {
							if (!isScrolledToTop) {
								return true;
							}
						} else if (!isScrolledToBottom) {
							return true;
						}
					}
					break;
				}
				default:
					break;
			}
			return super.onInterceptTouchEvent(ev);
		}

		@Override
		protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
			super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
			// At scrollY 0 only the top can be clamped, and at any other offset a clamp means the
			// bottom.
			if (scrollY == 0) {
				isScrolledToTop = clampedY;
				isScrolledToBottom = false;
			} else {
				isScrolledToTop = false;
				isScrolledToBottom = clampedY;
			}
			notifyScrollChangedListeners();
		}

		@Override
		protected void onScrollChanged(int l, int t, int oldl, int oldt) {
			super.onScrollChanged(l, t, oldl, oldt);
			// Each new vertical offset t is passed up to decide where hoverView belongs.
			mScrollView.updateHoverPosition(t);
		}
	}

	public interface ScrollListener {
		void onScrolledToTop();
		void onScrolledToBottom();
	}

	private ViewGroup contentView;
	private View hoverView;
	private int hoverOffset;
	private ViewGroup topContainer;
	/**
	 * Held by this view alone, so it goes with the screen that set it.
	 */
	private ScrollListener scrollListener;

	public HoveringScrollView(Context context, AttributeSet attrs) {
		this(context,attrs,0);
	}

	public HoveringScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		wrapChildInScrollView();
	}

	public void wrapChildInScrollView() {

		post(new Runnable() {
			@Override
			public void run() {
				// 得到contentView
				contentView = (ViewGroup) getChildAt(0);
				// 从根布局中移除这个view
				removeAllViews();
				// 生成一个ScrollView
				ScrollView scrollView = new SelfScrollView(getContext(), HoveringScrollView.this);
				// 用包着的contentView填充这个ScrollView布局
				if (contentView != null) {
					scrollView.addView(contentView);
				}
				// 将scrollview添加到原始的空间位置
				addView(scrollView);
			}
		});
	}

	public void updateHoverPosition(final int scrollY) {
		// The move is posted, so it runs on the UI thread after the scroll callback returns.
		post(new Runnable() {
			@Override
			public void run() {
				// Nothing moves until setTopView has found the container.
				if (topContainer == null) return;
				// The parent checks make repeated calls on the same side of hoverOffset do
				// nothing.
				if(scrollY >= hoverOffset && hoverView.getParent() == topContainer) {
					topContainer.removeView(hoverView);
					if(fullScreen){
						hoverView.setPadding(0,Handler_System.getBarHeight(),0,0);
					}
					// Added last, it draws above the scroll view at this frame's top.
					addView(hoverView);
				} else if(scrollY < hoverOffset && hoverView.getParent () == HoveringScrollView.this) {
					if(fullScreen){
						hoverView.setPadding(0,0,0,0);
					}
					removeView(hoverView);
					topContainer.addView(hoverView);
				}
			}
		});
	}

	public void setScanScrollChangedListener(ScrollListener l) {
		scrollListener = l;
	}

	public void setTopView(final int topContainerId) {
		post(new Runnable() {
			@Override
			public void run() {
				// Searched inside the wrapped content.
				topContainer = contentView.findViewById(topContainerId);
				if (topContainer == null) return;
				int topHeight = topContainer.getChildAt(0).getMeasuredHeight();
				ViewGroup.LayoutParams params = topContainer.getLayoutParams();
				// The container keeps its child's height, so it still holds that space while
				// hoverView floats.
				params.height = topHeight;
				topContainer.setLayoutParams(params);
				// This top is compared directly with the inner scroll offset.
				hoverOffset = topContainer.getTop();
				hoverView = topContainer.getChildAt(0);
			}
		});
	}
}
