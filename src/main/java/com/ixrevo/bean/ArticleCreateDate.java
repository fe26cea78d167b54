/*
 * Response bean that adds a creation time and a date list to BaseBean's error fields.
 */
package com.ixrevo.bean;

import java.util.List;

public class ArticleCreateDate extends BaseBean {
    public String created_at;
    public List<String> date_list;

    public ArticleCreateDate(List<String> date_list, String created_at) {
        this.date_list = date_list;
        this.created_at = created_at;
    }

    /**
     * Leaves date_list null, so callers must check it before iterating.
     */
    public ArticleCreateDate(String created_at) {
        this.created_at = created_at;
    }
}
