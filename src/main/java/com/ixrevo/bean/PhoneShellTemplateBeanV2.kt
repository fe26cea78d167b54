/*
 * Immutable result holding template categories, an error code, and optional message and size text.
 */
package com.ixrevo.bean

data class PhoneShellTemplateBeanV2(
    val templates: List<CoverTemplateCategory>,
    val err_code: Int,
    val err_msg: String? = null,
    val size_desc: String? = null
)
