/*
 * Shows the image at the "srcPath" extra, turned to its EXIF rotation, in a ClipImageLayout for
 * the user to crop. Tapping the cut view clips the bitmap on the UI thread. The clipped bitmap is
 * then saved in the background to the "savePath" extra, or to Constants.DEFAULT_SAVE_PATH when
 * that extra is absent. A successful save ends the activity with result code 200, and a failed
 * save shows a toast.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;

import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.ToastUtils;
import app.config.Constants;
import com.ixrevo.util.AsyncTaskManager;
import com.ixrevo.Utils.ImageUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.myView.ClipImageLayout;
import com.umeng.analytics.MobclickAgent;

public class CutImageActivity extends BaseAppCompatActiviy  implements View.OnClickListener{


	private ClipImageLayout clipLayout;
	private String savePath;
	private ImageView cutImageView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTipLayout(R.layout.activity_cut_image);
		clipLayout = (ClipImageLayout) findViewById(R.id.clipImageLayout);
		cutImageView = (ImageView) findViewById(R.id.iv_cutImage);
		cutImageView.setOnClickListener(this);

		String fileSrc = getIntent().getStringExtra("srcPath");
		savePath = getIntent().getStringExtra("savePath");
		// The EXIF angle is applied to the decoded bitmap so that the image is cropped in the
		// orientation it was taken.
		int degree = ImageUtils.readExifRotation(fileSrc);
		Logger.debug("TAG", degree+"照片旋转的角度");
		// 载入要处理的图片
		Bitmap bm =  ImageUtils.rotateBitmap(ImageUtil.getImage(fileSrc, false), degree);
		clipLayout.setZoomImageView(bm);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
		int displayWidth = ((ShiQiAppclication) getApplication()).screenWidth;
		int displayHeight = ((ShiQiAppclication) getApplication()).packageCode;
		// The crop paddings are changed only when both "width" and "height" extras are present, so
		// the getIntExtra defaults are never used.
		if (getIntent().hasExtra("width") && getIntent().hasExtra("height")) {
			final int width = getIntent().getIntExtra("width", displayWidth - 50);
			final int height = getIntent().getIntExtra("height", displayWidth - 50);

			if (width > 0 && height > 0) {
				// The Handler is created in onResume, so the paddings are set on the main thread
				// 100 ms later, and only when both values are positive.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						clipLayout.setHorizontalPadding(width);
						clipLayout.setVerticalPadding(height);
					}
				}, 100);
			}
		}
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		DialogUtils.showLoading(this, "");
		// The bitmap is clipped before the task is submitted, so the background work only writes
		// the finished bitmap to disk.
		final Bitmap clipped = clipLayout.clip();
		AsyncTaskManager.getInstance().submit(new AsyncTaskManager.TaskCallback() {

			@Override
			public boolean doInBackground(final int taskTag) {
				if(savePath == null){

					// The fallback path is written back into the field, so later saves from this
					// screen reuse it.
					savePath = Constants.DEFAULT_SAVE_PATH;
				}
				return ImageUtil.saveBitmap(clipped, savePath);
			}

			@Override
			public void onSuccess(final int taskTag) {
				super.onSuccess(taskTag);
				DialogUtils.dismissLoadingDialog();
				Intent data = new Intent();
				// The returned Intent carries no data; the cropped image exists only as the file
				// at savePath.
				setResult(200, data);
				finish();
			}

			@Override
			public void onFailure(final int taskTag) {
				super.onFailure(taskTag);
				DialogUtils.dismissLoadingDialog();
				ToastUtils.showToast(CutImageActivity.this, "保存图片失败");
			}
		});
	}
}
