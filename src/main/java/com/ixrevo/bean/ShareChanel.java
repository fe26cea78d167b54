/*
 * One share record inside a channel; every field is a string.
 */
package com.ixrevo.bean;

public class ShareChanel {
    public String id;
    public String status;
    public String ctime;
    public String item_url;
    public String read_cnt;
    public String comment_status;
}
