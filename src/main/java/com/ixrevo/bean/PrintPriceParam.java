package com.ixrevo.bean;

/**
 * 打印价格调用参数
 */
public class PrintPriceParam {
    public float print_price;
    public long book_id; //	书id
    public int printing_id; //	打印方式id
    public int binding_id; //	书籍装订方式id
}
