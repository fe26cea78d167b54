/*
 * Holds one level's month count, price and discounted price as floats, plus an action and a
 * description.
 */
package com.ixrevo.bean;

public class LevelBean {
    public int level,month;
    public float price,discounted;
    public String action;
    public String level_desc;
}
