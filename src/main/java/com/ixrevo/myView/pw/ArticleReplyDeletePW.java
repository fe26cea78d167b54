/*
 * Shows a small popup with reply and delete buttons beside a given view and forwards the tap to
 * OnReplyDeleteListener. show(View) inflates and binds the layout, which wires both buttons to
 * clickBtn through the generated binding, then places the window above the anchor. clickBtn calls
 * the matching listener method and then closes the window.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.d.b_2;

public class ArticleReplyDeletePW {

    @BindView(R.id.tvc_reply)
    TextViewClick tvc_reply;
    @BindView(R.id.tvc_delete)
    TextViewClick tvc_delete;
    Activity activity;


    public interface OnReplyDeleteListener {
        void onReply();
        void onDelete();
    }

    public OnReplyDeleteListener listener;

    public ArticleReplyDeletePW(Activity activity) {

        this.activity = activity;
    }

    public void setListener(OnReplyDeleteListener listener) {
        this.listener = listener;
    }

    PopupWindow popupWindow;


    public void show(View v) {
        View content = LayoutInflater.from(activity).inflate(R.layout.article_reply_delete_pw, null);
        ButterKnife.bind(this, content);
        b_2.e(content);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());//设置透明背景
        popupWindow.setAnimationStyle(R.style.AlertDialogStyle);
        int pos[] = new int[2];
        v.getLocationOnScreen(pos);
        // With NO_GRAVITY the offsets are screen coordinates of the window's top-left corner: x is
        // half the anchor's width rather than its screen x, and y is 80 px above the anchor's top.
        // A 600-wide anchor whose top is at screen y 900 opens the window at (300, 820).
        popupWindow.showAtLocation(v, Gravity.NO_GRAVITY, v.getWidth()/2, pos[1]-80);
    }

    @OnClick({R.id.tvc_reply, R.id.tvc_delete})
    public void clickBtn(View v) {
        switch (v.getId()) {
            case R.id.tvc_reply:
                if (listener != null) {
                    listener.onReply();
                }
                break;
            case R.id.tvc_delete:
                if (listener != null) {
                    listener.onDelete();
                }
                break;

        }
        // Runs after the listener for either button, so the window closes whether or not a
        // listener is set.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

    }


}
