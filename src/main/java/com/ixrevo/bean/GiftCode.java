/*
 * Plain holder for one gift-code record; the text fields start null and the int fields start at
 * zero.
 */
package com.ixrevo.bean;

//查询礼品券
public class GiftCode {
    public String id,name,desc , order_price,dis_price,code,type_display,expire_time,balance;
    public int type = 0,optimal;
    public int index = 0;
}
