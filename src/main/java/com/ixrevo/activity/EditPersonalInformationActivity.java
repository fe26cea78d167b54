/*
 * Lets the signed-in user edit their profile and app settings: avatar, pen name, address, account
 * security, Wi-Fi option, custom screen brightness, version check and logout, plus a debug-only
 * domain override. Network work is routed through LoadMgr with integer tags: loading() does the
 * work for a tag and loadSuccess/loadFail/loadSuccessNecessary react to the result. Tag 7 fills
 * the shared profile field that updateProfileView() renders. Tags 8 and 9 read the avatarPath and
 * newNickname fields, so those must be set before the load starts. After a successful update, tag
 * 7 reloads the profile.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import app.config.Config;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.image.crop.CropOverlayView;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.AppUpdateDialog;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.AppVersion;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.MyRippleView;
import com.squareup.picasso.Picasso;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.way.view.GestureLockHelper;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

/**
 * Edit personal information
 */

public class EditPersonalInformationActivity extends BaseAppCompatActivity implements View.OnClickListener, MyRippleView.RippleCompleteListener, LoadMgr.NecessaryLoadListener {
    private AutoFrameLayout avatarLayout;
    private CircleImageView avatarView;
    private AutoRelativeLayout accountLayout;
    /**
     * Row views that report taps through onRippleComplete() instead of onClick(). The version row
     * has its own listener.
     */
    private MyRippleView penNameLayout, addressLayout, accountSecurityLayout, versionLayout, logoutLayout, enrichmentLayout;
    ToggleButton lockToggle;
    private TextView accountText, penNameText, versionText, enrichmentText;
    private PopupWindow popupWindow;
    DiscreteSeekBar lightSeekBar;
    ToggleButton lightToggle;
    private ImageView enrichmentIcon;
    public final String sdRoot = SdCardUtils.getSDRoot();

    /**
     * Must run before any profile load completes, because updateProfileView() and
     * restoreScreenLight() write into the views bound here.
     */
    private void initViews() {
        avatarLayout = (AutoFrameLayout) findViewById(R.id.rl_avatar);
        avatarView = (CircleImageView) findViewById(R.id.my_avatar);
        accountLayout = (AutoRelativeLayout) findViewById(R.id.rl_account);
        penNameLayout = (MyRippleView) findViewById(R.id.rl_penName);
        addressLayout = (MyRippleView) findViewById(R.id.rl_address);
        accountSecurityLayout = (MyRippleView) findViewById(R.id.account_Security);
        versionLayout = (MyRippleView) findViewById(R.id.rl_version);
        logoutLayout = (MyRippleView) findViewById(R.id.rl_loginOut);
        enrichmentLayout = (MyRippleView) findViewById(R.id.rl_enriment);

        accountText = (TextView) findViewById(R.id.tv_account);
        penNameText = (TextView) findViewById(R.id.tv_penName);
        versionText = (TextView) findViewById(R.id.tv_version);
        enrichmentText = (TextView) findViewById(R.id.tv_enrinment);
        lightSeekBar = (DiscreteSeekBar) findViewById(R.id.sb_light);
        lightToggle = (ToggleButton) findViewById(R.id.tb_light);
        enrichmentIcon = (ImageView) findViewById(R.id.iv_tv_enrinment);

        avatarLayout.setOnClickListener(this);
        enrichmentText.setOnClickListener(EditPersonalInformationActivity.this);
        avatarView.setOnClickListener(this);
        accountLayout.setOnClickListener(this);
        enrichmentIcon.setOnClickListener(EditPersonalInformationActivity.this);

        versionText.setText(Handler_System.getAppVersionNumber());
        setRippleListeners();
        // [Wifi]
        lockToggle = (ToggleButton) findViewById(R.id.tb_lock);
        // The Wi-Fi switch defaults to on when nothing is stored under this key. Each toggle
        // writes the new state straight back.
        boolean isWifiHandle = (boolean) SpUtils.get(EditPersonalInformationActivity.this, "iswifihandle", true);
        lockToggle.setChecked(isWifiHandle);
        lockToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SpUtils.put(EditPersonalInformationActivity.this, "iswifihandle", b);
            }
        });
        // [Screen Light]
        boolean isScreenLightOn = (boolean) SpUtils.get(EditPersonalInformationActivity.this, "screen_light_toggle", false);
        // Limits the bar to 1..255, the brightness range used by MAX_SCREEN_LIGHT_VALUE and
        // MIN_SCREEN_LIGHT_VALUE.
        lightSeekBar.setMax(MAX_SCREEN_LIGHT_VALUE);
        lightSeekBar.setMin(MIN_SCREEN_LIGHT_VALUE);

        // On entry the bar is shown only if custom brightness was left on, and its thumb is moved
        // to the saved level.
        lightToggle.setChecked(isScreenLightOn);
        if (isScreenLightOn) {
            restoreScreenLight();
            lightSeekBar.setVisibility(View.VISIBLE);
        } else {
            lightSeekBar.setVisibility(View.GONE);
        }
        lightToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
            }
        });
        // Persisting and applying happen in the click listener, reading the already-flipped
        // checked state. Turning on restores the saved level before applying it. Turning off hides
        // the bar and calls setCustomScreenLight(this, false).
        lightToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                boolean isChecked = lightToggle.isChecked();
                SpUtils.put(EditPersonalInformationActivity.this, "screen_light_toggle", isChecked);
                if (isChecked) {
                    restoreScreenLight();
                    ShiqiUtils.applyScreenLight(EditPersonalInformationActivity.this);
                    lightSeekBar.setVisibility(View.VISIBLE);
                } else {
                    lightSeekBar.setVisibility(View.GONE);
                    ShiqiUtils.setCustomScreenLight(EditPersonalInformationActivity.this, false);
                }
            }
        });

        lightSeekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int i, boolean b) {
                // Only user drags are saved and applied; programmatic setProgress calls from
                // restoreScreenLight() skip this branch.
                if (b) {
                    Integer seekProgress = seekBar.getProgress();
                    // A progress of 0 is stored as 1, so the saved level never falls below the bar
                    // minimum.
                    if (seekProgress == 0) {
                        seekProgress = 1;
                    }

                    SpUtils.put(EditPersonalInformationActivity.this, "screen_light_value", seekProgress);
                    ShiqiUtils.applyScreenLight(EditPersonalInformationActivity.this);
                }
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
            }
        });
    }

    /**
     * Set by the tag 7 load. It is null until that load succeeds, and updateProfileView() does
     * nothing while it is null.
     */
    ProfileBean profile;

    /**
     * Runs after a tag 4 load whether it succeeded or failed, so the user is always signed out. It
     * clears stored user data, ends any third-party session held by the application, clears the
     * gesture lock and closes the screen.
     */
    private void logout() {
        ShiqiUtils.clearUserData(EditPersonalInformationActivity.this);
        SpUtils.remove(EditPersonalInformationActivity.this, "THREE_LOGIN_ACCOUNT");//退出登录时 删除上次第三方登录的账号
        //判断是否是第三方登陆，如果是就注销
        Tencent tencent = ((ShiQiAppclication) getApplication()).getTencent();
        // The session object is also cleared on the application, so a later login starts a fresh
        // one.
        if (tencent != null) {
            tencent.logout(getApplicationContext());
            ((ShiQiAppclication) getApplication()).setTencent(null);
        }
        GestureLockHelper.clear();
        finish();
    }

    private void setRippleListeners() {
        penNameLayout.setOnRippleCompleteListener(this);
        addressLayout.setOnRippleCompleteListener(this);
        accountSecurityLayout.setOnRippleCompleteListener(this);
        logoutLayout.setOnRippleCompleteListener(this);
        enrichmentLayout.setOnRippleCompleteListener(this);
        // Tapping the version row starts a tag 5 version check.
        versionLayout.setOnRippleCompleteListener(new MyRippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(MyRippleView rippleView) {
                LoadMgr.getInstance().load(EditPersonalInformationActivity.this, EditPersonalInformationActivity.this, true
                        , 5);
            }
        });
    }

    /**
     * The account line shows the email if present, otherwise the mobile number, otherwise the
     * stored third-party login account. If all three are empty, the text is left unchanged.
     */
    private void updateProfileView() {
        if (profile != null) {
            if (!TextUtils.isEmpty(profile.getEmail())) {
                accountText.setText(profile.getEmail());
            } else if (!TextUtils.isEmpty(profile.getMobile())) {
                accountText.setText(profile.getMobile());
            } else {
                String loginAccount = (String) SpUtils.get(EditPersonalInformationActivity.this, "THREE_LOGIN_ACCOUNT", "");
                if (!TextUtils.isEmpty(loginAccount)) {
                    accountText.setText(loginAccount);
                }
            }

            if (!TextUtils.isEmpty(profile.getNick())) {
                penNameText.setText(profile.getNick());
            }

            // A path under the SD card root is loaded as a local file, for example a freshly
            // cropped avatar. Any other value is loaded as a URL.
            if (!TextUtils.isEmpty(profile.getAvatar())) {
                //更换头像后，本地有文件会比较快
                if (profile.getAvatar().startsWith(SdCardUtils.getSDRoot())) {
                    Picasso.with(this).load(new File(profile.getAvatar())).into(avatarView);
                } else {
                    Picasso.with(this).load(profile.getAvatar()).into(avatarView);
                }
            }
        }
    }

    // [screen light]
    final static int DEFAULT_SCREEN_LIGHT = 255;
    /**
     * The top brightness level also serves as the fallback current brightness in
     * restoreScreenLight().
     */
    final static int MAX_SCREEN_LIGHT_VALUE = DEFAULT_SCREEN_LIGHT;
    final static int MIN_SCREEN_LIGHT_VALUE = 1;

    /**
     * A saved bar value (0 or more) wins. Otherwise the bar starts at 70% of the stored current
     * brightness. With nothing stored, 0.7 × 255 = 178.5, which truncates to 178.
     */
    private void restoreScreenLight() {
        int lightValue = (int) SpUtils.get(this, "screen_light_value", -1);
        if (lightValue >= 0) {
            lightSeekBar.setProgress(lightValue);
        } else {
            int currentLightValue = (int) SpUtils.get(this, "screen_current_light", DEFAULT_SCREEN_LIGHT);
            int setValue = (int) (0.7 * currentLightValue);
            lightSeekBar.setProgress(setValue);
        }
    }

    /**
     * Confirming does not log out directly. It dismisses the popup and starts tag 4, whose success
     * and failure both end in logout().
     */
    private void showLogoutPopup() {
        View popupView = View.inflate(this, R.layout.logout_popupwindow, null);
        RelativeLayout logoutLayout = (AutoRelativeLayout) popupView.findViewById(R.id.rl_logout);
        TextView logoutText = (TextView) popupView.findViewById(R.id.tv_logout);
        TextView cancelText = (TextView) popupView.findViewById(R.id.tv_cancle);
        logoutText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
                LoadMgr.getInstance().load(EditPersonalInformationActivity.this, EditPersonalInformationActivity.this, true
                        , 4);
            }
        });
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        // Full-screen and focusable, so the popup takes input until it is dismissed. The same
        // popupWindow field is reused by the nickname popup.
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        // A touch that reaches the popup root dismisses it. Returning false leaves the event
        // unconsumed.
        logoutLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Asks for a new pen name. A non-empty entry is stored in newNickname and sent by the tag 9
     * load.
     */
    private void showNicknamePopup() {
        View popupView = View.inflate(this, R.layout.nickname_popupwindow, null);
        LinearLayout nicknameLayout = (AutoLinearLayout) popupView.findViewById(R.id.ll_changePenname);
        final EditText nickEt = (EditText) popupView.findViewById(R.id.et_newNickname);
        TextView cancelText = (TextView) popupView.findViewById(R.id.tv_noChange);
        TextView okText = (TextView) popupView.findViewById(R.id.tv_yesChange);
        cancelText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                popupWindow.dismiss();
            }
        });
        okText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                // Stored in a field because loading() reads it later for tag 9.
                newNickname = nickEt.getText().toString();
                // An empty entry only shows a toast; no request is made.
                if (TextUtils.isEmpty(newNickname)) {
                    ToastUtils.showToast(EditPersonalInformationActivity.this, "请输入笔名！");
                } else {
                    LoadMgr.getInstance().load(EditPersonalInformationActivity.this, EditPersonalInformationActivity.this, true
                            , 9);
                }
            }
        });
        popupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        popupWindow.setTouchable(true);
        nicknameLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (popupWindow != null && popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                return false;
            }
        });
        popupWindow.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    /**
     * Handles the ripple rows except version, which has its own listener, and enrichment, which
     * has no branch here.
     */
    @Override
    public void onRippleComplete(MyRippleView rippleView) {
        if (rippleView == penNameLayout) {
            showNicknamePopup();
        } else if (rippleView == addressLayout) {
            Intent intent = new Intent(EditPersonalInformationActivity.this, ShoppingAddressActivity.class);
            intent.putExtra("come", false);
            startActivity(intent);
        } else if (rippleView == accountSecurityLayout) {
            Intent intent = new Intent(EditPersonalInformationActivity.this, AccountSecurityActivity.class);
            intent.putExtra("profileBean", profile);
            // Request code 4 matches the branch in onActivityResult() that puts a returned mobile
            // number into the account line.
            startActivityForResult(intent, 4);
        } else if (rippleView == logoutLayout) {
            showLogoutPopup();
        }
    }

    //Edit head portraits
    private GalleryFinal.OnHanlderResultCallback mediaListener = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {
            // The gallery is opened for a single picture, so only the first item is used. It goes
            // to the crop screen with a fixed 100:100 (square) ratio, and the result comes back
            // under request code 2.
            if (resultList != null && resultList.size() > 0) {
                try {
                    String filePath = resultList.get(0).getPath();
                    Intent intent = new Intent(EditPersonalInformationActivity.this, BookEditImageActivity.class);
                    CropOverlayView.CropConfig cropConfig = new CropOverlayView.CropConfig();
                    cropConfig.isFixedAspectRatio = true;
                    cropConfig.cropWidth = 100;
                    cropConfig.cropHeight = 100;

                    intent.putExtra("cropConfig", cropConfig);
                    intent.putExtra("FILE_URL", filePath);

                    intent.putExtra("isNeedRotate", false);
                    EditPersonalInformationActivity.this.startActivityForResult(intent, 2);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            ToastUtils.showToast(EditPersonalInformationActivity.this, errorMsg);
        }
    };


    @Override
    public void loadPre(int tag) {

    }

    /**
     * Produces the LoadBean for a tag. Tags 4 and 5 are checked in one chain, and 7, 8 and 9 in a
     * second. Tag 4 always reports success after sending device info. Tag 5 succeeds only when a
     * version was fetched. Tag 7 succeeds only when a profile was fetched.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 4) {
            new AppRepository(EditPersonalInformationActivity.this).reportDeviceInfo();
            bean.isSucc = true;
        } else if (tag == 5) {
            AppVersion version = new AppRepository(this).fetchAppVersion(true);
            bean.isSucc = version != null;
            bean.t = version;
        }

        if (tag == 7) {
            profile = new AppRepository(this).fetchProfile();
            bean.isSucc = profile != null;
        } else if (tag == 8) {
            // Tag 8 first turns the cropped file at avatarPath into an image URL, then saves that
            // URL as the new avatar. The nickname is passed as null.
            String picUrl = new ArticleDataModel(this).getImageUrl(avatarPath);
            bean.isSucc = new AppRepository(this).updateUser(null, picUrl);
        } else if (tag == 9) {
            // Tag 9 saves only the nickname. The picture is passed as null.
            bean.isSucc = new AppRepository(this).updateUser(newNickname, null);
        }
        return bean;
    }

    /**
     * Tag 5 passes the fetched version to the update dialog. Tags 8 and 9 trigger a tag 7 reload
     * so the screen shows the saved values.
     */
    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == 4) {
            logout();
        } else if (bean.tag == 5) {
            AppVersion version = (AppVersion) bean.t;
            AppUpdateDialog dialog = new AppUpdateDialog(this);
            dialog.show(true, false, true, version);
        } else if (bean.tag == 7) {
            updateProfileView();
        } else if (bean.tag == 8 || bean.tag == 9) {
            LoadMgr.getInstance().load(this, 7);
        }
    }

    /**
     * Only tags 4 and 5 react to failure. A failed profile fetch or update is not reported here.
     */
    @Override
    public void loadFail(LoadBean bean) {
        if (bean.tag == 4) {
            logout();
        } else if (bean.tag == 5) {
            ToastUtils.showToast(this, "检查失败！");
        }
    }

    /**
     * After a successful avatar or nickname update, an update_profile_action event is posted so
     * other subscribers can refresh.
     */
    @Override
    public void loadSuccessNecessary(LoadBean bean) {
        if (bean.tag == 8 || bean.tag == 9) {
            EventBus.getDefault().post(new EventAction("com.ixrevo.android.update_profile_action", null));
        }
    }

    @Override
    public void loadFailNecessary(LoadBean bean) {

    }

    /**
     * Hand-off values for loading(). avatarPath is set in onActivityResult() before tag 8, and
     * newNickname is set by the nickname popup before tag 9.
     */
    String avatarPath;
    String newNickname;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 2://Avatar callback
                // A cancelled crop returns no data, so no upload is started.
                if (data == null) return;
                try {
                    avatarPath = data.getStringExtra("filePath");
                    LoadMgr.getInstance().load(this, this, true, 8);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            // Result of AccountSecurityActivity. A missing intent or a missing mobile extra leaves
            // the account line as it was.
            case 4:
                if (data == null) return;
                String mobile = data.getStringExtra("mobile");
                if (mobile == null) return;
                accountText.setText(mobile);
                break;
            default:
                break;
        }
    }

    /**
     * Tapping the frame around the avatar does nothing; only the avatar image opens the gallery.
     */
    @Override
    public void onClick(View view) {
        if (view == avatarLayout) {
            return;
        } else if (view == avatarView) {//Cutting photos
            // Opens the gallery with request code 1001. Results go to mediaListener rather than
            // onActivityResult().
            GalleryFinal.openGallerySingle(1001, mediaListener, 1);
        } else if (view == this.accountLayout) {

        } else if (view == this.enrichmentIcon) {
            ShiqiUtils.launchActivity(EditPersonalInformationActivity.this, new Intent(
                    EditPersonalInformationActivity.this, LogActivity.class
            ));
        } else if (view == enrichmentText) {

            // The debug domain defaults to Config.appName until one has been stored.
            String domain = (String) SpUtils.get(EditPersonalInformationActivity.this, "DEBUGDOMAIN", Config.appName);
            ConfirmDialog confirmDialog = new ConfirmDialog(EditPersonalInformationActivity.this, "提示", "");
            confirmDialog.showEditText(true, domain);
            confirmDialog.setOnConfirmListener(new ConfirmDialog.OnConfirmListener() {
                @Override
                public void onConfirm(String newDomain) {
                    SpUtils.put(EditPersonalInformationActivity.this, "DEBUGDOMAIN", newDomain);
                    enrichmentText.setText(newDomain);
                    // The new domain is saved, shown and applied to Config. A tag 4 load then
                    // follows, and it ends in logout() on both success and failure.
                    Config.setAppName(newDomain);
                    LoadMgr.getInstance().load(EditPersonalInformationActivity.this, EditPersonalInformationActivity.this, true
                            , 4);
                }
            });
        }
    }

    /**
     * Registration with ActivityStack and EventBus here is undone in onDestroy().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_edit_personal_information);
        setLeftText("编辑资料");
        ActivityStack.getInstance().addActivity(this);
        EventBus.getDefault().register(EditPersonalInformationActivity.this);

        initViews();

        // The profile load starts only after initViews(), since its success path writes into the
        // bound views.
        LoadMgr.getInstance().load(this, 7);
        // The domain row is shown only when debug logging is enabled.
        if (Logger.debugEnabled) {
            enrichmentLayout.setVisibility(View.VISIBLE);
            String domain = (String) SpUtils.get(EditPersonalInformationActivity.this, "DEBUGDOMAIN", Config.appName);
            enrichmentText.setText(domain);
        } else {
            enrichmentLayout.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(EditPersonalInformationActivity.this);
    }

    /**
     * A MODIFY_SUCCESS event closes this screen. A login success event reloads the profile.
     */
    public void onEventMainThread(EventAction event) {
        if ("MODIFY_SUCCESS".equals(event.action)) {
            finish();
        } else if ("com.ixrevo.android.login_success".equals(event.action)) {
            LoadMgr.getInstance().load(this, 7);
        }
    }

    /**
     * onPause and onResume report page sessions to the analytics SDK and must stay paired.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }


}
