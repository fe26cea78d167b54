package com.ixrevo.bean;

/**
 * 我的书库中的书
 */
public class MyBook {

    /**
     * Book in the user's library; the id is held as a string.
     */
    public String book_id;//书圈id
    public String bookName;//书圈名
    public String thumb;//封面图url

}
