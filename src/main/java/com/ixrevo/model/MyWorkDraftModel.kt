/*
 * Sends the work-draft requests: book attributes, print checks, copying, batch deletion, paged
 * listing and categories. Each request method builds its parameters, uses the result of a ViewData
 * call directly, and lets ResultParser fill the caller's LoadBean with the bean type for that
 * endpoint. It then posts that LoadBean on the shared loadEvent and returns the event. Because
 * every request reports through one event, an observer can tell results apart only from the
 * LoadBean they carry. WorkDraftModelFactory creates ViewModels that take a single Context.
 */
package com.ixrevo.model

import android.content.Context
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.config.Config
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.CanPrintCheckBean
import com.ixrevo.bean.CopyBookBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.WorkDraftCategoryBean
import com.ixrevo.bean.WorkDratfBean
import com.ixrevo.bus.SingleLiveEvent
import com.ixrevo.utils.ResultParser
import java.net.URLEncoder
import java.util.Arrays
import java.util.HashMap
import org.json.JSONArray
import org.json.JSONObject

class MyWorkDraftModel(private val context: Context) : ViewModel() {
  lateinit var viewData: ViewData
  /**
   * This single instance is shared by every request method and is the one each of them returns.
   */
  val loadEvent = SingleLiveEvent<LoadBean<Any>>()

  init {
    viewData = ViewData(context)
  }

  fun loadBookAttrs(loadBean: LoadBean<Any>, book_ids: Array<String>): SingleLiveEvent<LoadBean<Any>> {
    // The ids are sent as strings in a JSON body: ["1","2"] becomes {"book_ids":["1","2"]}.
    val requestParams = buildBookIdsJson(book_ids)
    val result = viewData.postJson(Config.apiUrlV1 + "/book/get_attrs", requestParams)
    ResultParser.helper.parse(result, loadBean, WorkDratfBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }

  fun checkCanPrint(loadBean: LoadBean<Any>, book_ids: Array<String>): SingleLiveEvent<LoadBean<Any>> {
    val requestParams = buildBookIdsJson(book_ids)
    val result = viewData.postJson(Config.apiUrlV1 + "/book/can_print", requestParams)
    ResultParser.helper.parse(result, loadBean, CanPrintCheckBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }

  fun copyBook(loadBean: LoadBean<Any>, bookId: Long): SingleLiveEvent<LoadBean<Any>> {
    val requestParams = HashMap<String, String>()
    requestParams["book_id"] = bookId.toString()
    // The id is sent as a form field in decimal text, for example 42 becomes "42".
    val result = viewData.postForm(Config.apiUrlV1 + "/book/copy", requestParams)
    ResultParser.helper.parse(result, loadBean, CopyBookBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }

  fun batchDeleteBooks(loadBean: LoadBean<Any>,ids: List<String>,delete_article:String): SingleLiveEvent<LoadBean<Any>> {
    val jsonObject = JSONObject()
    val jsonArray = JSONArray()
    var idsStr = ""
    for (id in ids) {
      jsonArray.put(id)
      idsStr = "$idsStr$id,"
    }
    if (idsStr.endsWith(",")) {
      idsStr = idsStr.substring(0, idsStr.length - 1)
    }
    try {
      jsonObject.put("book_ids", jsonArray)
      // delete_article must parse as an integer, and is sent as a number ("1" becomes 1). A
      // non-numeric value throws NumberFormatException, which is caught here. In that case the
      // body still holds book_ids but has no delete_article.
      jsonObject.put("delete_article", Integer.valueOf(delete_article))
    } catch (e: Exception) {
      e.printStackTrace()
    }

    val requestParams = jsonObject.toString()
    val result = viewData.postJson(Config.apiUrlV1 + "/book/batch_delete", requestParams)
    ResultParser.helper.parse(result, loadBean, BaseBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }


  fun loadBookList(loadBean: LoadBean<Any>, book_type: String, count: Int, last_book_id: String, scope: String,theme_list:IntArray): SingleLiveEvent<LoadBean<Any>> {
    val params = HashMap<String, String>()
    params["type"] = book_type
    params["scope"] = scope
    params["count"] = "" + count
    // The current time in milliseconds makes each request's parameters differ.
    params["time"] = "" + System.currentTimeMillis()
    // The id is URL-encoded with the platform default charset before it goes into params, so "a b"
    // becomes "a+b".
    val client = URLEncoder.encode(last_book_id)
    params["next_start"] = client
    params["recommend"] = ""

    val url = StringBuilder(Config.apiUrlV1 + "/book/list")
    var flag = false
    // Theme ids go directly into the URL as repeated pairs, with a trailing '&' left in place:
    // [2,5] gives ".../book/list?theme_list[]=2&theme_list[]=5&". flag is true only when
    // theme_list is empty.
    if (theme_list.size > 0) {
      url.append("?")
      for (id in theme_list) {
        url.append("theme_list[]=").append(id).append("&")
      }
    } else {
      flag = true
    }

    val result = viewData.getWithParamsFlag(url.toString(), params,flag)
    ResultParser.helper.parse(result, loadBean, WorkDratfBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }

  /**
   * 加载图书分类数据
   * @param loadBean 所有的数据存放都通过这个数据类中转
   */
  fun loadCategories(loadBean: LoadBean<Any>): SingleLiveEvent<LoadBean<Any>> {
    // No extra parameters are passed for the category request.
    val result = viewData.getWithParams(Config.apiUrlV2 + "/book/list/category", null)
    ResultParser.helper.parse(result, loadBean, WorkDraftCategoryBean::class.java)
    loadEvent.postValue(loadBean)
    return loadEvent
  }


  /**
   * Builds the {"book_ids":[...]} body used by loadBookAttrs and checkCanPrint. Exceptions from
   * put are caught and printed, and whatever was built is still returned.
   */
  fun buildBookIdsJson(strArray: Array<String>): String {
    val jsonObject = JSONObject()
    try {
      val array = JSONArray()
      for (id in strArray) {
        array.put(id)
      }
      jsonObject.put("book_ids", array)
    } catch (e: Exception) {
      e.printStackTrace()
    }
    return jsonObject.toString()
  }


  /**
   * Being an inner class, it needs an existing MyWorkDraftModel to create it. It looks among
   * modelClass's public constructors for one taking exactly one Context. If none is found, it
   * falls back to the no-argument constructor. Instantiation and access errors are rethrown as
   * RuntimeException. An exception thrown inside the chosen constructor is not caught here, and
   * the cast to T is unchecked.
   */
  inner class WorkDraftModelFactory(private val context: Context) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
      try {
        val constructors = modelClass.constructors
        for (constructor in constructors) {
          val parameterTypes = constructor.parameterTypes
          if (Arrays.equals(arrayOf<Class<*>>(Context::class.java), parameterTypes)) {
            return constructor.newInstance(context) as T
          }
        }
        return modelClass.newInstance()
      } catch (e: InstantiationException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
      } catch (e: IllegalAccessException) {
        throw RuntimeException("Cannot create an instance of $modelClass", e)
      }
    }
  }
}
