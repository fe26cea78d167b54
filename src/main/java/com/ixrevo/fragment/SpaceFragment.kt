/*
 * Shows the user's spaces in a two-column grid with pull-to-refresh and marks the spaces whose
 * topic badge is active. Work goes through LoadMgr under three tags: tagSpaces fetches the list,
 * tagTopic fetches badge JSON and parses it into badgeStatuses, and tagBadge clears one space's
 * badge. For each request, loading(tag) builds a LoadBean, and loadPre, loadSuccess and loadFail
 * then branch on that same tag. The spaces list and badgeStatuses map are given to the adapter
 * once and afterwards only changed in place, each change followed by notifyDataSetChanged. Login,
 * logout, exit-space and space-list-update events clear the list and reload it.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import app.listener.ItemClickListener
import app.template.listener.SimpleCallback
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.JSONUtils
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.R
import com.ixrevo.activity.SignInOrSignUpActivity
import com.ixrevo.activity.SpaceCreateActivity
import com.ixrevo.adapter.SpaceFragmentListAdapter
import com.ixrevo.bean.EventUpDateSpaceListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.SpaceListBean
import com.ixrevo.model.SpaceListModel
import com.ixrevo.model.impl.BookModle
import org.json.JSONObject

/**
 * The no-argument constructor is the one Android uses when it recreates a fragment, in which case
 * listener stays null, so every listener call here is null-safe.
 */
class SpaceFragment() : Fragment(),LoadMgr.LoadListener {

    private val paramKey="param1"
    private val paramKey2="param2"
    /**
     * Request tags that let the shared LoadMgr callbacks tell the three requests apart.
     */
    private val tagSpaces = 1
    private val tagTopic = 2
    private val tagBadge = 3
    lateinit var mActivity: Activity
    private lateinit var layoutManager: GridLayoutManager
    lateinit var adapter: SpaceFragmentListAdapter
    private var listener: SimpleCallback? = null
    /**
     * Raw badge response, stored by loading(tagTopic) and parsed later in loadSuccess.
     */
    private var topicJson: String? = null

    /**
     * Keys are badge_type values from the topic badge response and values are always "1", since
     * only active statuses are stored; the adapter receives this map and item clicks test it with
     * containsKey.
     */
    var badgeStatuses: MutableMap<String, String> = HashMap()
        private set

    /**
     * Set on item click before the tagBadge load so that loading and loadSuccess both act on the
     * same space.
     */
    private var selectedSpaceId = ""

    private val spaces = ArrayList<SpaceListBean.SpacesBean>()


    /**
     * Receives scroll-direction callbacks from the grid.
     */
    constructor(listener: SimpleCallback) : this() {
        this.listener = listener
    }


    private fun  initLis() {
       requireView().findViewById<SwipeRefreshLayout>(R.id.swip).setOnRefreshListener { onSwipeRefresh() }
    }

    private fun initView() {
        layoutManager = GridLayoutManager(mActivity,2)
        requireView().findViewById<RecyclerView>(R.id.recycle).layoutManager = layoutManager
        adapter = SpaceFragmentListAdapter(mActivity, spaces, badgeStatuses)
        requireView().findViewById<RecyclerView>(R.id.recycle).adapter = adapter
        adapter.setOnItemClickLisenter(object : ItemClickListener {
            override fun onItemClick(position: Int) {

                try {
                    val id=spaces.get(position).id.toString()
                    // Only a space with an active badge starts a request to unset it; clicks on
                    // other spaces do nothing here.
                    if(badgeStatuses.containsKey(id)){
                        selectedSpaceId = spaces.get(position)?.id.toString()
                        LoadMgr.getInstance().load(
                            this@SpaceFragment,
                            mActivity,
                            false,
                            tagBadge
                        )
                    }
                }catch (e:Exception){}
            }
        })
        requireView().findViewById<RecyclerView>(R.id.recycle).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {

                super.onScrolled(recyclerView, dx, dy);
                // An 8-pixel dead zone filters out tiny scrolls: dy 10 calls onFirst, dy -10 calls
                // onSecond, and any dy from -8 to 7 calls neither.
                if (dy >= 8) {
                    listener?.onFirst()
                }

                if (dy < -8) {
                    listener?.onSecond()
                }

            }
        })




        requireView().findViewById<RelativeLayout>(R.id.rl_add_container).setOnClickListener {
            onAddClick(it)
        }



    }

    private fun handleSpaceListResult(bean: LoadBean<*>) {
        (bean.t as SpaceListBean).let {
            // A non-zero err_code leaves the current screen unchanged.
            if (it.err_code == 0) {
                // A null or empty list switches to the empty placeholder instead of the grid.
                if (it.spaces != null && it.spaces.size > 0) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swip).visibility = View.VISIBLE
                    requireView().findViewById<RelativeLayout>(R.id.content_null).visibility = View.GONE
                    val spaces=it.spaces
                    refreshSpaces(spaces)
                } else {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swip).visibility = View.GONE
                    requireView().findViewById<RelativeLayout>(R.id.content_null).visibility = View.VISIBLE
                    requireView().findViewById<TextView>(R.id.tv_tag).setOnClickListener {
                        onTagClick(it)
                    }
                    // setOnClickListener replaces the listener set in initView; both handlers open
                    // the create screen.
                    requireView().findViewById<RelativeLayout>(R.id.rl_add_container).setOnClickListener {
                        onAddContainerClick(it)
                    }
                }
            }
        }

    }

    /**
     * 刷新列表
     */
    private fun refreshSpaces(list: List<SpaceListBean.SpacesBean>) {
        // The list is refilled in place rather than replaced so the adapter keeps seeing the same
        // object.
        spaces.clear()
        spaces.addAll(list)
        adapter.notifyDataSetChanged()
    }

    /**
     * 下拉刷新监听
     */
    private fun onSwipeRefresh() {
        reloadData()
    }

    /**
     * 添加按钮点击监听
     */
    private fun onAddClick(view: View) {
        openCreateSpace()
    }

    /**
     * 提示点击监听
     */
    private fun onTagClick(view: View) {
        openCreateSpace()
    }

    /**
     * 空列表时添加按钮点击监听
     */
    private fun onAddContainerClick(view: View) {
        openCreateSpace()
    }


    private fun openCreateSpace() {
        // A signed-out user is sent to sign in instead of the create screen.
        if (!ShiqiUtils.isLoggedIn(context)) {
            SignInOrSignUpActivity.startMe(context)
            return
        }
        var intent = Intent(mActivity, SpaceCreateActivity::class.java)
        startActivity(intent)
    }

    override fun loadFail(loadBean: LoadBean<*>?) {
        when(loadBean?.tag) {
            tagSpaces -> {
                // Stops the pull-to-refresh spinner that loadPre started for this request.
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = false
                }
                // A toast is shown only when the load supplied an error message.
                if (!TextUtils.isEmpty(loadBean.defaultErrorMsg)) {
                    ToastUtils.showToast(mActivity, loadBean.defaultErrorMsg)
                }
            }
            else -> {
            }
        }
    }

    override fun loadPre(tag: Int) {
        when(tag) {
            tagSpaces -> {
                // Shows the spinner for programmatic reloads as well as for user swipes.
                if (!requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = true
                }
            }
            else -> {
            }
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        when (loadBean?.tag) {
            tagSpaces -> {
                if (requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing) {
                    requireView().findViewById<SwipeRefreshLayout>(R.id.swip).isRefreshing = false
                }
                handleSpaceListResult(loadBean)
            }
            tagTopic ->{
                try {
                    // The map is cleared first so that badges no longer active disappear; an
                    // exception partway through keeps only the entries parsed up to that point.
                    // Example: {"data":[{"sub_statuses":[{"status":"1","badge_type":"42"}]}]}
                    // yields badgeStatuses["42"] = "1", and any status other than "1" is skipped.
                    badgeStatuses.clear()
                    val jsonArray = JSONObject(topicJson).optJSONArray("data")
                    if (jsonArray != null) {
                        for (i in 0..jsonArray.length() - 1) {
                            val jsonObject = jsonArray.optJSONObject(i)
                            val statuses = jsonObject.optJSONArray("sub_statuses")
                            if (statuses != null) {
                                for (j in 0..statuses.length() - 1) {
                                    val statusObject = statuses.optJSONObject(j)
                                    val status = statusObject.optString("status")
                                    if ("1" == status) {
                                        val spaceId = statusObject.optString("badge_type")
                                        badgeStatuses[spaceId] = status
                                    }
                                }
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // The grid is redrawn even when parsing failed, so it matches the map as it now
                // stands.
                adapter.notifyDataSetChanged()
            }

            tagBadge -> {
                // After a successful unset the badge is removed locally, without fetching the
                // badges again.
                badgeStatuses.remove(selectedSpaceId)
                adapter.notifyDataSetChanged()
            }

            else -> {
            }
        }
    }

    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        // The tag is copied into the bean so that loadSuccess and loadFail can route the result.
        loadBean.tag = tag
        when (tag) {
            tagSpaces -> {
                val bean = SpaceListModel(mActivity).fetchSpaceList()
                loadBean.t = bean
                // Success follows err_code, and err_msg is kept for the toast in loadFail.
                loadBean.isSucc = bean.err_code == 0
                loadBean.defaultErrorMsg = bean.err_msg
            }
            tagTopic ->{
              topicJson = BookModle(context).getUserBadges(1,"topic")
                // Success needs a non-empty response that is a JSON object; loadSuccess then
                // parses topicJson again to read it.
                loadBean.isSucc = !StringUtils.isEmpty(topicJson) && JSONUtils.getJSONType(topicJson) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT
            }
            tagBadge ->{
                // The badge key is "topic." plus the space id, for example "topic.42".
                loadBean.isSucc = BookModle(mActivity).unsetBadge("topic." + selectedSpaceId, "")
            }
            else -> {
            }
        }
        return loadBean
    }



    /**
     * The host activity is stored here because the loads and intents in this fragment need it.
     */
    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        this.mActivity = activity
    }


    /**
     * Logout shows the empty placeholder and login hides it; each of the three actions empties the
     * grid at once and then reloads it from the server.
     */
    fun onEventMainThread(eventAction: EventAction) {
        when (eventAction.action) {
            "loginout" -> {
                requireView().findViewById<RelativeLayout>(R.id.content_null).visibility = View.VISIBLE
                spaces.clear()
                adapter.notifyDataSetChanged()
                reloadData()
            }
            "com.ixrevo.android.login_success" -> {
                requireView().findViewById<RelativeLayout>(R.id.content_null).visibility = View.GONE
                spaces.clear()
                adapter.notifyDataSetChanged()
                reloadData()
            }
            "exit_space" -> {
                spaces.clear()
                adapter.notifyDataSetChanged()
                reloadData()
            }
            else -> {
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Registered in onCreate and unregistered in onDestroy, so events are received for the
        // whole fragment lifetime.
        EventBus.getDefault().register(this)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(com.ixrevo.android.R.layout.fragment_space, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
        // The views must exist before these loads, because their callbacks touch them; the badge
        // request uses the shorter load overload.
        LoadMgr.getInstance().load(this, mActivity, false, tagSpaces)
        LoadMgr.getInstance().load(this, tagTopic)
        initLis()
    }

    /**
     * The list and the badges are reloaded together so that badge marks match the current spaces.
     */
    fun reloadData() {
        LoadMgr.getInstance().load(this, mActivity, false, tagSpaces)
        LoadMgr.getInstance().load(this, mActivity, false, tagTopic)

    }

    /**
     * Any update to the space list triggers the same full reload.
     */
    fun onEventMainThread(event: EventUpDateSpaceListBean) {
        reloadData()
    }


}
