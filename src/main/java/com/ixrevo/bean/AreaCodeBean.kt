/*
 * Wraps a nullable list of AreaCode entries as a BaseBean subtype.
 */
package com.ixrevo.bean

data class AreaCodeBean(
    val list: List<AreaCode>?
) : BaseBean()
