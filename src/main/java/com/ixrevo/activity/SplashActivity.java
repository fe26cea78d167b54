/*
 * Runs the splash screen. If the user has not yet accepted the license, it shows the license
 * dialog first. Otherwise, or after acceptance, it sets up views, reports device info and asks for
 * version config, and that config decides the ad request. The ad result either shows an ad with a
 * countdown or opens MainActivity. Background calls go through LoadMgr with integer tags:
 * loading(tag) performs the request and returns a LoadBean, and loadSuccess, loadFail or the
 * Necessary variants branch on the same tag. goToMain navigates only once "license_show" is false,
 * so every route to the main screen depends on consent.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Lifecycle;

import cn.finalteam.galleryfinal.service.LocalFolderService;

import com.bumptech.glide.Glide;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.AppDataCleaner;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.Utils.BrightnessUtil;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.AppVersion;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.fragment.LicenseDialogFragment;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.service.IntentDownloadService;
import com.ixrevo.service.PersistentService;
import com.ixrevo.utils.DateUtils;
import com.ixrevo.utils.DeviceUtils;
import com.way.view.GestureLockHelper;

import java.io.File;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends FragmentActivity implements LoadMgr.NecessaryLoadListener {
    /**
     * These tags name the LoadMgr requests. loading and all result callbacks branch on them, so
     * each value must stay distinct.
     */
    int registerTag = 0x000001;
    int adTag = 0x000002;
    int adShowTag = 0x000003;
    int versionTag = 0x000004;//升级
    AppCompatImageView splashLogo;
    FrameLayout adContainer;//广告
    AppCompatImageView adImage;//广告
    private Context context;
    TextViewClick countdownView;//广告
    AppCompatImageView silentTopView;
    AppCompatImageView silentBottomView;
    private Bundle intentBundle;
    private boolean paused;
    /**
     * Seconds left on the ad countdown; countdownTask shows the value and then decrements it on
     * each tick.
     */
    int countdownSeconds = 3;
    boolean adSkipped = false;
    boolean alive = false;
    Handler handler = new Handler();//广告
    /**
     * Starting from 3, the ticks show 3, 2 and 1, one second apart, and the fourth tick shows 0
     * and calls goToMain. Once adSkipped is true, the zero check no longer matches, so the task
     * keeps reposting until onDestroy removes it.
     */
    Runnable countdownTask = new Runnable() {//广告
        @Override
        @SuppressLint("SetTextI18n")
        public void run() {
            if (!adSkipped && countdownSeconds == 0) {
                countdownView.setText("0 | 跳过");
                handler.removeCallbacks(this);
                goToMain();
                return;
            }
            countdownView.setText(countdownSeconds + " | 跳过");
            countdownSeconds--;
            handler.postDelayed(this, 1000);
        }
    };
    String adImageUrl = "";//广告
    String adAction = "";//广告
    String expireAt;//到期时间

    /**
     * 请求广告数据
     */
    private void requestAdData() {
        // The result arrives in loadSuccess or loadFail under adTag.
        if (!DateUtils.isShownToday(this)) {
            LoadMgr.getInstance().load(this, adTag);
        } else {
            LoadMgr.getInstance().load(this, adTag);
        }
    }

    //-----------------------------------广告相关-----------------------------------
    private void onCountdownClicked(View view) {
        // Setting adSkipped before goToMain stops the countdown from calling goToMain a second
        // time when it reaches zero.
        adSkipped = true;
        goToMain();
    }

    private void onAdImageClicked(View view) {
        // An ad with an empty action ignores clicks, so the countdown keeps running.
        if (!TextUtils.isEmpty(adAction)) {
            adSkipped = true;
            DialogUtils.showLoading(this, "");
            goToMain();
            ActionHandler.handleAction(this, adAction);
            DialogUtils.dismissLoadingDialog();
            finish();
        }
    }

    private void goToMain() {
        // The default of true means nothing happens until consent has been stored, even if the
        // countdown or a failed load calls this.
        if (!(Boolean) SpUtils.get(this, "license_show", true)) {
            String cuurrentVersionNumber, appVersionNumber;
            cuurrentVersionNumber = (String) SpUtils.get(this, "CURRENTVERSION", "");
            appVersionNumber = Handler_System.getAppVersionNumber();
            Date now = new Date(System.currentTimeMillis());
            //这里是广告第一次展示的时间
            SpUtils.put(getApplicationContext(), "ad_first_show_time", now.getTime());
            try {
                Intent intent = new Intent(this, MainActivity.class);
                // intentBundle is copied in initViews from the launching intent's "bundle" extra
                // and is forwarded under the same key.
                if (intentBundle == null) {
                    startActivity(intent);
                } else {
                    intent.putExtra("bundle", intentBundle);
                    startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Runs even when starting MainActivity threw, so the splash screen still closes.
            finish();
        }
    }

    private void checkRegister() {
        // Registration is submitted only on first install, and at most once per day: when no
        // registTime is stored or today is later than it. The check compares strings, so the day
        // order depends on DateUtil.formatDate's format. loadSuccessNecessary stores the new
        // registTime.
        if (ShiqiUtils.isFirstInstall(this)) {
            String new_time = (String) SpUtils.get(this, "registTime", "");
            String today = DateUtil.formatDate(new Date());
            if (TextUtils.isEmpty(new_time) || today.compareTo(new_time) > 0) {
                //提交激活信息
                LoadMgr.getInstance().load(this, registerTag);
            }
        }
    }

    private void showLicenseDialog() {
        LicenseDialogFragment licenseDialogFragment = new LicenseDialogFragment();
        licenseDialogFragment.show(getFragmentManager(), "license");
        // Both consent paths store license_show false, initialise the app, and call
        // initViews(false), which skips the version request and goes straight to goToMain. Only
        // the direct agree path also starts IntentDownloadService.
        licenseDialogFragment.setAgreeListener(new LicenseDialogFragment.AgreeListener() {
            @Override
            public void onAgree() {
                SpUtils.put(getApplicationContext(), "license_show", false);
                ((ShiQiAppclication) getApplication()).initApp();
                initViews(false);
                IntentDownloadService.start(SplashActivity.this, "", "");
            }
        });

        licenseDialogFragment.setCancelListener(new LicenseDialogFragment.CancelListener() {
            @Override
            public void onCancel() {
                final ConfirmDialog confirmDialog = new ConfirmDialog(SplashActivity.this, " ", "若您不同意将无法使用我们的产品和服务，并会退出App。", "同意并使用", "不同意并退出");
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        SpUtils.put(getApplicationContext(), "license_show", false);
                        ((ShiQiAppclication) getApplication()).initApp();
                        initViews(false);
                        confirmDialog.dismiss();
                    }

                    @Override
                    public void onReject() {
                        confirmDialog.dismiss();
                        // Rejecting keeps license_show true, so the license dialog appears again
                        // on the next launch.
                        SpUtils.put(getApplicationContext(), "license_show", true);
                        finish();
                    }
                });

                confirmDialog.show();
            }
        });
    }

    private void initViews(boolean flag) {
        silentTopView = findViewById(R.id.silentTop);
        silentBottomView = findViewById(R.id.silentBottom);
        // Saves the current screen brightness and auto-brightness mode into preferences.
        SpUtils.put(this, "screen_current_light", BrightnessUtil.getBrightness(this));
        SpUtils.put(this, "systen_auto_light", BrightnessUtil.isAutoBrightness(this));
        if (getIntent().getBundleExtra("bundle") != null) {
            intentBundle = getIntent().getBundleExtra("bundle");
        }
        adContainer = (FrameLayout) findViewById(R.id.fl_container_ad);
        adImage = (AppCompatImageView) findViewById(R.id.adImageIn);
        splashLogo = (AppCompatImageView) findViewById(R.id.splash_logo);
        countdownView = (TextViewClick) findViewById(R.id.tvc_time);
        // Kept invisible until loadSuccess has an ad image to show.
        adContainer.setVisibility(View.INVISIBLE);
        countdownView.setOnClickListener(this::onCountdownClicked);
        adImage.setClickable(false);
        adImage.setOnClickListener(this::onAdImageClicked);
        // Reports device info; no result callback here acts on adShowTag.
        LoadMgr.getInstance().load(this, adShowTag);
        // flag is true only when consent already existed at onCreate; the version result then
        // drives the ad flow.
        if (flag) {
            LoadMgr.getInstance().load(this, versionTag);//升级接口
        } else {
            goToMain();
        }
        AppDataCleaner.clearCache();
        //gesture
        String avator = (String) SpUtils.get(this, "avator", "");
        if (!TextUtils.isEmpty(avator)) {
            GestureLockHelper.avatar = avator;
        }
        checkRegister();
        try {
            Intent intent = new Intent(this, PersistentService.class);
            // context was set to this in onCreate before initViews runs.
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            int writePermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            int readPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            // LocalFolderService starts only when both storage permissions are already granted; no
            // permission is requested here.
            if (writePermission == PackageManager.PERMISSION_GRANTED && readPermission == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(this, LocalFolderService.class);//启动本地文件服务
                context.startService(intent);
            }
        } catch (Exception e) {
            try {

                e.printStackTrace();
            } catch (Exception printError) {
                printError.printStackTrace();
            }
        }

    }

    /**
     * Removes every backslash (char 92). Decrementing i after a deletion re-checks the same index,
     * so runs of backslashes all go: a\\/b becomes a/b. A null text throws in the StringBuffer
     * constructor.
     */
    public String removeEscapes(String text) {
        StringBuffer output = new StringBuffer(text);
        if (!TextUtils.isEmpty(output)) {
            for (int i = 0; i < output.length(); i++) {
                char ch = output.charAt(i);
                if (ch == 92) {
                    output.deleteCharAt(i);
                    i--;
                }
            }
        }
        return output.toString();
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        int tag = loadBean.tag;
        // Only ad and version failures move on to the main screen; register and adShow failures
        // are ignored.
        if (tag == adTag || tag == versionTag) {
            Logger.info("third_ad", "failed");
            goToMain();//失败 进入主页面
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        if (tag == adTag) {//后台广告页设置
            // A state below CREATED means the activity is destroyed, so the ad views must not be
            // touched.
            if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.CREATED)) {
                return;
            }
            String adString = (String) loadBean.t;
            SpUtils.put(this, "ad_show", false);//本地缓存
            if (!TextUtils.isEmpty(adString)) {
                try {
                    JSONObject adJson = new JSONObject(adString);
                    adImageUrl = adJson.optString("image");
                    adAction = adJson.optString("action");
                    expireAt = adJson.optString("expire_at");//返回为时间戳
                    // expire_at is in epoch seconds, so the current time is divided by 1000 before
                    // comparing. For example, expire_at "1000" with now at 2000 s is expired and
                    // goes to main. An empty value never expires, and a non-numeric value throws
                    // into the catch below, which also goes to main.
                    if (!StringUtils.isEmpty(expireAt) && Long.parseLong(expireAt) < System.currentTimeMillis() / 1000) { //如果未设置有效期，则永远有效
                        //活动已经失效
                        goToMain();
                        return;
                    }
                    String url = removeEscapes(adImageUrl);
                    // The cached image is named by the MD5 of the URL plus its extension. A
                    // non-empty cached file is shown from disk; otherwise the image loads from the
                    // URL.
                    File adFile = new File(SdCardUtils.getFilePath(this, MD5.encode(url) + ShiqiUtils.getFileExtension(url)));
                    if (adFile.exists() && adFile.length() != 0 && context != null) {//如果图片文件已经存在了 和已经下载下来
                        adContainer.setVisibility(View.VISIBLE);//显示广告容器
                        countdownView.setVisibility(View.VISIBLE);//显示广告时间
                        Glide.with(context.getApplicationContext()).load(adFile)
                                .asBitmap()
                                .into(adImage);
                        silentBottomView.setVisibility(View.GONE);
                        silentTopView.setVisibility(View.GONE);
                        // Starts the countdown that ends in goToMain unless the user skips first.
                        handler.post(countdownTask);
                        Logger.info("third_ad", "aa");
                    } else {
                        if (context == null) {//context为null 就返回主页面
                            goToMain();
                        }
                        adContainer.setVisibility(View.VISIBLE);
                        countdownView.setVisibility(View.VISIBLE);
                        Glide.with(context.getApplicationContext()).load(url)
                                .asBitmap()
                                .into(adImage);
                        silentBottomView.setVisibility(View.GONE);
                        silentTopView.setVisibility(View.GONE);
                        handler.post(countdownTask);
                        Logger.info("third_ad", "bb");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    goToMain();
                    Logger.error("third_ad", "execption");
                }
            } else {
                goToMain();
            }
        } else if (tag == versionTag) {
            // countDown is stored as ad_again_show_time. With adScreen 1, a model in blackList
            // loads adTag directly and any other model goes through requestAdData. Any other
            // adScreen value also loads adTag. A null version or config goes straight to main.
            AppVersion appVersion = (AppVersion) loadBean.t;
            if (appVersion != null && appVersion.android_test_config != null) {//成功
                SpUtils.put(getApplicationContext(), "ad_again_show_time", appVersion.android_test_config.countDown);
                if (appVersion.android_test_config.adScreen == 1) {
                    if (DeviceUtils.isModelInList(appVersion.android_test_config.blackList)) {
                        LoadMgr.getInstance().load(this, adTag);
                    } else {
                        requestAdData();
                    }
                } else {
                    LoadMgr.getInstance().load(this, adTag);
                }
            } else {
                goToMain();//返回null就进入主页面
            }

        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        int tag = loadBean.tag;
        // Storing today's date makes checkRegister skip further submissions for the rest of the
        // day; the current app version is saved as appUpdate.
        if (tag == registerTag) {//激活
            SpUtils.put(this, "registTime", DateUtil.formatDate(new Date()));
            SpUtils.put(this, "appUpdate", Handler_System.getAppVersionNumber());
        }
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {
    }

    @Override
    public LoadBean loading(int tag) {
        // Performs the repository call for the tag and reports its outcome in the returned
        // LoadBean. For adShowTag, isSucc and t are left unset.
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == registerTag) {//注册
            AppRepository mAppRepository = new AppRepository(this);
            loadBean.isSucc = mAppRepository.uploadPushRegistration();
        } else if (tag == adTag) {//广告获取接口
            AppRepository mAppRepository = new AppRepository(this);
            String adString = mAppRepository.getAppStartPage();
            try {
                // An empty response counts as failure, which loadFail turns into goToMain.
                if (TextUtils.isEmpty(adString)) {//请求接口 无数据返回
                    loadBean.isSucc = false;
                    return loadBean;
                }
                JSONObject adJson = new JSONObject(adString);
                // Only err_code "0" counts as success. start_page can still be empty, in which
                // case loadSuccess goes straight to the main screen.
                if (adJson.optString("err_code").equals("0")) {
                    loadBean.isSucc = true;
                    loadBean.t = adJson.optString("start_page");//可能为空
                } else {
                    loadBean.isSucc = false;
                }
            } catch (JSONException e) {
                // On a JSONException, isSucc is not set here.
                e.printStackTrace();
            }
        } else if (tag == adShowTag) {
            AppRepository mAppRepository = new AppRepository(this);
            mAppRepository.reportDeviceInfo();
        } else if (tag == versionTag) {
            AppRepository mAppRepository = new AppRepository(this);
            AppVersion appVersion = mAppRepository.getAppVersion();
            loadBean.isSucc = appVersion != null;
            loadBean.t = appVersion;
        }
        return loadBean;
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = this;
        alive = true;
        setContentView(R.layout.activity_splash);
        // The default of true makes a first launch show the license dialog.
        if ((Boolean)SpUtils.get(this,"license_show",true)){
            showLicenseDialog();
        }else {
            initViews(true);
            IntentDownloadService.start(this,"","");
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        alive = false;
        // context is cleared here, and loadSuccess checks it before showing a cached ad.
        context = null;
        // Removes any pending countdown tick so it cannot call goToMain after destruction.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    protected void onPause() {
        super.onPause();
        paused = true;
        Logger.error("third_ad", "onpause");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Returning after any pause, for example leaving during the ad, skips the rest of the
        // countdown and goes straight to main.
        if (paused)
            goToMain();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }
}
