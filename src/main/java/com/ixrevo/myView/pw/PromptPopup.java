/*
 * Builds a timed prompt popup that shows a text, optionally on a custom background, plays a scale
 * animation and closes itself after repeatDuration seconds. The window is created here but not
 * shown: the caller displays the returned PopupWindow, and a Handler task cancels the animation
 * and dismisses the window when the time runs out.
 */
package com.ixrevo.myView.pw;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixrevo.android.R;
import com.zhy.autolayout.d.b_2;

public class PromptPopup {
    Activity activity;
    PopupWindow popup;

    public PromptPopup(Activity activity) {
        this.activity = activity;
    }

    public PopupWindow showPrompt(int width, int height, int repeatDuration, String content, int backgroundResourceId) {
        // Returns null while an earlier prompt is still showing, so callers must check the result
        // before showing it.
        if (popup != null && popup.isShowing()) return null;
        View view = LayoutInflater.from(activity).inflate(R.layout.stop_edit_prompt_pw, null);
        // A value of 0 or below keeps the layout's own background.
        if (backgroundResourceId > 0) {
            view.setBackgroundResource(backgroundResourceId);
        }
        TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
        tvContent.setText(content);

        b_2.e(view);

        popup = new PopupWindow(view, width, height, true);
        popup.setTouchable(true);
        //  点击响应外面区域
        popup.setBackgroundDrawable(new ColorDrawable());
        Animation animation = AnimationUtils.loadAnimation(activity, R.anim.scale_b_s);
        view.setAnimation(animation);
        // repeatDuration is in seconds; for example, 3 gives a 3000 ms animation and the same
        // delay before dismissal.
        animation.setDuration(repeatDuration * 1000);
        animation.start();
        // The delayed task holds this exact window, so it closes this prompt even if a later call
        // has replaced the popup field.
        final PopupWindow shown = popup;
        // new Handler() attaches to the calling thread's Looper, so showPrompt must be called on a
        // thread that has one, such as the main thread.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                animation.cancel();
                // If the caller never showed the window or it was already closed, only the
                // animation is cancelled.
                if (shown.isShowing()) {
                    shown.dismiss();
                }
            }
        }, repeatDuration * 1000);

        return popup;
    }
}
