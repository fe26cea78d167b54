/*
 * Holds a message type, its description and a status starting at zero.
 */
package com.ixrevo.bean;

public class MsgFilterBean {
    public int msg_type;
    public String desc;
    public int status = 0;
}
