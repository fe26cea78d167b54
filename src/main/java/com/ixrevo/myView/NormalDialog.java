package com.ixrevo.myView;

import android.content.Context;

/**
 * Confirm/cancel dialog with an optional check box, shown the same way as ConfirmDialog:
 * (context, title[, message[, confirmText, cancelText]]). The buttons report to the
 * OnDialogClickListener; with a check box the confirm button also reports its state to the
 * OnCheckedConfirmListener. setCheckOption shows the dialog with the check box.
 */
public class NormalDialog {

    public interface OnDialogClickListener {
        default void onConfirm() {
        }

        default void onCancel() {
        }
    }

    public interface OnCheckedConfirmListener {
        void onConfirm(boolean checked);
    }

    private final ConfirmDialog dialog;

    public NormalDialog(Context context, String title) {
        dialog = new ConfirmDialog(context, title);
    }

    public NormalDialog(Context context, String title, String message) {
        dialog = new ConfirmDialog(context, title, message);
    }

    public NormalDialog(Context context, String title, String message, String confirmText, String cancelText) {
        dialog = new ConfirmDialog(context, title, message, confirmText, cancelText);
    }

    public void showDialog() {
        dialog.show();
    }

    public void dismissDialog() {
        dialog.dismiss();
    }

    public boolean isShowing() {
        return dialog.isShowing();
    }

    public void setOnDialogClickListener(final OnDialogClickListener listener) {
        dialog.setListener(listener == null ? null : new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                listener.onConfirm();
            }

            @Override
            public void onCancel() {
                listener.onCancel();
            }
        });
    }

    /** Shows the dialog with a check box labelled text (checked or not, visible or not). */
    public void setCheckOption(boolean checked, boolean visible, String text) {
        dialog.showCheckBox(checked, visible, text);
    }

    public void setOnCheckedConfirmListener(final OnCheckedConfirmListener listener) {
        dialog.setOnCheckConfirmListener(listener == null ? null : listener::onConfirm);
    }
}
