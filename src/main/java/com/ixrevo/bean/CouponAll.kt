/*
 * Carries a nullable, mutable coupon list alongside balance and next_start strings.
 */
package com.ixrevo.bean

data class CouponAll(var list: ArrayList<CouponBean>?, var balance: String?, var next_start: String?) : BaseBean()
