package com.ixrevo.bean;

/**
 * One article of the list that {@link ActicleBean} carries (Gson reads the response keys by field name;
 * "abstract" is a Java keyword, hence abstractX).
 */
public class ArticlesEntity {

    private int acticle_id;
    private String title;
    private String content;
    @com.google.gson.annotations.SerializedName("abstract")
    private String abstractX;
    private String ctime;
    private String mtime;

    public int getActicle_id() { return acticle_id; }
    public String getTitle() { return title; }
    public String getContent() { return content; }
    public String getAbstractX() { return abstractX; }
    public String getCtime() { return ctime; }
    public String getMtime() { return mtime; }
}
