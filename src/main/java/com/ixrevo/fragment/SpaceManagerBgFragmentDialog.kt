/*
 * Lets the user browse, add, set and delete background images for the space whose id comes from
 * the fragment arguments, inside a bottom dialog. Every server step runs through LoadMgr:
 * load(tag) calls loading(tag) to make the request for that tag, and the result comes back to
 * loadSuccess or loadFail with the same tag. Adding an image chains a gallery crop, a crop
 * activity, onActivityResult, then UP_IMG, ADD_IMG and a BG_LIST reload. The text of the tv_cancle
 * button holds the mode: with "删除" a tap on an item sets it as background, while with "确认删除" a tap
 * toggles that item's delete selection. Shared fields carry values from UI callbacks into
 * loading().
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.MediaItem

import com.image.crop.CropOverlayView
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.BookEditImageActivity
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.adapter.SpaceImgBgAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceImgBgListBean
import com.ixrevo.model.impl.ArticleModel
import com.ixrevo.model.SpaceModel
import com.ixrevo.myView.ConfirmDialog

import org.json.JSONArray
import org.json.JSONException

/**
 * Description:友友空间(空间设置)换背景相关
 */
class SpaceManagerBgFragmentDialog : BaseBottomDialogFragment(), LoadMgr.LoadListener, View.OnClickListener {
    /**
     * Request code for the crop activity, matched in onActivityResult.
     */
    private val REQUESTCODE_CUT = 2
    /**
     * Tags sent to LoadMgr and returned in LoadBean.tag; loading, loadSuccess and loadFail all
     * branch on them, so the values must stay distinct.
     */
    val BG_LIST = 6
    val ADD_IMG = 7
    val UP_IMG = 9
    val SETTIG_BG = 8
    val DELETE_BG = 10
    /**
     * Id of the item picked as background, sent as bg_url_id by SETTIG_BG.
     */
    var upLoadId = 0
    var picList: ArrayList<SpaceImgBgListBean.ListBean>? = null//数据
    /**
     * Written by UP_IMG with the uploaded URL and by the item click with an existing URL; ADD_IMG
     * and SETTIG_BG both read whatever was written last.
     */
    var uploadPic = "" //上传得到的背景图 路径
    var picPath: String? = "" //图片路径
    lateinit var mActivity: Activity
    lateinit var adapter: SpaceImgBgAdapter
    /**
     * Recomputed on each BG_LIST success; decides whether tv_cancle is enabled.
     */
    var haveCanDelete = false                            //是否有可以删除的
    /**
     * Ids of the selected items, sent by DELETE_BG.
     */
    var deleteJson = JSONArray()                         //保存删除的id
    /**
     * Stays -1 when the arguments lack "spaceId".
     */
    var spaceId: Long = -1

    override fun onAttach(context: Context) {
        super.onAttach(context)
        this.mActivity = context as Activity
        // Arguments must be set before attach, or the !! throws.
        spaceId = arguments!!.getLong("spaceId", -1)
    }

    /**
     * Created in onCreateView before the first BG_LIST load, so loading() can use it.
     */
    lateinit var viewModel: SpaceModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        viewModel = SpaceModel(mActivity)
        val view = inflater.inflate(R.layout.fragment_dialog_space_manager_bg, container, false)
        // First list fetch; its success calls deal(1), which is what builds the adapter.
        LoadMgr.getInstance().load(this, mActivity, true, BG_LIST)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The click listener needs the inflated view, which exists only from this point.
        initLisenter()
    }

    //统一处理
    private fun deal(type: Int) {
        // Mode 1 builds the list, mode 2 clears the choose and select flags, mode 3 only redraws;
        // modes 2 and 3 use adapter, which mode 1 alone assigns, so they need mode 1 to have run
        // first.
        when (type) {
            1 -> {  //初次加载adapter
                view!!.findViewById<RecyclerView>(ActivityR.id.recycle).layoutManager = LinearLayoutManager(mActivity, LinearLayoutManager.HORIZONTAL, false)
                adapter = SpaceImgBgAdapter(mActivity, picList)
                // Position 0 is the add tile, so position p maps to picList[p - 1]; a tap at
                // position 3 reads picList[2].
                adapter.setOnItemClickLisenter { position ->  //点击事件
                    if (view!!.findViewById<TextView>(ActivityR.id.tv_cancle).text.toString() == "删除") {
                        if (position == 0) {  //更换自定义背景
                            // Crop ratio 101:81 matches the fixed crop size set in the result
                            // callback.
                            GalleryFinal.openGalleryForCrop(1001, mOnHanlderResultCallback, 1, (101.0f / 81.0f), 101.0f, 81.0f, -1, -1)
                        } else {  //设置为背景
                            if (picList!![position - 1].is_bg == 1) {
                                ToastUtils.showToast(mActivity, "当前图片已经是背景了")
                            } else if (picList?.get(position - 1)?.url != null) {
                                uploadPic = picList!![position - 1].url!!  //取出要设置为背景的图片
                                upLoadId = picList!![position - 1].id      //取出要设置背景id
                                if (!TextUtils.isEmpty(uploadPic)) {
                                    LoadMgr.getInstance().load(this, mActivity, true, SETTIG_BG)
                                }
                            }
                        }
                    } else if (position != 0) {   //为0时页面无响应
                        // Only items shown with a choose mark, the deletable ones in delete mode,
                        // can toggle selection.
                        if (picList!![position - 1].isShowChoose) {
                            picList!![position - 1].isSelect = !picList!![position - 1].isSelect   //改变selelt的值
                            deal(3)                                 //刷新列表
                        }
                    }
                }
                view!!.findViewById<RecyclerView>(ActivityR.id.recycle).adapter = adapter
            }
            2 -> {  //恢复原状
                if (picList != null)
                    for (bean in picList!!) {
                        bean.isShowChoose = false//是否显示多选删除按钮 false不显示
                        bean.isSelect = false//是否选中此条
                        adapter.notifyDataSetChanged()
                    }
            }
            3 -> {  //刷新数据
                adapter.notifyDataSetChanged()
            }
        }
    }

    //初始化点击事件
    private fun initLisenter() {
        (view!!.findViewById(ActivityR.id.tv_cancle) as TextView).setOnClickListener(this)
    }

    /**
     * For ADD_IMG, error code 23 opens the 20-image limit dialog; every other failure shows the
     * default message.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        if (loadBean.tag == ADD_IMG) {    //上传图片最多可以存的20张
            if ((loadBean.t as BaseBean).err_code == 23) {
                showBGUpFail()
            } else {
                ToastUtils.showToast(mActivity, loadBean.defaultErrorMsg)
            }
        } else {
            ToastUtils.showToast(mActivity, loadBean.defaultErrorMsg)
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when {
            loadBean.tag == BG_LIST -> {
                //界面更新
                if ((loadBean.t as SpaceImgBgListBean).list != null) {
                    // A fresh list replaces the old one, so any selection from the previous list
                    // is dropped.
                    picList = ArrayList()
                    haveCanDelete = false
                    picList!!.addAll((loadBean.t as SpaceImgBgListBean).list!!)
                    if (picList != null)
                        for (bean in picList!!) {
                            bean.isSelect = false         //是否选中此条
                            if (bean.can_delete == 1) {
                                haveCanDelete = true
                            }
                        }
                    if (haveCanDelete) {
                        view!!.findViewById<TextView>(ActivityR.id.tv_cancle).isEnabled = true
                        view!!.findViewById<TextView>(ActivityR.id.tv_cancle).setTextColor(Color.parseColor("#000000"))

                    } else {
                        view!!.findViewById<TextView>(ActivityR.id.tv_cancle).isEnabled = false
                        view!!.findViewById<TextView>(ActivityR.id.tv_cancle).setTextColor(mActivity.resources.getColor(R.color.color_999999))
                    }
                }

                // Runs even when the returned list is null, in which case the adapter gets the
                // previous picList.
                deal(1)
            }
            // Reload so the newly added image shows up.
            loadBean.tag == ADD_IMG -> {
                //刷新界面
                LoadMgr.getInstance().load(this, mActivity, true, BG_LIST)

            }
            // The listener gets the chosen URL, then the dialog closes and an event announces the
            // change.
            loadBean.tag == SETTIG_BG -> {
                //更换空间背景
                bgSucess(uploadPic)
                dismiss()
                EventBus.getDefault().post(EventAction("space_change_bg", null))
            }
            loadBean.tag == DELETE_BG -> {
                // Resets the button to "删除", so taps set backgrounds again and the next button tap
                // reenters selection mode.
                view!!.findViewById<TextView>(ActivityR.id.tv_cancle).text = "删除"
                view!!.findViewById<TextView>(ActivityR.id.tv_cancle).setTextColor(Color.parseColor("#000000"))

                LoadMgr.getInstance().load(this, mActivity, true, BG_LIST)
            }
        }
    }

    @Throws(JSONException::class)
    override fun loading(tag: Int): LoadBean<*> {
        // The returned bean goes to loadSuccess or loadFail; the model calls fill it in.
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == BG_LIST) {   //加载背景列表数据
            viewModel.getSpaceBgUrls(spaceId, bean)
        } else if (tag == ADD_IMG) { //添加自定义背景
            // With an empty uploadPic no request is made and the bean returns as created.
            if (!TextUtils.isEmpty(uploadPic)) {
                val array = JSONArray()
                array.put(uploadPic)
                viewModel.addSpaceBgUrls(spaceId, array, bean)
            }
        } else if (tag == UP_IMG) { //上传图片
            // The upload runs inside loading(), and the returned URL is stored for ADD_IMG to
            // read.
            val url = ArticleModel(mActivity).uploadPic(picPath)//上传
            uploadPic = url
            if (!TextUtils.isEmpty(uploadPic)) {
                // Success is set by hand here because no model call fills this bean.
                bean.isSucc = true
                // Starts ADD_IMG from inside loading(), and it reads the uploadPic just set above.
                LoadMgr.getInstance().load(this, mActivity, true, ADD_IMG)
            }
        } else if (tag == SETTIG_BG) {     //设置空间背景
            val map = HashMap<String, String>()
            map["bg_url"] = uploadPic
            map["space_id"] = spaceId.toString()
            map["bg_url_id"] = upLoadId.toString()
            viewModel.setSpaceAttr(map, bean) //设置背景
        } else if (tag == DELETE_BG) {  //删除用户背景
            viewModel.deleteSpaceBgUrls(spaceId, deleteJson, bean)
        }
        return bean
    }

    //图片处理结果回调
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<MediaItem>?) {
            // Only the first picked item is used.
            if (resultList != null && resultList.size > 0) {
                try {
                    val path = resultList[0].path
                    val intent = Intent(mActivity, BookEditImageActivity::class.java)
                    val config = CropOverlayView.CropConfig()
                    config.isFixedAspectRatio = true
                    config.cropWidth = 101
                    config.cropHeight = 81
                    intent.putExtra("cropConfig", config)
                    intent.putExtra("FILE_URL", path)
                    intent.putExtra("isNeedRotate", false)//不需要在这个类里处理角度
                    // Started from the fragment, so the result reaches this fragment's
                    // onActivityResult.
                    startActivityForResult(intent, REQUESTCODE_CUT)
                } catch (e: Exception) {
                    e.printStackTrace()
                }

            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            ToastUtils.showToast(mActivity, errorMsg)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // resultCode is not checked; only missing data stops the upload.
        if (requestCode == REQUESTCODE_CUT) {   //换背景
            if (data == null) return
            try {
                picPath = data.getStringExtra("filePath")
                LoadMgr.getInstance().load(this, mActivity, true, UP_IMG)//上传
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    //接口换背景成功回调---
    var bgSucess: (String) -> Unit = {
        println(it)
    }

    /**
     * Replaces the default listener, which just prints the URL; it is called on SETTIG_BG success.
     */
    fun setBgSucessListener(listener: (String) -> Unit) {
        this.bgSucess = listener
    }

    //处理点击事件
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_cancle ->
                //删除当前背景或删除可删除的背景
                if ("删除" == view!!.findViewById<TextView>(ActivityR.id.tv_cancle).text.trim().toString()) {
                    if (picList != null) {
                        for (bean in picList!!) {
                            // Items with can_delete 0 get no choose mark and so can never be
                            // selected.
                            if (bean.can_delete == 0) { //不可删除
                                bean.isShowChoose = false
                            } else {      //可删除
                                bean.isShowChoose = true
                            }
                        }
                    }
                    deal(3) //刷新list界面
                    view!!.findViewById<TextView>(ActivityR.id.tv_cancle).text = "确认删除"
                    view!!.findViewById<TextView>(ActivityR.id.tv_cancle).setTextColor(mActivity.resources.getColor(R.color.color_333333))
                } else { //确定------删除背景
                    // A new array on each confirm keeps ids from earlier attempts out of the
                    // request.
                    deleteJson = JSONArray()       //保存准备删除的背景id
                    if (picList != null)
                        for (bean in picList!!) {
                            if (bean.isSelect) {
                                deleteJson.put(bean.id)
                            }
                        }
                    // With nothing selected the user gets a toast and no request is sent.
                    if (deleteJson.length() == 0) {
                        ToastUtils.showToast(mActivity, "还没有选需要删除的背景图")
                    } else {
                        LoadMgr.getInstance().load(this, mActivity, true, DELETE_BG)
                    }

                }
        }
    }

    fun showBGUpFail() {
        // The message hardcodes 20 as the limit tied to error code 23.
        val mgr = ConfirmDialog(mActivity, "您自定义背景已上传" + "20" + "张 请先删除再上传吧")
        mgr.showDialog()
        mgr.setListener(DeleteConfirmListener(mgr,this))
    }

    /**
     * Holds the fragment so it can reach its view and click its button.
     */
    class DeleteConfirmListener(private val confirmDialog: ConfirmDialog,private val dialog:SpaceManagerBgFragmentDialog) : ConfirmDialog.ConfirmDialogListener {

        override fun onConfirm() {
            confirmDialog.dismissDialog()
            // Only in "删除" mode does a programmatic click enter selection mode, letting the user
            // pick images to delete right after hitting the limit.
            if ("删除" == dialog.view!!.findViewById<TextView>(ActivityR.id.tv_cancle).text.toString().trim()) {//按钮为删除时进入选择删除
                dialog.view!!.findViewById<TextView>(ActivityR.id.tv_cancle).performClick()
            }
        }

        override fun onCancel() {
            confirmDialog.dismissDialog()
        }
    }

    /**
     * Nothing needs doing before a load starts.
     */
    override fun loadPre(tag: Int) {
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
