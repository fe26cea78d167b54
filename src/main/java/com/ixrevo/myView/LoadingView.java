/*
 * Shows a spinner in a dialog without title or frame, built on the first show and reused by later
 * shows. setCancelable stores the flag and also applies it to a dialog that already exists, and
 * show applies it again each time, so the flag works whether it is set before or after the first
 * show.
 */
package com.ixrevo.myView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.ProgressBar;

/**
 * Loading indicator of a screen: a spinner in a dialog without frame. setCancelable says
 * whether back can close it.
 */
public class LoadingView {

    private final Context context;
    private boolean cancelable;
    /**
     * Null until the first show, which is why isShowing and dismiss check it before use.
     */
    private Dialog dialog;

    public LoadingView(Context context) {
        this.context = context;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
        if (dialog != null) {
            dialog.setCancelable(cancelable);
        }
    }

    public void show() {
        if (dialog == null) {
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(new ProgressBar(context));
            if (dialog.getWindow() != null) {
                // A transparent window background leaves only the spinner visible, without the
                // default dialog panel behind it.
                dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            dialog.setCanceledOnTouchOutside(false);
        }
        dialog.setCancelable(cancelable);
        // Calling show while the dialog is already up changes only the cancelable flag and does
        // not show it again.
        if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
