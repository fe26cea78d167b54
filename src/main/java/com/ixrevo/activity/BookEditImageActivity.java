/*
 * Runs a crop screen for one image. The launching intent supplies a crop configuration and an
 * image reference, the image is shown under a crop overlay, and the user can pick an aspect ratio,
 * reset, or save. A remote URL is turned into a local file by LoadMgr tag 1 before loadSuccess
 * displays it, while a local path is displayed at once. Saving scales the crop rectangle, may ask
 * for confirmation below a minimum size, and runs the inherited crop, whose callback is
 * onSaveResult. Without book and content ids the cropped path is returned to the caller; otherwise
 * LoadMgr tag 2 submits a resize and posts an event.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.image.crop.CropImageView;
import com.image.crop.CropOverlayView;
import com.image.edit.ImageCropActivity;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;

import java.io.File;

/**
 * Implements both the LoadMgr listener, whose tag argument separates the image fetch (1) from the
 * resize submission (2), and the click listener for the toolbar buttons.
 */
public class BookEditImageActivity extends ImageCropActivity implements LoadMgr.NecessaryLoadListener, View.OnClickListener {

    /**
     * Set from the FILE_URL extra. An http prefix selects a download and anything else is used as
     * a local path. It becomes null if the extra is absent, which loadIntentData treats as empty.
     */
    public String fileUrl = "";
    /**
     * 1 means crop mode, for which updateOverlayVisibility shows the overlay; any other value
     * hides it.
     */
    public int cropState = -1;

    /**
     * Cache file for the downloaded image, named from the MD5 of fileUrl so the same URL always
     * maps to the same file.
     */
    String cachedPath;

    /**
     * bookId and contentId together decide whether a save only returns the file path or also calls
     * resizeImage; groupId and imageId are only passed through to that call.
     */
    String bookId;
    String contentId;
    String groupId;
    String imageId;

    boolean needRotate;// 是否需要旋转图片

    public ImageView saveButton = null;
    public ImageView cancelButton = null;
    public TextViewClick resetButton = null;
    ImageView backButton;

    /**
     * Visible only when the isShowMoreRatio extra is true.
     */
    RadioGroup ratioGroup;

    // 保存进入页面时的原始裁剪配置，用于重置
    boolean savedFixedRatio;
    boolean savedKeepOriginRatio;
    int savedCropWidth;
    int savedCropHeight;

    /**
     * Dims the reset control to half opacity and disables it when there is nothing to undo. It is
     * disabled on entry and after a reset, and enabled by any touch on the overlay or any ratio
     * change.
     */
    private void setResetEnabled(boolean enabled) {
        if (enabled) {
            resetButton.setAlpha(1f);
            resetButton.setEnabled(true);
        } else {
            resetButton.setAlpha(0.5f);
            resetButton.setEnabled(false);
        }
    }

    /**
     * Any fixed or origin-keeping config maps to the original-ratio button and everything else
     * maps to free; the square and other ratio buttons are never selected here.
     */
    private void syncRatioChecked() {
        // 根据 cropConfig 同步 RadioButton 选中状态
        if (cropConfig.isFixedAspectRatio || cropConfig.isKeepOriginRatio) {
            ((RadioButton) findViewById(R.id.rb_originl)).setChecked(true);
        } else {
            ((RadioButton) findViewById(R.id.rb_free)).setChecked(true);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_book_image_edit);
        getWindow().setBackgroundDrawable(null);

        Logger.writeLogFile(this, "book_image_edit.txt", "初始化获取的信息");
        // readCropConfig must come first: loadIntentData reads the fileUrl it stores, and
        // initViews uses cropConfig and isProcessing.
        readCropConfig();

        Logger.writeLogFile(this, "book_image_edit.txt", "初始化控件");
        initViews();

        Logger.writeLogFile(this, "book_image_edit.txt", "获取数据");
        loadIntentData();

        // The crop started from the save button reports through this callback into onSaveResult.
        cropTaskCallback = success -> onSaveResult(success);

    }

    public void readCropConfig() {

        fromType = getIntent().getIntExtra("FROM_TYPE", -1);
        fileUrl = getIntent().getStringExtra("FILE_URL");
        // Stored in the inherited isProcessing flag, which this class uses to show or hide the
        // ratio buttons.
        isProcessing = getIntent().getBooleanExtra("isShowMoreRatio", false);

        cropConfig = (CropOverlayView.CropConfig) getIntent().getSerializableExtra("cropConfig");
        // A missing extra falls back to a default configuration, so later field reads on
        // cropConfig do not hit null.
        if (cropConfig == null) {
            cropConfig = new CropOverlayView.CropConfig();
        }

        // 保存原始配置，用于重置
        savedFixedRatio = cropConfig.isFixedAspectRatio;
        savedKeepOriginRatio = cropConfig.isKeepOriginRatio;
        savedCropWidth = cropConfig.cropWidth;
        savedCropHeight = cropConfig.cropHeight;
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {

        cropView = (CropImageView) findViewById(R.id.cropmageView);
        saveButton = (ImageView) findViewById(R.id.iv_save);
        cancelButton = (ImageView) findViewById(R.id.iv_cancle);
        resetButton = (TextViewClick) findViewById(R.id.iv_reset);
        backButton = (ImageView) findViewById(R.id.back_btn);

        ratioGroup = (RadioGroup) findViewById(R.id.rg_bili);

        saveButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        backButton.setOnClickListener(this);

        ratioGroup.setVisibility(isProcessing ? View.VISIBLE : View.GONE);

        cropState = 1;
        updateOverlayVisibility();

        cropView.cropOverlayView.setCropConfig(cropConfig);
        cropView.cropOverlayView.setOnTouchListener((v, event) -> onCropTouch(v, event));

        setResetEnabled(false);

        // Runs before the change listener is attached below, so checking the initial button does
        // not trigger onRatioChanged and reload the image.
        syncRatioChecked();

        ratioGroup.setOnCheckedChangeListener((group, checkedId) -> onRatioChanged(group, checkedId));
    }

    /**
     * Returns false so the overlay still receives the event and moves the crop window; the touch
     * only marks the crop as changed.
     */
    private boolean onCropTouch(View v, MotionEvent event) {
        setResetEnabled(true);
        return false;
    }

    private void onRatioChanged(RadioGroup group, int checkedId) {
        // The code treats size[0] as the source image width and size[1] as its height.
        float[] size = ShiqiUtils.getImageSize(Ioc.getIoc().getApplication(), sourcePath, false);

        switch (checkedId) {
            case R.id.rb_free:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = false;
                break;

            // Restores the initial crop size but leaves isKeepOriginRatio as it was.
            case R.id.rb_originl:
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = cropConfig.initialCropWidth;
                cropConfig.cropHeight = cropConfig.initialCropHeight;
                break;

            // The square side is the shorter edge, e.g. 1200 by 800 gives 800 by 800.
            case R.id.rb_fang:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                if (size[0] > size[1]) {
                    cropConfig.cropWidth = (int) size[1];
                    cropConfig.cropHeight = (int) size[1];
                } else {
                    cropConfig.cropWidth = (int) size[0];
                    cropConfig.cropHeight = (int) size[0];
                }
                break;

            // Height is the width divided by the ratio, then truncated: 1200 wide gives 900 for
            // 4:3, and 1600 for 3:4 below.
            case R.id.rb_43:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (4.000 / 3.000));
                break;

            case R.id.rb_34:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (3.000 / 4.000));
                break;

            case R.id.rb_32:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (3.000 / 2.000));
                break;

            case R.id.rb_23:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (2.000 / 3.000));
                break;

            // A width of 1920 gives a height of 1080.
            case R.id.rb_169:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (16.000 / 9.000));
                break;

            case R.id.rb_916:
                cropConfig.isKeepOriginRatio = false;
                cropConfig.isFixedAspectRatio = true;
                cropConfig.cropWidth = (int) size[0];
                cropConfig.cropHeight = (int) (size[0] / (9.000 / 16.000));
                break;
        }

        setResetEnabled(true);

        loadImage(sourcePath);//再处理一次原图
    }

    /**
     * Called through cropTaskCallback; it dismisses the dialog shown by cropImage on both
     * outcomes.
     */
    private void onSaveResult(boolean success) {
        DialogUtils.dismissLoadingDialog();
        if (success) {
            // A success with no outputPath stops here with a prompt instead of returning a result.
            if (TextUtils.isEmpty(outputPath)) {
                ToastUtils.showToast(BookEditImageActivity.this, "请先确定再保存");
                return;
            }
            // Without both ids, the caller gets the cropped file as the filePath extra. With both,
            // LoadMgr tag 2 submits the crop and the screen closes only in loadSuccess.
            if (StringUtils.isEmpty(bookId) || StringUtils.isEmpty(contentId)) {
                Intent data = new Intent();
                data.putExtra("filePath", outputPath);
                setResult(RESULT_OK, data);
                finish();
            } else {
                LoadMgr.getInstance().load(BookEditImageActivity.this, BookEditImageActivity.this, true, 2);
            }
        } else {
            ToastUtils.showToast(BookEditImageActivity.this, "图片裁剪失败");
        }
    }

    private void updateOverlayVisibility() {
        // The crop window is reset before it is shown, so entering crop mode starts from a fresh
        // window.
        if (1 == cropState) {// 裁剪模式
            cropView.cropOverlayView.resetCropWindow();
            cropView.setIsDisplayCrop(true);// 设置可以裁剪
            if (cropView.cropOverlayView != null) {
                cropView.cropOverlayView.setVisibility(View.VISIBLE);
            }
        } else {
            if (cropView.cropOverlayView != null) {
                cropView.cropOverlayView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            RectF cropRect = null;
            if (cropView != null) {
                if (cropView.getBitmap() != null) {
                    Logger.info("crop test", cropView.getBitmap().getWidth() + ":" + cropView.getBitmap().getHeight());
                }
                cropRect = cropView.getActualCropRect();
            }
            if (cropRect == null) {
                ToastUtils.showToast(BookEditImageActivity.this, "裁剪区域为空");
                return;
            }

            // The cast truncates the displayed width before it is scaled by inSampleSize: a 300.7
            // wide rectangle with inSampleSize 2 gives 600.
            int cropWidth = (int) (cropRect.right - cropRect.left) * cropConfig.inSampleSize;
            int cropHeight = (int) (cropRect.bottom - cropRect.top) * cropConfig.inSampleSize;

            // The minimum-size prompt applies only when a prompt text and a non-zero minWidth are
            // both set.
            if (!StringUtils.isEmpty(cropConfig.minPromptyText) && cropConfig.minWidth != 0) {
                // Prompts only when both sides are under their minimums: with minimums of 800 by
                // 600, a 700 by 500 crop prompts but a 900 by 500 crop does not.
                if (cropWidth < cropConfig.minWidth && cropHeight < cropConfig.minHeight) {
                    // A final copy is needed because cropRect is assigned twice above, and the
                    // anonymous listener can only capture a final variable.
                    final RectF confirmedRect = cropRect;
                    ConfirmDialog confirmDialog = new ConfirmDialog(BookEditImageActivity.this, "", cropConfig.minPromptyText, "任性继续", "取消");
                    confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

                        // Cancel leaves the crop screen open and unchanged.
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            cropImage(confirmedRect);
                        }
                    });
                    confirmDialog.showDialog();
                    return;
                }
            }
            cropImage(cropRect);
        } else if (v == cancelButton || v == backButton) {
            finish();
        } else if (v == resetButton) {
            // Restores the snapshot taken in readCropConfig, then reloads the source so the
            // overlay rebuilds from it.
            cropConfig.isFixedAspectRatio = savedFixedRatio;
            cropConfig.isKeepOriginRatio = savedKeepOriginRatio;
            cropConfig.cropWidth = savedCropWidth;
            cropConfig.cropHeight = savedCropHeight;

            syncRatioChecked();
            setResetEnabled(false);

            loadImage(sourcePath);
        }
    }

    /**
     * The loading dialog shown here is dismissed by onSaveResult.
     */
    @Override
    protected void cropImage(RectF cropRect) {
        DialogUtils.showLoading(BookEditImageActivity.this, "");
        super.cropImage(cropRect);
    }

    public void loadIntentData() {
        Intent intent = getIntent();
        // This value may be replaced below by a local fileUrl, or later in loading by the
        // downloaded file.
        sourcePath = intent.getStringExtra("file_path");
        bookId = intent.getStringExtra("book_id");
        contentId = intent.getStringExtra("content_id");
        groupId = intent.getStringExtra("group_id");
        imageId = intent.getStringExtra("image_id");

        // Defaults to true when the extra is missing.
        needRotate = intent.getBooleanExtra("isNeedRotate", true);

        // Output target for the crop; tag 1 loading replaces it with a cached show path or a fresh
        // empty file.
        pendingPath = getIntent().getStringExtra("extra_output");

        Logger.writeLogFile(this, "book_image_edit.txt", "开始获取图片：" + fileUrl);

        if (!TextUtils.isEmpty(fileUrl)) {
            // Any http or https URL goes through LoadMgr tag 1; other values are taken as a local
            // file path.
            if (fileUrl.startsWith("http")) {
                LoadMgr.getInstance().load(BookEditImageActivity.this, BookEditImageActivity.this, true, 1);
            } else {
                sourcePath = fileUrl;
                loadImage(sourcePath);
            }
        } else {
            ToastUtils.showToast(BookEditImageActivity.this, "获取图片失败");
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        switch (tag) {
            case 1:
                try {

                    // For a temporary show URL, a recorded local file is reused if it exists and
                    // is non-empty. The break then leaves the whole switch and skips the download,
                    // changing only pendingPath.
                    if (fileUrl.contains(ShiqiUtils.getTempShowPathPrefix())) {
                        String localPath = null;

                        MediaRecord mediaRecord = new ArticleDataModel(this).getMediaByTempShowPath(fileUrl);
                        if (mediaRecord != null && !StringUtils.isEmpty(mediaRecord.showPath)) {
                            localPath = mediaRecord.showPath;
                        }
                        if (!StringUtils.isEmpty(localPath)) {
                            try {
                                File localFile = new File(localPath);
                                if (localFile.exists() && localFile.length() > 0) {
                                    bean.isSucc = true;
                                    pendingPath = localFile.getAbsolutePath();
                                    break;
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }

                    // The cache name comes from the MD5 of the URL, so a file that was already
                    // downloaded and is non-empty is reused without another request.
                    cachedPath = SdCardUtils.getImgPath(this, MD5.encode(fileUrl) + ".jpg");
                    File file = new File(cachedPath);
                    if (!file.exists() || file.length() == 0) {
                        new ViewData(this).download(fileUrl, cachedPath, true);
                    }

                    // Checked again after the download, because the download call's own result is
                    // not inspected.
                    if (file.exists() && file.length() > 0) {
                        Logger.writeLogFile(this, "book_image_edit.txt", "图片下载成功：" + cachedPath);
                        sourcePath = file.getAbsolutePath();
                        // A new empty file named by the current time becomes the crop output; if
                        // it already exists it is deleted and recreated so it starts empty.
                        String path = SdCardUtils.getSDRoot() + "/appfolder/editimage/" + System.currentTimeMillis() + ".jpg";
                        File fIn = new File(path);
                        if (!fIn.exists()) {
                            Logger.writeLogFile(this, "book_image_edit.txt", "图片临时路径：" + path);
                            Log.d("TestFile", "Create the file:" + path);
                            fIn.getParentFile().mkdirs();
                            fIn.createNewFile();
                        } else {
                            Logger.writeLogFile(this, "book_image_edit.txt", "图片临时路径删除：" + path);
                            fIn.delete();
                            fIn.createNewFile();
                        }
                        pendingPath = fIn.getAbsolutePath();
                        bean.isSucc = true;
                    } else {
                        Logger.writeLogFile(this, "book_image_edit.txt", "图片下载失败：" + cachedPath);
                        bean.isSucc = false;
                    }
                } catch (Exception e) {
                    // The exception is only printed, and isSucc keeps whatever value it had at
                    // that point.
                    e.printStackTrace();
                }
                break;

            case 2:
                // Shadows the fileUrl field; this one is the URL looked up for the cropped
                // outputPath.
                String fileUrl = new ArticleDataModel(this).getImageUrl(outputPath);
                // If no URL is found, this branch never sets isSucc.
                if (!TextUtils.isEmpty(fileUrl)) {
                    // The original bitmap's width and height are sent as strings. A null result
                    // marks failure, and the returned array is kept in bean.t.
                    long[] ret = new BookModle(this).resizeImage(bookId, contentId, groupId, imageId, "", originalBitmap.getWidth() + "", originalBitmap.getHeight() + "", fileUrl);
                    bean.isSucc = ret != null;
                    bean.t = ret;
                }
                break;
        }
        return bean;
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Only the resize submission reports a failure here; a failed fetch shows nothing.
        switch (bean.tag) {
            case 1:
                break;

            case 2:
                ToastUtils.showToast(BookEditImageActivity.this, "修改失败");
                break;
        }
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        switch (bean.tag) {
            case 1:
                // Displays the source image prepared by tag 1 loading.
                loadImage(sourcePath);
                break;

            case 2:
                ToastUtils.showToast(BookEditImageActivity.this, "修改成功");
                finish();
                break;
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        // For tag 2, the long array is published under the flipIndex extra in an edit_book_success
        // event; tag 1 needs no follow-up here.
        switch (bean.tag) {
            case 1:
                break;

            case 2:
                Intent resultIntent = new Intent();
                resultIntent.putExtra("flipIndex", (long[]) bean.t);
                EventBus.getDefault().post(new EventAction("edit_book_success", resultIntent));
                break;
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {
    }
}
