/*
 * A no-argument action whose invoke does nothing.
 */
package com.ixrevo.activity

object SaveCurrentPageContentAction : () -> Unit {
    override fun invoke() {
        // 空操作
    }
}
