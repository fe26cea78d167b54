package com.ixrevo.myView.dialog;

import android.content.Context;

/**
 * DialogBuilder for a yes/no confirmation: unless the chain sets its own buttons, the dialog
 * shows "确定" and "取消", both only closing it.
 */
public class ConfirmDialogBuilder extends DialogBuilder {

    public ConfirmDialogBuilder(Context context) {
        super(context);
        setPositiveButton("确定", null);
        setNegativeButton("取消", null);
    }
}
