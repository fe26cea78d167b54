/*
 * Data bean for a shared coupon response: title, description, detail, an image, a list of
 * ShareCouponImages, invitee strings and an invite count. Unlike ShareCouponBean, it does not
 * extend BaseBean. Each setter stores the reference it is given, and each getter returns it, so
 * the list fields are shared with the caller.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 优惠券（分享）返回的json bean
 */

public class SharedCouponBean{

    private List<ShareCouponImages> coupon_images;
    private String desc;
    private String detail;
    private String image;
    /**
     * Stored on its own; nothing here derives it from the size of the invitee list.
     */
    private int invite_size;
    private List<String> invitee;
    private String title;

    public List<ShareCouponImages> getCoupon_images() {
        return coupon_images;
    }

    public String getDesc() {
        return desc;
    }

    public String getDetail() {
        return detail;
    }

    public String getImage() {
        return image;
    }

    public int getInvite_size() {
        return invite_size;
    }

    public List<String> getInvitee() {
        return invitee;
    }

    public String getTitle() {
        return title;
    }

    public void setCoupon_images(List<ShareCouponImages> coupon_images) {
        this.coupon_images = coupon_images;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setInvite_size(int invite_size) {
        this.invite_size = invite_size;
    }

    public void setInvitee(List<String> invitee) {
        this.invitee = invitee;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
