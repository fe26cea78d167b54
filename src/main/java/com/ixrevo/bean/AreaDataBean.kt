/*
 * Wraps a nullable list of AreaData groups as a BaseBean subtype.
 */
package com.ixrevo.bean

data class AreaDataBean(
    val list: List<AreaData>?
) : BaseBean()
