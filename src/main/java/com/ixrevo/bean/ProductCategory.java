/*
 * Pairs a category id and description with a list of ProductInfo entries, all private behind
 * getters and setters.
 */
package com.ixrevo.bean;

import java.util.ArrayList;

public class ProductCategory {

    private int category_id;
    private String desc;

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public ArrayList<ProductInfo> getList() {
        return list;
    }

    public void setList(ArrayList<ProductInfo> list) {
        this.list = list;
    }

    /**
     * getList and setList hand out and store this reference directly, so callers share the same
     * list object.
     */
    private ArrayList<ProductInfo> list;

}
