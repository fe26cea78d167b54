/*
 * Runs the sign-in screen, which switches between a password form and an SMS-code form and drives
 * the countdown on the get-code button. The password field's hint doubles as the mode flag:
 * several checks compare it with "请输入密码", and updateLoginMode is the only place that rewrites the
 * hints. Clicks arrive in onViewClicked. A code request (tag 1) and an SMS login (tag 2) are
 * handed to LoadMgr with this fragment as listener: loading builds the result for a tag, and
 * loadSuccess and loadFail react to it. A password login is passed to loginCallback instead. The
 * handler, countdownSeconds and the bound views are shared by the countdown, the text watchers and
 * the load callbacks, and onDestroy stops the countdown when it unbinds the views.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.PasswordMask;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.FindPasswordActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.DoubleValueCallback;
import com.ixrevo.model.SingleValueCallback;
import com.ixrevo.model.impl.AppRepository;

public class SignInFragment extends Fragment implements LoadMgr.LoadListener {
    // 覆盖 loadSuccess 方法
    @Override
    public void loadSuccess(LoadBean loadBean) {  // 登录或注册成功的回调方法

        // Tag 1 means a code was sent, so the button is locked and the countdown restarts.
        // Removing before posting keeps only one runnable queued. With two queued, both would
        // decrement countdownSeconds and the label would drop two seconds per tick.
        if (loadBean.tag == 1) {
            // unbind in onDestroy sets the bound views to null, so an answer that arrives
            // afterwards stops here.
            if (rb_get_verify_code == null) return;
            rb_get_verify_code.setEnabled(false);
            rb_get_verify_code.setChecked(false);
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);
        } else if (loadBean.tag == 2) {
            // An answer that comes after the user has left finds no activity, which the
            // repository and finish() below both need.
            if (getActivity() == null) {
                // The countdown is stopped as well, because nothing is left to display it.
                handler.removeCallbacks(countdownRunnable);
                return;
            }
            // Only a RequestStatus payload is passed to the repository; the toast and finish run
            // whatever the payload is.
            if (loadBean.t instanceof RequestStatus) {
                RequestStatus requestStatus = (RequestStatus) loadBean.t;

                AppRepository appRepository = new AppRepository(getActivity());

                appRepository.onLoginSuccess(requestStatus);

            }
            ToastUtils.showToast(getActivity(), "登录成功!");
            handler.removeCallbacks(countdownRunnable);  // 停止倒计时
            getActivity().finish();// 关闭当前Activity
        }
    }

    // 覆盖 loadFail 方法
    @Override
    public void loadFail(LoadBean loadBean) {  // 登录或注册失败的回调方法

        // Both tags show the server's err_msg, and a null payload shows nothing. The cast relies
        // on loading storing a RequestStatus, which it does for tags 1 and 2.
        if (loadBean.tag == 1) {
            if (loadBean.t != null) {
                RequestStatus requestStatus = (RequestStatus) loadBean.t;
                ToastUtils.showToast(getActivity(), requestStatus.err_msg);
            }

        } else if (loadBean.tag == 2) {
            if (loadBean.t != null) {
                RequestStatus requestStatus = (RequestStatus) loadBean.t;
                ToastUtils.showToast(getActivity(), requestStatus.err_msg);
            }
        }

    }

    // 覆盖 loading 方法
    @Override
    public LoadBean loading(int tag) {
        // Builds the result for a tag. Tag 1 asks for a login code for phone, tag 2 logs in with
        // phone and loginPassword, and any other tag returns a bean holding only the tag. phone is
        // read from the field only when a code is requested, so an SMS login uses the number
        // captured at that click.
        RequestStatus requestStatus;
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;  // 设置标记

        if (tag == 1) {  // 如果是获取验证码的请求
            // 处理获取验证码的逻辑
            requestStatus = new AppRepository(getActivity()).requestVerifyCode(phone, "login");
            // isSucc mirrors the repository's own success flag, and the full status travels in t
            // for the callbacks.
            loadBean.isSucc = requestStatus.isSuccess;  // 设置请求是否成功
            loadBean.t = requestStatus;  // 设置请求的返回值
        } else if (tag == 2) {  // 登录或注册的请求

            // On the SMS form the code typed into the password field is sent as loginPassword;
            // every other argument is a fixed value.
            requestStatus = new AppRepository(getActivity()).loginUser(phone, loginPassword,
                    null, "", "", "",
                    "", 9, true);  // 调用登录方法

            loadBean.isSucc = requestStatus.isSuccess;  // 设置请求是否成功
            loadBean.t = requestStatus;  // 设置请求的返回值
        }
        return loadBean;  // 返回装载好的LoadBean
    }

    // 覆盖 loadPre 方法
    @Override
    public void loadPre(int tag) {
    }

    // 成员变量
    private boolean passwordMode = true;  // 默认是密码登录模式
    /**
     * Tracks whether the password is shown in clear text. The eye icon follows it, and switching
     * to the password form resets it to false.
     */
    private boolean passwordVisible = false;  // 用于控制密码显示或隐藏的标志
    /**
     * Read before any login is sent; only setAgreementChecked changes it.
     */
    boolean agreementChecked = false;  // 用于存储用户是否同意协议的状态
    /**
     * Holds the number used to prefill the phone field, and is overwritten with the typed account
     * when a password login is sent.
     */
    String phoneNumber;
    /**
     * The number captured when a code is requested; loading uses it for both the code request and
     * the SMS login.
     */
    String phone;
    String loginPassword;
    /**
     * 0 when the typed account contains "@", otherwise 1; it is set on each password login.
     */
    int loginType;
    String password;

    /**
     * Bound to the main looper, so each countdown tick runs on the UI thread, where the button may
     * be changed.
     */
    Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Stays at 30 while no countdown is running. The phone watcher reads this value to tell an
     * idle button from one that is counting down.
     */
    private int countdownSeconds = 30;  // 设置倒计时的秒数30

    // 创建一个Runnable，用于执行倒计时任务
    Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            // Trace: the first tick shows "30秒后重新获取" and leaves 29. Ticks one second apart show 29
            // down to 1. The next tick, about 30 seconds after the first, finds 0 and re-enables
            // the button.
            if (countdownSeconds > 0) {
                // 更新按钮的文本
                rb_get_verify_code.setText((countdownSeconds--) + "秒后重新获取");
            } else if (countdownSeconds == 0) {
                rb_get_verify_code.setText("重新获取验证码");
                rb_get_verify_code.setEnabled(true);  // 重新启用按钮
                rb_get_verify_code.setChecked(true);
                // Restoring 30 marks the countdown as idle, which lets the phone watcher enable
                // the button again.
                countdownSeconds = 30;  // 重置倒计时时间
                handler.removeCallbacks(this);  // 移除所有的回调，停止倒计时
                return;
            }
            // Reached only while seconds remain, so the chain ends on its own once the count
            // reaches 0.
            handler.postDelayed(this, 1000);  // 每隔1秒执行一次
        }
    };
    private TextWatcher phoneTextWatcher;
    private TextWatcher passwordTextWatcher;

    DoubleValueCallback<String, String> loginCallback;// 账号和密码的登录回调
    SingleValueCallback<Boolean> modeChangeCallback;//当登录模式发生变化时的回调事件处理

    @BindView(R.id.tv_forgot_password)
    AppCompatTextView tv_forgot_password;
    @BindView(R.id.rb_get_verify_code)
    AppCompatRadioButton rb_get_verify_code;
    @BindView(R.id.rb_login)
    AppCompatRadioButton rb_login;
    @BindView(R.id.tv_phone_login)
    AppCompatTextView tv_phone_login;
    @BindView(R.id.editText_phone_number)
    TextInputEditText editText_phone_number;
    @BindView(R.id.editText_password)
    TextInputEditText editText_password;
    @BindView(R.id.iv_clear_phone_number)
    AppCompatImageView iv_clear_phone_number;
    @BindView(R.id.iv_clear_password)
    AppCompatImageView iv_clear_password;

    private Unbinder unbinder;

    // 设置TextWatcher，监听电话号码和密码输入框的变化
    private void setupTextWatchers() {
        // Toggles the clear icon and the login button on each edit, and decides in
        // afterTextChanged whether a code may be requested.
        phoneTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 控制清空图标的显示
                iv_clear_phone_number.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                // The login button is enabled only when both fields hold text. The password
                // watcher repeats this check, so an edit in either field updates the button.
                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_password.getText())) {
                    rb_login.setChecked(false);
                    rb_login.setEnabled(false);//将按钮设置为不可点击状态
                } else {
                    rb_login.setChecked(true);
                    rb_login.setEnabled(true);//将按钮设置为可点击状态
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // 手机号有效且未在倒计时中时，才可获取验证码
                if (ShiqiUtils.isPhoneNumber(s.toString())
                        && countdownSeconds == 30) {
                    rb_get_verify_code.setEnabled(true);
                    rb_get_verify_code.setChecked(true);
                } else {
                    rb_get_verify_code.setEnabled(false);
                    rb_get_verify_code.setChecked(false);
                }
            }
        };
        editText_phone_number.addTextChangedListener(phoneTextWatcher);

        // Keeps the eye icon and the login button in step with the password field's content.
        passwordTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // 检查 editText_password 的 hint 是否为 "请输入密码"
                if ("请输入密码".contentEquals(editText_password.getHint())) {

                    // In password mode the icon is gray when the field is empty; otherwise it is
                    // open or closed according to passwordVisible. On the code form the icon is
                    // left as it is.
                    iv_clear_password.setImageResource(s.length() > 0 ?
                            (passwordVisible ? R.drawable.eye_open_black : R.drawable.eye_closed) :
                            R.drawable.eye_open_gray);
                }
                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_password.getText())) {
                    rb_login.setChecked(false);
                    rb_login.setEnabled(false);//将按钮设置为不可点击状态
                } else {
                    rb_login.setChecked(true);
                    rb_login.setEnabled(true);//将按钮设置为可点击状态
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        editText_password.addTextChangedListener(passwordTextWatcher);
    }

    // 处理 editText_password 焦点变化的方法
    private void onPasswordFocusChanged(View v, boolean hasFocus) {
        // 检查 EditText 的 hint 是否为 "请输入密码"
        if ("请输入密码".contentEquals(editText_password.getHint())) {
            // 有焦点时显示眼睛图标，并设置密码掩码
            iv_clear_password.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
            // The mask is applied again on each focus change while the password form is shown.
            editText_password.setTransformationMethod(new PasswordMask());
        } else {
            iv_clear_password.setVisibility(View.GONE);
            // On the code form the field shows its digits without a mask and the eye icon stays
            // hidden.
            editText_password.setTransformationMethod(null);
        }
    }

    /**
     * Passing true selects the SMS-code form: code hint, a "密码登录" link to switch back, the
     * get-code button shown and forgot-password hidden. Passing false selects the password form.
     * Callers pass the current mode in order to flip it.
     */
    private void updateLoginMode(boolean isPasswordMode) {
        editText_phone_number.setHint(isPasswordMode ? "请输入手机号" : "请输入手机号/邮箱");
        editText_password.setHint(isPasswordMode ? "请输入验证码" : "请输入密码");
        tv_phone_login.setText(isPasswordMode ? "密码登录" : "短信登录");
        tv_forgot_password.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
        rb_get_verify_code.setVisibility(isPasswordMode ? View.VISIBLE : View.GONE);
        // Only show the clear password button if the password field has focus
        if (editText_password.isFocused()) {
            // The eye icon appears only on the password form while the field has focus, matching
            // onPasswordFocusChanged.
            iv_clear_password.setVisibility(isPasswordMode ? View.GONE : View.VISIBLE);
        } else {
            iv_clear_password.setVisibility(View.GONE);
        }
    }

    // 设置协议勾选状态
    public void setAgreementChecked(boolean isChecked) {
        agreementChecked = isChecked;  // 设置协议勾选状态
    }

    public void setLoginCallback(DoubleValueCallback<String, String> loginCallback) {
        this.loginCallback = loginCallback;
    }

    /**
     * Before onCreateView the value is only stored and applied there. After it, a non-empty value
     * is written straight into the field, which fires the phone watcher.
     */
    public void setPhoneNumber(String phone) {
        phoneNumber = phone;
        if (editText_phone_number != null) {
            if (!StringUtils.isEmpty(phone)) {
                editText_phone_number.setText(phoneNumber);
            }
        }
    }

    /**
     * Read only in onCreateView, so it takes effect only if set before the view is created; true
     * opens the password form.
     */
    public void setPasswordMode(boolean passwordMode) {
        this.passwordMode = passwordMode;
    }

    public void setModeChangeCallback(SingleValueCallback<Boolean> callback) {
        modeChangeCallback = callback;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_sign_in, container, false);
        // Binding must come before setupTextWatchers, which reads the bound fields.
        unbinder = ButterKnife.bind(this, view);

        setupTextWatchers();

        // 初始化视图状态
        updateLoginMode(!passwordMode);
        // The watchers are already attached, so this prefill updates the clear icon and both
        // buttons. The mode call above inverts passwordMode because updateLoginMode takes true to
        // mean the code form.
        editText_phone_number.setText(phoneNumber);
        initViews();

        // 设置 OnFocusChangeListener 监听焦点变化
        editText_password.setOnFocusChangeListener((v, hasFocus) -> onPasswordFocusChanged(v, hasFocus));
        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The listeners are removed before unbind, which sets these fields to null.
        editText_phone_number.removeTextChangedListener(phoneTextWatcher);
        editText_password.removeTextChangedListener(passwordTextWatcher);
        if (unbinder != null) {
            unbinder.unbind();
        }

        // Drops any tick still queued on the main looper, so the countdown cannot reach the
        // unbound button.
        handler.removeCallbacks(countdownRunnable);  // 停止倒计时
    }

    // 初始化方法
    private void initViews() {
    }

    @OnClick({R.id.tv_phone_login, R.id.tv_forgot_password,
            R.id.rb_get_verify_code, R.id.rb_login,
            R.id.iv_clear_phone_number, R.id.iv_clear_password})
    public void onViewClicked(View view) {
        // Each case is keyed by the id of the view that was bound to this method.
        switch (view.getId()) {
            case R.id.tv_phone_login:
                editText_phone_number.setText("");  // 清空输入框
                editText_password.setText("");
                // The hint still shows the old mode here, so isPasswordMode is true when leaving
                // the password form. Passing it to updateLoginMode flips the form, and the
                // callback receives the same pre-flip value.
                boolean isPasswordMode = "请输入密码".contentEquals(editText_password.getHint());
                updateLoginMode(isPasswordMode);

                // Checked again after the flip. Entering the password form masks the field and
                // resets passwordVisible; entering the code form removes the mask.
                if ("请输入密码".contentEquals(editText_password.getHint())) {
                    editText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    editText_password.setTransformationMethod(new PasswordMask());
                    passwordVisible = false;
                } else {
                    editText_password.setTransformationMethod(null);
                    editText_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                }

                if (modeChangeCallback != null) {
                    modeChangeCallback.onSingleValueCallback(isPasswordMode);
                }
                break;

            case R.id.tv_forgot_password:
                // 处理忘记密码逻辑
                Intent fintent = new Intent(getActivity(), FindPasswordActivity.class);
                startActivity(fintent);
                break;

            case R.id.rb_get_verify_code:
                // phone is captured here and reused later by the SMS login.
                phone = editText_phone_number.getText().toString();

                boolean res = NetworkUtils.isNetworkAvailable(getActivity());
                if (res) {
                    LoadMgr.getInstance().load(this, 1);
                } else {
                    ToastUtils.showToast(getActivity(), "网络异常，请检查网络");
                }
                break;
            case R.id.rb_login:
                if (!agreementChecked) {//若没勾选隐私政策，就点登录，则提示勾选
                    ToastUtils.showToast(getActivity(), "请同意勾选隐私协议");
                    Handler_Ui.hideSoftKeyboard(editText_password);// 隐藏当前键盘
                    return;
                }

                // tv_phone_login reads "密码登录" only on the SMS-code form, so mode is true for a
                // code login.
                boolean mode = "密码登录"
                        .contentEquals(tv_phone_login.getText().toString());
                if (mode) {// 当前为短信登录模式
                    // The code is taken from the password field, while phone keeps the number from
                    // the last code request.
                    loginPassword = editText_password.getText().toString();
                    LoadMgr.getInstance().load(this, 2);//登录或注册
                    break;
                }
                phoneNumber = editText_phone_number.getText().toString();
                password = editText_password.getText().toString();
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtils.showToast(getActivity(), "请输入账号");
                    return;
                }
                if (TextUtils.isEmpty(password)) {
                    ToastUtils.showToast(getActivity(), "请输入密码");
                    return;
                }
                loginType = 0;// 邮箱登录为0，否则为1
                if (!phoneNumber.contains("@")) {
                    loginType = 1;
                }

                // The password login is not sent from here; whoever set loginCallback carries it
                // out.
                if (loginCallback!=null){
                    loginCallback.onDoubleValueCallback(phoneNumber,password);
                }

                break;

            case R.id.iv_clear_phone_number:
                editText_phone_number.setText("");  // 清空输入框
                break;

            case R.id.iv_clear_password:
                //切换密码显示状态
                if (editText_password.getText().length() > 0) {//若长度>0
                    passwordVisible = !passwordVisible;//表示显示/隐藏
                    iv_clear_password.setImageResource(passwordVisible ?
                            R.drawable.eye_open_black : R.drawable.eye_closed);

                    // The input type shows whether the field is masked. Text class plus password
                    // variation means masked, so it switches to the bare variation with no
                    // transformation; the else path restores the mask.
                    if (editText_password.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        editText_password.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editText_password.setTransformationMethod(null);
                        editText_password.setSelection(editText_password.getText().length());//光标重置到末尾
                    } else {
                        editText_password.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editText_password.setTransformationMethod(new PasswordMask());
                        editText_password.setSelection(editText_password.getText().length());//光标重置到末尾
                    }

                }
                break;
            default:
                break;
        }
    }
}
