package cn.finalteam.galleryfinal;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cn.finalteam.galleryfinal.model.MediaItem;
import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.widget.PicassoImageLoader;

/**
 * The photo picker's entry: each opener sets the pick's limits in {@link GalleryConfig} and opens
 * {@link MediaPickerActivity}. The chosen items go to the given callback; with no callback they are
 * uploaded and posted as the "resultPhotoArray" event (a sticker pick opens the sticker maker
 * instead). The media type argument follows the app's codes: 0 pictures and videos, 2 videos, anything
 * else pictures.
 */
public class GalleryFinal {

    /** No minimum width / height for a picture. */
    public static final int DEFAULT_MIN_WIDTH = 0;
    public static final int DEFAULT_MIN_HEIGHT = 0;

    /** Folders of pictures the app saved, found by the download service in the background. */
    public static final List<PhotoFolderInfo> localFolders = Collections.synchronizedList(new ArrayList<PhotoFolderInfo>());

    private static Context appContext;
    private static ImageLoader imageLoader;
    private static OnHanlderResultCallback callback;

    /** Called once by the application: keeps its context and sets the Glide-backed loader. */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
        if (imageLoader == null) {
            imageLoader = new PicassoImageLoader();
        }
    }

    public static ImageLoader getImageLoader() {
        return imageLoader;
    }

    /** The settings of the current (or last) pick. */
    public static GalleryConfig getConfig() {
        return GalleryConfig.getInstance();
    }

    /** One picture (type 4: the picture is then made into a sticker). */
    public static void openGallerySingle(int requestCode, OnHanlderResultCallback cb, int type) {
        GalleryConfig config = config(requestCode, GalleryConfig.TYPE_IMAGE, 1, 1, true, -1, -1);
        config.purpose = type == GalleryConfig.PURPOSE_STICKER ? GalleryConfig.PURPOSE_STICKER : GalleryConfig.PURPOSE_DEFAULT;
        open(null, config, cb);
    }

    /**
     * One picture of at least minWidth x minHeight, for the caller to crop to aspectRatio
     * (cropWidth x cropHeight is the frame it will crop to; the caller does the cropping).
     */
    public static void openGalleryForCrop(int requestCode, OnHanlderResultCallback cb, int cropMode, float aspectRatio,
                         float cropWidth, float cropHeight, float minWidth, float minHeight) {
        open(null, config(requestCode, GalleryConfig.TYPE_IMAGE, 1, 1, true, (int) minWidth, (int) minHeight), cb);
    }

    public static void openGalleryForCrop(int requestCode, OnHanlderResultCallback cb, int cropMode, float aspectRatio,
                         float cropWidth, float cropHeight, int minWidth, int minHeight) {
        openGalleryForCrop(requestCode, cb, cropMode, aspectRatio, cropWidth, cropHeight, (float) minWidth, (float) minHeight);
    }

    /** Up to maxCount items of the type, each at least minWidth x minHeight. */
    public static void openGalleryWithMinSize(int requestCode, int maxCount, int type, boolean single, int minWidth, int minHeight,
                         OnHanlderResultCallback cb) {
        open(null, config(requestCode, type, 1, maxCount, single, minWidth, minHeight), cb);
    }

    /** Up to maxCount items of the type, opened from the given screen. */
    public static void openGallery(Activity activity, int requestCode, int maxCount, int type, OnHanlderResultCallback cb) {
        open(activity, config(requestCode, type, 1, maxCount, false, -1, -1), cb);
    }

    /** Up to maxCount items of the type. */
    public static void openGallery(int requestCode, int maxCount, int type, boolean single, OnHanlderResultCallback cb) {
        open(null, config(requestCode, type, 1, maxCount, single, -1, -1), cb);
    }

    /** Between minCount and maxCount items of the type, each at least minWidth x minHeight. */
    public static void openGalleryWithMinCount(int requestCode, int minCount, int maxCount, int type, boolean single, int minWidth,
                         int minHeight, OnHanlderResultCallback cb) {
        open(null, config(requestCode, type, minCount, maxCount, single, minWidth, minHeight), cb);
    }

    /** Up to maxCount items of the type. */
    public static void openGallery(int requestCode, int maxCount, int type, OnHanlderResultCallback cb) {
        open(null, config(requestCode, type, 1, maxCount, false, -1, -1), cb);
    }

    /** Up to maxCount items of the type, each at least minWidth x minHeight. */
    public static void openGalleryWithMinSize(int requestCode, int maxCount, int type, int minWidth, int minHeight, OnHanlderResultCallback cb) {
        open(null, config(requestCode, type, 1, maxCount, false, minWidth, minHeight), cb);
    }

    private static GalleryConfig config(int requestCode, int type, int minCount, int maxCount, boolean single,
                                        int minWidth, int minHeight) {
        GalleryConfig config = new GalleryConfig();
        config.requestCode = requestCode;
        config.mediaType = type == GalleryConfig.TYPE_VIDEO || type == GalleryConfig.TYPE_ALL ? type : GalleryConfig.TYPE_IMAGE;
        config.single = single || maxCount == 1;
        config.maxSelectCount = single ? 1 : maxCount;
        config.minSelectCount = Math.max(1, Math.min(minCount, config.maxSelectCount));
        config.minWidth = minWidth;
        config.minHeight = minHeight;
        return config;
    }

    private static void open(Context from, GalleryConfig config, OnHanlderResultCallback cb) {
        Context context = from != null ? from : appContext;
        if (context == null) {
            if (cb != null) {
                cb.onHanlderFailure(config.requestCode, "图片选择器未初始化");
            }
            return;
        }
        if (config.maxSelectCount <= 0) {
            if (cb != null) {
                cb.onHanlderFailure(config.requestCode, "已达到可选数量上限");
            }
            return;
        }
        GalleryConfig.setInstance(config);
        callback = cb;
        Intent intent = new Intent(context, MediaPickerActivity.class);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** The callback of the current pick (null when the pick posts its result instead). */
    static OnHanlderResultCallback takeCallback() {
        OnHanlderResultCallback cb = callback;
        callback = null;
        return cb;
    }

    static boolean hasCallback() {
        return callback != null;
    }

    /** What the opener is told about its pick. */
    public interface OnHanlderResultCallback {

        void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList);

        void onHanlderFailure(int requestCode, String errorMsg);
    }
}
