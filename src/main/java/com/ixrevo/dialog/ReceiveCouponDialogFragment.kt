/*
 * Shows a bottom sheet of claimable coupons and a share panel with up to three coupon images and
 * invitee avatars. Coupon data comes in through the constructor, is kept in arguments as JSON, and
 * is parsed back in onCreate; onViewCreated sets up the list adapter and calls bindCouponData,
 * which fills each section or hides it. Network work runs through LoadMgr with integer tags:
 * loading makes the call for a tag, and loadSuccess and loadFail react by that same tag. A
 * successful claim, or a share-success event from EventBus2, starts tag 2, whose result replaces
 * receiveCoupon, is written back to arguments, and is bound again.
 */
package com.ixrevo.dialog

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.fastjson.JSON
import com.bumptech.glide.Glide
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.ShareCouponActivity
import com.ixrevo.adapter.ReceiveCouponAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.BaseBean
import com.ixrevo.bean.CouponsBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.ReceiveCouponBean
import com.ixrevo.bean.SharedCouponBean
import com.ixrevo.bus.EventBus2
import com.ixrevo.model.ApiClient
import com.ixrevo.myView.roundedimageview.RoundedImageView
import com.ixrevo.utils.ResultParser

class ReceiveCouponDialogFragment() : BottomSheetDialogFragment(), LoadMgr.LoadListener,
    View.OnClickListener, LifecycleOwner {

    //当前屏幕的高宽比
    private var screenRatio: Float = 0.0f
    /**
     * Created in onViewCreated only when a context is present; the null-safe calls elsewhere then
     * skip list updates.
     */
    private var couponAdapter: ReceiveCouponAdapter? = null

    /**
     * Current payload: set by the constructor, replaced from arguments in onCreate, cleared when a
     * tag 2 request starts, and set again when it succeeds.
     */
    private var receiveCoupon: ReceiveCouponBean? = null
    /**
     * Set by a coupon click just before the tag 1 load; tag 1 sends no request while this is null.
     */
    private var activityName: String? = null
    /**
     * Used only as the query value for the tag 2 refetch.
     */
    private var categoryId: Int = 0

    companion object {}

    /**
     * The framework recreates fragments through the no-arg constructor, so both values are kept in
     * arguments too (the coupons as JSON), and onCreate reads them back.
     */
    constructor(receiveCoupon: ReceiveCouponBean, category_id: Int) : this() {
        this.receiveCoupon = receiveCoupon
        categoryId = category_id
        arguments = Bundle().apply {
            putString("receive_coupon", JSON.toJSONString(receiveCoupon))
            putInt("category_id", category_id)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // setStyle must run before the dialog is built, and onCreate comes before onCreateDialog.
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetBg)
        // Arguments take priority over the constructor fields, so a recreated fragment gets back
        // the same coupons and category.
        arguments?.let {
            receiveCoupon = JSON.parseObject(it.getString("receive_coupon"), ReceiveCouponBean::class.java)
            categoryId = it.getInt("category_id")
        }
        // Registered here with the fragment as lifecycle owner, so the observer is removed when
        // the fragment is destroyed.
        registerLiveDataBus()

        val outMetrics = activity?.resources?.displayMetrics
        outMetrics?.let {
            // For example, 2340x1080 gives about 2.17, while 1920x1080 gives 1.777…, which is
            // under the 1.78 limit in onStart.
            screenRatio = it.heightPixels.toFloat() / it.widthPixels
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.receive_coupon_dialog_layout, container, false)
    }

    override fun onStart() {
        super.onStart()

        view ?: return
        // Screens with a ratio above 1.78 keep the default bottom-sheet sizing; on those screens
        // this method changes neither the peek height nor the gravity.
        if (screenRatio.toDouble() > 1.78) {
            return
        }
        val parentView = view?.parent as View
        // BottomSheetBehavior.from throws unless the parent's layout params carry a
        // BottomSheetBehavior.
        val behavior = BottomSheetBehavior.from(parentView)
        // Both specs 0 mean UNSPECIFIED, so measuredHeight is the content's natural height; used
        // as the peek height, it lets the whole sheet show without dragging.
        view?.measure(0, 0)
        view?.let {
            behavior.peekHeight = it.measuredHeight
        }
        val params = parentView.layoutParams as CoordinatorLayout.LayoutParams
        params.gravity = Gravity.TOP
        parentView.layoutParams = params
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        dialog?.setCanceledOnTouchOutside(true)
        val linearLayoutManager = LinearLayoutManager(context, RecyclerView.VERTICAL, false)
        context?.let {
            couponAdapter = ReceiveCouponAdapter(it, receiveCoupon?.coupons)
        }

        // The layout manager and adapter must be set before bindCouponData, or setUpdateData would
        // reach a null adapter.
        requireView().findViewById<RecyclerView>(R.id.rl_coupon_list).layoutManager = linearLayoutManager
        requireView().findViewById<RecyclerView>(R.id.rl_coupon_list).adapter = couponAdapter
        bindCouponData()
        couponAdapter?.setOnClickItemListener(object : ReceiveCouponAdapter.OnCouponClickListener {
            override fun onCouponClick(coupon: CouponsBean) {
                setActivityName(coupon.activity_name) //记录活动名称，待调用领取接口
                // Only status 0 starts a claim (tag 1); any other status just shows the
                // already-claimed toast.
                if (coupon.status == 0) {
                    LoadMgr.getInstance().load(this@ReceiveCouponDialogFragment, 1)

                } else {
                    ToastUtils.showToast(activity, "您已领取该券!")
                }
            }
        })

        requireView().findViewById<LinearLayout>(R.id.ll_share_friend).setOnClickListener(this)
        requireView().findViewById<ImageView>(R.id.iv_down_pull).setOnClickListener {
            dismiss()
        }
    }

    override fun loadPre(tag: Int) {

    }

    //标签：1领取优惠券 2获取可领取优惠券 3分享统计
    override fun loading(tag: Int): LoadBean<*> {
        // Tag 3 and a tag 1 without activityName return this bean with only its tag set;
        // ResultParser fills the other cases.
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        when (tag) {
            1 -> {
                if (activityName != null) {
                    val res = ApiClient.getInstance(context).receiveDiscount(activityName!!)
                    ResultParser.parse(res, loadBean, BaseBean::class.java)
                }
            }

            2 -> {
                // Copied to a local before receiveCoupon is cleared; loadSuccess for tag 2 later
                // fills receiveCoupon again.
                val categoryId = this.categoryId
                receiveCoupon = null
                val res = ApiClient.getInstance(context).getActiveCoupons(categoryId)
                ResultParser.parse(res, loadBean, ReceiveCouponBean::class.java)
            }
            3 -> {
                // Nothing is parsed from this report, so the callbacks receive a bean holding only
                // tag 3.
                ApiClient.getInstance(context).reportCardShareStat(
                    "invite_register_share_coupon",
                    "click_button",
                    "share_coupon"
                )
            }
        }
        return loadBean
    }

    /**
     * Only claim failures (tag 1) are shown to the user; failures of tags 2 and 3 produce no
     * message.
     */
    override fun loadFail(loadBean: LoadBean<*>?) {
        if (loadBean?.tag == 1) {
            ToastUtils.showToast(context, loadBean.defaultErrorMsg)
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        if (loadBean?.tag == 1) {
            ToastUtils.showToast(context, "领取成功")
            // After a claim, the list is fetched again (tag 2) so the claimed coupon's new status
            // is shown.
            LoadMgr.getInstance().load(this, activity, true, 2)
        } else if (loadBean?.tag == 2) {
            receiveCoupon = loadBean.t as ReceiveCouponBean
            // Keeping arguments up to date means a recreated fragment shows the refreshed coupons,
            // not the ones it was first given.
            arguments?.putString("receive_coupon", JSON.toJSONString(receiveCoupon))
            bindCouponData()
        }
    }

    /**
     * A null or empty coupon list hides the list, and a null shared_coupon hides the share panel.
     * Nothing here sets either one back to VISIBLE, so a section hidden once stays hidden for this
     * view.
     */
    private fun bindCouponData() {
        receiveCoupon?.let {
            if (it.coupons != null) {
                if (it.coupons.size > 0) {
                    couponAdapter?.setUpdateData(it.coupons)
                } else {
                    requireView().findViewById<RecyclerView>(R.id.rl_coupon_list).visibility = View.GONE
                }
            } else {
                requireView().findViewById<RecyclerView>(R.id.rl_coupon_list).visibility = View.GONE
            }
            if (it.shared_coupon != null) {
                bindSharedCoupon(it.shared_coupon)
            } else {
                requireView().findViewById<RelativeLayout>(R.id.rl_share_receive_coupon_layout).visibility = View.GONE
            }
        }

    }

    /**
     * Each share-success event starts a tag 2 refetch; the Boolean value itself is ignored.
     */
    private fun registerLiveDataBus() {
        EventBus2.getInstance().with("Share_Coupon_To_Friend_Success", Boolean::class.java)
            .observe(this) {
                LoadMgr.getInstance().load(this, activity, true, 2)
            }
    }

    fun setActivityName(activityName: String?) {
        this.activityName = activityName
    }

    /**
     * The share-click stat (tag 3) is started, and the share screen then opens whatever the
     * outcome of that request.
     */
    override fun onClick(v: View?) {
        if (v?.id == R.id.ll_share_friend) {
            LoadMgr.getInstance().load(this, 3)
            val intent = Intent(activity, ShareCouponActivity::class.java)
            startActivity(intent)
        }
    }

    /**
     * Reads coupon_images[0] to [2] directly, so the list must have at least three entries. An
     * empty image URL leaves that slot untouched and skips its status badge.
     */
    private fun bindSharedCoupon(it: SharedCouponBean) {
        requireView().findViewById<TextView>(R.id.tv_share_title).text = it.title
        requireView().findViewById<TextView>(R.id.tv_share_desc).text = it.desc
        if (!TextUtils.isEmpty(it.coupon_images[0].image)) {
            Glide.with(context).load(it.coupon_images[0].image).into(requireView().findViewById<ImageView>(R.id.iv_share_one))
            loadShareStatus(0, it.coupon_images[0].status)
        }
        if (!TextUtils.isEmpty(it.coupon_images[1].image)) {
            Glide.with(context).load(it.coupon_images[1].image).into(requireView().findViewById<ImageView>(R.id.iv_share_two))
            loadShareStatus(1, it.coupon_images[1].status)
        }
        if (!TextUtils.isEmpty(it.coupon_images[2].image)) {
            Glide.with(context).load(it.coupon_images[2].image).into(requireView().findViewById<ImageView>(R.id.iv_share_three))
            loadShareStatus(2, it.coupon_images[2].status)
        }

        // With a null invitee list, the avatars and the "more" label are both skipped, even when
        // invite_size is above three.
        if (it.invitee != null) {
            loadInvitees(it.invitee, it.invite_size)
        }
    }

    private fun loadInvitees(list: List<String>, inviteSize: Int) {
        when {
            // Sizes 1 and 2 fill that many avatar slots. A list of three or more fills all three
            // slots from its first three entries.
            list.size > 0 -> {
                when (minOf(list.size, 3)) {
                    3 -> {
                        if (!TextUtils.isEmpty(list[0])) {
                            Glide.with(context).load(list[0]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_one))
                        }
                        if (!TextUtils.isEmpty(list[1])) {
                            Glide.with(context).load(list[1]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_two))
                        }
                        if (!TextUtils.isEmpty(list[2])) {
                            Glide.with(context).load(list[2]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_three))
                        }

                    }
                    2 -> {
                        if (!TextUtils.isEmpty(list[0])) {
                            Glide.with(context).load(list[0]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_one))
                        }
                        if (!TextUtils.isEmpty(list[1])) {
                            Glide.with(context).load(list[1]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_two))
                        }
                    }
                    1 -> {
                        if (!TextUtils.isEmpty(list[0])) {
                            Glide.with(context).load(list[0]).into(requireView().findViewById<RoundedImageView>(R.id.iv_invitee_one))
                        }
                    }
                }
            }
        }

        // Shows the total count once it goes past the three avatar slots; for example, inviteSize
        // 5 gives "5人". At three or fewer, the label keeps its layout visibility.
        if (inviteSize > 3) {
            requireView().findViewById<TextView>(R.id.tv_invitee_more).visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tv_invitee_more).text = "${inviteSize}人"
        }

    }

    /**
     * status is an image URL loaded as a badge over the slot given by slot; an empty status hides
     * that badge. Any slot other than 0, 1 or 2 does nothing.
     */
    private fun loadShareStatus(slot: Int, status: String) {

        when (slot) {
            0 -> {
                if (!TextUtils.isEmpty(status)) {
                    requireView().findViewById<ImageView>(R.id.iv_share_one_status).visibility = View.VISIBLE
                    Glide.with(context).load(status).into(requireView().findViewById<ImageView>(R.id.iv_share_one_status))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_share_one_status).visibility = View.GONE

                }
            }
            1 -> {
                if (!TextUtils.isEmpty(status)) {
                    requireView().findViewById<ImageView>(R.id.iv_share_two_status).visibility = View.VISIBLE
                    Glide.with(context).load(status).into(requireView().findViewById<ImageView>(R.id.iv_share_two_status))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_share_two_status).visibility = View.GONE

                }
            }
            2 -> {
                if (!TextUtils.isEmpty(status)) {

                    requireView().findViewById<ImageView>(R.id.iv_share_three_status).visibility = View.VISIBLE

                    Glide.with(context).load(status).into(requireView().findViewById<ImageView>(R.id.iv_share_three_status))
                } else {
                    requireView().findViewById<ImageView>(R.id.iv_share_three_status).visibility = View.GONE
                }
            }
        }

    }
}
