package com.ixrevo.myView;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal "loading" box: a spinner over a message on a dark rounded card in the middle of the
 * screen. It cannot be cancelled by back or outside taps; dismissLoading closes it.
 */
public class LoadingDialog {

    /** The activity the dialog belongs to (null when built from a non-activity context). */
    public Activity activity;
    private final Context context;
    private final String message;
    private Dialog dialog;

    public LoadingDialog(Context context, String message) {
        this.context = context;
        this.message = message;
        this.activity = ConfirmDialog.findActivity(context);
    }

    public void showLoading() {
        if (dialog != null && dialog.isShowing()) {
            return;
        }
        if (activity != null && activity.isFinishing()) {
            return;
        }
        float density = context.getResources().getDisplayMetrics().density;
        LinearLayout card = new LinearLayout(context);
        card.setOrientation(LinearLayout.VERTICAL);
        card.setGravity(Gravity.CENTER);
        int pad = (int) (20 * density);
        card.setPadding(pad, pad, pad, pad);
        GradientDrawable bg = new GradientDrawable();
        bg.setColor(0xcc000000);
        bg.setCornerRadius(8 * density);
        card.setBackground(bg);
        card.setMinimumWidth((int) (120 * density));

        ProgressBar progressBar = new ProgressBar(context);
        card.addView(progressBar, new LinearLayout.LayoutParams((int) (36 * density), (int) (36 * density)));

        TextView text = new TextView(context);
        text.setTextColor(Color.WHITE);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
        text.setGravity(Gravity.CENTER);
        text.setText(message == null ? "" : message);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = (int) (10 * density);
        card.addView(text, lp);

        dialog = new Dialog(activity != null ? activity : context);
        dialog.requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
        dialog.setContentView(card);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    public boolean isLoadingShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismissLoading() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
