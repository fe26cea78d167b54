/*
 * Shows order coupons with a selection icon, a stacking state on the coupon background, the name,
 * the price and an optional description. The selection lives in selectedCoupon (one coupon) and
 * selectedExpressCouponList (several). The two flags canSuperLimited and canSuperimposed decide
 * whether unselected limited or express coupons are disabled. A tap passes the row position to
 * OnItemClickListener2 and then rebinds every row. The adapter never changes the selection itself,
 * so whoever owns it must update these fields in the callback.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.text.SpannableString
import android.text.Spanned
import android.text.TextUtils
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.util.Handler_System
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.OrderCouponBean
import com.ixrevo.myView.CouponBackgroundView

class SelectCouponAdapter(
    private val orderCouponBeanList: List<OrderCouponBean>,
    var selectedCoupon: OrderCouponBean? = null,
    var selectedExpressCouponList: ArrayList<OrderCouponBean> = ArrayList()
) :
    RecyclerView.Adapter<SelectCouponAdapter.CoverViewHolder>() {
    /**
     * item点击事件接口
     */
    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    /**
     * Only one listener is kept, and a later call replaces it. With no listener set, allowed taps
     * still rebind the list but report nothing.
     */
    fun setOnItemClickListener(listener: OnItemClickListener2) {
        this.onItemClickListener = listener
    }

    private var onItemClickListener: OnItemClickListener2? = null

    //是否可以叠加
    var canSuperLimited = true
    /**
     * This flag and canSuperLimited above gate TYPE_EXPRESS and TYPE_LIMITED coupons respectively.
     * When a flag is false, coupons of that type that are not in selectedExpressCouponList are
     * drawn disabled and ignore taps.
     */
    var canSuperimposed = true//快递
    inner class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view)


    override fun getItemCount(): Int {
        return orderCouponBeanList.size
    }

    override fun onBindViewHolder(
        holder: CoverViewHolder,
        @SuppressLint("RecyclerView") position: Int
    ) {
        // Any exception while binding is printed and swallowed, so a failing row stays partly
        // bound instead of crashing the list.
        try {
            val orderCouponBean = orderCouponBeanList[position]
            // A row counts as selected when it equals selectedCoupon or is contained in
            // selectedExpressCouponList.
            if (selectedCoupon == orderCouponBean || selectedExpressCouponList.contains(orderCouponBean)) {

                holder.itemView.findViewById<ImageView>(id.iv_select)
                    .setImageResource(R.mipmap.xuanzhong_icon_03)
            } else {
                holder.itemView.findViewById<ImageView>(id.iv_select)
                    .setImageResource(R.mipmap.weixuanzhong_icon_03)
            }

            // An express or limited coupon shows as stackable unless its flag is off and it is
            // outside selectedExpressCouponList, in which case it shows as disabled. Any other
            // count_type shows as not stackable.
            when (orderCouponBean.count_type) {
                TYPE_EXPRESS -> {
                    if (!canSuperimposed && !selectedExpressCouponList.contains(orderCouponBean)) {
                        holder.itemView.findViewById<CouponBackgroundView>(id.coupon_bg)
                            .setSuperimposed(
                                CouponBackgroundView.SuperimposedType.TYPE_SUPERIMPOSED_DISABLE
                            )
                    } else {
                        holder.itemView.findViewById<CouponBackgroundView>(id.coupon_bg)
                            .setSuperimposed(CouponBackgroundView.SuperimposedType.TYPE_SUPERIMPOSED)
                    }
                }
                TYPE_LIMITED -> {
                    if (!canSuperLimited && !selectedExpressCouponList.contains(orderCouponBean)) {
                        holder.itemView.findViewById<CouponBackgroundView>(id.coupon_bg)
                            .setSuperimposed(
                                CouponBackgroundView.SuperimposedType.TYPE_SUPERIMPOSED_DISABLE
                            )
                    } else {
                        holder.itemView.findViewById<CouponBackgroundView>(id.coupon_bg)
                            .setSuperimposed(CouponBackgroundView.SuperimposedType.TYPE_SUPERIMPOSED)
                    }
                }
                else -> {
                    holder.itemView.findViewById<CouponBackgroundView>(id.coupon_bg)
                        .setSuperimposed(CouponBackgroundView.SuperimposedType.TYPE_NOT_SUPERIMPOSED)
                }
            }
            // Rows are recycled, so the margin is reset to 0 for non-first rows. Otherwise a view
            // that once held position 0 would keep its 13.5dp top gap.
            holder.itemView.layoutParams = (holder.itemView.layoutParams as RecyclerView.LayoutParams).apply {
                if (position == 0) {
                    topMargin = Handler_System.dip2px(13.5f)
                } else {
                    topMargin = 0
                }
            }

            holder.itemView.findViewById<TextView>(id.tv_name).text = orderCouponBean.name
            // Limited coupons show dis_price_desc as given, while others get a "¥" prefix on
            // dis_price. If the chosen field is null, tv_price is left as it was.
            if (orderCouponBean.count_type == TYPE_LIMITED) {
                orderCouponBean.dis_price_desc?.apply {
                    val priceText = String.format(
                        "%s",
                        orderCouponBean.dis_price_desc
                    )
                    val styledPrice = SpannableString(priceText)
                    val span = StyleSpan(Typeface.BOLD)
                    // The bold span starts at index 1, so the first character stays plain: "¥20"
                    // shows "¥" plain and "20" bold. A dis_price_desc shorter than two characters
                    // gets no bold span.
                    if (styledPrice.length > 1) {
                        styledPrice.setSpan(
                            span, 1, styledPrice.length,
                            Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                        )
                    }
                    holder.itemView.findViewById<TextView>(id.tv_price).text = styledPrice
                }
            } else {
                orderCouponBean.dis_price?.apply {
                    val priceText = String.format(
                        "¥%s",
                        orderCouponBean.dis_price
                    )
                    val styledPrice = SpannableString(priceText)
                    val span = StyleSpan(Typeface.BOLD)
                    // The prefix sits at index 0, so only the amount is bold. For example,
                    // dis_price 15 gives "¥15" with "15" bold.
                    styledPrice.setSpan(
                        span, 1, styledPrice.length,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE
                    )
                    holder.itemView.findViewById<TextView>(id.tv_price).text = styledPrice
                }
            }
            // A null or empty desc hides tv_desc, so rows without a description take no space.
            holder.itemView.findViewById<TextView>(id.tv_desc).visibility =
                if (TextUtils.isEmpty(orderCouponBeanList[position].desc)) View.GONE else View.VISIBLE
            holder.itemView.findViewById<TextView>(id.tv_desc).text =
                orderCouponBeanList[position].desc

            holder.itemView.setOnClickListener {
                // These are the same cases that are drawn disabled above. They return before the
                // listener is called or the list is rebound.
                if (orderCouponBean.count_type == TYPE_EXPRESS && !canSuperimposed && !selectedExpressCouponList.contains(
                        orderCouponBean
                    )
                ) {
                    return@setOnClickListener
                }
                if (orderCouponBean.count_type == TYPE_LIMITED && !canSuperLimited && !selectedExpressCouponList.contains(
                        orderCouponBean
                    )
                ) {
                    return@setOnClickListener
                }
                onItemClickListener?.onItemClick(position)
                // Rebinding all rows lets the selection and flag changes made by the listener show
                // on every icon and background.
                notifyDataSetChanged()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    companion object {
        const val TYPE_LIMITED = "limited"
        const val TYPE_EXPRESS = "express"
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
        val context = parent.context
        // Inflating with attachToRoot false lets RecyclerView attach the view and give it the
        // RecyclerView.LayoutParams that the bind step casts to.
        val view = LayoutInflater.from(context).inflate(R.layout.item_code, parent, false)
        return CoverViewHolder(view)
    }
}
