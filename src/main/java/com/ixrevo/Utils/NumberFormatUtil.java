/*
 * Pads values up to 9 with a leading zero: 7 gives "07", 12 stays "12".
 */
package com.ixrevo.Utils;

/**
 * @文件名： NumberFormatUtil
 */
public class NumberFormatUtil {
    //不足两位时前面补0
    public static String padTwoDigits(int num) {
        return num > 9 ? String.valueOf(num) : ("0" + num);
    }
}
