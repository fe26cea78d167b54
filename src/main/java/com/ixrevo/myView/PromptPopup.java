/*
 * Shows a full-screen prompt with optional yes and no buttons and a close icon, all built anew on
 * each showPopup call and routed to one onClick handler. Yes and no report to the
 * OnPromptClickListener, and yes also reports the checked flag to an OnResultListener when one is
 * set. The cancelable flag decides whether any of the three clicks closes the popup.
 */
package com.ixrevo.myView;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class PromptPopup implements View.OnClickListener {

	public PopupWindow popupWindow;
	ImageView closeButton;
	Activity activity;
	TextView yesButton;
	TextViewClick noButton;
	AutoLinearLayout buttonLayout;
	public String title;
	public String message;
	boolean checked = false;
	public boolean cancelable = true;
	String yesText;
	String noText;

	OnPromptClickListener listener;
	OnResultListener resultListener;

	public PromptPopup(Activity activity, String title, String message, String yesText, String noText) {
		this.activity = activity;
		this.title = title;
		this.message = message;
		this.yesText = yesText;
		this.noText = noText;
	}

	public void setListener(OnPromptClickListener listener) {
		this.listener = listener;
	}

	public interface OnPromptClickListener {
		void onYes();

		void onNo();
	}

	public void show() {
		show(false, "");
	}

	public void show(boolean clickBgClose, String type) {
		showPopup(clickBgClose, false, type);
	}

	public void showPopup(boolean clickBgClose, boolean canCallPhone, String type) {

		if (activity == null)
			return;

		View yview = View.inflate(activity, R.layout.sticker_level_prompt_pw, null);
		buttonLayout = (AutoLinearLayout) yview.findViewById(R.id.ll_phone);
		noButton = (TextViewClick) yview.findViewById(R.id.tv_noPhone);
		yesButton = (TextView) yview.findViewById(R.id.tv_yesPhone);
		TextView mtextView = (TextView) yview.findViewById(R.id.tv_content);
		TextView titleTextView = (TextView) yview.findViewById(R.id.tv_titile);
		closeButton = (ImageView)yview.findViewById(R.id.iv_close);
		noButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		closeButton.setOnClickListener(this);

		// An empty or null button text hides that button; the close icon is never hidden here.
		if (!TextUtils.isEmpty(yesText)) {
			yesButton.setText(yesText);
		} else {
			yesButton.setVisibility(View.GONE);
		}
		if (!TextUtils.isEmpty(noText)) {
			noButton.setText(noText);
		} else {
			noButton.setVisibility(View.GONE);
		}

		// Width and height -1 mean MATCH_PARENT, so the prompt covers the window, and clickBgClose
		// is passed as the focusable flag.
		popupWindow = new PopupWindow(yview, -1, -1, clickBgClose);
		popupWindow.setOutsideTouchable(false);
		popupWindow.showAtLocation(this.activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);
	}

	@Override
	public void onClick(View v) {
		// No notifies the listener before dismissing, while yes dismisses first and notifies
		// after, so a listener reacting to yes runs with the popup already closed when cancelable
		// is true.
		if (v == noButton) {

			if (listener != null) {
				listener.onNo();
			}
			if (cancelable) {
				popupWindow.dismiss();
			}
		} else if (v == yesButton) {
			if (cancelable) {
				popupWindow.dismiss();
			}
			if (listener != null) {
				listener.onYes();
			}
			if (resultListener != null)
				resultListener.onResult(checked);
		}else if (v.getId() == R.id.iv_close){
			if(popupWindow!=null&&popupWindow.isShowing()&&cancelable){
				popupWindow.dismiss();
			}
		}
	}

	public interface OnResultListener
	{
		void onResult(boolean source);
	}
}
