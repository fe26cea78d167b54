package com.landenix.framework.util;

import java.util.regex.Pattern;

/**
 * Format checks by regular expression.
 */
public class RegularUtils {

    private static final Pattern DIGITAL = Pattern.compile("-?\\d+");
    private static final Pattern EMAIL = Pattern.compile("[\\w.%+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}");
    /** Mainland China mobile numbers: 11 digits starting 13 to 19. */
    private static final Pattern MOBILE = Pattern.compile("1[3-9]\\d{9}");

    /**
     * @return whether the text is a whole number: digits with an optional leading '-', such as
     *         "42" or "-3" (local drafts use negative ids)
     */
    public static boolean isDigital(String text) {
        return text != null && DIGITAL.matcher(text).matches();
    }

    /** @return whether the text is an e-mail address such as "a.b@c.com" */
    public static boolean isEmail(String text) {
        return text != null && EMAIL.matcher(text.trim()).matches();
    }

    /** @return whether the text is an 11-digit mobile number starting 13 to 19 */
    public static boolean isMobileNO(String text) {
        return text != null && MOBILE.matcher(text.trim()).matches();
    }
}
