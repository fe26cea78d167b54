package com.ixrevo.bean.productcategory;

/**
 * The video at the head of a product's introduction (Gson): the video and its cover picture.
 */
public class BannerVideoBean {

    public String url;
    public String image;
}
