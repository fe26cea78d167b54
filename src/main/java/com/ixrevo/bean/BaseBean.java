/*
 * Common serializable base for response beans, carrying err_code and err_msg, each marked @Expose
 * for Gson.
 */
package com.ixrevo.bean;

import com.google.gson.annotations.Expose;

import java.io.Serializable;

public class BaseBean implements Serializable {
    @Expose
    public int err_code = -1;//	接口发生错误时的错误码，若无错误，则无此项	number
    @Expose
    public String err_msg = "";//	对错误的描述（会展示给用户）	string

    public int getErr_code() {
        return err_code;
    }

    public String getErr_msg() {
        return err_msg;
    }

    /**
     * Only err_code 0 counts as success. A bean whose code was never filled keeps the default -1
     * and so reports failure.
     */
    public boolean isSuccess() {
        return err_code == 0;
    }

    public void setErr_code(int err_code) {
        this.err_code = err_code;
    }

    public void setErr_msg(String err_msg) {
        this.err_msg = err_msg;
    }

    public BaseBean() {
    }

    public BaseBean(int err_code, String err_msg) {
        this.err_code = err_code;
        this.err_msg = err_msg;
    }
}
