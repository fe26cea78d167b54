/*
 * Holds one code paired with its display name, both required non-null strings.
 */
package com.ixrevo.bean

data class AreaCode(
    val code: String,
    val name: String
)
