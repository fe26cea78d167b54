/*
 * Extends BaseBean with a list of BookShelf entries and a next_start string. Both stay null until
 * their setters run, and the list is returned by reference.
 */
package com.ixrevo.bean;

import java.util.List;

public class WorkDratfBean extends  BaseBean{
    private String next_start;
    private List<BookShelf> books;

    public List<BookShelf> getBooks() {
        return books;
    }

    public String getNext_start() {
        return next_start;
    }

    public void setBooks(List<BookShelf> books) {
        this.books = books;
    }

    public void setNext_start(String next_start) {
        this.next_start = next_start;
    }

}
