/*
 * Draws a crop window over a shown picture and lets the user drag it. The window's four sides live
 * in Edge.LEFT, TOP, RIGHT and BOTTOM rather than in fields, and reset, drawing, hit-testing and
 * dragging all read and write them there. Nothing works until a non-empty picture rect is set:
 * before that, reset does nothing, onDraw draws nothing and touches are refused. ACTION_DOWN picks
 * a handle through handleAt or starts a move. Later ACTION_MOVE events then resize through that
 * handle, at the fixed ratio or freely, or shift the whole window clamped to the picture.
 */
package com.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.io.Serializable;

/**
 * The crop window drawn over the picture: the outside is dimmed, the window has a border, guide
 * lines and handle pictures. Dragging a corner or side resizes it (at the fixed aspect ratio when one
 * is set), dragging inside moves it; it always stays inside the picture (bitmapRect).
 */
public class CropOverlayView extends View {

    /** Guide lines: never, while touched, always. */
    public static final int GUIDELINES_OFF = 0;
    /**
     * These values are compared in onDraw to decide whether the thirds lines are drawn.
     */
    public static final int GUIDELINES_ON_TOUCH = 1;
    public static final int GUIDELINES_ON = 2;

    /**
     * How a crop is set up (passed between screens): the fixed ratio cropWidth:cropHeight or the
     * picture's own ratio, the minimum size (with the warning to show below it), and what the crop
     * screen learns about the picture (its size, orientation, type and decoding sample size).
     */
    public static class CropConfig implements Serializable {
        /**
         * This class reads only isFixedAspectRatio, cropWidth and cropHeight; it does not read the
         * other fields.
         */
        public boolean isFixedAspectRatio;
        public boolean isKeepOriginRatio;
        public int cropWidth;
        public int cropHeight;
        public int initialCropWidth;
        public int initialCropHeight;
        public int minWidth;
        public int minHeight;
        public String minPromptyText;
        public int originWidth;
        public int originHeight;
        public int orientation;
        public String mimeType;
        /**
         * A sample size of 1 means the picture is decoded at full size.
         */
        public int inSampleSize = 1;
    }

    /**
     * The paints are built once here rather than on each draw.
     */
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint guidePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint dimPaint = new Paint();
    private final Paint bitmapPaint = new Paint(Paint.FILTER_BITMAP_FLAG);

    /**
     * Stays null until setBitmapRect; while it is null, nothing is drawn and touches are refused.
     */
    private Rect bitmapRect;
    private boolean fixedAspectRatio;
    /**
     * The default ratio is 1:1, and it is used only while fixedAspectRatio is true.
     */
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private int guidelines = GUIDELINES_ON_TOUCH;
    private boolean scaleAble = true;
    private CropConfig cropConfig;

    private Bitmap cornerBitmap;
    private Bitmap[] frameBitmaps;

    /**
     * activeHandle is set while a side or corner is dragged, and moving while the window body is
     * dragged. ACTION_DOWN sets at most one of them.
     */
    private HandleHelper activeHandle;
    private boolean moving;
    private float lastX;
    private float lastY;
    private final float touchRadius;
    private final float snapRadius;

    public CropOverlayView(Context context) {
        this(context, null);
    }

    public CropOverlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // The radii are in pixels: at density 3 the touch radius is 72 px, the snap radius 18 px
        // and the minimum crop length 120 px.
        touchRadius = 24 * density;
        snapRadius = 6 * density;
        // minCropLength belongs to Edge, so each construction sets it again.
        Edge.minCropLength = 40 * density;
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        borderPaint.setColor(Color.WHITE);
        guidePaint.setStyle(Paint.Style.STROKE);
        guidePaint.setStrokeWidth(density);
        guidePaint.setColor(0xAAFFFFFF);
        dimPaint.setColor(0xB0000000);
    }

    public void setCropConfig(CropConfig config) {
        this.cropConfig = config;
        // A config can only turn the fixed ratio on. A null or non-fixed config leaves the current
        // ratio settings as they are, and sizes of zero are ignored.
        if (config != null && config.isFixedAspectRatio && config.cropWidth > 0 && config.cropHeight > 0) {
            fixedAspectRatio = true;
            aspectRatioX = config.cropWidth;
            aspectRatioY = config.cropHeight;
        }
        // The window is reset even when the config changed nothing.
        resetCropWindow();
    }

    public CropConfig getCropConfig() {
        return cropConfig;
    }

    public void setFixedAspectRatio(boolean fixed) {
        this.fixedAspectRatio = fixed;
        resetCropWindow();
    }

    public void setAspectRatio(int x, int y) {
        // Non-positive values are ignored, which keeps aspectRatioY from being zero in
        // aspectRatio(). The window is reset only when the ratio is in use.
        if (x > 0 && y > 0) {
            aspectRatioX = x;
            aspectRatioY = y;
            if (fixedAspectRatio) {
                resetCropWindow();
            }
        }
    }

    public void setGuidelines(int guidelines) {
        this.guidelines = guidelines;
        invalidate();
    }

    /** False: the window keeps its size and can only be moved. */
    public void setScaleAble(boolean scaleAble) {
        // This is read only at ACTION_DOWN and in onDraw, so a drag already in progress goes on.
        this.scaleAble = scaleAble;
    }

    public void setCornerBitmap(Bitmap bitmap) {
        this.cornerBitmap = bitmap;
        // Clearing the frame pictures lets the corner picture show. Frame pictures win in onDraw,
        // so whichever of the two setters was called last decides what is drawn.
        this.frameBitmaps = null;
        invalidate();
    }

    /** Handle pictures: the four corners, then the side handle for left/right and for top/bottom. */
    public void setFrameBitmaps(Bitmap leftTop, Bitmap rightTop, Bitmap bottomLeft, Bitmap bottomRight,
                                Bitmap leftEdge, Bitmap topEdge) {
        // The order matters: onDraw reads indexes 0 to 3 as corners, 4 for the left and right
        // sides, and 5 for the top and bottom.
        this.frameBitmaps = new Bitmap[]{leftTop, rightTop, bottomLeft, bottomRight, leftEdge, topEdge};
        invalidate();
    }

    /** Where the picture is shown in this view; the window is fitted to it. */
    public void setBitmapRect(Rect rect) {
        this.bitmapRect = rect;
        // Each new rect throws away the user's window and starts again from the reset position.
        resetCropWindow();
    }

    private float aspectRatio() {
        return (float) aspectRatioX / (float) aspectRatioY;
    }

    /** Puts the window back to its start: the whole picture, or the largest window of the ratio. */
    public void resetCropWindow() {
        // Example: for a 400x300 picture rect at the origin with a ratio of 1:1, 1.33 > 1, so
        // width = 300, left = 200 - 150 = 50 and right = 350. At 16:9 (1.78), height = 400 / 1.78
        // = 225, top = 150 - 112.5 = 37.5 and bottom = 262.5.
        if (bitmapRect == null || bitmapRect.isEmpty()) {
            return;
        }
        float left = bitmapRect.left;
        float top = bitmapRect.top;
        float right = bitmapRect.right;
        float bottom = bitmapRect.bottom;
        if (fixedAspectRatio) {
            float ratio = aspectRatio();
            // A picture wider than the ratio keeps its full height and trims the width; otherwise
            // it keeps its full width and trims the height.
            if (bitmapRect.width() / (float) bitmapRect.height() > ratio) {
                float width = bitmapRect.height() * ratio;
                left = bitmapRect.centerX() - width / 2f;
                right = left + width;
            } else {
                float height = bitmapRect.width() / ratio;
                top = bitmapRect.centerY() - height / 2f;
                bottom = top + height;
            }
        }
        Edge.LEFT.setCoordinate(left);
        Edge.TOP.setCoordinate(top);
        Edge.RIGHT.setCoordinate(right);
        Edge.BOTTOM.setCoordinate(bottom);
        invalidate();
    }

    /** The window in this view's pixels. */
    public RectF getCropRect() {
        // A new RectF is made on each call, in view pixels. CropImageView maps it to picture
        // pixels.
        return new RectF(Edge.LEFT.getCoordinate(), Edge.TOP.getCoordinate(), Edge.RIGHT.getCoordinate(),
                Edge.BOTTOM.getCoordinate());
    }

    Rect getBitmapRect() {
        return bitmapRect;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (bitmapRect == null) {
            return;
        }
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();
        // The dimming uses four rectangles: two full-width bands above and below the window, then
        // side strips only between t and b, so no area is dimmed twice.
        canvas.drawRect(bitmapRect.left, bitmapRect.top, bitmapRect.right, t, dimPaint);
        canvas.drawRect(bitmapRect.left, b, bitmapRect.right, bitmapRect.bottom, dimPaint);
        canvas.drawRect(bitmapRect.left, t, l, b, dimPaint);
        canvas.drawRect(r, t, bitmapRect.right, b, dimPaint);
        // The lines split the window into thirds.
        if (guidelines == GUIDELINES_ON || (guidelines == GUIDELINES_ON_TOUCH && (activeHandle != null || moving))) {
            float w = (r - l) / 3f;
            float h = (b - t) / 3f;
            canvas.drawLine(l + w, t, l + w, b, guidePaint);
            canvas.drawLine(l + 2 * w, t, l + 2 * w, b, guidePaint);
            canvas.drawLine(l, t + h, r, t + h, guidePaint);
            canvas.drawLine(l, t + 2 * h, r, t + 2 * h, guidePaint);
        }
        canvas.drawRect(l, t, r, b, borderPaint);
        // The side pictures are each drawn twice, once for each opposite side. The corner picture
        // is hidden when resizing is off, since then the window can only be moved.
        if (frameBitmaps != null) {
            drawCentered(canvas, frameBitmaps[0], l, t);
            drawCentered(canvas, frameBitmaps[1], r, t);
            drawCentered(canvas, frameBitmaps[2], l, b);
            drawCentered(canvas, frameBitmaps[3], r, b);
            drawCentered(canvas, frameBitmaps[4], l, (t + b) / 2f);
            drawCentered(canvas, frameBitmaps[4], r, (t + b) / 2f);
            drawCentered(canvas, frameBitmaps[5], (l + r) / 2f, t);
            drawCentered(canvas, frameBitmaps[5], (l + r) / 2f, b);
        } else if (cornerBitmap != null && scaleAble) {
            drawCentered(canvas, cornerBitmap, l, t);
            drawCentered(canvas, cornerBitmap, r, t);
            drawCentered(canvas, cornerBitmap, l, b);
            drawCentered(canvas, cornerBitmap, r, b);
        }
    }

    private void drawCentered(Canvas canvas, Bitmap bitmap, float x, float y) {
        if (bitmap != null) {
            // The picture is centred on the point by shifting it back by half its size.
            canvas.drawBitmap(bitmap, x - bitmap.getWidth() / 2f, y - bitmap.getHeight() / 2f, bitmapPaint);
        }
    }

    /** The handle under the point: a corner, then a side, or null (inside: move; outside: nothing). */
    HandleHelper handleAt(float x, float y) {
        // Corners are tested before sides. For example, with a 72 px radius and a window 100 px
        // wide, a touch at x = 50 is near both the left and right sides, and if it is also near
        // the top it takes the top-left corner.
        float l = Edge.LEFT.getCoordinate();
        float t = Edge.TOP.getCoordinate();
        float r = Edge.RIGHT.getCoordinate();
        float b = Edge.BOTTOM.getCoordinate();
        boolean nearL = Math.abs(x - l) <= touchRadius;
        boolean nearR = Math.abs(x - r) <= touchRadius;
        boolean nearT = Math.abs(y - t) <= touchRadius;
        boolean nearB = Math.abs(y - b) <= touchRadius;
        boolean withinX = x > l - touchRadius && x < r + touchRadius;
        boolean withinY = y > t - touchRadius && y < b + touchRadius;
        if (nearL && nearT) return new HandleHelper(Edge.TOP, Edge.LEFT);
        if (nearR && nearT) return new HandleHelper(Edge.TOP, Edge.RIGHT);
        if (nearL && nearB) return new HandleHelper(Edge.BOTTOM, Edge.LEFT);
        if (nearR && nearB) return new HandleHelper(Edge.BOTTOM, Edge.RIGHT);
        // With a fixed ratio, the left and right sides use CenterEdgeHandler, while the top and
        // bottom always use a plain HandleHelper.
        if (nearL && withinY) return fixedAspectRatio ? new CenterEdgeHandler(Edge.LEFT) : new HandleHelper(null, Edge.LEFT);
        if (nearR && withinY) return fixedAspectRatio ? new CenterEdgeHandler(Edge.RIGHT) : new HandleHelper(null, Edge.RIGHT);
        if (nearT && withinX) return new HandleHelper(Edge.TOP, null);
        if (nearB && withinX) return new HandleHelper(Edge.BOTTOM, null);
        // Points outside every band return null. Whether such a touch moves the window is decided
        // in onTouchEvent.
        return null;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || bitmapRect == null) {
            return false;
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // When resizing is off, handles are skipped, so any touch inside the window moves
                // it.
                activeHandle = scaleAble ? handleAt(x, y) : null;
                moving = activeHandle == null && getCropRect().contains(x, y);
                lastX = x;
                lastY = y;
                invalidate();
                // Returning false for a touch outside the window means the view gets no further
                // events of that gesture.
                return activeHandle != null || moving;
            case MotionEvent.ACTION_MOVE:
                if (activeHandle != null) {
                    if (fixedAspectRatio) {
                        // With a fixed ratio, the handle is given the ratio through moveEdges;
                        // otherwise it uses updateCropWindow. Both are bounded by bitmapRect and
                        // the snap radius.
                        activeHandle.moveEdges(x, y, aspectRatio(), bitmapRect, snapRadius);
                    } else {
                        activeHandle.updateCropWindow(x, y, bitmapRect, snapRadius);
                    }
                } else if (moving) {
                    // The delta is taken from the previous event, not from the touch-down, so each
                    // move adds only its own step.
                    moveWindow(x - lastX, y - lastY);
                }
                lastX = x;
                lastY = y;
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Clearing both makes touch-only guides disappear on the next draw.
                activeHandle = null;
                moving = false;
                invalidate();
                return true;
            default:
                return false;
        }
    }

    /** Moves the whole window, stopping at the picture's border. */
    private void moveWindow(float dx, float dy) {
        // Each delta is clamped between the distance to the near border and the distance to the
        // far border. For example, with borders 0 and 400 and a window spanning 50 to 350, dx = 80
        // becomes 50, and the window moves to 100 to 400. Offsetting opposite sides by the same
        // amount keeps the size.
        dx = Math.max(bitmapRect.left - Edge.LEFT.getCoordinate(), Math.min(dx, bitmapRect.right - Edge.RIGHT.getCoordinate()));
        dy = Math.max(bitmapRect.top - Edge.TOP.getCoordinate(), Math.min(dy, bitmapRect.bottom - Edge.BOTTOM.getCoordinate()));
        Edge.LEFT.offset(dx);
        Edge.RIGHT.offset(dx);
        Edge.TOP.offset(dy);
        Edge.BOTTOM.offset(dy);
    }
}
