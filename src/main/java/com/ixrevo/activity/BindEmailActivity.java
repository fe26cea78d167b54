/*
 * Lets the user request a verification code for the text typed into the register_link field, then
 * locks the code link behind a 30-second resend countdown. sendVerifyCode checks that text with
 * ShiqiUtils.isValidPhone, posts message 1 to the handler and passes tag 1 to LoadMgr with this
 * activity as its LoadListener. loading then makes the AppRepository request. The handler keeps
 * the countdown going by re-posting message 2 each second until countdown reaches zero, then
 * restores the link and resets the counter.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.impl.AppRepository;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;

import java.util.List;

public class BindEmailActivity extends BaseAppCompatActivity implements View.OnClickListener,LoadMgr.LoadListener {
	private TextView getLinkView;
	private EditText registerLinkInput;
	private ImageView commitButton;
	/**
	 * Seconds left before the code link is re-enabled; lowered by handler message 2 and put back
	 * to 30 once it reaches zero.
	 */
	private int countdown = 30;
	/**
	 * Set by sendVerifyCode before the load starts and read by loading, so the two must run in
	 * that order.
	 */
	String phoneNumber;

	private void initViews() {
		getLinkView = findViewById(R.id.getLink);
		registerLinkInput = findViewById(R.id.register_link);
		commitButton = findViewById(R.id.btn_commit);
		getLinkView.setOnClickListener(this);
		commitButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		if (view == getLinkView) {
			sendVerifyCode();
		} else if (view == commitButton) {
			if ("".equals(registerLinkInput.getText().toString())) {
				ToastUtils.showToast(BindEmailActivity.this,"请输入邮箱");
			}
		}
	}
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_bind_email);
		// Registers with the shared ActivityStack; onDestroy removes it, so the two calls stay
		// paired.
		ActivityStack.getInstance().addActivity(this);
		initViews();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		@SuppressLint("SetTextI18n")
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
				case 1:
					Logger.error("BindEmailActivity", "验证码已发送");
					getLinkView.setEnabled(false);
					// The first tick runs at once; each later tick re-posts itself one second
					// apart.
					handler.sendEmptyMessage(2);
					break;
				case 2:
					if (countdown > 0) {
						// Post-decrement shows the current value and then lowers it, so from 30
						// the text reads 30, 29 … 1, and the tick after 1 takes the reset branch.
						getLinkView.setText(countdown-- + "秒后重新获取");
						handler.sendEmptyMessageDelayed(2, 1000);
					} else if (countdown == 0) {
						getLinkView.setText("重新获取验证码");
						getLinkView.setEnabled(true);
						// Reset so the next request counts down from 30 again.
						countdown = 30;
					}
					break;
				case 6:
					List<String> cookies = (List<String>) msg.obj;
					StringBuilder cookieStr = new StringBuilder();
					// Each cookie gets a semicolon in front of it, so cookies a and b are stored
					// as ";a;b", with a leading separator.
					for (int i = 0; i < cookies.size(); i++) {
						cookieStr.append(";");
						cookieStr.append(cookies.get(i));
						Logger.error("TAG", cookies.size()+"");
					}
					Logger.error("TAG", cookies.get(1));
					SpUtils.put(BindEmailActivity.this, "LinkCookie", cookieStr.toString());
					break;
			}
		}
	};

	@Override
	public LoadBean loading(int tag) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		// Ignores tag when choosing the call: every load requests a code for phoneNumber with an
		// empty second argument. isSucc mirrors RequestStatus.isSuccess and the whole status goes
		// into t.
		AppRepository repository = new AppRepository(this);
		RequestStatus requestStatus = repository.requestVerifyCode(phoneNumber, "");
		loadBean.isSucc = requestStatus.isSuccess;
		loadBean.t = requestStatus;
		return loadBean;
	}

	@Override
	public void loadPre(int tag) {
	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
	}

	@Override
	public void loadFail(LoadBean loadBean) {
	}
	public void sendVerifyCode() {
		phoneNumber = registerLinkInput.getText().toString();
		// An invalid entry returns before any message or load, so the link stays enabled.
		if (!ShiqiUtils.isValidPhone(phoneNumber)) {
			ToastUtils.showToast(BindEmailActivity.this, "请输入正常手机号");
			return;
		}
		// The countdown starts before the load result is known, and loadFail is empty, so the link
		// stays disabled for the full countdown even if the request fails.
		handler.sendEmptyMessage(1);
		LoadMgr.getInstance().load(this, 1);
	}
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with MobclickAgent.onPause below to track the Umeng session for this screen.
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		// 在pause的时候结束统计
		MobclickAgent.onPause(this);
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		ActivityStack.getInstance().removeActivity(this);
	}
}
