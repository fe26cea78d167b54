/*
 * Keeps the nickname, mobile, email and an int login_type of a previous login.
 */
package com.ixrevo.bean;

public class LastLogined {
    public String nick_name, mobile, email;
    public int login_type;
}
