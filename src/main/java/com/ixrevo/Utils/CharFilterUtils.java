package com.ixrevo.Utils;

import android.text.TextUtils;

import app.config.Constants;

/**
 * Character counting and cleaning for edited text. Lengths are counted in units: a character of
 * the ASCII range is one unit, any other character (Chinese, full-width signs...) two.
 */
public class CharFilterUtils {

    /** Units of one character: 1 inside ASCII, 2 outside. */
    public static int getCharLength(char c) {
        return c < 0x80 ? 1 : 2;
    }

    /** Display width of one character, in the same units as getCharLength. */
    public static int getCharWidth(char c) {
        return getCharLength(c);
    }

    /** Display width of a text in units. */
    public static int getStringWidth(String text) {
        return countLength(text);
    }

    /** Length of a text in units ("ab中" is 4). */
    public static int countLength(String text) {
        if (text == null) {
            return 0;
        }
        int len = 0;
        for (int i = 0; i < text.length(); i++) {
            len += getCharLength(text.charAt(i));
        }
        return len;
    }

    /** Removes every character of chars from text. */
    public static String removeChars(String text, String chars) {
        if (TextUtils.isEmpty(text) || TextUtils.isEmpty(chars)) {
            return text;
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (chars.indexOf(c) < 0) {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Removes the characters that must not reach the editor: invisible characters and control
     * characters other than tab and line breaks.
     */
    public static String deleteCharString(String text) {
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        String cleaned = removeChars(text, Constants.InvisibleChars.chars);
        StringBuilder sb = new StringBuilder(cleaned.length());
        for (int i = 0; i < cleaned.length(); i++) {
            char c = cleaned.charAt(i);
            if (c >= 0x20 || c == '\t' || c == '\n' || c == '\r') {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    /** The editor's HTML cleaned the same way as deleteCharString. */
    public static String filter(String html) {
        return deleteCharString(html);
    }
}
