/*
 * Payment states, each with a numeric code string and a display label.
 */
package com.ixrevo.bean;

public enum PayStatus {
    WAITPAY("0", "等待付款"),
    PAYSUCC("1", "支付成功"),
    PAYFAIL("2", "支付失败"),
    WAITREFUND("3", "等待退款"),
    REFUNDSUCC("4", "退款成功");

    private PayStatus(String status, String text) {
        this.status = status;
        this.text = text;
    }

    /**
     * Matches by code, e.g. "1" gives PAYSUCC; unknown codes give null, and status must be
     * non-null.
     */
    public static PayStatus getValue(String status) {
        PayStatus[] ss = PayStatus.values();
        for (PayStatus s : ss) {
            if (status.equals(s.status)) {
                return s;
            }
        }
        return null;
    }

    /**
     * Returns the label for a code, or an empty string if no state matches.
     */
    public static String getText(String status) {
        for (PayStatus s : PayStatus.values()) {
            if (status.equals(s.status)) {
                return s.text;
            }
        }
        return "";
    }

    private String status;
    private String text;
}
