/*
 * Immutable nullable payment strings with titles, one pair for coupon-code payment and one for
 * wallet payment.
 */
package com.ixrevo.bean

data class UseItemDetails(
    val code_pay: String?,
    val code_title: String?, // 优惠码支付
    val wallet_pay: String?,
    val wallet_title: String? // 钱包支付
)
