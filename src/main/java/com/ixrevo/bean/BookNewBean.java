/*
 * Response carrying the new book's id, which stays 0 until the response supplies one.
 */
package com.ixrevo.bean;

/**
 * 创建书籍返回的对象
 */
public class BookNewBean extends BaseBean {
    public long book_id = 0;
}
