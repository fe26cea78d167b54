/*
 * Lays out one ScaleImageView per LocalStyleImg slot of a LocalStyle at absolute positions, and
 * lets the user drag a slot's image onto another slot to swap them. setStyleData picks the mode:
 * read-only mode scales style coordinates to fit through layoutFrame and loads images with Picasso
 * from SD-card copies, while editable mode keeps style coordinates, shifts only the top, and loads
 * with Glide through ArticleDataModel paths. imageList, imageViews and imageRects are parallel
 * lists sharing one index per slot, and every hit test, swap, clear and saved state depends on
 * that alignment. A touch selects the topmost slot under the finger. Moving out of that slot's
 * rotated outline opens a floating half-size copy in its own window, which follows the finger
 * until release swaps, clears or just ends the drag.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.GeometryUtils;
import com.ixrevo.Utils.GeometryUtils.Point2;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.AdjustmentPicActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.ImageGroup;
import com.ixrevo.bean.LocalStyle;
import com.ixrevo.bean.LocalStyleImg;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.anim.SelectionAnimator;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

public class ImageAdjustmentView extends AbsoluteLayout {
    private List<String> imagePathList;

    /**
     * On-screen rect of the selected slot, taken from imageRects; null until the first touch lands
     * on a slot.
     */
    private Rect selectedRect;
    private WindowManager windowManager;
    /**
     * dragView is non-null exactly while a drag is running, and that is what gates every drag
     * branch in the touch handlers.
     */
    private WindowManager.LayoutParams dragLayoutParams;
    private ImageView dragView;
    /**
     * Screen coordinates of the last ACTION_DOWN; the floating copy lives in its own window, so it
     * is placed in screen coordinates rather than layout ones.
     */
    private int rawDownX, rawDownY;
    private int downX;
    private int downY;
    private int dragOffsetX;
    private int dragOffsetY;
    /**
     * Returned by onInterceptTouchEvent, and reset to false whenever a drag is dropped or
     * cancelled.
     */
    private boolean dragging = false;
    /**
     * Chooses editable layout over read-only layout, and also decides whether onTouchEvent handles
     * events and whether a drop on the same slot clears it.
     */
    boolean isSelf = false;
    /**
     * One saved state per slot, in imageViews order; it is filled by onSaveInstanceState and read
     * by restoreBundles.
     */
    private List<Bundle> bundles;
    /**
     * Layout-space rect for each slot, at the same index as imageViews and imageList;
     * findImageIndexAt hit-tests against these.
     */
    private List<Rect> imageRects;

    private int selectedIndex;
    private ElementsExchangeListener elementsExchangeListener;
    public List<ScaleImageView> imageViews;
    private ScaleImageView selectedImageView;
    /**
     * Matches a URL ending in a slash followed by one word character, for example one already
     * ending in "/m"; such URLs are never given another "/m".
     */
    private Pattern trailingSegmentPattern = Pattern.compile("/\\w$");

    ImageGroup imageGroup;


    /**
     * scale maps style units to view pixels and is set by layoutFrame.
     */
    double scale = 1, baseScale = 1;

    ResetGroupListener resetGroupListener;
    public LocalStyle style;
    List<LocalStyleImg> imageList;
    ArticleDataModel imageCache;

    private Context context;
    AutoFrameLayout frameLayout;
    private AdjustmentPicActivity activity;
    /**
     * Margins that center the scaled style inside this view, computed by layoutFrame.
     */
    double offsetX, offsetY;

    /**
     * Both constructors inflate touch_slot_layout into this view and create the empty lists plus
     * the ArticleDataModel that resolves local media paths. setStyleData must run later to add the
     * slots.
     */
    public ImageAdjustmentView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.touch_slot_layout, this);
        initLists(true);
    }

    public ImageAdjustmentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        LayoutInflater.from(context).inflate(R.layout.touch_slot_layout, this);
        initLists(true);
    }

    /**
     * Picks the scale from the style's longer side: the view width for a landscape style, the view
     * height otherwise. Example: a 1000x500 style in an 800x600 view gives scale 0.8, a scaled
     * size of 800x400, offsetX 0 and offsetY (600-400)/2 = 100. It reads getWidth() and
     * getHeight(), so it only gives usable values after this view has been laid out.
     */
    private void layoutFrame() {

        int sw = style.width, sh = style.height;
        Logger.error("TAG", "-----" + getWidth() + "=" + getHeight());
        int w = getWidth(), h = getHeight();

        //求缩放比例
        if (sw > sh) {
            scale = (w * 1.0) / sw;
        } else {
            scale = (h * 1.0) / sh;
        }
        offsetX = 0;
        offsetY = 0;
        double scaleW = (sw * scale);
        double scaleH = (sh * scale);
        if (scaleW < w) {
            offsetX = (w - scaleW) / 2;
        }
        if (scaleH < h) {
            offsetY = (h - scaleH) / 2;
        }

        // Only in read-only mode, and only once setAfl_frame has supplied the frame, the outer
        // frame is sized to the scaled style plus 20 px and placed at the offsets plus 30 px.
        if (!isSelf && frameLayout != null) {
            LayoutParams params = new LayoutParams((int) scaleW + 20, (int) scaleH + 20, (int) offsetX + 30, (int) offsetY + 30);
            frameLayout.setLayoutParams(params);
        }
    }

    /**
     * Swaps the url fields of two slots and reloads both views. Each view's styleImg is the same
     * object as its imageList entry, so the swap also changes what the views hold. The exchange
     * listener gets both image_ids before the swap. resetGroupListener is told only after both
     * loads have started. Only the upper bound is checked; callers pass indices from
     * findImageIndexAt, which are never negative.
     */
    private void exchangeImages(int firstIndex, int secondIndex) {
        if (firstIndex >= imageList.size() || secondIndex >= imageList.size()) {
            return;
        }
        String url1 = imageList.get(firstIndex).url;
        String url2 = imageList.get(secondIndex).url;
        if (elementsExchangeListener != null) {
            elementsExchangeListener.onElementsExchanged(imageViews.get(firstIndex).styleImg.image_id, imageViews.get(secondIndex).styleImg.image_id);
        }
        try {
            imageList.get(firstIndex).url = url2;
            imageList.get(secondIndex).url = url1;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Resets state and sets filter position 0 before loading, so the swapped-in image does not
        // inherit the previous image's adjustments.
        ScaleImageView firstView = imageViews.get(firstIndex);
        firstView.resetState();
        firstView.setCurFilterPosition(0);
        if (!TextUtils.isEmpty(url2)) {
            if (!TextUtils.isEmpty(url2)) {
                try {
                    // A local file is loaded when getMediaShowPath names one that exists and is
                    // non-empty; otherwise the URL is loaded. A server image not already ending in
                    // slash plus one character gets "/m" appended, so a server URL ending "/123"
                    // becomes ".../123/m". The loadUrl == null test comes first, so f, which is
                    // null in that case, is never dereferenced.
                    String s = imageCache.getMediaShowPath(url2);
                    File f = null;
                    Object loadUrl;
                    if (!StringUtils.isEmpty(s)) {
                        f = new File(s);
                        loadUrl = f;
                    } else {
                        loadUrl = null;
                    }
                    String path = url2;
                    if ((loadUrl == null || !f.exists() || f.length() == 0) && ShiqiUtils.isServerImage(url2) && !trailingSegmentPattern.matcher(url2).find()) {
                        //当不是本地项目并且不是编辑器图片时，取编辑器图片
                        path = url2 + "/m";
                    }
                    if (loadUrl == null || !f.exists() || f.length() <= 0) {
                        loadUrl = path;
                    }
                    Glide.with(getContext())
                            .load(loadUrl)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载图失败片=" + e.getMessage());
                                }

                                @Override public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载后图片=" + resource);
                                    // Applied only if the view still holds this URL, so a slow
                                    // load that finishes after a later swap cannot overwrite the
                                    // newer image.
                                    if (url2.equals(firstView.styleImg.url)) {
                                        firstView.setImageDrawable(resource);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        ScaleImageView secondView = imageViews.get(secondIndex);
        secondView.resetState();
        secondView.setCurFilterPosition(0);
        if (!TextUtils.isEmpty(url1)) {
            if (!TextUtils.isEmpty(url1)) {
                try {
                    String s = imageCache.getMediaShowPath(url1);
                    File f = null;
                    Object loadUrl;
                    if (!StringUtils.isEmpty(s)) {
                        f = new File(s);
                        loadUrl = f;
                    } else {
                        loadUrl = null;
                    }
                    String path = url1;
                    if ((loadUrl == null || !f.exists() || f.length() == 0) && ShiqiUtils.isServerImage(url1) && !trailingSegmentPattern.matcher(url1).find()) {
                        //当不是本地项目并且不是编辑器图片时，取编辑器图片,当不是本地的
                        path = url1 + "/m";
                    }
                    if (loadUrl == null || !f.exists() || f.length() <= 0) {
                        loadUrl = path;
                    }

                    Glide.with(getContext())
                            .load(loadUrl)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载图失败片=" + e.getMessage());
                                }

                                @Override public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载后图片=" + resource);
                                    if (url1.equals(secondView.styleImg.url)) {
                                        secondView.setImageDrawable(resource);
                                    }
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        // The updated style is reported before the swapped indices.
        if (resetGroupListener != null) {
            resetGroupListener.onStyleUpdated(style);
            resetGroupListener.onImagesExchanged(firstIndex, secondIndex);
        }
    }

    /**
     * Creates fresh, empty slot lists and the path resolver; the constructors call it before any
     * style is set.
     */
    private void initLists(Boolean flag) {
        imageRects = new ArrayList<Rect>();
        imageViews = new ArrayList<ScaleImageView>();
        bundles = new ArrayList<Bundle>();
        imageCache = new ArticleDataModel(getContext());
    }

    /**
     * Rotates the four corners about the center by the slot's rotate value with GeometryUtils,
     * then runs a polygon test. The corners go in the order lt, lb, rb, rt, which walks the
     * outline once so the polygon never crosses itself.
     */
    private boolean isPointInRotatedRect(Point point, Point rectCenter, Point lt,
            Point lb, Point rb, Point rt, float angle) {
        List<Point2> polygonPoints = new ArrayList<Point2>();
        final Point2 p = new Point2(point.x, point.y);
        final Point2 rc = new Point2(rectCenter.x, rectCenter.y);
        final Point2 plt = new Point2(lt.x, lt.y);
        final Point2 plb = new Point2(lb.x, lb.y);
        final Point2 prb = new Point2(rb.x, rb.y);
        final Point2 prt = new Point2(rt.x, rt.y);

        Point2 rotatedLt = GeometryUtils.rotatePoint(plt, rc, angle);
        Point2 rotatedLb = GeometryUtils.rotatePoint(plb, rc, angle);
        Point2 rotatedRb = GeometryUtils.rotatePoint(prb, rc, angle);
        Point2 rotatedRt = GeometryUtils.rotatePoint(prt, rc, angle);
        polygonPoints.add(new Point2(rotatedLt.x, rotatedLt.y));
        polygonPoints.add(new Point2(rotatedLb.x, rotatedLb.y));
        polygonPoints.add(new Point2(rotatedRb.x, rotatedRb.y));
        polygonPoints.add(new Point2(rotatedRt.x, rotatedRt.y));
        if (GeometryUtils.isPointInPolygon(polygonPoints, p)) {
            return true;
        }
        return false;
    }

    /**
     * Rebuilds every child for read-only display. Each slot is mapped through scale and the
     * offsets: left 100, top 50, size 200x100 at scale 0.8 with offsetY 100 becomes left 80, top
     * 140, size 160x80. A null image_pos leaves the view empty, with empty lists.
     */
    private void loadViewsReadOnly() {
        removeAllViews();
        imageViews = null;
        imageViews = new ArrayList<ScaleImageView>();
        imageViews.clear();
        imageRects.clear();
        imageList = style.image_pos;
        if (imageList == null) {
            return;
        }
        for (int i = 0; i < imageList.size(); i++) {
            LocalStyleImg img = imageList.get(i);
            String url = img.url;
            int left = img.left;
            int top = img.top;
            int right = img.width;
            int bottom = img.height;

            int iLeft = (int) (left * scale + offsetX);
            int iRight = (int) (right * scale);
            int iTop = (int) (top * scale + offsetY);
            int iBottom = (int) (bottom * scale);

            ScaleImageView mImg = new ScaleImageView(getContext());
            if (!isSelf) {
                mImg.setEnabled(false);
            }
            mImg.styleImg = img;
            // Tries, in order, the SD-card file named from the URL, then the file named by the
            // URL's MD5 plus ".jpg", and only then the URL itself.
            if (!TextUtils.isEmpty(url)) {
                File loadF = null;
                try {
                    String path = SdCardUtils.getImgPath(getContext(), url);
                    loadF = new File(path);
                    if (loadF.exists() && loadF.length() > 0) {
                        Picasso.with(getContext())
                                .load(loadF).into(mImg);
                    } else {
                        loadF.deleteOnExit();
                        path = SdCardUtils.getImgPath(getContext(), MD5.encode(url)) + ".jpg";
                        loadF = new File(path);
                        if (loadF.exists() && loadF.length() > 0) {
                            Picasso.with(getContext())
                                    .load(loadF).into(mImg);
                        } else {
                            loadF.deleteOnExit();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Runs when neither cached file was usable, including when the lookup threw and
                // loadF stayed null. An http URL is fetched from the network, and anything else is
                // treated as a file path.
                if (loadF == null || !loadF.exists() || loadF.length() == 0) {

                    if (url.startsWith("http")) {
                        Picasso.with(getContext())
                                .load(url).into(mImg);
                    } else {
                        Picasso.with(getContext())
                                .load(new File(url)).into(mImg);
                    }
                }
            }

            LayoutParams imgLayoutParams = new LayoutParams(iRight, iBottom, iLeft, iTop);
            mImg.setLayoutParams(imgLayoutParams);
            mImg.setOnClickListener(clickListener);
            mImg.setOnLongClickListener(longClickListener);
            addView(mImg);
            // right and bottom are left plus width and top plus height, so the rect covers exactly
            // the view's bounds.
            imageRects.add(new Rect(iLeft, iTop, iLeft + iRight, iTop + iBottom));
            imageViews.add(mImg);
        }
    }

    /**
     * Rebuilds every child for editing, using unscaled style coordinates. Only the top is shifted,
     * by the offsetY that layoutFrame last computed. The image is cleared first, and the slot's
     * rotation is applied only when Glide delivers the image. The final placement is written back
     * into the slot's des fields.
     */
    private void loadViewsEditable() {
        removeAllViews();
        imageViews = null;
        imageViews = new ArrayList<ScaleImageView>();
        imageViews.clear();
        imageRects.clear();
        imageList = style.image_pos;
        if (imageList == null) {
            return;
        }
        for (int i = 0; i < imageList.size(); i++) {
            LocalStyleImg img = imageList.get(i);
            String url = img.url;
            int left = img.left;
            int top = img.top;
            int right = img.width;
            int bottom = img.height;

            int iLeft = left;
            int iRight = right;
            int iTop = (int) (top + offsetY);
            int iBottom = bottom;

            ScaleImageView mImg = new ScaleImageView(getContext());
            mImg.styleImg = img;

            mImg.setImageBitmap(null);
            if (!TextUtils.isEmpty(url)) {
                try {
                    String s = imageCache.getMediaShowPath(url);
                    File f = null;
                    Object loadUrl;
                    if (!StringUtils.isEmpty(s)) {
                        f = new File(s);
                        loadUrl = f;
                    } else {
                        loadUrl = null;
                    }
                    // Changes only the local url used for loading; img.url keeps the original
                    // value, so later swaps and comparisons still see it.
                    if ((loadUrl == null || !f.exists() || f.length() == 0) && ShiqiUtils.isServerImage(url) && !trailingSegmentPattern.matcher(url).find()) {
                        //当不是本地项目并且不是编辑器图片时，取编辑器图片
                        url = url + "/m";
                    }
                    if (loadUrl == null || !f.exists() || f.length() <= 0) {
                        loadUrl = url;
                    }

                    Glide.with(getContext())
                            .load(loadUrl)
                            .into(new SimpleTarget<GlideDrawable>() {
                                @Override public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                    super.onLoadFailed(e, errorDrawable);
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载图失败片=" + e.getMessage());
                                }

                                @Override public void onResourceReady(GlideDrawable resource,
                                        GlideAnimation<? super GlideDrawable> glideAnimation) {
                                    Logger.writeLogFile(getContext(), "picAdjust.txt", "加载后图片=" + resource);
                                    mImg.setImageDrawable(resource);
                                    mImg.setRotation(img.rotate);
                                }
                            });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // Records on the LocalStyleImg itself the placement used for this view.
            img.desLeft = iLeft;
            img.desTop = iTop;
            img.desWidth = iRight;
            img.desHeight = iBottom;

            LayoutParams imgLayoutParams = new LayoutParams(iRight, iBottom, iLeft, iTop);
            mImg.setLayoutParams(imgLayoutParams);
            mImg.setOnClickListener(clickListener);
            mImg.setOnLongClickListener(longClickListener);
            addView(mImg);
            imageRects.add(new Rect(iLeft, iTop, iLeft + iRight, iTop + iBottom));
            imageViews.add(mImg);
        }
    }

    /**
     * Takes raw screen coordinates. Subtracting a quarter of the source size centers the half-size
     * copy on the finger: for a 400x300 source with the finger at (500,600), the window goes to
     * (400,525).
     */
    private void moveDragView(int x, int y) {
        if (dragView != null) {
            dragLayoutParams.alpha = 0.6f;
            dragLayoutParams.x = x - selectedImageView.getWidth() / 4;
            dragLayoutParams.y = y - selectedImageView.getHeight() / 4;
            windowManager.updateViewLayout(dragView, dragLayoutParams);
        }
    }

    /**
     * Takes layout coordinates. Dropping on another slot swaps the dragged image with that slot's
     * image. Dropping back on the same slot in read-only mode clears its URL, notifies the
     * listener and blanks the view, and any exception from that is swallowed. Dropping anywhere
     * else only ends the drag. Every path plays the selection animation and resets dragging.
     */
    private void dropDragView(int x, int y) {
        int index = findImageIndexAt(x, y);
        if (index >= 0 && index != selectedIndex) {
            exchangeImages(index, selectedIndex);
            SelectionAnimator.animate(context, selectedImageView, 0);
            dragging = false;
            return;
        } else if (index == selectedIndex && !isSelf) {
            try {
                LocalStyleImg image = imageList.get(selectedIndex);
                image.url = "";
                if (resetGroupListener != null) {
                    resetGroupListener.onStyleUpdated(style);
                    resetGroupListener.onImageCleared(selectedIndex, image);
                }
                ScaleImageView imageView = imageViews.get(selectedIndex);
                imageView.resetState();
                imageView.setCurFilterPosition(0);
                imageView.setImageBitmap(null);
            } catch (Exception e) {
            }
        }
        SelectionAnimator.animate(context, selectedImageView, 0);
        dragging = false;
    }

    private OnClickListener clickListener = new OnClickListener() {
        @Override public void onClick(View view) {
            if (resetGroupListener != null) {
                resetGroupListener.onTouched();
            }
        }
    };
    private OnLongClickListener longClickListener = new OnLongClickListener() {
        @Override public boolean onLongClick(View view) {
            if (!isSelf) return false;
            return false;
        }
    };

    /**
     * Scans from the last slot to the first. Children are added in list order, so where slots
     * overlap, the one drawn on top wins. Returns -1 when no slot contains the point.
     */
    private int findImageIndexAt(int x, int y) {
        for (int i = imageRects.size() - 1; i >= 0; i--) {
            Rect r = imageRects.get(i);
            if (isPointInRotatedRect(new Point(x, y), new Point(r.centerX(), r.centerY()), new Point(r.left, r.top),
                    new Point(r.left, r.bottom), new Point(r.right, r.bottom),
                    new Point(r.right, r.top), imageViews.get(i).styleImg.rotate)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Opens the floating copy at half the selected view's size, centered on the raw down point.
     * hideDragView runs first, so at most one copy exists at a time. The window is neither
     * focusable nor touchable, so the gesture keeps reaching this view. windowManager is obtained
     * here, so moving and hiding rely on this having run; both check dragView first.
     */
    private void showDragView(Bitmap bmp, int x, int y) {
        hideDragView();
        dragLayoutParams = new WindowManager.LayoutParams();
        dragLayoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        dragLayoutParams.width = selectedImageView.getWidth() / 2;
        dragLayoutParams.height = selectedImageView.getHeight() / 2;
        dragLayoutParams.x = rawDownX - dragLayoutParams.width / 2;
        dragLayoutParams.y = rawDownY - dragLayoutParams.height / 2;
        dragLayoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        dragLayoutParams.format = PixelFormat.TRANSLUCENT;
        dragLayoutParams.windowAnimations = 0;
        ImageView animView = new ImageView(context);
        animView.setImageBitmap(bmp);
        windowManager = (WindowManager) context.
                getSystemService(Context.WINDOW_SERVICE);
        windowManager.addView(animView, dragLayoutParams);
        dragView = animView;
    }

    /**
     * Needs a selected view, because it always restores the selected view's alpha, even when no
     * copy is showing.
     */
    private void hideDragView() {
        if (dragView != null) {
            windowManager.removeView(dragView);
            dragView = null;
        }
        selectedImageView.setAlpha(255);
    }

    public String getCurrentSelectedSelfEditParamBlockId() {
        return currentSelectedBlockId;
    }

    /**
     * Needs a selection; before any slot has been touched, selectedImageView is null.
     */
    public Bitmap getSelectedBitmap() {
        return selectedImageView.getOriginBitmap();
    }

    public boolean getShowSelectedState() {
        return showSelectedState;
    }

    /**
     * Drives an active drag from onInterceptTouchEvent. It matches onTouchEvent's drag branch but
     * ignores isSelf and consumes nothing. ACTION_MOVE uses raw coordinates for the window, while
     * ACTION_UP passes layout coordinates to the drop. The copy is hidden before the drop, so the
     * dragged view's alpha is restored before any swap reloads it.
     */
    public void handleDragEvent(MotionEvent event) {
        if (resetGroupListener != null) {
            resetGroupListener.onTouched();
        }
        if (dragView != null) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = (int) event.getX();
                    downY = (int) event.getY();
                    rawDownX = (int) event.getRawX();
                    rawDownY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    moveDragView((int) event.getRawX(), (int) event.getRawY());
                    break;
                case MotionEvent.ACTION_UP:
                    hideDragView();
                    dropDragView(eventX, eventY);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    hideDragView();
                    dragging = false;
                    break;
            }
        }
    }

    public void notifyActivityAdjust() {
        if (activity != null) {
            activity.onImageAdjusted();
        }
    }

    /**
     * Main entry point. It must run after layout, because both modes read the view size. A null
     * style removes the children but leaves imageViews and imageRects as they were.
     */
    public void setStyleData(boolean isSelf, ImageGroup imageGroup, LocalStyle style) {
        this.isSelf = isSelf;
        this.imageGroup = imageGroup;
        if (style != null) {
            this.style = style;
            if (!isSelf) {
                layoutFrame();
                loadViewsReadOnly();
            } else {
                offsetY = (getHeight() - style.height) / 2;
                layoutFrame();
                loadViewsEditable();
            }
        } else {
            removeAllViews();
        }
        // Saved view states are restored only when their count equals the slot count, because
        // states are matched to slots by index. Without a group, the states carried over a
        // recreation by onRestoreInstanceState are the ones restored.
        if (isSelf && imageGroup != null) {
            if (imageGroup.bundleList != null && imageViews != null && imageGroup.bundleList.size() == imageViews.size()) {
                for (int i = imageGroup.bundleList.size() - 1; i >= 0; i--) {
                    imageViews.get(i).restoreState(imageGroup.bundleList.get(i));
                }
            }
        } else if (isSelf) {
            restoreBundles();
        }
    }

    /**
     * Without an ImageGroup, editable mode restores slot states from bundles instead of from a
     * group.
     */
    public void setStyle(boolean isSelf, LocalStyle style) {
        setStyleData(isSelf, null, style);
    }

    /**
     * On ACTION_DOWN, a new slot is hit-tested only when the touch falls outside the plain rect of
     * the current selection, so pressing inside the selection keeps it. A move that leaves the
     * selected slot's rotated outline while no drag exists starts one: the drawing-cache bitmap
     * becomes the floating copy and the original is dimmed. From then on, every event, including
     * that move, goes through handleDragEvent. selectedRect is set together with
     * selectedImageView, so it is non-null whenever the move branch reads it.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger.error("TAG", "========SDe" + event.getX() + "=" + event.getY());
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            downX = (int) event.getX();
            downY = (int) event.getY();
            rawDownX = (int) event.getRawX();
            rawDownY = (int) event.getRawY();
            if (selectedRect == null || !selectedRect.contains(downX, downY)) {
                int index = findImageIndexAt(downX, downY);
                if (index >= 0) {
                    selectedIndex = index;
                    selectedRect = imageRects.get(index);
                    selectedImageView = imageViews.get(index);
                    selectedImageView.setIsDrawBoundary(true);
                }
            }

            if (resetGroupListener != null) {
                resetGroupListener.onTouched();
            }
        } else if (MotionEvent.ACTION_MOVE == event.getAction() && selectedImageView != null && dragView == null && !isPointInRotatedRect(new Point((int) event.getX(), (int) event.getY()), new Point(selectedRect.centerX(), selectedRect.centerY()), new Point(selectedRect.left, selectedRect.top),
                new Point(selectedRect.left, selectedRect.bottom), new Point(selectedRect.right, selectedRect.bottom),
                new Point(selectedRect.right, selectedRect.top), selectedImageView.styleImg.rotate)
                ) {
            Bitmap bmp = selectedImageView.getDrawingCacheBitmap();
            dragOffsetX = downX - selectedImageView.getLeft();
            dragOffsetY = downY - selectedImageView.getTop();
            showDragView(bmp, rawDownX, rawDownY);
            selectedImageView.setAlpha(90);
        }
        if (selectedImageView != null && dragView != null) {
            handleDragEvent(event);
        }
        return dragging;
    }

    /**
     * The slot states are read from the Bundle that onSaveInstanceState returned, so they reach a
     * view recreated after rotation or process death. They are applied here only when there is
     * one per slot; a recreated view has no slots yet, and setStyleData applies them once built.
     */
    @Override
    protected void onRestoreInstanceState(Parcelable state) {
        Bundle saved = (Bundle) state;
        // The superclass gets back its own state, unwrapped from the "superState" key that
        // onSaveInstanceState wrote.
        super.onRestoreInstanceState(saved.getParcelable("superState"));
        bundles = saved.getParcelableArrayList("bundles");
        restoreBundles();
    }

    // The saved slot states are matched to slots by index, so they are applied only when there is one per slot.
    private void restoreBundles() {
        if (bundles.size() == imageViews.size()) {
            for (int i = bundles.size() - 1; i >= 0; i--) {
                imageViews.get(i).restoreState(bundles.get(i));
            }
        }
    }

    /**
     * Rebuilds bundles from each slot's saveState in imageViews order and stores them with the
     * superclass state under the keys that onRestoreInstanceState reads. The cast holds because
     * every value assigned to bundles in this class is an ArrayList.
     */
    @Override
    protected Parcelable onSaveInstanceState() {
        if (bundles == null) {
            bundles = new ArrayList<Bundle>();
        } else {
            bundles.clear();
        }
        for (ScaleImageView v : imageViews) {
            bundles.add(v.saveState());
        }
        Bundle state = new Bundle();
        state.putParcelable("superState", super.onSaveInstanceState());
        state.putParcelableArrayList("bundles", (ArrayList<Bundle>) bundles);
        return state;
    }

    /**
     * The touch is reported even in read-only mode, which then returns false without consuming the
     * event. In editable mode, while a copy exists, each drag action is consumed; otherwise
     * default handling applies.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Logger.error("TAG", "========SD" + event.getX() + "=" + event.getY());
        if (resetGroupListener != null) {
            resetGroupListener.onTouched();
        }
        if (!isSelf) return false;
        if (dragView != null) {
            int eventX = (int) event.getX();
            int eventY = (int) event.getY();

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
                    hideDragView();
                    dropDragView(eventX, eventY);
                    return true;
                case MotionEvent.ACTION_CANCEL:
                    hideDragView();
                    dragging = false;
                    return true;
            }
        }
        return super.onTouchEvent(event);
    }

    public void setActivity(AdjustmentPicActivity activity) {
        this.activity = activity;
    }

    /**
     * Receives the image_ids of both slots before their URLs are swapped.
     */
    public interface ElementsExchangeListener {
        void onElementsExchanged(String UUID1, String UUID2);
    }

    /**
     * The frame set here is resized by layoutFrame in read-only mode.
     */
    public void setAfl_frame(AutoFrameLayout afl_frame) {
        this.frameLayout = afl_frame;
    }

    /**
     * Stores the id and invalidates every child, so each one redraws with the new value available
     * through the getter.
     */
    public void setCurrentSelectedSelfEditParamBlockId(String id) {
        currentSelectedBlockId = id;
        for (int x = 0; x < getChildCount(); x++) {
            getChildAt(x).invalidate();
        }
    }

    public void setElementsExchangeListener(ElementsExchangeListener l) {
        elementsExchangeListener = l;
    }

    public void setImagePathList(List<String> imagePathList) {
        if (imagePathList != null) {
            this.imagePathList = imagePathList;
        }
    }

    public void setIsSelf(boolean isSelf) {
        this.isSelf = isSelf;
    }

    /**
     * Replaces all children with centered text at the view's current size, so it shows nothing
     * sized before layout. imageViews and imageRects keep their old contents.
     */
    public void setPromptText(String text) {
        removeAllViews();
        TextView tv = new TextView(getContext());
        tv.setText(text);
        tv.setPadding(50, 0, 50, 0);
        tv.setGravity(Gravity.CENTER);
        tv.setTextColor(Color.parseColor("#333333"));
        LayoutParams imgLayoutParams = new LayoutParams(getWidth(), getHeight(), 0, 0);
        tv.setLayoutParams(imgLayoutParams);
        addView(tv);
    }

    public void setResetGroupListener(ResetGroupListener l) {
        resetGroupListener = l;
    }

    public String currentSelectedBlockId = null;

    /**
     * Turning the state off clears the boundary on every slot. Turning it on draws nothing by
     * itself; a boundary appears only when a touch selects a slot.
     */
    public void setShowSelectedState(boolean showSelectedState) {
        this.showSelectedState = showSelectedState;
        if (!showSelectedState) {
            for (ScaleImageView item : imageViews) {
                item.setIsDrawBoundary(false);
                item.invalidate();
            }
        }
    }

    private boolean showSelectedState = false;

    /**
     * onTouched fires from every touch path. onStyleUpdated always comes before onImagesExchanged
     * or onImageCleared.
     */
    public interface ResetGroupListener {

        void onImagesExchanged(int oldIndex, int newIndex);

        void onImageCleared(int index, LocalStyleImg imgInfo);

        void onStyleUpdated(LocalStyle styleInfo);

        void onTouched();
    }
}
