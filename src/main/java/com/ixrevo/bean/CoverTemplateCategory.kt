/*
 * Holds a named list of cover template subcategories with optional title images.
 */
package com.ixrevo.bean

data class CoverTemplateCategory(
    val list: List<CoverTemplateSubcategory>,
    val name: String,
    val select: Int,
    val title_image: String? = null,
    val title_image_selected: String? = null
)
