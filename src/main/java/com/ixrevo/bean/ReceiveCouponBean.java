/*
 * Extends BaseBean with one SharedCouponBean and a list of CouponsBean, each behind a getter and
 * setter.
 */
package com.ixrevo.bean;

import java.util.List;

public class ReceiveCouponBean extends BaseBean {

    private SharedCouponBean shared_coupon;
    private List<CouponsBean> coupons;

    public SharedCouponBean getShared_coupon() {
        return shared_coupon;
    }

    public void setShared_coupon(SharedCouponBean shared_coupon) {
        this.shared_coupon = shared_coupon;
    }

    /**
     * Returns the stored list reference, which stays null until something sets it.
     */
    public List<CouponsBean> getCoupons() {
        return coupons;
    }

    public void setCoupons(List<CouponsBean> coupons) {
        this.coupons = coupons;
    }


}
