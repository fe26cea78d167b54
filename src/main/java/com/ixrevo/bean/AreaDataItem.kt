/*
 * Describes one area entry by id, name, language and leaf flag.
 */
package com.ixrevo.bean

data class AreaDataItem(
    val id: Int,
    val isLeaf: Boolean,
    val language: String,
    val name: String
)
