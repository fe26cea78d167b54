/*
 * Sends the current page's picture elements to an adjustment screen and writes the returned values
 * back into the editor one element at a time. A click first checks that book, page and style are
 * present, then reads the elements through the JS bridge and turns their px boxes into page units.
 * It then starts AdjustmentPicActivity with request code 2005. When that code comes back,
 * onActivityResult hands adjustmentPicCallbackHandle to addRecord; that handler walks the returned
 * list from resultIntent. For each element it scales the boxes back to px, refreshes the selection
 * and the known params, and calls the bridge's update. baseSelfEditShareActivity must be set
 * first, for example by initPicAdjustAction, or every step does nothing.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.content.Intent
import com.landenix.framework.util.Handler_System
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.AdjustmentPicActivity
import com.ixrevo.activity.BaseSelfEditShareActivity
import com.ixrevo.bean.SelfEditParma
import com.ixrevo.myView.bookstyleedit.ElementAction
import org.json.JSONArray

open class PictureAdjustAction : ElementAction() {

    override fun click() {
        this.adjustPicture()
    }

    override fun getSubClassObject(): Any? {
        return this
    }

    /**
     * 图片微调
     */
    private fun adjustPicture() {
        // Nothing starts unless book, currentPage and pageStyle are all non-null; the bookPage
        // passed to fetchContentPage is not checked here.
        if (baseSelfEditShareActivity?.book != null && baseSelfEditShareActivity?.currentPage != null && baseSelfEditShareActivity?.pageStyle != null) {
            val jsbridge = baseSelfEditShareActivity?.jsNativeBridge
            // The results from getElements are cast to String when the intent is built, so any
            // other type throws there.
            jsbridge?.getElements { results ->
                ShiqiUtils.fetchContentPage(baseSelfEditShareActivity?.jsNativeBridge, baseSelfEditShareActivity?.bookPage, baseSelfEditShareActivity?.currentPage) { blockParams, serializationString ->
                    if (blockParams != null) {
                        // The intent is built and the activity started inside runOnUiThread.
                        baseSelfEditShareActivity?.runOnUiThread {
                            val intent = Intent(baseSelfEditShareActivity, AdjustmentPicActivity::class.java)
                            intent.putExtra("book", baseSelfEditShareActivity?.book)
                            intent.putExtra("pageStyle", baseSelfEditShareActivity?.pageStyle)
                            intent.putExtra("content", baseSelfEditShareActivity?.currentPage?.page_content)
                            intent.putExtra("elements", inPageUnits(results as String))
                            intent.putExtra("sizeInfo", baseSelfEditShareActivity?.currentPage?.sizeInfo)
                            val selectedParams = baseSelfEditShareActivity?.selectedSelfEditParams
                            // The current param is attached only when exactly one element is
                            // selected, and it is read from cbv_frame, not from the selection map.
                            if (selectedParams?.size == 1) {
                                val params = baseSelfEditShareActivity?.cbv_frame?.currentSelfEditParam
                                if (params != null) {
                                    intent.putExtra("currentSelectedSelfEditParam", params)
                                }
                            }
                            // This request code must match the one checked in onActivityResult.
                            baseSelfEditShareActivity?.startActivityForResult(intent, 2005)
                        }
                    }
                }
            }
        }
    }

    /**
     * The page reports its elements in px at the editor's scale (as a pick holds them); the adjust
     * screen reads them in page units, turned as SelfEditJsBridge.update turns px. Example: width
     * 283 px at scale 2.05 and density 2 gives 69.
     */
    private fun inPageUnits(elements: String): String {
        // Without a bridge there are no book scales, so the string is passed on unchanged.
        val bridge = baseSelfEditShareActivity?.jsNativeBridge ?: return elements
        // If parsing or a getDouble fails, the original string is returned and the half-converted
        // array is dropped.
        return runCatching {
            val array = JSONArray(elements)
            for (i in 0 until array.length()) {
                for (box in listOf("params", "edit_area")) {
                    val o = array.optJSONObject(i)?.optJSONObject(box) ?: continue
                    // Only the keys an object actually has are converted, and each box (params,
                    // edit_area) is handled on its own.
                    for (key in listOf("left", "top", "width", "height").filter { o.has(it) }) {
                        val scale = if (key == "left" || key == "width") bridge.bookScaleX else bridge.bookScaleY
                        o.put(key, Handler_System.px2dip(o.getDouble(key).toFloat() / scale))
                    }
                }
            }
            array.toString()
        }.getOrDefault(elements)
    }

    /**
     * Points into the returned elements list. It is reset on each callback and advanced only after
     * an update finishes, so updates run strictly one after another.
     */
    private var adjustIndex = 0  //记录当前更新的psDatas索引
    fun adjustmentPicCallbackHandle(){
        adjustIndex = 0
        resultIntent?.let { updateElement(it) }
    }

    private fun updateElement(data: Intent){
        // A missing extra ends the walk at once.
        val psDatas = data.getSerializableExtra("elements") as ArrayList<*>?

        if (psDatas == null || adjustIndex >= psDatas.size) {
            return
        }

        // Each item is cast to SelfEditParma; an item of another type throws here.
        val selfEditParam = psDatas[adjustIndex] as SelfEditParma
        val bookScaleX = baseSelfEditShareActivity?.jsNativeBridge?.bookScaleX
        val bookScaleY = baseSelfEditShareActivity?.jsNativeBridge?.bookScaleY
        // Turns the returned page units back into px at the editor's scale, as a pick holds them
        // (update() turns them into page units again): dip2px times the book scale. For example,
        // if dip2px(100) gives 200 and bookScaleX is 0.5, left becomes 100 px. Nothing is scaled
        // when either scale is null.
        if (bookScaleX != null && bookScaleY != null) {
            selfEditParam.left = bookScaleX * Handler_System.dip2px(selfEditParam.left)
            selfEditParam.top = bookScaleY * Handler_System.dip2px(selfEditParam.top)
            selfEditParam.width = bookScaleX * Handler_System.dip2px(selfEditParam.width)
            selfEditParam.height = bookScaleY * Handler_System.dip2px(selfEditParam.height)

            selfEditParam.edit_area_left = bookScaleX * Handler_System.dip2px(selfEditParam.edit_area_left)
            selfEditParam.edit_area_top = bookScaleY * Handler_System.dip2px(selfEditParam.edit_area_top)
            selfEditParam.edit_area_width = bookScaleX * Handler_System.dip2px(selfEditParam.edit_area_width)
            selfEditParam.edit_area_height = bookScaleY * Handler_System.dip2px(selfEditParam.edit_area_height)
        }

        val selectedSelfEditParams = baseSelfEditShareActivity?.selectedSelfEditParams
        if (selectedSelfEditParams != null) {
            // The single selection is swapped for the returned object so it holds the adjusted
            // values; a selection of several elements is left as it was.
            if ((selectedSelfEditParams.size == 1) && (selectedSelfEditParams.containsKey(selfEditParam.block_id))) {   //如果只选中一个元素
                selectedSelfEditParams.clear()
                selectedSelfEditParams[selfEditParam.block_id] = selfEditParam
            }
        }

        if (baseSelfEditShareActivity?.cbv_frame != null) {
            val allKnownSelfEditParams = baseSelfEditShareActivity!!.allKnownSelfEditParams
            // Only the first known entry with the same block_id is updated, and only its image
            // source and inner crop fields, not its position.
            val knownSelfEditPair = allKnownSelfEditParams?.entries?.firstOrNull() {
                it.value != null && it.value?.block_id == selfEditParam.block_id
            }

            knownSelfEditPair?.value?.let {
                it.url = selfEditParam.url
                it.source_url = selfEditParam.source_url
                it.origin_width = selfEditParam.origin_width
                it.origin_height = selfEditParam.origin_height
                it.innerHeight = selfEditParam.innerHeight
                it.innerLeft = selfEditParam.innerLeft
                it.innerTop = selfEditParam.innerTop
                it.innerWidth = selfEditParam.innerWidth
            }
        }

        // The next element is sent only from this callback, on the UI thread.
        baseSelfEditShareActivity?.jsNativeBridge?.update(selfEditParam) { result ->
            baseSelfEditShareActivity?.runOnUiThread {
                ++adjustIndex
                updateElement(data)
            }
        }
    }

    /**
     * The activity is set only when ctx is a BaseSelfEditShareActivity; otherwise the earlier
     * value stays.
     */
    fun initPicAdjustAction(ctx: Context) {
        if (ctx is BaseSelfEditShareActivity) {
            baseSelfEditShareActivity = ctx
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // The result code is not checked, so any result for request 2005 reaches addRecord.
        if (requestCode == 2005) {
            addRecord(::adjustmentPicCallbackHandle)
        }
    }
}
