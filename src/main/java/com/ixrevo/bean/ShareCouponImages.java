package com.ixrevo.bean;

/**
 * One picture of the coupon-sharing offer (Gson): the picture and the status badge shown over it
 * (empty when the share is not done yet).
 */
public class ShareCouponImages {

    public String image;
    public String status;
}
