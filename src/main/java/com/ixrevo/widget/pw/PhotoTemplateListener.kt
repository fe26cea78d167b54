/*
 * Callback through which implementers receive a PhotoTemplateBean.
 */
package com.ixrevo.widget.pw

import com.ixrevo.bean.PhotoTemplateBean

// 照片模板回调。
interface PhotoTemplateListener {
    fun onPhotoTemplate(photoTemplateBean: PhotoTemplateBean)
}
