/*
 * Mutable entry for one book page: id, type, image, item position and content id.
 */
package com.ixrevo.bean

class PhotoBookOrderingBean {
    var pageId: Long? = null
    var pageType: Int? = null//书页类型
    var image: String? = null//图片
    var index: Int = 0//是第几个item
    var content_id:String?=null
}
