/*
 * Shows the outcome screen after a purchase: a failure layout when the launching intent's status
 * is not 1, otherwise a success layout chosen by the purchase type. For a success with a non-empty
 * order id, onCreate asks LoadMgr to run the status request under TAG_LOAD_STATUS. The loading
 * method builds the result for each tag, and loadSuccess or loadFail then updates the views from
 * it. A successful status response fills the shared activities list, which both ActivteAdapter and
 * the item click handler read, and then queues the activity report and calls showSuccessPrompt.
 * The right title action opens a follow-up screen picked by purchase type; it, the left action and
 * back all close this screen.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Constants.Levels
import com.bumptech.glide.Glide
import com.github.jdsjlzx.interfaces.OnItemClickListener
import com.github.jdsjlzx.recyclerview.LRecyclerView
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.StringUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.PayActivte
import com.ixrevo.bean.RequestStatus
import com.ixrevo.bus.EventBus2
import com.ixrevo.model.ViewData
import com.ixrevo.model.ApiClient
import com.ixrevo.model.impl.BookModle
import com.ixrevo.model.impl.OrderModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.FullyLinearLayoutManager
import org.json.JSONException
import org.json.JSONObject

//支付结果提示
class PayStatusPromptActivity : BaseAppCompatActivity(), LoadMgr.LoadListener,
    View.OnClickListener {
    /**
     * Read from the "Status" extra with a default of 2. Only 1 leads to the status request; any
     * other value, including a missing extra, shows the failure prompt at once.
     */
    private var status: Int = 0
    private var orderId: String? = null
    /**
     * Selects the branch in showSuccessPrompt and clickRight. It is compared with the Levels
     * constants and also with the literals 4 and 5.
     */
    private var purchaseType: Int = 0
    private var loaded = false
    /**
     * Each tag is passed to LoadMgr and comes back in LoadBean.tag, so loading, loadSuccess and
     * loadFail can tell the requests apart; the values must stay distinct.
     */
    private val TAG_LOAD_STATUS = 1
    private val TAG_LOAD_STATISTICS = 2
    private val TAG_LOAD_ACTIVE = 4
    private val TAG_LOAD_MEMBER = 5
    /**
     * level, month and comeInLocation are joined for the TAG_LOAD_ACTIVE report, which is sent
     * only when all three are non-empty.
     */
    private var level: String? = null
    private var month: String? = null
    private var comeInLocation: String? = null
    /**
     * Passed unchanged to payOrder together with orderId.
     */
    private var isExpressOrder: String? = null
    /**
     * The only input of the TAG_LOAD_MEMBER report, which is skipped when this is empty.
     */
    private var statisticsChannelType: String? = null

    // The prompt's views, filled by PayStatusPromptActivity_ViewBinding.
    @JvmField var iv_prompt: ImageView? = null
    @JvmField var tv_prompt: TextView? = null
    @JvmField var tv_description: TextView? = null
    @JvmField var line: View? = null
    @JvmField var tv_extra: TextView? = null
    @JvmField var tv_left: AppCompatTextView? = null
    @JvmField var tv_right: AppCompatTextView? = null

    companion object {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.activity_pay_status_prompt)

        status = intent.getIntExtra("Status", 2)
        orderId = intent.getStringExtra("order_id")
        isExpressOrder = intent.getStringExtra("is_express_order")
        level = intent.getStringExtra("level")
        month = intent.getStringExtra("month")
        comeInLocation = intent.getStringExtra("come_in_location")
        statisticsChannelType = intent.getStringExtra("statistics_channel_type")

        purchaseType = intent.getIntExtra("PurchaseType", 0)
        // If status is 1 but orderId is empty, neither prompt is applied and the layout stays as
        // inflated.
        if (status == 1) {
            if (!StringUtils.isEmpty(orderId)) {
                LoadMgr.getInstance().load(this@PayStatusPromptActivity, TAG_LOAD_STATUS)
            }
        } else {
            showFailPrompt()
        }
        // Attaches the list adapter that loadSuccess later notifies through lrv_card_list.
        initView()
    }

    /**
     * Also reached from loadFail when the status request fails. It replaces the title,
     * description, contact line and image, and hides the estimate, extra and member-hint views.
     */
    private fun showFailPrompt() {
        val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
        tvPrompt.text = resources.getString(R.string.purchase_fail)
        val tvEstimateTime = findViewById<TextView>(R.id.tv_estimate_time)
        tvEstimateTime.visibility = View.GONE
        val tvExtra = findViewById<TextView>(R.id.tv_extra)
        tvExtra.visibility = View.GONE
        val tvDes = findViewById<TextView>(R.id.tv_description)
        tvDes.text = getString(R.string.purchase_prompt_fail)
        tvDes.textSize = 12f
        tvDes.setTextColor(resources.getColor(R.color.color_ff767676))

        val tvPhone = findViewById<TextView>(R.id.tv_customer_number)
        tvPhone.text = getString(R.string.purchase_prompt_phone)
        tvPhone.textSize = 12f
        tvPhone.setTextColor(resources.getColor(R.color.color_ff666666))
        tvPhone.typeface = Typeface.defaultFromStyle(Typeface.BOLD)

        val tvHuiyuan = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
        tvHuiyuan.visibility = View.GONE

        val ivPrompt = findViewById<ImageView>(R.id.iv_prompt)
        ivPrompt.setImageResource(R.mipmap.pay_fail)

    }

    /**
     * Reached only from loadSuccess after activities has been refilled, so the activities checks
     * below see the items from this response. Example: for purchaseType Levels.levelTwo the right
     * label becomes the download text and the estimate, extra and phone views are hidden.
     */
    private fun showSuccessPrompt() {
        val ivPrompt = findViewById<ImageView>(R.id.iv_prompt)
        ivPrompt.setImageResource(R.mipmap.pay_succes)
        // This label stays for every type except levelOne and levelTwo, which override it. That
        // matches clickRight, whose else branch opens MyCouponsActivity.
        setRightText("我的卡券")

        if (purchaseType == Levels.levelOne) {
            val tvDes = findViewById<TextView>(R.id.tv_description)
            tvDes.text = getString(R.string.str_you_book_action_make)
            val line = findViewById<View>(R.id.line)
            line.visibility = View.VISIBLE
            val tvExtra = findViewById<TextView>(R.id.tv_extra)
            tvExtra.visibility = View.VISIBLE
            setRightText("查看订单")
            val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
            tvPrompt.text = resources.getString(R.string.purchase_success)
            // The member hint is shown only when the status response carried at least one activity
            // image.
            if (activities.isNotEmpty() && activities.size > 0) {
                val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
                tv.visibility = View.VISIBLE
                tv.text = "老用户专享，快去享受特权做书吧～"
            }
        } else if (purchaseType == Levels.levelTwo) {
            val tvDes = findViewById<TextView>(R.id.tv_description)
            tvDes.text = getString(R.string.purchase_prompt_pdf_success)

            val tvEstimateTime = findViewById<TextView>(R.id.tv_estimate_time)
            tvEstimateTime.visibility = View.GONE

            val tvExtra = findViewById<TextView>(R.id.tv_extra)
            tvExtra.visibility = View.GONE

            setRightText("去下载")

            val tvPhone = findViewById<TextView>(R.id.tv_customer_number)
            tvPhone.visibility = View.GONE

            val tvMemberPrompt = findViewById<TextView>(R.id.tv_extra)
            tvMemberPrompt.visibility = View.GONE
            val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
            tvPrompt.text = resources.getString(R.string.purchase_success)
            if (activities.isNotEmpty() && activities.size > 0) {
                val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
                tv.visibility = View.VISIBLE
                tv.text = "老用户专享，快去享受特权做书吧～"
            }
        } else if (purchaseType == Levels.levelThree) {
            val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
            tvPrompt.text = resources.getString(R.string.purchase_recharge_success)
            val tvDes = findViewById<TextView>(R.id.tv_description)
            tvDes.text = getString(R.string.purchase_prompt_recharge_success)
            tvDes.textSize = 12f

            val statusBtn = findViewById<TextView>(R.id.tv_estimate_time)
            statusBtn.visibility = View.GONE

            val tvPhone = findViewById<TextView>(R.id.tv_customer_number)
            tvPhone.visibility = View.GONE

            val tvMemberPrompt = findViewById<TextView>(R.id.tv_extra)
            tvMemberPrompt.visibility = View.GONE

            val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
            tv.visibility = View.GONE

            // Sets the "Buy_Vip_Success" channel to true so that observers of that channel are
            // told about the purchase.
            EventBus2.getInstance().channel<Boolean>("Buy_Vip_Success").value = true

            // Queues the member report. loadSuccess and loadFail ignore this tag, so its outcome
            // does not change the screen.
            LoadMgr.getInstance().load(this, TAG_LOAD_MEMBER)
        } else if (purchaseType == 5) {
            val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
            tvPrompt.text = "购买成功"
            val tvDes = findViewById<TextView>(R.id.tv_description)
            tvDes.text = "您已经成功购买延长书籍有效期"
            tvDes.textSize = 12f

            val statusBtn = findViewById<TextView>(R.id.tv_estimate_time)
            statusBtn.visibility = View.GONE

            val tvPhone = findViewById<TextView>(R.id.tv_customer_number)
            tvPhone.visibility = View.GONE

            val tvMemberPrompt = findViewById<TextView>(R.id.tv_extra)
            tvMemberPrompt.visibility = View.GONE

            val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
            tv.visibility = View.GONE

            EventBus.getDefault().post(EventAction("PayBookStorageSuccess", null))
        } else if (purchaseType == 4) {
            val tvPrompt = findViewById<TextView>(R.id.tv_prompt)
            tvPrompt.text = resources.getString(R.string.purchase_recharge_success)

            val tvDes = findViewById<TextView>(R.id.tv_description)
            tvDes.text = getString(R.string.purchase_prompt_active_success)

            val tvMemberPrompt = findViewById<TextView>(R.id.tv_extra)
            tvMemberPrompt.visibility = View.GONE

            val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
            tv.text = "真爱见证卡已发送至您的卡券，快去用它做书吧~"
            tv.visibility = View.VISIBLE
        }
        // The dialog is shown only while the activity is resumed and not destroyed, because a
        // dialog cannot be attached to the window of a finished activity.
        if (isResume && !isDestroyed) {
            if (Levels.levelOne == purchaseType) {
                val confirmDialog = ConfirmDialog(this@PayStatusPromptActivity, "",
                    "关注“示例”公众号，即时获取 物流信息！", "微信搜索"+"\"示例\"", "我知道了")
                confirmDialog.show()
                // Confirm opens the search and closes this screen; cancel leaves the screen open.
                confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
                    override fun onConfirm() {
                        ShiqiUtils.searchWechat(this@PayStatusPromptActivity, "示例")
                        finish()
                    }

                    override fun onCancel() { }
                })
            }
        }
        // Both events are posted for every purchase type at the end of the success path.
        EventBus.getDefault().post(EventAction("weixin_pay", null))
        EventBus.getDefault().post(EventAction("PaySuccess", null))
    }

    private fun initView() {
        val layoutManager = FullyLinearLayoutManager(this)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        // The layout manager must be set before the adapter, or the list has nothing to lay items
        // out with.
        findViewById<LRecyclerView>(R.id.lrv_card_list).layoutManager = layoutManager
        val mAdapter = ActivteAdapter()
        val mLrvAdapter = LRecyclerViewAdapter(this, mAdapter)
        // The activity list is filled once from the status response, so paging is turned off.
        mLrvAdapter.setLoadMoreEnabled(false)
        findViewById<LRecyclerView>(R.id.lrv_card_list).adapter = mLrvAdapter
        mLrvAdapter.setOnItemClickListener(object : OnItemClickListener {
            override fun onItemClick(view: View, position: Int) {
                // Ignores clicks at positions that fall outside activities.
                if (activities.size > 0 && position < activities.size) {
                    val href = activities[position].href
                    val statistics = activities[position].statistics!!
                    // A non-empty href opens the link and finishes the screen, but the statistics
                    // step below still runs.
                    if (!StringUtils.isEmpty(href)) {
                        ShiqiUtils.openLink(href)
                        finish()
                    }
                    // Clears the previous value first, so a click on an item without statistics
                    // cannot resend an older item's value.
                    setStatistics(null)
                    if (!StringUtils.isEmpty(statistics)) {
                        setStatistics(statistics)
                        // statisticsTag is TAG_LOAD_STATISTICS, so loading reads the statistics
                        // field set on the line above.
                        LoadMgr.getInstance()
                            .load(this@PayStatusPromptActivity, statisticsTag)
                    }

                }
            }

            override fun onItemLongClick(view: View, position: Int) {
            }
        })
    }

    /**
     * Level one opens the orders, level two opens downloads for this orderId, and any other type
     * opens the coupons. The screen closes in every case.
     */
    override fun clickRight() {
        super.clickRight()
        if (purchaseType == Levels.levelOne) {
            //跳转到订单
            startActivity(Intent(this@PayStatusPromptActivity, OrderActivity::class.java))
        } else if (purchaseType == Levels.levelTwo) {
            //PDF：然后跳转到去下载
            val intent = Intent(this@PayStatusPromptActivity, DownloadListActivity::class.java)
            intent.putExtra("order_id", orderId)
            startActivity(intent)
        } else {
            //跳转到我的卡券
            startActivity(Intent(this@PayStatusPromptActivity, MyCouponsActivity::class.java))
        }
        finish()
    }

    override fun clickLeft() {
        finish()
    }

    /**
     * Only TAG_LOAD_STATUS fills isSucc and t. The other tags just fire their report and return a
     * bean that carries only the tag, which is fine because only the status tag is acted on in
     * loadSuccess and loadFail.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if (tag == TAG_LOAD_STATUS) {
            val requestStatus = OrderModel(this@PayStatusPromptActivity).payOrder(orderId,isExpressOrder)
            loadBean.isSucc = requestStatus.isSuccess
            loadBean.t = requestStatus
        } else if (tag == TAG_LOAD_STATISTICS) {
            // statistics is set by the item click handler just before this tag is loaded.
            if (!StringUtils.isEmpty(statistics)) {
                ViewData(this@PayStatusPromptActivity).getUrl(statistics)
            }
        } else if (tag == TAG_LOAD_ACTIVE) {
            // Example: comeInLocation "home", level "2" and month "12" give "home-2-12". The
            // string is built even when a part is null, but it is sent only when all three parts
            // are non-empty.
            val statistics = comeInLocation + "-" + level + "-" + month
            if (!TextUtils.isEmpty(comeInLocation) && !TextUtils.isEmpty(level) && !TextUtils.isEmpty(
                    month
                )
            ) {
                BookModle(this@PayStatusPromptActivity).reportCardShareStat(
                    "purch_member",
                    "click_button",
                    statistics
                )
            }
        }else if(tag == TAG_LOAD_MEMBER){
            if (!TextUtils.isEmpty(statisticsChannelType)) {
                ApiClient.getInstance(this@PayStatusPromptActivity).reportCardShareStat("purch_member",
                    "click_button", statisticsChannelType!!)
            }
        }
        return loadBean
    }


    override fun loadPre(tag: Int) {
    }

    /**
     * Only a failed status request changes the screen; failures of the report tags are ignored.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_LOAD_STATUS) {
            showFailPrompt()

        }
    }

    /**
     * Parses the status result as JSON. delivery_time fills tv_extra, and the activity_image array
     * becomes the activities list shown in lrv_card_list.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (loadBean.tag == TAG_LOAD_STATUS) {
            val requestStatus = loadBean.t
            val result = (requestStatus as RequestStatus<*>).result
            if (!StringUtils.isEmpty(result)) {
                try {
                    val resJob = JSONObject(result)
                    val extra = resJob.optString("delivery_time")
                    if (!StringUtils.isEmpty(extra)) {
                        val tvExtra = findViewById<TextView>(R.id.tv_extra)
                        tvExtra.text = String.format("%s", extra)
                    }
                    // Cleared before refilling, so a repeated success does not duplicate items.
                    activities.clear()
                    val activity_images = resJob.optJSONArray("activity_image")
                    // Example: an array of two objects adds two PayActivte entries, refreshes the
                    // list and hides tv_shiqi_good_self. A missing or empty array leaves the list
                    // empty and shows that text.
                    if (activity_images != null && activity_images.length() > 0) {
                        val tv = findViewById<AppCompatTextView>(R.id.tv_huiyuan_prompt)
                        tv.visibility = View.VISIBLE
                        val length = activity_images.length()
                        for (i in 0 until length) {
                            val payActivte = PayActivte()
                            val image = activity_images.optJSONObject(i)
                            payActivte.image=image.optString("image")
                            payActivte.href=image.optString("href")
                            payActivte.statistics=image.optString("statistics")
                            activities.add(payActivte)
                        }
                    }
                    if(activities.size>0){
                        findViewById<LRecyclerView>(R.id.lrv_card_list).adapter?.notifyDataSetChanged()
                        findViewById<TextView>(R.id.tv_shiqi_good_self).visibility = View.GONE
                    }else{
                        findViewById<TextView>(R.id.tv_shiqi_good_self).visibility = View.VISIBLE
                    }
                } catch (e: JSONException) {
                    e.printStackTrace()
                }
            }
            // These steps run even when the result is empty or cannot be parsed, so the success
            // prompt always follows a successful status load.
            loaded = true
            LoadMgr.getInstance().load(this@PayStatusPromptActivity, TAG_LOAD_ACTIVE)
            showSuccessPrompt()

        }
    }

    override fun onClick(v: View) {
        when (v.id) {

        }
    }

    /**
     * Back closes the screen without opening any follow-up screen.
     */
    override fun onBackPressed() {
        finish()
    }

    /**
     * Holds the value for the next TAG_LOAD_STATISTICS load; it is set to null before each click's
     * value is applied.
     */
    private var statistics: String? = null

    fun setStatistics(statistics: String?) {
        this.statistics = statistics
    }

    val statisticsTag: Int
        get() = TAG_LOAD_STATISTICS

    /**
     * Shared by the adapter, the click handler and showSuccessPrompt, and filled only in
     * loadSuccess.
     */
    val activities = ArrayList<PayActivte>()

    /**
     * Reads activities directly, so the list only reflects new items after notifyDataSetChanged is
     * called.
     */
    inner class ActivteAdapter : RecyclerView.Adapter<ActivteAdapter.ActivteHolder>() {

        override fun onBindViewHolder(holder: ActivteHolder, position: Int) {
            val image = activities[position].image
            val imageView = holder.itemView.findViewById<ImageView>(R.id.iv_image)
            // For an empty image the Glide request and the bitmap are cleared, so a recycled
            // holder does not keep the previous item's picture.
            if (!StringUtils.isEmpty(image)) {
                Glide.with(applicationContext).load(image).into(imageView)
            } else {
                Glide.clear(imageView)
                imageView.setImageBitmap(null)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ActivteHolder {
            // Inflates without attaching to the parent; RecyclerView attaches the view itself.
            val view = layoutInflater.inflate(R.layout.pay_activte_item, parent, false)
            return ActivteHolder(view)
        }

        override fun getItemCount(): Int {
            return activities.size
        }

        inner class ActivteHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    }
}
