package com.ixrevo.bean

/**
 * 获取封面模板 第一层，也是最外层的对象
 * */
data class CoverTemplateBeanV2(
    val covers: List<CoverTemplateCategory>,
    val err_code: Int,
    val err_msg: String,
    val size_desc: String
)
