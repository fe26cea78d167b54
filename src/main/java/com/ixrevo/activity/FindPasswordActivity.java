/*
 * Resets a forgotten password in three server steps driven by LoadMgr tags: 1 requests an SMS code
 * for the phone, 2 submits the phone and code, and 3, started from a successful step 2, submits
 * the new password. Text watchers keep the commit button enabled only while all four fields are
 * filled. They keep the code button enabled only for a valid phone while no countdown runs. After
 * step 1 succeeds, a runnable posted on a Handler counts down 30 seconds on the code button. Eye
 * icons beside the password fields switch between plain and masked text.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.material.textfield.TextInputEditText;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.PasswordMask;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.umeng.analytics.MobclickAgent;

public class FindPasswordActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener{

    /**
     * Values copied from the inputs just before each request and read later by loading.
     */
    String phone;
    String verifyCode;
    /**
     * Set in loadSuccess for tag 2 from the first password field, then sent in step 3.
     */
    String newPassword;
    /**
     * 30 means idle. The value drops by one each second while the code button counts down and
     * returns to 30 when the countdown ends, and afterTextChanged only enables the code button at
     * 30.
     */
    private int countdown = 30;
    /**
     * Whether the first password field shows plain text; drives its eye icon.
     */
    private boolean passwordOnceVisible = false;
    private boolean passwordTwiceVisible = false;

    /**
     * Views bound by ButterKnife in onCreate; each clear or eye icon sits beside its field.
     */
    @BindView(R.id.editText_phone_number)
    TextInputEditText editText_phone_number;
    @BindView(R.id.editText_verify_code)
    TextInputEditText editText_verify_code;
    @BindView(R.id.editText_new_password_once)
    TextInputEditText editText_new_password_once;
    @BindView(R.id.editText_new_password_twice)
    TextInputEditText editText_new_password_twice;

    @BindView(R.id.iv_clear_phone_number)
    AppCompatImageView iv_clear_phone_number;
    @BindView(R.id.rb_get_verify_code)
    AppCompatRadioButton rb_get_verify_code;
    @BindView(R.id.iv_clear_verify_code)
    AppCompatImageView iv_clear_verify_code;
    @BindView(R.id.iv_clear_new_password_once)
    AppCompatImageView iv_clear_new_password_once;
    @BindView(R.id.iv_clear_new_password_twice)
    AppCompatImageView iv_clear_new_password_twice;
    @BindView(R.id.rb_commit)
    AppCompatRadioButton rb_commit;

    /**
     * Activity生命周期
     */

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_find_password);
        // Binds the @BindView fields and the @OnClick handler; the watchers added next need those
        // fields set.
        ButterKnife.bind(this);

        addTextWatchers();
        setupPasswordFields();
    }

    /**
     * Edittext
     */
    private void addTextWatchers(){
        // Each of the four watchers repeats the same all-fields-filled check, so the commit button
        // follows whichever field changes last.
        editText_phone_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The clear icon shows only while the phone field has text.
                iv_clear_phone_number.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);

                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_verify_code.getText())
                        || TextUtils.isEmpty(editText_new_password_once.getText()) || TextUtils.isEmpty(editText_new_password_twice.getText())){
                    rb_commit.setEnabled(false);
                    rb_commit.setChecked(false);
                }else {
                    rb_commit.setEnabled(true);
                    rb_commit.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                //第一个校验通过电话号码校验开启获取短信按钮
                if (ShiqiUtils.isValidPhone(editable.toString()) && countdown == 30){
                    rb_get_verify_code.setEnabled(true);
                    rb_get_verify_code.setChecked(true);
                }else{
                    rb_get_verify_code.setEnabled(false);
                    rb_get_verify_code.setChecked(false);
                }
            }
        });

        editText_verify_code.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

                // The clear icon for the code field follows the same has-text rule as the phone
                // field.
                iv_clear_verify_code.setVisibility(charSequence.length() > 0 ? View.VISIBLE : View.GONE);

                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_verify_code.getText())
                        || TextUtils.isEmpty(editText_new_password_once.getText()) || TextUtils.isEmpty(editText_new_password_twice.getText())){
                    rb_commit.setEnabled(false);
                    rb_commit.setChecked(false);
                }else {
                    rb_commit.setEnabled(true);
                    rb_commit.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        editText_new_password_once.addTextChangedListener(new TextWatcher() {

            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // The icon changes only while the hint is this text: gray open eye for an empty
                // field, black open eye when shown plainly, closed eye when masked.
                if ("请输入密码(6-20位英文和数字)".contentEquals(editText_new_password_once.getHint())) {
                    iv_clear_new_password_once.setImageResource(charSequence.length() > 0 ? passwordOnceVisible ? R.drawable.eye_open_black : R.drawable.eye_closed : R.drawable.eye_open_gray);
                }

                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_verify_code.getText())
                        || TextUtils.isEmpty(editText_new_password_once.getText()) || TextUtils.isEmpty(editText_new_password_twice.getText())){
                    rb_commit.setEnabled(false);
                    rb_commit.setChecked(false);
                }else {
                    rb_commit.setEnabled(true);
                    rb_commit.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        editText_new_password_twice.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                Log.i("asdfasdfadf","onTextChanged2");
                // Same icon rule as the first field, keyed on the repeat-password hint.
                if ("重复密码".contentEquals(editText_new_password_twice.getHint())) {
                    iv_clear_new_password_twice.setImageResource(charSequence.length() > 0 ? passwordTwiceVisible ? R.drawable.eye_open_black : R.drawable.eye_closed : R.drawable.eye_open_gray);
                }

                if (TextUtils.isEmpty(editText_phone_number.getText()) || TextUtils.isEmpty(editText_verify_code.getText())
                        || TextUtils.isEmpty(editText_new_password_once.getText()) || TextUtils.isEmpty(editText_new_password_twice.getText())){
                    rb_commit.setEnabled(false);
                    rb_commit.setChecked(false);
                }else {
                    rb_commit.setEnabled(true);
                    rb_commit.setChecked(true);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
            }
        });
    }

    /**
     * Single ButterKnife click handler. Setting a field to empty fires its watcher, so the clear
     * icons also disable commit.
     */
    @OnClick({R.id.iv_back, R.id.iv_clear_phone_number, R.id.iv_clear_verify_code, R.id.iv_clear_new_password_once, R.id.iv_clear_new_password_twice, R.id.rb_get_verify_code, R.id.rb_commit})
    public void onViewClicked(View view) {

        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;

            case R.id.iv_clear_phone_number:
                editText_phone_number.setText("");
                break;

            case R.id.rb_get_verify_code:
                /**
                 * 获取验证码按钮。
                 */
                editText_verify_code.setFocusable(true);
                // Both network helpers must report a connection before a code is requested;
                // otherwise a toast shows and nothing is sent.
                if (NetWorkUtils.isNetWork(FindPasswordActivity.this) && NetworkUtils.isNetworkAvailable(FindPasswordActivity.this)) {
                    requestVerifyCode();
                } else {
                    ToastUtils.showToast(FindPasswordActivity.this, "网络异常！");
                    break;

                }
                break;
            case R.id.iv_clear_verify_code:
                editText_verify_code.setText("");
                break;
            case R.id.iv_clear_new_password_once:

                // Does nothing on an empty field. Otherwise it flips the flag and swaps between
                // the visible-password type with no transformation and the password type with a
                // PasswordMask.
                if (editText_new_password_once.getText().length() > 0) {
                    passwordOnceVisible = !passwordOnceVisible;
                    iv_clear_new_password_once.setImageResource(passwordOnceVisible ? R.drawable.eye_open_black : R.drawable.eye_closed);
                    // The branch follows the current input type, not the flag; any type other than
                    // exactly text plus password, including the visible variant, switches back to
                    // masked.
                    if (editText_new_password_once.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        editText_new_password_once.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        editText_new_password_once.setTransformationMethod(null);
                        // Keeps the cursor after the last character once the input type is
                        // swapped.
                        editText_new_password_once.setSelection(editText_new_password_once.getText().length());
                    } else {
                        editText_new_password_once.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editText_new_password_once.setTransformationMethod(new PasswordMask());
                        editText_new_password_once.setSelection(editText_new_password_once.getText().length());
                    }
                }
                break;
            case R.id.iv_clear_new_password_twice:

                // Same toggle as above for the repeat-password field.
                if (editText_new_password_twice.getText().length() > 0) {
                    passwordTwiceVisible = !passwordTwiceVisible;
                    iv_clear_new_password_twice.setImageResource(passwordTwiceVisible ? R.drawable.eye_open_black : R.drawable.eye_closed);
                    if (editText_new_password_twice.getInputType() == (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                        editText_new_password_twice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        editText_new_password_twice.setTransformationMethod(null);
                        editText_new_password_twice.setSelection(editText_new_password_twice.getText().length());
                    } else {
                        editText_new_password_twice.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        editText_new_password_twice.setTransformationMethod(new PasswordMask());
                        editText_new_password_twice.setSelection(editText_new_password_twice.getText().length());
                    }
                }
                break;
            case R.id.rb_commit:
                // Same network gate as the code request; submitNewPassword then validates before
                // step 2 starts.
                if (NetWorkUtils.isNetWork(FindPasswordActivity.this) && NetworkUtils.isNetworkAvailable(FindPasswordActivity.this)) {
                    submitNewPassword();
                } else {
                    ToastUtils.showToast(FindPasswordActivity.this, "网络异常！");
                    break;
                }
                break;
        }
    }

    private void submitNewPassword(){
        String v = editText_new_password_once.getText().toString();
        // Checks run as mismatch, then empty, then format, so two empty fields report an empty
        // password and only a matching non-empty value reaches isValidPassword.
        if (!v.equals(editText_new_password_twice.getText().toString())){
            ToastUtils.showToast(FindPasswordActivity.this,"两次输入的密码必须相同");
            return;
        }
        if ("".equals(v)) {
            ToastUtils.showToast(FindPasswordActivity.this, "密码不能为空");
            return;
        }
        //验证密码
        if (!ShiqiUtils.isValidPassword(v)) {
            ToastUtils.showToast(this, getResources().getString(R.string.pwd_check_prompt));
            return;
        }
        // The phone and code are captured now; the new password itself is read only after step 2
        // succeeds.
        phone = editText_phone_number.getText().toString();
        verifyCode = editText_verify_code.getText().toString();
        // Starts step 2 with tag 2 through the four-argument load overload.
        LoadMgr.getInstance().load(this,FindPasswordActivity.this,true,2);
    }

    private void requestVerifyCode(){
        phone = editText_phone_number.getText().toString();
        // Tag 1 asks the server for a code for this phone.
        LoadMgr.getInstance().load(this,1);
    }

    private void setupPasswordFields(){
        // Both password fields start masked by PasswordMask.
        editText_new_password_once.setTransformationMethod(new PasswordMask());
        editText_new_password_twice.setTransformationMethod(new PasswordMask());

        editText_new_password_once.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                // The eye icon is visible only while this field has focus and still has its
                // default hint.
                if ("请输入密码(6-20位英文和数字)".contentEquals(editText_new_password_once.getHint())) {
                    iv_clear_new_password_once.setVisibility(hasfocus ? View.VISIBLE : View.GONE);
                } else {
                    iv_clear_new_password_once.setVisibility(View.GONE);
                }
            }
        });

        editText_new_password_twice.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasfocus) {
                Log.i("asdfasdfadf","onFocusChange2");
                if ("重复密码".contentEquals(editText_new_password_twice.getHint())) {
                    iv_clear_new_password_twice.setVisibility(hasfocus ? View.VISIBLE : View.GONE);
                } else {
                    iv_clear_new_password_twice.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * Bound to the looper of the thread that creates the activity; the countdown reposts itself
     * through it.
     */
    Handler handler = new Handler();
    /**
     * Example: run 1 shows "30秒后重新获取" and leaves 29, and run 30 shows 1 and leaves 0. Run 31 comes
     * one second later; it restores the label, enables the button again and resets to 30 without
     * reposting, so the label counts from 30 to 1 over 30 seconds.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                rb_get_verify_code.setText(countdown-- + "秒后重新获取");
            } else if (countdown == 0) {
                rb_get_verify_code.setText("重新获取验证码");
                rb_get_verify_code.setEnabled(true);
                rb_get_verify_code.setChecked(true);
                countdown = 30;
                // Drops any pending copy of this runnable before returning.
                handler.removeCallbacks(this);
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a running countdown so it cannot update the button after the screen is gone.
        handler.removeCallbacks(countdownTask);
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean ret = new LoadBean();
        ret.tag = tag;
        // Each tag maps to one server step; an unknown tag returns a bean with only its tag set.
        if(tag == 1){
            RequestStatus status = new AppRepository(this).requestVerifyCode(phone,"retrieve_pwd");
            ret.isSucc = status.isSuccess;
            ret.t = status;
        }else if(tag == 2){
            RequestStatus status = new AppRepository(this).resetPasswordStep2(phone,verifyCode);
            ret.isSucc = status.isSuccess;
            ret.t = status;
        }else if(tag == 3){
            RequestStatus status = new AppRepository(this).resetPasswordStep3(newPassword);
            ret.isSucc = status.isSuccess;
            ret.t = status;
        }
        return ret;
    }

    @Override
    public void loadSuccess(LoadBean ret) {
        // Step 1 succeeded: focuses the code field, disables the code button and starts the
        // countdown.
        if(ret.tag == 1){
            editText_verify_code.setFocusable(true);
            editText_verify_code.setFocusableInTouchMode(true);
            editText_verify_code.requestFocus();
            rb_get_verify_code.setEnabled(false);
            rb_get_verify_code.setChecked(false);
            // Removing first means a repeated step 1 success never runs two chains at once, which
            // would take two seconds off per second.
            handler.removeCallbacks(countdownTask);
            handler.post(countdownTask);
        }else if(ret.tag == 2){
            // Step 2 passed, so the new password is read from the first field and step 3 starts
            // with tag 3.
            newPassword = editText_new_password_once.getText().toString();
            LoadMgr.getInstance().load(this,3);
        }else if(ret.tag == 3){
            ToastUtils.showToast(this,"找回密码成功！");
            finish();
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Example: a tag 3 failure with an empty err_msg shows the generic message, and a
        // non-empty err_msg replaces it. A tag 1 or 2 failure without err_msg shows no toast.
        String msg = "";
        if(bean.tag == 3){
            msg = "修改失败，请检查输入信息";
        }
        if(bean.t != null) {
            if(bean.t instanceof RequestStatus){
                if(!StringUtils.isEmpty(((RequestStatus)bean.t).err_msg)){
                    msg = ((RequestStatus)bean.t).err_msg;
                }
            }
        }
        if(!StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports resume and pause to the Umeng analytics agent.
        MobclickAgent.onResume(this);
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }
}
