/*
 * Order states, each carrying a Chinese display label.
 */
package com.ixrevo.bean;

public enum OrderStatus {
    WAITPAY("等待付款"),
    WAITINGPRINT("等待印制"),
    WAITREFOUND("等待退款"),
    PRINTING("印制中"),
    LOGISTICS("物流运输中"),
    FINISH("已完成"),
    CANCLE("已取消");

    private OrderStatus(String value) {
        this.value = value;
    }

    /**
     * Returns the state whose label equals value, or null if none matches; value must be non-null.
     */
    public static OrderStatus getValue(String value) {
        OrderStatus[] ss = OrderStatus.values();
        for (OrderStatus s : ss) {
            if (value.equals(s.value)) {
                return s;
            }
        }
        return null;
    }

    private String value;
}
