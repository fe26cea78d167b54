/*
 * Activity-center screen that starts three loads through LoadMgr tags: 1 for coupons, 3 for the
 * user's score and 4 for recommended activities. A fourth request, tag 2, runs when the user
 * claims a coupon. loading fetches and parses each result into a LoadBean, and loadSuccess fills
 * the horizontal coupon list, the rolling score text or the vertical activity list. The coupons
 * list is shared by the adapter and these callbacks: tag 1 rebuilds it, and tag 2 flips one
 * entry's status using selectedCouponIndex set by the click handler. Clicks on coupons and
 * activities open other screens, web pages or scheme links.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.animation.AccelerateDecelerateInterpolator
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import app.config.Config
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.adapter.GetCouponAdapter
import com.ixrevo.adapter.GetSpecialOfferAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.ActivityBean
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MyCouponsBean
import com.ixrevo.bean.ReceiveCouponBean
import com.ixrevo.bean.ScoreBean
import com.ixrevo.model.ApiClient
import com.ixrevo.model.impl.ActivityModel
import com.ixrevo.utils.ResultParser
import com.yy.mobile.rollingtextview.strategy.b_2
import kotlinx.android.synthetic.main.activityes_center_layout.*

class ActivitiesCenterActivity : AppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {

    private var receiveCoupon: ReceiveCouponBean? = null
    // Activity name of the last clicked activity coupon; tag-2 loading sends it to receiveDiscount
    // and makes no request while it is null.
    private var activityName: String? = null
    // The same instance is passed to couponAdapter at creation and is cleared and refilled in
    // place on each tag-1 result.
    private var coupons: MutableList<MyCouponsBean>? = null
    private var couponAdapter: GetCouponAdapter? = null
    // Written by tag-4 loading and read by its loadSuccess; it stays null until that load has
    // produced a list.
    private var activities: List<ActivityBean>? = null
    private var offerAdapter: GetSpecialOfferAdapter? = null
    // Position in coupons of the coupon being claimed, or -1 when none; it is set before the tag-2
    // load and reset after a successful claim.
    private var selectedCouponIndex: Int = -1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activityes_center_layout)
        initView()
        // Tags 1, 3 and 4 start together; tag 2 waits for a coupon click.
        LoadMgr.getInstance().load(this, this, true, 1)
        LoadMgr.getInstance().load(this, this, true, 3)
        LoadMgr.getInstance().load(this, this, true, 4)
    }

    private fun setRollingScore(score: String) {
        // The rolling text animates through the digits 0 to 9 over 1000 ms with an
        // accelerate-decelerate curve.
        tv_rolling_integral.addCharOrder("0123456789")
        tv_rolling_integral.setAnimationDuration(1000)
        tv_rolling_integral.setCharStrategy(b_2.b())
        tv_rolling_integral.setAnimationInterpolator(AccelerateDecelerateInterpolator())
        tv_rolling_integral.setText(score)
    }


    fun initView() {
        coupons = ArrayList()
        iv_back.setOnClickListener(this)
        tv_credits_exchange.setOnClickListener(this)
        val linearLayoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        rv_get_coupon.layoutManager = linearLayoutManager
        couponAdapter = GetCouponAdapter(this, coupons)
        rv_get_coupon.adapter = couponAdapter
        couponAdapter?.setOnClickItemListener(object : GetCouponAdapter.OnCouponClickListener {
            override fun onItemClick(coupon: MyCouponsBean, i: Int) {
                // coupons_type 0 marks the share entry built from shared_coupon in loadSuccess;
                // every other entry is an activity coupon handled by its status.
                if (coupon.coupons_type == 0) {
                    val intent = Intent(this@ActivitiesCenterActivity, ShareCouponActivity::class.java)
                    startActivity(intent)
                } else {
                    activityName = coupon.activity_name
                    when (coupon.status) {
                        // Status 0 is not yet claimed, so the row is remembered and claimed with
                        // tag 2; any status other than 0, 1 or 2 does nothing on click.
                        0 -> {
                            selectedCouponIndex = i
                            LoadMgr.getInstance().load(this@ActivitiesCenterActivity, 2)
                        }
                        1 -> {
                            //已领取
                            val intent = Intent(this@ActivitiesCenterActivity, MyCouponsActivity::class.java)
                            startActivity(intent)
                        }
                        2 ->{
                            //已使用
                            ToastUtils.showToast(this@ActivitiesCenterActivity,"优惠已使用，看看其他的活动吧~")
                        }
                    }
                }
            }
        })

        val layoutManager = LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false)
        rv_recomend_activity.layoutManager = layoutManager
        offerAdapter = GetSpecialOfferAdapter(this, activities)
        rv_recomend_activity.adapter = offerAdapter
        offerAdapter?.setOnClickItemListener(object : GetSpecialOfferAdapter.OnSpecialOfferClickListener {

            override fun onItemClick(activity: ActivityBean) {
                // "share" activities go to ShareActivity, which gets the activity through its
                // static activityInfo set before launch; URLs starting with "shiqi" go to the
                // scheme handler, and anything else opens in WebAppActivity.
                if ("share" == activity.type) {
                    val intent = Intent(this@ActivitiesCenterActivity, ShareActivity::class.java)
                    ShareActivity.activityInfo = activity
                    ShiqiUtils.launchActivity(this@ActivitiesCenterActivity, intent, false)
                } else {
                    if (activity.url.startsWith("shiqi")) {
                        ShiqiUtils.openSchemeUrl(activity.url)
                    } else {
                        // share_to is a JSON array and each element is read with optString; when
                        // it is missing the list goes out empty.
                        val shareTo = ArrayList<String>()
                        if (activity.share_to != null) {
                            for (i in 0 until activity.share_to.length()) {
                                shareTo.add(activity.share_to.optString(i))
                            }
                        }
                        val intent = Intent(this@ActivitiesCenterActivity, WebAppActivity::class.java)
                        intent.putExtra("url", activity.url)
                        intent.putExtra("title", activity.name)
                        if (!StringUtils.isEmpty(activity.share_url)) {
                            intent.putExtra("share_url", activity.share_url)
                        }
                        intent.putStringArrayListExtra("shareTo", shareTo)
                        ShiqiUtils.launchActivity(this@ActivitiesCenterActivity, intent, false)
                    }
                }
            }
        })
        // Scrolling down turns the title bar white. Only returning to the very top restores the
        // transparent bar and the page background, so scrolling up partway leaves the bar white.
        nsv_activity_center.setOnScrollChangeListener { _, _, scrollY, _, oldScrollY ->
            if (scrollY > oldScrollY) {
                rl_top_title.setBackgroundColor(resources.getColor(R.color.white))
            } else if (scrollY == 0) {
                rl_top_title.setBackgroundColor(Color.TRANSPARENT)
                ll_parent_activity_center.setBackgroundResource(R.mipmap.icon_activity_center_bg)
            }
        }
    }

    // Only a failed claim (tag 2) is reported; failures of the other loads leave their views as
    // they were.
    override fun loadFail(loadBean: LoadBean<*>?) {
        when (loadBean?.tag) {
            2 -> ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        when (loadBean?.tag) {
            1 -> {
                if (coupons != null) {
                    coupons!!.clear()
                }
                receiveCoupon = loadBean.t as ReceiveCouponBean
                receiveCoupon?.apply {
                    // Inside apply, coupons and shared_coupon are the response's fields, while the
                    // activity's own list is reached through this@ActivitiesCenterActivity.
                    // shareOnly is true when the response lists no coupons, and the section still
                    // shows if a shared coupon exists.
                    val shareOnly = coupons?.size == 0
                    if (!shareOnly || shared_coupon != null) {
                        rl_get_coupon.visibility = View.VISIBLE
                        if (shared_coupon != null) {
                            // A shared coupon plus two activity coupons gives three rows: the
                            // share entry at index 0 (type 0), then the two coupons (type 1) in
                            // response order. Click indexes therefore count the share entry.
                            val s = MyCouponsBean(0, "", 0, shared_coupon.image, shared_coupon.title, shared_coupon.detail)
                            this@ActivitiesCenterActivity.coupons?.add(s)
                        }
                        for (bean in coupons) {
                            val c = MyCouponsBean(1, bean.activity_name, bean.status, bean.image, bean.title, bean.detail)
                            this@ActivitiesCenterActivity.coupons?.add(c)
                        }
                        this@ActivitiesCenterActivity.coupons?.let {
                            couponAdapter?.setUpdateData(it)
                        }
                    } else {
                        rl_get_coupon.visibility = View.GONE
                    }
                }
            }
            2 -> {
                ToastUtils.showToast(this, "领取成功")
                // 这里面不仅包含分享得优惠券，还包含参与活动得优惠券
                if (coupons != null) {
                    // Marks only the clicked row as claimed (status 1), so a second click opens
                    // MyCouponsActivity instead of claiming again.
                    for (index in 0 until coupons!!.size) {
                        if (selectedCouponIndex != -1 && selectedCouponIndex == index) {
                            coupons!![index].status = 1
                        }
                    }
                    couponAdapter?.notifyDataSetChanged()
                    selectedCouponIndex = -1
                }
            }
            // Shows the total score through the rolling animation.
            3 -> setRollingScore("${(loadBean.t as ScoreBean).total}")
            // activities was set by tag-4 loading; the section hides when it is null.
            4 -> if (activities != null) {
                rl_recomend_activitys.visibility = View.VISIBLE
                offerAdapter?.setUpdateData(activities!!)
            } else {
                rl_recomend_activitys.visibility = View.GONE
            }
        }
    }

    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        when (tag) {
            1 -> {
                val json = ApiClient.getInstance(this).getActiveCoupons(-1)
                ResultParser.parse(json, bean, ReceiveCouponBean::class.java)
            }
            2 -> {
                // Copied to a local so the null check covers the value actually sent.
                val name = activityName
                if (name != null) {
                    val json = ApiClient.getInstance(this).receiveDiscount(name)
                    ResultParser.parse(json, bean, BaseBean::class.java)
                }
            }
            3 -> {
                val json = ApiClient.getInstance(this).userScore
                ResultParser.parse(json, bean, ScoreBean::class.java)
            }
            4 -> {
                val activititymodel = ActivityModel(this)
                activities = activititymodel.activities
                // Success depends only on a non-null list, so an empty list still counts as
                // success.
                bean.isSucc = activities != null
            }
        }

        return bean
    }

    // Back closes the screen; the credits entry opens the user's score web page titled "我的积分".
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back -> finish()
            R.id.tv_credits_exchange -> {
                val intent = Intent(this, WebAppActivity::class.java)
                intent.putExtra("url", "${Config.wwwUrl}/user/score")
                intent.putExtra("title", "我的积分")
                ShiqiUtils.openActivity(this, intent)
            }
        }
    }

    override fun loadPre(tag: Int) {

    }

    companion object
}
