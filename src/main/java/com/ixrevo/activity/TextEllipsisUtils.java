package com.ixrevo.activity;

import android.text.Layout;
import android.widget.TextView;

/**
 * Tells whether a laid-out TextView cuts its text off (maxLines / ellipsize).
 */
public class TextEllipsisUtils {

    private TextEllipsisUtils() {
    }

    /**
     * True when the text shown is shorter than the text set: some line is ellipsized, or the
     * lines laid out stop before the end of the text. A view not yet laid out gives false.
     */
    public static boolean isEllipsis(TextView textView) {
        if (textView == null) {
            return false;
        }
        Layout layout = textView.getLayout();
        if (layout == null) {
            return false;
        }
        int lines = layout.getLineCount();
        if (lines == 0) {
            return false;
        }
        for (int i = 0; i < lines; i++) {
            if (layout.getEllipsisCount(i) > 0) {
                return true;
            }
        }
        CharSequence text = textView.getText();
        return text != null && layout.getLineEnd(lines - 1) < text.length();
    }
}
