/*
 * Enumerates image layouts, each tagged with an int code grouped by hundreds from 200 to 502.
 */
package com.ixrevo.bean;

/**
 * 图片布局的枚举
 */
public enum EImageStyle {

    TWO_HORIZONAL(200),
    TWO_VERTICAL(201),

    THREE_HORIZONAL(300),
    THREE_VERTICAL(301),
    THREE_1LEFT_2RIGHT(302),
    THREE_1TOP_2DOWN(303),
    FOUR_HORIZONAL(400),
    FOUR_VERTICAL(401),
    FOUR_2UP_2DOWN(402),
    FIVE_HORIZONAL(500),
    FIVE_VERTICAL(501),
    FIVE_2LEFT_3RIGHT(502);

    private int status;


    EImageStyle(int status) {
        this.status = status;
    }

    /**
     * Scans values() and returns the constant whose code, as a decimal string, equals value: "302"
     * gives THREE_1LEFT_2RIGHT, while "0302" or an unknown code gives null; a null argument throws
     * NullPointerException.
     */
    public static EImageStyle getValue(String value) {

        for (EImageStyle e : EImageStyle.values()) {
            if (value.equals(String.valueOf(e.status))) {
                return e;
            }
        }
        return null;
    }
}
