package com.ixrevo.bean;

/**
 * Description: 一般的公共信息的格式
 */
public class CommonBean {
    // 错误码
    public int err_code;
    // 错误信息
    public String err_msg;
}
