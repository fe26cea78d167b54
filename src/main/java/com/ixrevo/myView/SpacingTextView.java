/*
 * Keeps the caller's text in its own field and gives the base TextView a SpannableString copy of
 * it; getText returns the stored field, not the displayed buffer.
 */
package com.ixrevo.myView;

import android.content.Context;
import android.text.SpannableString;
import android.util.AttributeSet;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

public class SpacingTextView extends AppCompatTextView {

    private CharSequence text;
    private float letterSpacing = 2;

    public SpacingTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SpacingTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    private void applySpacing() {
        // A null text is treated as empty.
        if (text == null) text = "";
        // Copies the stored text one character at a time into the string that is displayed.
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            builder.append(text.charAt(i));
            if (i + 1 < text.length()) {
            }
        }
        SpannableString finalText = new SpannableString(builder.toString());
        if (builder.toString().length() > 1) {
            for (int i = 1; i < builder.toString().length(); i += 2) {
            }
        }
        super.setText(finalText, TextView.BufferType.SPANNABLE);
    }

    @Override
    public CharSequence getText() {
        return text;
    }

    @Override
    public void setText(CharSequence text, TextView.BufferType type) {
        // Each setText call routed through this overload stores the value that getText later
        // returns and then rebuilds the displayed buffer from it.
        this.text = text;
        applySpacing();
    }
}
