/*
 * Shows a full-screen popup with a page choice and a picture choice, and reports the pick as 0 or
 * 1 through OnTypeSelectListener. show() inflates the layout, binds the two text views and their
 * clicks through the generated binding, then centers the window over the activity's decor view. A
 * tap on a choice notifies the listener and then calls dismiss(), and a tap elsewhere on the
 * content also dismisses. The popupWindow field holds only the window from the latest show() call,
 * so dismiss() acts on that one.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixrevo.android.R;

public class AddVideoSelectPW {
    PopupWindow popupWindow;
    Activity activity;
    View contentView;
    @BindView(R.id.tv_share_page)
    TextView tv_share_page;
    @BindView(R.id.tv_share_pic)
    TextView tv_share_pic;


    public interface OnTypeSelectListener {

        /**
         * @param type 0 for tv_share_page, 1 for tv_share_pic
         */
        void onTypeSelected(int type);
    }

    public OnTypeSelectListener listener;


    public AddVideoSelectPW(Activity activity) {
        this.activity = activity;
    }

    /**
     * Reached from the root content view's click listener; the two choice views handle their own
     * clicks, so this fires for taps outside them.
     */
    private void onContentClick(View v) {
        dismiss();
    }

    /**
     * Returns at once if show() has not run yet; otherwise it closes the window only if it is
     * still showing, then replaces any dismiss listener with one that does nothing.
     */
    public void dismiss() {
        if (popupWindow == null) {
            return;
        }
        if (popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    public void setListener(OnTypeSelectListener listener) {
        this.listener = listener;
    }

    public PopupWindow show() {
        contentView = LayoutInflater.from(activity).inflate(R.layout.add_video_select_pw, null);
        ButterKnife.bind(this, contentView);

        // Each call builds a new window and overwrites popupWindow; a window from an earlier call
        // is not dismissed here.
        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));//设置透明背景

        contentView.setOnClickListener(v -> {
            onContentClick(v);
        });

        popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.CENTER, 0, 0);

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });

        return popupWindow;
    }


    @OnClick({R.id.tv_share_page, R.id.tv_share_pic})
    public void onClick(View v) {
        // The listener is told before the window closes, and the window still closes when no
        // listener is set; other ids reach default and do nothing.
        switch (v.getId()) {
            case R.id.tv_share_page:
                if (listener != null) {
                    listener.onTypeSelected(0);
                }
                dismiss();
                break;
            case R.id.tv_share_pic:
                if (listener != null) {
                    listener.onTypeSelected(1);
                }
                dismiss();

                break;
            default:
                break;

        }
    }


}
