/*
 * Shows a small fixed-size popup with copy and cut entries at a given screen position and passes
 * the tapped entry to a CopyCutListener. Each showAtAnchor call builds and shows a new window and
 * stores it in popupWindow, and the shared clickListener calls the listener before dismissing that
 * window.
 */
package com.ixrevo.myView.pw;

import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.landenix.framework.util.Handler_System;
import com.ixrevo.activity.BaseSelfEditShareActivity;
import com.ixrevo.android.R;

public class CopyCutPopup {

        BaseSelfEditShareActivity activity;
    PopupWindow popupWindow;

    public CopyCutPopup(BaseSelfEditShareActivity activity) {
        this.activity = activity;
    }


    /**
     * May stay null; a tap then just closes the popup.
     */
    public CopyCutListener listener;

    public void setListener(CopyCutListener listener) {
        this.listener = listener;
    }

    /**
     * 在指定位置显示复制/剪切弹窗
     */
    public void showAtAnchor(View decoreView, View contentView, int[] location) {
        // The size is fixed at 77 by 105 dp converted to pixels rather than measured from the
        // layout; the true flag makes the window focusable.
        View popView = LayoutInflater.from(activity).inflate(R.layout.copy_cut_pw, null);
        int width = (int) Handler_System.dip2px(77);
        int height = (int) Handler_System.dip2px(105);

        popupWindow = new PopupWindow(popView, width, height, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // location holds x then y, so it needs at least two entries; NO_GRAVITY puts the window's
        // top-left corner at that point.
        popupWindow.showAtLocation(decoreView, Gravity.NO_GRAVITY, location[0], location[1]);
        popupWindow.setOnDismissListener (new PopupWindow.OnDismissListener(){

            @Override
            public void onDismiss() {
            }
        });
        RelativeLayout copyLayout = (RelativeLayout) popView.findViewById(R.id.all_copy);
        RelativeLayout cutLayout = (RelativeLayout) popView.findViewById(R.id.all_cut);
        copyLayout.setOnClickListener(clickListener);
        cutLayout.setOnClickListener(clickListener);

    }


    /**
     * Both rows share this listener. popupWindow is set before the rows get it, so dismiss always
     * has a window to close.
     */
    View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.all_copy:
                    if (listener != null) listener.onCopy();
                    break;
                case R.id.all_cut:
                    if (listener != null) listener.onCut();
                    break;
            }
            popupWindow.dismiss();
        }
    };

    public interface CopyCutListener {
        void onCopy();

        void onCut();
    }
}
