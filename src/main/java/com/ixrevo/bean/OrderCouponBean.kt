/*
 * Describes a coupon for an order, with every field nullable. It covers the code, the discount
 * amount and its description, the expiry time, the order price, and integer optimal and overlap
 * values.
 */
package com.ixrevo.bean

data class OrderCouponBean(val code: String?,
                           val count_type: String?,
                           val desc: String?,
                           val dis_price: String?, //优惠券金额
                           val expire_time: Long?,
                           val name: String?,
                           val optimal: Int?,
                           val order_price: String?,
                           val dis_price_desc: String?, //优惠券描述
                           val overlap: Int?)
