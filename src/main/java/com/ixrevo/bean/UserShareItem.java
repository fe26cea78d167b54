package com.ixrevo.bean;

import com.google.gson.annotations.SerializedName;

/**
 * One order share another user posted (Gson): picture, tag, summary and the page it opens.
 */
public class UserShareItem {

    private String image;
    private String tag;
    @SerializedName("abstract")
    private String abstractX;
    private String detail_url;

    public String getImage() {
        return image;
    }

    public String getTag() {
        return tag;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getDetail_url() {
        return detail_url;
    }
}
