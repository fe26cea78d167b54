package com.ixrevo.bean;

import com.alibaba.fastjson.annotation.JSONField;
import com.google.gson.annotations.SerializedName;

/**
 * One order share another user posted (read with fastjson, through the setters): picture, tag, summary and the
 * page it opens.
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

    public void setImage(String image) {
        this.image = image;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @JSONField(name = "abstract")
    public void setAbstractX(String abstractX) {
        this.abstractX = abstractX;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }
}
