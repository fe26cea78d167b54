/*
 * Public-field record for a code entry: id, code text, type, description, optimal value, balance
 * and order price.
 */
package com.ixrevo.bean;

/**
 * 优惠码或礼品卡
 */
public class Code {
    // 类型标识
    public int type = 0;
    public String id;
    public String code;
    public String desc;
    public int optimal;
    public String balance;
    public String order_price;

    // 保存在选中订单时所在的索引位置
    public int index = 0;

    public String type_display;
}
