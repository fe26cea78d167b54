/*
 * Registers a new account from a phone number, SMS verification code, password entered twice and
 * pen name, with an agreement checkbox that starts ticked. Both network calls go through LoadMgr
 * with this activity as listener, told apart by tag: 1 sends the verification code and on success
 * starts a 30-second countdown on the get-code link, 2 registers and on success finishes the
 * screen. The screen also closes itself when login succeeds, whether that arrives as a
 * "login_success" broadcast or as an EventBus action. onDestroy undoes every registration made in
 * onCreate and stops the countdown.
 */
package com.ixrevo.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.LoadMgr;
import app.config.Config;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.net.api.AccountApi;
import com.umeng.analytics.MobclickAgent;

/**
 * 注册界面
 */
public class RegisterActivity extends BaseAppCompatActiviy implements View.OnClickListener, LoadMgr.LoadListener {

    private EditText phoneInput;
    private EditText linkInput;
    private EditText passwordInput;
    private EditText passwordAgainInput;
    private EditText penNameInput;
    private TextView getLinkView;
    private ImageView registerButton;
    private ImageView goLoginButton;
    private ImageView checkboxView;
    private TextView agreementView;
    /**
     * Input snapshots taken in onClick; loading reads them when LoadMgr runs the request.
     */
    String phone;
    String verifyCode;
    String password;
    String passwordAgain;
    String penName;
    /**
     * Starts true to match the checkbox's initial look; each tap flips it and swaps the image.
     */
    private boolean agreed = true;
    /**
     * Seconds left before the code can be requested again; countdownTask counts it down and resets
     * it to 30.
     */
    private int countdown = 30;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_register);
        initViews();
        // The receiver, the activity stack entry and the EventBus registration are all undone in
        // onDestroy, so each must be added here exactly once.
        registerReceiver(loginReceiver, new IntentFilter("login_success"));
        com.way.pattern.ActivityStack.getInstance().addActivity(this);
        EventBus.getDefault().register(this);
    }

    // 登录成功后关闭注册页
    public void onEventMainThread(EventAction action) {
        if ("login_success".equals(action.action)) {
            finish();
        }
    }

    // 接收登录成功通知
    BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("login_success".equals(intent.getAction())) {
                RegisterActivity.this.finish();
            }
        }
    };

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(loginReceiver);
        com.way.pattern.ActivityStack.getInstance().removeActivity(this);
        EventBus.getDefault().unregister(this);
        // Stops a running countdown so it no longer posts updates to this screen's views after it
        // is destroyed.
        countdownHandler.removeCallbacks(countdownTask);
    }

    private void initViews() {
        phoneInput = (EditText) findViewById(R.id.register_phoneNumber);
        linkInput = (EditText) findViewById(R.id.register_link);
        passwordInput = (EditText) findViewById(R.id.register_password);
        passwordAgainInput = (EditText) findViewById(R.id.register_passwordAgain);
        penNameInput = (EditText) findViewById(R.id.register_penName);
        checkboxView = (ImageView) findViewById(R.id.iv_checkbox);
        agreementView = (TextView) findViewById(R.id.tv_agreement);
        checkboxView.setOnClickListener(this);
        agreementView.setOnClickListener(this);

        getLinkView = (TextView) findViewById(R.id.getLink);
        getLinkView.setOnClickListener(this);
        registerButton = (ImageView) findViewById(R.id.register_btn);
        registerButton.setOnClickListener(this);
        goLoginButton = (ImageView) findViewById(R.id.goLogin);
        goLoginButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == getLinkView) {
            phone = phoneInput.getText().toString();
            // The phone is checked before the network, and either failure returns without starting
            // a request.
            if (!ActivityStarter.isMobile(phone)) {
                ToastUtils.showToast(this, "请输入正确的手机号！");
                return;
            }
            if (!NetworkUtils.isNetworkAvailable(this)) {
                Toast.makeText(this, "网络异常，请检查网络", Toast.LENGTH_SHORT).show();
                return;
            }
            LoadMgr.getInstance().load(this, 1);
        } else if (v == registerButton) {
            phone = phoneInput.getText().toString();
            verifyCode = linkInput.getText().toString();
            password = passwordInput.getText().toString();
            passwordAgain = passwordAgainInput.getText().toString();
            penName = penNameInput.getText().toString();
            if (!agreed) {
                ToastUtils.showToast(this, "请先接受《用户服务与隐私协议》");
            } else if (!password.equals(passwordAgain)) {
                Toast.makeText(this, "两次输入的密码必须相同", Toast.LENGTH_SHORT).show();
            } else if ("".equals(password)) {
                Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
            } else if (!ActivityStarter.isValidPassword(password)) {
                Toast.makeText(this, getResources().getString(R.string.pwd_check_prompt), Toast.LENGTH_SHORT).show();
            } else {
                // Phone and verification code are sent as typed; only the agreement and password
                // rules are checked here.
                LoadMgr.getInstance().load(this, this, true, 2);
            }
        } else if (v == goLoginButton) {
            finish();
        } else if (v == checkboxView) {
            agreed = !agreed;
            if (agreed) {
                checkboxView.setImageResource(R.mipmap.fangkuang_03);
            } else {
                checkboxView.setImageResource(R.mipmap.fangkuang_06);
            }
        } else if (v == agreementView) {
            Intent intent = new Intent(this, WebAppActivity.class);
            intent.putExtra("url", Config.BASE_URL + "/agreement");
            ActivityStarter.launch(this, intent, false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        AccountApi accountAPI = new AccountApi(this);
        if (tag == 1) {
            // Both tags report the server's RequestStatus as the bean payload so loadFail can read
            // its error message.
            RequestStatus rs = accountAPI.sendVerifyCode(phone, "");
            loadBean.isSucc = rs.isSuccess;
            loadBean.t = rs;
        } else if (tag == 2) {
            RequestStatus rs = accountAPI.register(phone, password, verifyCode, penName);
            loadBean.isSucc = rs.isSuccess;
            loadBean.t = rs;
        }
        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == 2) {
            Toast.makeText(this, "注册成功", Toast.LENGTH_SHORT).show();
            finish();
        } else if (bean.tag == 1) {
            getLinkView.setEnabled(false);
            countdownHandler.post(countdownTask);
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        String msg = "";
        // Only a failed registration has a default message; a failed code request shows a toast
        // only if the server sent err_msg, which also replaces the default.
        if (bean.tag == 2) {
            msg = "注册失败";
        }
        if (bean.t != null && bean.t instanceof RequestStatus) {
            RequestStatus status = (RequestStatus) bean.t;
            if (!StringUtils.isEmpty(status.err_msg)) {
                msg = status.err_msg;
            }
        }
        if (!StringUtils.isEmpty(msg)) {
            ToastUtils.showToast(this, msg);
        }
    }

    /**
     * Runs once a second on the main thread. With countdown at 30 the first run shows 30 and
     * leaves 29; the run that finds 0 restores the link text and colour, re-enables it, resets to
     * 30 and stops reposting.
     */
    Runnable countdownTask = new Runnable() {
        @Override
        public void run() {
            if (countdown > 0) {
                getLinkView.setText(countdown-- + "秒后重新获取");
                getLinkView.setTextColor(Color.RED);
            } else if (countdown == 0) {
                getLinkView.setText("重新获取验证码");
                getLinkView.setTextColor(Color.parseColor("#afafb1"));
                getLinkView.setEnabled(true);
                countdown = 30;
                countdownHandler.removeCallbacks(this);
                return;
            }
            countdownHandler.postDelayed(this, 1000);
        }
    };
    /**
     * Created with the main thread's looper as the activity is built, so the countdown updates
     * views on the UI thread.
     */
    Handler countdownHandler = new Handler();
}
