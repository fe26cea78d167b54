/*
 * Holds two int attributes, compose_id and single_page, with plain accessors; both read 0 until
 * set.
 */
package com.ixrevo.bean.productcategory;

public class AttrBean  {
    private int compose_id;
    private int single_page;

    public int getCompose_id() {
        return this.compose_id;
    }

    public int getSingle_page() {
        return this.single_page;
    }

    public void setCompose_id(int compose_id) {
        this.compose_id = compose_id;
    }

    public void setSingle_page(int single_page) {
        this.single_page = single_page;
    }
}
