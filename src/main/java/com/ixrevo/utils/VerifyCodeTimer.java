/*
 * Drives a verification-code button through a countdown once started with CountDownTimer.start().
 * On each tick the button shows the remaining whole seconds plus a fixed suffix, with the digits
 * in a larger size, and it is made unclickable with the countdown background and text color. On
 * finish the button returns to a clickable state with a different label, background and color. The
 * activity is used only to read color state lists from its resources.
 */
package com.ixrevo.utils;

import android.os.CountDownTimer;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.widget.Button;

import com.ixrevo.activity.BaseAppCompatActivity;
import com.ixrevo.android.R;

public class VerifyCodeTimer extends CountDownTimer {
    private BaseAppCompatActivity activity;
    private Button button;

    /**
     * @param button  展示时间数字的控件
     * @param millisInFuture 总时间 毫秒
     * @param countDownInterval 过程中的回调间隔时间 毫秒
     */
    public VerifyCodeTimer(BaseAppCompatActivity activity, Button button, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
        this.button = button;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division drops the fraction, so 59,800 ms left shows "59s…", and the last tick
        // before finish can read "0s".
        showCountdownStyle(millisUntilFinished / 1000 + "s重新获取", false);
    }

    @Override
    public void onFinish() {
        // Passing true makes the button clickable again, so the user can request a new code.
        resetButton("重获取验证码", true);
    }

    /**
     * 重置按钮文字、可点击状态和背景
     */
    private void resetButton(String sendCode, boolean canSend) {
        button.setText(sendCode);
        button.setClickable(canSend);
        button.setBackgroundResource(R.drawable.corner_3_solid_33);
        button.setTextColor(activity.getResources().getColorStateList(R.color.circleTextview_color));
    }

    /**
     * 倒计时中的按钮样式，秒数部分使用单独的字号
     */
    private void showCountdownStyle(String sendCode, boolean canSend) {
        SpannableString spannableString =new SpannableString(sendCode);
        AbsoluteSizeSpan absoluteSizeSpan = new AbsoluteSizeSpan(24);
        // The span covers the start up to, but not including, the first "s". For "59s重新获取" that is
        // indices 0 to 2, the seconds digits, sized 24 px.
        spannableString.setSpan(absoluteSizeSpan,0, sendCode.indexOf("s"), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        button.setText(spannableString);
        // canSend is always false here, so taps are ignored for the whole countdown.
        button.setClickable(canSend);
        button.setBackgroundResource(R.drawable.corner_4_solid_8e);
        button.setTextColor(activity.getResources().getColorStateList(R.color.color_333333));
    }
}
