/*
 * Small popup anchored to a view, with two text actions, add and modify, reported as 1 or 2
 * through OnActionListener. The constructor fixes type. show inflates the layout, hides the modify
 * row and shrinks the container when type is 7, and places the popup above the anchor with their
 * right edges aligned. print and delete are the click handlers that ButterKnife binds in show.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.util.Handler_System;
import com.ixrevo.android.R;
import com.zhy.autolayout.d.b_2;

public class BookAddModifyAritlcePW {
    LinearLayout container;
    TextView modifyTextView;
    View lineView;
    Activity activity;
    PopupWindow popupWindow;
    public interface OnActionListener{
        /**
         *
         * @param action =1 添加  =2 修改
         */
        void onAction(int action);
    }
    public OnActionListener listener;

    /**
     * Only the value 7 changes behaviour: one row instead of two, and a smaller upward offset.
     */
    int type;


    public BookAddModifyAritlcePW(Activity activity,int type){
        this.activity = activity;
        this.type = type;
    }
    public void setListener(OnActionListener listener) {
        this.listener = listener;
    }

    public void show(View view) {
        View contentView = LayoutInflater.from(activity).inflate(R.layout.book_self_add_modify_article_pw, null);
        container = (LinearLayout) contentView.findViewById(R.id.ll_book_slef_pw);
        modifyTextView = (TextView) contentView.findViewById(R.id.tv_modify_article);
        lineView = contentView.findViewById(R.id.book_self_add_modify_article_line);
        if (type == 7){//类型为7时隐藏修改项
            // The cast assumes the container sits in a RelativeLayout. Any other parent makes it
            // throw ClassCastException.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) container.getLayoutParams();
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = Handler_System.dip2px(60);
            container.setPadding(0,10,0,0);
            container.setLayoutParams(params);
            modifyTextView.setVisibility(View.GONE);
            lineView.setVisibility(View.GONE);
        }
        else {
            modifyTextView.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
        }
        b_2.e(contentView);
        ButterKnife.bind(this, contentView);
        popupWindow = new PopupWindow(contentView, Handler_System.dip2px(160), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setTouchable(true);
        popupWindow.setBackgroundDrawable(new ColorDrawable());
        // x = anchor left + anchor width − dip2px(160), which is the popup's own width, so both
        // right edges line up. Example: anchor left 900, width 100, dip2px(160) = 480 gives x 520.
        // y goes up by dip2px(70) for one row or dip2px(130) for two.
        int[] location = new int[2];
        view.getLocationInWindow(location);//获取在当前窗口内的绝对坐标

        if (type == 7){
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()-Handler_System.dip2px(160),
                    location[1]-Handler_System.dip2px(70));
        }
        else {
            popupWindow.showAtLocation(view, Gravity.NO_GRAVITY, location[0]+view.getWidth()-Handler_System.dip2px(160),
                    location[1]-Handler_System.dip2px(130));
        }
    }

    /**
     * Reports action 1, then closes. With no listener the tap does nothing and the popup stays
     * open.
     */
    @OnClick(R.id.tv_add_article)
    public void print(){
        if (listener!=null){
            listener.onAction(1);
            popupWindow.dismiss();
        }
    }

    /**
     * Reports action 2, then closes. The same no-listener rule as print applies.
     */
    @OnClick(R.id.tv_modify_article)
    public void delete(){
        if (listener!=null){
            listener.onAction(2);
            popupWindow.dismiss();
        }
    }
}
