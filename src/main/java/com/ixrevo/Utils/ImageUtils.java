/*
 * Decodes, resizes, rotates and writes image files and bitmaps on Android. compressImageTo reads
 * the EXIF orientation, decodes with power-of-two sampling through decodeSampledBitmap, and builds
 * one Matrix for scale, rotation and flip. It writes the result with saveBitmap. If building the
 * bitmap runs out of memory, it saves the decoded bitmap to a temporary file and calls itself on
 * that file. rotateImage and autoRotateImage write rotated copies to new files; the remaining
 * methods are standalone size, type and scaling helpers.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.text.TextUtils;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Random;

public class ImageUtils {
	/**
	 * 压缩图像，使生成的图片尺寸更小
	 * 
	 * @param imagePath
	 *            原图片的路径
	 * @param pressImagePath
	 *            将生成的图片的路径
	 * @param targetWidth
	 *            将生成图片的目标宽度
	 * @param targetHeight
	 *            将生成图片的目标高度
	 * @throws java.io.IOException
	 */
	public static void compressImage(String imagePath, String pressImagePath,
                                     int targetWidth, int targetHeight) throws IOException {
		// One path serves as both source and orientation file, and the retry depth starts at 0.
		compressImageTo(imagePath, imagePath, pressImagePath, targetWidth, targetHeight, 0);
	}

	public static void compressImageTo(String imagePath, String oriFilePath,String pressImagePath,
						   int targetWidth, int targetHeight, int deepCount) throws IOException {
		// Orientation is read from oriFilePath, because on a retry imagePath is the temp file,
		// which carries no EXIF data.
		int orientation = readExifRotation(oriFilePath);

		// 先按目标尺寸的两倍采样解码
		Bitmap image = ImageUtils.decodeSampledBitmap(imagePath,
				targetWidth * 2, targetHeight * 2);

		// 获取图片后缀
		String imgType = ImageUtils.getImageType(imagePath);

		if (null == image) {
			return;
		}

		final int height = image.getHeight();
		final int width = image.getWidth();
		// 在内存中缩小图片
		Bitmap compressedBitmap;
		// Scale is set first and rotation is appended after it, so the size limit applies to the
		// unrotated bitmap: with a 90 degree tag, an 800x480 result is written as 480x800.
		Matrix matrix = new Matrix();
		// 如果高度或者宽度超出上限
		if (width > targetWidth || height > targetHeight) {
			final float heightScale = (float) targetHeight / height;
			final float widthScale = (float) targetWidth / width;
			// The smaller ratio wins. For a 2000x1200 bitmap and an 800x600 target, heightScale=0.5 and
			// widthScale=0.4, so scale=0.4 and the result is 800x480.
			final float scale = heightScale < widthScale ? heightScale : widthScale;
			matrix.setScale(scale, scale);
		}
		if (orientation != 0) {
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片有选中角度:"+oriFilePath+"==="+orientation);
			matrix.postRotate(orientation);
		}
		if (isExifFlipVertical(oriFilePath)) {
			// A vertical flip is read as 180 degrees; mirroring horizontally after it gives the flip.
			matrix.postScale(-1, 1);
		}
			try {
				// createBitmap may return the source object itself when the matrix changes
				// nothing, so each bitmap is checked with isRecycled before it is recycled at the
				// end.
				compressedBitmap = Bitmap.createBitmap(image, 0, 0, width, height, matrix, true);
			} catch (OutOfMemoryError e) {
				compressedBitmap=null;
				e.printStackTrace();
				Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片内存溢出:"+oriFilePath+"==="+width+"=="+height+"=="+targetWidth+"=="+targetHeight);
				// 内存溢出时先存为临时文件再重新压缩, 最多重试3次
				if (deepCount < 3) {
					try {
						String tempFilePath = SdCardUtils.getImgPath(
								Ioc.getIoc().getApplication(),
								"oomCompress" + MD5.encode(oriFilePath)
										+ SdCardUtils.getFileName(oriFilePath));
						File tempFile=new File(tempFilePath);
						// The temp name comes from oriFilePath, so every depth uses the same file.
						// The first attempt reuses an existing non-empty file; later depths always
						// rewrite it from the current bitmap.
						if (!tempFile.exists() || (tempFile.exists()&&tempFile.length()==0) ||(tempFile.exists()&&tempFile.length()>0&&deepCount!=0)) {
							tempFile.delete();
							tempFile = ImageUtils.saveBitmap(tempFilePath, image,
									imgType, 90);
						}
						// The decoded bitmap is freed before recursing, so the next decode has
						// that memory.
						if (!image.isRecycled()) {
							image.recycle();
							image=null;
						}
						compressImageTo(tempFile.getAbsolutePath(), oriFilePath, pressImagePath,
								targetWidth, targetHeight, deepCount + 1);
						return;
					} catch (PackageManager.NameNotFoundException e1) {
						e1.printStackTrace();
					}
				}
			}

		if (null ==compressedBitmap) {
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片压缩失败:"+oriFilePath);
		} else {
			// Output keeps the source type at quality 90; the returned File is not used.
			saveBitmap(pressImagePath, compressedBitmap, imgType, 90);
		}
		if (image!=null&&!image.isRecycled()) {
			image.recycle();
		}
		if (compressedBitmap!=null&&!compressedBitmap.isRecycled()) {
			compressedBitmap.recycle();
		}
	}

	private static boolean isExifFlipVertical(String path) {
		try {
			return new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
					ExifInterface.ORIENTATION_NORMAL) == ExifInterface.ORIENTATION_FLIP_VERTICAL;
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * 将图片缩放为99x99
	 */
	public static Bitmap scaleBitmap(Bitmap b) {
		int bitmapWidth = b.getWidth();
		int bitmapHeight = b.getHeight();
		// 计算缩放比例
		float scaleWidth=99 * 1.0f / bitmapWidth;
		float scaleHeight=99 * 1.0f / bitmapHeight;

		Matrix matrix = new Matrix();
		matrix.postScale(scaleWidth, scaleHeight);

		// 产生缩放后的Bitmap对象
		Bitmap resizeBitmap = Bitmap.createBitmap(b, 0, 0, bitmapWidth,
				bitmapHeight, matrix, true);

		return resizeBitmap;
	}

	public static String rotateImage(Context context, String path, float rotAngle) {
	    String filePath = null;
	    Bitmap img;
	    try {
				//从文件读取Bitmap
			img = BitmapFactory.decodeFile(path);

			if (null == img) {
				return path;
			}

	        Calendar cal =new GregorianCalendar();
	        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss", Locale.getDefault());
	        String timeStr =sdf.format(cal.getTime());
	        Random rand=new Random();
	        // The file name joins a timestamp to the second, a random number below 10000 and the
	        // source file name, so repeated rotations of one file usually land in different files.
	        timeStr=timeStr+rand.nextInt(10000);
	        String rotatePath = SdCardUtils.getImgPath(Ioc.getIoc().getApplication(),"rotation" + timeStr+SdCardUtils.getFileName(path));
	        File rotateFile = new File(rotatePath);

	        float[] size = ShiqiUtils.getImageDimensions(context, path, false);
	        int imgWidth = (int) size[0];
	        int imgHeight = (int) size[1];
	        Matrix matrix = new Matrix();
	        matrix.setRotate(rotAngle);

	        Bitmap rotatedImg = Bitmap.createBitmap(img, 0, 0, imgWidth, imgHeight, matrix, false);


	        FileOutputStream out = new FileOutputStream(rotateFile);
	        // The copy is written as JPEG at quality 60 whatever the source type. The method
	        // returns the new path, or the original path if decoding fails. After any caught
	        // failure it returns null, and the log line numbers the failure kind.
	        rotatedImg.compress(Bitmap.CompressFormat.JPEG, 60, out);
	        out.flush();
	        out.close();
	        filePath = rotateFile.getAbsolutePath();

	    } catch (FileNotFoundException e) {
	        e.printStackTrace();
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片旋转角度失败1:"+path+"=="+rotAngle+"="+e.getMessage());
	    } catch (IOException e) {
	        e.printStackTrace();
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片旋转角度失败2:"+path+"=="+rotAngle+"="+e.getMessage());
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片旋转角度失败3:"+path+"=="+rotAngle+"="+e.getMessage());
		}catch (OutOfMemoryError e) {
			e.printStackTrace();
			Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片旋转角度失败4:"+path+"=="+rotAngle+"="+e.getMessage());
		}
	    return filePath;
	}
	public static String autoRotateImage(Context context, String path) {
		String rotateImagePath = path;
		int rotation = readExifRotation(path);
		// Only 90, 180 and 270 produce a rotated copy; any other value returns path unchanged. A
		// vertical-flip tag arrives as 180 and is rotated without the mirror that compressImageTo
		// adds.
		switch (rotation) {
		case 90:
			rotateImagePath = ImageUtils.rotateImage(context, path, 90);
			break;
		case 180:
			rotateImagePath = ImageUtils.rotateImage(context, path, 180);
			break;
		case 270:
			rotateImagePath = ImageUtils.rotateImage(context, path, 270);
			break;
		default:
			break;
		}
		return rotateImagePath;
	}

	public static String getImageType(String imagePath) {
		return getImageTypeOrDefault(imagePath, true);
	}

	public static String getImageTypeOrDefault(String imagePath, boolean defaultValue) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;

		BitmapFactory.decodeFile(imagePath, options);

		String mimeType = options.outMimeType;

		// 为空, 若默认, 返回jpg, 若判断, 返回空字符串
		if (TextUtils.isEmpty(mimeType)) {
			mimeType = defaultValue ? "jpg" : "";
		} else {
			// Drops the six characters of "image/", so "image/png" gives "png" and "image/jpeg"
			// gives "jpeg".
			mimeType = mimeType.substring(6);
		}
		return mimeType;
	}

	/**
	 * 从指定路径获取图片宽高并返回
	 * 
	 * @param path
	 * @return int[0]代表宽,int[1]代表高
	 */
	public static int[] getImageSize(String path) {
		int[] size = new int[2];
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		// 原始图像的高宽
		opts.inSampleSize = 1;

		BitmapFactory.decodeFile(path, opts);
		size[0] = opts.outWidth;
		size[1] = opts.outHeight;
		return size;
	}

	/**
	 * 读取照片exif信息中的旋转角度
	 * 
	 * @param path 照片路径
	 * @return 角度
	 */
	public static int readExifRotation(String path) {
		try {
			ExifInterface exifInterface = new ExifInterface(path);
			int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
			int rotationAngle = 0;
			// Flip vertical counts as 180. The other mirror tags and unknown values give 0, as
			// does a read error.
			switch (orientation) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				rotationAngle = 90;
				break;
			case ExifInterface.ORIENTATION_ROTATE_180:
			case ExifInterface.ORIENTATION_FLIP_VERTICAL:
				rotationAngle = 180;
				break;
			case ExifInterface.ORIENTATION_ROTATE_270:
				rotationAngle = 270;
				break;
			default:
				break;
			}
			if (rotationAngle!=0){
				Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片角度:"+rotationAngle);
			}
			return rotationAngle;
		} catch (IOException e) {
			return 0;
		}
	}
	/**
	 * 把指定的Bitmap保存至指定位置, 格式和质量另行输入
	 */
	public static File saveBitmap(String path, Bitmap bitmap,
			String pictype,
			int pictureQuality) throws IOException {
		// The folder is everything before the last '/', so path must contain one or substring
		// throws. Returns null if the folder is missing and can't be made.
		File tempFile = new File(path.substring(0,
				path.lastIndexOf("/")));
		if (!tempFile.exists() && !tempFile.mkdirs()) {
			return null;
		}

		ByteArrayOutputStream baos = new ByteArrayOutputStream(bitmap.getWidth()
				* bitmap.getHeight());
		Bitmap.CompressFormat compressFormat = Bitmap.CompressFormat.JPEG;

		// Any type other than png or webp, compared without case, is written as JPEG, including an
		// empty type.
		if (!StringUtils.isEmpty(pictype)) {
			if ("png".equalsIgnoreCase(pictype)){
				compressFormat = Bitmap.CompressFormat.PNG;
			}else if ("webp".equalsIgnoreCase(pictype)){
				compressFormat =Bitmap.CompressFormat.WEBP;
			}
		}

		bitmap.compress(compressFormat, pictureQuality, baos);
		FileOutputStream fos = new FileOutputStream(path);
		try {
			baos.writeTo(fos);
		} finally {
			fos.close();
		}

		return new File(path);
	}

	public static Bitmap decodeSampledBitmap(String path,
			int width, int height) {
		final BitmapFactory.Options options = new BitmapFactory.Options();
		// 仅解码图片尺寸
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, options);
		final int imageHeight = options.outHeight;
		final int imageWidth = options.outWidth;
		options.inSampleSize = 1;

		// The sample size doubles while both sides still exceed the bounds. Example: a 4000x3000
		// file with bounds 1600x1200 goes 1, 2, 4 and stops when 750 no longer exceeds 1200,
		// decoding about 1000x750.
		while (imageHeight / options.inSampleSize > height
				&& imageWidth / options.inSampleSize > width) {
			options.inSampleSize = options.inSampleSize * 2;
		}
		// inSampleSize=1代表不缩小 inSampleSize=2代表缩小原来的一半
		// inSampleSize=4代表缩小原来的1/4

		// 使用获取到的inSampleSize值再次解析图片
		options.inJustDecodeBounds = false;
		return BitmapFactory.decodeFile(path, options);
	}

	/**
	 * A copy of bitmap turned by degrees (clockwise for positive values). The source is left as
	 * it is; 0 degrees returns the source itself.
	 */
	public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
		if (bitmap == null || degrees % 360 == 0) {
			return bitmap;
		}
		Matrix matrix = new Matrix();
		// For 90 or 270 degrees the copy has width and height swapped, since createBitmap sizes it
		// to the rotated bounds.
		matrix.postRotate(degrees);
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}

	/**
	 * A copy of bitmap that fits inside maxWidth x maxHeight with its aspect ratio kept; the
	 * source itself when it already fits.
	 */
	public static Bitmap scaleBitmap(Bitmap bitmap, int maxWidth, int maxHeight) {
		if (bitmap == null || (bitmap.getWidth() <= maxWidth && bitmap.getHeight() <= maxHeight)) {
			return bitmap;
		}
		// The smaller ratio keeps both sides inside the box: 2000x1000 into 800x800 uses 0.4 and
		// gives 800x400. Math.max keeps a side from rounding to 0, so 1000x1 into 100x100 gives
		// 100x1.
		float scale = Math.min((float) maxWidth / bitmap.getWidth(), (float) maxHeight / bitmap.getHeight());
		return Bitmap.createScaledBitmap(bitmap, Math.max(1, Math.round(bitmap.getWidth() * scale)),
				Math.max(1, Math.round(bitmap.getHeight() * scale)), true);
	}

	/**
	 * Writes bitmap to path in format (quality 100), creating the parent folder; with recycle the
	 * bitmap is recycled afterwards. Returns whether the file was written.
	 */
	public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format, boolean recycle) {
		if (bitmap == null || TextUtils.isEmpty(path)) {
			return false;
		}
		File file = new File(path);
		File parent = file.getParentFile();
		// These early returns come before the try, so the bitmap is not recycled on them even when
		// recycle is true.
		if (parent != null && !parent.exists() && !parent.mkdirs()) {
			return false;
		}
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(file);
			return bitmap.compress(format, 100, out);
		} catch (IOException e) {
			e.printStackTrace();
			return false;
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException ignored) {
				}
			}
			// Recycling runs in finally, even after a failed compress or write.
			if (recycle) {
				bitmap.recycle();
			}
		}
	}

}
