/*
 * Groups banner, product info, third-party string and product category lists in one BaseBean
 * subclass.
 */
package com.ixrevo.bean;

import java.util.ArrayList;

/**
 * 【banners":[],"all":[],"examples":[]】
 */
public class ProduceInfoAll  extends BaseBean {
    /**
     * Every list starts empty rather than null, so a fresh instance can be iterated right away.
     */
    public ArrayList<Banner> banners = new ArrayList<>();
    public ArrayList<ProduceInfoBean> all = new ArrayList<>();
    public ArrayList<ProduceInfoBean> examples = new ArrayList<>();

    public ArrayList<String> thirdparties = new ArrayList<>();
    public ArrayList<ProductCategory> productCategories = new ArrayList<>();
}
