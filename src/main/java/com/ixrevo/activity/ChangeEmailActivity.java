/*
 * Lets the user ask for a verification code sent to a typed email address, then holds a 30-second
 * countdown on the request link before a new request. A tap on the link saves the email and passes
 * tag 1 to LoadMgr, whose loading callback asks the repository for a "bind" code. On success the
 * link is disabled and countdownRunnable reposts itself through handler every second until it
 * re-enables the link. The commit image registers this activity as its click listener, but onClick
 * only acts on the link.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.AppRepository;
import com.umeng.analytics.MobclickAgent;

/**
 *
 *  修改绑定邮箱
 */

public class ChangeEmailActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {

    private EditText emailEdit;
    private TextView getLinkText;
    private ImageView commitView;
    /**
     * Goes back to 30 when it reaches 0, so each new countdown starts full.
     */
    private int countdownSeconds = 30;
    String email;

    private void initViews() {
        emailEdit = (EditText) findViewById(R.id.et_email);
        getLinkText = (TextView) findViewById(R.id.getLink);
        commitView = (ImageView) findViewById(R.id.iv_commit);

        getLinkText.setOnClickListener(this);
        commitView.setOnClickListener(this);
    }
    Runnable countdownRunnable = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (countdownSeconds > 0) {
                // The post-decrement shows the value before lowering it: at 30 the text reads 30
                // and the count becomes 29, the last number shown is 1, and the next tick takes
                // the 0 branch.
                getLinkText.setText(countdownSeconds-- + "秒后重新获取");
                getLinkText.setTextColor(Color.RED);
            } else if (countdownSeconds == 0) {
                getLinkText.setText("重新获取验证码");
                getLinkText.setTextColor(Color.parseColor("#afafb1"));
                getLinkText.setEnabled(true);
                countdownSeconds = 30;
                // countdown finished; stop ticking until the next request
                return;
            }
            // Runs after each shown number, so the text changes once a second.
            handler.postDelayed(this, 1000);
        }
    };
    Handler handler = new Handler();

    @Override
    public void loadSuccess(LoadBean loadBean) {
        switch (loadBean.tag) {
            case 1:
                getLinkText.setEnabled(false);
                // Removing pending runs first means a second success restarts the countdown
                // instead of running two chains that tick twice a second.
                handler.removeCallbacks(countdownRunnable);
                handler.post(countdownRunnable);
                break;
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public LoadBean loading(int Tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = Tag;
        switch (loadBean.tag) {
            case 1:
                // Only tag 1 calls the repository; any other tag returns a bean with only its tag
                // set.
                loadBean.isSucc = new AppRepository(this).requestVerifyCode(email,"bind").isSuccess;
                break;
        }
        return loadBean;
    }

    @Override
    public void loadPre(int s) {

    }

    @Override
    public void onClick(View v) {
        if (v == getLinkText) {
            email = emailEdit.getText().toString();
            LoadMgr.getInstance().load(this, this, true, 1);

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_change_email);
        initViews();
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
        // Stops the self-reposting countdown so it no longer changes the link after the activity
        // is destroyed.
        handler.removeCallbacks(countdownRunnable);
        super.onDestroy();
    }
}
