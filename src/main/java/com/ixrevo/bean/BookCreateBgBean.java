/*
 * Response listing the background image URLs offered when a book is created.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 创建书籍时候的背景选取
 */
public class BookCreateBgBean extends BaseBean {

    public List<ListBean> list;

    public static class ListBean {
        public String url;
    }

}
