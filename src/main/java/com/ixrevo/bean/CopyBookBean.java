/*
 * Extends BaseBean with a long book_id, public yet also wrapped by accessors.
 */
package com.ixrevo.bean;

public class CopyBookBean extends BaseBean {

    public long book_id;

    public long getBook_id() {
        return book_id;
    }

    public void setBook_id(long book_id) {
        this.book_id = book_id;
    }
}
