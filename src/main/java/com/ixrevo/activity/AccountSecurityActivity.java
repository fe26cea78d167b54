/*
 * Shows the user's linked login accounts (phone, WeChat, Weibo, QQ) and lets them bind or unbind
 * each one, switch to another linked account, and turn a gesture lock on or off. Repository work
 * goes through LoadMgr with an integer tag: loading builds a LoadBean for tag 1 (fetch accounts),
 * 4 (third-party login), 3 (bind) or 5 (unbind), and loadSuccess reacts to it, with tags 3 and 5
 * leading back to tag 1 and a redrawn screen. Click handlers, SDK callbacks and bus events feed
 * those requests only through shared fields such as bindType, bindUserId, switchUserId and the
 * token fields, so these must be set before the matching load call.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.aliyun.OssService;
import com.ixrevo.android.R;
import com.ixrevo.bean.Account;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.ixrevo.myView.MyRippleView;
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
import com.way.pattern.CreateGesturePasswordActivity;
import com.way.pattern.UnlockGesturePasswordActivity;
import com.way.view.GestureLockHelper;

import app.config.Constants.ContactTypes;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountSecurityActivity extends BaseAppCompatActivity implements MyRippleView.RippleCompleteListener, LoadMgr.LoadListener {
    /**
     * Row that is visible only while the lock is on; when its ripple finishes, onRippleComplete
     * opens the unlock screen in authorize mode.
     */
    private MyRippleView appLockRipple;

    private ToggleButton lockToggle;
    /**
     * Set when the toggle is switched off. The next switch-on reads it and clears it, so that it
     * can tell a state being restored from a new change.
     */
    boolean lockClosing = false;

    /**
     * True until the first onLockToggled call. If a gesture is already stored, that first
     * switch-on does not open the create screen.
     */
    boolean firstLockCheck = true;

    /**
     * QQ SDK instance from the last bindQqAccount call. QqLoginListener stores the returned openid
     * and token on it.
     */
    private Tencent tencent;
    private IUiListener qqListener;
    private SsoHandler ssoHandler;
    boolean authPending;

    /**
     * Account type for the next login, bind or unbind request. The same numbers drive the buttons
     * in refreshBindState: 1 phone, 2 WeChat, 3 Weibo, 4 QQ.
     */
    int bindType;
    /**
     * User id sent with bind (tag 3) and unbind (tag 5). It is set by the unbind confirmations or
     * taken from the user_id in a tag 4 login result.
     */
    String bindUserId;
    /**
     * user_id of the list row tapped last. A later login result or phone-screen result must carry
     * this id before the app switches to that account.
     */
    String switchUserId;
    /**
     * Credentials left here by the WeChat event, the QQ callback or the Weibo callback, and passed
     * to loginUser by tag 4.
     */
    String wechatCode;
    String platform;
    String nickname;
    String openId;
    String accessToken;
    String weiboUid;
    /**
     * True when a bind was started by tapping a list row. A successful tag 4 login then switches
     * to that account instead of binding it. Every button click resets it to false.
     */
    boolean bindFromList = false;

    @BindView(R.id.tv_wweixinBind)
    TextView tv_wweixinBind;

    @BindView(R.id.tv_sinaBind)
    TextView tv_sinaBind;

    @BindView(R.id.tv_qqBind)
    TextView tv_qqBind;

    @BindView(R.id.lrv_bind_Nums)
    LRecyclerView lrv_bind_Nums;

    @BindView(R.id.tv_curr)
    TextView tv_curr;

    @BindView(R.id.tv_currloginName)
    TextView tv_currloginName;

    @BindView(R.id.tvc_modify_password)
    TextView tvc_modify_password;

    @BindView(R.id.tv_currloginNum)
    TextView tv_currloginNum;

    @BindView(R.id.all_no_email_layout)
    LinearLayout all_no_email_layout;

    @BindView(R.id.tv_telBind)
    TextView tv_telBind;

    @BindView(R.id.tv_teloginNum)
    TextView tv_teloginNum;

    AccountBindadapter bindAdapter;

    /**
     * Filled by tag 1, which replaces the whole list on each load. The adapter and the lookup
     * helpers read it.
     */
    List<Account> accounts = new ArrayList<>();

    /**
     * The account whose flag is 1, picked in refreshBindState. It is only ever assigned, so a
     * reload with no flagged account keeps the earlier value.
     */
    Account currentAccount;

    /**
     * Queues tag 1: loading replaces accounts, and loadSuccess redraws the bind buttons and the
     * list.
     */
    private void loadAccounts() {
        LoadMgr.getInstance().load(this, this, true, 1);
    }

    /**
     * Routes toggle changes to onLockToggled and ripple completions to onRippleComplete. onCreate
     * runs this before onResume touches lockToggle and appLockRipple.
     */
    private void initLockViews() {
        appLockRipple = (MyRippleView) findViewById(R.id.rv_appLock_toggle);
        appLockRipple.setOnRippleCompleteListener(this);

        lockToggle = (ToggleButton) findViewById(R.id.tb_lock);
        lockToggle.setOnCheckedChangeListener((buttonView, isChecked) -> {
            onLockToggled(buttonView, isChecked);

        });
    }

    /**
     * Returns the first account of the given type, or null when there is no such account or the
     * list is empty or null.
     */
    private Account getAccountByType(int type) {
        if (accounts != null && accounts.size() > 0) {
            for (Account a : accounts) {
                if (a.type == type)
                    return a;
            }
        }
        return null;
    }

    /**
     * True when no account has the given type, including for an empty or null list. For example,
     * with accounts of types 1 and 2, type 4 is unbound and type 2 is not.
     */
    private boolean isAccountTypeUnbound(int type) {

        boolean bound = false;
        if (accounts != null && accounts.size() > 0) {
            for (Account a : accounts) {
                if (a.type == type) {
                    bound = true;
                    break;
                }
            }
        }
        return !bound;
    }

    /**
     * Set by onResume when no gesture is stored and cleared on the next switch-on; only the log
     * line reads it.
     */
    boolean lockNotSet = false;

    /**
     * Turning the toggle off sets lockClosing and hides the lock row. If a gesture exists, it
     * opens the unlock screen with closeLock, so the gesture must be entered before the lock is
     * removed. Turning the toggle on opens the create screen, unless the change only restores a
     * gesture that is already set.
     */
    private void onLockToggled(CompoundButton buttonView, boolean newState) {
        boolean lockSet = GestureLockHelper.getInstance(getApplicationContext()).isGestureSet();
        Logger.error("TAG", "====" + newState + "=" + lockSet + "=" + lockClosing+ "="+lockNotSet);
        if (newState) {
            boolean restoring = lockClosing && lockSet;
            lockClosing = false;
            lockNotSet = false;
            // On the first toggle after creation, or after a close that left the gesture set, an
            // already set gesture only reflects onResume restoring the toggle, so the create
            // screen opens only for a later change or when no gesture exists yet.
            if ((!firstLockCheck && !restoring) || !lockSet) {
                appLockRipple.setVisibility(View.VISIBLE);
                startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            }
        } else {
            lockClosing = true;
            appLockRipple.setVisibility(View.GONE);
            boolean isSet = GestureLockHelper.getInstance(getApplicationContext()).isGestureSet();
            if (isSet) {
                Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
                intent.putExtra("closeLock", true);
                startActivity(intent);
            }
        }
        // Cleared after every call, so only the very first change counts as the initial restore.
        firstLockCheck = false;
    }

    /**
     * Logs out and drops any QQ instance the application held, then creates a new one, stores it
     * on the application and starts login. The outcome reaches QqLoginListener, with
     * onActivityResult forwarding the SDK's activity results.
     */
    private void bindQqAccount() {
        Tencent tencent = ((ShiQiAppclication) getApplication()).getTencent();
        if (tencent != null) {
            tencent.logout(getApplicationContext());
            ((ShiQiAppclication) getApplication()).setTencent(null);
        }
        DialogUtils.showLoading(this, "");
        this.tencent = Tencent.createInstance("YOUR_QQ_APP_ID", getApplicationContext());
        ((ShiQiAppclication) getApplication()).setTencent(this.tencent);
        this.qqListener = new QqLoginListener();
        this.tencent.login(this, "all", this.qqListener);
        // The loading dialog closes as soon as login is launched, not when login returns.
        DialogUtils.dismissLoadingDialog();
        authPending = true;
    }

    /**
     * Starts Weibo single sign-on only when the client is installed; otherwise it shows a toast
     * and stops. The SsoHandler is kept in a field because onActivityResult has to hand it the
     * sign-on result, which then reaches WeiboLoginListener.
     */
    private void bindWeiboAccount() {
        DialogUtils.showLoading(this, "");
        IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(this,"YOUR_WEIBO_APP_KEY");
        if (!mWeiboShareAPI.isWeiboAppInstalled()) {
            DialogUtils.dismissLoadingDialog();
            Toast.makeText(this,"您还未安装微博客户端",Toast.LENGTH_SHORT).show();
            return ;
        }
        mWeiboShareAPI.registerApp();
        AuthInfo authInfo = new AuthInfo(this, "YOUR_WEIBO_APP_KEY", "https://api.weibo.com/oauth2/default.html", "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog," + "invitation_write");
        ssoHandler = new SsoHandler(this, authInfo);
        ssoHandler.authorize(new WeiboLoginListener());

        authPending = true;
        DialogUtils.dismissLoadingDialog();
    }



    /**
     * Switches the session to the given user. It saves the id under user_id, builds a minimal
     * login response with err_code 0, that id and an empty environment, and runs it through
     * handleLoginResult and onLoginSuccess. It then reloads the account list.
     */
    private void switchAccount(String accountId) {
        AppRepository rep = new AppRepository(this);
        SpUtils.put(this, "user_id", accountId);
        JSONObject loginResult = new JSONObject();
        try {
            loginResult.put("err_code", 0);
            loginResult.put("user_id", accountId);
            loginResult.put("environment", "");
            rep.onLoginSuccess(rep.handleLoginResult(true, loginResult.toString()));
        } catch (JSONException e) {
            e.printStackTrace();
        }


        // Runs even if building the JSON failed, so the list is refreshed either way.
        loadAccounts();
    }

    /**
     * Resets all four bind buttons to the unbound look, then marks each type found in accounts as
     * bound. It records the flag 1 account as current and shows the current login's name, number
     * and password link. Example: accounts of type 1 (flag 1, number set) and type 4 mark phone
     * and QQ as bound, show the number beside both phone labels and show the modify-password link.
     */
    @SuppressLint("SetTextI18n")
    private void refreshBindState() {
        tv_telBind.setBackgroundResource(R.drawable.tag_bg);
        tv_wweixinBind.setBackgroundResource(R.drawable.tag_bg);
        tv_sinaBind.setBackgroundResource(R.drawable.tag_bg);
        tv_qqBind.setBackgroundResource(R.drawable.tag_bg);
        tv_telBind.setTextColor(getResources().getColor(cn.udesk.R.color.title));
        tv_wweixinBind.setTextColor(getResources().getColor(cn.udesk.R.color.title));
        tv_sinaBind.setTextColor(getResources().getColor(cn.udesk.R.color.title));
        tv_qqBind.setTextColor(getResources().getColor(cn.udesk.R.color.title));
        tv_telBind.setText("+绑定");
        tv_wweixinBind.setText("+绑定");
        tv_sinaBind.setText("+绑定");
        tv_qqBind.setText("+绑定");
        tv_teloginNum.setText("");

        if (accounts != null && accounts.size() > 0) {
            for (Account a : accounts) {
                if (a.flag == 1) {
                    currentAccount = a;
                }
                if (a.type == 1) {
                    if (!StringUtils.isEmpty(a.account)) {
                        tv_teloginNum.setText("(" + a.account + ")");
                    } else {
                        tv_teloginNum.setText("");
                    }
                    tv_telBind.setText("已绑定");
                    tv_telBind.setBackgroundResource(R.drawable.circlebutton);
                    tv_telBind.setTextColor(getResources().getColor(R.color.white));
                } else if (2 == a.type) {
                    tv_wweixinBind.setText("已绑定");
                    tv_wweixinBind.setBackgroundResource(R.drawable.circlebutton);
                    tv_wweixinBind.setTextColor(getResources().getColor(R.color.white));
                } else if (3 == a.type) {
                    tv_sinaBind.setText("已绑定");
                    tv_sinaBind.setBackgroundResource(R.drawable.circlebutton);
                    tv_sinaBind.setTextColor(getResources().getColor(R.color.white));
                } else if (4 == a.type) {
                    tv_qqBind.setText("已绑定");
                    tv_qqBind.setBackgroundResource(R.drawable.circlebutton);
                    tv_qqBind.setTextColor(getResources().getColor(R.color.white));
                }
            }
        }
        // Only a phone login (type 1) can change its password. Any non-zero current type shows
        // all_no_email_layout, and nothing here hides it again.
        if (currentAccount != null) {
            tv_currloginName.setText(ContactTypes.getContactName(currentAccount.type));
            if (1 == currentAccount.type) {
                tvc_modify_password.setVisibility(View.VISIBLE);
                if (!StringUtils.isEmpty(currentAccount.account)) {
                    tv_currloginNum.setText("(" + currentAccount.account + ")");
                } else {
                    tv_currloginNum.setText("");
                }
            } else {
                tvc_modify_password.setVisibility(View.GONE);
                tv_currloginNum.setText("");
            }
            if (currentAccount.type != 0) {
                all_no_email_layout.setVisibility(View.VISIBLE);
            }
        }
        // Redraws the account list from the same accounts list that was just read.
        bindAdapter.notifyDataSetChanged();
    }

    /**
     * Sends a WeChat authorization request, but only when the client is installed. The
     * Weixin_Shouquan flag is saved first. The code comes back later as the WeixinShouquanSuc
     * event, which onEventMainThread turns into a tag 4 login.
     */
    private void bindWechatAccount() {
        DialogUtils.showLoading(this, "");
        IWXAPI wxapi = ((ShiQiAppclication)getApplication()).wxApi;
        if (!wxapi.isWXAppInstalled()) {
            DialogUtils.dismissLoadingDialog();
            Toast.makeText(this, "您还未安装微信客户端", Toast.LENGTH_SHORT).show();
            return;
        }
        SpUtils.put(this, "Weixin_Shouquan", Boolean.TRUE);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_sdk_login";
        wxapi.sendReq(req);
        authPending = true;
        DialogUtils.dismissLoadingDialog();
    }

    /**
     * Handles the settings buttons. Every bind button runs the same checks in order: a network is
     * required, and an email login (type 0) cannot bind others. An unbound type then starts that
     * platform's bind. A bound type is refused if it is the current login; otherwise the user
     * confirms before an unbind with tag 5.
     */
    @OnClick({R.id.tvc_modify_password, R.id.tv_qqBind, R.id.tv_wweixinBind, R.id.tv_sinaBind,
            R.id.tv_telBind, R.id.tv_curr, R.id.ripple_destroy_account,
            R.id.tv_set_private
    })
    public void clickbtn(View v) {
        if (v == null)
            return;
        // A bind started from a button always binds after login, unlike a tap on a list row.
        bindFromList = false;
        switch (v.getId()) {
            case R.id.ripple_destroy_account:
                startActivity(new Intent(this, AccountDestroyActivity.class));
                break;

            case R.id.tv_curr:
                // Shows or hides the linked-account list. isShown is false whenever any parent is
                // hidden too.
                lrv_bind_Nums.setVisibility(lrv_bind_Nums.isShown() ? View.GONE : View.VISIBLE);
                break;
            case R.id.tvc_modify_password:
                if (currentAccount != null && currentAccount.type == 1) {
                    startActivity(new Intent(this, ModifyPasswordActivity.class));
                } else {
                    ToastUtils.showToast(this,"不能修改！");
                }
                break;
            case R.id.tv_qqBind:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "请检查网络！");
                    return;
                }

                if (currentAccount != null && currentAccount.type == 0) {
                    ToastUtils.showToast(this, "邮箱不支持绑定其他账号！");
                    return;
                }

                if (isAccountTypeUnbound(4)) {
                    bindQqAccount();
                } else {
                    final Account qqAccount = getAccountByType(4);
                    // The current login's own type is refused, so only other accounts reach the
                    // unbind dialog.
                    if (currentAccount != null && qqAccount != null && currentAccount.type == qqAccount.type) {
                        ToastUtils.showToast(this,"不能解绑当前登录方式！");
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定要解绑吗？");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            // Looks the account up again when confirm is tapped, so the unbind
                            // uses the list as it is at that moment.
                            Account qqAcc = getAccountByType(4);
                            if (qqAcc != null) {
                                bindUserId = qqAcc.user_id;
                                bindType = qqAcc.type;
                                LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 5);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.tv_wweixinBind:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "请检查网络！");
                    return;
                }

                if (currentAccount != null && currentAccount.type == 0) {
                    ToastUtils.showToast(this, "邮箱不支持绑定其他账号！");
                    return;
                }

                if (isAccountTypeUnbound(2)) {
                    bindWechatAccount();
                } else {
                    final Account wechatAccount = getAccountByType(2);
                    if (currentAccount != null && wechatAccount != null && currentAccount.type == wechatAccount.type) {
                        ToastUtils.showToast(this,"不能解绑当前登录方式！");
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定要解绑吗？");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            Account wAcc = getAccountByType(2);
                            if (wAcc != null) {
                                bindUserId = wAcc.user_id;
                                bindType = wAcc.type;
                                LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 5);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }

                break;
            case R.id.tv_sinaBind:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "请检查网络！");
                    return;
                }

                if (currentAccount != null && currentAccount.type == 0) {
                    ToastUtils.showToast(this, "邮箱不支持绑定其他账号！");
                    return;
                }
                if (isAccountTypeUnbound(3)) {
                    bindWeiboAccount();
                } else {
                    final Account weiboAccount = getAccountByType(3);
                    if (currentAccount != null && weiboAccount != null && currentAccount.type == weiboAccount.type) {
                        ToastUtils.showToast(this,"不能解绑当前登录方式！");
                        return;
                    }
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "确定要解绑吗？");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            if (weiboAccount != null) {
                                bindUserId = weiboAccount.user_id;
                                bindType = weiboAccount.type;
                                LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 5);
                            }
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.tv_telBind:
                if (!NetWorkUtils.isNetWork(this)) {
                    ToastUtils.showToast(this, "请检查网络！");
                    return;
                }

                if (currentAccount != null && currentAccount.type == 0) {
                    ToastUtils.showToast(this, "邮箱不支持绑定其他账号！");
                    return;
                }
                if (isAccountTypeUnbound(1)) {
                    // Opens phone binding with request code 1001; onActivityResult handles its
                    // result.
                    BindPhoneActivity.start(this, 1, 1001);
                } else {
                    final Account phoneAccount = getAccountByType(1);
                    if (currentAccount != null && phoneAccount != null && currentAccount.type == phoneAccount.type) {
                        ToastUtils.showToast(this,"不能解绑当前登录方式！");
                        return;
                    }
                    // A bound phone cannot be unbound. Confirming opens the phone screen in change
                    // mode (3) instead.
                    ConfirmDialog dialog = new ConfirmDialog(this, "提示", "暂不支持解绑手机号，但可更改手机号", "更改手机号", "取消");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                        @Override
                        public void onConfirm() {
                            BindPhoneActivity.start(AccountSecurityActivity.this, 3, 1001);
                        }

                        @Override
                        public void onCancel() {

                        }
                    });
                }
                break;
            case R.id.tv_set_private:
                // Works only with debug logging on. It unbinds the phone account with tag 5 and
                // skips the checks the other buttons make.
                if (Logger.debugEnabled) {
                    Account phoneAccount = getAccountByType(1);
                    if (phoneAccount != null) {
                        bindUserId = phoneAccount.user_id;
                        bindType = phoneAccount.type;
                        LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 5);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    /**
     * Shows the server's err_msg when the result carries one; otherwise it shows a generic failure
     * toast.
     */
    @Override
    public void loadFail(LoadBean bean) {
        String err = "操作失败！";

        if (bean.t instanceof RequestStatus) {
            RequestStatus rs = (RequestStatus) bean.t;
            if (!StringUtils.isEmpty(rs.err_msg)) {
                err = rs.err_msg;
            }
        }

        if (!StringUtils.isEmpty(err)) {
            ToastUtils.showToast(this, err);
        }
    }

    /**
     * Tag 1 redraws the screen. Tag 4 resets OssService and copies the user_id from the login
     * result into bindUserId; it then either binds that user (tag 3) or, for a bind started from a
     * list row, switches to it. Tags 3 and 5 reload the accounts.
     */
    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == 1) {// 加载账号列表

            refreshBindState();
        } else if (bean.tag == 4) {

            OssService.reset();
            try {
                RequestStatus rs = (RequestStatus) bean.t;
                if (!StringUtils.isEmpty(rs.result)) {
                    JSONObject resultJson = null;
                    resultJson = new JSONObject(rs.result);
                    bindUserId = resultJson.optString("user_id");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // For a bind started from a button, tag 3 binds the freshly logged-in user now in
            // bindUserId, using the bindType set by the platform callback.
            if (!bindFromList) {
                LoadMgr.getInstance().load(this, this, true, 3);
            } else {
                RequestStatus rs = (RequestStatus) bean.t;
                if (rs != null && !StringUtils.isEmpty(rs.result)) {
                    try {
                        JSONObject resultJson = null;
                        resultJson = new JSONObject(rs.result);
                        String userId = resultJson.optString("user_id");
                        if (!TextUtils.isEmpty(userId)) {
                            String bindPre = (String) SpUtils.get(this, "BindPre" + userId, "");
                            // Switches only when the account that just authorized is the row the
                            // user tapped, comparing ids without regard to case. It then records
                            // which platform the login came from.
                            if (userId.equalsIgnoreCase(switchUserId)) {
                                SpUtils.put(this, "user_id", userId);
                                switchAccount(switchUserId);
                                if (2 == bindType) {
                                    SpUtils.put(this, "THREE_LOGIN_ACCOUNT", "WECHAT");
                                } else if (3 == bindType) {
                                    SpUtils.put(this, "THREE_LOGIN_ACCOUNT", "WEIBO");
                                } else if (4 == bindType) {
                                    SpUtils.put(this, "THREE_LOGIN_ACCOUNT", "QQ");
                                }
                            } else {
                                ToastUtils.showToast(this, "授权账号和需要切换的账号不匹配");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } else if (bean.tag == 3 || bean.tag == 5) {
            loadAccounts();
        }

    }

    /**
     * Runs the repository request for a tag and wraps the result. Tag 1 stores the accounts and
     * always reports success. Tags 4, 3 and 5 put the RequestStatus in t and copy its success flag
     * into isSucc. Any other tag returns a bean with only the tag set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        RequestStatus rs = null;
        if (tag == 1) {
            accounts = new AppRepository(this).getAccounts();
            bean.isSucc = true;
            return bean;
        } else if (tag == 4) {
            AppRepository appRep = new AppRepository(this);
            // Logs in with whatever credentials the platform callbacks have left in the fields;
            // those a platform does not set keep earlier values or stay null.
            rs = appRep.loginUser(platform, null, nickname, openId, accessToken, wechatCode, weiboUid, bindType, false);
            bean.isSucc = rs.isSuccess;
            bean.t = rs;
            return bean;
        } else if (tag == 3) {
            AppRepository r = new AppRepository(this);
            // bindType is sent as text, so type 3 goes out as the string 3, and the last two
            // arguments are sent empty.
            rs = r.bindAccount("" + bindType, bindUserId, "", "");
            bean.isSucc = rs.isSuccess;
            bean.t = rs;
            return bean;
        } else if (tag == 5) {
            AppRepository r = new AppRepository(this);
            rs = r.unbindUser("" + bindType, bindUserId);
            bean.isSucc = rs.isSuccess;
            bean.t = rs;
            return bean;
        }


        return bean;
    }

    /**
     * Handles three things. Request 4 passes a returned mobile number on as this activity's
     * result. Request 1001 switches accounts when the returned user_id matches the tapped row and
     * a BindPre value is stored for it. Every result is also passed to the QQ and Weibo SDK
     * handlers below.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 4 && resultCode == RESULT_OK) {

            if (data == null) return;

            String mobile = data.getStringExtra("mobile");
            if (mobile == null) return;
            Intent intent = new Intent();
            intent.putExtra("mobile", mobile);
            setResult(RESULT_OK, intent);

        } else if (requestCode == 1001 && resultCode == RESULT_OK) {
            if (data != null) {
                String userId = data.getStringExtra("user_id");
                if (!StringUtils.isEmpty(userId)) {
                    if (userId.equals(switchUserId)) {
                        String bindPre = (String) SpUtils.get(this, "BindPre" + userId, "");
                        if (!StringUtils.isEmpty(bindPre)) {
                            switchAccount(userId);
                        }
                    } else {
                        ToastUtils.showToast(this, "切换账号不匹配");
                    }
                }
            }
        }

        // Hands each result that has data to the QQ SDK, which reports to qqListener.
        if (data != null) {
            Tencent.onActivityResultData(requestCode, resultCode, data, qqListener);
        }

        if (requestCode == 10100
                && data != null) {
            Tencent.handleResultData(data, qqListener);
        }
        // The Weibo handler exists only after bindWeiboAccount has run, and this call is what
        // delivers the sign-on result to WeiboLoginListener.
        if (null != this.ssoHandler) {
            ssoHandler.authorizeCallBack(requestCode, resultCode, data);
        }


    }

    /**
     * Binds the views and registers with the activity stack and the event bus; onDestroy undoes
     * both. It then sets up the lock views and the account list and starts the first account load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_account_security);
        ButterKnife.bind(this);

        ActivityStack.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
        initLockViews();
        setCenterText("账号安全与设置");

        lrv_bind_Nums.setLayoutManager(new FullyLinearLayoutManager(AccountSecurityActivity.this));
        lrv_bind_Nums.setHasFixedSize(true);
        bindAdapter = new AccountBindadapter();
        LRecyclerViewAdapter lRecyclerViewAdapter = new LRecyclerViewAdapter(this, bindAdapter);
        lrv_bind_Nums.addItemDecoration(new ListViewDecoration(this));

        lRecyclerViewAdapter.setLoadMoreEnabled(false);
        lrv_bind_Nums.setAdapter(lRecyclerViewAdapter);
        lRecyclerViewAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // If a BindPre value is saved for the tapped user, the app switches to it at once
                // and records the platform. Otherwise it authorizes again with that row's platform
                // and sets bindFromList, so the login result switches instead of binding. A phone
                // row opens phone binding with its number filled in.
                final Account a = accounts.get(position);
                switchUserId = a.user_id;

                String bindPre = (String) SpUtils.get(AccountSecurityActivity.this, "BindPre" + a.user_id, "");
                if (!StringUtils.isEmpty(bindPre)) {
                    switchAccount(switchUserId);
                    if (2 == a.type) {
                        SpUtils.put(AccountSecurityActivity.this, "THREE_LOGIN_ACCOUNT", "WECHAT");
                    } else if (3 == a.type) {
                        SpUtils.put(AccountSecurityActivity.this, "THREE_LOGIN_ACCOUNT", "WEIBO");
                    } else if (4 == a.type) {
                        SpUtils.put(AccountSecurityActivity.this, "THREE_LOGIN_ACCOUNT", "QQ");
                    }
                } else {
                    bindFromList = true;
                    if (2 == a.type) {
                        bindWechatAccount();
                    } else if (3 == a.type) {
                        bindWeiboAccount();
                    } else if (4 == a.type) {
                        bindQqAccount();
                    } else if (1 == a.type) {
                        // Opens the phone screen in mode 4 with request code 1001.
                        // onActivityResult then checks the returned user_id against switchUserId.
                        BindPhoneActivity.startWithMobile(AccountSecurityActivity.this, 4, a.account, 1001);
                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {

            }
        });
        loadAccounts();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Undoes the registrations made in onCreate.
        ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);

    }

    /**
     * Only the lock row's ripple opens the unlock screen, with isAuthorize set.
     */
    @Override
    public void onRippleComplete(MyRippleView v) {
        if (v == appLockRipple) {
            Intent intent = new Intent(this, UnlockGesturePasswordActivity.class);
            intent.putExtra("isAuthorize", true);
            startActivity(intent);
        }
    }

    /**
     * MODIFY_SUCCESS and action_account_destroy close the screen, and BINDPHONESUC reloads the
     * accounts. WeixinShouquanSuc takes the WeChat code from the event and starts the tag 4 login
     * as type 2.
     */
    public void onEventMainThread(EventAction a) {
        if (a == null)
            return;
        if ("MODIFY_SUCCESS".equals(a.action)) {
            finish();
        } else if ("WeixinShouquanSuc".equalsIgnoreCase(a.action)) {
            if (a.intent != null) {
                wechatCode = a.intent.getStringExtra("code");
            }
            // bindType is set even when the event has no intent; the login then uses whatever
            // wechatCode is already in the field.
            bindType = 2;
            LoadMgr.getInstance().load(this, this, true, 4);
        } else if ("BINDPHONESUC".equals(a.action)) {
            loadAccounts();
        } else if ("action_account_destroy".equals(a.action)) {
            finish();
        }
    }

    /**
     * Adapter over the activity's accounts list, so it shows whatever the last tag 1 load stored.
     * Each row shows a check mark for the flagged account, the contact type name and, for phone
     * rows, the number.
     */
    public class AccountBindadapter extends SwipeMenuAdapter<DefaultViewHolder> {

        AccountBindadapter() {
        }

        @Override
        public int getItemCount() {
            return accounts == null ? 0 : accounts.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bind_account_item, parent, false);
            com.zhy.autolayout.d.b_2.e(view);
            return view;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public void onBindViewHolder(@NonNull DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.position = position;
            final Account account = accounts.get(position);
            // flag 1 marks the account the user is logged in with.
            if (1 == account.flag) {
                holder.iv_select.setBackgroundResource(R.mipmap.gouxuankuang_icon_06);
            } else {
                holder.iv_select.setBackgroundResource(R.mipmap.gouxuankuang_icon_03);
            }
            holder.tv_Name.setText(ContactTypes.getContactName(account.type));
            String addr = "";
            // Only phone rows (type 1) show an address. Other types leave the number label empty.
            if (1 == account.type && !StringUtils.isEmpty(account.account)) {
                addr = account.account;
            }

            if (!StringUtils.isEmpty(addr)) {
                holder.tv_Num.setText("(" + addr + ")");
            } else {
                holder.tv_Num.setText("");
            }
        }

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }
    }

    /**
     * Row holder whose three views ButterKnife fills through the generated binding.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {

        int position;

        @BindView(R.id.iv_select)
        ImageView iv_select;

        @BindView(R.id.tv_Name)
        TextView tv_Name;

        @BindView(R.id.tv_Num)
        TextView tv_Num;

        public DefaultViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

        }
    }

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }


    /**
     * Each time the screen returns, the toggle and lock row are matched to whether a gesture is
     * stored. setChecked calls onLockToggled only when the checked state actually changes.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        boolean isSet = GestureLockHelper.getInstance(getApplicationContext()).isGestureSet();
        if (isSet) {
            lockToggle.setChecked(true);
            appLockRipple.setVisibility(View.VISIBLE);
        } else {
            lockNotSet = true;
            lockToggle.setChecked(false);
            appLockRipple.setVisibility(View.GONE);
        }
    }

    /**
     * QQ login callback. On ret 0 it stores openid and access token in the fields and on the
     * Tencent instance, sets bindType 4 and starts tag 4. Other results, cancel and error do
     * nothing.
     */
    private class QqLoginListener implements IUiListener {

        @Override
        public void onComplete(Object response) {
            if (response instanceof JSONObject) {
                JSONObject jsonObject = (JSONObject) response;
                try {
                    // A missing ret, openid, access_token or expires_in key throws JSONException,
                    // which is caught below, so no login starts.
                    if (jsonObject.getInt("ret") == 0) {
                        bindType = 4;
                        openId = jsonObject.getString("openid");
                        accessToken = jsonObject.getString("access_token");
                        String expires = jsonObject.getString("expires_in");
                        tencent.setOpenId(openId);
                        tencent.setAccessToken(accessToken, expires);
                        LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 4);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

        }

        @Override
        public void onCancel() {

        }

        @Override
        public void onError(UiError error) {

        }

    }

    /**
     * Weibo callback. A valid session saves the token, keeps the uid and token for loginUser, sets
     * bindType 3 and starts tag 4. An invalid token, cancel or error does nothing.
     */
    class WeiboLoginListener implements WeiboAuthListener {

        @Override
        public void onComplete(Bundle values) {
            Oauth2AccessToken token = Oauth2AccessToken.parseAccessToken(values);
            if (token.isSessionValid()) {
                AccessTokenKeeper.writeAccessToken(AccountSecurityActivity.this, token);
                weiboUid = token.getUid();
                accessToken = token.getToken();
                bindType = 3;
                LoadMgr.getInstance().load(AccountSecurityActivity.this, AccountSecurityActivity.this, true, 4);
            }
        }

        @Override
        public void onCancel() {
        }

        @Override
        public void onWeiboException(WeiboException e) {
        }

    }
}
