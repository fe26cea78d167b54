package com.way.pattern;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.ixrevo.Utils.ShiqiUtils;
import com.way.view.GestureLockHelper;
import com.way.view.LockPatternView;

import java.util.List;

/**
 * Asks for the gesture lock's pattern. The right pattern unlocks: with the extra "closeLock" it also
 * turns the lock off, with "isAuthorize" it opens the screen that sets a new pattern. A wrong pattern
 * is refused; after {@link #MAX_ATTEMPTS} wrong ones the lock is removed, the user is signed out and
 * MainActivity is told to open the sign-in screen.
 * When it guards the app (no extra), back leaves the app instead of passing the lock. The screen
 * builds its views in code (no layout file).
 */
public class UnlockGesturePasswordActivity extends AppCompatActivity {

    static final int MAX_ATTEMPTS = 5;

    private TextView promptView;
    private LockPatternView patternView;
    private boolean closeLock;
    private boolean isAuthorize;
    private int failedAttempts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        closeLock = getIntent().getBooleanExtra("closeLock", false);
        isAuthorize = getIntent().getBooleanExtra("isAuthorize", false);
        if (savedInstanceState != null) {
            failedAttempts = savedInstanceState.getInt("failedAttempts", 0);
        }

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        float density = getResources().getDisplayMetrics().density;
        int pad = (int) (24 * density);
        root.setPadding(pad, pad * 2, pad, pad);

        ImageView avatarView = new ImageView(this);
        int avatarSize = (int) (64 * density);
        root.addView(avatarView, new LinearLayout.LayoutParams(avatarSize, avatarSize));
        String avatar = !TextUtils.isEmpty(GestureLockHelper.avatarUrl) ? GestureLockHelper.avatarUrl : GestureLockHelper.avatar;
        if (!TextUtils.isEmpty(avatar)) {
            Glide.with(this).load(avatar).into(avatarView);
        }

        promptView = new TextView(this);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        promptView.setPadding(0, pad, 0, pad);
        root.addView(promptView);

        patternView = new LockPatternView(this);
        patternView.setOnPatternListener(this::onPatternDrawn);
        root.addView(patternView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showPrompt("请绘制手势密码", false);
    }

    /** A finished drawing: checked against the kept pattern. */
    void onPatternDrawn(List<Integer> cells) {
        GestureLockHelper helper = GestureLockHelper.getInstance(getApplicationContext());
        if (helper.checkPattern(cells)) {
            if (closeLock) {
                helper.clearPattern();
                Toast.makeText(this, "手势密码已关闭", Toast.LENGTH_SHORT).show();
            } else if (isAuthorize) {
                startActivity(new Intent(this, CreateGesturePasswordActivity.class));
            }
            setResult(RESULT_OK);
            finish();
            return;
        }
        failedAttempts++;
        int left = MAX_ATTEMPTS - failedAttempts;
        if (left > 0) {
            showPrompt("密码错误，还可以再输入" + left + "次", true);
            patternView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    patternView.clearPattern();
                }
            }, CreateGesturePasswordActivity.CLEAR_DELAY_MS);
        } else {
            GestureLockHelper.clear();
            ShiqiUtils.clearUserData(getApplicationContext());
            Toast.makeText(this, "手势密码错误次数过多，请重新登录", Toast.LENGTH_LONG).show();
            // MainActivity's receiver (not exported) clears its login state and opens sign-in.
            sendBroadcast(new Intent("com.ixrevo.android.action_unlockFail").setPackage(getPackageName()));
            finish();
        }
    }

    private void showPrompt(String text, boolean error) {
        promptView.setText(text);
        promptView.setTextColor(error ? 0xFFF0483E : 0xFF666666);
        patternView.setDisplayError(error);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("failedAttempts", failedAttempts);
    }

    @Override
    public void onBackPressed() {
        if (closeLock || isAuthorize) {
            super.onBackPressed();
        } else {
            moveTaskToBack(true);
        }
    }
}
