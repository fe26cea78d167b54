package com.ixrevo.widget.pw;

import android.content.Context;

import com.ixrevo.myView.ConfirmDialog;

/**
 * "下单须知" before an order: the work is printed as it is at this moment and can't be changed
 * afterwards. "开始下单" runs the confirm listener, "再查查" only closes.
 */
public class OrderTipsPW {

    public interface OnConfirmListener {
        void onConfirm();
    }

    private final ConfirmDialog dialog;
    private OnConfirmListener listener;

    public OrderTipsPW(Context context) {
        dialog = new ConfirmDialog(context, "下单须知", "点击开始下单，将按此刻提交的内容印制，不可再修改。\n还要再仔细检查一遍吗？",
                "开始下单", "再查查");
        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                if (listener != null) {
                    listener.onConfirm();
                }
            }
        });
    }

    public void setOnConfirmListener(OnConfirmListener listener) {
        this.listener = listener;
    }

    public void showPopup() {
        dialog.show();
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
