/*
 * Shows one shared loading dialog with a looping frame animation. All state is static, so a new
 * show() first dismisses any earlier dialog and its timer. A repeating task counts time in 5000 ms
 * steps and, once the count passes 20000, reveals a close button and a progress message. The close
 * button dismisses the dialog and then calls the registered OnCancelListener.
 */
package com.ixrevo.myView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixrevo.android.R;

public class LoadingDialog2 {

    /**
     * Milliseconds credited by progressTask, reset to 0 on each show().
     */
    static int elapsed = 0;
    static Handler handler = new Handler();
    static AnimationDrawable animation;

    static Runnable progressTask = new Runnable() {
        @Override
        public void run() {

            // The first run is posted without delay, so the count reads 5000 at 0 s and passes
            // 20000 on the fifth run, about 20 seconds after show().
            elapsed += 5000;

            if (elapsed > 20000) {

                if (progressMessage != null) {

                    closeButton.setVisibility(View.VISIBLE);
                    progressMessage.setVisibility(View.VISIBLE);
                }

                handler.removeCallbacks(this);
            }

            // The task re-posts itself on every run, so it keeps running until dismissDialog
            // removes it.
            handler.postDelayed(this, 5000);
        }
    };

    static Dialog dialog;
    static OnCancelListener listener;
    static ImageButton closeButton;
    static TextView progressMessage;

    public static void dismissDialog() {

        try {
            handler.removeCallbacks(progressTask);

            // Guarded so that calling this with no dialog, or one already closed, does nothing;
            // any exception thrown here is swallowed.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        } catch (Exception e) {
        }
    }

    public static void setListener(OnCancelListener listener) {
        LoadingDialog2.listener = listener;
    }

    public static void show(Context context, String msg) {
        dismissDialog();
        elapsed = 0;

        View view = LayoutInflater.from(context).inflate(R.layout.qq_import_dialog, null);
        progressMessage = (TextView) view.findViewById(cn.udesk.R.id.progress_message);
        progressMessage.setVisibility(View.GONE);

        ImageView progressView = (ImageView) view.findViewById(cn.udesk.R.id.progress_view);
        closeButton = (ImageButton) view.findViewById(R.id.ib_close);
        closeButton.setVisibility(View.GONE);

        progressView.setImageResource(R.drawable.loading_animation);
        animation = (AnimationDrawable) progressView.getDrawable();
        animation.setOneShot(false);
        animation.start();

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoadingDialog2.dismissDialog();
                if (LoadingDialog2.listener != null) {
                    LoadingDialog2.listener.onCancel();
                }
            }
        });

        dialog = new Dialog(context, cn.udesk.R.style.dialog);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

        handler.post(progressTask);
    }

    public static interface OnCancelListener {
        void onCancel();
    }
}
