/*
 * Plain record of a book's id, title, author and creation time as strings.
 */
package com.ixrevo.bean;

public class BookRecord {
    public String book_id;
    public String created_at;
    public String title;
    public String author;
}
