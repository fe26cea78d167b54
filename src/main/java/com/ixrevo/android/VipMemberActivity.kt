/*
 * Shows a membership purchase screen. It loads the user's profile, their current membership and
 * the price plans through LoadMgr under tags 1, 2 and 3, then fills the header, the plan list and
 * the buy button from the results. For each tag, loading stores the fetched data in a field and
 * loadSuccess reads that field back to update views. The price plans are flattened into
 * levelBeans, which HuiYuanLevelAdapter shares. selectedLevel is the chosen plan that the buy
 * button sends to PayActivity. A "PaySuccess" event reloads the profile and membership, and the
 * button label always comes from comparing the chosen plan's level with the current level.
 */
package com.ixrevo.android

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.widget.NestedScrollView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.config.Constants
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.GlideDrawable
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.Handler_System
import com.ixrevo.Utils.DateUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.PayActivity
import com.ixrevo.activity.R
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.activity.WebAppActivity
import com.ixrevo.adapter.HuiYuanLevelAdapter
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LevelBean
import com.ixrevo.bean.LevelList
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.ProfileBean
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.StickyScrollView
import com.ixrevo.myView.TextViewClick
import com.ixrevo.utils.StatusBarUtils
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import java.text.DecimalFormat

/**
 * Acts as its own LoadMgr.LoadListener, so LoadMgr calls loading and loadSuccess below for each
 * tag requested in onCreate and onEventMainThread.
 */
class VipMemberActivity : AppCompatActivity(), LoadMgr.LoadListener {

    /**
     * Set by loading tag 1. While it is null, updateProfile leaves the header as the layout
     * defines it.
     */
    private var profile: ProfileBean? = null
    /**
     * loading marks tag 2 successful only when this is non-null, and the tag 2 branch of
     * loadSuccess reads it with !!.
     */
    private var huiYuanLevel: HuiYuanLevel? = null
    /**
     * The plan the buy button sends to PayActivity. It starts as the first flattened plan after
     * tag 3 and changes on each adapter tap. While it is null, the pay intent carries no level or
     * month extras.
     */
    private var selectedLevel: LevelBean? = null
    /**
     * Created in initViews over levelBeans, so it must exist before any loadSuccess that calls
     * notifyDataSetChanged or setSelected.
     */
    lateinit var huiYuanLevelAdapter: HuiYuanLevelAdapter

    /**
     * Read by the buy button: 0 opens PayActivity and any other value opens the member info web
     * page. Only switchTab writes it, and this class only calls switchTab(0).
     */
    private var selectedTab = 0 // 1：尊享会员
    /**
     * Both values are copied from the launching intent and forwarded unchanged to PayActivity;
     * either may be null.
     */
    private var comeInLocation: String? = null
    private var statisticsChannelType: String? = null
    /**
     * Raw tiers from tag 3, each with its own price_list.
     */
    private var levelList: java.util.ArrayList<LevelList> = arrayListOf()
    /**
     * One row per tier and price pair. The adapter holds this same list object, so rows are added
     * in place rather than the field being reassigned.
     */
    private var levelBeans: java.util.ArrayList<LevelBean> = arrayListOf()

    /**
     * Loaded by switchImg when tab 0 is shown.
     */
    private val tequanImageUrl = "https://res.app.example/v1/image/get/oTlp2YkpNWIXmp-TI7Nt4Nt7pPF1soWRPWZ8ePQGl6SMaX8jXomToVWOKyzCjCNcFXancHT95d7Vc5iy10-jog"
    private val vipBannerImageUrl = "https://res.app.example/v1/image/get/oTlp2YkpNWIXmp-TI7Nt4OJ1AriAEF0RyUnL4EQEEpiUZt-BKGsUzh1evcZuV4137Quq5AkJtNHt3zfIu8y4_w"
    private val vipIconImageUrl = "https://res.app.example/v1/image/get/oTlp2YkpNWIXmp-TI7Nt4EVTPcujQeOSoiQM9Q6npy63BGCTNWBGvLmlubAnfV4AkKZYp3o1u24w7uBfyFHlNw"

    companion object {}

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        StatusBarUtils.makeStatusBarTransparent(this)
        setContentView(com.ixrevo.android.R.layout.activity_hui_yuan_quanxian_four)

        comeInLocation = intent.getStringExtra("come_in_location")
        statisticsChannelType = intent.getStringExtra("statistics_channel_type")
        // initViews must run before the loads so that huiYuanLevelAdapter exists when loadSuccess
        // uses it.
        initViews()
        LoadMgr.getInstance().load(this as LoadMgr.LoadListener, this, true, 1)
        LoadMgr.getInstance().load(this, 2)
        LoadMgr.getInstance().load(this, 3)
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    /**
     * Called through EventBus for posted EventActions. On "PaySuccess" it refetches the profile
     * and membership so the expiry, icon and button label reflect the purchase. Tag 3 is not
     * repeated, so levelBeans keeps its plans.
     */
    fun onEventMainThread(mAction: EventAction) {
        if ("PaySuccess" == mAction.action) {
            LoadMgr.getInstance().load(this as LoadMgr.LoadListener, this, true, 1)
            LoadMgr.getInstance().load(this, 2)
        }
    }

    /**
     * Each resume sets the title bar and header back to full width and wrapped height. The casts
     * assume their parents are a RelativeLayout and a FrameLayout; any other parent throws
     * ClassCastException.
     */
    override fun onResume() {
        super.onResume()
        val relayLayout = findViewById<View>(R.id.rl_title_layout) as RelativeLayout
        val params = relayLayout.layoutParams as RelativeLayout.LayoutParams
        params.width = ViewGroup.LayoutParams.MATCH_PARENT
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT
        relayLayout.layoutParams = params

        val rl_user_header_info_layout = findViewById<View>(R.id.rl_user_header_info_layout) as RelativeLayout
        val headerParams = rl_user_header_info_layout.layoutParams as FrameLayout.LayoutParams
        headerParams.width = ViewGroup.LayoutParams.MATCH_PARENT
        headerParams.height = ViewGroup.LayoutParams.WRAP_CONTENT
        rl_user_header_info_layout.layoutParams = headerParams
    }

    override fun loadPre(tag: Int) {}

    /**
     * Performs the fetch for a tag and records the result in a field. Success means a non-null
     * result, or for tag 3 at least one tier. Any other tag returns a LoadBean with only its tag
     * set.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            1 -> {
                profile = AppRepository(this).fetchProfile()
                loadBean.isSucc = profile != null
            }

            2 -> {
                huiYuanLevel = AppRepository(this).memberLevel
                loadBean.isSucc = huiYuanLevel != null
            }

            3 -> {
                // Cleared first so that a repeated tag 3 replaces the tiers instead of appending
                // to them.
                levelList.clear()
                levelList.addAll(AppRepository(this).levelList)
                loadBean.isSucc = levelList.isNotEmpty()
            }
        }
        return loadBean
    }

    /**
     * Turns each finished fetch into view updates. Tags 2 and 3 both touch the buy button, and
     * each checks the other's field so the label is right whichever reports last.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        when (loadBean.tag) {
            1 -> updateProfile()

            2 -> {
                // A value of 0 or less counts as no active membership and takes the else branch
                // below.
                val expireAt = huiYuanLevel!!.expire_at
                // Both reset to tab 0; the adapter row follows selectedLevel, which the tag 3
                // result sets to levelBeans[0].
                switchTab(0)
                updateZunxiangStyle(0)
                updateVipTypeface(0)
                if (expireAt > 0) {
                    // Formatted through DateUtils as yyyy-MM-dd; concatenating with "" hands the
                    // timestamp over as a String.
                    val expire = DateUtils.timestampToDate(expireAt.toString() + "", "yyyy-MM-dd")
                    findViewById<TextView>(R.id.tv_expire).text = "有效期限至：" + expire
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "立即续费"
                    // Glide loads the level icon asynchronously and puts it left of the membership
                    // text, with bounds set from the drawable's minimum size first.
                    Glide.with(this).load(huiYuanLevel!!.icon).into(object : SimpleTarget<GlideDrawable>() {
                        override fun onResourceReady(resource: GlideDrawable?, glideAnimation: GlideAnimation<in GlideDrawable>) {
                            if (resource != null) {
                                resource.setBounds(0, 0, resource.minimumWidth, resource.minimumHeight)
                                findViewById<TextView>(R.id.tv_isHuiyua).setCompoundDrawablesWithIntrinsicBounds(resource, null, null, null)
                            }
                        }
                    })
                } else {
                    // Clears any icon left from an earlier membership state, for example after a
                    // reload triggered by PaySuccess.
                    findViewById<TextView>(R.id.tv_isHuiyua).setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
                    findViewById<TextView>(R.id.tv_expire).text = "开启会员享受更多特权吧~"
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "立即开通"
                }
                // If tag 3 has already set a default plan that outranks the current level, the
                // label becomes upgrade, overriding the expiry branch above.
                val selected = selectedLevel
                if (selected != null && selected.level > huiYuanLevel!!.level) {
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "升级会员"
                }
            }

            3 -> {
                // Flattens every tier and price into LevelBean rows in tier-then-price order. For
                // example, a level-1 tier with 1- and 12-month prices plus a level-2 tier with one
                // price yield three rows.
                if (levelList.size > 0) {
                    for (i in levelList.indices) {
                        val levelBeanList = levelList[i].price_list
                        for (j in levelBeanList.indices) {
                            val levelBeanInfo = LevelBean()
                            levelBeanInfo.level = levelList[i].level
                            levelBeanInfo.level_desc = levelList[i].level_desc
                            levelBeanInfo.action = levelList[i].action
                            levelBeanInfo.month = levelBeanList[j].month
                            levelBeanInfo.price = levelBeanList[j].price
                            levelBeanInfo.discounted = levelBeanList[j].discounted
                            levelBeans.add(levelBeanInfo)
                        }
                    }
                    // The first row becomes the default plan shown in the price box.
                    selectedLevel = levelBeans[0]
                    val huiYuanLevelTemp = levelBeans[0]
                    if (huiYuanLevelTemp != null) {
                        // Only 1 and 12 months get a suffix (per month or per year); other month
                        // counts leave hy_kind's previous text.
                        if (huiYuanLevelTemp.month == 1) {
                            findViewById<TextView>(R.id.hy_kind).text = huiYuanLevelTemp.level_desc + "/月"
                        } else if (huiYuanLevelTemp.month == 12) {
                            findViewById<TextView>(R.id.hy_kind).text = huiYuanLevelTemp.level_desc + "/年"
                        }
                        // "#.0" always prints one decimal place and drops a leading zero: 29.9
                        // gives "29.9", 30 gives "30.0" and 0.5 gives ".5".
                        val df = DecimalFormat("#.0")
                        // With a discount, the box shows the discounted price plus the
                        // struck-through original. Otherwise it shows the price alone and hides
                        // the original line. The strike flag is ORed into the paint, so it stays
                        // set.
                        if (huiYuanLevelTemp.price != huiYuanLevelTemp.discounted) {
                            findViewById<TextView>(R.id.hy_money).text = "" + df.format(huiYuanLevelTemp.discounted)
                            findViewById<TextView>(R.id.hy_initial_price).visibility = View.VISIBLE
                            findViewById<TextView>(R.id.hy_initial_price).text = "¥" + df.format(huiYuanLevelTemp.price)
                            findViewById<TextView>(R.id.hy_initial_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
                        } else {
                            findViewById<TextView>(R.id.hy_money).text = "" + df.format(huiYuanLevelTemp.price)
                            findViewById<TextView>(R.id.hy_initial_price).visibility = View.GONE
                        }
                        // Compares the plan with the current membership level. A higher plan means
                        // upgrade and forces discounted pricing. The same non-zero level means
                        // renew, and level 0 means activate. For example, current 1 and plan 2
                        // gives "升级会员". A lower plan level, or a null level before tag 2 arrives,
                        // leaves the label unchanged.
                        val level = huiYuanLevel?.level
                        if (level != null) {
                            if (huiYuanLevelTemp.level > level) {
                                findViewById<TextViewClick>(R.id.tvc_buy).text = "升级会员"
                                findViewById<TextView>(R.id.hy_money).text = "" + df.format(huiYuanLevelTemp.discounted)
                                findViewById<TextView>(R.id.hy_initial_price).visibility = View.VISIBLE
                                findViewById<TextView>(R.id.hy_initial_price).text = "¥" + df.format(huiYuanLevelTemp.price)
                                findViewById<TextView>(R.id.hy_initial_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
                            } else if (level != 0 && huiYuanLevelTemp.level == level) {
                                findViewById<TextViewClick>(R.id.tvc_buy).text = "立即续费"
                                findViewById<TextView>(R.id.hy_initial_price).visibility = View.GONE
                            } else if (level == 0) {
                                findViewById<TextViewClick>(R.id.tvc_buy).text = "立即开通"
                            }
                        }
                        selectedLevel = huiYuanLevelTemp
                    }
                    // Rows were added in place to the adapter's list, so the adapter must be told
                    // to rebind.
                    huiYuanLevelAdapter.notifyDataSetChanged()
                }
            }
        }
    }

    override fun loadFail(loadBean: LoadBean<*>?) {}

    /**
     * Sets up the horizontal plan list and the click handling; it needs to run before any load
     * result arrives.
     */
    private fun initViews() {
        val classifyManager: LinearLayoutManager = LinearLayoutManager(this)
        classifyManager.orientation = LinearLayoutManager.HORIZONTAL
        findViewById<RecyclerView>(R.id.rv_vip_money_classify).layoutManager = classifyManager
        huiYuanLevelAdapter = HuiYuanLevelAdapter(this@VipMemberActivity, levelBeans)
        findViewById<RecyclerView>(R.id.rv_vip_money_classify).adapter = huiYuanLevelAdapter
        // Runs when the adapter reports a tapped plan h. It refreshes the rows, applies the same
        // pricing and label rules as tag 3 to that plan, then makes it selectedLevel for the buy
        // button.
        huiYuanLevelAdapter.setListener { h ->
            huiYuanLevelAdapter.notifyDataSetChanged()
            if (h.month == 1) {
                findViewById<TextView>(R.id.hy_kind).text = h.level_desc + "/月"
            } else if (h.month == 12) {
                findViewById<TextView>(R.id.hy_kind).text = h.level_desc + "/年"
            }
            val df = DecimalFormat("#.0")
            var sDiscounted: String
            if (h.price != h.discounted) {
                sDiscounted = "" + df.format(h.discounted)
                findViewById<TextView>(R.id.hy_money).text = sDiscounted
                findViewById<TextView>(R.id.hy_initial_price).visibility = View.VISIBLE
                findViewById<TextView>(R.id.hy_initial_price).text = "¥" + df.format(h.price)
                findViewById<TextView>(R.id.hy_initial_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
            } else {
                sDiscounted = "" + df.format(h.price)
                findViewById<TextView>(R.id.hy_money).text = sDiscounted
                findViewById<TextView>(R.id.hy_initial_price).visibility = View.GONE
            }
            val level = huiYuanLevel?.level
            if (level != null) {
                if (h.level > level) {
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "升级会员"
                    sDiscounted = "" + df.format(h.discounted)
                    findViewById<TextView>(R.id.hy_money).text = sDiscounted
                    findViewById<TextView>(R.id.hy_initial_price).visibility = View.VISIBLE
                    findViewById<TextView>(R.id.hy_initial_price).text = "¥" + df.format(h.price)
                    findViewById<TextView>(R.id.hy_initial_price).paint.apply { flags = flags or Paint.STRIKE_THRU_TEXT_FLAG }
                } else if (level != 0 && h.level == level) {
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "立即续费"
                    findViewById<TextView>(R.id.hy_initial_price).visibility = View.GONE
                } else if (level == 0) {
                    findViewById<TextViewClick>(R.id.tvc_buy).text = "立即开通"
                }
            }
            selectedLevel = h
        }

        // On tab 0, the PayActivity intent gets level, month, the entry-point extras and the
        // purchase type only when a plan is selected; otherwise PayActivity starts without them.
        // Level and month travel as strings, for example "2" and "12".
        findViewById<TextViewClick>(R.id.tvc_buy).setOnClickListener(View.OnClickListener {
            if (selectedTab == 0) {
                val payIntent = Intent(this@VipMemberActivity, PayActivity::class.java)
                selectedLevel?.let {
                    payIntent.putExtra("level", selectedLevel?.level.toString())
                    payIntent.putExtra("month", selectedLevel?.month.toString())
                    payIntent.putExtra("come_in_location", comeInLocation)
                    payIntent.putExtra("statistics_channel_type", statisticsChannelType)
                    payIntent.putExtra("PurchaseType", Constants.Levels.levelThree)
                }
                ShiqiUtils.startActivity(this, payIntent)
            } else {
                val intent = Intent(this, WebAppActivity::class.java)
                intent.putExtra("title", "填写会员信息")
                intent.putExtra("url", "https://www.app.example/simple/m/#/workshop/member")
                ShiqiUtils.startActivity(this, intent)
            }
        })
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(View.OnClickListener { finish() })
        findViewById<StickyScrollView>(R.id.ns_scroll_view).setOnScrollChangeListener(NestedScrollView.OnScrollChangeListener { v, scrollX, scrollY, oldScrollX, oldScrollY -> })
    }

    /**
     * Uses a local copy of the field so the smart cast holds. An empty avatar or nickname keeps
     * what the layout shows.
     */
    private fun updateProfile() {
        val profile = profile ?: return
        val avatar = profile.avatar
        val nick = profile.nick
        if (!TextUtils.isEmpty(avatar)) {
            Picasso.with(this)
                    .load(avatar)
                    .into(findViewById<CircleImageView>(R.id.my_avatar))
        }
        if (!TextUtils.isEmpty(nick)) {
            findViewById<TextView>(R.id.tv_nickName).text = nick
        }
    }

    /**
     * Bold for tab 0, normal for any other value.
     */
    private fun updateVipTypeface(selected: Int) {
        if (selected == 0)
            findViewById<TextView>(R.id.tv_shiqi_vip).setTypeface(null, Typeface.BOLD)
        else
            findViewById<TextView>(R.id.tv_shiqi_vip).setTypeface(null, Typeface.NORMAL)

    }


    /**
     * 0 applies the unselected background and selects selectedLevel's adapter row (row 0 while
     * none is chosen). Any other value highlights this box and clears the adapter selection with -1.
     */
    private fun updateZunxiangStyle(level: Int) {
        // indexOf gives -1 when selectedLevel is not in levelBeans; that value goes to the adapter
        // just as in the other branch.
        if (level == 0) {
            findViewById<LinearLayout>(R.id.ll_zunxiang_price).setBackgroundResource(com.ixrevo.android.R.drawable.shape_huiyuan_365)
            huiYuanLevelAdapter.setSelected(selectedLevel?.let { levelBeans.indexOf(it) } ?: 0)
        } else {
            findViewById<LinearLayout>(R.id.ll_zunxiang_price).setBackgroundResource(com.ixrevo.android.R.drawable.shape_huiyuan_365_selected)
            huiYuanLevelAdapter.setSelected(-1)
        }
    }

    /**
     * Tab 0 shows the privilege image scaled to screen width minus 40dp, keeping its aspect ratio.
     * If dip2px(40f) returns 120, a 1000×500 bitmap on a 1080px-wide screen gets width 960 and
     * height 480. Any other value hides it.
     */
    private fun switchImg(level: Int) {
        this.let {
            if (level == 0) {
                findViewById<ImageView>(R.id.img_shiqishu_tequan_info).visibility = View.VISIBLE
                val param: RelativeLayout.LayoutParams = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)
                Glide.with(this).load(tequanImageUrl).asBitmap().into(object : SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                        if (resource != null) {
                            val ratio = (resource!!.getWidth()!! * 1.0f) / resource.getHeight()!!
                            param.width = ShiQiAppclication.screenWidth - Handler_System.dip2px(40f)
                            param.height = (param.width / ratio).toInt()
                            // These margins are raw pixels and are not passed through dip2px.
                            param.setMargins(60, 16, 0, 10)
                            // The params are built fresh, so any rules from the XML layout are
                            // replaced by this one placement below tv_shiqi_vip.
                            param.addRule(RelativeLayout.BELOW, com.ixrevo.android.R.id.tv_shiqi_vip)
                            findViewById<ImageView>(R.id.img_shiqishu_tequan_info).layoutParams = param
                            findViewById<ImageView>(R.id.img_shiqishu_tequan_info).setImageBitmap(resource)
                        }
                    }
                })
            } else {
                findViewById<ImageView>(R.id.img_shiqishu_tequan_info).visibility = View.GONE
            }
        }
    }

    /**
     * Records the tab for the buy button and switches the image; values other than 0 and 1 change
     * nothing.
     */
    private fun switchTab(selected: Int) {
        when (selected) {
            0 -> {
                selectedTab = 0
                switchImg(0)
            }

            1 -> {
                selectedTab = 1
                showSeniorMemberInfo()
                switchImg(1)
            }
        }
    }

    /**
     * Fixed content for tab 1: a 2-year plan at 365, formatted with "#" so no decimals appear, and
     * the activate label.
     */
    private fun showSeniorMemberInfo() {
        findViewById<TextView>(R.id.hy_kind).text = "尊享会员/2年"
        val df = DecimalFormat("#")
        findViewById<TextView>(R.id.hy_money).text = 365L.let { df.format(it) }
        findViewById<TextViewClick>(R.id.tvc_buy).text = "立即开通"
    }
}
