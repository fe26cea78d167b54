/*
 * Shows a share-type popup with page and picture choices and reports the pick as 0 or 1, either
 * straight to OnShareTypeSelectListener or, through the ISharePopupListener overload, as
 * clickShare or clickPoster. show() inflates and binds the layout, builds a full-screen window,
 * then returns it unshown, drops it below the anchor view, or places it up from the bottom of the
 * decor view. A tap on a choice notifies the listener and then dismisses, and a tap elsewhere on
 * the content also dismisses. The popupWindow field holds only the latest window.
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

import com.landenix.framework.util.Handler_System;
import com.ixrevo.android.R;

public class ArticleShareSelectPW {
    PopupWindow popupWindow;
    Activity activity;
    @BindView(R.id.tv_share_page)
    TextView tv_share_page;
    @BindView(R.id.tv_share_pic)
    TextView tv_share_pic;


    public interface OnShareTypeSelectListener {

        /**
         * @param type 0 for tv_share_page, 1 for tv_share_pic
         */
        void onTypeSelected(int type);
    }

    public OnShareTypeSelectListener listener;


    public ArticleShareSelectPW(Activity activity) {
        this.activity = activity;
    }

    private void onContentClick(View v) {
        dismiss();
    }

    public void dismiss() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }

        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }


    public void setListener(OnShareTypeSelectListener listener) {
        this.listener = listener;
    }

    /** The actions of the share popup: like, comment, share the page, share a poster. */
    public interface ISharePopupListener {
        void clickZan();

        void clickComment();

        void clickShare();

        void clickPoster();
    }

    /** The page choice (0) calls clickShare, the picture choice (1) clickPoster. */
    public void setListener(ISharePopupListener popupListener) {
        // Both setListener overloads write the same field, so whichever runs last wins; any type
        // other than 0 goes to clickPoster.
        this.listener = type -> {
            if (type == 0) {
                popupListener.clickShare();
            } else {
                popupListener.clickPoster();
            }
        };
    }

    public void showBelow(View view, Boolean sharePic) {
        show(view, sharePic, false);
    }

    public PopupWindow show(View view, Boolean sharePic, Boolean needShow) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.article_share_select_pw, null);
        ButterKnife.bind(this, contentView);


        // Offset from the bottom edge for the showAtLocation branch: the value from
        // Handler_System.getBarHeight(), plus the anchor's height when an anchor is given. With a
        // bar height of 48 and a 120-high anchor, the window is lifted 168 px.
        int nav_height = Handler_System.getBarHeight();
        if (view != null) {
            nav_height = view.getHeight() + nav_height;
        }

        popupWindow = new PopupWindow(contentView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);

        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0x66000000));//设置透明背景

        contentView.setOnClickListener(v -> {
            onContentClick(v);
        });

        // When true, the window is only created and not shown
        if (needShow) {
            return popupWindow;
        }

        // The dropdown is used only when there is an anchor and sharePic is true; otherwise the
        // window is placed with Gravity.BOTTOM at nav_height.
        if (view != null && sharePic) {
            popupWindow.showAsDropDown(view);
        } else {
            popupWindow.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, nav_height);
        }


        return popupWindow;
    }


    @OnClick({R.id.tv_share_page, R.id.tv_share_pic})
    public void onClick(View v) {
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
