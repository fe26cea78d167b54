package com.ixrevo.myView.pw;

import android.content.Context;

import com.ixrevo.activity.WeixinImportActivity;
import com.ixrevo.myView.ConfirmDialog;

/**
 * Shown (on construction) when a WeChat official-account import is already bound: tells the user
 * the articles are being imported and offers to start the import of another account
 * (WeixinImportActivity) or just close.
 */
public class WXImportingPW {

    private final ConfirmDialog dialog;

    public WXImportingPW(final Context context) {
        dialog = new ConfirmDialog(context, "提示", "公众号文章正在导入中，导入完成后会通知您", "导入其他公众号", "知道了");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                WeixinImportActivity.start(context);
            }
        });
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
