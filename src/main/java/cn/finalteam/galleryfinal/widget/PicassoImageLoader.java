/*
 * Loads gallery images through Glide, decoding each as a bitmap, center-cropping it to the
 * requested width and height and showing the given drawable on error. One overload takes a file
 * path and the other a Uri.
 */
package cn.finalteam.galleryfinal.widget;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

import cn.finalteam.galleryfinal.ImageLoader;

import com.bumptech.glide.Glide;

import java.io.File;

/**
 * Glide 图片加载类
 */
public class PicassoImageLoader implements ImageLoader {

    private Bitmap.Config mConfig;

    public PicassoImageLoader() {
        // RGB_565 is used when no config is given.
        this(Bitmap.Config.RGB_565);
    }

    public PicassoImageLoader(Bitmap.Config config) {
        mConfig = config;
    }

    @Override
    public void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // The path is wrapped in a File, so a null path throws before Glide is reached.
        Glide.with(activity)
                .load(new File(path))
                .asBitmap()
                .centerCrop()
                .override(width, height)
                .error(defaultDrawable)
                .into(imageView);
    }


    @Override
    public void displayImage(Activity activity, Uri timeLine, ImageView imageView, Drawable defaultDrawable, int width, int height) {
        // This is the same request as the path overload, with the Uri handed to Glide directly.
        Glide.with(activity)
                .load(timeLine)
                .asBitmap()
                .centerCrop()
                .override(width, height)
                .error(defaultDrawable)
                .into(imageView);
    }

    @Override
    public void clearMemoryCache() {

    }
}
