/*
 * Fetches the space list with an empty form post. fastjson parses the response directly into a
 * SpaceListBean, which is returned to the caller instead of filling a LoadBean.
 */
package com.ixrevo.model

import android.content.Context
import app.config.Config
import com.alibaba.fastjson.JSON
import com.ixrevo.bean.SpaceListBean
import com.ixrevo.model.impl.BaseModel

class SpaceListModel(context: Context) : BaseModel(context) {
  lateinit var viewData: ViewData

  init {
    viewData = ViewData(context)
  }

  fun fetchSpaceList(): SpaceListBean {
    val result = viewData.postForm(Config.apiUrlV1 + "/space/list", null)
    return JSON.parseObject<SpaceListBean>(result, SpaceListBean::class.java)
  }
}
