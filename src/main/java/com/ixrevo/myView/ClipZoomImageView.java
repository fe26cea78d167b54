/*
 * A square crop image view. It fits the drawable once so that it covers a crop box inset by the
 * paddings. After that the user can pinch-zoom, drag, and double-tap between two zoom levels while
 * the crop box stays filled. Every transform builds up in one shared Matrix, suppMatrix, and is
 * shown with setImageMatrix after each change. Touch events go to the double-tap detector first,
 * then to the scale detector, then to the drag logic. The initial fit runs in onGlobalLayout, so
 * the paddings must be set before the first layout, and the zoom limits come from that fit.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;

import androidx.appcompat.widget.AppCompatImageView;

import com.ixrevo.Utils.Logger;

public class ClipZoomImageView extends AppCompatImageView implements
        ScaleGestureDetector.OnScaleGestureListener, View.OnTouchListener,
        ViewTreeObserver.OnGlobalLayoutListener {

    private static final String TAG = ClipZoomImageView.class.getSimpleName();
    /**
     * Zoom at which the image exactly covers the crop box, set by onGlobalLayout. A pinch never
     * goes below it, and a double tap at or above midScale returns to it.
     */
    private float initScale = 1.0f;
    /**
     * Double-tap target, twice initScale after layout. Because it is static, every instance shares
     * it, and each instance's first layout overwrites it.
     */
    private static float midScale = 2.0f;
    /**
     * Pinch ceiling, four times initScale after layout. It is static, so all instances share it.
     */
    public static float maxScale = 4.0f;

    /**
     * Makes onGlobalLayout fit the image only once. It is cleared only after a drawable has been
     * fitted.
     */
    private boolean isFirstLayout = true;
    private final float[] matrixValues = new float[9];
    private ScaleGestureDetector scaleDetector = null;
    /**
     * Holds the whole transform: centering, the fit, pinches, drags and animation steps.
     * setImageMatrix applies it only because the constructor sets the scale type to MATRIX.
     */
    private final Matrix suppMatrix = new Matrix();

    private GestureDetector gestureDetector;
    private int horizontalPadding;
    private int verticalPadding;

    public ClipZoomImageView(Context context) {
        this(context, null);
    }


    public ClipZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setScaleType(ScaleType.MATRIX);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                // Double taps are ignored while a ZoomAnimator is running, so two animations never
                // compete for the matrix.
                if (isAnimating) {
                    return true;
                }
                float x = e.getX();
                float y = e.getY();
                // Below midScale the view zooms in to midScale around the tap point; otherwise it
                // zooms back to initScale. The first animation frame runs about 16 ms later.
                if (getScale() < midScale) {
                    postDelayed(new ZoomAnimator(midScale, x, y), 16);
                    isAnimating = true;
                } else {
                    postDelayed(new ZoomAnimator(initScale, x, y), 16);
                    isAnimating = true;
                }
                return true;
            }
        });

        scaleDetector = new ScaleGestureDetector(context, this);
        this.setOnTouchListener(this);
    }

    /**
     * 矫正图片的放大缩小使边界不出现空白
     */
    private void keepImageInBounds() {
        // Shifts the image only along an axis where it is at least as large as the crop box, so no
        // gap opens at a crop edge. Example: view width 1080 with horizontalPadding 40 gives a
        // crop width of 1000; an image 1200 wide with rect.left at 100 gets deltaX = 40 - 100 =
        // -60.
        RectF rect = getMatrixRectF();
        float deltaX = 0.0F;
        float deltaY = 0.0F;
        int width = getWidth();
        int height = getHeight();
        Logger.error(TAG, "rect.width() =  " + rect.width() + " , width - 2 * mHorizontalPadding =" + (width - horizontalPadding * 2));
        // The 0.01 tolerance lets an image scaled to exactly the crop width still count as filling
        // it despite float rounding.
        if (rect.width() + 0.01D >= width - 2 * horizontalPadding) {
            if (rect.left > horizontalPadding) {
                deltaX = -rect.left + horizontalPadding;
            }
            if (rect.right < width - horizontalPadding) {
                deltaX = width - horizontalPadding - rect.right;
            }
        }
        if (rect.height() + 0.01D >= height - 2 * verticalPadding) {
            if (rect.top > verticalPadding) {
                deltaY = -rect.top + verticalPadding;
            }

            if (rect.bottom < height - verticalPadding) {
                deltaY = (height - verticalPadding - rect.bottom);
            }
        }
        suppMatrix.postTranslate(deltaX, deltaY);
    }

    /**
     * Maps the drawable's intrinsic bounds through suppMatrix to get the image's current rectangle
     * in the view. With no drawable the rectangle stays all zero.
     */
    private RectF getMatrixRectF() {
        Matrix matrix = this.suppMatrix;
        RectF rect = new RectF();
        Drawable d = getDrawable();
        if (null != d) {
            rect.set(0.0F, 0.0F, d.getIntrinsicWidth(), d.getIntrinsicHeight());
            matrix.mapRect(rect);
        }
        return rect;
    }

    private boolean isMovedBeyondSlop(float delX, float delY) {
        return Math.sqrt(delX * delX + delY * delY) >= touchSlop;
    }

    public final float getScale() {
        // Reads the X scale entry. suppMatrix only ever gets uniform scales and translations, so
        // that entry equals the current zoom.
        this.suppMatrix.getValues(this.matrixValues);
        return this.matrixValues[0];
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The listener is added while attached and removed on detach, so onGlobalLayout can fit
        // the image once the view has a size.
        getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        getViewTreeObserver().removeGlobalOnLayoutListener(this);
    }

    @Override
    public void onGlobalLayout() {
        // With no drawable yet, the method returns early and isFirstLayout stays true, so the fit
        // is tried again on the next layout.
        if (!this.isFirstLayout) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        Drawable d = getDrawable();
        if (d == null) {
            return;
        }
        // A zero vertical padding is derived so that the crop box is square. Example: a 1080x1920
        // view with horizontalPadding 40 has a crop width of 1000, so verticalPadding = (1920 -
        // 1000) / 2 = 460 and the crop height is also 1000.
        if (verticalPadding == 0) {
            verticalPadding = (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2;
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        float scale = 1.0F;
        // Picks the scale that covers the crop box. If one side is short and the other long, the
        // short side is scaled to the box. If both are short or both long, the larger of the two
        // ratios wins. Example: a 2000x1500 image in a 1000x1000 box gives 0.5 and 0.667, so 0.667
        // and a 1333x1000 result. If a side exactly equals the box side, no branch matches and
        // scale stays 1.
        if (w < getWidth() - 2 * horizontalPadding && h > getHeight() - 2 * verticalPadding) {
            scale = (getWidth() * 1.0F - 2 * horizontalPadding) / w;
        }
        if (h < getHeight() - 2 * verticalPadding && w > getWidth() - 2 * horizontalPadding) {
            scale = (getHeight() * 1.0F - 2 * verticalPadding) / h;
        }
        //判断均小于取最大值
        if (w < getWidth() - 2 * horizontalPadding && h < getHeight() - 2 * verticalPadding) {
            scale = Math.max((getWidth() * 1.0F - 2 * horizontalPadding) / w, (getHeight() * 1.0F - 2 * verticalPadding) / h);
        }
        //判断均大于取最大值
        if (w > getWidth() - 2 * horizontalPadding && h > getHeight() - 2 * verticalPadding) {
            scale = Math.max((getWidth() * 1.0F - 2 * horizontalPadding) / w, (getHeight() * 1.0F - 2 * verticalPadding) / h);
        }
        /**
         * 得到初始化时缩放的比例
         */
        initScale = scale;
        midScale = initScale * 2;
        maxScale = initScale * 4;
        // Centers the drawable first and then scales around the view center, so the fitted image
        // stays centered.
        this.suppMatrix.postTranslate((width - w) / 2, (height - h) / 2);
        suppMatrix.postScale(scale, scale, getWidth() / 2, getHeight() / 2);
        setImageMatrix(suppMatrix);
        this.isFirstLayout = false;
    }

    /**
     * 若是在固定范围内按下两点或者两点以上就缩放
     */
    @Override
    public boolean onScaleBegin(ScaleGestureDetector scaleGestureDetector) {
        return true;
    }

    /**
     * 随着两指之间的移动进行缩放
     */
    @Override
    public boolean onScale(ScaleGestureDetector scaleGestureDetector) {
        float scale = getScale();
        // A step is applied only when it moves toward the allowed range. It is then clamped into
        // [initScale, maxScale]. With no drawable the matrix is left unchanged.
        float scaleFactor = scaleGestureDetector.getScaleFactor();

        if (getDrawable() == null) {
            return true;
        }
        /**
         * 缩放的范围控制
         */
        if ((scale < maxScale && scaleFactor > 1.0f)
                || (scale > initScale && scaleFactor < 1.0f)) {
            /**
             * 最小值判断
             */
            if (scaleFactor * scale < initScale) {
                scaleFactor = initScale / scale;
            }
            /**
             * 最大值判断
             */
            if (scaleFactor * scale > maxScale) {
                // Example: scale 3.8 with maxScale 4 and a factor of 1.1 would give 4.18, so the
                // factor becomes 4 / 3.8, about 1.053.
                scaleFactor = maxScale / scale;
            }
            suppMatrix.postScale(scaleFactor, scaleFactor, scaleGestureDetector.getFocusX(),
                    scaleGestureDetector.getFocusY());
            /**
             * 调整之后的处理
             */
            keepImageInBounds();
            setImageMatrix(suppMatrix);
        }
        return true;
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector scaleGestureDetector) {

    }

    /**
     * Animates a double-tap zoom one frame at a time. Each run scales by a fixed step around the
     * tap point and reposts itself every 16 ms until the target is reached or passed.
     */
    private class ZoomAnimator implements Runnable {

        private float scaleFactor;
        private float focusY;
        private float focusX;

        //目标缩放比例
        private float targetScale;

        public ZoomAnimator(float targetScale, float focusX, float focusY) {
            this.targetScale = targetScale;
            this.focusX = focusX;
            this.focusY = focusY;
            //如果缩放大小还未达到目标大小
            if (getScale() < this.targetScale) {
                // The direction is fixed when the animator is built, from the zoom at that moment:
                // 7 percent up per frame toward a larger target, 7 percent down otherwise.
                scaleFactor = 1.07F;
            } else {
                //如果缩放大小比目标大小还要大
                scaleFactor = 0.93F;
            }
        }

        //执行动画效果
        @Override
        public void run() {
            suppMatrix.postScale(scaleFactor, scaleFactor, focusX, focusY);
            keepImageInBounds();
            setImageMatrix(suppMatrix);
            /**
             * 得到当前的缩放比例
             */
            float currentScale = getScale();
            //如果缩放动画没达到目标值，继续回掉动画执行效果
            if ((scaleFactor > 1.0F && currentScale < targetScale)
                    || (scaleFactor < 1.0F && targetScale < currentScale)) {
                // Still short of the target in the step's direction, so another frame is
                // scheduled.
                postDelayed(this, 16);
            } else {
                // The last step usually overshoots, so the zoom is corrected to the exact target.
                // Example: going from 1.0 to 2.0, eleven steps reach about 2.105, and deltaScale
                // 2.0 / 2.105, about 0.95, lands on 2.0.
                float deltaScale = targetScale / currentScale;
                suppMatrix.postScale(deltaScale, deltaScale, focusX, focusY);
                keepImageInBounds();
                setImageMatrix(suppMatrix);
                isAnimating = false;
            }
        }
    }

    /**
     * 双击缩放动画是否正在进行
     */
    private boolean isAnimating;

    /**
     * Average position of all pointers at the previous event, used as the drag origin.
     */
    private float lastFocusX;
    private float lastFocusY;
    private boolean isDragging;
    /**
     * A change in pointer count resets the focus and isDragging, so adding or lifting a finger
     * does not make the image jump.
     */
    private int lastPointerCount;
    private int touchSlop;

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int puCount;
        float fx = 0.0F;
        float fy = 0.0F;
        // A double tap the detector consumes skips scaling and dragging for that event.
        if (gestureDetector.onTouchEvent(motionEvent)) {
            return true;
        }
        scaleDetector.onTouchEvent(motionEvent);
        puCount = motionEvent.getPointerCount();
        // 取所有触点的平均位置
        for (int i = 0; i < puCount; i++) {
            fx += motionEvent.getX(i);
            fy += motionEvent.getY(i);
        }
        fx = fx / puCount;
        fy = fy / puCount;
        if (lastPointerCount != puCount) {
            isDragging = false;
            lastFocusX = fx;
            lastFocusY = fy;
        }
        lastPointerCount = puCount;
        // getAction() is compared without masking, so only MOVE, UP and CANCEL reach a case.
        // Secondary pointer down and up events fall to default.
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float dx = fx - lastFocusX;
                float dy = fy - lastFocusY;
                if (!isDragging) {
                    isDragging = isMovedBeyondSlop(dx, dy);
                }
                if (isDragging) {
                    if (getDrawable() != null) {
                        RectF rect = getMatrixRectF();
                        // An axis is locked when the image is no larger than the crop box along
                        // it, so a small image does not move along that axis.
                        if (rect.width() <= getWidth() - 2 * horizontalPadding) {
                            dx = 0.0F;
                        }
                        if (rect.height() <= getHeight() - 2 * verticalPadding) {
                            dy = 0.0F;
                        }
                        suppMatrix.postTranslate(dx, dy);
                        /**
                         * 调整之后的处理
                         */
                        keepImageInBounds();
                        setImageMatrix(suppMatrix);
                    }
                }
                // Updated on every move, dragging or not, so each step uses the delta since the
                // previous event.
                lastFocusX = fx;
                lastFocusY = fy;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Zeroing the count makes the next touch reset the focus instead of measuring from
                // the old gesture.
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        // Always consuming the event keeps the view receiving the rest of the gesture.
        return true;
    }

    /**
     * Affects the fit only if set before the first layout, because onGlobalLayout fits just once.
     */
    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
    }

    /**
     * A nonzero value is used as is; zero lets onGlobalLayout derive a square crop box.
     */
    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
    }
}
