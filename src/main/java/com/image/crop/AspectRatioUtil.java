package com.image.crop;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Sums for keeping a rectangle at an aspect ratio (width / height).
 */
public class AspectRatioUtil {

    /** Height over width of the last picture measured by {@link ImageRatioTarget}; -1 when none loaded. */
    public static float scale;
    /** Shape of that picture: 1 landscape, 0 portrait, 2 square. */
    public static int orientation;

    /** The height that gives the width between left and right the aspect ratio. */
    public static float calculateHeight(float left, float right, float targetAspectRatio) {
        return (right - left) / targetAspectRatio;
    }

    /** The left coordinate giving the ratio for the other three. */
    public static float calculateLeft(float top, float right, float bottom, float targetAspectRatio) {
        return right - targetAspectRatio * (bottom - top);
    }

    /** The right coordinate giving the ratio for the other three. */
    public static float calculateRight(float left, float top, float bottom, float targetAspectRatio) {
        return left + targetAspectRatio * (bottom - top);
    }

    /**
     * A Glide target that records the loaded picture's shape in {@link #scale} and
     * {@link #orientation}.
     */
    public static class ImageRatioTarget extends SimpleTarget<Bitmap> {
        @Override
        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
            if (resource == null) {
                scale = -1f;
                return;
            }
            int width = resource.getWidth();
            int height = resource.getHeight();
            scale = (float) height / (float) width;
            orientation = width > height ? 1 : width < height ? 0 : 2;
        }
    }
}
