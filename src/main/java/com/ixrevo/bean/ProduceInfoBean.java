/*
 * Four plain string fields for one product entry: detail, thumb, title and type.
 */
package com.ixrevo.bean;

public class ProduceInfoBean {
    public String detail;
    public String thumb;
    public String title;
    public String type;
}
