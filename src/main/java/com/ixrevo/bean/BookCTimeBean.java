/*
 * Response giving a book's start and end times as longs, both 0 by default.
 */
package com.ixrevo.bean;

/**
 * 书籍的制作起始时间
 */
public class BookCTimeBean extends BaseBean {
    public long start_time = 0;
    public long end_time = 0;
}
