package com.ixrevo.myView.pw;

import android.content.Context;

import com.ixrevo.activity.WeixinImportActivity;
import com.ixrevo.myView.ConfirmDialog;

/**
 * Shown (on construction) from the produce page when the user has already bound a WeChat
 * official account: the bound account's articles keep being imported into its book; "导入新公众号"
 * starts the import of another account (WeixinImportActivity), "取消" closes.
 */
public class ImportPopupWindow {

    private final ConfirmDialog dialog;

    public ImportPopupWindow(final Context context) {
        dialog = new ConfirmDialog(context, "公众号导入", "已绑定的公众号会持续导入新文章，是否导入新的公众号？", "导入新公众号", "取消");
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
