/*
 * Glide target storing a loaded bitmap's height/width ratio in shared static Metrics.scale and an
 * orientation code in Metrics.maxCount: 1 wider than tall, 0 taller than wide, 2 square; e.g.
 * 400x200 gives 0.5 and 1.
 */
package com.ixrevo.Utils;

import android.graphics.Bitmap;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

final class AspectRatioUtil$1 extends SimpleTarget<Bitmap> {
    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
        if (resource != null) {
            int width = resource.getWidth();
            int height = resource.getHeight();
            Metrics.scale = (float) height * 1.0f / ((float) width * 1.0f);
            if (width > height) {
                Metrics.maxCount = 1;
                return;
            }
            if (width < height) {
                Metrics.maxCount = 0;
                return;
            }
            Metrics.maxCount = 2;
            return;
        }
        // A null bitmap marks scale as -1 and leaves maxCount unchanged.
        Metrics.scale = -1.0f;
    }
}
