/*
 * Carries the outcome of book creation on top of BaseBean: the book id, a content theme type and
 * an edit URL, each read and set through accessors.
 */
package com.ixrevo.bean;

/**
 * 类描述: 创建图书bean
 */

public class PicBookCreateBean extends BaseBean {

    /**
     * book_id is a primitive long, so it reads 0 until set.
     */
    private long book_id;
    private int content_theme_type;
    private String edit_url;

    public long getBook_id() {
        return book_id;
    }

    public int getContent_theme_type() {
        return content_theme_type;
    }

    public String getEdit_url() {
        return edit_url;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }

    public void setContent_theme_type(int content_theme_type) {
        this.content_theme_type = content_theme_type;
    }

    public void setEdit_url(String edit_url) {
        this.edit_url = edit_url;
    }
}
