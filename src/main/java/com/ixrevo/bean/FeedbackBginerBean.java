/*
 * Holds the data for a first-time guide screen: two text fields, a list of Feedback entries and
 * one BeginerMustLook notice, each filled and read through plain setters and getters.
 */
package com.ixrevo.bean;

import java.util.List;

//初次见面，新手必看 数据接口类
public class FeedbackBginerBean {
    private String after_sales_issues;
    /**
     * The setter stores the list it is given by reference, so a null list or one the caller still
     * changes is kept as is.
     */
    private List<Feedback> faq;
    private BeginerMustLook notice;
    private String read_for_make_book;

    public String getAfter_sales_issues() {
        return after_sales_issues;
    }

    public List<Feedback> getFaq() {
        return faq;
    }

    public BeginerMustLook getNotice() {
        return notice;
    }

    public String getRead_for_make_book() {
        return read_for_make_book;
    }

    public void setAfter_sales_issues(String after_sales_issues) {
        this.after_sales_issues = after_sales_issues;
    }

    public void setFaq(List<Feedback> faq) {
        this.faq = faq;
    }

    public void setNotice(BeginerMustLook notice) {
        this.notice = notice;
    }

    public void setRead_for_make_book(String read_for_make_book) {
        this.read_for_make_book = read_for_make_book;
    }
}
