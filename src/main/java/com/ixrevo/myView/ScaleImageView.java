package com.ixrevo.myView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ixrevo.bean.LocalStyleImg;

/**
 * Image slot of a photo layout. The image is first scaled to cover the whole view (centre crop, or at
 * styleImg's inner offset);
 * while the view is enabled the user can drag it and pinch it larger (never smaller than the
 * cover size, and never leaving a gap at an edge). A colour filter chosen by position can be
 * applied (0 none, 1 black and white, 2 sepia, 3 warm, 4 cool). saveState/restoreState keep the
 * position, zoom and filter; setIsDrawBoundary draws a highlight frame around the slot.
 */
public class ScaleImageView extends AppCompatImageView {

    /** The layout entry this view shows. */
    public LocalStyleImg styleImg;

    private static final String KEY_MATRIX = "matrix";
    private static final String KEY_FILTER = "filter";
    private static final float MAX_ZOOM = 4f;

    private final Matrix imageMatrix = new Matrix();
    private final float[] values = new float[9];
    private final RectF rect = new RectF();
    private final Paint boundaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private boolean drawBoundary;
    private int curFilterPosition;
    private float[] pendingMatrix;
    private boolean fitted;
    private float lastX;
    private float lastY;
    private int lastPointerCount;

    public ScaleImageView(Context context) {
        this(context, null);
    }

    public ScaleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setScaleType(ScaleType.MATRIX);
        boundaryPaint.setStyle(Paint.Style.STROKE);
        boundaryPaint.setStrokeWidth(3 * context.getResources().getDisplayMetrics().density);
        boundaryPaint.setColor(0xffff6a4d);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float factor = detector.getScaleFactor();
                float current = currentScale();
                float cover = coverScale();
                float target = Math.max(cover, Math.min(cover * MAX_ZOOM, current * factor));
                if (current > 0) {
                    imageMatrix.postScale(target / current, target / current, detector.getFocusX(), detector.getFocusY());
                    keepCovered();
                    setImageMatrix(imageMatrix);
                }
                return true;
            }
        });
    }

    // ---- image ----

    @Override
    public void setImageDrawable(Drawable drawable) {
        super.setImageDrawable(drawable);
        if (imageMatrix == null) {
            // Called from the ImageView constructor, before this class is set up.
            return;
        }
        fitted = false;
        fit();
        applyFilter();
    }

    @Override
    public void setImageBitmap(Bitmap bm) {
        super.setImageBitmap(bm);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        fitted = false;
        fit();
    }

    private float coverScale() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0 || getWidth() == 0 || getHeight() == 0) {
            return 1f;
        }
        return Math.max((float) getWidth() / d.getIntrinsicWidth(), (float) getHeight() / d.getIntrinsicHeight());
    }

    private float currentScale() {
        imageMatrix.getValues(values);
        return values[Matrix.MSCALE_X];
    }

    /** Cover-scales the image into the view at styleImg's inner offset (else centred), or applies a restored matrix. */
    private void fit() {
        Drawable d = getDrawable();
        if (fitted || d == null || getWidth() == 0 || getHeight() == 0
                || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return;
        }
        imageMatrix.reset();
        if (pendingMatrix != null) {
            imageMatrix.setValues(pendingMatrix);
            pendingMatrix = null;
        } else {
            float scale = coverScale();
            imageMatrix.postScale(scale, scale);
            imageMatrix.postTranslate(inner(styleImg == null ? null : styleImg.innerLeft, getWidth(), (getWidth() - d.getIntrinsicWidth() * scale) / 2f),
                    inner(styleImg == null ? null : styleImg.innerTop, getHeight(), (getHeight() - d.getIntrinsicHeight() * scale) / 2f));
        }
        keepCovered();
        setImageMatrix(imageMatrix);
        fitted = true;
    }

    /** The image's edge at styleImg's inner offset ("-10.5%" of the view's side, as the adjust screen saves it), else centred. */
    private static float inner(String percent, int side, float centred) {
        try {
            return percent != null && percent.endsWith("%") ? Float.parseFloat(percent.replace("%", "")) / 100f * side : centred;
        } catch (NumberFormatException e) {
            return centred;
        }
    }

    /**
     * With the matrix placed, the part of the image the slot shows is written to styleImg's src
     * fields, in the image's own pixels: the crop a custom layout saves (BookModle).
     */
    @Override
    public void setImageMatrix(Matrix matrix) {
        super.setImageMatrix(matrix);
        Drawable d = getDrawable();
        if (styleImg == null || rect == null || d == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        RectF r = imageRect();
        if (r.width() <= 0 || r.height() <= 0) {
            return;
        }
        // image pixels per view pixel: of the picture file where its size is known (the slot may show a smaller
        // copy), else of the bitmap shown (which its drawable may scale for the density)
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null) {
            w = ((BitmapDrawable) d).getBitmap().getWidth();
            h = ((BitmapDrawable) d).getBitmap().getHeight();
        }
        if (styleImg.bitmapWidth > 0 && styleImg.bitmapHeight > 0) {
            w = styleImg.bitmapWidth;
            h = styleImg.bitmapHeight;
        }
        float px = w / r.width();
        float py = h / r.height();
        styleImg.srcLeft = Math.max(0, Math.round(-r.left * px));
        styleImg.srcTop = Math.max(0, Math.round(-r.top * py));
        styleImg.srcWidth = Math.min(w - styleImg.srcLeft, Math.round(getWidth() * px));
        styleImg.srcHeight = Math.min(h - styleImg.srcTop, Math.round(getHeight() * py));
    }

    private RectF imageRect() {
        Drawable d = getDrawable();
        rect.set(0, 0, d == null ? 0 : d.getIntrinsicWidth(), d == null ? 0 : d.getIntrinsicHeight());
        imageMatrix.mapRect(rect);
        return rect;
    }

    /** Moves the image so no edge of the view shows a gap. */
    private void keepCovered() {
        if (getDrawable() == null) {
            return;
        }
        RectF r = imageRect();
        float dx = 0;
        float dy = 0;
        if (r.width() >= getWidth()) {
            if (r.left > 0) {
                dx = -r.left;
            } else if (r.right < getWidth()) {
                dx = getWidth() - r.right;
            }
        } else {
            dx = (getWidth() - r.width()) / 2f - r.left;
        }
        if (r.height() >= getHeight()) {
            if (r.top > 0) {
                dy = -r.top;
            } else if (r.bottom < getHeight()) {
                dy = getHeight() - r.bottom;
            }
        } else {
            dy = (getHeight() - r.height()) / 2f - r.top;
        }
        imageMatrix.postTranslate(dx, dy);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || getDrawable() == null) {
            return super.onTouchEvent(event);
        }
        scaleDetector.onTouchEvent(event);
        int count = event.getPointerCount();
        float x = 0;
        float y = 0;
        for (int i = 0; i < count; i++) {
            x += event.getX(i);
            y += event.getY(i);
        }
        x /= count;
        y /= count;
        if (count != lastPointerCount) {
            lastX = x;
            lastY = y;
            lastPointerCount = count;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                if (!scaleDetector.isInProgress()) {
                    imageMatrix.postTranslate(x - lastX, y - lastY);
                    keepCovered();
                    setImageMatrix(imageMatrix);
                }
                lastX = x;
                lastY = y;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                lastPointerCount = 0;
                break;
            default:
                break;
        }
        super.onTouchEvent(event);
        return true;
    }

    /** Clears the image and its position, zoom and filter. */
    public void resetImage() {
        resetState();
        setImageDrawable(null);
    }

    /** Forgets the position and zoom (the next image is centre-cropped again) and the filter. */
    public void resetState() {
        pendingMatrix = null;
        curFilterPosition = 0;
        fitted = false;
        imageMatrix.reset();
        fit();
        applyFilter();
    }

    public Bundle saveState() {
        Bundle bundle = new Bundle();
        float[] m = new float[9];
        imageMatrix.getValues(m);
        bundle.putFloatArray(KEY_MATRIX, m);
        bundle.putInt(KEY_FILTER, curFilterPosition);
        return bundle;
    }

    public void restoreState(Bundle bundle) {
        if (bundle == null) {
            return;
        }
        float[] m = bundle.getFloatArray(KEY_MATRIX);
        curFilterPosition = bundle.getInt(KEY_FILTER, 0);
        applyFilter();
        if (m != null && m.length == 9) {
            pendingMatrix = m;
            fitted = false;
            fit();
        }
    }

    // ---- filter ----

    public void setCurFilterPosition(int position) {
        curFilterPosition = position;
        applyFilter();
    }

    public int getCurFilterPosition() {
        return curFilterPosition;
    }

    private void applyFilter() {
        ColorMatrix cm = new ColorMatrix();
        switch (curFilterPosition) {
            case 1:
                cm.setSaturation(0f);
                break;
            case 2:
                cm.setSaturation(0f);
                ColorMatrix sepia = new ColorMatrix();
                sepia.setScale(1f, 0.95f, 0.82f, 1f);
                cm.postConcat(sepia);
                break;
            case 3:
                cm.setScale(1.1f, 1.0f, 0.9f, 1f);
                break;
            case 4:
                cm.setScale(0.9f, 1.0f, 1.1f, 1f);
                break;
            default:
                clearColorFilter();
                return;
        }
        setColorFilter(new ColorMatrixColorFilter(cm));
    }

    // ---- boundary ----

    public void setIsDrawBoundary(boolean drawBoundary) {
        this.drawBoundary = drawBoundary;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable d = getDrawable();
        if (d instanceof BitmapDrawable && ((BitmapDrawable) d).getBitmap() != null
                && ((BitmapDrawable) d).getBitmap().isRecycled()) {
            return;
        }
        super.onDraw(canvas);
        if (drawBoundary) {
            float half = boundaryPaint.getStrokeWidth() / 2;
            canvas.drawRect(half, half, getWidth() - half, getHeight() - half, boundaryPaint);
        }
    }

    // ---- bitmaps and geometry ----

    /** A snapshot of the view as drawn (for the floating copy while dragging). */
    public Bitmap getDrawingCacheBitmap() {
        int w = Math.max(1, getWidth());
        int h = Math.max(1, getHeight());
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        draw(new Canvas(bitmap));
        return bitmap;
    }

    /** The unscaled image shown, or null without one. */
    public Bitmap getOriginBitmap() {
        Drawable d = getDrawable();
        if (d == null) {
            return null;
        }
        if (d instanceof BitmapDrawable) {
            return ((BitmapDrawable) d).getBitmap();
        }
        if (d instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) d).getBitmap();
        }
        int w = d.getIntrinsicWidth();
        int h = d.getIntrinsicHeight();
        if (w <= 0 || h <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        d.setBounds(0, 0, w, h);
        d.draw(canvas);
        return bitmap;
    }

    /**
     * Top-left corner of the shown image relative to view (x, y; negative when the image starts
     * beyond the view's left/top edge). With inImagePixels the offset is given in the image's
     * own pixels instead of view pixels.
     */
    public int[] computeOffset(ScaleImageView view, boolean inImagePixels) {
        ScaleImageView target = view == null ? this : view;
        RectF r = target.imageRect();
        float scale = target.currentScale();
        if (inImagePixels && scale > 0) {
            return new int[]{Math.round(r.left / scale), Math.round(r.top / scale)};
        }
        return new int[]{Math.round(r.left), Math.round(r.top)};
    }

    /** The image's own width and height, or null without an image. */
    public float[] getIntrainsicWH() {
        Drawable d = getDrawable();
        if (d == null || d.getIntrinsicWidth() <= 0 || d.getIntrinsicHeight() <= 0) {
            return null;
        }
        return new float[]{d.getIntrinsicWidth(), d.getIntrinsicHeight()};
    }
}
