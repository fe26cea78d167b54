/*
 * Serializable holder for a print size: outer width and height, content width and height, an id, a
 * description and a verification flag. The fields are public and also have getters and setters
 * that read and write them directly, so both ways of access see the same values.
 */
package com.ixrevo.bean;

import java.io.Serializable;

/**
 * 印刷的尺寸信息bean
 */

public class SizeInfo implements Serializable {

    public int content_height;
    public int content_width;
    public int height;
    public String size_desc;
    public String size_id;
    /**
     * Plain int with no check limiting it to 0 or 1.
     */
    public int size_verified;//1验证有效
    public int width;

    public int getContent_height() {
        return content_height;
    }

    public int getContent_width() {
        return content_width;
    }

    public int getHeight() {
        return height;
    }

    public String getSize_desc() {
        return size_desc;
    }

    public String getSize_id() {
        return size_id;
    }

    public int getSize_verified() {
        return size_verified;
    }

    public int getWidth() {
        return width;
    }

    public void setContent_height(int content_height) {
        this.content_height = content_height;
    }

    public void setContent_width(int content_width) {
        this.content_width = content_width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setSize_desc(String size_desc) {
        this.size_desc = size_desc;
    }

    public void setSize_id(String size_id) {
        this.size_id = size_id;
    }

    public void setSize_verified(int size_verified) {
        this.size_verified = size_verified;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
