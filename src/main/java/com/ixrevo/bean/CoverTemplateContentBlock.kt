package com.ixrevo.bean

/**
 * 封面模板里里面的block
 * block值类型对应的含义
 * 0:文字
 *1:图片
 *2:封面标题
 *3:封面副标题
 *4:作者
 *5:容量（废弃）
 *6:布局（废弃）
 *7:时间
 *8:印刷方式（暂无）
 * sub_block_type:block子类型 ；目前对于标题，子类型1表示主标题 子类型2表示副标题 值为3表示作者标题
 * */
data class CoverTemplateContentBlock(val block_type: Int, val default_text: List<String>?,
                                     val fields: List<String>?, val keys: List<String>?,
                                     val length: Int, val sub_block_type: Int,
                                     val use_default_text: Int)
