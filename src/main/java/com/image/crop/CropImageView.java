package com.image.crop;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A picture with a crop window over it ({@link #cropOverlayView}). The picture is shown whole,
 * shrunk to fit but never enlarged, centred. The crop is read back in the picture's own pixels.
 */
public class CropImageView extends FrameLayout {

    private final ImageView imageView;
    public CropOverlayView cropOverlayView;
    private Bitmap bitmap;

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        cropOverlayView = new CropOverlayView(context);
        addView(cropOverlayView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setImageBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        imageView.setImageBitmap(bitmap);
        updateBitmapRect();
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        updateBitmapRect();
    }

    private void updateBitmapRect() {
        if (bitmap == null || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        cropOverlayView.setBitmapRect(CropRectHelper.computeCenteredRect(bitmap.getWidth(), bitmap.getHeight(),
                getWidth(), getHeight()));
    }

    /** Shows (true) or hides the crop window. */
    public void setIsDisplayCrop(boolean display) {
        cropOverlayView.setVisibility(display ? View.VISIBLE : View.GONE);
    }

    public void setFixedAspectRatio(boolean fixed) {
        cropOverlayView.setFixedAspectRatio(fixed);
    }

    /** The window's ratio is x : y (used while the ratio is fixed). */
    public void setAspectRatio(int x, int y) {
        cropOverlayView.setAspectRatio(x, y);
    }

    public void setGuidelines(int guidelines) {
        cropOverlayView.setGuidelines(guidelines);
    }

    public void setCropOverlayCornerBitmap(Bitmap bitmap) {
        cropOverlayView.setCornerBitmap(bitmap);
    }

    public void setCropFrameBitmaps(Bitmap leftTop, Bitmap rightTop, Bitmap bottomLeft, Bitmap bottomRight,
                                    Bitmap leftEdge, Bitmap topEdge) {
        cropOverlayView.setFrameBitmaps(leftTop, rightTop, bottomLeft, bottomRight, leftEdge, topEdge);
    }

    public void setCropOverlayScaleAble(boolean scaleAble) {
        cropOverlayView.setScaleAble(scaleAble);
    }

    /** The crop window in the picture's pixels, or null when there is no picture yet. */
    public RectF getActualCropRect() {
        Rect shown = cropOverlayView.getBitmapRect();
        if (bitmap == null || shown == null || shown.isEmpty()) {
            return null;
        }
        RectF window = cropOverlayView.getCropRect();
        float scaleX = bitmap.getWidth() / (float) shown.width();
        float scaleY = bitmap.getHeight() / (float) shown.height();
        float left = Math.max(0, (window.left - shown.left) * scaleX);
        float top = Math.max(0, (window.top - shown.top) * scaleY);
        float right = Math.min(bitmap.getWidth(), (window.right - shown.left) * scaleX);
        float bottom = Math.min(bitmap.getHeight(), (window.bottom - shown.top) * scaleY);
        return new RectF(left, top, right, bottom);
    }

    /** The part of the picture inside the crop window, or null when there is no picture. */
    public Bitmap getCroppedImage() {
        RectF rect = getActualCropRect();
        if (rect == null || rect.width() < 1 || rect.height() < 1) {
            return null;
        }
        return Bitmap.createBitmap(bitmap, (int) rect.left, (int) rect.top, (int) rect.width(), (int) rect.height());
    }
}
