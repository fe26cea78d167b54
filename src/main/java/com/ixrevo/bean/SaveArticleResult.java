/*
 * Result of saving an article: a string content id and a long array named flipIndex.
 */
package com.ixrevo.bean;

public class SaveArticleResult{
    public String content_id;
    public long[] flipIndex;
}
