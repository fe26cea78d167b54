/*
 * Per-book print check result: book id, whether it can print with a reason, page total, content
 * theme and a print_result_hanle code.
 */
package com.ixrevo.bean;

public class CreateBookCheckPrintInfoBean {

    private String book_id;
    /**
     * Read through isCan_print, following the is-prefix getter style; it is false until
     * setCan_print(true).
     */
    private boolean can_print;
    /**
     * A String stored independently of can_print; nothing here requires it to be set when printing
     * is refused.
     */
    private String reason;
    private int page_total;
    private String content_theme;
    private int print_result_hanle;

    public String getBook_id() {
        return book_id;
    }

    public String getContent_theme() {
        return content_theme;
    }

    public int getPage_total() {
        return page_total;
    }

    public int getPrint_result_hanle() {
        return print_result_hanle;
    }

    public String getReason() {
        return reason;
    }

    public boolean isCan_print() {
        return can_print;
    }

    public void setBook_id(String book_id) {
        this.book_id = book_id;
    }

    public void setCan_print(boolean can_print) {
        this.can_print = can_print;
    }

    public void setContent_theme(String content_theme) {
        this.content_theme = content_theme;
    }

    public void setPage_total(int page_total) {
        this.page_total = page_total;
    }

    public void setPrint_result_hanle(int print_result_hanle) {
        this.print_result_hanle = print_result_hanle;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }
}
