/*
 * Holds order-change fields as text, plus two constant type strings.
 */
package com.ixrevo.bean;

public class ModifyOrderResult {
    public static final String refund="needrefund";
    public static final String Pay="needpay";
    public String id,type,price,is_express_order,express_fee,money,books_total_price;
}
