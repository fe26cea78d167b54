/*
 * Loads images into views through a memory cache, a local file cache and the network. load()
 * applies a memory-cached bitmap at once; on a miss it tags the view with the URL, queues the
 * request and flushes the queue to a thread pool. Each pool task runs loadBitmap and posts the
 * result to a TaskHandler. The handler applies it only if the view's tag still matches the URL.
 */
package com.ixrevo.Utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.image.ImageMemoryCache;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.SdCardUtils;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ImageLoader {
    private static ImageLoader instance;
    private ImageMemoryCache memoryCache;

    /**
     * Requests awaiting submission, keyed by the target view's hash code, so a newer request for
     * the same view replaces one still queued; guarded by locking the map itself.
     */
    private Map<String, ImageRequest> pendingRequests;
    private boolean pendingFlush = false;
    /**
     * Always true here, so every cache miss in load() submits the queue immediately.
     */
    private boolean autoFlush = true;
    /**
     * Fixed pool of processor count plus one threads; each task loads one image.
     */
    private ExecutorService threadPool = Executors.newFixedThreadPool(Runtime
            .getRuntime().availableProcessors() + 1);

    private ImageLoader(Context context) {
        memoryCache = new ImageMemoryCache(context);
        pendingRequests = new HashMap<String, ImageRequest>();
        this.context = context;
    }

    /**
     * Holds the map's lock across submit and clear() so a concurrent load() cannot add an entry
     * that clear() would drop unsent.
     */
    private void flushPending() {
        synchronized (pendingRequests) {
            ImageRequest imgReq;
            for (String key : pendingRequests.keySet()) {
                imgReq = pendingRequests.get(key);
                if (imgReq != null) {
                    submitTask(imgReq);
                }
            }
            pendingRequests.clear();
        }
    }

    /**
     * Keeps the context of the first call for the loader's lifetime; later contexts are ignored.
     * Not synchronized, so two first calls racing could each build a loader.
     */
    public static ImageLoader getInstance(Context c) {
        if (instance == null) {
            instance = new ImageLoader(c);
        }
        return instance;
    }

    /**
     * The TaskHandler is constructed on the calling thread and binds to that thread's Looper, so
     * load() must run on a Looper thread, such as the main thread, for results to arrive.
     */
    private void submitTask(ImageRequest request) {
        this.threadPool.submit(new TaskWithResult(new TaskHandler(request),
                request.url));
    }

    /**
     * A memory-cache hit is applied synchronously on the calling thread; a miss goes to the
     * background queue. Null requests are ignored.
     */
    public void load(ImageRequest request) {
        if (request != null) {
            String url = request.url;
            View view = request.view;
            SoftReference<Bitmap> softRef = this.memoryCache
                    .getBitmapFromCache(url);
            Bitmap bitmap = null;
            if (softRef != null) {
                bitmap = softRef.get();
            }
            if (bitmap != null) {
                if (view != null)
                    view.setTag(url);
                applyBitmap(request, view, bitmap);
            } else {
                synchronized (this.pendingRequests) {
                    // The URL tag lets TaskHandler discard a late result once the view has been
                    // tagged with another URL.
                    view.setTag(url);
                    this.pendingRequests.put(Integer.toString(view.hashCode()),
                            request);
                }
                // 缓存没有，则去获取图片
                if (this.autoFlush)
                    flushPending();
            }
        }
    }

    public void load(String url, ImageView iv) {
        this.load(new ImageRequest(url, iv));
    }

    /**
     * Blocking lookup, run on pool threads: memory cache, then local file, then network. A disk or
     * network hit is added to the memory cache, a network hit is also saved to disk; null if all
     * three fail.
     */
    public Bitmap loadBitmap(String url) {
        SoftReference<Bitmap> softRef = this.memoryCache.getBitmapFromCache(url);
        Bitmap bitmap = null;
        if (softRef != null) {
            bitmap = softRef.get();
        }
        if (bitmap == null) {
            // 没有找到图片
            String fileName = "";
            // A non-http URL is itself the file path; an http URL ending in png or jpg maps to the
            // image folder by the URL, any other by its MD5 plus ".png". If this throws, fileName
            // stays empty.
            try {
                if (!url.startsWith("http")) {
                    fileName = url;
                } else {
                    if (url.contains(".") && (url.endsWith("png") || url.endsWith("jpg"))) {
                        fileName = SdCardUtils.getImgPath(context, url);
                    } else {
                        fileName = SdCardUtils.getImgPath(context, MD5.encode(url) + ".png");
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // 从本地来取图片
            bitmap = ImageUtil.getImage(fileName);
            if (bitmap == null) {
                // 本地没有缓存图片 ,则获取网络
                bitmap = this.decodeSampledFromUrl(context, url, 480, 800);
                if (bitmap != null) {
                    // 保存到本地
                    ImageUtil.saveImgTOLocal(fileName, bitmap);
                    // 增加到内存缓存
                    this.memoryCache.addBitmapToCache(url, new SoftReference<Bitmap>(bitmap));
                }
            } else {
                // 增加到内存缓存
                this.memoryCache.addBitmapToCache(url, new SoftReference<Bitmap>(bitmap));
            }

        }

        return bitmap;
    }

    /**
     * 从网络读取图片，并按请求尺寸采样
     */
    public Bitmap decodeSampledFromUrl(Context context, String url,
                                       int reqWidth, int reqHeight) {
        // The URL is opened twice: the first stream is consumed by the bounds-only pass, so a
        // fresh one is needed for the real decode.
        InputStream stream = null;
        try {
            stream = new URL(url).openStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        // 首先不加载图片,仅获取图片尺寸
        options.inJustDecodeBounds = true;
        options.inSampleSize = 2;
        Bitmap bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), options);
        closeStream(stream);
        // Sample size is the larger of ceil(height / (reqHeight/2)) and ceil(width /
        // (reqWidth/2)), halves taken by integer division. For 480x800 and a 1200-wide, 1600-high
        // image: ceil(1600/400)=4, ceil(1200/240)=5, so 5, giving about 240x320. A result of 1 or
        // less decodes at full size.
        float halfWidth = reqWidth / 2;
        float halfHeight = reqHeight / 2;
        int scaleX = (int) Math.ceil(options.outHeight / halfHeight);
        int scaleY = (int) Math.ceil(options.outWidth / halfWidth);
        if (scaleX > 1 || scaleY > 1) {
            options.inSampleSize = (scaleX > scaleY) ? scaleX : scaleY;
        } else {
            options.inSampleSize = 1;
        }
        // 载入图片
        options.inJustDecodeBounds = false;

        try {
            stream = new URL(url).openStream();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        bitmap = BitmapFactory.decodeStream(stream, new Rect(0, 0, 0, 0), options);
        closeStream(stream);
        return bitmap;
    }

    private void closeStream(InputStream stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * All three arguments must be non-null or nothing happens. Steps run in order: zoom, round
     * corners, frame, display, listener.
     */
    public void applyBitmap(ImageRequest request, View view, Bitmap bitmap) {
        if (bitmap != null && view != null && request != null) {
            // maxSize defaults to 200, so a default request takes this branch: a 640x480 bitmap
            // becomes zoomBitmap(bitmap, 200, 200), a 150x150 one is left alone. A rounded request
            // with maxSize below 1 is also set to 200.
            if (request.roundRadius > 0 || request.maxSize > 0) {
                // 小头像
                if (request.roundRadius > 0 && request.maxSize < 1)
                    request.maxSize = 200;
                // 缩放图像

                if (bitmap.getWidth() > request.maxSize || bitmap.getHeight() > request.maxSize) {
                    bitmap = ImageUtil.zoomBitmap(bitmap, request.maxSize, request.maxSize);
                }
                // 圆角
                if (request.roundRadius > 0) {
                    bitmap = ImageUtil.getRoundedCornerBitmap(bitmap, request.roundRadius);
                }
            }
            // 边框
            if (request.frameWidth > 0) {
                bitmap = ImageUtil.addFrame(bitmap, request.frameWidth);
            }
            // An ImageView gets the bitmap as content; any other view gets it as background.
            if (view instanceof ImageView) {
                ((ImageView) view).setImageBitmap(bitmap);
            } else {
                view.setBackgroundDrawable(ImageUtil.bitmap2Drawable(bitmap));
            }
            if (request.listener != null) {
                request.listener.imageLoaded(bitmap);
            }
        }
    }

    /**
     * Runs on the Looper of the thread that called load(). The request is held weakly; if it has
     * been garbage-collected before delivery, the result is dropped.
     */
    @SuppressLint("HandlerLeak")
    private class TaskHandler extends Handler {

        WeakReference<ImageRequest> outerClass;

        public TaskHandler(ImageRequest outerClass) {
            this.outerClass = new WeakReference<>(outerClass);
        }

        @Override
        public void handleMessage(Message msg) {
            if (outerClass == null || outerClass.get() == null) {
                return;
            }
            View view = outerClass.get().view;
            // A differing tag means a later load() retagged the view, so this result is stale.
            if (view != null && view.getTag().equals(outerClass.get().url)) {
                if (msg.obj != null) {
                    Bitmap bitmap = (Bitmap) msg.obj;
                    applyBitmap(outerClass.get(), view, bitmap);
                }
            }
        }
    }


    /**
     * Loads the bitmap on a pool thread and sends it to the handler only when non-null, so a
     * failed load triggers no callback.
     */
    private class TaskWithResult implements Callable<String> {

        private String url;
        private Handler handler;

        public TaskWithResult(Handler handler, String url) {
            this.url = url;
            this.handler = handler;
        }

        @Override
        public String call() throws Exception {
            Message message = new Message();
            message.obj = loadBitmap(url);
            if (message.obj != null) {
                this.handler.sendMessage(message);
            }
            return url;
        }

    }

    public interface ImageLoadedListener {
        void imageLoaded(Bitmap bm);
    }

    /**
     * Non-static inner class, created through a loader instance (loader.new ImageRequest(...)).
     * Its fields are read when the bitmap is applied, so they may be changed after construction.
     */
    public class ImageRequest {
        public String url;
        public View view;
        /**
         * Package-private; called after the bitmap is displayed, on whichever thread applied it.
         */
        ImageLoader.ImageLoadedListener listener;
        public int maxSize = 200;
        public int roundRadius;
        public int frameWidth;

        public ImageRequest(String url, View view) {
            this.url = url;
            this.view = view;
        }
    }

    /**
     * Context from the first getInstance call; loadBitmap uses it to resolve cache file paths.
     */
    Context context;
}
