/*
 * Shows one image full-screen with zoom, and lets the user save it to the gallery or share it to a
 * channel picked from a bottom bar. getIntentData reads the image source, title, mode and allowed
 * channels. onCreate then loads the image either from a local path or by downloading the URL to a
 * timestamped file, and records the decoded bitmap and the path. In callable mode a channel tap
 * returns the chosen key to the caller and finishes. Otherwise the tap shares the local file
 * through ShareWindow, and activity results are forwarded to that window.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.davemorrissey.labs.subscaleview.ImageSource;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.StorageUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ShareWindow;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;

/**
 * Previews an image and shares it to the chosen platform.
 */

public class SharePreviewActivity extends BaseAppCompatActivity implements View.OnClickListener {

    /**
     * Found by id in onCreate rather than bound, like bottomLayout.
     */
    SubsamplingScaleImageView imageView;
    AutoLinearLayout bottomLayout;
    @BindView(R.id.tvc_sina)
    TextViewClick tvc_sina;
    @BindView(R.id.tvc_qq)
    TextViewClick tvc_qq;
    @BindView(R.id.tvc_qqzone)
    TextViewClick tvc_qqzone;
    @BindView(R.id.tvc_friendCircle)
    TextViewClick tvc_friendCircle;
    @BindView(R.id.tvc_friend)
    TextViewClick tvc_friend;


    @BindView(R.id.all_friend)
    AutoLinearLayout all_friend;
    @BindView(R.id.all_friendCircle)
    AutoLinearLayout all_friendCircle;
    @BindView(R.id.all_qq)
    AutoLinearLayout all_qq;
    @BindView(R.id.all_qqzone)
    AutoLinearLayout all_qqzone;
    @BindView(R.id.all_sina)
    AutoLinearLayout all_sina;


    String imageUrl;
    String imagePath;
    /**
     * Defaults to true, so callers that don't pass the flag, such as start, get the chosen channel
     * back as a result instead of a share from here.
     */
    boolean isCallable = true;

    /**
     * Channel keys allowed by the caller; null leaves every channel visible.
     */
    ArrayList<String> shareTargets;

    String title;
    String description;

    ShareWindow shareWindow;
    /**
     * Decoded image handed to ShareWindow; null until Glide delivers it.
     */
    Bitmap bitmap;

    String thumbUrl;
    String content;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        base_top_line.setVisibility(View.GONE);
        addContentView(R.layout.activity_share_preview);
        // Views must be bound before getIntentData, which hides channel layouts.
        ButterKnife.bind(this);
        setCenterText("模板预览");
        setRightText("保存到本地");
        getIntentData();

        // A caller-supplied title replaces the default center text set above.
        if (!TextUtils.isEmpty(title))
            setCenterText(title);
        bottomLayout = (AutoLinearLayout) findViewById(R.id.all_bottom);
        tvc_sina.setOnClickListener(this);
        tvc_qq.setOnClickListener(this);
        tvc_qqzone.setOnClickListener(this);
        tvc_friendCircle.setOnClickListener(this);
        tvc_friend.setOnClickListener(this);

        imageView = (SubsamplingScaleImageView) findViewById(R.id.iv_pic);
        imageView.setMinimumScaleType(SubsamplingScaleImageView.SCALE_TYPE_CUSTOM);
        // A local path wins over a URL when both are given.
        if (!TextUtils.isEmpty(imagePath)) {
            Glide.with(SharePreviewActivity.this)
                    .load(new File(imagePath))
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            bitmap = resource;
                            // The decoded bitmap only supplies the width for the minimum scale;
                            // the view itself displays the file from its path.
                            imageView.setMinScale(computeMinScale(resource.getWidth()));
                            imageView.setImage(ImageSource.uri(imagePath));
                        }
                    });
        } else if (!TextUtils.isEmpty(imageUrl)) {
            // Without permission onCreate returns here, which also skips the tap listener below;
            // the download is retried from onRequestPermissionsResult.
            if (!StorageUtils.checkStoragePermission(this, true)) {
                return;
            }
            downloadImage();
        }
        imageView.setOnClickListener(v -> toggleBottomBar(v));
    }

    /**
     * Ratio of view width to image width, so at minimum zoom the image fits the width, e.g. a
     * 1080-pixel view and a 720-pixel image give 1.5; it is 0 if the view has not been laid out
     * yet.
     */
    private float computeMinScale(float width) {
        return imageView.getWidth() / width;
    }
    /**
     * Copies the file into the media store; a failure is only logged and the scan broadcast is
     * still sent for the same path.
     */
    private void insertImageToGallery() {
        // 把文件插入到系统图库
        try {
            MediaStore.Images.Media.insertImage(getContentResolver(),
                    imagePath, FileUtils.getFileName(imagePath), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 最后通知图库更新
        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imagePath)));
    }

    private void toggleBottomBar(View v) {
        // isShown is also false when an ancestor is hidden, and in that case the bar is made
        // visible.
        if (bottomLayout.isShown()) {
            bottomLayout.setVisibility(View.GONE);
        } else {
            bottomLayout.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Passes only url and path, so the new screen runs in callable mode and its channel choice
     * comes back in onActivityResult under request code req.
     */
    public static void start(Activity activity, String path, String url, int req) {
        Intent intent = new Intent(activity, SharePreviewActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("path", path);
        activity.startActivityForResult(intent, req);
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        if (!TextUtils.isEmpty(imageUrl)) {
            // Gallery insertion runs off the UI thread; the toast below does not wait for it.
            new Thread(() -> {
                insertImageToGallery();
            }).start();
            if (!TextUtils.isEmpty(imagePath)) {
                // Cuts the SD root off by length, e.g. root /sdcard and path /sdcard/img/a.jpg
                // show /img/a.jpg.
                ToastUtils.showToast(this, "文件管理器：" + imagePath.substring(SdCardUtils.getSDRoot().length()));
            }
        } else if (!StringUtils.isEmpty(imagePath)) {
            ToastUtils.showToast(this, "文件管理器：" + imagePath.substring(SdCardUtils.getSDRoot().length()));
        } else
            ToastUtils.showToast(this, "保存失败！");
    }

    private void downloadImage() {
        try {
            // imagePath is set before the download finishes, so other handlers may see a path
            // whose file is still missing or empty.
            imagePath = SdCardUtils.getExtraImgPath(this, DateUtil.formatDateByFormat("yyyyMMddHHmmss", new Date()) + ".jpg");
            Glide.with(this)
                    .load(imageUrl)
                    .asBitmap()
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> animation) {
                            bitmap = resource;
                            // The bitmap is written to imagePath first because setImage then reads
                            // that file.
                            ImageUtil.saveBitmap(resource, imagePath);
                            imageView.setMinScale(computeMinScale(resource.getWidth()));
                            imageView.setImage(ImageSource.uri(imagePath));
                        }
                    });
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a direct share creates shareWindow, so in callable mode only the base class handles
        // results.
        if (shareWindow != null)
            shareWindow.onActivityResult(requestCode, resultCode, data);
    }

    private void getIntentData() {
        Intent intent = getIntent();
        imageUrl = intent.getStringExtra("url");
        imagePath = intent.getStringExtra("path");
        isCallable = intent.getBooleanExtra("isCallable", true);
        title = intent.getStringExtra("title");
        thumbUrl = intent.getStringExtra("thumb");
        content = intent.getStringExtra("content");
        shareTargets = intent.getStringArrayListExtra("shareTo");

        if (shareTargets != null) {// Hide the platforms that are not in the share list
            if (!shareTargets.contains("QQ"))
                all_qq.setVisibility(View.GONE);
            if (!shareTargets.contains("QQzone"))
                all_qqzone.setVisibility(View.GONE);
            if (!shareTargets.contains("sina_weibo"))
                all_sina.setVisibility(View.GONE);
            if (!shareTargets.contains("wechat"))
                all_friendCircle.setVisibility(View.GONE);
            if (!shareTargets.contains("wechat_friend"))
                all_friend.setVisibility(View.GONE);

        }
    }

    @Override
    public void onClick(View v) {
        // Taps on the friend button, or on any other view, keep this default key.
        String type = "wechat_friend";
        if (v.getId() == R.id.tvc_sina) {
            type = "sina_weibo";
        } else if (v.getId() == R.id.tvc_qq) {
            type = "QQ";
        } else if (v.getId() == R.id.tvc_qqzone) {
            type = "QQzone";
        } else if (v.getId() == R.id.tvc_friendCircle) {
            type = "wechat";
        }
        if (isCallable) {
            // Returns the chosen key in the shareTo extra and closes the preview without sharing.
            Intent data = new Intent(this, ArticleDetailActivity.class);
            data.putExtra("shareTo", type);
            setResult(RESULT_OK, data);
            finish();
        } else {
            // Sharing needs a non-empty local file, so a tap while the download is unfinished does
            // nothing.
            if (!StringUtils.isEmpty(imagePath) && new File(imagePath).length() > 0) {
                shareWindow = new ShareWindow(SharePreviewActivity.this, 2, imageUrl, title, description, bitmap, imagePath);
                shareWindow.setImageUrl(imagePath);
                shareWindow.setLocalImagePath(imagePath);
                shareWindow.shareToPlatform(imageUrl, type);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if(requestCode == 10001){
            // The first two permissions must both be granted before the download starts; other
            // request codes are ignored here.
            if(grantResults.length>=2 && grantResults[0] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED){
                downloadImage();
            }
        }
    }
}
