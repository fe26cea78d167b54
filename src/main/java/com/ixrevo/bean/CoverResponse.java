/*
 * Response record for cover pages: template and background fields are public, while err_code,
 * err_msg and the pages list sit behind accessors. Each CoverPage gives a book id, page id and
 * page type.
 */
package com.ixrevo.bean;

import java.util.List;

public class CoverResponse {

    public int content_type;
    public int template_id;
    public String background_color;
    public int background_editable;
    int err_code;
    String err_msg;
    /**
     * Null until setPages; getPages returns this same list object.
     */
    List<CoverPage> pages;

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public List<CoverPage> getPages() {
        return pages;
    }

    public void setPages(List<CoverPage> pages) {
        this.pages = pages;
    }

    /**
     * A non-static inner class, so creating one needs an enclosing CoverResponse, written
     * outer.new CoverPage() in Java.
     */
    public class CoverPage {

        long book_id;
        int page_id;
        int page_type;

        public long getBook_id() {
            return book_id;
        }

        public void setBook_id(long book_id) {
            this.book_id = book_id;
        }

        public int getPage_id() {
            return page_id;
        }

        public void setPage_id(int page_id) {
            this.page_id = page_id;
        }

        public int getPage_type() {
            return page_type;
        }

        public void setPage_type(int page_type) {
            this.page_type = page_type;
        }
    }
}
