/*
 * Shows a full-width reply box docked to the bottom of the activity's window and hands the typed
 * text to an OnReplySendListener. show inflates the layout and binds et_reply and tvc_send through
 * ButterKnife, which also routes send clicks to clickBtn, so clickBtn can only run after show.
 * Empty input keeps the box open with a toast; otherwise the text is passed on, the field cleared
 * and the window dismissed.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.d.b_2;

public class ReplyPW {

    Activity activity;
    PopupWindow popupWindow;

    @BindView(R.id.et_reply)
    EditText et_reply;
    @BindView(R.id.tvc_send)
    TextViewClick tvc_send;

    public ReplyPW(Activity activity) {
        this.activity = activity;
    }

    public interface OnReplySendListener {

        void send(String text);
    }

    public OnReplySendListener listener;

    public void setListener(OnReplySendListener listener) {
        this.listener = listener;
    }

    public void show() {
        View popView = LayoutInflater.from(activity).inflate(R.layout.reply_pw, null);
        ButterKnife.bind(this, popView);
        b_2.e(popView);
        // Full width, content height, and focusable so the EditText can take focus and keyboard
        // input.
        popupWindow = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());

            popupWindow.setAnimationStyle(R.style.pw_down_anim_style);



        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }


    @OnClick({R.id.tvc_send})
    public void clickBtn(View view) {

        switch (view.getId()) {
            case R.id.tvc_send:
                String reply = et_reply.getText().toString();
                // Empty text sends nothing and leaves the window open so the user can type again.
                if (!TextUtils.isEmpty(reply)) {
                    if (listener != null) {
                        listener.send(reply);
                    }
                    et_reply.setText("");
                    if (popupWindow.isShowing())
                        popupWindow.dismiss();
                } else {
                    ToastUtils.showToast(activity, "请输入内容！");
                    return;
                }
                break;
        }
    }

}
