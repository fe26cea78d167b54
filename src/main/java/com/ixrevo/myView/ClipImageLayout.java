/*
 * Lays a transparent overlay over a zoomable image and cuts the image down to the overlay's
 * window. Both paddings are stored here and also passed to the ClipZoomImageView. The overlay
 * reads them back from this outer class each time it draws. clip() renders the image view into a
 * bitmap of full size and cuts out the window using the same padding rule as the overlay. That way
 * the result matches what the overlay framed on screen.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

/**
 * Crop layout: a zoomable image (ClipZoomImageView) under a frame. The frame sits
 * horizontalPadding px in from the left and right edges and verticalPadding px in from the top
 * and bottom (a vertical padding of 0 makes the frame square); outside it the image is dimmed.
 * clip() returns the part of the image inside the frame.
 */
public class ClipImageLayout extends RelativeLayout {

    private final ClipZoomImageView zoomImageView;
    private final FrameView frameView;
    private int horizontalPadding;
    private int verticalPadding;

    public ClipImageLayout(Context context) {
        this(context, null);
    }

    public ClipImageLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The default horizontal inset is 20 dp, for example 60 px at density 3. The vertical
        // inset starts at 0, which means a square frame.
        horizontalPadding = (int) (20 * context.getResources().getDisplayMetrics().density);
        zoomImageView = new ClipZoomImageView(context);
        frameView = new FrameView(context);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        addView(zoomImageView, lp);
        // Added after the image so the overlay is drawn on top of it.
        addView(frameView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        zoomImageView.setHorizontalPadding(horizontalPadding);
    }

    public void setZoomImageView(Bitmap bitmap) {
        zoomImageView.setImageBitmap(bitmap);
    }

    public void setHorizontalPadding(int horizontalPadding) {
        this.horizontalPadding = horizontalPadding;
        zoomImageView.setHorizontalPadding(horizontalPadding);
        frameView.invalidate();
    }

    public void setVerticalPadding(int verticalPadding) {
        this.verticalPadding = verticalPadding;
        zoomImageView.setVerticalPadding(verticalPadding);
        frameView.invalidate();
    }

    private int effectiveVerticalPadding() {
        if (verticalPadding > 0) {
            return verticalPadding;
        }
        // With no vertical padding set, the frame is as tall as it is wide, and the leftover
        // height is split between top and bottom. Example: 1080x1920 with hp 60 gives a 960 px
        // square and (1920 - 960) / 2 = 480. The result is clamped at 0 when the view is wider
        // than tall.
        return Math.max(0, (getHeight() - (getWidth() - 2 * horizontalPadding)) / 2);
    }

    /** The image inside the frame, as drawn on screen. */
    public Bitmap clip() {
        int width = zoomImageView.getWidth();
        int height = zoomImageView.getHeight();
        // Before layout the image view has no size, so null is returned.
        if (width <= 0 || height <= 0) {
            return null;
        }
        Bitmap whole = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        // Draws the view as it is displayed, so the result keeps the zoom and pan the user set on
        // screen.
        zoomImageView.draw(new Canvas(whole));
        // Each inset is kept below half the size so the cut is at least 1 px. For example, width
        // 100 with padding 80 gives hp 49 and a cut 2 px wide.
        int hp = Math.min(horizontalPadding, width / 2 - 1);
        int vp = Math.min(effectiveVerticalPadding(), height / 2 - 1);
        int clipWidth = Math.max(1, width - 2 * hp);
        int clipHeight = Math.max(1, height - 2 * vp);
        Bitmap clipped = Bitmap.createBitmap(whole, Math.max(0, hp), Math.max(0, vp), clipWidth, clipHeight);
        // createBitmap may hand back the source itself when the cut covers all of it. The full
        // bitmap is recycled only when a separate copy was made.
        if (clipped != whole) {
            whole.recycle();
        }
        return clipped;
    }

    /** Dims everything outside the frame and draws the frame's white border. */
    private class FrameView extends View {
        private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Path path = new Path();

        FrameView(Context context) {
            super(context);
            maskPaint.setColor(0xaa000000);
            borderPaint.setColor(Color.WHITE);
            borderPaint.setStyle(Paint.Style.STROKE);
            borderPaint.setStrokeWidth(2 * context.getResources().getDisplayMetrics().density);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            int w = getWidth();
            int h = getHeight();
            int hp = horizontalPadding;
            int vp = effectiveVerticalPadding();
            path.reset();
            // Even-odd filling of the outer and inner rectangles paints only the band between
            // them, which leaves the frame's window clear.
            path.setFillType(Path.FillType.EVEN_ODD);
            path.addRect(0, 0, w, h, Path.Direction.CW);
            path.addRect(hp, vp, w - hp, h - vp, Path.Direction.CW);
            canvas.drawPath(path, maskPaint);
            // The border uses the same rectangle as the window, with its stroke centred on the
            // window's edges.
            canvas.drawRect(hp, vp, w - hp, h - vp, borderPaint);
        }
    }
}
