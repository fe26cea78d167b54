/*
 * Response bean extending BaseBean returned after creating a book, with an edit URL, ids and a
 * minimum page count.
 */
package com.ixrevo.bean;

/**
 * 微圈内创建微书返回的json bean
 */

public class SpaceCreatBookBean extends BaseBean {

    public String edit_url;
    public String content_ids;
    public String content_theme_type;
    public long book_id;
    public long page_id;
    public int minPage;
}
