package com.ixrevo.widget;

import android.content.Context;

import com.ixrevo.myView.ConfirmDialog;

/**
 * Told on the sign-in screen after the account was closed (destroyed): the account can no longer
 * be used and its data is gone. One "我知道了" button closes it.
 */
public class AccountDestroyDialog {

    private final ConfirmDialog dialog;

    public AccountDestroyDialog(Context context) {
        dialog = new ConfirmDialog(context, "账号已注销", "您的账号已注销，相关数据已清除，如需继续使用请重新注册", "我知道了");
    }

    public void show() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
