/*
 * Holds three text values for one group background: bg_id, style and url.
 */
package com.ixrevo.bean;

public class GroupBG {
    public String bg_id,style,url;
}
