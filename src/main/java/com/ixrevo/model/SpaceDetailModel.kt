/*
 * Sends the space-detail requests: notice counts, space info, article timeline, article id lists
 * and pages, background categories and book creation from chosen articles. Each method posts
 * through ViewData and passes the raw result to ResultParser with that endpoint's bean type,
 * filling the caller's LoadBean. None of them returns a value. The two getSpaceArtList overloads
 * share one endpoint and the same way of merging parameters. The four-argument overload also adds
 * direction and an optional user_ids filter.
 */
package com.ixrevo.model

import android.app.Activity
import android.text.TextUtils
import app.config.Config
import com.ixrevo.activity.SpaceChooseArtActiviy
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.BookCreateBgBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceAllIdsBean
import com.ixrevo.bean.SpaceArtListBean
import com.ixrevo.bean.SpaceArtTimeBean
import com.ixrevo.bean.SpaceCreatBookBean
import com.ixrevo.bean.SpaceDetailInfoBean
import com.ixrevo.bean.SpaceNoticeCountBean
import com.ixrevo.model.impl.BaseModel
import com.ixrevo.utils.ResultParser
import org.json.JSONArray
import org.json.JSONObject

class SpaceDetailModel(val mActivity: Activity) : BaseModel(mActivity) {
  lateinit var viewData: ViewData

  init {
    viewData = ViewData(mActivity)
  }

  /**
   * Posts space_id to the message-read endpoint and parses a plain BaseBean.
   */
  fun cancleNoticeCount(spaceId: String, loadBean: LoadBean<Any>) {
    val params = HashMap<String, String>()
    params["space_id"] = spaceId

    val result = viewData.postForm(Config.apiUrlV1 + "/space/message/read", params)
    ResultParser.helper.parse(result, loadBean, BaseBean::class.java)
  }

  /**
   * The body carries space_id as a JSON number, whereas the article list requests send it as a
   * string. For example: {"space_id":7,"title":"t","article_ids":[...]}.
   */
  fun createBook(spaceId: Long, bookName: String,ids: JSONArray, loadBean: LoadBean<Any>) {
    val jsonObject = JSONObject()
    jsonObject.put("space_id", spaceId)
    jsonObject.put("title", bookName)
    jsonObject.put("article_ids", ids)

    val result = viewData.postJson(Config.apiUrlV1 + "/space/book/create", jsonObject.toString())
    ResultParser.helper.parse(result, loadBean, SpaceCreatBookBean::class.java)
  }

  fun getBookBg(loadBean: LoadBean<Any>) {
    val result = viewData.postForm(Config.apiUrlV1 + "/space/book/category", null)
    ResultParser.helper.parse(result, loadBean, BookCreateBgBean::class.java)
  }

  fun getIdsAll(param: HashMap<String, String>, loadBean: LoadBean<Any>) {
    // The caller's map is sent unchanged as the form fields.
    val result = viewData.postForm(Config.apiUrlV1 + "/space/article/id_list", param)
    ResultParser.helper.parse(result, loadBean, SpaceAllIdsBean::class.java)
  }

  fun getNoticeCount(spaceId: String, loadBean: LoadBean<Any>) {
    val params = HashMap<String, String>()
    params["space_id"] = spaceId

    val result = viewData.postForm(Config.apiUrlV1 + "/space/message/get", params)
    ResultParser.helper.parse(result, loadBean, SpaceNoticeCountBean::class.java)
  }

  fun getSpaceArtList(loadBean: LoadBean<Any>, spaceId: Long, param: HashMap<String, String>?) {
    val jsonObject = JSONObject()
    val params = LinkedHashMap<String,String>()
    // Each entry is copied into the JSON body as a string, except start_item_key. Its text is
    // parsed into a nested object, so "{\"id\":5}" becomes {"start_item_key":{"id":5}}. An empty
    // value is left out. Malformed JSON throws a JSONException that is not caught here.
    param?.run {
      for (map in this){
        // start_item_key 的值是 JSON 字符串，需要作为对象放入
        if (map.key == "start_item_key"){
          if (!TextUtils.isEmpty(map.value)){
            val startItemKeyObj = JSONObject(map.value)
            jsonObject.put(map.key,startItemKeyObj)
          }
        }else{
          jsonObject.put(map.key,map.value)
        }
      }
    }
    // These keys are put after the loop, so they replace any same-named entries from param.
    // page_size comes from SpaceChooseArtActiviy.INTERFACESIZE and is sent as text.
    jsonObject.put("space_id",spaceId.toString())
    jsonObject.put("page_size", SpaceChooseArtActiviy.INTERFACESIZE.toString())

    val result = viewData.postJson(Config.apiUrlV1 + "/space/article/list", jsonObject.toString())
    ResultParser.helper.parse(result, loadBean, SpaceArtListBean::class.java)
  }

  fun getSpaceArtTime(spaceId: Long, loadBean: LoadBean<Any>) {
    val param = LinkedHashMap<String, String>()
    param["space_id"] = spaceId.toString()

    val result = viewData.postForm(Config.apiUrlV1 + "/space/article/timeline", param)
    ResultParser.helper.parse(result, loadBean, SpaceArtTimeBean::class.java)
  }

  fun getSpaceInfo(loadBean: LoadBean<Any>,spaceId: Long) {
    val params = LinkedHashMap<String, String>()
    params["space_id"] = spaceId.toString()
    val result = viewData.postForm(Config.apiUrlV1 + "/space/info", params)
    ResultParser.helper.parse(result, loadBean, SpaceDetailInfoBean::class.java)
  }

  /**
   * Builds the same body as the three-argument overload, then adds a fixed direction of "1". When
   * jsonArray is non-null it adds it as user_ids, replacing any user_ids from param.
   */
  fun getSpaceArtList(loadBean: LoadBean<Any>, spaceId: Long, param: HashMap<String, String>?,jsonArray: JSONArray?) {
    val jsonObject = JSONObject()
    param?.run {
      for (map in this){
        if (map.key == "start_item_key"){
          if (!TextUtils.isEmpty(map.value)){
            val startItemKeyObj = JSONObject(map.value)
            jsonObject.put(map.key,startItemKeyObj)
          }
        }else{
          jsonObject.put(map.key,map.value)
        }
      }
    }

    jsonObject.put("space_id",spaceId.toString())
    jsonObject.put("page_size", SpaceChooseArtActiviy.INTERFACESIZE.toString())
    jsonObject.put("direction", "1")
    jsonArray?.run { jsonObject.put("user_ids",this) }

    val result = viewData.postJson(Config.apiUrlV1 + "/space/article/list", jsonObject.toString())
    ResultParser.helper.parse(result, loadBean, SpaceArtListBean::class.java)
  }
}
