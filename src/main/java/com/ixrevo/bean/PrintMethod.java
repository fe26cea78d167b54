/*
 * Serializable pair of an int id and its text description.
 */
package com.ixrevo.bean;

import java.io.Serializable;

/**
 * 打印方式
 */
public class PrintMethod implements Serializable {
    public int id;
    public String desc;
}
