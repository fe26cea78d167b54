/*
 * Pairs an integer type code with a payload value, both exposed as read-only properties.
 */
package com.ixrevo.myView.bookstyleedit.element

/**
 * 设计稿中间部分的添加按钮按下设置的数据存储类
 */
class FunctionData(type: Int, value: Any) {
    val type: Int = type
    val value: Any? = value

    companion object
}
