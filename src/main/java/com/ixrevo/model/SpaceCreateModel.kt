/*
 * Sends the space-creation requests for spaces and their tags. createTag and creatgSpace parse the
 * response directly with fastjson and return the bean. delTag and getTagList instead fill the
 * caller's LoadBean through ResultParser and return nothing.
 */
package com.ixrevo.model

import android.content.Context
import app.config.Config
import com.alibaba.fastjson.JSON
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.CommonBean
import com.ixrevo.bean.CreatSpaceBean
import com.ixrevo.bean.GetTagListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.BaseModel
import com.ixrevo.utils.ResultParser
import org.json.JSONArray
import org.json.JSONObject

class SpaceCreateModel(context: Context) : BaseModel(context) {
  lateinit var viewData: ViewData

  init {
    viewData = ViewData(context)
  }

  fun createTag(name: String): CommonBean {
    val params = LinkedHashMap<String, String>()
    params["name"] = name
    val result = viewData.postForm(Config.apiUrlV1 + "/space/tag/create", params)
    return JSON.parseObject<CommonBean>(result, CommonBean::class.java)
  }

  fun creatgSpace(spaceName: String, tags: List<String>, selectedList: Set<Int>): CreatSpaceBean {
    val params = LinkedHashMap<String, String>()
    params["name"] = spaceName
    // selectedList holds indices into tags, and the index tags.size - 1 is always skipped. Every
    // other index writes the same "tag" key, so the value sent is the one from the last index
    // iterated. For example, {0, 2} with 4 tags sends tags[2]. An index beyond tags throws
    // IndexOutOfBoundsException.
    for (tag in selectedList) {
      if (tag != tags.size - 1) {
        params["tag"] = tags[tag]
      }
    }
    val result = viewData.postForm(Config.apiUrlV1 + "/space/create", params)
    return JSON.parseObject<CreatSpaceBean>(result, CreatSpaceBean::class.java)
  }

  fun delTag(loadBean: LoadBean<Any>, tagDel: String) {
    val jsonObject = JSONObject()
    val names = JSONArray()
    // A single name is still sent as an array: "x" becomes {"name":["x"]}.
    names.put(tagDel)
    jsonObject.put("name", names)
    val result = viewData.postJson(Config.apiUrlV1 + "/space/tag/delete", jsonObject.toString())
    ResultParser.helper.parse(result, loadBean, BaseBean::class.java)
  }

  fun getTagList(loadBean: LoadBean<Any>) {
    // The tag list is requested with no form parameters.
    val result = viewData.postForm(Config.apiUrlV2 + "/space/tag/list", null)
    ResultParser.helper.parse(result, loadBean, GetTagListBean::class.java)
  }
}
