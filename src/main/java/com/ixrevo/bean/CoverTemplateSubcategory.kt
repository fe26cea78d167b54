package com.ixrevo.bean

/**
 * 二级分类
 */
data class CoverTemplateSubcategory(val list: List<CoverTemplateCoverBean>, //分类下的封面信息
                                    val name: String,  //二级分类名称
                                    val name_icon: String,  //分类名称的图标 已选中的icon   未选中的icon
                                    val level_icon: String?,
                                    val image: String,  //预览图
                                    val info: CoverTemplateCoverBean,  //预览图下的价格信息 是否收费  已下载  价格信息 等
                                    val selcet: Int) //这个二级分类是否被选中
