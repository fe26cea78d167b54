package com.ixrevo.bean;

import java.util.List;

/**
 * The ids of every article that matches a filter (Gson, answer key "data"), used to select all of them
 * at once.
 */
public class ArticleIds extends BaseBean {

    public List<String> data;

    public List<String> getData() {
        return data;
    }
}
