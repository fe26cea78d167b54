/*
 * Holds the reply to a save call: an error code, a message, a list of long content ids and an int
 * minPage. Each value is exposed both as a public field and through a getter and setter pair.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 保存序言返回
 */
public class PrefaceSaveResultBean {
    /**
     * err_code : 0
     * err_msg :
     * content_ids : [446,447,559]
     */


    public int err_code;
    public String err_msg;
    public int minPage;

    public List<Long> getContent_ids() {
        return content_ids;
    }

    public void setContent_ids(List<Long> content_ids) {
        this.content_ids = content_ids;
    }

    public int getErr_code() {
        return err_code;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public int getMinPage() {
        return minPage;
    }

    public void setMinPage(int minPage) {
        this.minPage = minPage;
    }

    /**
     * Elements are Long, so ids larger than the int range still fit.
     */
    public List<Long> content_ids;
}
