/*
 * Response bean extending BaseBean with one integer, bind_phone, behind a plain getter and setter.
 */
package com.ixrevo.bean;

/**
 * 分享书时，检测用户信息的json bean
 */

public class ShareCheckBean extends BaseBean {
    private int bind_phone;

    public int getBind_phone() {
        return bind_phone;
    }

    public void setBind_phone(int bind_phone) {
        this.bind_phone = bind_phone;
    }
}
