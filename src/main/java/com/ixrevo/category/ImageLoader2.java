/*
 * Lazily created singleton that loads an image from a URL into an ImageView with Glide. It fits
 * the image to the centre and uses the RESULT disk cache strategy.
 */
package com.ixrevo.category;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

public class ImageLoader2 {

    private static class SingletonHolder {
        /**
         * The JVM creates this instance on the first getInstance call, when the holder class
         * initializes.
         */
        static final ImageLoader2 INSTANCE = new ImageLoader2();
    }

    public static ImageLoader2 getInstance() {
        return SingletonHolder.INSTANCE;
    }

    public void load(Context context, ImageView imageView, String url) {
        // A null context or target makes the load a silent no-op.
        if (context == null || imageView == null) {
            return;
        }
        try {
            Glide.with(context)
                    .load(url)
                    .fitCenter()
                    .diskCacheStrategy(DiskCacheStrategy.RESULT)
                    .into(imageView);
        } catch (Exception e) {
            // Failures while starting the load are only printed to the log; nothing is rethrown.
            e.printStackTrace();
        }
    }
}
