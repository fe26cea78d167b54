/*
 * Plain holder of one deleted book; every field, including page_count and remain_days, is kept as
 * a String.
 */
package com.ixrevo.bean;

public class RecyleBook {

    public String id;
    public String cover;
    public String title;
    public String author;
    public String page_count;
    public String ctime;
    public String remain_days;
    public String remain_desc;
    public String remain_warning;
    public String thumbnail;
    public String deleted_at;
}
