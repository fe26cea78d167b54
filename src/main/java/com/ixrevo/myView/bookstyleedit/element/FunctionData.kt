package com.ixrevo.myView.bookstyleedit.element

/**
 * 设计稿中间部分的添加按钮按下设置的数据存储类
 */
class FunctionData(fun_type: Int, any: Any) {
    /**
     * Stored as nullable even though the constructor demands a value.
     */
    val type: Int = fun_type
    val value: Any? = any

    companion object
}
