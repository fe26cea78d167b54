/*
 * Response bean extending BaseBean that carries two image strings, inner_image and share_image,
 * through plain getters and setters with no checks.
 */
package com.ixrevo.bean;

/**
 * 二维码分享优惠券返回的bean
 */

public class ShareCouponBean extends BaseBean {

    private String inner_image;
    private String share_image;

    public String getInner_image() {
        return inner_image;
    }

    public String getShare_image() {
        return share_image;
    }

    public void setInner_image(String inner_image) {
        this.inner_image = inner_image;
    }

    public void setShare_image(String share_image) {
        this.share_image = share_image;
    }
}
