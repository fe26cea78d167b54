package com.landenix.framework.image;

import android.app.Application;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.util.DisplayMetrics;
import android.util.Log;

import com.landenix.framework.app.Ioc;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Locale;

/**
 * Bitmap loading, scaling, decoration and saving.
 */
public class ImageUtil {

    private static final String TAG = "ImageUtil";

    /**
     * Decodes an image file at full size. If memory runs out, it retries at half, quarter... size.
     *
     * @return the bitmap, or null when the file is missing or not an image
     */
    public static Bitmap getImage(String path) {
        return decode(path, 1);
    }

    /**
     * Decodes an image file.
     *
     * @param limitToScreen true: sampled down (by powers of two) until it is no larger than the
     *                      screen; false: full size, as {@link #getImage(String)}
     */
    public static Bitmap getImage(String path, boolean limitToScreen) {
        if (!limitToScreen) {
            return getImage(path);
        }
        DisplayMetrics dm = resources().getDisplayMetrics();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        if (path != null && new File(path).isFile()) {
            BitmapFactory.decodeFile(path, bounds);
        }
        int sample = 1;
        while (dm.widthPixels > 0 && dm.heightPixels > 0
                && (bounds.outWidth / sample > dm.widthPixels || bounds.outHeight / sample > dm.heightPixels)) {
            sample *= 2;
        }
        return decode(path, sample);
    }

    /**
     * Decodes an image file sampled down by the largest power of two that keeps it at least
     * width x height (so a 2000x3000 file for 530x717 decodes at 1000x1500).
     */
    public static Bitmap getImage(String path, int width, int height) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        return decode(path, sampleSize(bounds.outWidth, bounds.outHeight, width, height));
    }

    private static int sampleSize(int srcW, int srcH, int reqW, int reqH) {
        int sample = 1;
        if (reqW <= 0 || reqH <= 0) {
            return sample;
        }
        while (srcW / (sample * 2) >= reqW && srcH / (sample * 2) >= reqH) {
            sample *= 2;
        }
        return sample;
    }

    private static Bitmap decode(String path, int sample) {
        if (path == null || !new File(path).isFile()) {
            return null;
        }
        for (int s = Math.max(1, sample); s <= 64; s *= 2) {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inSampleSize = s;
            try {
                return BitmapFactory.decodeFile(path, opts);
            } catch (OutOfMemoryError e) {
                Log.w(TAG, "out of memory decoding " + path + " at 1/" + s);
            }
        }
        return null;
    }

    /**
     * @return a thumbnail of the image file cropped to exactly width x height from its centre, or
     *         null when the file is not an image
     */
    public static Bitmap getImageThumbnail(String path, int width, int height) {
        Bitmap bitmap = getImage(path, width, height);
        if (bitmap == null) {
            return null;
        }
        return ThumbnailUtils.extractThumbnail(bitmap, width, height, ThumbnailUtils.OPTIONS_RECYCLE_INPUT);
    }

    /**
     * @return the bitmap scaled (not cropped) to exactly width x height
     */
    public static Bitmap zoomBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        Matrix matrix = new Matrix();
        matrix.postScale((float) width / bitmap.getWidth(), (float) height / bitmap.getHeight());
        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    /**
     * @return the bitmap scaled (not cropped) to exactly width x height, with filtering
     */
    public static Bitmap getScacleBitmap(Bitmap bitmap, int width, int height) {
        if (bitmap == null) {
            return null;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.max(1, width), Math.max(1, height), true);
    }

    /**
     * @return a copy of the bitmap with its corners rounded by the radius in pixels, transparent
     *         outside
     */
    public static Bitmap getRoundedCornerBitmap(Bitmap bitmap, float radius) {
        if (bitmap == null) {
            return null;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(Color.BLACK);
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /**
     * @return a new bitmap with a white frame of the given width in pixels around the image
     */
    public static Bitmap addFrame(Bitmap bitmap, int frameWidth) {
        if (bitmap == null || frameWidth <= 0) {
            return bitmap;
        }
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth() + 2 * frameWidth,
                bitmap.getHeight() + 2 * frameWidth, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        canvas.drawColor(Color.WHITE);
        canvas.drawBitmap(bitmap, frameWidth, frameWidth, null);
        return output;
    }

    /** @return the bitmap as a drawable for the app's resources */
    public static Drawable bitmap2Drawable(Bitmap bitmap) {
        return new BitmapDrawable(resources(), bitmap);
    }

    /**
     * Writes the bitmap to the file, creating its folders: PNG for a ".png" name, WEBP for ".webp",
     * JPEG otherwise, all at quality 100.
     *
     * @return whether the file was written
     */
    public static boolean saveBitmap(Bitmap bitmap, String path) {
        if (bitmap == null || path == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        String lower = path.toLowerCase(Locale.US);
        Bitmap.CompressFormat format = lower.endsWith(".png") ? Bitmap.CompressFormat.PNG
                : lower.endsWith(".webp") ? Bitmap.CompressFormat.WEBP : Bitmap.CompressFormat.JPEG;
        OutputStream out = null;
        try {
            out = new FileOutputStream(file);
            boolean ok = bitmap.compress(format, 100, out);
            out.flush();
            return ok;
        } catch (IOException e) {
            Log.e(TAG, "cannot save " + path, e);
            return false;
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /** Writes the bitmap to the file as {@link #saveBitmap(Bitmap, String)} does. */
    public static void saveImgTOLocal(String path, Bitmap bitmap) {
        saveBitmap(bitmap, path);
    }

    private static Resources resources() {
        Application app = Ioc.getIoc().getApplication();
        return app != null ? app.getResources() : Resources.getSystem();
    }
}
