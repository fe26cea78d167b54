/*
 * Shows a full-screen start-page ad in a dialog fragment. When its view is created it asks LoadMgr
 * for the app version config under TAGThirdAd, and if that config has adScreen set to 1 it then
 * requests the start-page ad under TAGAD. loading builds the result for each tag from
 * AppRepository. loadSuccess either dismisses or shows the ad image from a cached file or from its
 * URL, then starts a one-second countdown runnable that dismisses when it reaches zero. Tapping
 * the skip label, or an ad that has an action, also dismisses, and every exit in the code goes
 * through dismiss, which stops the countdown and drops the handler.
 */
package com.ixrevo.myView;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.DialogFragment;

import com.bumptech.glide.Glide;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.AppVersion;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.utils.DateUtils;
import com.ixrevo.utils.DeviceUtils;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class AdAagainShowDialog extends DialogFragment implements LoadMgr.LoadListener {
    private final String TAG = "AdAagainShowDialog";
    private View mRootView;
    private TextViewClick tvc_time;
    private Activity activity;
    private Context context;
    private AppCompatImageView silentTop;
    private AppCompatImageView silentBottom;

    /**
     * Load tags are passed to LoadMgr and come back in LoadBean.tag. Both loading and loadSuccess
     * branch on them, so each value must match in both places.
     */
    private int TAGAD = 2;
    private int TAGThirdAd = 4; // 加载第三方广告标识
    private AppCompatImageView adImageIn;
    private String currentAdExpiredTime;
    /**
     * Countdown start in seconds. With 3, the label shows 3, 2 and 1 a second apart, and the
     * dialog closes on the fourth tick, about three seconds after the ad appears.
     */
    private int second = 3;
    /**
     * Set when the user skips or taps the ad. While it is true the countdown runnable never
     * reaches its finishing branch, and the dismiss that follows each assignment is what stops it.
     */
    private boolean isClickImag = false;
    /**
     * Filled from the start-page JSON. currentAdAction stays empty until an ad is parsed, which
     * keeps taps on the image inert.
     */
    private String currentAdUrl = "";
    private String currentAdAction = "";
    private FrameLayout fl_container_ad;

    public AdAagainShowDialog() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The inflated view is reused if the fragment's view is created again, so the lookups
        // below run against the same tree.
        if (mRootView == null) {
            mRootView = inflater.inflate(R.layout.dialog_splash_layout, container, false);
        }

        silentTop = mRootView.findViewById(R.id.silentTop);
        silentBottom = mRootView.findViewById(R.id.silentBottom);
        fl_container_ad = mRootView.findViewById(R.id.fl_container_ad);
        adImageIn = mRootView.findViewById(R.id.adImageIn);
        AppCompatImageView splash_logo = mRootView.findViewById(R.id.splash_logo);
        tvc_time = mRootView.findViewById(R.id.tvc_time);
        // The ad area stays hidden until loadSuccess has an ad that is usable and not expired.
        fl_container_ad.setVisibility(View.INVISIBLE);
        tvc_time.setOnClickListener((View view) -> {
            isClickImag = true;
            dismiss();
        });
        adImageIn.setClickable(false);
        // Taps do nothing unless the ad carried an action. When it did, the loading dialog is
        // shown and dismissed around handleAction, and then the dialog closes.
        adImageIn.setOnClickListener(view -> {
            if (!TextUtils.isEmpty(currentAdAction)) {
                isClickImag = true;
                DialogUtils.showLoading(activity,"");
                ActionHandler.handleAction(activity, currentAdAction);
                DialogUtils.dismissLoadingDialog();
                dismiss();
            }
        });
        // Starts the chain. The config arrives in loadSuccess under TAGThirdAd, which may then
        // request the ad itself under TAGAD.
        LoadMgr.getInstance().load(this, TAGThirdAd);
        return mRootView;
    }

    /**
     * Both branches request TAGAD, so the shown-today check does not change what is loaded.
     */
    private void checkAdFrom() {
        if (!DateUtils.isShownToday(context)) {
            LoadMgr.getInstance().load(this, TAGAD);
        } else {
            LoadMgr.getInstance().load(this, TAGAD);
        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Removes the title bar and applies the translucent theme before the dialog is built.
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.NoTitleTranslucentTheme);
    }

    @Override
    public void onStart() {
        super.onStart();
        //---------set the width of the dialog-------
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // Stretches the dialog window to full screen. It is done in onStart because the
                // dialog and its window exist by then.
                window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The application context is kept for preferences, Glide and the repositories. The
        // Activity is stored only when the host is one, and a null activity later makes
        // loadSuccess dismiss rather than load the ad from the network.
        this.context = context.getApplicationContext();
        if (context instanceof Activity) {
            this.activity = (Activity) context;
        }
    }


    @Override
    public void loadPre(int tag) {
    }

    /**
     * The handler and runnable drive the countdown. dismiss sets the handler to null, so nothing
     * may post to it after that.
     */
    Handler handler = new Handler();
    Runnable runnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Each tick shows the current value, decrements it and reposts itself one second
            // later. Once second reaches 0 without a skip, the tick shows 0 and dismisses.
            if (isClickImag || second != 0) {
                tvc_time.setText(second + " | 跳过");
                second--;
                handler.postDelayed(this, 1000);
            } else {
                tvc_time.setText("0 | 跳过");
                handler.removeCallbacks(this);
                Log.d(TAG, "广告关闭回调....结束广告！");
                dismiss();
            }
        }
    };


    /**
     * Removes every backslash, so a\/b becomes a/b. The index steps back after each deletion so
     * that the character shifted into place is checked too. Empty input gives an empty string.
     */
    public String formatUrl(String source) {
        StringBuffer oldUrl = new StringBuffer(source);
        String newUrl = "";
        if (!TextUtils.isEmpty(oldUrl)) {
            for (int i = 0; i < oldUrl.length(); i++)
                if (oldUrl.charAt(i) == '\\') {
                    oldUrl.deleteCharAt(i);
                    i--;
                }
            newUrl = oldUrl.toString();
        }
        return newUrl;
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        if (tag == TAGAD) {
            String adJson = (String) loadBean.t;
            // The ad_show flag is cleared as soon as an ad result arrives, before the JSON is
            // checked.
            SpUtils.put(context, "ad_show", false);
            if (!TextUtils.isEmpty(adJson)) {
                JSONObject startPage;
                try {
                    startPage = new JSONObject(adJson);
                    currentAdUrl = startPage.optString("image");
                    currentAdAction = startPage.optString("action");
                    currentAdExpiredTime = startPage.optString("expire_at");

                    // expire_at is in epoch seconds and is compared with the current time in
                    // seconds. An expired ad is not shown and the dialog is dismissed. A missing or
                    // non-numeric value throws, and the catch below dismisses.
                    if (Long.parseLong(currentAdExpiredTime) < System.currentTimeMillis() / 1000) {// 已过期则不展示
                        dismiss();
                        return;
                    }

                    // The cache file name is the MD5 of the unescaped URL plus its file extension,
                    // so a cached copy is found only for the identical URL.
                    String adUrl = formatUrl(currentAdUrl);
                    File file = new File(SdCardUtils.getFilePath(context, MD5.encode(adUrl) + ShiqiUtils.getFileExtension(adUrl)));
                    // A cached file that is not empty is shown directly. Otherwise the image is
                    // loaded from the URL, which also requires a host activity.
                    if (file.exists() && file.length() != 0 && context != null){
                        fl_container_ad.setVisibility(View.VISIBLE);
                        tvc_time.setVisibility(View.VISIBLE);
                        Glide.with(context).load(file).asBitmap().into(adImageIn);
                         silentBottom.setVisibility(View.GONE);
                        silentTop.setVisibility(View.GONE);
                        // Posting without a delay shows the first count at once.
                        handler.post(runnable);
                        Logger.info(TAG,"aa");
                    }else {
                        if (activity == null) {
                            dismiss();
                            return;
                        }
                        fl_container_ad.setVisibility(View.VISIBLE);
                        tvc_time.setVisibility(View.VISIBLE);
                        Glide.with(context).load(adUrl).asBitmap().into(adImageIn);
                        silentBottom.setVisibility(View.GONE);
                        silentTop.setVisibility(View.GONE);
                        handler.post(runnable);
                        Logger.info(TAG,"bb");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    dismiss();
                    Logger.error(TAG, "execption");
                }
            } else {
                // An empty start_page closes the dialog.
                dismiss();
            }
        } else if (tag == TAGThirdAd) {// 加载第三方广告
            AppVersion appVersion = (AppVersion) loadBean.t;
            if (appVersion != null && appVersion.android_test_config != null) {//第三方广告 黑名单 自家广告
                // The countdown setting is saved under ad_again_show_time whenever a config
                // arrives, even when no ad is requested afterwards.
                SpUtils.put(context, "ad_again_show_time", appVersion.android_test_config.countDown);
                // Only adScreen 1 leads to an ad request; any other value loads nothing further.
                if (appVersion.android_test_config.adScreen == 1) {
                    // Blacklisted and non-blacklisted devices both end in a TAGAD request; the
                    // second case goes through checkAdFrom.
                    boolean isInList = DeviceUtils.isModelInList(appVersion.android_test_config.blackList);
                    if (isInList) {// 如果存在于黑名单中，自家加载
                        LoadMgr.getInstance().load(this, TAGAD);
                    } else { // 否则加载后台广告
                        checkAdFrom();
                    }
                }
            }
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // A failed load of either tag closes the dialog.
        dismiss();
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // For TAGAD, success needs a non-empty reply whose err_code is the string "0". t then
        // holds the start_page string that loadSuccess parses.
        if (tag == TAGAD) {
            AppRepository repository = new AppRepository(context);
            String res = repository.getAppStartPage();
            try {
                if (TextUtils.isEmpty(res)) {
                    loadBean.isSucc = false;
                    return loadBean;
                } else {
                    JSONObject jsonObject = new JSONObject(res);
                    if (jsonObject.optString("err_code").equals("0")) {
                        loadBean.isSucc = true;
                        loadBean.t = jsonObject.optString("start_page");
                    } else {
                        loadBean.isSucc = false;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (tag == TAGThirdAd) {
            AppRepository appVersionRepository = new AppRepository(context);
            AppVersion appVersion = appVersionRepository.getAppVersion();
            // The config load succeeds exactly when a version object is returned.
            loadBean.isSucc = appVersion != null;
            loadBean.t = appVersion;
        }
        return loadBean;
    }

    @Override
    public void dismiss() {
        try {
            // The null check lets dismiss run more than once. Only the first call removes the
            // countdown, and later calls go straight to closing.
            if (handler != null) {
                handler.removeCallbacks(runnable);
                handler = null;
            }
            // dismissAllowingStateLoss lets the dialog close even after the host's state has been
            // saved.
            dismissAllowingStateLoss();
            Logger.info(TAG,"ad again dialog dismiss........");
        } catch (Exception e) {
            Logger.error(TAG,"ad again dialog error:"+e.getMessage());
        }

    }

    private void showThirdAd() {

    }
}
