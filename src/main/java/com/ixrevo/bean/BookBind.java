/*
 * Serializable binding option with an id, description, float price and thumbnail.
 */
package com.ixrevo.bean;

import java.io.Serializable;

public class BookBind implements Serializable {
    public String desc;//描述
    public int id;
    public float price;//价格
    public String thumb;//图片
}
