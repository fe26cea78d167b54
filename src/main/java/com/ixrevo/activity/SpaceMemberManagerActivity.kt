/*
 * Lists a space's members and lets the screen promote or remove them through LoadMgr requests.
 * onCreate reads the space id and role from the intent, then requests the list. loading starts the
 * matching SpaceMemberModel call for each tag. After a promote or delete, loadSuccess posts an
 * EventBus event and reloads the list.
 */
package com.ixrevo.activity

import android.os.Bundle
import androidx.recyclerview.widget.LinearLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.adapter.SpaceMemberAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceMemberManagerBean
import com.ixrevo.model.SpaceMemberModel
import kotlinx.android.synthetic.main.activity_space_member_manager.*

class SpaceMemberManagerActivity :BaseAppCompatActivity(), LoadMgr.LoadListener {
    var spaceId = 0L
    // Tag 1 requests the member list; the companion tags 2 and 3 must differ from it because both
    // load callbacks switch on the tag.
    val GET_LIST = 1
    var role = -1
    val list = mutableListOf<SpaceMemberManagerBean.UsersBean>()
    lateinit var adapter: SpaceMemberAdapter
    lateinit var viewModel: SpaceMemberModel
    lateinit var manager :LinearLayoutManager

    companion object {
        val SPACE_ID = "space_id"
        val ROLE = "role"
        val SETTING_MANAGER = 2
        val DEL_USER = 3
        /**
         * Shared by all instances. loading indexes list with it, so it must point at a loaded
         * member before a tag 2 or 3 load; -1 would throw.
         */
        var position = -1
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_space_member_manager)
        setCenterText("成员")
        viewModel = SpaceMemberModel(this)
        initRecycle()
        // Read before the load below, because loading sends spaceId with every request.
        spaceId = intent.getLongExtra(SPACE_ID,0L)
        role = intent.getIntExtra(ROLE,-1)
        LoadMgr.getInstance().load(this,this,true,GET_LIST)
    }

    private fun addRoleState(users: List<SpaceMemberManagerBean.UsersBean>) {
       users.forEach {
           // Role 1 sets isManager on every member; any other role, including the default -1,
           // clears it.
           if (role == 1) {
               it.isManager = true
           } else {
               it.isManager = false
           }
       }
    }

    private fun initRecycle() {
        manager = LinearLayoutManager(this)
        recycle.layoutManager = manager
        recycle.setLoadMoreEnabled(false)
        recycle.setPullRefreshEnabled(false)
        adapter = SpaceMemberAdapter(this, list)
        recycle.adapter = LRecyclerViewAdapter(this, adapter)
    }

    override fun loadFail(loadBean: LoadBean<*>) {
       ToastUtils.showToast(this, loadBean.defaultErrorMsg.toString())
    }

    override fun loadSuccess(loadBean: LoadBean<*>) {
        when(loadBean.tag){
            GET_LIST ->{
                recycle.refreshComplete()
                list.clear()
              val spaceMemberManagerBean = loadBean.t as SpaceMemberManagerBean
                var pre : SpaceMemberManagerBean.UsersBean? = null
                // Marks the edges between runs of equal is_creator. For example, [true, false,
                // false]: index 0 is top; index 1 differs, so it is top and index 0 becomes
                // bottom; index 2 is last, so it is bottom, and it matches index 1, so it is not
                // top.
                spaceMemberManagerBean.users?.withIndex()?.let { it.forEach {(index,item)->
                    when(index){
                        // A single member is both top and bottom; because this branch comes first,
                        // the last-index branch never sees index 0.
                        0,-> {
                            item.isTop = true
                            if (spaceMemberManagerBean.users.size == 1) item.isBottom = true
                        }
                        spaceMemberManagerBean.users.size - 1 ->{
                            item.isBottom = true
                            if (item.is_creator != pre?.is_creator){
                                item.isTop = true
                                pre?.isBottom = true
                            } else {
                                item.isTop = false
                            }
                        }
                        else->{
                            if (item.is_creator == pre?.is_creator) {
                                item.isTop = false
                            } else {
                                item.isTop = true
                                pre?.isBottom = true
                            }
                        }

                    }
                    pre = item


                } }
                // Flags are set before the members are copied in; a null users leaves the list
                // empty.
                spaceMemberManagerBean.users?.let { list.addAll(it) }
                addRoleState(list)
                adapter.notifyDataSetChanged()
            }
            SETTING_MANAGER ->{
                // Role 0 makes the reloaded list clear every isManager flag.
                role = 0
                EventBus.getDefault().post(EventAction("author_change", null))
                LoadMgr.getInstance().load(this,this,true, GET_LIST)
            }
            DEL_USER ->{
                EventBus.getDefault().post(EventAction("space_user_del", null))
                LoadMgr.getInstance().load(this,this,true, GET_LIST)
            }
        }
    }

    override fun loadPre(tag: Int) {

    }

    override fun loading(tag: Int): LoadBean<*> {
       // The tag set here is what loadSuccess switches on; an unknown tag returns the bean without
       // starting any request.
       val bean = LoadBean<Any>()
        bean.tag = tag
        when(tag){
            GET_LIST ->{
                viewModel.getSpaceUsers(spaceId,bean)
            }
            SETTING_MANAGER ->{
                viewModel.setSpaceManager(spaceId,list[position].id,bean)
            }
            DEL_USER -> {
                viewModel.removeSpaceUser(spaceId,list[position].id,bean)
            }
        }
        return bean
    }
}
