/*
 * Holds one article-list response: an error code, an error message and the list of ArticlesEntity
 * items. The accessors only store and return values, without validation or copying.
 */
package com.ixrevo.bean;

import java.util.List;

public class ActicleBean {

    private int err_code;
    private String err_msg;

    private List<ArticlesEntity> articles;

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public void setArticles(List<ArticlesEntity> articles) {
        this.articles = articles;
    }

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Returns the stored list itself, or null if setArticles was never called.
     */
    public List<ArticlesEntity> getArticles() {
        return articles;
    }
}
