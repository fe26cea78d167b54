package com.landenix.framework.util;

/**
 * Small text checks.
 */
public class StringUtils {

    /**
     * @return true for null, for the empty text and for the text "null" in any case (what
     *         JSONObject.optString gives for a JSON null); white space alone is not empty
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0 || "null".equalsIgnoreCase(text.toString());
    }

    /**
     * @return true when both are null or both have the same text
     */
    public static boolean isEquals(String a, String b) {
        if (a == null) {
            return b == null;
        }
        return a.equals(b);
    }
}
