/*
 * Holds one coupon's display and identifying fields as mutable, mostly nullable data.
 */
package com.ixrevo.bean

/**
 * Only expire_time (0) and isShowDetails (false) have defaults, so each nullable string must still
 * be passed explicitly.
 */
data class CouponBean(
    var unit: String?,
    var type: String?,
    var coupon_type: String?,
    var title: String?,
    var desc: String?,
    var explain: String?,
    var image: String?,
    var amount: String?,
    var expire_time: Long = 0,
    var book_theme: String?,
    var code: String?,
    var href: String?,
    var label: String?,
    var prefix: String?,
    var statistics: String?,
    var isShowDetails: Boolean = false)
