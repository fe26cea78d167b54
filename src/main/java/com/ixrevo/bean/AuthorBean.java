package com.ixrevo.bean;

public class AuthorBean {
    /**
     * avatar	系统头像 or 图书头像
     * audit_state	审核状态	number
     * role	role属性	string
     * name	name属性	string
     * user_id	user_id属性	number
     */
    public String audit_state;
    public String avatar;
    public String msg;
    public String name;
    public String role;
    /**
     * user_id is listed as a number above but held as a String.
     */
    public String user_id;
}
