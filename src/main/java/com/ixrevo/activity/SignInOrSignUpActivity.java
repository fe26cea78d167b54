/*
 * Runs the sign-in and sign-up screen: it swaps between a sign-in fragment and a sign-up fragment,
 * takes account and password from the sign-in fragment, and starts WeChat, Weibo or QQ
 * authorization. Every login path writes its credentials into shared fields (type, openID,
 * accessToken, uid, code, account, password) and then asks LoadMgr to run tag LOGIN. loading
 * performs that request through the user model, and loadSuccess or loadFail handles the result.
 * After a third-party login it loads the account list and may open phone binding before finishing,
 * while a password login finishes at once. At start it loads the last logged-in record to prefill
 * the account or mark the third-party button used last time.
 */
package com.ixrevo.activity;

import android.app.FragmentManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;

import app.config.Constants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.android.wxapi.WXEntryActivity;
import com.ixrevo.bean.Account;
import com.ixrevo.bean.LastLogined;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.LicenseDialogFragment;
import com.ixrevo.fragment.SignInFragment;
import com.ixrevo.fragment.SignUpFragment;
import com.ixrevo.model.DoubleValueCallback;
import com.ixrevo.model.SingleValueCallback;
import com.ixrevo.model.UserModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.FullFilledTextView;
import com.ixrevo.myView.HighLightTextView;
import com.ixrevo.widget.AccountDestroyDialog;
import com.sina.weibo.sdk.AccessTokenKeeper;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SignInOrSignUpActivity extends BaseAppCompatActivity implements
    LoadMgr.LoadListener, DoubleValueCallback<String, String>, SingleValueCallback<Boolean> {

  /**
   * Intent extra key; when it is true, onCreate shows AccountDestroyDialog over the screen.
   */
  public static final String INTENT_SHOW_ACCOUNT_DESTROY_DIALOG = "showAccountDestroyDialog";
  /**
   * The receiver finishes this screen when a broadcast with this action arrives.
   */
  public static final String action = "login_success";

  //密码登陆的返回
  private static final int LOGIN = 1;
  /**
   * Load tag for fetching the linked accounts, run only after a third-party LOGIN succeeds.
   */
  static final int TAGACCOUNTLIST = 2;
  /**
   * Load tag for the last logged-in record, started once from onCreate.
   */
  static final int TAGLASTLOGINED = 3;

  @BindView(com.github.jdsjlzx.R.id.container)
  FrameLayout container;
  @BindView(R.id.iv_wx)
  AppCompatImageView iv_wx;
  @BindView(R.id.iv_wb)
  AppCompatImageView iv_wb;
  @BindView(R.id.iv_qq)
  AppCompatImageView iv_qq;
  @BindView(R.id.tv_sign_in)
  FullFilledTextView tv_sign_in;
  @BindView(R.id.tv_sign_up)
  FullFilledTextView tv_sign_up;
  @BindView(R.id.tv_last_login_wx)
  AppCompatTextView tv_last_login_wx;
  @BindView(R.id.tv_last_login_wb)
  AppCompatTextView tv_last_login_wb;
  @BindView(R.id.tv_last_login_qq)
  AppCompatTextView tv_last_login_qq;

  private FragmentManager fragmentManager;
  /**
   * Both fragments are created up front; onCreate sets the sign-in fragment's callbacks before
   * either is shown.
   */
  private SignInFragment fragmentSignIn = new SignInFragment();
  private SignUpFragment fragmentSignUp = new SignUpFragment();

  // QQ 登录的授权范围
  private String scope = "all";

  /**
   * Assigned only when QQ login starts, and handed to the Tencent result handlers in
   * onActivityResult.
   */
  private IUiListener loginListener;
  //第三方登陆所需要的参数
  int type;
  /**
   * loading reads these fields when LOGIN runs, so each path sets them before calling load. type
   * is 0 for a password login and 2, 3 or 4 for WeChat, Weibo and QQ, which is how loadSuccess
   * labels them.
   */
  String openID, accessToken, uid, code;
  //第三方登陆的SDK
  private Oauth2AccessToken mAccessToken;
  private SsoHandler mSsoHandler;
  private Tencent mTencent;

  //过来接收登陆成功的通知,然后关闭
  BroadcastReceiver receiver = new BroadcastReceiver() {
    @Override
    public void onReceive(Context context, Intent intent) {
      // Any other action reaching this receiver is ignored.
      if (SignInOrSignUpActivity.action.equals(intent.getAction())) {
        finish();
      }
    }
  };
  @BindView(R.id.tv_licens_second)
  TextView tv_licens_second;
  @BindView(R.id.tv_license)
  HighLightTextView tv_license;
  @BindView(R.id.rb_secret)
  ImageView rb_secret;
  @BindView(R.id.ll_secret)
  LinearLayoutCompat ll_secret;
  @BindView(R.id.g_third)
  Group g_third;
  /**
   * Agreement box state: the third-party buttons refuse to proceed while it is false, and the
   * sign-in fragment receives every change.
   */
  boolean isCheck = false;
  /**
   * LICENSE_NAME1 is also the span that tv_license highlights inside its sentence.
   */
  String LICENSE_NAME1 = "《用户服务协议》", LICENSE_NAME2 = "《隐私政策》";

  public static void startMe(Context context) {
    Intent intent = new Intent(context, SignInOrSignUpActivity.class);
    context.startActivity(intent);
  }

  /**
   * Filled by onDoubleValueCallback and read by loading for a password login.
   */
  String account, password;

  /**
   * 切换Fragment
   */
  private void switchFragment(boolean isUp) {
    // Does nothing before onCreate assigns fragmentManager. isUp true shows the sign-in fragment
    // with the agreement row and third-party icons, and false shows sign-up with both hidden. The
    // selected tab's label turns black and the other grey.
    if (fragmentManager != null) {
      tv_sign_up.setTextColor(getResources().getColor(
          isUp ? R.color.color_999999 : cn.udesk.R.color.black));
      tv_sign_in.setTextColor(
          getResources().getColor(!isUp ? R.color.color_999999 : cn.udesk.R.color.black));
      if (isUp && fragmentSignIn != null) {
        ll_secret.setVisibility(View.VISIBLE);
        g_third.setVisibility(View.VISIBLE);
        // The sign-in label text carries the mode across fragment swaps: a label reading "密码登录"
        // passes true to setPasswordMode.
        fragmentSignIn.setPasswordMode("密码登录".contentEquals(tv_sign_in.getText()));
        fragmentManager.beginTransaction().replace(com.github.jdsjlzx.R.id.container, fragmentSignIn).commit();
      } else {
        if (fragmentSignUp != null) {
          g_third.setVisibility(View.GONE);
          ll_secret.setVisibility(View.GONE);
          fragmentManager.beginTransaction().replace(com.github.jdsjlzx.R.id.container, fragmentSignUp).commit();
        }
      }
    }
  }


  /**
   * Driven by the sign-in fragment's mode callback; switchFragment later reads this label back.
   */
  private void passwordOrVerifyCodeLogin(Boolean isSmsMode) {
    tv_sign_in.setText(isSmsMode ? "短信登录" : "密码登录");
  }
  @Override
  public void onDoubleValueCallback(String first, String second) {
    account = first;
    password = second;
    type = 0;
    openID = null;
    accessToken = null;
    uid = null;
    code = null;
    LoadMgr.getInstance().load(this, this, true, LOGIN);
  }

  /**
   * Filled by loading under TAGACCOUNTLIST and read back in loadSuccess, not passed through the
   * LoadBean.
   */
  List<Account> accounts;

  @Override
  public void loadFail(LoadBean loadBean) {
    // The message starts empty, becomes the generic failure text for LOGIN, and is replaced by the
    // server's err_msg when that is non-empty. A failed load under another tag with no err_msg
    // therefore shows no toast.
    String msg = "";
    if (loadBean.tag == LOGIN) {
      msg = "登录失败";
    }
    Object result = loadBean.t;
    if (result instanceof RequestStatus) {
      RequestStatus status = (RequestStatus) result;
      if (!StringUtils.isEmpty(status.err_msg)) msg = status.err_msg;
    }
    if (!StringUtils.isEmpty(msg)) ToastUtils.showToast(this, msg);
  }

  @Override
  public void loadPre(int tag) {
  }

  @Override
  public void loadSuccess(LoadBean loadBean) {
    if (loadBean.tag == LOGIN) {
      ToastUtils.showToast(this, "登录成功!");
      // Analytics label by type: 2 gives Wechat, 3 WeiBo, 4 QQ, and anything else, such as 0 for a
      // password login, ShiQi.
      String loginType = "ShiQi";
      if (type == 2) {
        loginType = "Wechat";
      } else if (type == 3) {
        loginType = "WeiBo";
      } else if (type == 4) {
        loginType = "QQ";
      }

      // The profile sign-in is reported only when a user id is already stored; the empty default
      // skips it.
      String userId = (String) SpUtils.get(this, "user_id", "");
      if(!StringUtils.isEmpty(userId)){
        MobclickAgent.onProfileSignIn(loginType, userId);
      }
 Object result = loadBean.t;
      if (result instanceof RequestStatus) {
        RequestStatus status = (RequestStatus) result;
        // The login result is handed to AppRepository to apply to the signed-in state.
        new AppRepository( this).onLoginSuccess(status);
      }

      // Third-party logins stay open until the account list arrives; a password login closes the
      // screen here.
      if (type == 2 || type == 3 || type == 4) {
        LoadMgr.getInstance().load(this, this, true, TAGACCOUNTLIST);
      } else finish();
    } else if (loadBean.tag == TAGACCOUNTLIST) {
      // Example: accounts of types 2 and 4 contain no type 1, so BindPhoneActivity opens with 1
      // and 1001 before finishing. A null or empty list finishes without it.
      if (accounts != null && accounts.size() > 0) {
        boolean have = false;
        for (Account account : accounts) {
          if (1 == account.type) {
            have = true;
            break;
          }
        }
        if (!have) BindPhoneActivity.start(this, 1, 1001);
      }
      finish();
    } else if (loadBean.tag == TAGLASTLOGINED) {
      LastLogined lastLogined = (LastLogined) loadBean.t;
      String account = null;
      // The account prefilled in the sign-in fragment is chosen by login_type: email for codeZero,
      // mobile for codeOne, and only when that value is non-empty.
      if (Constants.IntCodes.codeZero == lastLogined.login_type
          && !StringUtils.isEmpty(lastLogined.email)) {
        account = lastLogined.email;
      } else if (Constants.IntCodes.codeOne == lastLogined.login_type
          && !StringUtils.isEmpty(lastLogined.mobile)) {
        account = lastLogined.mobile;
      }
      if (fragmentSignIn != null && account != null) fragmentSignIn.setPhoneNumber(account);

      // Third-party login types prefill nothing and instead reveal the "上次登录" label under the
      // matching icon.
      if (Constants.IntCodes.codeTwo == lastLogined.login_type) {
        //微信的上一次登录
        tv_last_login_wx.setVisibility(View.VISIBLE);
        tv_last_login_wx.setText("上次登录");
      } else if (Constants.IntCodes.codeThree == lastLogined.login_type) {
        //微博的上一次登录
        tv_last_login_wb.setVisibility(View.VISIBLE);
        tv_last_login_wb.setText("上次登录");
      } else if (Constants.IntCodes.codeFour == lastLogined.login_type) {
        //qq的上一次登录
        tv_last_login_qq.setVisibility(View.VISIBLE);
        tv_last_login_qq.setText("上次登录");
      }
    }
  }

  @Override
  public LoadBean loading(int tag) {
    LoadBean loadBean = new LoadBean();
    loadBean.tag = tag;
    UserModel userModel = new AppRepository( this);
    if (tag == LOGIN) {
      RequestStatus requestStatus =
          userModel.loginUser(account, null, password, openID, accessToken, code, uid, type, true);
      loadBean.isSucc = requestStatus.isSuccess;
      loadBean.t = requestStatus;
    } else if (tag == TAGACCOUNTLIST) {
      accounts = userModel.getAccounts();
      loadBean.isSucc = true;
    } else if (tag == TAGLASTLOGINED) {
      LastLogined lastLogined = userModel.getLastLogined();
      // Success here means only that a record came back; its content is checked in loadSuccess.
      loadBean.isSucc = lastLogined != null;
      loadBean.t = lastLogined;
    }
    return loadBean;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any result with data goes to Tencent's handler, and results with request code 10100 also go
    // through handleResultData.
    if (null != data) {
      Tencent.onActivityResultData(requestCode, resultCode, data, loginListener);
    }
    /**
     * 使用SSO授权必须添加如下代码
     */
    if (requestCode == 10100) {
      if (data != null) {
        Tencent.handleResultData(data, loginListener);
      }
    }

    //sina SDK在授权的时候需要回调Activity的onActivityResult方法
    if (mSsoHandler != null) {
      mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
    }

    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    // Views must be bound and fragmentManager set before switchFragment, which touches both and
    // does nothing without the manager.
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_sign_in_or_sign_up);
    ButterKnife.bind(this);
    fragmentManager = getFragmentManager();
    fragmentSignIn.setLoginCallback(this);
    fragmentSignIn.setModeChangeCallback(this);
    //默认显示登陆的界面
    switchFragment(true);
    // Registered here and unregistered in onDestroy, so both stay paired with the activity's
    // lifetime.
    registerReceiver(receiver, new IntentFilter(action));
    ActivityStack.getInstance().addActivity(this);
    EventBus.getDefault().register(this);
    //获取上次登录的账号
    LoadMgr.getInstance().load(this, TAGLASTLOGINED);
    //判断是否存在需要显示账号注销的弹窗
    if (getIntent().getBooleanExtra(INTENT_SHOW_ACCOUNT_DESTROY_DIALOG, false)) {
      // Shown on top of the sign-in screen, which stays open underneath.
      new AccountDestroyDialog(this).show();
    }
    // Only the user agreement name is highlighted in this sentence.
    tv_license.highlight("我已阅读并同意" + LICENSE_NAME1, LICENSE_NAME1, "#FE5F52");
    // Each tap flips isCheck, passes it to the sign-in fragment and swaps the checkbox image to
    // match.
    rb_secret.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        isCheck = !isCheck;
        if (fragmentSignIn != null) fragmentSignIn.setAgreementChecked(isCheck);
        rb_secret.setImageResource(isCheck ? R.drawable.my_publications_07 : R.drawable.my_publications_08);
      }
    });
  }

  @Override
  protected void onDestroy() {
    super.onDestroy();
    // Undoes the receiver, activity stack and EventBus registrations made in onCreate.
    unregisterReceiver(receiver);
    ActivityStack.getInstance().removeActivity(this);
    EventBus.getDefault().unregister(this);
  }

  /**
   * A login-success action closes the screen, except after a third-party login. A WeChat
   * authorization event with an intent starts LOGIN as type 2, using the returned code.
   */
  public void onEventMainThread(EventAction eventAction) {
    if ("com.ixrevo.android.login_success".equals(eventAction.action)) {
      // A third-party login closes the screen itself once its account list is in (TAGACCOUNTLIST).
      if (type != 2 && type != 3 && type != 4) finish();
    } else if ("WeixinShouquanSuc".equalsIgnoreCase(eventAction.action)) {
      // A WeChat event without an intent carries no code and is ignored.
      if (null != eventAction.intent) {
        type = 2;
        Intent intent = eventAction.intent;
        code = intent.getStringExtra("code");
        //加载第三方的登陆
        LoadMgr.getInstance().load(this, this, true, LOGIN);
      }
    }
  }

  /**
   * Leaving for an external app closes any loading dialog a third-party flow opened.
   */
  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPause(this);
    DialogUtils.dismissLoadingDialog();
  }

  @Override protected void onResume() {
    super.onResume();
    MobclickAgent.onResume(this);
  }

  /**
   * Weibo authorization result: a valid token sets type 3 with uid and token, saves the token and
   * starts LOGIN. An invalid token, a cancel or an exception starts nothing.
   */
  class WeiboLoginListener implements WeiboAuthListener {
    @Override
    public void onComplete(Bundle values) {
      // 从 Bundle 中解析 Token
      mAccessToken = Oauth2AccessToken.parseAccessToken(values);
      if (mAccessToken.isSessionValid()) {
        // 保存 Token
        AccessTokenKeeper.writeAccessToken(SignInOrSignUpActivity.this, mAccessToken);
        type = 3;
        uid = mAccessToken.getUid();
        accessToken = mAccessToken.getToken();
        //加载第三方的登陆
        LoadMgr.getInstance().load(SignInOrSignUpActivity.this, LOGIN);
        // Records that the third-party account in use is Weibo.
        SpUtils.put(SignInOrSignUpActivity.this, "THREE_LOGIN_ACCOUNT", "WEIBO");
      }
    }

    @Override
    public void onCancel() {
    }

    @Override
    public void onWeiboException(WeiboException e) {
    }
  }

  /**
   * QQ authorization result: only a response whose ret is 0 sets type 4 and the openid and token,
   * then starts LOGIN.
   */
  private class QqLoginListener implements IUiListener {

    @Override
    public void onComplete(Object response) {
      if (response instanceof JSONObject) {

        JSONObject jsonResponse = (JSONObject) response;

        try {
          // A missing or non-numeric field throws JSONException, which is caught below and only
          // printed.
          int ret = jsonResponse.getInt("ret");
          Logger.error("TAG", "ret=" + ret);
          if (ret == 0) {

            type = 4;
            openID = jsonResponse.getString("openid");
            accessToken = jsonResponse.getString("access_token");
            String expires = jsonResponse.getString("expires_in");
            mTencent.setOpenId(openID);
            // mTencent was created in showThreePartiesLogin before this listener was registered.
            mTencent.setAccessToken(accessToken, expires);
            LoadMgr.getInstance().load(SignInOrSignUpActivity.this, LOGIN);
            SpUtils.put(SignInOrSignUpActivity.this, "THREE_LOGIN_ACCOUNT", "QQ");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }

    @Override
    public void onError(UiError e) {
      // The toast shows the SDK's error code, message and detail as they are.
      ToastUtils.showToast(SignInOrSignUpActivity.this,
          "onError: " + "code:" + e.errorCode + ", msg:" + e.errorMessage + ", detail:"
              + e.errorDetail);
    }

    @Override
    public void onCancel() {
      ToastUtils.showToast(SignInOrSignUpActivity.this, "onCancel");
    }
  }

  /**
   * Weibo permission scopes passed to AuthInfo when Weibo login starts.
   */
  public static final String SCOPE =
      "email," + "direct_messages_read," + "direct_messages_write,"
          + "friendships_groups_read," + "friendships_groups_write,"
          + "statuses_to_me_read," + "follow_app_official_microblog,"
          + "invitation_write";

  @OnClick({ R.id.iv_wx, R.id.iv_wb, R.id.iv_qq, R.id.iv_close, R.id.tv_sign_in, R.id.tv_sign_up, R.id.tv_licens_second, R.id.tv_license })
  public void onViewClicked(View v) {
    switch (v.getId()) {
      case R.id.iv_wx:
      case R.id.iv_wb:
      case R.id.iv_qq:
        // All three third-party icons share this check; without the agreement ticked none of them
        // starts.
        if(!isCheck){
          ToastUtils.showToast(this,"请同意勾选隐私协议");
        }else{
          showThreePartiesLogin(v.getId());
        }
        break;
      case R.id.iv_close:
        finish();
        break;
      case R.id.tv_sign_in:
        switchFragment(true);
        break;
      case R.id.tv_sign_up:
        switchFragment(false);
        break;
      case R.id.tv_license:
        // tv_license opens the user agreement with type 1, and tv_licens_second opens the privacy
        // policy with type 2.
        Intent agreementIntent = new Intent(this, WebAppActivity.class);
        agreementIntent.putExtra("type", 1);
        agreementIntent.putExtra("url",LicenseDialogFragment.userAgreementUrl);
        ShiqiUtils.launchActivity(this, agreementIntent, false);
        break;
      case R.id.tv_licens_second:
        Intent privacyIntent = new Intent(this, WebAppActivity.class);
        privacyIntent.putExtra("type", 2);
        privacyIntent.putExtra("url",LicenseDialogFragment.privacyPolicyUrl);
        ShiqiUtils.launchActivity(this, privacyIntent, false);
        break;
    }
  }

  /**
   * 第三方登录（微信、微博、QQ）
   */
  private void showThreePartiesLogin(int viewId) {
    // Every branch records which third-party account is in use and shows a loading dialog before
    // contacting the SDK.
    switch (viewId) {
      case R.id.iv_wx:
        SpUtils.put(SignInOrSignUpActivity.this, "THREE_LOGIN_ACCOUNT", "WECHAT");
        DialogUtils.showLoading(this, "");
        IWXAPI iwxapi = ((ShiQiAppclication) getApplication()).wxApi;
        boolean iswxinstall = iwxapi.isWXAppInstalled();
        // Without the WeChat client the dialog is dismissed and the method returns before any
        // request is sent.
        if (!iswxinstall) {
          DialogUtils.dismissLoadingDialog();
          ToastUtils.showToast(this, "您还未安装微信客户端");
          return;
        }
        SpUtils.put(this, "Weixin_Shouquan", Boolean.TRUE);//微信授权登陆
        MobclickAgent.onEvent(getContext(), "weixinLogin");
        WXEntryActivity.sharePending = true;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        // The code that starts LOGIN comes from a WeixinShouquanSuc event handled in
        // onEventMainThread.
        iwxapi.sendReq(req);

        break;
      case R.id.iv_wb:
        SpUtils.put(SignInOrSignUpActivity.this, "THREE_LOGIN_ACCOUNT", "WEIBO");
        DialogUtils.showLoading(this, "");
        IWeiboShareAPI mWeiboShareAPI =
            WeiboShareSDK.createWeiboAPI(this, "YOUR_WEIBO_APP_KEY");
        boolean isWeiboInstall = mWeiboShareAPI.isWeiboAppInstalled();
        // As with WeChat, a missing Weibo client ends the attempt with a toast.
        if (!isWeiboInstall) {
          DialogUtils.dismissLoadingDialog();
          ToastUtils.showToast(this, "您还未安装微博客户端");
          return;
        }
        MobclickAgent.onEvent(getContext(), "weiboLogin");
        mWeiboShareAPI.registerApp();

        AuthInfo mAuthInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", SCOPE);
        // Kept in a field so onActivityResult can pass the SSO result back to it.
        mSsoHandler = new SsoHandler(this, mAuthInfo);
        mSsoHandler.authorize(new WeiboLoginListener());

        break;
      case R.id.iv_qq:
        SpUtils.put(SignInOrSignUpActivity.this, "THREE_LOGIN_ACCOUNT", "QQ");
        DialogUtils.showLoading(this, "");
        MobclickAgent.onEvent(getContext(), "qqLogin");
        mTencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        ((ShiQiAppclication) getApplication()).setTencent(mTencent);
        // Stored in loginListener as well, so onActivityResult can route QQ results to the same
        // listener.
        IUiListener listener = loginListener = new QqLoginListener();
        if (mTencent != null) {
          mTencent.login(this, scope, listener);
        }
        // For QQ the dialog is closed right after login is called, not when the result arrives.
        DialogUtils.dismissLoadingDialog();
        break;
    }
  }

  /**
   * Returns the activity itself as the context for the analytics calls above.
   */
  private Context getContext() {
    return this;
  }

  @Override
  public void onSingleValueCallback(Boolean mode) {
    passwordOrVerifyCodeLogin(mode);
  }
}
