/*
 * Binds, rebinds or confirms a phone number, with the behaviour chosen by the int extra flag
 * (values 1 to 4, default 2). clickBtn validates the fields and starts LoadMgr loads whose tag
 * selects the server call in loading. loadSuccess chains the follow-up loads: tag 5 checks the
 * number and moves mode 1 to its second step, and tags 4 and 6 read a user_id from the JSON result
 * that tag 2 then binds. The input fields, userId, checkResult and firstStep carry state between
 * these steps, so each callback depends on values set by the previous click or load.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.UserModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

import org.json.JSONObject;

/**
 * 绑定手机号
 */
public class BindPhoneActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener {
    @BindView(R.id.all_first_prompt)
    AutoLinearLayout all_first_prompt;

    /**
     * Passes an empty mobile so the number field starts blank; the caller gets the result in
     * onActivityResult under requestCode.
     */
    public static void start(Activity activity,int mode,int requestCode) {
        startWithMobile(activity,mode, "", requestCode);
    }

    public static void startWithMobile(Activity activity,int mode,String mobile,int requestCode) {
        Intent intent = new Intent(activity, BindPhoneActivity.class);
        intent.putExtra("flag", mode);
        intent.putExtra("mobile", mobile);
        if (activity != null)
            activity.startActivityForResult(intent, requestCode);
    }
    @BindView(R.id.findPassword_phoneNumber)
    EditText findPassword_phoneNumber;
    @BindView(R.id.getLink)
    TextView getLink;
    @BindView(R.id.findPassword_link)
    EditText findPassword_link;
    @BindView(R.id.findPassword_password)
    EditText findPassword_password;
    @BindView(R.id.et_old_pwd)
    EditText et_old_pwd;
    @BindView(R.id.check_password)
    EditText check_password;
    @BindView(R.id.tvc_ok)
    TextViewClick tvc_ok;

    /**
     * Copied from the inputs on each tvc_ok click (phoneNumber also on getLink) and read later by
     * loading, so a load always uses the values from the latest click.
     */
    String phoneNumber, verifyCode, password, oldPassword;
    /**
     * 1 shows skip and a two-step flow, 2 is a plain bind, 3 adds the old-password field and uses
     * tag 1, and 4 locks the number, hides the code views and only uses tag 4.
     */
    int mode;

    int countdown = 30;
    /**
     * Used only in mode 1: true while just the number is shown, cleared when tag 5 succeeds, and
     * set again by clickLeft.
     */
    boolean firstStep = true;//第一步
    /**
     * Stays -1 until tag 5 returns the verifyAccount result. 0 sends mode 1 down the registration
     * path (confirm password, then tag 6), and 1 hides the confirm field.
     */
    int checkResult = -1;
    /**
     * Taken from the user_id in the tag 4 or tag 6 response and sent by the tag 2 bind call.
     */
    String userId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_bind_photo);
        ButterKnife.bind(this);
        // A missing extra gives mode 2.
        mode = getIntent().getIntExtra("flag", 2);
        String mobile = getIntent().getStringExtra("mobile");
        if (!StringUtils.isEmpty(mobile))
            findPassword_phoneNumber.setText(mobile);
        if (mode == 1) {
            setRightText("跳过");
            tvc_ok.setText("确认绑定");
            all_first_prompt.setVisibility(View.VISIBLE);
        } else if (mode == 3) {
            setCenterText("修改手机号");
            tvc_ok.setText("确定");
            et_old_pwd.setHint("请输入原手机密码");
            findPassword_password.setHint("请输入新手机密码（6-20位英文和数字）");
            et_old_pwd.setVisibility(View.VISIBLE);
        } else if (mode == 2) {
            tvc_ok.setText("确认绑定");
            setCenterText("绑定手机号");
        }else if (mode == 4) {
            findPassword_phoneNumber.setEnabled(false);
            getLink.setVisibility(View.GONE);
            findPassword_link.setVisibility(View.GONE);
            setCenterText("");
            tvc_ok.setText("确定");
        }

        // Only mode 1 changes anything in updateViewState; the other modes keep the layout set
        // above.
        updateViewState();
    }

    /**
     * Switches mode 1 between step one (number only, button "next") and step two (code and
     * passwords). Call it after every change to firstStep or checkResult.
     */
    private void updateViewState() {
        if (mode == 1) {
            if (firstStep) {
                getLink.setVisibility(View.GONE);
                findPassword_link.setVisibility(View.GONE);
                findPassword_password.setVisibility(View.GONE);
                check_password.setVisibility(View.GONE);
                tvc_ok.setText("下一步");
            } else {
                getLink.setVisibility(View.VISIBLE);
                findPassword_link.setVisibility(View.VISIBLE);
                findPassword_password.setVisibility(View.VISIBLE);
                check_password.setVisibility(View.VISIBLE);
                tvc_ok.setText("确认绑定");
                // Any result other than 1 keeps the confirm field, which the registration path (0)
                // needs.
                if (checkResult == 1) {
                    check_password.setVisibility(View.GONE);
                }
            }
        }
    }

    @OnClick({R.id.tvc_ok, R.id.getLink})
    public void clickBtn(View view) {
        int i = view.getId();
        if (i == R.id.getLink) {
            phoneNumber = findPassword_phoneNumber.getText().toString();
            if (!ShiqiUtils.isValidPhone(phoneNumber)) {
                ToastUtils.showToast(BindPhoneActivity.this, "请输入正确的手机号！");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                ToastUtils.showToast(BindPhoneActivity.this, "网络异常，请检查网络");
                return;
            }

            // The countdown starts only in loadSuccess for tag 3, so a failed request leaves the
            // link enabled.
            LoadMgr.getInstance().load(this, this, true, 3);//获取验证码

        } else if (i == R.id.tvc_ok) {
            phoneNumber = findPassword_phoneNumber.getText().toString();
            verifyCode = findPassword_link.getText().toString();
            password = findPassword_password.getText().toString();
            oldPassword = et_old_pwd.getText().toString();
            String confirmPwd = check_password.getText().toString();

            if (!ShiqiUtils.isValidPhone(phoneNumber)) {
                ToastUtils.showToast(BindPhoneActivity.this, "请输入正确的手机号！");
                return;
            }
            // In mode 1 the first press only checks the number (tag 5); no code or password is
            // required yet.
            if (mode == 1 && firstStep) {
                LoadMgr.getInstance().load(this, this, true, 5);//验证手机号
            } else {
                // The code is required except in mode 4, which hides the code field, and when
                // checkResult is 0. Example: mode 2 leaves checkResult at -1, so an empty code is
                // rejected.
                if (mode != 4 && checkResult != 0 && StringUtils.isEmpty(verifyCode)) {
                    ToastUtils.showToast(BindPhoneActivity.this, "请输入验证码！");
                    return;
                }
                // Password rules are checked only when checkResult is 0; on the other paths the
                // password is sent as typed.
                if (checkResult == 0 && !ShiqiUtils.isPasswordValid(password)) {
                    ToastUtils.showToast(BindPhoneActivity.this,
                            getResources().getString(R.string.pwd_check_prompt));
                    return;
                }

                if (mode == 1 && checkResult == 0) {
                    if (StringUtils.isEmpty(confirmPwd)) {
                        ToastUtils.showToast(BindPhoneActivity.this, "请输入密码！");
                        return;
                    }
                    // The comparison is case-sensitive, so "Abc123" does not match "abc123".
                    if (!password.equals(confirmPwd)) {
                        ToastUtils.showToast(BindPhoneActivity.this, "两次输入密码不一致！");
                        return;
                    }
                }

                // Mode 1 with checkResult 0 registers (tag 6); modes 1 and 2 otherwise log in (tag
                // 4); mode 3 changes the bind (tag 1); mode 4 logs in (tag 4), and loading passes
                // mode == 4 as the last loginUser argument.
                if (mode == 1 && checkResult == 0) {
                    LoadMgr.getInstance().load(this, this, true, 6);
                } else if (mode == 1 || mode == 2) {
                    LoadMgr.getInstance().load(this, this, true, 4);
                } else if (mode == 3) {
                    LoadMgr.getInstance().load(this, this, true, 1);//修改手机号
                }else if (mode == 4) {
                    LoadMgr.getInstance().load(this, this, true, 4);
                }
            }
        }
    }

    @Override
    protected void clickLeft() {
        // In mode 1 step two with checkResult 0, back returns to step one and resets checkResult
        // to -1 instead of closing; every other case finishes.
        if (mode == 1 && !firstStep && checkResult == 0) {
            firstStep = true;
            checkResult = -1;
            updateViewState();
        } else {
            finish();
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        finish();
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        // userModel serves tags 4, 2 and 5, while tags 3, 1 and 6 create their own AppRepository.
        // The tag is echoed so the callbacks can tell loads apart; an unknown tag returns a bean
        // with isSucc left at its default.
        UserModel userModel = new AppRepository(this);
        if(tag==3){
            RequestStatus requestStatus = new AppRepository(this).requestVerifyCode(phoneNumber,"");
            loadBean.isSucc = requestStatus.isSuccess;
            loadBean.t = requestStatus;
        }else if(tag==1){
            RequestStatus requestStatus = new AppRepository(this).updateBind(phoneNumber,oldPassword,password,verifyCode);
            loadBean.isSucc = requestStatus.isSuccess;
            loadBean.t = requestStatus;
        }else if(tag==4){
            RequestStatus requestStatus = userModel.loginUser(phoneNumber,null,password,"","","","",1,mode ==4);
            loadBean.isSucc = requestStatus.isSuccess;
            loadBean.t = requestStatus;
        }else if(tag == 2){
            // The mode 1 registration path (checkResult 0) binds with an empty code; every other
            // path sends the typed code.
            RequestStatus requestStatus = userModel.bindAccount("1", userId, (mode == 1 && checkResult == 0) ? "" : verifyCode,phoneNumber);
            loadBean.isSucc = requestStatus.isSuccess;
            loadBean.t = requestStatus;
        }else if(tag == 5){
            int verifyResult = userModel.verifyAccount("1",phoneNumber);
            // Succeeds for any result of 0 or more and stores it in t as an Integer for
            // loadSuccess: -1 fails, while 0 and 1 both succeed.
            loadBean.isSucc = verifyResult>=0;
            loadBean.t = verifyResult;
        }else if (tag==6){
            RequestStatus requestStatus = new AppRepository(this).registerUser(false,phoneNumber,password,verifyCode,"");
            loadBean.isSucc = requestStatus.isSuccess;
            loadBean.t = requestStatus;
        }

        return loadBean;
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 3) {
            getLink.setEnabled(false);
            // The link is disabled first; the runnable then shows 30 at once and re-posts itself
            // every second.
            countdownHandler.post(countdownRunnable);
        } else if (loadBean.tag == 1) {
            finish();
        }else if (loadBean.tag == 4){
            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            // Only a non-empty user_id continues. optString returns an empty string for a missing
            // key, so the screen then stays open, and a JSON parse error is only printed.
            if(requestStatus!=null){
                String json = requestStatus.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String userId = jsonObject.optString("user_id");
                    if(!TextUtils.isEmpty(userId)){
                        this.userId = userId;
                        // Modes 1 and 2 chain a tag 2 bind with the new userId; any other mode
                        // returns user_id to the caller with RESULT_OK.
                        if (mode == 1 || mode == 2){
                            LoadMgr.getInstance().load(this,this,true,2);
                        }else {
                            Intent data = new Intent();
                            data.putExtra("user_id",userId);
                            setResult(RESULT_OK, data);
                            finish();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if (loadBean.tag ==6){
            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            if(requestStatus!=null){
                String json = requestStatus.result;
                try {
                    JSONObject jsonObject = new JSONObject(json);
                    String userId = jsonObject.optString("user_id");
                    if(!TextUtils.isEmpty(userId)){
                        this.userId = userId;
                        LoadMgr.getInstance().load(this,this,true,2);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }else if(loadBean.tag == 2){
            // Other screens learn of the bind from the BINDPHONESUC event before this screen
            // closes.
            EventBus.getDefault().post(new EventAction("BINDPHONESUC", null));
            finish();
        }else if(loadBean.tag ==5){
            // Unboxes the Integer stored by loading and moves mode 1 to step two.
            checkResult = (int)loadBean.t;
            firstStep = false;
            updateViewState();
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // Posts BINDPHONESUC only for tag 1 (change) and tag 2 (bind).
        if (loadBean.tag ==1||loadBean.tag==2){
            EventBus.getDefault().post(new EventAction("BINDPHONESUC", null));
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Each tag has a default message, which is replaced by a non-empty err_msg when t is a
        // RequestStatus. Tag 5 stores an Integer, so its default message is always shown.
        String message = null;
        if(loadBean.tag == 1){
            message = "修改失败";
        }else if(loadBean.tag == 2){
            message = "绑定失败！";
        }else if(loadBean.tag == 3){
            message = "获取验证码失败！";
        }else if(loadBean.tag == 5){
            message = "检查当前号码失败！";
        }else{
            message = "操作失败！";
        }
        // Any failure clears the code and all password fields; the phone number is kept.
        findPassword_link.setText("");
        findPassword_password.setText("");
        et_old_pwd.setText("");
        check_password.setText("");
        if(loadBean.t!=null&&loadBean.t instanceof RequestStatus){
            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            if(!StringUtils.isEmpty(requestStatus.err_msg)){
                message = requestStatus.err_msg;
            }
        }
        if(!StringUtils.isEmpty(message)){
            ToastUtils.showToast(this,message);
        }
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {
    }

    @Override
    protected void onDestroy() {
        // Cancels pending ticks so the runnable does not update getLink after the screen is
        // destroyed.
        countdownHandler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }

    Handler countdownHandler = new Handler();
    /**
     * Each run shows countdown in red and lowers it, then re-posts after one second. At 0 it
     * restores the grey text, re-enables the link, resets countdown to 30 and returns without
     * re-posting. From 30 the text runs 30 … 1, and the reset happens on the following tick.
     */
    Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (countdown > 0) {
                getLink.setText(countdown-- + "秒后重新获取");
                getLink.setTextColor(Color.RED);
            } else if (countdown == 0) {
                getLink.setText("重新获取验证码");
                getLink.setTextColor(Color.parseColor("#afafb1"));
                getLink.setEnabled(true);
                countdown = 30;
                countdownHandler.removeCallbacks(this);

                return;
            }
            countdownHandler.postDelayed(this, 1000);
        }
    };

}
