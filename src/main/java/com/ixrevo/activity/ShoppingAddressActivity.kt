/*
 * Shows the user's shipping addresses and lets them be refreshed, created, edited, deleted or set
 * as default. Delete and set-default go through LoadMgr tags 1 and 2, and tag 3 fetches the whole
 * list. The index and id chosen for tags 1 and 2 are kept in fields, so only one such operation is
 * tracked at a time. When opened with "come" true (the default), tapping a row returns that
 * address to the caller and closes the screen. Delete and edit events from the event bus trigger a
 * reload.
 */
package com.ixrevo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ListView
import androidx.appcompat.widget.AppCompatTextView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.google.gson.Gson
import com.google.gson.JsonSyntaxException
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.adapter.AddressAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.AddressListBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.model.impl.OrderModel
import com.umeng.analytics.MobclickAgent

/**
 * 收货地址列表
 */
class ShoppingAddressActivity : BaseAppCompatActivity(), View.OnClickListener, AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener, AddressAdapter.OnItemOperationListener, LoadMgr.LoadListener {

    companion object {

    }

    private lateinit var adapter: AddressAdapter
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var createButton: AppCompatTextView
    /**
     * Set from the "come" extra in initData; when false, row taps are ignored.
     */
    private var cameFromOrder = true
    private val addresses = ArrayList<AddressListBean.UserAddrsEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_shopping_address)
        // The register call here must stay paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this)
        initView()
        setCenterText("收货地址")
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * 发送更新请求
     */
    fun onEventMainThread(mAction: EventAction) {
        // Reloads the whole list when an address was deleted or edited. This includes the delete
        // event this activity posts itself in loadSuccess.
        if ("ACTION_DELETE_ADDRESS" == mAction.action
                || "ACTION_editADDRESS" == mAction.action) {
            LoadMgr.getInstance().load(this, 3)
        }
    }

    /**
     * position comes back from loading as the index captured when the delete was requested.
     */
    private fun removeAddress(position: Int) {
        addresses.removeAt(position)
        adapter.notifyDataSetChanged()
    }

    private fun requestAddressList() {
        LoadMgr.getInstance().load(this, 3)
    }

    private fun initData() {
        requestAddressList()
        // The list request is sent before this flag is read, so the flag only affects taps, not
        // what is loaded.
        cameFromOrder = intent.getBooleanExtra("come", true)
    }

    private fun initView() {
        val listView = findViewById<ListView>(R.id.lv_shop_address)
        adapter = AddressAdapter(this, addresses)
        listView.adapter = adapter
        adapter.setOnItemOperationListener(this)
        createButton = findViewById<AppCompatTextView>(R.id.iv_create)
        refreshLayout = findViewById<SwipeRefreshLayout>(R.id.refresh)
        listView.onItemClickListener = this
        createButton.setOnClickListener(this)
        refreshLayout.setOnRefreshListener(this)
    }

    override fun onClick(v: View) {
        when (v.id) {
            R.id.iv_create -> this.startActivity(Intent(this, ModifyAddrActivity::class.java))
            else -> {
            }
        }
    }

    /**
     * 直接定位收货地址
     */
    override fun onItemClick(parent: AdapterView<*>, view: View, position: Int, id: Long) {
        if (!cameFromOrder) {
            return
        }
        val intent = Intent()
        val addr = adapter.getItem(position)
        intent.putExtra("addr", addr)
        setResult(Activity.RESULT_OK, intent)
        this@ShoppingAddressActivity.finish()
    }

    /**
     * Stores index and id in fields because loading reads them instead of taking arguments.
     */
    override fun onDeleteItem(position: Int) {
        this.selectedPosition = position
        this.selectedId = addresses[position].id
        LoadMgr.getInstance().load(this, this, true, 1)
    }

    override fun onEditItem(position: Int) {
        val edit = addresses[position]
        val intent = Intent(this, ModifyAddrActivity::class.java)
        // ModifyAddrActivity receives the whole entry under "addrInfo" so it can prefill the edit
        // form.
        intent.putExtra("addrInfo", edit)
        Logger.error("TAG", edit.id + "adapter")
        startActivity(intent)
    }

    /**
     * Uses the same fields as onDeleteItem; on success the list is fetched again rather than
     * patched.
     */
    override fun onSetDefault(position: Int) {
        this.selectedPosition = position
        this.selectedId = addresses[position].id
        LoadMgr.getInstance().load(this, this, true, 2)
    }

    private var selectedId: String? = null
    private var selectedPosition: Int = 0

    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
    }

    override fun onRefresh() {
        requestAddressList()
    }

    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
    }

    /**
     * Replaces the contents of the list the adapter was built with, and then redraws it.
     */
    fun updateAddresses(list: List<AddressListBean.UserAddrsEntity>) {
        addresses.clear()
        addresses.addAll(list)
        adapter.notifyDataSetChanged()
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * For tag 1, the delete event is posted and the row at the stored index is removed. Tag 3
     * parses the returned string as AddressListBean JSON and replaces the list only when err_code
     * is 0. The refresh spinner is stopped afterwards, even when parsing throws
     * JsonSyntaxException.
     */
    override fun loadSuccess(loadBean: LoadBean<Any>) {
        when (loadBean.tag) {
            1 -> {
                EventBus.getDefault().post(EventAction("ACTION_DELETE_ADDRESS", null))
                removeAddress(loadBean.t as Int)
            }
            2 -> {
                requestAddressList()
            }
            3 -> {
                try {
                    val jsonStr = loadBean.t as String
                    val addrs = Gson().fromJson(jsonStr, AddressListBean::class.java)
                    if (addrs.err_code==0) {
                        updateAddresses(addrs.user_addrs)
                    }
                } catch (e: JsonSyntaxException) {
                    e.printStackTrace()
                }
                refreshLayout.isRefreshing = false
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<Any>) {

    }

    /**
     * Tags 1 and 2 return the stored index as the result, with success taken from the model call
     * on the stored id. Tag 3 always reports success and leaves parsing to loadSuccess.
     */
    override fun loading(tag: Int): LoadBean<Any> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            1 -> {
                loadBean.t = (this.selectedPosition)
                loadBean.isSucc = OrderModel(this).deleteUserAddr(this.selectedId)
            }
            2 -> {
                loadBean.t = (this.selectedPosition)
                loadBean.isSucc = OrderModel(this).setDefaultUserAddr(this.selectedId)
            }
            3 -> {
                loadBean.t = OrderModel(this).shareUrl
                loadBean.isSucc = true
            }
        }

        return loadBean
    }

}
