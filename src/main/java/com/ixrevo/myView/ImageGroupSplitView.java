/*
 * Lays out picture slots described by a LocalStyle inside an AbsoluteLayout and lets the user
 * long-press one slot and drag a floating copy onto another to swap their pictures. Each slot's
 * picture is loaded with Picasso from a cached file when one exists, otherwise from the url
 * itself. setGroupData is the entry point. In non-self mode it fits the style into the view and
 * scales every slot, while in self mode it places slots at the style's raw coordinates.
 * onInterceptTouchEvent records each press and picks the slot under it, the long-click listener
 * starts a drag, and onTouchEvent moves, drops or cancels it. imagePositions, imageViews and
 * imageRects share one order, so a single index addresses a slot in all three, and per-slot state
 * Bundles are saved and restored by that same index.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Parcelable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.SdCardUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.ImageGroup;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;
import com.ixrevo.myView.anim.SelectionAnimator;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ImageGroupSplitView extends AbsoluteLayout {
	/**
	 * Factor from style units to view pixels, set by updateFrameLayout; it stays 1 until that
	 * runs.
	 */
	double scale = 1;
	/**
	 * Margins that centre the scaled style inside this view, added to every scaled slot position.
	 */
	double offsetX;
	double offsetY;
	double secondaryScale = 1;
	ImageGroup imageGroup;
	AutoFrameLayout frameLayout;
	LocalStyle localStyle;
	List<LocalStyleImg> imagePositions;
	private List<Bundle> savedBundles;// 保存各子图像视图的状态
	private List<ScaleImageView> imageViews;// 子图像视图集合
	private List<Rect> imageRects;// 子图像视图位置
	private List<String> imagePaths;// 要加载的图像集合
	private int selectedIndex;// 选中的ScaleImageView的下标

	ImageGroupListener resetListener;
	private Context context;
	private ImageView dragView;
	private WindowManager.LayoutParams windowParams;
	private WindowManager windowManager;
	private boolean showSelectedState = false;
	private boolean dragging = false;
	/**
	 * Selects the layout mode, and also decides whether slots are enabled and whether touches may
	 * start, move or drop a drag.
	 */
	boolean isSelf = false;
	/**
	 * Rectangle of the slot picked at the last press; a later press inside it keeps the current
	 * selection without searching again.
	 */
	private Rect selectedRect;
	private ScaleImageView selectedView;
	private int dragOffsetX, dragOffsetY;
	/**
	 * View-local press position, used for hit-testing; rawDownX and rawDownY hold the same press
	 * in screen coordinates for placing the floating window.
	 */
	private int downX, downY;
	private int rawDownX, rawDownY;

	public interface ImageGroupListener {
		// 点击图组时响应的Callback
		void onTouched();

		// 修改后的style
		void onStyleUpdated(LocalStyle style);

		// 清除单张图片时响应的Callback
		void onImageCleared(int index, LocalStyleImg img);

		// 两张照片交换位置时候响应的Callback
		void onImagesExchanged(int fromIndex, int toIndex);
	}

	public ImageGroupSplitView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.touch_slot_layout, this);
		initLists(true);
	}

	public ImageGroupSplitView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.touch_slot_layout, this);
		initLists(true);
	}

	// 更新frameLayout宽高
	private void updateFrameLayout() {
		// Scale is taken from the style's longer side. For example, a 1000x500 style in an 800x600
		// view gives scale 0.8 and a size of 800x400, so offsetY is 100 and offsetX is 0. The
		// shorter side can still end up larger than the view, and then its offset stays 0.
		int styleWidth = localStyle.width;
		int styleHeight = localStyle.height;
		
		int parentWitdh = getWidth();
		int parentHeight = getHeight();
		if (styleWidth > styleHeight) {
			scale = parentWitdh / (styleWidth * 1.0);
		} else {
			scale = parentHeight / (styleHeight * 1.0);
		}
		offsetX = 0;
		offsetY = 0;
		double realWidth = styleWidth * scale;
		double realHeight = styleHeight * scale;
		if (realWidth < parentWitdh) {
			offsetX = (parentWitdh - realWidth) / 2.0;
		}
		if (realHeight < parentHeight) {
			offsetY = (parentHeight - realHeight) / 2.0;
		}
		// The outer frame is resized only in non-self mode and only after setAfl_frame has
		// supplied it; its size is the scaled style plus fixed padding.
		if (!isSelf && frameLayout != null) {
			AbsoluteLayout.LayoutParams frameLayoutParams = new AbsoluteLayout.LayoutParams((int) realWidth + 20, (int) realHeight + 20, (int) offsetX + 30, (int)offsetY + 30);
			frameLayout.setLayoutParams(frameLayoutParams);
		}
	}

	// 交换相应的两张图片,加载新的图片
	private void swapImages(int startIndex, int endIndex) {
		// An index past the end of imagePositions makes the call do nothing.
		if (startIndex < imagePositions.size() && endIndex < imagePositions.size()) {
			String startUrl = imagePositions.get(startIndex).url;
			String endUrl = imagePositions.get(endIndex).url;
			// The urls are swapped in the model before the listener is told, so onStyleUpdated
			// receives the style already updated; a listener exception is printed and the views
			// are still reloaded.
			try {
				imagePositions.get(startIndex).url = endUrl;
				imagePositions.get(endIndex).url = startUrl;
				if (resetListener != null) {
					resetListener.onStyleUpdated(localStyle);
					resetListener.onImagesExchanged(startIndex, endIndex);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// startView now shows endUrl. The lookup tries the file from getImgPath(url), then an
			// MD5-named .png, and finally the url itself, loaded over the network when it starts
			// with http and as a local path otherwise; an empty or missing candidate file is
			// marked deleteOnExit.
			ScaleImageView startView = imageViews.get(startIndex);
			startView.resetImage();
			startView.setCurFilterPosition(0);
			if (!TextUtils.isEmpty(endUrl)) {
				File file = null;
				try {
					String fileName = SdCardUtils.getImgPath(getContext(), endUrl);
					file = new File(fileName);
					if (file.exists() && file.length() > 0) {
						Picasso.with(getContext()).load(file).into(startView);
					} else {
						file.deleteOnExit();
						fileName = SdCardUtils.getImgPath(getContext(), MD5.encode(endUrl)) + ".png";
						file = new File(fileName);
						if (file.exists() && file.length() > 0) {
							Picasso.with(getContext()).load(file).into(startView);
						} else {
							file.deleteOnExit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Also reached when the cache lookup threw, because file then stays null or points
				// at an unusable candidate.
				if (file == null || !file.exists() || file.length() == 0) {
					if (endUrl.startsWith("http")) {
						Picasso.with(getContext()).load(endUrl).into(startView);
					} else {
						Picasso.with(getContext()).load(new File(endUrl)).into(startView);
					}
				}
			}

			// Mirror of the steps above: endView receives startUrl through the same cache-then-url
			// lookup.
			ScaleImageView endView = imageViews.get(endIndex);
			endView.resetImage();
			endView.setCurFilterPosition(0);
			// 加载新的图像
			File file = null;
			if (!TextUtils.isEmpty(startUrl)) {
				try {
					String fileName = SdCardUtils.getImgPath(getContext(), startUrl);
					file = new File(fileName);
					if (file.exists() && file.length() > 0) {
						Picasso.with(getContext()).load(file).into(endView);
					} else {
						file.deleteOnExit();
						fileName = SdCardUtils.getImgPath(getContext(), MD5.encode(startUrl)) + ".png";
						file = new File(fileName);
						if (file.exists() && file.length() > 0) {
							Picasso.with(getContext()).load(file).into(endView);
						} else {
							file.deleteOnExit();
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (file == null || !file.exists() || file.length() == 0) {
					if (startUrl.startsWith("http")) {
						Picasso.with(getContext()).load(startUrl).into(endView);
					} else {
						Picasso.with(getContext()).load(new File(startUrl)).into(endView);
					}
				}
			}
			if (!TextUtils.isEmpty(startUrl)) {
				Picasso.with(getContext()).load(startUrl).into(endView);
			}
		}
	}

	/**
	 * Called from the constructors so that the later clear() calls and loops find non-null lists.
	 */
	private void initLists(Boolean clear) {
		imageRects = new ArrayList<Rect>();
		imageViews = new ArrayList<ScaleImageView>();
		savedBundles = new ArrayList<Bundle>();
	}

	/**
	 * Rebuilds every child from localStyle. Each slot rectangle is scaled and shifted by the
	 * offsets; for example, left 100 and width 200 at scale 0.8 with offsetX 0 give nleft 80 and
	 * nwidth 160. The cache fallback here uses an MD5-named .jpg.
	 */
	private void loadNormalImages() {
		removeAllViews();
		imageViews = null;
		imageViews = new ArrayList<ScaleImageView>();
		imageViews.clear();
		imageRects.clear();
		imagePositions = localStyle.image_pos;
		if (imagePositions != null) {
			for (int i = 0; i < imagePositions.size(); i++) {
				LocalStyleImg imgItem = imagePositions.get(i);
				String imagePath = imgItem.url;
				int left = imgItem.left;
				int top = imgItem.top;
				int width = imgItem.width;
				int height = imgItem.height;
				int nleft = (int) ((left * scale) + offsetX);
				int nwidth = (int) (width * scale);
				int ntop = (int) ((top * scale) + offsetY);
				int nheight = (int) (height * scale);
				ScaleImageView imageView = new ScaleImageView(getContext());
				// In non-self mode the slots are disabled and only display pictures.
				if (!isSelf) {
					imageView.setEnabled(false);
				}
				imageView.styleImg = imgItem;
				if (!TextUtils.isEmpty(imagePath)) {
					File file = null;
					try {
						String fileName = SdCardUtils.getImgPath(getContext(), imagePath);
						file = new File(fileName);
						if (file.exists() && file.length() > 0) {
							Picasso.with(getContext()).load(file).into(imageView);
						} else {
							file.deleteOnExit();
							fileName = SdCardUtils.getImgPath(getContext(), MD5.encode(imagePath)) + ".jpg";
							file = new File(fileName);
							if (file.exists() && file.length() > 0) {
								Picasso.with(getContext()).load(file).into(imageView);
							} else {
								file.deleteOnExit();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (file == null || !file.exists() || file.length() == 0) {
						if (imagePath.startsWith("http")) {
							Picasso.with(getContext()).load(imagePath).into(imageView);
						} else {
							Picasso.with(getContext()).load(new File(imagePath)).into(imageView);
						}
					}
				}
				imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(nwidth, nheight, nleft, ntop));
				imageView.setOnClickListener(clickListener);
				imageView.setOnLongClickListener(longClickListener);
				addView(imageView);
				// Rects use the same view coordinates as the layout params, so findImageIndex can
				// hit-test touch points against them directly.
				imageRects.add(new Rect(nleft, ntop, nleft + nwidth, ntop + nheight));
				imageViews.add(imageView);
			}
		}
	}

	// 按样式中的原始坐标加载图像
	private void loadSelfImages() {
		removeAllViews();
		imageViews = null;
		imageViews = new ArrayList<ScaleImageView>();
		imageViews.clear();
		imageRects.clear();
		imagePositions = localStyle.image_pos;
		if (imagePositions != null) {
			for (int i = 0; i < imagePositions.size(); i++) {
				LocalStyleImg imgItem = imagePositions.get(i);
				String url = imgItem.url;
				int left = imgItem.left;
				int top = imgItem.top;
				int width = imgItem.width;
				int height = imgItem.height;
				ScaleImageView imageView = new ScaleImageView(getContext());
				imageView.styleImg = imgItem;
				if (!TextUtils.isEmpty(url)) {
					File file = null;
					try {
						String fileName = SdCardUtils.getImgPath(getContext(), url);
						file = new File(fileName);
						if (file.exists() && file.length() > 0) {
							Picasso.with(getContext()).load(file).into(imageView);
						} else {
							file.deleteOnExit();
							fileName = SdCardUtils.getImgPath(getContext(), MD5.encode(url) + ".jpg");
							file = new File(fileName);
							if (file.exists() && file.length() > 0) {
								Picasso.with(getContext()).load(file).into(imageView);
							} else {
								file.deleteOnExit();
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					if (file == null || !file.exists() || file.length() == 0) {
						if (url.startsWith("http")) {

							/**
							 * bitmapWidth为0时，从缓存图片补全宽高
							 */
							try {
								// Fills in the bitmap size from the cached .jpg only when it is
								// still unknown; the decoded bitmap is read for its size, then
								// recycled, and any failure is ignored.
								if (imageView.styleImg.bitmapWidth == 0) {
									String path = SdCardUtils.getImgPath(getContext(), MD5.encode(imageView.styleImg.url) + ".jpg");
									Bitmap bmp = ImageUtil.getImage(path);
									if (bmp != null) {
										imageView.styleImg.bitmapWidth = bmp.getWidth();
										imageView.styleImg.bitmapHeight = bmp.getHeight();
										if (!bmp.isRecycled()) {
											bmp.recycle();
										}
									}
								}
							} catch (Exception e) {
							}

							Picasso.with(getContext()).load(url).into(imageView);
						} else {
							Picasso.with(getContext()).load(new File(url)).into(imageView);
						}
					}
				}
				imgItem.desLeft = left;
				imgItem.desTop = top;
				imgItem.desWidth = width;
				imgItem.desHeight = height;
				imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
				imageView.setOnClickListener(clickListener);
				imageView.setOnLongClickListener(longClickListener);
				addView(imageView);
				imageRects.add(new Rect(left, top, left + width, top + height));
				imageViews.add(imageView);
			}
		}
	}

	/**
	 * A click on any slot only reports onTouched.
	 */
	private View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View view) {
			if (resetListener != null) {
				resetListener.onTouched();
			}
		}
	};

	/**
	 * A drag starts only in self mode. It relies on selectedView, which onInterceptTouchEvent set
	 * at the press that led to this long click.
	 */
	private View.OnLongClickListener longClickListener = new View.OnLongClickListener() {
		@Override
		public boolean onLongClick(View view) {
			if (!isSelf) {
				return false;
			}
			// 绘制dragView
			Bitmap bmp = selectedView.getDrawingCacheBitmap();
			dragOffsetX = downX - view.getLeft();
			dragOffsetY = downY - view.getTop();
			showDragView(bmp, rawDownX, rawDownY);
			SelectionAnimator.startDragAnimation(context, selectedView, 0);
			// Once dragging is set, onInterceptTouchEvent returns true, so the following moves
			// reach onTouchEvent.
			dragging = true;
			return true;
		}
	};

	/**
	 * 拖动时移动浮动视图
	 * 
	 * @param x
	 * @param y
	 */
	private void moveDragView(int x, int y) {
		// The floating copy is half the slot's size, so subtracting a quarter of the slot size
		// centres it on the finger; a 400x300 slot gives a 200x150 copy shifted by 100 and 75. The
		// x and y values are raw screen coordinates.
		if (dragView != null) {
			windowParams.alpha = 0.6f;
			windowParams.x = x - selectedView.getWidth() / 4;
			windowParams.y = y - selectedView.getHeight() / 4;
			windowManager.updateViewLayout(dragView, windowParams);
		}
	}

	/**
	 * 松手时交换或清除图片
	 * 
	 * @param x
	 * @param y
	 */
	private void dropDragView(int x, int y) {
		// x and y are view-local. A drop on a different slot swaps the two pictures and returns
		// early; a drop outside every slot (index -1) only ends the drag.
		int index = findImageIndex(x, y);
		if (index >= 0 && index != selectedIndex) {
			swapImages(index, selectedIndex);
			SelectionAnimator.endDragAnimation(context, selectedView, 0);
			dragging = false;
			return;
		}
		// Clearing sets the slot's url to an empty string, notifies the listener, and then empties
		// the view.
		if (index == selectedIndex && !isSelf) {
			try {
				LocalStyleImg item = imagePositions.get(selectedIndex);
				item.url = "";
				if (resetListener != null) {
					resetListener.onStyleUpdated(localStyle);
					resetListener.onImageCleared(selectedIndex, item);
				}
				ScaleImageView imgView = imageViews.get(selectedIndex);
				imgView.resetImage();
				imgView.setCurFilterPosition(0);
				imgView.setImageBitmap(null);
			} catch (Exception e) {
			}
		}
		SelectionAnimator.endDragAnimation(context, selectedView, 0);
		dragging = false;
	}

	/**
	 * The search runs from the last slot added, so where rectangles overlap, the slot drawn on top
	 * wins; -1 means no slot contains the point.
	 */
	private int findImageIndex(int x, int y) {
		int index = -1;
		for (int i = imageRects.size() - 1; i >= 0; i--) {
			Rect rect = imageRects.get(i);
			if (rect.contains(x, y)) {
				index = i;
				return index;
			}
		}
		return index;
	}

	/**
	 * The copy is added straight to the WindowManager as its own window so it can float beyond
	 * this view's bounds. It is made not focusable and not touchable so that touches keep arriving
	 * at this view.
	 */
	private void showDragView(Bitmap bmp, int x, int y) {
		// Removing the old copy first keeps at most one floating window attached.
		removeDragView();
		windowParams = new WindowManager.LayoutParams();
		windowParams.gravity = Gravity.TOP | Gravity.LEFT;
		windowParams.x = downX - selectedView.getWidth() / 4;
		windowParams.y = downY - selectedView.getHeight() / 4;
		windowParams.width = selectedView.getWidth() / 2;
		windowParams.height = selectedView.getHeight() / 2;
		windowParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN;
		windowParams.format = PixelFormat.TRANSLUCENT;
		windowParams.windowAnimations = 0;
		ImageView iv = new ImageView(context);
		iv.setImageBitmap(bmp);
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		windowManager.addView(iv, windowParams);
		dragView = iv;
	}

	private void removeDragView() {
		// windowManager is set whenever dragView is, because both are assigned in showDragView.
		if (dragView != null) {
			windowManager.removeView(dragView);
			dragView = null;
		}
	}

	public Bitmap getSelectedBitmap() {
		return selectedView.getOriginBitmap();
	}

	public boolean getShowSelectedState() {
		return showSelectedState;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// 若按下，则寻找选中的imageView
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			downX = (int) event.getX();
			downY = (int) event.getY();
			rawDownX = (int) event.getRawX();
			rawDownY = (int) event.getRawY();
			if (selectedRect != null && selectedRect.contains(downX, downY)) {
				// do nothing
			} else {
				int pos = findImageIndex(downX, downY);
				if (pos >= 0) {
					selectedIndex = pos;
					selectedRect = imageRects.get(pos);
					selectedView = imageViews.get(pos);
					selectedView.setIsDrawBoundary(true);
				}
			}
			if (resetListener != null) {
				resetListener.onTouched();
			}
		}
		// A cancel that comes before the drag's first move stops here and never reaches
		// onTouchEvent, so it is handed on to end the drag there.
		if (dragging && event.getAction() == MotionEvent.ACTION_CANCEL) {
			onTouchEvent(event);
		}
		// 正在拖动时拦截事件
		return dragging;
	}

	@Override
	protected void onRestoreInstanceState(Parcelable state) {
		super.onRestoreInstanceState(state);
		// Bundles are matched to views by index, so imageViews must hold at least as many views as
		// savedBundles.
		for (int i = savedBundles.size() - 1; i >= 0; i--) {
			imageViews.get(i).restoreState(savedBundles.get(i));
		}
	}

	@Override
	protected Parcelable onSaveInstanceState() {
		/** 保存各子视图的状态 */
		saveBundles(imageGroup);
		return super.onSaveInstanceState();
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every event reports onTouched, even in non-self mode, where the event is then declined.
		if (resetListener != null) {
			resetListener.onTouched();
		}
		if (!isSelf) {
			return false;
		}
		// Drag events are handled here only while the floating copy exists; other events fall
		// through to default handling.
		if (dragView != null) {
			int x = (int) event.getX();
			int y = (int) event.getY();
			switch (event.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downX = (int) event.getX();
				downY = (int) event.getY();
				rawDownX = (int) event.getRawX();
				rawDownY = (int) event.getRawY();
				return true;
			case MotionEvent.ACTION_MOVE:
				moveDragView((int) event.getRawX(), (int) event.getRawY());
				return true;
			case MotionEvent.ACTION_UP:
				// The floating window is removed first, then the drop is resolved with view-local
				// coordinates.
				removeDragView();
				dropDragView(x, y);
				return true;
			case MotionEvent.ACTION_CANCEL:
				// A cancelled drag removes the floating copy and ends without a drop.
				removeDragView();
				SelectionAnimator.endDragAnimation(context, selectedView, 0);
				dragging = false;
				return true;
			}
		}
		return super.onTouchEvent(event);
	}

	/** 保存所有view上的数据 */
	public void saveBundles(ImageGroup group) {
		if (savedBundles == null) {
			savedBundles = new ArrayList<Bundle>();
		} else {
			// The list is cleared in place. Each group gets its own copy of it, so another group
			// saved later does not change the states an earlier group keeps.
			savedBundles.clear();
		}
		// save every bundle
		for (ScaleImageView view : imageViews) {
			// One Bundle per slot, in imageViews order, which is the order setGroupData uses when
			// restoring.
			savedBundles.add(view.saveState());
		}
		// save bundles list to imagegroup
		if (group != null) {
			group.bundleList = new ArrayList<Bundle>(savedBundles);
		}
	}

	public void setAfl_frame(AutoFrameLayout afl) {
		this.frameLayout = afl;
	}

	public void setImagePathList(List<String> list) {
		// A null list is ignored, and the previous list is kept.
		if (list != null) {
			imagePaths = list;
		}
	}

	public void setIsSelf(boolean isSelf) {
		this.isSelf = isSelf;
	}

	/**
	 * 在视图中居中显示文字说明
	 * 
	 * @param text
	 */
	public void setPromptText(String text) {
		// Replaces every child with a single centred text view sized to the current width and
		// height, which are 0 before layout.
		removeAllViews();
		TextView tv = new TextView(getContext());
		tv.setText(text);
		tv.setPadding(50, 0, 50, 0);
		tv.setGravity(android.view.Gravity.CENTER);
		tv.setTextColor(Color.parseColor("#333333"));
		tv.setLayoutParams(new AbsoluteLayout.LayoutParams(getWidth(), getHeight(), 0, 0));
		addView(tv);
	}

	public void setResetGroupListener(ImageGroupListener l) {
		resetListener = l;
	}

	/** 是否显示选中状态,true显示，false不显示 */
	public void setShowSelectedState(boolean show) {
		showSelectedState = show;
		// Hiding clears the boundary on every slot; showing only sets the flag.
		if (!show) {
			for (ScaleImageView view : imageViews) {
				view.setIsDrawBoundary(false);
				view.invalidate();
			}
		}
	}

	/**
	 * 设置数据
	 */
	public void setGroupData(boolean isSizeLimit, ImageGroup group, LocalStyle style) {
		// The flag passed in becomes isSelf. The non-self path reads getWidth and getHeight, so
		// its scale and offsets are only meaningful after this view has been laid out.
		this.isSelf = isSizeLimit;
		this.imageGroup = group;
		if (style != null) {
			localStyle = style;
			if (!isSelf) {
				updateFrameLayout();
				loadNormalImages();
			} else {
				//计算出偏移量
				offsetY = (getHeight() - style.height) / 2;
				loadSelfImages();
			}
		} else {//style为空时清空页面
			removeAllViews();
		}
		// Saved bundles are restored only in self mode, and only when there is exactly one bundle
		// per slot view; otherwise the saved state is ignored.
		if (!isSelf || group == null || group.bundleList == null || imageViews == null || group.bundleList.size() != imageViews.size()) {
			return;
		}
		for (int i = group.bundleList.size() - 1; i >= 0; i--) {
			imageViews.get(i).restoreState(group.bundleList.get(i));
		}
	}
	/**
	 * 设置模板样式
	 * 
	 */
	public void setStyleData(boolean isSizeLimit, LocalStyle style) {
		// With no group passed, no saved slot state is restored.
		setGroupData(isSizeLimit,null,style);
	}

}
