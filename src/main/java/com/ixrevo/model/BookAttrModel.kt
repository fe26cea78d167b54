/*
 * Fetches the book-making parameters by posting an empty JSON body. ResultParser then fills the
 * caller's LoadBean as a MakeBookParamBean, so results come back through loadBean rather than as a
 * return value.
 */
package com.ixrevo.model

import android.content.Context
import app.config.Config
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MakeBookParamBean
import com.ixrevo.model.impl.BaseModel
import com.ixrevo.utils.ResultParser

class BookAttrModel(private val context: Context) : BaseModel(context) {
  lateinit var viewData: ViewData

  init {
    viewData = ViewData(context)
  }

  fun loadMakeBookParam(loadBean: LoadBean<Any>) {
    val result = viewData.postJson(Config.apiUrlV1 + "/book/shiqi_book/attr","")
    ResultParser.helper.parse(result, loadBean, MakeBookParamBean::class.java)
  }
}
