package com.ixrevo.myView;

import android.app.Activity;
import android.content.Context;

/**
 * One loading box for an activity, as an object: showLoading shows LoadingDialog2's loading
 * dialog with the message (LoadingDialog2 keeps a single dialog, so showing one closes any
 * other), dismissLoading closes it.
 */
public class LoadingDialog {

    /** The activity the dialog belongs to (null when built from a non-activity context). */
    public Activity activity;
    private final Context context;
    private final String message;

    public LoadingDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        this.activity = ConfirmDialog.findActivity(context);
    }

    public void showLoading() {
        if (activity != null && activity.isFinishing()) {
            return;
        }
        LoadingDialog2.show(activity != null ? activity : context, message);
    }

    public boolean isLoadingShowing() {
        return LoadingDialog2.dialog != null && LoadingDialog2.dialog.isShowing();
    }

    public void dismissLoading() {
        LoadingDialog2.dismissDialog();
    }
}
