/*
 * Wraps a single message string in a plain holder object.
 */
package com.ixrevo.bean;

public class MsgLoadBean {
    public String msg;
}
