/*
 * Serializable gift-box entry whose text fields start empty and whose counts start at zero, so a
 * fresh item holds no null text.
 */
package com.ixrevo.bean;

import java.io.Serializable;

public class GiftBoxItem implements Serializable {

    public String id ="";
    public String type = "";
    public String price = "";
    public String thumbnail_image="";
    public long book_num=0;
    public int box_num = 0;
    public String book_id = "",box_name="";
    public String book_thumb ="";
}
