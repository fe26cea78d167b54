/*
 * Lets the user name a new circle, pick tags in a flow layout, add or delete custom tags, and
 * submit. Every server call goes through LoadMgr with an integer request code: loading() runs the
 * model call for that code, and loadSuccess/loadFail apply the result to the shared tags list and
 * adapter. Once dealTagList has run, tags ends with a synthetic "其它 +" entry, so the last index
 * opens the new-tag input and new tags are inserted just before it. updateStatus recomputes the
 * delete button's three states, and flowLayout.isDeleteMode decides whether a tag click deletes or
 * selects.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Rect
import android.os.Bundle
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import app.template.listener.KeyboardHeightWatcher

import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.android.R
import com.ixrevo.bean.CommonBean
import com.ixrevo.bean.CreatSpaceBean
import com.ixrevo.bean.EventUpDateSpaceListBean
import com.ixrevo.bean.GetTagListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.SpaceCreateModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.LengthLimitWatcher
import com.ixrevo.utils.KeyboardUtils
import com.zhy.view.flowlayout.TagAdapter
import com.zhy.view.flowlayout.TagFlowLayout
import com.zhy.view.flowlayout.FlowLayout

import kotlinx.android.synthetic.main.activity_space_create.*

import org.json.JSONException

import java.util.ArrayList

/**
 * 创建小圈
 */
class SpaceCreateActivity:BaseAppCompatActivity(), LoadMgr.LoadListener{
    /**
     * Request codes passed to LoadMgr.load and read back from LoadBean.tag to route loading,
     * loadSuccess and loadFail; the four values must stay distinct.
     */
    val GET_TAG_LIST = 1
    val CREATE_TAG = 2
    val CREATE_SPACE = 3
    val CREATE_TAG_DEL = 4

    //标签列表
    var tags = ArrayList<GetTagListBean.Tags>()
    /**
     * Wraps the same tags list instance, so edits to tags appear on screen only after
     * notifyDataChanged.
     */
    lateinit var adapter: TagAdapter<GetTagListBean.Tags>
    lateinit var viewModel: SpaceCreateModel

    /**
     * Set in loading() for CREATE_TAG and read in loadSuccess to name the new entry, so it holds
     * the trimmed input as it was when the request ran.
     */
    private var tagName = ""

    //将要删除的标签
    var tagDel=""

    //记录选中的标签
    var tagPosition = 0

    /**
     * True while et_shadow has focus; onKeyboardShown scrolls to the bottom only in that case.
     */
    var isToBoottome = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_space_create)
        setCenterText("创建小圈")
        tv_right.visibility = View.VISIBLE
        tv_right.text = "确定"

        // Order matters: initViews creates the adapter and queues GET_TAG_LIST; setDelStates(1)
        // shows a grey, disabled delete button until tags arrive; initLis registers listeners that
        // use the lateinit adapter.
        KeyboardUtils.observeKeyboard(this)

        initViews()


        setDelStates(1)
        initLis()
    }

    /**
     * 创建小圈
     */
    private fun createSpace() {
        val spaceName = et_space_name.text.toString().trim()
        // At least one tag must be selected. An empty name is allowed because loading()
        // substitutes a default name.
        if (flowLayout.selectedList.size==0){
            val dialog = ConfirmDialog(this, "您还未选择标签，请选择后继续操作", null,
                    "确定",
                    "取消"
            )
            // Both dialog buttons only dismiss it.
            dialog.setListener(DismissListener(dialog))
            dialog.show()
            return
        }
        // The name and selection are read again inside loading(CREATE_SPACE), at request time.
        LoadMgr.getInstance().load(this, this, true, CREATE_SPACE)
    }

    private fun initLis() {
        //创建标签
        tv_create_tag.setOnClickListener {
            val tag = et_shadow.text
            // Input that is empty or only whitespace is rejected before any request is made.
            if (TextUtils.isEmpty(tag.trim())) {
                ToastUtils.showToast(this, "请输入标签名字")
                return@setOnClickListener
            }
            KeyboardUtils.hideKeyboard(this, et_shadow)
            // The tag text is read from et_shadow again in loading(CREATE_TAG).
            LoadMgr.getInstance().load(this, this, true, CREATE_TAG)
        }
        //et获取焦点
        var time: Long = 0
        et_shadow.setOnFocusChangeListener { view, hasFocus ->
            if (!hasFocus) {
                et_shadow_container.visibility = View.GONE
                isToBoottome = false
            } else {
                //让输入框到底部
                isToBoottome = true
                time = System.currentTimeMillis()
            }
        }

        tv_del.setOnClickListener {
            // The button label doubles as the mode flag: "完成" means delete mode is on. Leaving
            // that mode recomputes the state; entering it forces state 3.
            if (tv_del.text.toString().trim().equals("完成")) {
                flowLayout.isDeleteMode = false
                updateStatus()
            } else {
                flowLayout.isDeleteMode = true
                setDelStates(3)
            }

            // Rebuilds the tag views so the delete icons follow the new mode, then reapplies
            // tagPosition as the selection.
            adapter.notifyDataChanged()
            adapter.setSelectedList(tagPosition)

        }

        KeyboardHeightWatcher.attach(this, object : KeyboardHeightWatcher.HeightListener {
            override fun onKeyboardHidden(height: Int) {
                //隐藏键盘
                et_shadow_container.visibility = View.GONE
                // After a 200 ms delay, tv_ok is shown again; it is hidden while the keyboard is
                // up.
                Handler().postDelayed(ShowOkButtonRunnable(this@SpaceCreateActivity),200)
            }

            override fun onKeyboardShown(height: Int) {
                tv_ok.visibility = View.GONE
                if (isToBoottome){
                    scrollToBottom()
                }
            }
        })

        //添加按钮
        tv_ok.setOnClickListener {
            createSpace()
        }
    }

    /**
     * A null tag list leaves the current tags untouched. Otherwise the server tags plus a trailing
     * "其它 +" entry (can_delete 0) replace the list. Example: 3 server tags occupy indices 0..2 and
     * the create entry sits at 3.
     */
    private fun dealTagList(tagList: GetTagListBean) {
        if (tagList.tags == null) return

        tags.clear()


        //额外添加一个创建标签
        val create = GetTagListBean.Tags()
        create.name = "其它 +"
        create.can_delete = 0
        tagList.tags.add(create)


        tags.addAll(tagList.tags)


        //默认选中第一个
        adapter.setSelectedList(0)
        adapter.notifyDataChanged()
        updateStatus()
    }

    /**
     * Removes the tag locally right after the delete request is queued, without waiting for its
     * result. Then it shifts the selection. Example: tagPosition 4 and position 2 removed gives 3;
     * removing position 4 keeps 4, which now points at the following entry.
     */
    private fun deleteTag(position: Int) {
        tags.removeAt(position)
        updateStatus()
        adapter.notifyDataChanged()
        adapter.setSelectedList(if (tagPosition > position) tagPosition - 1 else tagPosition)
    }

    private fun initViews() {
        viewModel = SpaceCreateModel(this)
        // Both text fields use the same watcher limits (20, 0) and the same messages.
        et_shadow.addTextChangedListener(LengthLimitWatcher(et_shadow, 20, 0, object : LengthLimitWatcher.LengthLimitListener {
            override fun onMaxLengthExceeded() {
                ToastUtils.showToast(this@SpaceCreateActivity, "中文10不能超过10个字符，英文不超过20个")
            }


            override fun onMinLengthNotReached() {
                ToastUtils.showToast(this@SpaceCreateActivity, "不能小于最小长度")
            }

            override fun afterTextChanged(editable: Editable) {

            }
        }))

        et_space_name.addTextChangedListener(LengthLimitWatcher(et_space_name, 20, 0, object : LengthLimitWatcher.LengthLimitListener {
            override fun onMaxLengthExceeded() {
                ToastUtils.showToast(this@SpaceCreateActivity, "中文10不能超过10个字符，英文不超过20个")
            }


            override fun onMinLengthNotReached() {
                ToastUtils.showToast(this@SpaceCreateActivity, "不能小于最小长度")
            }

            override fun afterTextChanged(editable: Editable) {

            }

        }))

        adapter = object : TagAdapter<GetTagListBean.Tags>(tags) {
            // A selected tag gets white text on a solid background, and its delete icon is hidden,
            // so a selected tag cannot be deleted by clicking it.
            override fun onSelected(position: Int, view: View) {
                super.onSelected(position, view)
                val tag = view.findViewById<View>(R.id.tv)
                val icon = view.findViewById<ImageView>(R.id.iv_icon)
                if (tag is TextView) {
                    tag.setTextColor(resources.getColor(R.color.white))
                    tag.setBackgroundResource(R.drawable.corner_4_solid_33)
                }
                icon.visibility = View.INVISIBLE
            }

            override fun unSelected(position: Int, view: View?) {
                super.unSelected(position, view)
                val tag = view?.findViewById<View>(R.id.tv)
                if (tag is TextView) {
                    tag.setTextColor(resources.getColor(R.color.color_666666))
                    tag.setBackgroundResource(R.drawable.corner_4_stroke_bd_solid_00)
                }
            }

            override fun getView(parent: FlowLayout?, position: Int, tagItem: GetTagListBean.Tags): View {
                val view = LayoutInflater.from(this@SpaceCreateActivity).inflate(R.layout.tag_space,
                        parent, false)
                val tag = view.findViewById<TextView>(R.id.tv)
                val icon = view.findViewById<ImageView>(R.id.iv_icon)
                // The icon shows only in delete mode and only for tags with can_delete == 1. The
                // click listener relies on this visibility to decide whether a tag can be deleted.
                if (flowLayout.isDeleteMode && tagItem.can_delete == 1) {
                    icon.visibility = View.VISIBLE
                } else {
                    icon.visibility = View.INVISIBLE
                }
                tag.text = tagItem.name
                //额外处理虚线标签
                if (position == tags.size - 1) {
                    tag.setBackgroundResource(R.drawable.corner_4_stroke_bd_dash_solid_00)
                } else {
                    tag.setBackgroundResource(R.drawable.corner_4_stroke_bd_solid_00)
                }

                return view
            }
        }


        flowLayout.setOnTagClickListener(object : TagFlowLayout.OnTagClickListener {
            override fun onTagClick(view: View, position: Int, parent: FlowLayout?): Boolean {
                // In delete mode, a click deletes only tags whose icon is visible; clicks on other
                // tags do nothing.
                if ("完成" == tv_del.text.toString().trim()) {
                    if (view.findViewById<ImageView>(R.id.iv_icon).visibility==View.VISIBLE){//自定义标签
                        tagDel = tags[position].name
                        LoadMgr.getInstance().load(this@SpaceCreateActivity,
                                this@SpaceCreateActivity, true, CREATE_TAG_DEL)
                        deleteTag(position)
                    }
                } else if (position == tags.size - 1) {
                    //创建新标签
                    et_shadow_container.visibility = View.VISIBLE
                    et_shadow.setText("")
                    KeyboardUtils.showKeyboard(this@SpaceCreateActivity,et_shadow)
                    updateStatus()
                } else {
                    updateStatus()
                }
                return true
            }

        })
        // The tag-list request is queued last, after the adapter and click listener are in place,
        // so the result has an adapter to fill.
        flowLayout.adapter = adapter

        LoadMgr.getInstance().load(this, this, true, GET_TAG_LIST)
    }


    //到底部
    private fun scrollToBottom() {
        // Scrolls by the distance between the content's bottom edge (last child's bottom plus
        // bottom padding) and the visible bottom. Example: height 800, content bottom 2000 and
        // scrollY 900 give delta 2000 − 1700 = 300.
        val offset = scroll.getHeight()
        val rect = Rect()
        rect.top = 0
        rect.bottom = offset

        if (scroll.getChildCount() > 0) {
            rect.bottom = scroll.getChildAt(scroll.getChildCount() - 1).getBottom() + scroll.getPaddingBottom()
            rect.top = rect.bottom - offset
        }

        val delta = rect.bottom - (scroll.getScrollY() + offset)
        if (delta != 0) {
            if (scroll.isSmoothScrollingEnabled()) {
                scroll.smoothScrollBy(0, delta)
            } else {
                scroll.scrollBy(0, delta)
            }
        }
    }

    private fun setDelStates(states: Int) {
        // Leaves tagPosition at the last index visited in selectedList; if nothing is selected,
        // the previous value stays.
        for (position in flowLayout.selectedList) {
            tagPosition = position
        }
        when (states) {
            1 -> {//删除：灰色
                tv_del.isEnabled = false
                tv_del.text = "删除"
                tv_del.setTextColor(tv_del.resources.getColor(R.color.color_999999))
                flowLayout.isDeleteMode = false
            }
            2 -> {//删除：黑色
                tv_del.isEnabled = true
                tv_del.text = "删除"
                tv_del.setTextColor(tv_del.resources.getColor(R.color.color_333333))
                flowLayout.isDeleteMode = false
            }
            3 -> {//完成：黑色
                tv_del.isEnabled = true
                tv_del.text = "完成"
                tv_del.setTextColor(tv_del.resources.getColor(R.color.color_333333))
                flowLayout.isDeleteMode = true
            }
        }
    }

    /**
     * State 2 (black "删除") applies when some deletable tag is unselected; otherwise state 1
     * (grey). Delete mode overrides both with 3. Example: A(can_delete 1), B(1), 其它(0) with {0,1}
     * selected gives 1; with {1} selected, A makes it 2.
     */
    private fun updateStatus() {
        for (position in flowLayout.selectedList) {
            tagPosition = position
        }
        val selectedList = flowLayout.selectedList
        var status = 1//默认灰色
        tags.forEachIndexed { index, tags->
            if (tags.can_delete == 1 && !selectedList.contains(index)) {
                status = 2
            }
        }
        if (flowLayout.isDeleteMode) {
            status = 3
        }
        setDelStates(status)
    }

    /**
     * The right title-bar button runs the same path as tv_ok.
     */
    override fun clickRight() {
        super.clickRight()
        //创建小圈
        createSpace()
    }

    override fun loadPre(tag: Int) {
    }

    @Throws(JSONException::class)
    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == GET_TAG_LIST) {
            viewModel.getTagList(bean)
        } else if (tag == CREATE_TAG) {//创建标签
            tagName = et_shadow.text.toString().trim()
            val result: CommonBean = viewModel.createTag(tagName)
            bean.t = result
            bean.isSucc = (result.err_code == 0)
        } else if (tag == CREATE_SPACE) {//创建小圈
            var spaceName = et_space_name.text.toString().trim()
            // This local list shadows the field. It takes the names of every entry, including "其它
            // +", so the indices in flowLayout.selectedList line up with it.
            val tags = ArrayList<String>()
            this.tags.forEach { tags.add(it.name) }
            if (TextUtils.isEmpty(spaceName)) {
                spaceName="最好的我们"
            }

            val result: CreatSpaceBean = viewModel.creatgSpace(spaceName, tags, flowLayout.selectedList)
            bean.t = result
            bean.isSucc = (result.err_code == 0)
        } else if (tag == CREATE_TAG_DEL) {//删除标签
            viewModel.delTag(bean,tagDel)
        }
        return bean
    }

    /**
     * Every failure except GET_TAG_LIST shows a network toast. Failures of any request code are
     * then passed to dealTagList with a new GetTagListBean.
     */
    override fun loadFail(loadBean: LoadBean<*>?) {
        if (loadBean?.tag != GET_TAG_LIST) {
            ToastUtils.showToast(this, "网络异常，请稍后重试")
        }
        dealTagList(GetTagListBean())
    }

    /**
     * CREATE_TAG_DEL has no branch here, because the tag was already removed locally in deleteTag.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == GET_TAG_LIST) {
            val tagList = loadBean.t as GetTagListBean
            dealTagList(tagList)
        } else if (loadBean.tag == CREATE_TAG) {//创建标签
            if (loadBean.isSucc){
                val selectedSet = flowLayout.selectedList
                val creatTag = GetTagListBean.Tags()
                creatTag.name = tagName
                creatTag.can_delete = 1//可删除
                // The new tag is inserted just before the trailing create entry and then selected.
                // Example: 4 entries with create at 3; the insert at 3 makes size 5, and the new
                // tag's index is 5 − 2 = 3.
                tags.add(tags.size-1,creatTag)
                adapter.notifyDataChanged()
                adapter.setSelectedList(tags.size-2)
                updateStatus()
            }
        } else if (loadBean.tag == CREATE_SPACE) {//创建小圈

            if (loadBean.isSucc) {
                val bean = loadBean.t as CreatSpaceBean
                // Posts an event so space lists refresh, then opens the detail screen with the
                // returned space_id and closes this screen.
                EventBus.getDefault().post(EventUpDateSpaceListBean())
                val intent = Intent(this, SpaceDetailActivity::class.java)
                intent.putExtra("space_id", bean.space_id)
                startActivity(intent)
                this.finish()
            } else {
                // CreateFailedListener's confirm button reopens the tag input row.
                val dialog = ConfirmDialog(this, null,
                        "小圈创建失败，请重新创建",
                        "确定",
                        "取消"
                )
                dialog.setListener(CreateFailedListener(dialog, this))
                dialog.show()
            }

        }
    }

    /**
     * Both buttons only dismiss the dialog.
     */
    class DismissListener(private val dialog: ConfirmDialog) : ConfirmDialog.ConfirmDialogListener {
        override fun onConfirm() {
            dialog.dismiss()
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

    /**
     * Holds the activity and, when run, makes tv_ok visible again.
     */
    class ShowOkButtonRunnable(activity: SpaceCreateActivity) :Runnable {
        val activity = activity
        override fun run() {
            activity.tv_ok.visibility = View.VISIBLE
        }

    }

    /**
     * Confirm dismisses the dialog, reopens the empty tag input and shows the keyboard; cancel
     * only dismisses it.
     */
    class CreateFailedListener(private val dialog: ConfirmDialog,private val activity: SpaceCreateActivity):ConfirmDialog.ConfirmDialogListener{
        override fun onConfirm() {
            dialog.dismiss()
            activity. et_shadow_container.visibility = View.VISIBLE
            activity. et_shadow.setText("")
            KeyboardUtils.showKeyboard(activity, activity.et_shadow)
        }

        override fun onCancel() {
            dialog.dismiss()
        }
    }

}
