package com.ixrevo.myView;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps an EditText within a length limit. Length counts an ASCII character as 1 and any other
 * character (e.g. Chinese) as 2, so a limit of 10 takes 10 English or 5 Chinese characters.
 * Text that grows past maxLength (when maxLength > 0) is cut back to the longest prefix that fits
 * and the listener hears one of its "exceeded" methods; otherwise it hears the "within" methods.
 * A length below minLength (when minLength > 0, and the text is not empty) is reported through
 * the "below min" methods. afterTextChanged is passed on after every change.
 */
public class LengthLimitWatcher implements TextWatcher {

    private final EditText editText;
    private final long maxLength;
    private final long minLength;
    private final LengthLimitListener listener;
    private boolean trimming;

    public LengthLimitWatcher(EditText editText, long maxLength, long minLength, LengthLimitListener listener) {
        this.editText = editText;
        this.maxLength = maxLength;
        this.minLength = minLength;
        this.listener = listener;
    }

    /** Callbacks of the watcher. Implementors override the names they use. */
    public interface LengthLimitListener {
        default void afterTextChanged(Editable s) {
        }

        default void onLengthExceeded() {
        }

        default void onLengthNormal() {
        }

        default void onExceedLimit() {
        }

        default void onWithinLimit() {
        }

        default void onExceedMaxLength() {
        }

        default void onMaxLengthExceeded() {
        }

        default void onMaxLengthReached() {
        }

        default void onOverMaxLength() {
        }

        default void onTextOverLimit() {
        }

        default void onTextWithinLimit() {
        }

        default void onTooLong() {
        }

        default void onWithinLength() {
        }

        default void onBelowMinLength() {
        }

        default void onMinLengthNotReached() {
        }

        default void onTooShort() {
        }
    }

    /** Length with ASCII characters as 1 and all others as 2. */
    public static int countLength(CharSequence text) {
        if (text == null) {
            return 0;
        }
        int length = 0;
        for (int i = 0; i < text.length(); i++) {
            length += text.charAt(i) < 0x80 ? 1 : 2;
        }
        return length;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (trimming) {
            return;
        }
        int length = countLength(s);
        if (maxLength > 0 && length > maxLength) {
            int keep = 0;
            int counted = 0;
            while (keep < s.length()) {
                // a surrogate pair (emoji) is kept or cut whole
                int n = Character.isHighSurrogate(s.charAt(keep)) && keep + 1 < s.length() ? 2 : 1;
                int c = (s.charAt(keep) < 0x80 ? 1 : 2) * n;
                if (counted + c > maxLength) {
                    break;
                }
                counted += c;
                keep += n;
            }
            trimming = true;
            try {
                s.delete(keep, s.length());
            } finally {
                trimming = false;
            }
            if (editText != null) {
                editText.setSelection(Math.min(keep, editText.getText().length()));
            }
            if (listener != null) {
                listener.onLengthExceeded();
                listener.onExceedLimit();
                listener.onExceedMaxLength();
                listener.onMaxLengthExceeded();
                listener.onMaxLengthReached();
                listener.onOverMaxLength();
                listener.onTextOverLimit();
                listener.onTooLong();
            }
        } else if (listener != null) {
            listener.onLengthNormal();
            listener.onWithinLimit();
            listener.onTextWithinLimit();
            listener.onWithinLength();
        }
        if (listener != null) {
            if (minLength > 0 && s.length() > 0 && countLength(s) < minLength) {
                listener.onBelowMinLength();
                listener.onMinLengthNotReached();
                listener.onTooShort();
            }
            listener.afterTextChanged(s);
        }
    }
}
