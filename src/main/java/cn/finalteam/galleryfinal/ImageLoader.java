package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.widget.ImageView;

/**
 * How the picker shows a picture in a cell (the app plugs in a Glide-backed one, see
 * {@link cn.finalteam.galleryfinal.widget.PicassoImageLoader}).
 */
public interface ImageLoader {

    /** Shows the file at path in the view, sized width x height, with defaultDrawable on failure. */
    void displayImage(Activity activity, String path, ImageView imageView, Drawable defaultDrawable, int width, int height);

    /** Shows the picture at the content uri in the view, as the path form does. */
    void displayImage(Activity activity, Uri uri, ImageView imageView, Drawable defaultDrawable, int width, int height);

    /** Frees the loader's memory cache. */
    void clearMemoryCache();
}
