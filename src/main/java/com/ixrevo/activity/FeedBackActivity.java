/*
 * Collects a feedback text, an optional contact and an optional picked image, then submits them
 * with device details and the names of uploaded logs. Pressing send checks the inputs, builds the
 * device string and starts an async log upload on the LogUploader singleton. Its callback moves to
 * the UI thread and, for type 2, stores the log list and starts LoadMgr tag 0. loading then reads
 * the local profile, extends content and submits it, and loadFail may set needContact, which makes
 * the contact field required on the next send. The screen can also call customer service, with the
 * call permission checked through PermissionActivity first.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LogUploader;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

public class FeedBackActivity extends BaseAppCompatActivity implements View.OnClickListener,
        LoadMgr.LoadListener{

    String email;
    String content;
    String deviceInfo;
    /**
     * Path of the image chosen in onActivityResult; while empty, no image URL is added to the
     * feedback.
     */
    String imagePath;
    AutoRelativeLayout phoneLayout;
    AutoRelativeLayout weixinLayout;
    String uid;
    /**
     * Last profile read in loading; null before the first send or when the repository returns
     * none.
     */
    ProfileBean profile = null;
    String mobile;//联系方式
    String contact;//用户输入的联系方式
    private EditText feedbackInput;
    private EditText emailInput;
    private TextViewClick sendButton;
    private ImageView addImageView;
    /**
     * Names passed to onUploadSuccess for the current send; null after onFileReady, in which case
     * no log line is appended.
     */
    List<String> logFiles;
    /**
     * Set only by loadFail on error code -1 and never cleared, so every later send needs a
     * non-empty contact field.
     */
    boolean needContact = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_feed_back);
        setCenterText("意见反馈");
        feedbackInput = findViewById(R.id.feedback_content);
        sendButton = findViewById(R.id.feedback_send);
        emailInput = findViewById(R.id.et_email);
        addImageView = findViewById(R.id.iv_addImg);
        phoneLayout = findViewById(R.id.all_phone);
        weixinLayout = findViewById(R.id.all_weixin);

        sendButton.setOnClickListener(this);
        phoneLayout.setOnClickListener(this);
        addImageView.setOnClickListener(this);
        ib_left_back.setOnClickListener(this);
        weixinLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Send path: nothing is submitted until the feedback text is non-empty and, once the
        // server has asked for it, the contact is filled.
        if (v == sendButton) {
            final String input = feedbackInput.getText().toString();
            if (TextUtils.isEmpty(input)) {
                ToastUtils.showToast(this, "请您输入反馈意见!");
                return;
            }
            // content is rebuilt from the input on every send, so text that loading appended
            // during an earlier failed attempt is dropped.
            content = input;
            contact = emailInput.getText().toString();
            if (needContact && TextUtils.isEmpty(contact)) {
                ToastUtils.showToast(this, "请输入联系方式！");
                return;
            }
            // Example: a device whose MODEL is X on SDK 30 yields "型号：X_SDK=30_APPVERSION="
            // followed by the app version number.
            deviceInfo =
                    "型号：" +
                    Build.MODEL +
                    "_" +
                    "SDK=" +
                    Build.VERSION.SDK_INT +
                    "_" +
                    "APPVERSION=" +
                    Handler_System.getAppVersionNumber();

            LogUploader uploader = LogUploader.getInstance();
            // The loading dialog opened here is dismissed in loadSuccess and loadFail.
            DialogUtils.showLoading(this, "");
            uploader.setListener(new LogUploader.UploadListener() {
                @Override
                public void onFileReady(String filePath, int type) {
                    // no log to pack, or its upload failed: the feedback goes without the log list
                    runOnUiThread(() -> handleLogs(type, null));
                }
                @Override
                public void onUploadSuccess(List<String> uploadedFiles, int type) {
                    runOnUiThread(() -> handleLogs(type,uploadedFiles));
                }
            });
            // The result comes back through the listener set above; the feedback itself is
            // submitted only after one of its callbacks runs.
            uploader.uploadAsync(false, 2);
        } else if (v == addImageView) {
            // Request code 1 for the picker; onActivityResult treats any OK result whose code is
            // not 3034 as a picked image.
            ShiqiUtils.pickImage(this, 1);
        } else if (v == ib_left_back) {
            finish();
        } else if (v == weixinLayout) {
            ShiqiUtils.openApp(this, "com.tencent.mm");
        } else if (v == phoneLayout) {
            // Without CALL_PHONE, PermissionActivity is started with code 3034, and the call is
            // placed from onActivityResult if it reports isGranted == 1.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE)
                    != PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, PermissionActivity.class);
                intent.putExtra(PermissionActivity.requestCodeKey, 3034);
                startActivityForResult(intent, 3034);
                return;
            }
            callCustomerService();
        }
    }

    // 日志上传完成后提交反馈
    private void handleLogs(int type, List logs){
        // Other types are ignored, so the feedback is submitted only when the uploader reports
        // type 2; logs may be null here.
        if(type == 2){
            logFiles = logs;
            LoadMgr.getInstance().load(FeedBackActivity.this, 0);
        }
    }

    //打电话
    private void callCustomerService() {
        // ACTION_CALL dials directly, so it needs the CALL_PHONE permission that onClick checks.
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_CALL);
        Uri data = Uri.parse("tel:01234567890");
        intent.setData(data);
        startActivity(intent);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        // requestCode==1000 是电话权限
        if (requestCode == 1000) {
            // Calls only when the first requested permission was granted; an empty result array
            // means the request was cancelled.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                callCustomerService();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled picker, are ignored.
        if (resultCode == RESULT_OK) {
            if (requestCode == 3034) {
                if (data != null && data.getIntExtra("isGranted", 0) == 1) {
                    callCustomerService();
                }
            } else {
                if (data == null) {
                    return;
                }
                Uri selectedImage = data.getData();
                imagePath = ShiqiUtils.getPathFromUri(this, selectedImage);
                // The thumbnail is resized to 108 by 108 before it replaces the add-image icon.
                int width = 108;
                int height = width;
                Picasso.with(this)
                        .load("file://" + imagePath)
                        .resize(width, height)
                        .into(addImageView);
            }
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean ret = new LoadBean();
        ret.tag = tag;
        // Profile lookup failures are only printed; mobile, email and uid then keep their earlier
        // values, which are null on a first send.
        try {
            ProfileBean bean =  new AppRepository(this).getLocalProfile();
            profile = bean;
            if(bean!=null) {
                mobile = bean.getMobile();
                email = bean.getEmail();
                uid = bean.getUid();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        String[] deviceIds = ShiqiUtils.getDeviceIds(this);
        // Example: with text "abc", device id D, image URL U and logs a and b, the submitted
        // content becomes "abc \ndevice_id ：D \n图片地址：U \n日志文件：[a, b]".
        content = content + " \ndevice_id ：" + deviceIds[0] + " ";
        if(!TextUtils.isEmpty(imagePath)){
            ArticleDataModel articleDataModel = new ArticleDataModel(this);
            // The image line is added only when a non-empty URL comes back.
            String imageUrl = articleDataModel.getImageUrl(imagePath);
            if(!TextUtils.isEmpty(imageUrl)){
                content = content + "\n图片地址：" + imageUrl;
            }
        }
        if(logFiles != null)
            content = content + " \n日志文件：" + logFiles.toString();
        // isSucc and the RequestStatus stored in t are what loadSuccess and loadFail act on.
        RequestStatus status = new AppRepository(this).submitFeedback(mobile,email,content,deviceInfo,contact,uid);
        ret.isSucc = status.isSuccess;
        ret.t = status;
        return ret;
    }

    @Override
    public void loadSuccess(LoadBean ret) {
        // Closes the loading dialog, confirms with a toast and finishes the screen.
        DialogUtils.dismissLoadingDialog();
        ToastUtils.showToast(this,"反馈成功！");
        finish();
    }

    @Override
    public void loadFail(LoadBean bean) {
        DialogUtils.dismissLoadingDialog();
        // Only err_code -1 gets handling; any other failure just closes the loading dialog without
        // a message.
        RequestStatus status = (RequestStatus) bean.t;
        if (status != null) {
            if (status.err_code == -1) { // -1 表示“本次提交需要填写联系方式”
                // Makes the contact field mandatory for the next send, while the dialog shows the
                // server's err_msg.
                needContact = true;
                ConfirmDialog dialog = new ConfirmDialog(this, "提示", status.err_msg, "知道了");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the Umeng analytics agent for session tracking.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }


}
