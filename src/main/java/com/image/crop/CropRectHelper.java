/*
 * Fits an image size into a view size and returns the rectangle, in view coordinates, where the
 * image sits centred. The two wrapper methods only gather the four sizes, from plain ints or from
 * a Bitmap and a View, and pass them to computeCenteredRect. That method shrinks the image only
 * when it is larger than the view and never enlarges it.
 */
package com.image.crop;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.view.View;

public class CropRectHelper {

    public static Rect computeCenteredRectFromSizes(int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        return computeCenteredRect(imgWidth, imgHeight, viewWidth, viewHeight);
    }

    /**
     * Returns null when either argument is null; otherwise it uses the bitmap's pixel size and the
     * view's current laid-out size.
     */
    public static Rect computeCenteredRectForViews(Bitmap bitmap, View view) {
        if (bitmap == null || view == null) {
            return null;
        }

        int imgWidth = bitmap.getWidth();
        int imgHeight = bitmap.getHeight();

        int viewWidth = view.getWidth();
        int viewHeight = view.getHeight();

        return computeCenteredRect(imgWidth, imgHeight, viewWidth, viewHeight);
    }

    public static Rect computeCenteredRect(int imgWidth, int imgHeight, int viewWidth, int viewHeight) {
        // Infinity marks a side that already fits, so only a real shrink factor can win the
        // comparison below.
        double widthScale = Double.POSITIVE_INFINITY;
        double heightScale = Double.POSITIVE_INFINITY;

        if (viewWidth < imgWidth) {
            widthScale = (double) viewWidth / (double) imgWidth;
        }

        if (viewHeight < imgHeight) {
            heightScale = (double) viewHeight / (double) imgHeight;
        }

        double scaledWidth;
        double scaledHeight;
        if (widthScale == Double.POSITIVE_INFINITY && heightScale == Double.POSITIVE_INFINITY) {
            // The image fits inside the view: keep its original size
            scaledWidth = imgWidth;
            scaledHeight = imgHeight;
        } else if (widthScale <= heightScale) {
            scaledWidth = viewWidth;
            scaledHeight = (double) imgHeight * scaledWidth / (double) imgWidth;
        } else {
            scaledHeight = viewHeight;
            scaledWidth = (double) imgWidth * scaledHeight / (double) imgHeight;
        }

        // Only the axis with spare room is centred. In the example, top is (1000 - 500) / 2 = 250,
        // giving Rect(0, 250, 1000, 750).
        int left = 0, top = 0;
        if (scaledWidth == viewWidth) {
            top = (int) Math.round(((double) viewHeight - scaledHeight) / 2.0D);
        } else if (scaledHeight == viewHeight) {
            left = (int) Math.round(((double) viewWidth - scaledWidth) / 2.0D);
        } else {
            left = (int) Math.round(((double) viewWidth - scaledWidth) / 2.0D);
            top = (int) Math.round(((double) viewHeight - scaledHeight) / 2.0D);
        }

        // Ceil keeps a fractional scaled size from losing its last pixel.
        int right = left + (int) Math.ceil(scaledWidth);
        int bottom = top + (int) Math.ceil(scaledHeight);

        return new Rect(left, top, right, bottom);
    }
}
