/*
 * Keeps one process-wide LoadingDialog in a static field so that any caller can show or dismiss
 * it. showLoading dismisses the current dialog before creating a new one, so at most one is
 * referenced at a time.
 */
package com.ixrevo.Utils;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.myView.LoadingDialog;

public class DialogUtils {
    private static ProgressDialog progressDialog;
    private static LoadingDialog loadingDialog;


    @SuppressLint({"NewApi"})
    public static void dismissLoadingDialog() {
        try {
            if (loadingDialog != null && loadingDialog.isLoadingShowing()) {
                // The dialog is dismissed and forgotten only while its activity is alive. If that
                // activity is destroyed, the field keeps the old dialog until the next showLoading
                // replaces it.
                if (loadingDialog.activity != null && !loadingDialog.activity.isDestroyed()) {
                    loadingDialog.dismissLoading();
                    loadingDialog = null;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    public static void showLoading(Activity context, String message) {
        if (StringUtils.isEmpty(message)) {
            message = "\u52aa\u529b\u52a0\u8f7d\u4e2d...";
        }
        try {
            dismissLoadingDialog();
            loadingDialog = new LoadingDialog(context, message);
            loadingDialog.showLoading();
        } catch (Exception e) {
            //捕获所有异常
        }
    }
}
