/*
 * One price option: a month count with its price and discounted price as floats.
 */
package com.ixrevo.bean;

public class LevelPriceList {
    public int month;
    public float price,discounted;

}
