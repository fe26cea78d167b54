/*
 * Describes one cover template: its HTML fragments, style, background, thumbnail and optional
 * content blocks.
 */
package com.ixrevo.bean

import java.util.HashMap

/**
 * replaceParams and size_info can be changed and default to null, while photo_frame can be changed
 * but must be given at construction.
 */
data class CoverTemplateCoverBean(val background_color: String,
                                  val background_editable: Int, val bc_html: String,
                                  val block_list: List<CoverTemplateContentBlock>?, val fc_html: String,
                                  val html: String, val style: String, val template_id: Int,
                                  val thumb: String,
                                  var replaceParams:HashMap<String, List<ReplaceParam>>? = null ,var size_info: SizeInfo? = null,
                                  var photo_frame: PhotoFrame, val custom:Int
)
