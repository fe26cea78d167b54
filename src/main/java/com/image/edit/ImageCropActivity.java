/*
 * Runs an image-cropping screen. loadImage decodes a downsampled, EXIF-rotated copy of a file into
 * the crop view and records the original size, orientation and type in cropConfig. cropImage later
 * scales the chosen rectangle back to original-image pixels and hands it to a background
 * BitmapCropTask, which writes a new file. cropConfig is the state both paths share, so loadImage
 * must run before cropImage. The click and menu callbacks do nothing here.
 */
package com.image.edit;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.RectF;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.ixrevo.Utils.ImageFileUtils;
import com.ixrevo.Utils.ImageUtils;

import cn.finalteam.galleryfinal.R;

import com.image.crop.CropImageView;
import com.image.crop.CropOverlayView;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.yalantis.ucrop.task.BitmapCropTask;

import java.io.IOException;

/**
 * <pre>
 *     desc   : 剪切Activity
 * </pre>
 */
public class ImageCropActivity extends Activity implements Toolbar.OnMenuItemClickListener, View.OnClickListener {

    public CropImageView cropView;
    public String sourcePath = null;
    @Deprecated
    public Bitmap originalBitmap;
    /**
     * Filled by decodeSampledBitmap and read by rotateBitmap, loadImage and cropImage; this class
     * reads the aspect-ratio flags and crop size but never sets them.
     */
    protected CropOverlayView.CropConfig cropConfig = new CropOverlayView.CropConfig();
    public String pendingPath = "";
    public int fromType = -1;
    public boolean isProcessing = false;


    /**
     * Set by cropImage just before each crop task is created.
     */
    protected String outputPath;
    public BitmapCropTask.b_2 cropTaskCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Stays -1 when the launching intent carries no FROM_TYPE extra.
        fromType = getIntent().getIntExtra("FROM_TYPE", -1);
    }


    @Override
    public void onClick(View view) {

    }


    @Override
    public boolean onMenuItemClick(MenuItem item) {

        return false;
    }


    /**
     * 开始进行裁剪处理
     */
    private void startCrop(int x, int y, int width, int height, int format) {
        // Only a non-empty path whose extension is png, jpg, jpeg or webp, in any letter case,
        // starts a task; anything else shows a toast and returns.
        if (!StringUtils.isEmpty(sourcePath)) {
            String fileType = ImageFileUtils.getImageExtension(sourcePath, false);
            if (StringUtils.isEmpty(fileType) || (!"png".equalsIgnoreCase(fileType) && !"jpg".equalsIgnoreCase(fileType) && !"jpeg".equalsIgnoreCase(fileType) && !"webp".equalsIgnoreCase(fileType))) {
                Toast.makeText(this, "抱歉格式不支持! 拾柒支持png/jpg/jpeg/webp", Toast.LENGTH_LONG).show();
                return;
            }
            BitmapCropTask task = new BitmapCropTask(sourcePath, outputPath, x, y, width, height, cropConfig.orientation, format, cropTaskCallback);
            // The shared thread-pool executor lets this task run alongside other AsyncTasks
            // instead of waiting in the serial default queue.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            Toast.makeText(this, "图片路径为空，请选择正确图片！", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * 计算最大位图尺寸
     *
     * @param context 上下文
     * @return 最大位图尺寸
     */
    public int getMaxBitmapSize(Context context) {
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Point size = new Point();
        if (wm != null) {
            wm.getDefaultDisplay().getSize(size);
        }
        int width = size.x;
        int height = size.y;
        // Starts from the screen diagonal; a 1080x1920 display gives sqrt(1080² + 1920²) ≈ 2202.
        int maxBitmapSize = (int) Math.sqrt(Math.pow(width, 2) + Math.pow(height, 2));

        // 最大支持的大小
        Canvas canvas = new Canvas();
        // The cap applies only when the canvas reports a positive limit.
        int maxCanvasSize = Math.min(canvas.getMaximumBitmapWidth(), canvas.getMaximumBitmapHeight());
        if (maxCanvasSize > 0) {
            maxBitmapSize = Math.min(maxBitmapSize, maxCanvasSize);
        }

        Log.d("ImageCropActivity", "maxBitmapSize: " + maxBitmapSize);
        return maxBitmapSize;
    }

    /**
     * 根据指定大小压缩图片
     *
     * @param reqWidth  最大显示的宽度
     * @param reqHeight 最大显示的高度
     * @return 压缩后图片
     */
    public Bitmap decodeSampledBitmap(String img, int reqWidth, int reqHeight) {

        BitmapFactory.Options options = new BitmapFactory.Options();
        // This first pass reads only the header, so no pixels are allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(img, options);
        cropConfig.orientation = ImageUtils.readExifRotation(img);
        cropConfig.originHeight = options.outHeight;
        cropConfig.originWidth = options.outWidth;
        // For a 90 or 270 degree EXIF rotation, the stored width and height swap, so they match
        // the bitmap after rotateBitmap.
        if (cropConfig.orientation == 90 || cropConfig.orientation == 270) {
            cropConfig.originHeight = options.outWidth;
            cropConfig.originWidth = options.outHeight;
        }
        String imageType = options.outMimeType;
        if (TextUtils.isEmpty(imageType)) {
            imageType = "jpg";
        } else {
            // Drops the first six characters of the MIME type, turning image/png into png; when
            // the decoder reported no type, jpg is assumed.
            imageType = imageType.substring(6);
        }
        cropConfig.mimeType = imageType;
        int height = options.outHeight;
        int width = options.outWidth;
        int inSampleSize = 1;
        // Doubles the sample size until both sides fit the limits. A 4000x3000 image with a 2202
        // limit stops at 2 and decodes to 2000x1500.
        while (height / inSampleSize > reqHeight || width / inSampleSize > reqWidth) {
            inSampleSize *= 2;
        }
        options.inSampleSize = inSampleSize;
        cropConfig.inSampleSize = inSampleSize;
        options.inJustDecodeBounds = false;
        // The second pass decodes the pixels at the chosen sample size.
        return BitmapFactory.decodeFile(img, options);
    }

    /**
     * 开始裁剪图片
     *
     * @param rect 裁剪位置
     */
    protected void cropImage(RectF rect) {
        try {
            // The name joins the MD5 of the source path, the current millis and the type-derived
            // extension, so repeated crops of one file get distinct names.
            outputPath = SdCardUtils.getImgPath(this, MD5.encode(sourcePath) + System.currentTimeMillis() + "." + cropConfig.mimeType);
            cropView.setIsDisplayCrop(true);
            // Maps the rectangle from displayed-bitmap coordinates to original pixels, with both
            // sizes taken after rotation. A 4000x3000 original shown as 2000x1500 gives a ratio of
            // 2, so left 100 becomes x 200.
            float RATIO_X = (float) cropConfig.originWidth / (float) cropView.getBitmap().getWidth();
            float RATIO_Y = (float) cropConfig.originHeight / (float) cropView.getBitmap().getHeight();
            int x = (int) ((rect.left) * RATIO_X);
            int y = (int) ((rect.top) * RATIO_Y);
            int width = (int) ((rect.right - rect.left) * RATIO_X);
            int height = (int) ((rect.bottom - rect.top) * RATIO_Y);
            // Only png keeps PNG output; every other type, webp included, is written as JPEG. The
            // task receives the enum's ordinal, not the enum.
            if ("png".equals(cropConfig.mimeType)) {
                startCrop(x, y, width, height, Bitmap.CompressFormat.PNG.ordinal());
            } else {
                startCrop(x, y, width, height, Bitmap.CompressFormat.JPEG.ordinal());
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * 加载图片
     *
     * @param img 图片路径
     */
    public void loadImage(String img) {
        sourcePath = img;
        // Both requested sides use the same limit, so the longer image side decides the sampling.
        int size = getMaxBitmapSize(this);

        // Must run before rotateBitmap, which reads the orientation this call stores.
        Bitmap bitmap = decodeSampledBitmap(img, size, size);
        if (bitmap == null) {
            Toast.makeText(this, "图片加载失败，请选择正确图片！", Toast.LENGTH_LONG).show();
            return;
        }
        bitmap = rotateBitmap(bitmap);
        cropView.setImageBitmap(bitmap);
        Log.e("ImageCropActivity", "crop image bit = " + cropView.getBitmap().getByteCount());

        Bitmap bmSelect = BitmapFactory.decodeResource(this.getResources(), R.drawable.crop_button);
        Bitmap bmLeftTopCorner = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_1);
        Bitmap bmRightTopCorner = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_2);
        Bitmap bmBottomLeftCorner = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_3);
        Bitmap bmBottomRightCorner = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_4);
        Bitmap bmLeftEdge = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_left);
        Bitmap bmTopEdge = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_crop_frame_top);
        cropView.setCropFrameBitmaps(bmLeftTopCorner, bmRightTopCorner, bmBottomLeftCorner, bmBottomRightCorner,  bmLeftEdge, bmTopEdge);
        cropView.setGuidelines(2);

        if (cropConfig != null) {
            // Keeping the original ratio uses the rotated original size. Otherwise a fixed ratio
            // uses cropWidth and cropHeight, and with neither flag set the frame is free.
            if (cropConfig.isKeepOriginRatio) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(cropConfig.originWidth, cropConfig.originHeight);
            } else if (cropConfig.isFixedAspectRatio) {
                cropView.setFixedAspectRatio(true);
                cropView.setAspectRatio(cropConfig.cropWidth, cropConfig.cropHeight);
            } else {
                cropView.setFixedAspectRatio(false);
            }
        }
    }

    /**
     * 旋转bitmap
     *
     * @param bitmap 原图
     * @return 按方向旋转后的图片
     */
    public Bitmap rotateBitmap(Bitmap bitmap) {
        // Returns the same bitmap when it is null or needs no rotation; otherwise it builds a
        // rotated, filtered copy.
        if (bitmap != null && cropConfig.orientation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(cropConfig.orientation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        return bitmap;
    }
}
