/*
 * Coupon entry extending BaseBean. It is built with all six values at once and can be changed
 * afterwards through matching setters; coupons_type and status are separate ints.
 */
package com.ixrevo.bean;

/**
 * 类描述: 我的优惠券
 */

public class MyCouponsBean extends BaseBean {

    /**
     * 0：可用,1：已使用，2：已过期
     */
    private int coupons_type;
    private String activity_name;
    /**
     * status has no documented range here, unlike coupons_type.
     */
    private int status;
    private String image;
    private String title;
    private String detail;

    /**
     * Arguments follow the field order: type, activity name, status, image, title, detail. With
     * two ints and four strings, passing a pair in the wrong order still type-checks, so keep the
     * order when calling.
     */
    public MyCouponsBean(int coupons_type, String activity_name, int status, String image, String title, String detail) {
        this.coupons_type = coupons_type;
        this.activity_name = activity_name;
        this.status = status;
        this.image = image;
        this.title = title;
        this.detail = detail;
    }

    public String getActivity_name() {
        return activity_name;
    }

    public int getCoupons_type() {
        return coupons_type;
    }

    public String getDetail() {
        return detail;
    }

    public String getImage() {
        return image;
    }

    public int getStatus() {
        return status;
    }

    public String getTitle() {
        return title;
    }

    public void setActivity_name(String activity_name) {
        this.activity_name = activity_name;
    }

    public void setCoupons_type(int coupons_type) {
        this.coupons_type = coupons_type;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
