/*
 * Describes one balance option with its order price, description and count type, and optimal marks
 * whether it is the best choice.
 */
package com.ixrevo.bean

data class NewBalanceBean(val id: Int,
                          val name: String,
                          val order_price: Float,
                          val balance: String,
                          val desc: String,
                          val count_type: String,
                          val optimal: Int?) //是否是最优选
