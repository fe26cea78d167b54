/*
 * Immutable size spec: outer and content dimensions plus a size id and its description.
 */
package com.ixrevo.bean

data class Size_infoBean (
    val width: Int,
    val height: Int,
    val size_id: String,
    val size_desc: String,
    val content_width: Int,
    val content_height: Int
)
