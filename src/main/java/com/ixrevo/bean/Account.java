package com.ixrevo.bean;

public class Account {
    /**
     * 1用户名_密码登录
     * 2邮箱_密码登录
     * 3手机号_密码登陆
     * 4手机+验证码登陆
     * 5注册
     */
    public String account;
    public int flag;
    public int type;
    /**
     * user_id is held as a String, not a number.
     */
    public String user_id;
}
