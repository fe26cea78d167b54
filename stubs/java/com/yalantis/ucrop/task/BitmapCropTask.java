// Stand-in for uCrop (com.yalantis.ucrop) BitmapCropTask, in the form the app constructs it: crops a region of an
// image file (coordinates in upright pixels, EXIF rotation in degrees) and writes it to the output path.
package com.yalantis.ucrop.task;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.os.AsyncTask;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class BitmapCropTask extends AsyncTask<Void, Void, Boolean> {

    /** Result callback, called on the main thread with whether the crop was written. */
    public interface b_2 {
        void a(boolean success);
    }

    private final String inputPath;
    private final String outputPath;
    private final int cropX;
    private final int cropY;
    private final int cropWidth;
    private final int cropHeight;
    private final int orientation;
    private final int format;
    private final b_2 callback;

    public BitmapCropTask(String inputPath, String outputPath, int x, int y, int width, int height,
                          int orientation, int format, b_2 callback) {
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        this.cropX = x;
        this.cropY = y;
        this.cropWidth = width;
        this.cropHeight = height;
        this.orientation = orientation;
        this.format = format;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... voids) {
        if (inputPath == null || outputPath == null || cropWidth <= 0 || cropHeight <= 0) {
            return false;
        }
        Bitmap source = BitmapFactory.decodeFile(inputPath);
        if (source == null) {
            return false;
        }
        Bitmap upright = source;
        if (orientation % 360 != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(orientation);
            upright = Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(), matrix, true);
        }
        int x = Math.max(0, Math.min(cropX, upright.getWidth() - 1));
        int y = Math.max(0, Math.min(cropY, upright.getHeight() - 1));
        int w = Math.min(cropWidth, upright.getWidth() - x);
        int h = Math.min(cropHeight, upright.getHeight() - y);
        if (w <= 0 || h <= 0) {
            return false;
        }
        Bitmap cropped = Bitmap.createBitmap(upright, x, y, w, h);
        Bitmap.CompressFormat[] formats = Bitmap.CompressFormat.values();
        Bitmap.CompressFormat compressFormat = format >= 0 && format < formats.length
                ? formats[format] : Bitmap.CompressFormat.JPEG;
        File out = new File(outputPath);
        File dir = out.getParentFile();
        if (dir != null && !dir.exists()) {
            dir.mkdirs();
        }
        try (OutputStream stream = new FileOutputStream(out)) {
            return cropped.compress(compressFormat, 100, stream);
        } catch (Exception e) {
            return false;
        } finally {
            if (cropped != upright) {
                cropped.recycle();
            }
            if (upright != source) {
                upright.recycle();
            }
            source.recycle();
        }
    }

    @Override
    protected void onPostExecute(Boolean success) {
        if (callback != null) {
            callback.a(Boolean.TRUE.equals(success));
        }
    }
}
