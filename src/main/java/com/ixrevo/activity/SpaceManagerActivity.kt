/*
 * Lets the user view and change the settings of one space: nickname, space name, the invitation
 * toggle, the memorial-hiding switch, background images and leaving the space. Each server action
 * is started by calling LoadMgr.load with an integer tag. loading(tag) builds the request for that
 * tag, and loadSuccess and loadFail handle the result using the same tag. Several steps share
 * mutable fields that must be set before their load is started: the nickName and spaceName inputs,
 * uploadPic and upLoadId for backgrounds, deleteJson for deletions, and picList for the image
 * panel. EventBus posts tell other screens what changed, and incoming events update the role and
 * member count.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.MediaItem
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.adapter.SpaceImgBgAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceImgBgListBean
import com.ixrevo.bean.SpaceManagerInfoBean
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.SpaceModel
import com.ixrevo.myView.ConfirmDialog
import kotlinx.android.synthetic.main.activity_space_manager.*
import org.json.JSONArray
import org.json.JSONException

class SpaceManagerActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {
    /**
     * Request tags: each value is passed to LoadMgr.load and picks the matching branch in loading,
     * loadSuccess and loadFail, so all of them must stay distinct; they are not in numeric order
     * (SETTIG_BG is 0x08, UP_IMG is 0x09).
     */
    val GET_SETTING_INFO = 0x01
    val SETTING_SPACE_TOGGLE = 0x02
    val SETTING_SPACE_NIKE = 0x03
    val SETTING_SPACE_NAME = 0x04
    val EXIT = 0x05
    val BG_LIST = 0x06
    val ADD_IMG = 0x07
    val UP_IMG = 0x09
    val SETTIG_BG = 0x08
    val DELETE_BG = 0x0A
    val SETTING_HIDE_MEMORIAL = 0x0B

    /**
     * spaceId, role and total_user come from the launching intent in initData; role 1 is treated
     * as the initiator throughout.
     */
    var spaceId: Long = 0
    var role: Int = 0
    var total_user: Int = 0
    /**
     * Created in initData before the first load, which is why lateinit is enough here.
     */
    lateinit var viewModel: SpaceModel
    /**
     * nickName and spaceName hold the text confirmed in the input dialogs; loading reads them, so
     * they must be assigned before the matching load is started.
     */
    var nickName = ""
    var spaceName = ""
    /**
     * Ids of the background images selected for deletion, rebuilt on each confirm-delete click and
     * sent by DELETE_BG.
     */
    var deleteJson = JSONArray()
    companion object {
        // Public getters for the intent extra keys that initData reads, so that callers can build
        // the launching intent.
        fun getSpaceIdKey() = SPACE_ID
        fun getRoleKey() = ROLE
        fun getNumberKey() = NUMBER

        private val SPACE_ID = "space_id"
        private val ROLE = "role"
        private val NUMBER = "number"
    }
    /**
     * 退出小圈时是否同时删除自己在小圈中创建的文章，默认为false
     */
    var isExitWithDelArt = false

    /**
     * The layout must be added before initData and initLis, because both touch views; registering
     * with EventBus first lets events reach onEventMainThread while this screen lives.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_space_manager)
        setCenterText("设置")

        EventBus.getDefault().register(this)

        initData()
        initLis()
    }


    override fun onDestroy() {
        super.onDestroy()
        // Pairs with the register call in onCreate so that the bus stops delivering events to a
        // destroyed activity.
        EventBus.getDefault().unregister(this)
    }

    fun onEventMainThread(event: EventAction) {
        // Only two actions are handled and any other action is ignored; both re-run initUserInfo
        // so the member count and initiator-only views match the new state.
        when (event.action) {
            "author_change" -> {
                // After an author change this user is no longer treated as initiator (role 1), so
                // the initiator-only rows get hidden.
                role = 0
                initUserInfo()
            }
            "space_user_del" -> {
                // A removed member lowers the local count, e.g. 3 becomes 2; exitUser uses this
                // count to decide whether the initiator must transfer rights first.
                total_user--
                initUserInfo()
            }
        }
    }

    private fun initData() {
        // 获取role 和spaceMember
        spaceId = intent.getLongExtra(SPACE_ID, 0)
        role = intent.getIntExtra(ROLE, 0)
        total_user = intent.getIntExtra(NUMBER, 0)

        viewModel = SpaceModel(this)

        // Fetches the current space attributes; loadSuccess fills the toggles and text fields from
        // them.
        LoadMgr.getInstance().load(this, this, true, GET_SETTING_INFO)

        initUserInfo()
    }

    private fun initLis() {
        ll_change_nike.setOnClickListener(this)
        ll_change_space_name.setOnClickListener(this)
        ll_gropu.setOnClickListener(this)
        toggle.setOnClickListener(this)
        tv_exit.setOnClickListener(this)
        tv_cancle.setOnClickListener(this)
        // The switch has already flipped when this runs, so loading sends the new state; loadFail
        // flips it back.
        hide_memorial_switch.setOnClickListener {
            LoadMgr.getInstance().load(this, this, true, SETTING_HIDE_MEMORIAL)
        }
    }

    /**
     * Shows the member count and shows the rename row and the rl_cancla_add row only for role 1.
     */
    private fun initUserInfo() {
        tv_list_number.setText("$total_user")
        if (role == 1) {// 发起人
            ll_change_space_name.visibility = View.VISIBLE
            rl_cancla_add.visibility = View.VISIBLE
        } else {
            rl_cancla_add.visibility = View.GONE
            ll_change_space_name.visibility = View.GONE
        }
    }

    /**
     * Rolls the UI back for the user-driven switches and shows an error, with special dialogs for
     * two error codes.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            SETTING_SPACE_TOGGLE, SETTING_SPACE_NIKE, SETTING_SPACE_NAME -> {
                if (loadBean.tag == SETTING_SPACE_TOGGLE) {
                    // Undoes the optimistic flip made by the click, so the switch again matches
                    // the server value.
                    toggle.isChecked = !toggle.isChecked
                }
                ToastUtils.showToast(this, "设置失败")
            }
            SETTING_HIDE_MEMORIAL -> {
                hide_memorial_switch.isChecked = !hide_memorial_switch.isChecked
                ToastUtils.showToast(this, loadBean.defaultErrorMsg)
            }
            ADD_IMG ->{
                // The result is cast to BaseBean here; err_code 23 opens the background-limit
                // dialog instead of a plain toast.
                if ((loadBean.t as BaseBean).err_code==23){
                    showBGUpFail()
                }else{
                    ToastUtils.showToast(this, loadBean.defaultErrorMsg)
                }
            }
            EXIT -> {
                // err_code 47 on leaving offers to transfer initiator rights, using the server
                // message when it is not empty and the built-in text otherwise.
                if ((loadBean.t as BaseBean).err_code == 47) {
                    val message: String = if (!TextUtils.isEmpty(loadBean.defaultErrorMsg)) {
                        loadBean.defaultErrorMsg
                    } else {
                        "您删除的书中还有其他参与者，您需要先转移发起人权限才能删除。"
                    }
                    val confirmDialog = ConfirmDialog(this, message, "", "转移权限", "取消")
                    confirmDialog.showDialog()
                    confirmDialog.setOnDialogClickListener(object : ConfirmDialog.ConfirmDialogListener {
                        override fun onConfirm() {
                            // 转移发起人权限
                            intent = Intent(this@SpaceManagerActivity, SpaceMemberManagerActivity::class.java)
                            intent.putExtra(SpaceMemberManagerActivity.ROLE, role)
                            intent.putExtra(SpaceMemberManagerActivity.SPACE_ID, spaceId)
                            ShiqiUtils.openActivity(this@SpaceManagerActivity, intent)
                        }

                        override fun onCancel() {
                        }
                    })
                } else {
                    ToastUtils.showToast(this, loadBean.defaultErrorMsg)
                }
            }
            else -> {
                ToastUtils.showToast(this, loadBean.defaultErrorMsg)
            }
        }
    }

    /**
     * Applies each successful result: the setting updates re-fetch GET_SETTING_INFO to refresh the
     * views, and background actions refresh or close the image panel.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            GET_SETTING_INFO -> {
                val manageInfoBean = loadBean.t as SpaceManagerInfoBean

                // A server value of 0 is shown as checked; loading sends "0" when checked and "1"
                // otherwise, so the two mappings must stay in step.
                toggle.isChecked = manageInfoBean.attr.invitation_link == 0


                tv_space_name.setText(manageInfoBean.attr.name)
                tv_nikename.setText(manageInfoBean.attr.nick_name)
                // Same mapping as the toggle: hide_remember 0 means checked.
                hide_memorial_switch.isChecked = manageInfoBean.attr.hide_remember == 0
            }
            SETTING_SPACE_NIKE -> {
                //初始化个人信息
                LoadMgr.getInstance().load(this, this, true, GET_SETTING_INFO)

                EventBus.getDefault().post(EventAction("space_change_user_nike", null))
            }
            SETTING_HIDE_MEMORIAL->{
                //初始化个人信息
                LoadMgr.getInstance().load(this, this, true, GET_SETTING_INFO)

                EventBus.getDefault().post(EventAction("space_change_user_nike", null))
            }
            SETTING_SPACE_NAME -> {
                //更新个人信息
                LoadMgr.getInstance().load(this, this, true, GET_SETTING_INFO)

                EventBus.getDefault().post(EventAction("space_change_space_name", null))
            }
            EXIT -> {
                // Tells other screens that this user left and then closes the screen.
                EventBus.getDefault().post(EventAction("exit_space", null))
                this.finish()
            }
            BG_LIST -> {
                // Shows the dimming view and the image panel; tapping the dimming view hides both
                // again.
                view_bg.visibility = View.VISIBLE
                view_bg.setOnClickListener {
                    view_bg.visibility = View.GONE
                    ll_bg.visibility = View.GONE
                }
                ll_bg.visibility = View.VISIBLE

                val bgListBean = loadBean.t as SpaceImgBgListBean
                // A null list leaves the previous picList in place; otherwise the list is copied
                // into a fresh ArrayList that the adapter then uses.
                if (null != bgListBean.list) {
                    picList = ArrayList()
                    if (picList != null) {
                        picList!!.addAll(bgListBean.list)
                    }
                }
                // Rebuilds the adapter on each list load, so selection flags from an earlier panel
                // do not carry over.
                deal(1)
            }
            ADD_IMG -> {
                // A successful add reloads the list so the new image appears in the panel.
                LoadMgr.getInstance().load(this, this, true, BG_LIST)
            }
            SETTIG_BG -> {
                view_bg.visibility = View.GONE
                ll_bg.visibility = View.GONE

                // Clears the list after a background is set; the next BG_LIST load fills it again.
                picList = null

                EventBus.getDefault().post(EventAction("space_change_bg", null))
            }
            DELETE_BG -> {
                // Leaves selection mode by restoring the button label that onClick and the item
                // clicks check for.
                tv_cancle.text = "删除"

                LoadMgr.getInstance().load(this, this, true, BG_LIST)
            }
            SETTING_SPACE_TOGGLE -> {
                EventBus.getDefault().post(EventAction("space_invite_state", null))
            }

        }
    }

    @Throws(JSONException::class)
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            GET_SETTING_INFO -> {
                viewModel.getSpaceAttr(spaceId, loadBean)
            }
            SETTING_SPACE_TOGGLE -> {
                val map: MutableMap<String, String> = HashMap()
                // The toggle has already flipped on click, so checked is sent as "0", matching the
                // check made in loadSuccess.
                map["invitation_link"] = if (toggle.isChecked) "0" else "1"
                map["space_id"] = "$spaceId"

                viewModel.setSpaceAttr(map, loadBean)
            }
            SETTING_SPACE_NIKE -> {
                val map: MutableMap<String, String> = HashMap()
                map["nick_name"] = nickName
                map["space_id"] = "$spaceId"

                viewModel.setSpaceAttr(map, loadBean)
            }
            SETTING_HIDE_MEMORIAL ->{
                val map: MutableMap<String, String> = HashMap()
                // Same inverted encoding as the invitation toggle.
                map["hide_remember"] = if (hide_memorial_switch.isChecked) "0" else "1"
                map["space_id"] = "$spaceId"

                viewModel.setSpaceAttr(map, loadBean)
            }

            SETTING_SPACE_NAME -> {
                val map: MutableMap<String, String> = HashMap()
                map["name"] = spaceName
                map["space_id"] = "$spaceId"

                viewModel.setSpaceAttr(map, loadBean)
            }
            EXIT -> {
                // The leave call sends 1 when the user ticked deleting their own articles in the
                // exit dialog, and 0 otherwise.
                viewModel.quitSpace(spaceId, if (isExitWithDelArt) 1 else 0, loadBean)
            }
            BG_LIST -> {
                viewModel.getSpaceBgUrls(spaceId, loadBean)
            }
            ADD_IMG -> {
                // With an empty uploadPic no request is made and the bean is returned as it was
                // built.
                if (!TextUtils.isEmpty(uploadPic)) {
                    val jsonArray = JSONArray()
                    jsonArray.put(uploadPic)

                    viewModel.addSpaceBgUrls(spaceId, jsonArray, loadBean)
                }
            }
            UP_IMG -> {
                val articleDataModel = ArticleDataModel(this)
                // Turns the picked local file into a remote URL; only when that URL is not empty
                // is the bean marked successful and ADD_IMG started, which sends the URL.
                uploadPic = articleDataModel.getImageUrl(picPath)

                if (!TextUtils.isEmpty(uploadPic)) {
                    loadBean.isSucc = true
                    LoadMgr.getInstance().load(this, this, true, ADD_IMG)
                }
            }

            SETTIG_BG -> {
                val map: MutableMap<String, String> = HashMap()
                // uploadPic and upLoadId are set by the item click just before this load, so they
                // refer to the image the user tapped.
                map["bg_url"] = uploadPic
                map["space_id"] = "$spaceId"
                map["bg_url_id"] = "" + upLoadId

                viewModel.setSpaceAttr(map, loadBean)
            }

            DELETE_BG -> {
                // deleteJson was filled by the confirm-delete click just before this load.
                viewModel.deleteSpaceBgUrls(spaceId, deleteJson, loadBean)
            }
        }
        return loadBean
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Routes clicks from the views registered in initLis; the delete button's action depends on
     * its current label.
     */
    override fun onClick(v: View) {
        when (v.id) {
            R.id.tv_exit -> {
                exitUser()
            }
            R.id.ll_change_nike -> {
                // Both input dialogs allow up to 20 characters and start with the current trimmed
                // text; empty input is rejected with a toast and no request is made.
                val confirmDialog = ConfirmDialog(this, "设置您在这个小圈的昵称")
                confirmDialog.setMaxLength(20)
                confirmDialog.setEditable(true, tv_nikename.text.toString().trim())
                confirmDialog.setOnInputConfirmListener(object : ConfirmDialog.ConfirmDialogConfirmListener {
                    override fun call(message: String) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(this@SpaceManagerActivity, "请输入昵称")
                            return
                        }

                        // Stored first because loading reads nickName when it builds the
                        // SETTING_SPACE_NIKE request.
                        nickName = message
                        LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, SETTING_SPACE_NIKE)
                    }
                })
            }
            R.id.ll_change_space_name -> {
                val confirmDialog = ConfirmDialog(this, "设置小圈名称")
                confirmDialog.setMaxLength(20)
                confirmDialog.setEditable(true, tv_space_name.text.toString().trim())
                confirmDialog.setOnInputConfirmListener(object : ConfirmDialog.ConfirmDialogConfirmListener {
                    override fun call(message: String) {
                        if (TextUtils.isEmpty(message)) {
                            ToastUtils.showToast(this@SpaceManagerActivity, "请输入小圈名称")
                            return
                        }

                        spaceName = message
                        LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, SETTING_SPACE_NAME)
                    }
                })
            }
            R.id.ll_gropu -> {
                intent = Intent(this, SpaceMemberManagerActivity::class.java)
                intent.putExtra(SpaceMemberManagerActivity.ROLE, role)
                intent.putExtra(SpaceMemberManagerActivity.SPACE_ID, spaceId)
                ShiqiUtils.openActivity(this, intent)
            }

            R.id.toggle -> {
                // The click handler sees the state after the flip: a switch that is now unchecked
                // saves at once, while a switch that is now checked first shows a warning dialog.
                if (!toggle.isChecked) {
                    LoadMgr.getInstance().load(this, this, true, SETTING_SPACE_TOGGLE)
                } else {
                    val confirmDialog = ConfirmDialog(this, "关闭邀请后，原邀请链接将失效。")
                    confirmDialog.showDialog()
                    confirmDialog.setOnDialogClickListener(object : ConfirmDialog.ConfirmDialogListener {
                        override fun onConfirm() {
                            LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, SETTING_SPACE_TOGGLE)
                        }

                        override fun onCancel() {
                            // Cancelling restores the previous state, since nothing was sent.
                            toggle.isChecked = !toggle.isChecked
                        }
                    })
                }
            }
            // With the label "删除" the click enters selection mode; with any other label it
            // confirms deletion of the selected images.
            R.id.tv_cancle -> if ("删除" == tv_cancle.text.trim().toString()) {
                // Every selection is cleared, and haveCanDelete records whether at least one image
                // has can_delete 1; with none, the button stays in normal mode.
                haveCanDelete = false
                if (picList != null) {
                    for (listBean in picList!!) {
                        listBean.isSelect = (false)
                        if (listBean.can_delete == 1) {
                            haveCanDelete = true
                        }
                    }
                }


                if (!haveCanDelete) {
                    ToastUtils.showToast(this, "没有可以删除的背景图片")
                    return
                }


                // Only deletable images show a selection mark; the item click in deal(1) toggles
                // isSelect only on items that show it.
                if (picList != null) {
                    for (bean in picList!!) {
                        if (bean.can_delete == 0) {
                            bean.isShowChoose = (false)
                        } else {
                            bean.isShowChoose = (true)
                        }
                    }
                }

                deal(3)
                // Switching the label puts the item clicks into selection mode and makes the next
                // click of this button confirm the deletion.
                tv_cancle.setText("确认删除")
            } else {
                // Collects the ids of the selected items; with none selected a toast appears and
                // the button stays in selection mode.
                deleteJson = JSONArray()
                if (picList != null) {
                    for (listBean in picList!!) {
                        if (listBean.isSelect) {
                            deleteJson.put(listBean.id)
                        }
                    }
                }

                if (deleteJson.length() == 0) {
                    ToastUtils.showToast(this, "还没有选需要删除的背景图")
                    return
                }
                LoadMgr.getInstance().load(this, this, true, DELETE_BG)
            }
        }
    }

    /**
     * Result of the last scan in the delete click; it is read only inside that scan.
     */
    var haveCanDelete = false

    private fun exitUser() {
        // An initiator with other members must transfer rights before leaving, e.g. role 1 with
        // total_user 3 opens the member screen; everyone else gets the plain exit dialog.
        if (role == 1 && total_user > 1) { // 转让权限
            val confirmDialog = ConfirmDialog(this, "您删除的书中还有其他参与者，您需要先转移发起人权限才能删除。", "", "转移权限", "取消")
            confirmDialog.showDialog()
            confirmDialog.setOnDialogClickListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // 转移发起人权限
                    intent = Intent(this@SpaceManagerActivity, SpaceMemberManagerActivity::class.java)
                    intent.putExtra(SpaceMemberManagerActivity.ROLE, role)
                    intent.putExtra(SpaceMemberManagerActivity.SPACE_ID, spaceId)
                    ShiqiUtils.openActivity(this@SpaceManagerActivity, intent)
                }

                override fun onCancel() {
                }
            })
        } else {// 直接退出
            // The checkbox lets the user also delete their own articles; the callback stores that
            // choice before EXIT is loaded, because loading reads it.
            val dialog=ConfirmDialog(this,"确认退出小圈吗？退出后，和朋友的书将从您的作品中删除。 ")
            dialog.setCheckBox(false,true,"同时删除我在小圈中创建的文章")
            dialog.setOnCheckConfirmListener(object :ConfirmDialog.InvidedDialogSelectIsWithDeleteNote{
                override fun call(withDelNote: Boolean) {
                    isExitWithDelArt = withDelNote
                    LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, EXIT)
                }
            })

        }
    }

    /**
     * 选择图片结果回调
     */
    private val mOnHanlderResultCallback = object : GalleryFinal.OnHanlderResultCallback {
        override fun onHanlderFailure(requestCode: Int, errorMsg: String) {
            ToastUtils.showToast(this@SpaceManagerActivity, errorMsg)
        }

        // Only the first picked item is used; its path is stored in picPath before UP_IMG starts,
        // because loading reads picPath.
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<MediaItem>?) {
            if (resultList != null && resultList.size > 0) {
                try {
                    picPath = resultList[0].path
                    LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, UP_IMG)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
    }

    /**
     * Backing list of the background panel; the adapter shows an add slot at position 0, so item
     * position p maps to picList[p - 1].
     */
    var picList: ArrayList<SpaceImgBgListBean.ListBean>? = null

    /**
     * Id of the image chosen as background, sent together with uploadPic as bg_url_id.
     */
    var upLoadId: Int = 0


    var picPath = ""

    /**
     * Shared by two flows: the uploaded image URL in UP_IMG and ADD_IMG, and the URL of the tapped
     * image in SETTIG_BG.
     */
    var uploadPic = ""
    lateinit var adapter: SpaceImgBgAdapter

    class ViewHolder protected constructor() : RecyclerView.ViewHolder(null!!)

    /**
     * 处理背景图列表：1 初始化列表，2 显示并重置选择状态，3 刷新列表
     */
    private fun deal(type: Int) {

        /**
         * Type 1 builds the horizontal list and its click handling, type 2 shows the panel and
         * clears all selection flags, and type 3 only redraws.
         */
        when (type) {
            1 -> {
                recycle.layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
                adapter = SpaceImgBgAdapter(this, picList)
                adapter.setOnItemClickLisenter(object : SpaceImgBgAdapter.ItemClickListener {
                    override fun onItemClick(position: Int) {
                        // The label "删除" means normal mode, where taps add or pick a background;
                        // any other label means selection mode.
                        if ("删除" == tv_cancle.text.toString()) {
                            // Position 0 is the add slot and opens the cropping gallery; the
                            // result arrives in mOnHanlderResultCallback.
                            if (position == 0) {//添加
                                GalleryFinal.openGalleryForCrop(1001, mOnHanlderResultCallback, 2, 1.5576131f, 757f, 486f, -1, -1)

                            } else {// 设为背景
                                // Tapping the image that is already the background only shows a
                                // toast, so no request is made.
                                if (picList!![position - 1].is_bg == 1) {
                                    ToastUtils.showToast(this@SpaceManagerActivity, "当前图片已经是背景了")

                                    return
                                }
                                val url = if (picList != null && picList!![position - 1] != null) {
                                    picList!![position - 1].url
                                } else {
                                    null
                                }

                                if (url != null) {
                                    // Both fields are set before SETTIG_BG is loaded, because
                                    // loading reads them.
                                    uploadPic = picList!![position - 1].url
                                    upLoadId = picList!![position - 1].id

                                    if (!TextUtils.isEmpty(uploadPic)) {
                                        LoadMgr.getInstance().load(this@SpaceManagerActivity, this@SpaceManagerActivity, true, SETTIG_BG)
                                    }
                                }
                            }
                        } else if (position != 0) {
                            // In selection mode only items marked isShowChoose (deletable ones)
                            // toggle, and the list is redrawn to show it; the add slot is ignored.
                            if (picList!![position - 1].isShowChoose) {
                                picList!![position - 1].isSelect = (!picList!![position - 1].isSelect)

                                deal(3)
                            }
                        }
                    }
                })
                recycle.adapter = adapter
            }
            2 -> {
                // Makes the panel visible and resets isShowChoose and isSelect on every item,
                // redrawing the adapter for each one.
                view_bg.visibility = View.VISIBLE
                ll_bg.visibility = View.VISIBLE

                if (picList != null) {
                    for (listBean in picList!!) {
                        listBean.isShowChoose = (false)
                        listBean.isSelect = (false)
                        adapter.notifyDataSetChanged()
                    }
                }
            }
            // Redraws after flags in picList change; it needs adapter, which is only created by
            // type 1.
            3 -> adapter.notifyDataSetChanged()
        }
    }

    /**
     * Shown when adding a background fails with err_code 23; confirming can start the same
     * selection mode as the delete button.
     */
    fun showBGUpFail() {
        val dialog = ConfirmDialog(this, "您自定义背景已上传20张 请先删除再上传吧")
        dialog.showDialog()
        dialog.setOnDialogClickListener(ConfirmDeleteListener(dialog,this@SpaceManagerActivity))

    }

    /**
     * Holds the dialog and the activity so that confirm can dismiss the dialog and then act on the
     * activity's delete button.
     */
    private class ConfirmDeleteListener(val dialog:ConfirmDialog,val activity:SpaceManagerActivity):ConfirmDialog.ConfirmDialogListener{
        override fun onConfirm() {
            dialog.dismissDialog()
            // The click is simulated only when the button is in normal mode, so a confirm during
            // selection mode does not submit a deletion.
            if ("删除" == activity.tv_cancle.text.toString().trim()){
                activity.tv_cancle.performClick()
            }
        }

        override fun onCancel() {
            dialog.dismissDialog()
        }

    }
}
