/*
 * Groups a nullable list of AreaDataItem entries under one required label.
 */
package com.ixrevo.bean

data class AreaData(
    val items: List<AreaDataItem>?,
    val label: String
)
