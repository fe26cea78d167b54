/*
 * Holds a status, a message, the original and new urls and an int size array, all exposed through
 * getters and setters.
 */
package com.ixrevo.bean;

public class ImageWidthHeightBean {

    int status;
    /**
     * The array is stored and returned as the same reference, so a caller's changes show up here,
     * and its length is never checked.
     */
    int[] size;
    String msg,ori_url,new_url;

    public String getMsg() {
        return msg;
    }

    public String getNew_url() {
        return new_url;
    }

    public String getOri_url() {
        return ori_url;
    }

    public int[] getSize() {
        return size;
    }

    public int getStatus() {
        return status;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public void setNew_url(String new_url) {
        this.new_url = new_url;
    }

    public void setOri_url(String ori_url) {
        this.ori_url = ori_url;
    }

    public void setSize(int[] size) {
        this.size = size;
    }

    public void setStatus(int status) {
        this.status = status;
    }
}
