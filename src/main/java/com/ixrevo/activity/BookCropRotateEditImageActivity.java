/*
 * Lets the user crop or rotate one image, save the result as a JPEG, and then either return its
 * path to the caller or, when book and article IDs were passed, send the new image size to the
 * book model. onCreate reads the intent config, builds the views, then reads the extras and starts
 * loading: a remote URL is downloaded through LoadMgr with tag 1, and a local path is decoded at
 * once. The confirm button writes the current crop or rotation to savedPath and makes it the new
 * originalBitmap. The save button works only after a successful confirm. originalBitmap,
 * rotatedBitmap, lastBitmap and resetBitmap are shared across clicks to support reset and
 * switching modes.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;


import com.image.crop.CropImageView;
import com.image.crop.CropOverlayView;
import com.image.edit.ImageCropActivity;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ImageUtils;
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
import java.io.IOException;

public class BookCropRotateEditImageActivity extends ImageCropActivity implements LoadMgr.NecessaryLoadListener, View.OnClickListener {
    String downloadPath;
    String bookId; //书本ID
    String contentId; //文章ID
    String groupId;
    String imageId; //图片ID
    //确定后保存的图片路径
    String savedPath;
    //需要保存的时候的tag
    int saveTag = 2;
    public String fileUrl = ""; //图片的URL
    /**
     * Stays -1 until initViews sets it to 1. updateModeUi treats any value other than 1 as rotate
     * mode.
     */
    public int cropMode = -1; //CROP:1, ROTATE:2

    //重置时恢复的图片
    Bitmap resetBitmap;
    //上一次结束点击的图片
    Bitmap lastBitmap;

    //布局中的view
    public ImageView cropButton = null;
    public ImageView rotateButton = null;
    public TextViewClick rotateLeftView = null;
    public TextViewClick rotateRightView = null;
    public TextViewClick saveView = null;
    public ImageView confirmButton = null;
    public TextViewClick cancelView = null;
    public ImageView resetButton = null;
    boolean needRotate;
    //外部传进来的剪切配置
    CropOverlayView.CropConfig passedCropConfig;


    @SuppressLint("ClickableViewAccessibility")
    public void initViews() {
        cropView = (CropImageView) findViewById(R.id.cropmageView);
        cropButton = (ImageView) findViewById(R.id.iv_crop);
        rotateButton = (ImageView) findViewById(R.id.iv_rotate);
        rotateLeftView = (TextViewClick) findViewById(R.id.iv_rotate_left);
        rotateRightView = (TextViewClick) findViewById(R.id.iv_rotate_right);
        saveView = (TextViewClick) findViewById(R.id.iv_save);
        confirmButton = (ImageView) findViewById(R.id.iv_confirm);
        cancelView = (TextViewClick) findViewById(R.id.iv_cancle);
        resetButton = (ImageView) findViewById(R.id.iv_reset);
        cropButton.setOnClickListener(this);
        rotateButton.setOnClickListener(this);
        saveView.setOnClickListener(this);
        confirmButton.setOnClickListener(this);
        cancelView.setOnClickListener(this);
        resetButton.setOnClickListener(this);
        rotateRightView.setOnClickListener(this);
        rotateLeftView.setOnClickListener(this);
        // The screen always starts in crop mode. needRotate can later hide both mode buttons,
        // which leaves crop mode as the only mode.
        cropMode = 1;
        cropButton.setBackgroundResource(R.drawable.book_image_edit_crop_pressed);
        rotateButton.setBackgroundResource(R.drawable.book_image_edit_rotate_normal);
        rotateLeftView.setVisibility(View.GONE);
        rotateRightView.setVisibility(View.GONE);
        updateModeUi();
        //设置裁剪的线
        cropView.cropOverlayView.setCropConfig(passedCropConfig);
        // Returns false so the overlay still handles its own dragging. The touch only serves to
        // enable the reset button.
        cropView.cropOverlayView.setOnTouchListener((v, event) -> onCropTouch(v, event));
        updateResetButton(false);
    }

    /**
     * update the reset button .
     */
    private void updateResetButton(boolean isTouch) {
        // Reset is enabled only when there is a snapshot to restore and an edit has happened.
        // Touches and rotations pass true, while init and reset pass false.
        if (resetBitmap == null || !isTouch) {
            resetButton.setAlpha(0.5f);
            resetButton.setEnabled(false);
        } else {
            resetButton.setAlpha(1f);
            resetButton.setEnabled(true);
        }
    }

    /**
     * Holds the rotations applied so far. When null, the next turn starts from originalBitmap. It
     * is cleared after a confirm and after a reset.
     */
    Bitmap rotatedBitmap;//旋转的图

    private boolean onCropTouch(View v, MotionEvent event) {
        updateResetButton(true);
        return false;
    }

    @Override
    public void onClick(View v) {
        if (v == cropButton) {
            //切换到裁剪
            cropView.setImageBitmap(originalBitmap);
            // Only a real mode change turns the last confirmed result into the reset target and
            // then consumes it. Tapping the current mode again keeps the earlier reset target.
            if (cropMode != 1) {
                if (lastBitmap != null) {
                    resetBitmap = lastBitmap;
                    lastBitmap = null;
                }
            }
            cropMode = 1;
            updateModeUi();
        } else if (v == rotateButton) {
            //切换到旋转
            cropView.setImageBitmap(originalBitmap);
            if (cropMode != 2) {
                if (lastBitmap != null) {
                    resetBitmap = lastBitmap;
                    lastBitmap = null;
                }
            }
            cropMode = 2;
            updateModeUi();
        } else if (v == rotateLeftView) {//往左
            // The first turn starts from originalBitmap, and each later turn rotates the previous
            // result. Four right turns step 90, 180, 270, 360 and return to the starting
            // orientation.
            if (rotatedBitmap == null) {
                rotatedBitmap = originalBitmap;
            }
            if (rotatedBitmap != null) {
                cropView.setIsDisplayCrop(false);
                rotatedBitmap = ImageUtils.rotateBitmap(rotatedBitmap, -90);
                cropView.setImageBitmap(rotatedBitmap);
                updateResetButton(true);
            }

        } else if (v == rotateRightView) {//往右
            if (rotatedBitmap == null) {
                rotatedBitmap = originalBitmap;
            }
            if (rotatedBitmap != null) {
                cropView.setIsDisplayCrop(false);
                rotatedBitmap = ImageUtils.rotateBitmap(rotatedBitmap, 90);
                cropView.setImageBitmap(rotatedBitmap);
                updateResetButton(true);
            }
        } else if (v == saveView) {//保存成功
            // savedPath is set only by a saveImage call that did not fail, so saving requires a
            // confirm first.
            if (TextUtils.isEmpty(savedPath)) {
                ToastUtils.showToast(this, "请先确定再保存");
                return;
            }
            // With both IDs present, the server update runs under saveTag and loadSuccess closes
            // the screen. Otherwise the saved path goes straight back to the caller.
            if (!StringUtils.isEmpty(bookId) && !StringUtils.isEmpty(contentId)) {
                LoadMgr.getInstance().load(this, this, true, saveTag);
            } else {
                Intent intent = new Intent();
                intent.putExtra("filePath", savedPath);
                setResult(RESULT_OK, intent);
                finish();
            }
        } else if (v == confirmButton) {//保存
            //显示裁剪界面才检测裁剪
            Logger.info("croptest", "confirm");
            RectF rect = null;
            if (cropView != null) {
                if (cropView.getBitmap() != null) {
                    Logger.info("croptest", cropView.getBitmap().getWidth() + ":" + cropView.getBitmap().getHeight());
                }
                //裁切的边界
                rect = cropView.getActualCropRect();
            }
            //用户设置了尺寸，且设置了提示文字
            if (passedCropConfig != null && !StringUtils.isEmpty(passedCropConfig.minPromptyText)) {

                // A warning is shown only when the crop rect is missing or is no larger than the
                // minimum in both width and height. For example, with a minimum of 600x400, a
                // 500x800 crop saves without a prompt because its height is larger.
                if (passedCropConfig.minWidth != 0) {//如果最小宽度不为0的情况下才需要限制裁剪的尺寸
                    //尺寸小于最小尺寸
                    if (rect == null || (rect.width() <= passedCropConfig.minWidth
                            && rect.height() <= passedCropConfig.minHeight)) {
                        // Confirming the dialog saves anyway, and cancelling leaves the image as
                        // it is.
                        final ConfirmDialog confirmDialog = new ConfirmDialog(this, "", passedCropConfig.minPromptyText, "任性继续",
                                "取消");
                        confirmDialog.setConfirmListener(new ConfirmDialog.ConfirmDialogListener() {

                            @Override
                            public void onCancel() {

                            }

                            @Override
                            public void onConfirm() {

                                saveImage();
                            }
                        });
                        confirmDialog.showDialog();
                    } else {
                        saveImage();
                    }
                } else {
                    saveImage();
                }
            } else {
                saveImage();
            }
        } else if (v == cancelView) {
            finish();
        } else if (v == resetButton) {
            // Restores resetBitmap both on screen and as originalBitmap, so later crops and
            // turns start from it again.
            if (resetBitmap != null) {
                originalBitmap = resetBitmap;
                rotatedBitmap = null;
                cropView.setImageBitmap(originalBitmap);
            }
            updateModeUi();
            updateResetButton(false);

        }
    }

    /**
     * 保存图片.
     */
    private void saveImage() {
        try {
            //图片保存的路径
            savedPath = SdCardUtils.getImgPath(this, MD5.encode(fileUrl) + System.currentTimeMillis() + ".jpg");
            String type = null; //图片的格式
            // The format is detected only for a local source. For a remote one, type stays null
            // when passed to saveBitmap.
            if (!StringUtils.isEmpty(sourcePath) && !sourcePath.startsWith("http")) {
                type = ImageUtils.getImageType(sourcePath);
            }
            if (cropMode == 1) {
                //裁切模式
                cropView.setIsDisplayCrop(true);
                //保存
                originalBitmap = cropView.getCroppedImage();
                // A null return from saveBitmap is treated as failure and goes to the catch, which
                // clears savedPath.
                if (ImageUtils.saveBitmap(savedPath, originalBitmap, type, 100) == null) throw new IOException(savedPath);
                cropView.setImageBitmap(originalBitmap);
            } else if (cropMode == 2) {
                //旋转模式
                if (rotatedBitmap != null) {
                    // If no rotation was made, rotate mode saves originalBitmap unchanged.
                    originalBitmap = rotatedBitmap;
                }
                cropView.setIsDisplayCrop(false);
                if (ImageUtils.saveBitmap(savedPath, originalBitmap, type, 100) == null) throw new IOException(savedPath);
                cropView.setImageBitmap(originalBitmap);
            }
            // Records the confirmed result so that the next mode switch makes it the reset target.
            lastBitmap = originalBitmap;
            rotatedBitmap = null;
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing the path blocks the save button until a later confirm succeeds.
            savedPath = null;
            ToastUtils.showToast(this, "保存失败");
            return;
        }
        // Shown only when the save above did not throw.
        ToastUtils.showToast(this, "已确定");
    }

    /**
     * 切换模式 UI
     */
    private void updateModeUi() {
        // Only crop mode turns crop display back on. The rotate branch leaves it as the rotation
        // clicks set it, which is false.
        if (1 == cropMode) {
            confirmButton.setBackgroundResource(R.drawable.book_image_edit_confirm_crop);
            rotateButton.setBackgroundResource(R.drawable.book_image_edit_rotate_normal);
            cropButton.setBackgroundResource(R.drawable.book_image_edit_crop_pressed);
            rotateLeftView.setVisibility(View.GONE);
            rotateRightView.setVisibility(View.GONE);
            cropView.setIsDisplayCrop(true);
            if (cropView.cropOverlayView != null) {
                cropView.cropOverlayView.setVisibility(View.VISIBLE);
            }
        } else {
            confirmButton.setBackgroundResource(R.drawable.book_image_edit_confirm_rotate);
            cropButton.setBackgroundResource(R.drawable.book_image_edit_crop_normal);
            rotateButton.setBackgroundResource(R.drawable.book_image_edit_rotate_pressed);
            rotateLeftView.setVisibility(View.VISIBLE);
            rotateRightView.setVisibility(View.VISIBLE);
            if (cropView.cropOverlayView != null) {
                cropView.cropOverlayView.setVisibility(View.GONE);
            }
        }

    }

    /**
     * 加载本地原始图片
     *
     * @param srcPath 图片本地路径
     */
    @Override
    public void loadImage(final String srcPath) {
        Log.i("initImage", srcPath);
        // Stored so that saveImage can choose the output format from the local file.
        sourcePath = srcPath;
        // 判断图片的大小
        int imgSize[] = ImageUtils.getImageSize(srcPath);
        // A value of -1 means no minimum. A minimum of 0 still takes the scaled path below.
        if (passedCropConfig != null
                && passedCropConfig.minWidth != -1 && passedCropConfig.minHeight != -1) {
            setupCropImage(srcPath, imgSize[0], imgSize[1], passedCropConfig.minWidth,
                    passedCropConfig.minHeight);
        } else {
            originalBitmap = BitmapFactory.decodeFile(sourcePath);
            Bitmap cornerBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.crop_button);
            cropView.setCropOverlayCornerBitmap(cornerBitmap);
            cropView.setGuidelines(2);
            cropView.setImageBitmap(originalBitmap);
            //保持原比例
            if (passedCropConfig != null) {
                // Keeping the original ratio takes priority over isFixedAspectRatio. The bitmap's
                // size is written back into the config, so a 1200x800 image fixes the crop at 3:2.
                if (passedCropConfig.isKeepOriginRatio) {
                    if (originalBitmap != null) {
                        cropView.setFixedAspectRatio(true);
                        passedCropConfig.cropWidth = originalBitmap.getWidth();
                        passedCropConfig.cropHeight = originalBitmap.getHeight();
                        cropView.setAspectRatio(passedCropConfig.cropWidth, passedCropConfig.cropHeight);
                    }
                } else if (passedCropConfig.isFixedAspectRatio) {
                    //需要固定比例
                    cropView.setFixedAspectRatio(true);
                    cropView.setAspectRatio(passedCropConfig.cropWidth, passedCropConfig.cropHeight);
                } else {
                    cropView.setFixedAspectRatio(false);
                }
            }
        }
    }

    private void setupCropImage(final String srcPath, int originW, int originH, int minW, int minH) {
        // An image no larger than the minimum in both dimensions is decoded at full size with a
        // fixed overlay. For example, 500x300 against a 600x400 minimum gives a fixed overlay.
        // Larger images are decoded from the path that ShiqiUtils returns for the minimum size.
        if (originW <= minW && originH <= minH) {
            cropView.setCropOverlayScaleAble(false);
            originalBitmap = BitmapFactory.decodeFile(sourcePath);
        } else {
            originalBitmap = BitmapFactory.decodeFile(ShiqiUtils.getScaledImagePath(srcPath, minW, minH));
        }

        Bitmap cornerBitmap = BitmapFactory.decodeResource(getApplication().getResources(), R.drawable.crop_button);
        cropView.setCropOverlayCornerBitmap(cornerBitmap);
        cropView.setGuidelines(2);
        cropView.setImageBitmap(originalBitmap);
        if (passedCropConfig != null && passedCropConfig.isFixedAspectRatio) {
            //需要固定比例
            cropView.setFixedAspectRatio(true);
            cropView.cropOverlayView.setFixedAspectRatio(true);
            cropView.cropOverlayView.invalidate();
            Log.i("cropConfig", "427");
            // In this path the ratio comes from the minimum size, not from cropWidth and
            // cropHeight.
            cropView.setAspectRatio(minW, minH);
        } else {
            cropView.setFixedAspectRatio(false);

        }
    }

    /**
     * 读取参数
     */
    public void readIntentParams() {
        fromType = getIntent().getIntExtra("FROM_TYPE", -1);
        fileUrl = getIntent().getStringExtra("FILE_URL");
        // May be absent, so later uses check passedCropConfig for null.
        passedCropConfig = (CropOverlayView.CropConfig) getIntent().getSerializableExtra("cropConfig");
    }

    /**
     * 读取传入的数据并加载图片
     */
    public void readIntentExtras() {
        Intent intent = getIntent();
        sourcePath = intent.getStringExtra("file_path");
        bookId = intent.getStringExtra("book_id");
        contentId = intent.getStringExtra("content_id");
        groupId = intent.getStringExtra("group_id");
        imageId = intent.getStringExtra("image_id");
        // Defaults to true, so the mode buttons are shown unless the caller turns them off.
        needRotate = intent.getBooleanExtra("isNeedRotate", true);
        //设置缓存路径
        pendingPath = getIntent().getStringExtra("extra_output");
        Logger.writeLogFile(this, "book_image_edit.txt", "开始获取图片：" + fileUrl);
        // fileUrl, not file_path, chooses the source. sourcePath is overwritten on a successful
        // load in both branches.
        if (!TextUtils.isEmpty(fileUrl)) {
            if (fileUrl.startsWith("http")) {
                LoadMgr.getInstance().load(this, this, true, 1);
            } else {
                sourcePath = fileUrl;
                loadImage(sourcePath);
                // The first decoded image becomes the initial reset target.
                resetBitmap = originalBitmap;
            }
        } else {
            ToastUtils.showToast(this, "获取图片失败");
        }
    }

    /**
     * 对于一次需要获取的信息，在这里实现
     */

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> loadBean = new LoadBean<Object>();
        loadBean.tag = tag;
        if (tag == 1) {//加载图片
            try {
                //如果是本地已经存在的情况下，不需要再下载
                if (fileUrl.contains(ShiqiUtils.getTempUrlMarker())) {
                    String localShowPath = null;
                    MediaRecord record = new ArticleDataModel(this).getMediaByTempShowPath(fileUrl);
                    if (record != null && !StringUtils.isEmpty(record.showPath)) {
                        localShowPath = record.showPath;
                    }
                    if (!StringUtils.isEmpty(localShowPath)) {
                        try {
                            File localFile = new File(localShowPath);
                            if (localFile.exists() && localFile.length() > 0) {
                                loadBean.isSucc = true;
                                sourcePath = localFile.getAbsolutePath();
                                return loadBean;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                //保存图片到本地
                String abloutFilePath = MD5.encode(fileUrl) + ".jpg";
                downloadPath = SdCardUtils.getImgPath(this, abloutFilePath);
                File file = new File(downloadPath);
                if (!file.exists() || file.length() == 0) { // 文件不存在，则去下载
                    ViewData viewData = new ViewData(this);
                    viewData.download(fileUrl, downloadPath, true);
                }

                if (file.exists() && file.length() > 0) {
                    Logger.writeLogFile(this, "book_image_edit.txt", "图片下载成功：" + downloadPath);
                    sourcePath = file.getAbsolutePath();
                    //保存的缓存地址
                    String tempFilePath = SdCardUtils.getSDRoot() + "/shiqi/editimage/" + System.currentTimeMillis() + ".jpg";
                    File tempFile = new File(tempFilePath);
                    if (!tempFile.exists()) {
                        Logger.writeLogFile(this, "book_image_edit.txt", "图片临时路径：" + tempFilePath);
                        Log.d("TestFile",
                                "Create the file:" + tempFilePath);
                        tempFile.getParentFile().mkdirs();
                        tempFile.createNewFile();
                    } else {
                        Logger.writeLogFile(this, "book_image_edit.txt", "图片临时路径删除：" + tempFilePath);
                        tempFile.delete();
                        tempFile.createNewFile();
                    }
                    pendingPath = tempFile.getAbsolutePath();
                    loadBean.isSucc = true;
                } else {
                    Logger.writeLogFile(this, "book_image_edit.txt", "图片下载失败：" + downloadPath);
                    loadBean.isSucc = false;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (tag == saveTag) {
            //保存需要显示的内容
            //修改图片的尺寸和路径
            String fileObjectId = new ArticleDataModel(this).getImageUrl(savedPath);
            if (TextUtils.isEmpty(fileObjectId)) {
                return loadBean;
            }
            // The new size is taken from originalBitmap, which saveImage set to the confirmed
            // result.
            long[] result = new BookModle(this).resizeImage(bookId, contentId, groupId, imageId, "", originalBitmap.getWidth() + "",
                    originalBitmap.getHeight() + "",
                    fileObjectId);
            loadBean.isSucc = result != null;
            loadBean.t = result;
        }
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 1) {//加载成功
            // loading only prepares sourcePath. The image is decoded here and becomes the reset
            // target.
            loadImage(sourcePath);
            resetBitmap = originalBitmap;
        } else if (loadBean.tag == saveTag) {
            ToastUtils.showToast(this, "修改成功");
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only save failures show a toast. A failed download shows no message from this method.
        if (loadBean.tag != 1 && loadBean.tag == saveTag) {
            ToastUtils.showToast(this, "修改失败");
        }
    }

    @Override
    public void loadPre(int tag) {
        //do nothing
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // Posts the positions returned by resizeImage so that other screens can refresh the edited
        // image.
        if (loadBean.tag == saveTag) {
            //需要刷新后面的图片信息
            Intent intent = new Intent();
            long[] imagePos = (long[]) loadBean.t;
            //图片的位置
            intent.putExtra("flipIndex", imagePos);
            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
        }
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_crop_rotate_image_edit);
        this.getWindow().setBackgroundDrawable(null);
        // Order matters: initViews needs passedCropConfig from readIntentParams, and readIntentExtras
        // needs fileUrl and cropView.
        Logger.writeLogFile(this, "book_image_edit.txt", "初始化获取的信息");
        // 获取进入的码
        readIntentParams();
        Logger.writeLogFile(this, "book_image_edit.txt", "初始化控件");
        // 初始化view
        initViews();
        // 获取数据
        Logger.writeLogFile(this, "book_image_edit.txt", "获取数据");
        readIntentExtras();
        // Hiding both buttons locks the screen in the crop mode set by initViews.
        if (needRotate) {
            rotateButton.setVisibility(View.VISIBLE);
        } else {
            rotateButton.setVisibility(View.GONE);
            cropButton.setVisibility(View.GONE);
        }
    }
}
