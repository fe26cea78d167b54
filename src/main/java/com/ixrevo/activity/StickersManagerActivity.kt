/*
 * Shows the user's custom stickers in a three-column grid, with an add entry to upload a new
 * sticker and a sort-out mode to delete selected ones. Each server request goes through LoadMgr
 * with one of three tags: loading(tag) makes the ApiClient call and fills a LoadBean, and
 * loadSuccess/loadFail branch on the same tag to update the shared data list and the adapter. The
 * label of tv_sort_out ("整理" or "完成") holds the current mode, and both the click handler and the
 * binding code read it. Uploading takes two EventBus events: a generated image path, then the
 * uploaded URL.
 */
package com.ixrevo.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatRadioButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.galleryfinal.StickerGenerateActivity
import cn.finalteam.galleryfinal.GalleryFinal
import com.bumptech.glide.Glide
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.AccessoryAdapterBean
import com.ixrevo.bean.AccessoryBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.ApiClient
import kotlinx.android.synthetic.main.activity_sticker_manager.*
import kotlinx.android.synthetic.main.item_sticker.view.*
import org.json.JSONException
import org.json.JSONObject

class StickersManagerActivity : AppCompatActivity(), LoadMgr.LoadListener {
    /**
     * This same list instance is handed to StickerAdapter, so it must be changed in place and
     * followed by notifyDataSetChanged, never reassigned.
     */
    val data = ArrayList<AccessoryAdapterBean>()
    var mStickerAdapter : StickerAdapter? = null
    var selectedStickerSize = 0
    /**
     * Set once the image upload starts and cleared by either upload result; while true, back
     * navigation is refused.
     */
    var isUploading = false
    /**
     * Stops a second delete request from starting while one is still waiting for its result.
     */
    private var isDeleting = false
    /**
     * Snapshot of the checked ids taken when delete is pressed; loading sends it to the server and
     * loadSuccess removes the same ids locally.
     */
    private var pendingDeleteIds = ArrayList<Int>()
    /**
     * Filled from the ACTION_UPLOAD_STICKER event just before the TAG_UPLOAD_STICKER load reads
     * it.
     */
    private var uploadedImgUrl : String? = null
    companion object {
        private const val TAG_GET_STICKERS = 3
        private const val TAG_DELETE_STICKER = 2
        private const val TAG_UPLOAD_STICKER = 1
    }

    private fun clearAllSelected(){
        for (stickerAdapterBean in data) {
            stickerAdapterBean.isChecked = false
        }
    }
    private fun getSelectedCount(): Int {
        var count = 0
        for (stickerAdapterBean in data) {
            if(stickerAdapterBean.isChecked) {
                count++
            }
        }
        return count
    }
    /**
     * Selection is cleared in both directions, so each mode starts with nothing checked. Entering
     * "完成" mode shows the delete button disabled with its plain label until toggleItem enables it.
     */
    private fun updateUi(){
        clearAllSelected()
        if("整理".contentEquals(tv_sort_out.text.toString())) {
            rb_confirm_delete.visibility = View.VISIBLE
            tv_sort_out.text = "完成"
            rb_confirm_delete.isClickable = false
            rb_confirm_delete.text = "确定删除"
            rb_confirm_delete.isChecked = false
        } else {
            rb_confirm_delete.visibility = View.GONE
            tv_sort_out.text = "整理"
        }
        mStickerAdapter?.notifyDataSetChanged()
    }
    /**
     * For delete and upload, t holds the server's err_msg. Clearing the busy flag lets the user
     * try again.
     */
    override fun loadFail(loadBean: LoadBean<*>?) {
        if(loadBean != null && TAG_DELETE_STICKER == loadBean.tag) {
            ToastUtils.showToast(this@StickersManagerActivity, "${loadBean.t}")
            isDeleting = false
        } else if(loadBean != null && TAG_UPLOAD_STICKER == loadBean.tag) {
            ToastUtils.showToast(this@StickersManagerActivity, "${loadBean.t}")
            isUploading = false
        } else if(loadBean != null && TAG_GET_STICKERS == loadBean.tag) {
            ToastUtils.showToast(this@StickersManagerActivity, "获取贴纸失败")
            // The add entry is only inserted into an empty list, so a list already on screen is
            // kept as it was after a failed refresh.
            if(data.isEmpty()) {
                data.add(AccessoryAdapterBean().also {
                    it.isAddIcon = true
                })
                mStickerAdapter?.notifyDataSetChanged()
            }
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        if(loadBean != null && TAG_DELETE_STICKER == loadBean.tag){
            ToastUtils.showToast(this@StickersManagerActivity, "删除成功")
            // Example: data [add, 5, 7, 9] with pending ids [7, 9] becomes [add, 5]. The add entry
            // is kept even if its id matches.
            val newData = ArrayList<AccessoryAdapterBean>()
            for (stickerAdapterBean in data) {
                if(stickerAdapterBean.isAddIcon || !pendingDeleteIds.contains(stickerAdapterBean.id)) {
                    newData.add(stickerAdapterBean)
                }
            }
            data.clear()
            data.addAll(newData)
            clearAllSelected()
            isDeleting = false
            // Items are dropped locally by the ids captured when the delete started rather than
            // by reloading.
            EventBus.getDefault().post(EventAction("action_sticker_changed",null))
            mStickerAdapter?.notifyDataSetChanged()
            // The selection was just cleared, so the button goes back to its disabled, unchecked,
            // count-free state.
            rb_confirm_delete.text = "确定删除"
            rb_confirm_delete.isClickable = false
            rb_confirm_delete.isChecked = false
        }else if(loadBean != null && TAG_UPLOAD_STICKER == loadBean.tag) {
            // The list is fetched again so the new sticker appears. The fetch's own success
            // handler rebuilds data.
            LoadMgr.getInstance().load(this, TAG_GET_STICKERS)
            ToastUtils.showToast(this@StickersManagerActivity,"上传成功")
            isUploading = false
        } else if(loadBean != null && TAG_GET_STICKERS == loadBean.tag) {
            data.clear()
            // t is the raw "pasters" text stored by loading. The nested groups and categories are
            // flattened into one list, and each item takes its category's width and height.
            // Example: categories holding 3 and 2 items give 5 entries, then 6 once the add entry
            // is put in front.
            val beans = Gson().fromJson<ArrayList<AccessoryBean>>(loadBean.t as String,
                    object : TypeToken<List<AccessoryBean>>() {}.type)
            for(i in 0 until beans.size) {
                val categorys = beans[i].category
                for(j in 0 until categorys.size) {
                    val lists = categorys[j].list
                    val lineNumbers = categorys[j].line_number
                    val width = categorys[j].width
                    val height = categorys[j].height
                    for (accessoryBean in lists) {
                        AccessoryAdapterBean().also {
                            it.defaultX = accessoryBean.defaultX
                            it.thumbnail = accessoryBean.thumbnail
                            it.isAddIcon = accessoryBean.isAddIcon
                            it.id = accessoryBean.id
                            it.isIf_del = accessoryBean.isIf_del
                            it.width = width
                            it.height = height
                            data.add(it)
                        }
                    }
                }
            }
            // The first item is always the "add sticker" entry
            val newData = ArrayList<AccessoryAdapterBean>()
            newData.add(AccessoryAdapterBean().also {
                it.isAddIcon = true
            })
            newData.addAll(data)
            data.clear()
            data.addAll(newData)
            EventBus.getDefault().post(EventAction("action_sticker_changed",null))
            mStickerAdapter?.notifyDataSetChanged()
        }
    }

    /**
     * isSucc is true only when err_code is 0. If the response is not valid JSON, the exception is
     * printed and isSucc and t keep whatever values LoadBean starts with.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if(TAG_DELETE_STICKER == tag) {
            // The snapshot is passed as it is, so the ids sent here are the ones loadSuccess
            // filters out later.
            val deleteStickerIds = pendingDeleteIds
            val delStickerRes = ApiClient.getInstance(this@StickersManagerActivity).deleteCustomPasters(deleteStickerIds)
            try {
                JSONObject(delStickerRes).also {
                    loadBean.isSucc = it.optInt("err_code") == 0
                    loadBean.t = it.optString("err_msg")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if ( TAG_UPLOAD_STICKER == tag) {
            val result = ApiClient.getInstance(this@StickersManagerActivity).addCustomPaster(uploadedImgUrl)
            try {
                JSONObject(result).also {
                    loadBean.isSucc = it.optInt("err_code") == 0
                    loadBean.t = it.optString("err_msg")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        } else if(TAG_GET_STICKERS == tag) {
            val result = ApiClient.getInstance(this@StickersManagerActivity).customPasterList

            try {
                JSONObject(result).also {
                    loadBean.isSucc = it.optInt("err_code") == 0
                    // For the list request, t carries the "pasters" string instead of an error
                    // message.
                    loadBean.t = it.optString("pasters")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        return  loadBean
    }

    override fun loadPre(tag: Int) {
    }
    /**
     * The system back action is ignored while an upload is running, and the user is asked to wait.
     */
    override fun onBackPressed() {
        if(!isUploading)
            super.onBackPressed()
        else
            ToastUtils.showToast(this@StickersManagerActivity,"图片正在上传中，请稍等")
    }
    inner class StickerViewHolder(view: View) : RecyclerView.ViewHolder(view)
    /**
     * Relies on position 0 being the add entry. getItemViewType gives it type 0 and the add
     * layout, and every other position gets type 1 and the sticker layout.
     */
    inner class StickerAdapter(private val activity: StickersManagerActivity, private val data: ArrayList<AccessoryAdapterBean>) : RecyclerView.Adapter<StickerViewHolder>() {
        override fun getItemCount(): Int = data.size

        override fun getItemViewType(position: Int): Int {
            return if(position > 0) {
                1
            } else {
                0
            }
        }

        @SuppressLint("SetTextI18n")
        private fun toggleItem(position: Int) {
            if(position == 0) {
                // Position 0 is the "add sticker" entry
                GalleryFinal.openGallerySingle(1,null,4)
            } else if("完成".contentEquals(tv_sort_out.text.toString())) {
                data[position].isChecked = !data[position].isChecked
                mStickerAdapter?.notifyDataSetChanged()

                selectedStickerSize = getSelectedCount()
                if(selectedStickerSize == 0) {
                    rb_confirm_delete.text = "确定删除"
                } else {
                    rb_confirm_delete.text = "确定删除(${selectedStickerSize})"
                }

                rb_confirm_delete.isClickable = selectedStickerSize > 0
                rb_confirm_delete.isChecked = selectedStickerSize > 0
            }
        }
        override fun onBindViewHolder(holder: StickerViewHolder, position: Int) {
            // The listener captures the position from this bind. notifyDataSetChanged rebinds
            // every row, so the captured position is refreshed after each change.
            holder.itemView.setOnClickListener{ toggleItem(position) }
            // The add entry gets only the click listener; its layout is not bound further.
            if(holder.adapterPosition != 0) {
                val it = "完成".contentEquals(tv_sort_out.text.toString())
                if(it) {
                    holder.itemView.iv_checker.visibility = if(data[position].isIf_del) View.VISIBLE else View.GONE
                    holder.itemView.iv_checker.isChecked = if(data[position].isIf_del) data[position].isChecked else false
                    // setOnClickListener above made the row clickable. Setting isClickable
                    // afterwards turns off clicks for stickers the server does not mark deletable,
                    // and it has to come after that call.
                    holder.itemView.isClickable = data[position].isIf_del
                    holder.itemView.iv_checker.isClickable = data[position].isIf_del
                } else {
                    holder.itemView.iv_checker.visibility = View.GONE
                }
                holder.itemView.iv_checker.setOnClickListener {
                    toggleItem(position)
                }
                // The grid image is loaded from defaultX, not from thumbnail.
                Glide.with(holder.itemView.context).load(data[position].defaultX).into(holder.itemView.iv_sticker)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): StickerViewHolder {
            return if(viewType == 0) {
                StickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker_add,parent,false))
            } else {
                StickerViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_sticker,parent,false))
            }
        }
    }

    /**
     * The fetch is started before the adapter exists. loadSuccess and loadFail call the adapter
     * through a null check, so they do not fail if the result arrives before the adapter is set.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_sticker_manager)
        EventBus.getDefault().register(this)
        LoadMgr.getInstance().load(this, TAG_GET_STICKERS)
        mStickerAdapter = StickerAdapter(this@StickersManagerActivity,data)
        rv_stickers.layoutManager=GridLayoutManager(this@StickersManagerActivity,3)
        rv_stickers.adapter = mStickerAdapter
        // Matches onBackPressed: the screen cannot be left while an upload is running.
        iv_back.setOnClickListener { if(!isUploading) {finish()} else ToastUtils.showToast(this@StickersManagerActivity,"图片正在上传中，请稍等")}
        tv_sort_out.setOnClickListener { updateUi() }
        rb_confirm_delete.setOnClickListener {
            if(!isDeleting) {
                // The checked ids are copied now, so toggles made while the request is pending do
                // not change which ids are deleted or removed locally.
                pendingDeleteIds = ArrayList(data.filter { bean -> bean.isChecked }.map { bean -> bean.id })
                isDeleting = true
                LoadMgr.getInstance().load(this, TAG_DELETE_STICKER)
            }
        }
        // Starts disabled. toggleItem enables it once at least one sticker is checked.
        rb_confirm_delete.isClickable = false
    }

    override fun onDestroy() {
        super.onDestroy()
        // Matches the register call in onCreate, so events are not delivered to this activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this)
    }

    /**
     * Handles both upload stages. The generated image path starts the upload, and the returned URL
     * starts the add request. Events with a null extra are ignored.
     */
    fun onEventMainThread(mAction: EventAction) {
        if(StickerGenerateActivity.getEventAction().contentEquals(mAction.action)) {
            val newStickerPath = mAction.intent.getStringExtra("newStickerPath")
            if (newStickerPath != null) {
                ShiqiUtils.uploadStickerImage(this@StickersManagerActivity, newStickerPath)
                isUploading = true
            }
        } else if("ACTION_UPLOAD_STICKER".contentEquals(mAction.action)) {
            val resultUrl = mAction.intent.getStringExtra("resultUrl")
           if(resultUrl != null){
               uploadedImgUrl = resultUrl
               LoadMgr.getInstance().load(this, TAG_UPLOAD_STICKER)
           }
        }
    }
}
