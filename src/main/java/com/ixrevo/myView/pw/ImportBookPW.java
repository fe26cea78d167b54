/*
 * Handles taps on the import-method choices in a popup: a logged-out user is sent to the login
 * screen; otherwise the listener hears the tapped view id, the matching import screen opens for
 * Douban, Sina, Shiqi or QQ, and the popup is dismissed.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import butterknife.OnClick;

import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.activity.BookTwoEditActivity;
import com.ixrevo.activity.LoginActivity;
import com.ixrevo.activity.QQmportActivity;
import com.ixrevo.activity.ShiqiImportActivity;
import com.ixrevo.android.R;

//选择导入方式的 popupwindow
public class ImportBookPW{
    PopupWindow popupWindow;
    public ShareSelectListener shareSelectListener;
    Activity activity;

    @OnClick({R.id.tvc_douban,  R.id.tvc_shiqi,
            R.id.tvc_gongzhonghao,  R.id.tvc_friend,
            R.id.tvc_sina,  R.id.tvc_qq,})
    public void clickBtn(View v) {
        // Returning here skips the listener, the launch and the dismiss, so the popup stays
        // showing behind the login screen.
        if (!ActivityStarter.isLogin(activity)) {
            //跳到登录界面
            activity.startActivity(new Intent(activity, LoginActivity.class));
            return;
        }

        if (shareSelectListener != null){
            shareSelectListener.onShareSelected(v.getId());
        }

        // The gongzhonghao and friend ids have no case, so they only reach the listener and the
        // dismiss below.
        switch (v.getId()) {
            case R.id.tvc_douban:
                BookTwoEditActivity.launch(activity, "douban", "2");
                break;
            case R.id.tvc_sina:
                BookTwoEditActivity.launch(activity, "weibo", "1");
                break;
            case R.id.tvc_shiqi:
                activity.startActivity(new Intent(activity,ShiqiImportActivity.class));
                break;
            case R.id.tvc_qq:
                activity.startActivity(new Intent(activity,QQmportActivity.class));
                break;
            default:
                break;
        }
        // Both checks are needed: the window may never have been assigned, or it may already be
        // closed.
        if (popupWindow !=null && popupWindow.isShowing()){
            popupWindow.dismiss();
        }
    }

    public interface ShareSelectListener{
        void onShareSelected(int id);
    }
}
