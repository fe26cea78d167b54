package com.way.pattern;

import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.way.view.GestureLockHelper;
import com.way.view.LockPatternView;

import java.util.List;

/**
 * Sets the gesture lock's pattern: the user draws a pattern of at least four dots, then draws it
 * again; when both match it is kept (hashed) and the screen closes. A pattern that is too short, or a
 * second drawing that differs, starts over. The screen builds its views in code (no layout file).
 */
public class CreateGesturePasswordActivity extends AppCompatActivity {

    static final long CLEAR_DELAY_MS = 800;

    private TextView promptView;
    private LockPatternView patternView;
    private List<Integer> firstPattern;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setGravity(Gravity.CENTER_HORIZONTAL);
        root.setBackgroundColor(Color.WHITE);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad * 2, pad, pad);

        TextView title = new TextView(this);
        title.setText("设置手势密码");
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        title.setTextColor(Color.BLACK);
        root.addView(title);

        promptView = new TextView(this);
        promptView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        promptView.setPadding(0, pad, 0, pad);
        root.addView(promptView);

        patternView = new LockPatternView(this);
        patternView.setOnPatternListener(this::onPatternDrawn);
        root.addView(patternView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);
        showPrompt("绘制解锁图案，至少连接" + GestureLockHelper.MIN_CELLS + "个点", false);
    }

    /** A finished drawing: the first one is remembered, the second must repeat it. */
    void onPatternDrawn(List<Integer> cells) {
        if (firstPattern == null) {
            if (!GestureLockHelper.isValid(cells)) {
                showPrompt("至少连接" + GestureLockHelper.MIN_CELLS + "个点，请重新绘制", true);
                clearLater();
                return;
            }
            firstPattern = cells;
            showPrompt("再次绘制解锁图案", false);
            patternView.clearPattern();
        } else if (firstPattern.equals(cells)) {
            GestureLockHelper.getInstance(getApplicationContext()).savePattern(cells);
            Toast.makeText(this, "手势密码设置成功", Toast.LENGTH_SHORT).show();
            setResult(RESULT_OK);
            finish();
        } else {
            firstPattern = null;
            showPrompt("与上次绘制不一致，请重新绘制", true);
            clearLater();
        }
    }

    private void showPrompt(String text, boolean error) {
        promptView.setText(text);
        promptView.setTextColor(error ? 0xFFF0483E : 0xFF666666);
        patternView.setDisplayError(error);
    }

    private void clearLater() {
        patternView.postDelayed(new Runnable() {
            @Override
            public void run() {
                patternView.clearPattern();
            }
        }, CLEAR_DELAY_MS);
    }
}
