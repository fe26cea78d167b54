/*
 * Opens a bottom-anchored reply box addressed to a named user and hands the typed text to
 * OnReplySendListener when the keyboard's done action fires. show() inflates and binds the layout,
 * places a full-width window at the bottom of the activity's decor view, fills the addressee label
 * and attaches the editor-action handler. The handler sends non-empty text, clears the box and
 * closes the window, while empty text only shows a toast and leaves the window open.
 */
package com.ixrevo.myView.pw;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;
import com.zhy.autolayout.d.b_2;

public class ArticleReplyPW{

    @BindView(R.id.et_reply)
    EditText et_reply;
    @BindView(R.id.tv_to)
    TextView tv_to;
    PopupWindow popupWindow;
    Activity activity;

    public ArticleReplyPW(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returning true consumes the done action after a send; returning false, for empty input or
     * any other action, lets the editor apply its default handling. popupWindow is non-null here
     * because this handler is attached only inside show(), after the window is built.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            String content = et_reply.getText().toString();
            if(!TextUtils.isEmpty(content)){
                if(listener!=null){
                    listener.send(content);
                }
                et_reply.setText("");
                if(popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
                return true;
            }else {
                ToastUtils.showToast(activity,"请输入内容！");
            }

        }
        return  false;
    }

    public interface OnReplySendListener {
        void send(String reply);
    }


    public OnReplySendListener listener;

    public void setListener(OnReplySendListener listener) {
        this.listener = listener;
    }


    @SuppressLint("SetTextI18n")
    public void show(String replyName) {

        View content = LayoutInflater.from(activity).inflate(R.layout.article_reply_pw, null);
        ButterKnife.bind(this, content);
        b_2.e(content);
        popupWindow = new PopupWindow(content, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());//设置透明背景
        popupWindow.setAnimationStyle(R.style.pw_down_anim_style);
        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
        tv_to.setText("回复" + replyName+" ："  );
        et_reply.setOnEditorActionListener((v, actionId, event) -> onEditorAction(v, actionId, event));


    }

}
