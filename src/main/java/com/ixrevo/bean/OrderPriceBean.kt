/*
 * Holds an order's balance, express fee, current and original prices, and item usage details, all
 * nullable.
 */
package com.ixrevo.bean

data class OrderPriceBean(val balance: Double?,
                          val express_fee:String?,
                          val order_price: Double?,
                          val origin_price: Double?,
                          val use_item_details:UseItemDetails?):BaseBean()
