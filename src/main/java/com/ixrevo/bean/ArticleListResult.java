/*
 * Paged result of ArticlesEntityCopy items with a has_next flag, item_key and total.
 */
package com.ixrevo.bean;

import java.util.List;

public class ArticleListResult {
    public List<ArticlesEntityCopy> articles;
    public int has_next;
    public String item_key;
    public int total;
}
