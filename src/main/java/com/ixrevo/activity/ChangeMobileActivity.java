/*
 * Changes the account's mobile number in two steps. The get-code view checks the typed number and
 * starts a load tagged 1 that requests a verification code for it. On success that view is
 * disabled while a one-second countdown runs on the handler. The commit view checks that the
 * password, number and link fields are filled and the number is valid, then starts a load tagged 2
 * that submits them. On success it announces the profile change, returns the number to the caller
 * and closes.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.umeng.analytics.MobclickAgent;

public class ChangeMobileActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {

    private TextView getCodeView;
    private EditText linkEdit;
    private EditText passwordEdit;
    private EditText mobileEdit;
    private ImageView commitView;

    private String mobile;

    /**
     * Seconds left in the countdown; reset to 30 when it reaches 0 so the next request starts a
     * full count.
     */
    private int countdown = 30;

    /**
     * Created in onCreate; it runs countdownRunnable on the thread that created it.
     */
    Handler handler;

    private void initViews() {
        passwordEdit = findViewById(R.id.et_password);
        mobileEdit = findViewById(R.id.et_mobile);
        getCodeView = findViewById(R.id.getLink);
        linkEdit = findViewById(R.id.et_link);
        commitView = findViewById(R.id.iv_commit);
        getCodeView.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }

    @SuppressLint("SetTextI18n")
    Runnable countdownRunnable = new Runnable() {
        @Override
        public void run() {
            // Each tick shows the current value and then decrements it. Starting from 30 it shows
            // 30, 29, ... 1 a second apart; the run after showing 1 finds 0, restores the prompt,
            // re-enables the view and ends without rescheduling.
            if (countdown > 0) {
                getCodeView.setText((countdown--) + "秒后重新获取");
                getCodeView.setTextColor(Color.RED);
            } else if (countdown == 0) {
                getCodeView.setText("重新获取验证码");
                getCodeView.setTextColor(Color.parseColor("#afafb1"));
                getCodeView.setEnabled(true);
                countdown = 30;
                // countdown finished, stop ticking until the next request
                return;
            }
            handler.postDelayed(this, 1000);
        }
    };

    @Override
    public void loadFail(LoadBean msg) {
        String errorMsg = "";
        Object result = msg.t;
        // Only the tag 2 load stores a RequestStatus in msg.t, so only a failed number change can
        // show a server message; a failed code request shows nothing.
        if (result instanceof RequestStatus) {
            RequestStatus status = (RequestStatus) result;
            if (!StringUtils.isEmpty(status.err_msg)) {
                errorMsg = status.err_msg;
            }
        }

        if (!StringUtils.isEmpty(errorMsg)) {
            ToastUtils.showToast(ChangeMobileActivity.this, errorMsg);
        }
    }

    @Override
    public void loadSuccess(final LoadBean msg) {
        int tag = msg.tag;
        if (tag == 1) {
            getCodeView.setEnabled(false);
            // Removing pending ticks first keeps a single countdown chain, so the count cannot run
            // twice as fast.
            handler.removeCallbacks(countdownRunnable);
            handler.post(countdownRunnable);

        } else if (tag == 2) {
            // The profile-update action goes out both on the event bus and as a system broadcast.
            // The new number is then handed back to the caller under the extra "mobile".
            EventBus.getDefault().post(new EventAction("com.ixrevo.android.update_profile_action", null));
            Intent intent = new Intent("com.ixrevo.android.update_profile_action");
            sendBroadcast(intent);
            intent = new Intent();
            intent.putExtra("mobile", mobile);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean msg = new LoadBean();
        msg.tag = tag;

        if (tag == 1) {
            AppRepository appRepository = new AppRepository(this);
            RequestStatus status = appRepository.requestVerifyCode(mobile, "bind");

            boolean isSucc = status.isSuccess;

            msg.isSucc = isSucc;

        } else if (tag == 2) {
            AppRepository appRepository = new AppRepository(this);
            RequestStatus status = appRepository.changeMobile(mobile,
                    password, "", link);
            msg.t = status;
            boolean registSucess = status.isSuccess;
            msg.isSucc = registSucess;
        }
        return msg;
    }

    @Override
    public void onClick(View v) {
        if (v == getCodeView) {
            // The number is read on each tap, so the code request uses whatever is typed at that
            // moment; the commit step reads it again.
            mobile = mobileEdit.getText().toString();
            if (RegularUtils.isMobileNO(mobile)) {
                LoadMgr.getInstance().load(ChangeMobileActivity.this, 1);

            } else {
                ToastUtils.showToast(ChangeMobileActivity.this, "请输入正确的手机号");
            }

        } else if (v == commitView) {
            password = passwordEdit.getText().toString();
            mobile = mobileEdit.getText().toString();
            link = linkEdit.getText().toString();

            // Empty fields stop the commit with a toast before the number format is checked.
            if (StringUtils.isEmpty(password) || StringUtils.isEmpty(mobile) || StringUtils.isEmpty(link)) {
                ToastUtils.showToast(ChangeMobileActivity.this, "请输入内容");
                return;
            }

            if (!ShiqiUtils.isValidMobile(mobile)) {
                ToastUtils.showToast(ChangeMobileActivity.this, "请输入正确手机号");
                return;
            }

            LoadMgr.getInstance().load(ChangeMobileActivity.this, ChangeMobileActivity.this, true, 2);
        }
    }

    /**
     * Filled from the inputs on commit and read by loading under tag 2.
     */
    String password;
    String link;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        handler = new Handler();

        addContentView(R.layout.activity_change_mobile);

        initViews();
    }

    @Override
    public void loadPre(int tag) {

    }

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

    @Override
    protected void onDestroy() {
        // Pending ticks are removed so the runnable does not touch views after the screen is
        // destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
