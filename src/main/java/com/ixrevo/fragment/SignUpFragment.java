/*
 * Runs a phone-number sign-up screen: it binds the form views, keeps the sign-up and get-code
 * buttons enabled or disabled as the user types, and sends two kinds of background request through
 * LoadMgr. Request tag 1 asks for an SMS verification code and tag 2 registers the account. Click
 * handlers copy the field text into plain String fields before calling LoadMgr, and loading()
 * reads those fields to build each repository call. loadSuccess and loadFail then act on the
 * result, branching on the same tag. A successful code request starts a once-per-second countdown
 * on a Handler that keeps the get-code button disabled until it runs out.
 */
package com.ixrevo.fragment;

import android.annotation.SuppressLint;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import app.config.Config;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.google.android.material.textfield.TextInputEditText;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.PasswordMask;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.HighLightTextView;

/**
 * Acts as its own LoadMgr.LoadListener, so every request it starts reports back to loading,
 * loadSuccess and loadFail on this instance.
 */
public class SignUpFragment extends Fragment implements LoadMgr.LoadListener {

    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy.
     */
    private Unbinder unbinder;

    @BindView(R.id.check_license)
    CheckBox check_license;
    @BindView(R.id.editText_new_password_once)
    TextInputEditText editText_new_password_once;
    @BindView(R.id.editText_new_password_twice)
    TextInputEditText editText_new_password_twice;
    @BindView(R.id.editText_pen_name)
    TextInputEditText editText_pen_name;
    @BindView(R.id.editText_phone_number)
    TextInputEditText editText_phone_number;
    @BindView(R.id.editText_verify_code)
    TextInputEditText editText_verify_code;
    @BindView(R.id.iv_clear_new_password_once)
    AppCompatImageView iv_clear_new_password_once;
    @BindView(R.id.iv_clear_new_password_twice)
    AppCompatImageView iv_clear_new_password_twice;
    @BindView(R.id.iv_clear_pen_name)
    AppCompatImageView iv_clear_pen_name;
    @BindView(R.id.iv_clear_phone_number)
    AppCompatImageView iv_clear_phone_number;
    @BindView(R.id.iv_clear_verify_code)
    AppCompatImageView iv_clear_verify_code;
    @BindView(R.id.rb_get_verify_code)
    AppCompatRadioButton rb_get_verify_code;
    @BindView(R.id.rb_sign_up)
    AppCompatRadioButton rb_sign_up;
    @BindView(R.id.tv_licens_second)
    TextView tv_licens_second;
    @BindView(R.id.tv_license)
    HighLightTextView tv_license;

    /**
     * Snapshots of the form text, taken when a button is clicked; loading() sends these rather
     * than reading the views, so they must be assigned before LoadMgr is called.
     */
    String phone;
    String verifyCode;
    String password;
    String passwordRepeat;
    String penName;
    /**
     * Seconds left before the code can be requested again. The value 30 also means no countdown is
     * running, which the phone watcher checks before it enables the get-code button.
     */
    private int countdown = 30;
    /**
     * Kept in fields so that onDestroy can remove the same watcher instances it added.
     */
    private TextWatcher phoneWatcher;
    private TextWatcher verifyCodeWatcher;
    private TextWatcher passwordWatcher;
    private TextWatcher passwordRepeatWatcher;
    private TextWatcher penNameWatcher;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable
    ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_sign_up, container, false);
        unbinder = ButterKnife.bind(this, rootView);

        // Shows the agreement sentence with the license link text picked out in the given colour;
        // the privacy link text goes in a separate view with its own click target.
        tv_license.highlight("注册代表您已同意并接受" + LicenseDialogFragment.licenseLinkText, LicenseDialogFragment.licenseLinkText, "#FE5F52");
        tv_licens_second.setText(LicenseDialogFragment.privacyLinkText);

        setupTextWatchers();
        setupLicenseCheck();
        setupPasswordViews();

        return rootView;
    }

    /**
     * Handles every tappable view in the layout by switching on the view id; each case falls out
     * to the end of the method except the early returns in sign-up validation.
     */
    @OnClick({R.id.rb_get_verify_code, R.id.rb_sign_up, R.id.iv_clear_verify_code, R.id.iv_clear_phone_number, R.id.iv_clear_pen_name, R.id.iv_clear_new_password_once, R.id.iv_clear_new_password_twice, R.id.tv_licens_second, R.id.tv_license, R.id.tv_help})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_clear_phone_number:

                editText_phone_number.setText("");
                break;
            case R.id.iv_clear_verify_code:

                editText_verify_code.setText("");
                break;
            case R.id.iv_clear_new_password_once:
                // The eye icon on the password field toggles visibility only when there is text.
                // The flag, the icon and the input type flip together, and the cursor is moved
                // back to the end because changing the input type would otherwise reset the
                // selection.
                if (editText_new_password_once.getText().length() > 0) {
                    passwordVisible = !passwordVisible;
                    iv_clear_new_password_once.setImageResource(passwordVisible ? R.drawable.eye_open_black : R.drawable.eye_closed);

                    // Toggle between a masked password field and visible text
                    if (editText_new_password_once.getInputType() == 0x00000081) {
                        editText_new_password_once.setInputType(0x00000080);
                        editText_new_password_once.setTransformationMethod(null);
                        editText_new_password_once.setSelection(editText_new_password_once.getText().length());
                    } else {
                        editText_new_password_once.setInputType(0x00000081);
                        editText_new_password_once.setTransformationMethod(new PasswordMask());
                        editText_new_password_once.setSelection(editText_new_password_once.getText().length());
                    }
                }

                break;
            case R.id.iv_clear_new_password_twice:
                // Same visibility toggle as the first password field, driven by its own flag so
                // the two fields switch independently.
                if (editText_new_password_twice.getText().length() > 0) {
                    passwordRepeatVisible = !passwordRepeatVisible;
                    iv_clear_new_password_twice.setImageResource(passwordRepeatVisible ? R.drawable.eye_open_black : R.drawable.eye_closed);

                    if (editText_new_password_twice.getInputType() == 0x00000081) {
                        editText_new_password_twice.setInputType(0x00000080);
                        editText_new_password_twice.setTransformationMethod(null);
                        editText_new_password_twice.setSelection(editText_new_password_twice.getText().length());
                    } else {
                        editText_new_password_twice.setInputType(0x00000081);
                        editText_new_password_twice.setTransformationMethod(new PasswordMask());
                        editText_new_password_twice.setSelection(editText_new_password_twice.getText().length());
                    }
                }
                break;
            case R.id.iv_clear_pen_name:

                editText_pen_name.setText("");
                break;
            case R.id.rb_get_verify_code:
                // The phone number is captured here because loading(1) sends the field, not the
                // live view text.
                phone = editText_phone_number.getText().toString();
                if (!NetworkUtils.isNetworkAvailable(getActivity())) {
                    ToastUtils.showToast(getActivity(), "网络异常，请检查网络");
                } else {
                    // Disabling the button before the request stops a second tap from starting
                    // another code request. A success leaves it disabled for the countdown, and
                    // loadFail turns it back on.
                    rb_get_verify_code.setEnabled(false);
                    rb_get_verify_code.setChecked(false);
                    LoadMgr.getInstance().load(this, 1);
                }
                break;
            case R.id.rb_sign_up:
                // Reads all five fields at once so that loading(2) sends one consistent set of
                // values.
                phone = editText_phone_number.getText().toString();
                verifyCode = editText_verify_code.getText().toString();
                password = editText_new_password_once.getText().toString();
                passwordRepeat = editText_new_password_twice.getText().toString();
                penName = editText_pen_name.getText().toString();

                // Checks run in a fixed order and stop at the first failure. For example, an empty
                // password with "abc" repeated reports the mismatch, while two empty passwords
                // pass the equality check and stop at the empty-password message.
                if (!password.equals(passwordRepeat)) {
                    ToastUtils.showToast(getActivity(), "两次输入的密码必须相同");
                    return;
                }

                if ("".equals(password)) {
                    ToastUtils.showToast(getActivity(), "密码不能为空");
                    return;
                }

                // Format rules come from ShiqiUtils.isValidPassword, and its result decides
                // whether the registration request can be sent.
                if (!ShiqiUtils.isValidPassword(password)) {
                    ToastUtils.showToast(getActivity(), getResources().getString(R.string.pwd_check_prompt));
                    return;
                }

                // The request goes out only after the checkbox is ticked; the load call here also
                // passes the activity and true, unlike the verify-code request.
                if (licenseAgreed) {
                    LoadMgr.getInstance().load(this, getActivity(), true, 2);
                } else {
                    ToastUtils.showToast(getActivity(), "请勾选同意并接受《用户服务与隐私协议》和《隐私政策》");
                }
                break;

            // Each link opens WebAppActivity and passes the page to show in the "url" extra.
            case R.id.tv_license:
                Intent licenseIntent = new Intent(getActivity(), WebAppActivity.class);
                licenseIntent.putExtra("url",
                        LicenseDialogFragment.userAgreementUrl);
                ShiqiUtils.startActivity(getActivity(), licenseIntent, false);
                break;

            case R.id.tv_licens_second:

                Intent privacyIntent = new Intent(getActivity(), WebAppActivity.class);
                privacyIntent.putExtra("url",
                        LicenseDialogFragment.privacyPolicyUrl);
                ShiqiUtils.startActivity(getActivity(), privacyIntent, false);
                break;

            case R.id.tv_help:
                Intent intent = new Intent(getActivity(), WebAppActivity.class);
                // The help page address is built from the configured mobile base URL plus a fixed
                // path.
                intent.putExtra("url", Config.simpleMobileUrl + "/register/rule");
                ShiqiUtils.startActivity(getActivity(), intent, false);
                break;

        }
    }

    /**
     * Removes the five text watchers, unbinds the views and cancels any pending countdown tick so
     * the runnable stops reposting itself.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        editText_phone_number.removeTextChangedListener(phoneWatcher);
        editText_verify_code.removeTextChangedListener(verifyCodeWatcher);
        editText_new_password_once.removeTextChangedListener(passwordWatcher);
        editText_new_password_twice.removeTextChangedListener(passwordRepeatWatcher);
        editText_pen_name.removeTextChangedListener(penNameWatcher);

        if (unbinder != null) {
            unbinder.unbind();
        }
        handler.removeCallbacks(countdownRunnable);
    }

    /**
     * Mirrors the licence checkbox. The sign-up click reads this flag rather than asking the
     * checkbox directly.
     */
    private boolean licenseAgreed = false;

    /**
     * Copies each checked-state change into licenseAgreed; it starts false, matching the unticked
     * box.
     */
    private void setupLicenseCheck() {
        check_license.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                licenseAgreed = isChecked;
            }
        });
    }

    /**
     * Track whether each password field is currently shown in plain text; they choose between the
     * open and closed eye icons.
     */
    private boolean passwordVisible = false;
    private boolean passwordRepeatVisible = false;

    /**
     * Each watcher recomputes the sign-up button from the phone, code and both password fields on
     * every edit. Pen name is not part of that test, so the button can be enabled while the pen
     * name is empty.
     */
    private void setupTextWatchers() {
        phoneWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The clear icon appears only while the field holds text.
                iv_clear_phone_number.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
                if (!TextUtils.isEmpty(editText_phone_number.getText()) && !TextUtils.isEmpty(editText_verify_code.getText()) && !TextUtils
                        .isEmpty
                                (editText_new_password_once.getText()) && !TextUtils.isEmpty(editText_new_password_twice.getText())) {
                    rb_sign_up.setEnabled(true);
                    rb_sign_up.setChecked(true);

                } else {
                    rb_sign_up.setEnabled(false);
                    rb_sign_up.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

                // The get-code button is enabled only for a valid mobile number while no countdown
                // is running. Editing the number during a countdown keeps the button disabled.
                if (ShiqiUtils.isMobileNumber(s.toString()) && countdown == 30) {
                    rb_get_verify_code.setEnabled(true);
                    rb_get_verify_code.setChecked(true);
                } else {
                    rb_get_verify_code.setEnabled(false);
                    rb_get_verify_code.setChecked(false);
                }

            }
        };
        editText_phone_number.addTextChangedListener(phoneWatcher);

        verifyCodeWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                iv_clear_verify_code.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(editText_phone_number.getText()) && !TextUtils.isEmpty(editText_verify_code.getText()) && !TextUtils
                        .isEmpty
                                (editText_new_password_once.getText()) && !TextUtils.isEmpty(editText_new_password_twice.getText())) {
                    rb_sign_up.setEnabled(true);
                    rb_sign_up.setChecked(true);

                } else {
                    rb_sign_up.setEnabled(false);
                    rb_sign_up.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText_verify_code.addTextChangedListener(verifyCodeWatcher);

        passwordWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // The eye icon is updated only while the field shows this hint. It is gray when
                // the field is empty, and otherwise open or closed according to passwordVisible;
                // for example, three characters typed with passwordVisible false gives the closed
                // eye.
                if ("请输入密码(6-20位英文和数字)".contentEquals(editText_new_password_once.getHint())) {

                    iv_clear_new_password_once.setImageResource(s.length() > 0 ? passwordVisible ?
                            R.drawable.eye_open_black : R.drawable.eye_closed : R.drawable.eye_open_gray);
                }

                if (!TextUtils.isEmpty(editText_phone_number.getText()) && !TextUtils.isEmpty(editText_verify_code.getText()) && !TextUtils
                        .isEmpty
                                (editText_new_password_once.getText()) && !TextUtils.isEmpty(editText_new_password_twice.getText())) {
                    rb_sign_up.setEnabled(true);
                    rb_sign_up.setChecked(true);

                } else {
                    rb_sign_up.setEnabled(false);
                    rb_sign_up.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText_new_password_once.addTextChangedListener(passwordWatcher);

        passwordRepeatWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                Log.i("asdfasdfadf", "onTextChanged2");
                // Same icon rule as the first password field, checked against this field's own
                // hint and its own visibility flag.
                if ("重复密码".contentEquals(editText_new_password_twice.getHint())) {

                    iv_clear_new_password_twice.setImageResource(s.length() > 0 ? passwordRepeatVisible ?
                            R.drawable.eye_open_black : R.drawable.eye_closed :
                            R.drawable.eye_open_gray);
                }

                if (!TextUtils.isEmpty(editText_phone_number.getText()) && !TextUtils.isEmpty(editText_verify_code.getText()) && !TextUtils
                        .isEmpty
                                (editText_new_password_once.getText()) && !TextUtils.isEmpty(editText_new_password_twice.getText())) {
                    rb_sign_up.setEnabled(true);
                    rb_sign_up.setChecked(true);

                } else {
                    rb_sign_up.setEnabled(false);
                    rb_sign_up.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText_new_password_twice.addTextChangedListener(passwordRepeatWatcher);

        penNameWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Pen-name edits rerun the same four-field check, so this watcher changes only the
                // clear icon and never the outcome of that check.
                iv_clear_pen_name.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);

                if (!TextUtils.isEmpty(editText_phone_number.getText()) && !TextUtils.isEmpty(editText_verify_code.getText()) && !TextUtils
                        .isEmpty
                                (editText_new_password_once.getText()) && !TextUtils.isEmpty(editText_new_password_twice.getText())) {
                    rb_sign_up.setEnabled(true);
                    rb_sign_up.setChecked(true);

                } else {
                    rb_sign_up.setEnabled(false);
                    rb_sign_up.setChecked(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
        editText_pen_name.addTextChangedListener(penNameWatcher);
    }

    /**
     * Both password fields start masked with PasswordMask, and their eye icons appear and
     * disappear with focus.
     */
    private void setupPasswordViews(){
        editText_new_password_once.setTransformationMethod(new PasswordMask());
        editText_new_password_twice.setTransformationMethod(new PasswordMask());
        editText_new_password_once.setOnFocusChangeListener((view, hasFocus) -> updatePasswordClearVisibility(view, hasFocus));
        editText_new_password_twice.setOnFocusChangeListener((view, hasFocus) -> updatePasswordRepeatClearVisibility(view, hasFocus));
    }

    /**
     * Shows the eye icon only while the field has focus and its hint matches the expected text; in
     * every other case it is hidden.
     */
    private void updatePasswordClearVisibility(View view, boolean hasFocus) {
        if ("请输入密码(6-20位英文和数字)".contentEquals(editText_new_password_once.getHint())) {

            iv_clear_new_password_once.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        } else {
            iv_clear_new_password_once.setVisibility(View.GONE);
        }
    }

    private void updatePasswordRepeatClearVisibility(View view, boolean hasFocus) {
        Log.i("asdfasdfadf", "onFocusChange2");

        if ("重复密码".contentEquals(editText_new_password_twice.getHint())) {

            iv_clear_new_password_twice.setVisibility(hasFocus ? View.VISIBLE : View.GONE);
        } else {
            iv_clear_new_password_twice.setVisibility(View.GONE);
        }
    }

    /**
     * Result of a finished request, dispatched on the tag that loading() stored in the bean.
     */
    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Returns without doing anything when the fragment is no longer attached or its activity
        // is gone, because the steps below need the activity for the repository and toasts.
        if (!isAdded() || getActivity() == null || getActivity().isDestroyed()) {
            return;
        }

        if (loadBean.tag == 2) {
            if (loadBean.t instanceof RequestStatus) {
                RequestStatus requestStatus = (RequestStatus) loadBean.t;
                // A successful registration goes straight into the app's logged-in state by
                // passing the returned status to onLoginSuccess.
                new AppRepository(getActivity()).onLoginSuccess(requestStatus);
            }

            ToastUtils.showToast(getActivity(), "注册成功");

        } else if (loadBean.tag == 1) {
            // The view can already be unbound when a late result arrives, so this returns before
            // touching it.
            if (rb_get_verify_code == null) {
                return;
            }

            // Keeps the button disabled and starts the countdown at once; each tick then
            // reschedules itself.
            rb_get_verify_code.setEnabled(false);
            rb_get_verify_code.setChecked(false);
            //  验证码得到请求结果后
            handler.post(countdownRunnable);
        }
    }

    /**
     * Builds one message and shows it at most once. A non-empty err_msg from the server always
     * wins. Otherwise the message is the registration-failed text for tag 2 and the code-failed
     * text for tag 1.
     */
    @Override
    public void loadFail(LoadBean loadBean) {

        String s = "";
        if (loadBean.tag == 2) {
            s = "注册失败";
        }
        if (loadBean.t instanceof RequestStatus) {
            RequestStatus body = (RequestStatus) loadBean.t;
            if (!StringUtils.isEmpty(body.err_msg)) {
                s = body.err_msg;
            }
        }
        // A failed code request turns the button back on so the user can retry right away, without
        // waiting for a countdown.
        if (loadBean.tag == 1) {
            if (rb_get_verify_code != null) {
                rb_get_verify_code.setEnabled(true);
                rb_get_verify_code.setChecked(true);
            }
            RequestStatus body = (RequestStatus) loadBean.t;
            if (!StringUtils.isEmpty(body.err_msg)) {
                s = body.err_msg;
            } else {
                s = "获取验证码失败";
            }
        }
        // An empty message means there is nothing to show, which is the case for tags other than 1
        // and 2 without a server message.
        if (!StringUtils.isEmpty(s)) {
            ToastUtils.showToast(getActivity(), s);
        }
    }

    /**
     * Nothing is needed before a request starts; the get-code button is already disabled in the
     * click handler.
     */
    @Override
    public void loadPre(int tag) {

    }

    /**
     * Runs the repository call for the tag, using the String fields set by the click handler. The
     * bean records the tag, the success flag and the raw status for loadSuccess and loadFail; any
     * other tag gives back a bean with only its tag set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;

        if (tag == 1) {

            // The second argument names the purpose of the code request, here registration.
            RequestStatus body =  new AppRepository(getActivity()).requestVerifyCode(phone, "register");
            loadBean.isSucc = body.isSuccess;
            loadBean.t = body;
            // 调用获取验证码的 Repository 方法

        } else if (tag == 2) {
            // Registration goes through registerUser with its first argument true, carrying
            // password and pen name.
            RequestStatus body = new AppRepository(getActivity()).registerUser(true, phone, password, verifyCode, penName);
            loadBean.isSucc = body.isSuccess;
            loadBean.t = body;
            // 调用注册的 Repository 方法
        }

        return loadBean;
    }

    /**
     * Created with no looper argument, so it posts to the looper of the thread that builds the
     * fragment; the countdown's view updates run there.
     */
    Handler handler = new Handler();
    /**
     * Each tick shows the current count and then decrements it. Starting from 30 it shows 30, 29
     * and so on down to 1 at one-second steps. The next tick finds 0, restores the button, resets
     * the count to 30 and stops rescheduling, so a full cycle takes about 31 seconds.
     */
    Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (countdown > 0) {
                rb_get_verify_code.setText(countdown-- + "秒后重新获取");
            } else if (countdown == 0) {
                rb_get_verify_code.setText("重新获取验证码");
                rb_get_verify_code.setEnabled(true);
                rb_get_verify_code.setChecked(true);
                // Resetting to 30 matters beyond the next countdown, because the phone watcher
                // treats 30 as meaning no countdown is running.
                countdown = 30;
                handler.removeCallbacks(this);
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };
}
