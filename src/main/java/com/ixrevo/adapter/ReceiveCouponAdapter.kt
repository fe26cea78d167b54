/*
 * Shows a list of coupons with price, type, theme, end time and an optional status icon. The list
 * may be null, which shows no rows; setUpdateData swaps in a new list and redraws every row. Taps
 * on a row's action area are passed to a single OnCouponClickListener together with that row's
 * coupon.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrevo.android.R
import com.ixrevo.bean.CouponsBean

/**
 * A null couponsBeans counts as an empty list, since getItemCount returns 0 for it.
 */
class ReceiveCouponAdapter(var context: Context, var couponsBeans: List<CouponsBean>?) : RecyclerView.Adapter<ReceiveCouponAdapter.CouponViewHolder>() {
    var listener: OnCouponClickListener? = null

    override fun getItemCount(): Int {
        return couponsBeans?.size ?: 0
    }

    interface OnCouponClickListener {
        fun onCouponClick(bean: CouponsBean)
    }

    /**
     * Only one listener is kept; a later call replaces the earlier one.
     */
    fun setOnClickItemListener(l: OnCouponClickListener) {
        this.listener = l
    }

    fun setUpdateData(beans: List<CouponsBean>) {
        this.couponsBeans = beans
        // notifyDataSetChanged rebinds all rows, with no per-item change tracking.
        notifyDataSetChanged()
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: CouponViewHolder, position: Int) {
        val bean = couponsBeans?.get(position)

        bean?.run {
            holder.price.text = "¥ $price"
            holder.type.text = type
            holder.contentTheme.text = content_theme
            holder.endTime.text = "活动结束时间：$end_at"
            // An empty or null status_image hides the icon; the else branch restores VISIBLE
            // because a recycled holder may have hidden it before.
            if (TextUtils.isEmpty(status_image)) {
                holder.icon.visibility = View.GONE
            } else {
                holder.icon.visibility = View.VISIBLE
                Glide.with(context).load(status_image).into(holder.icon)
            }
        }

        // The listener is read when the tap happens, so one set after binding still gets clicks;
        // with no listener the tap does nothing.
        holder.action.setOnClickListener {
            listener?.run {
                bean?.let {
                    onCouponClick(it)
                }
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CouponViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_receive_coupon_layout, parent, false)
        return CouponViewHolder(view)
    }

    class CouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val price: TextView = itemView.findViewById(R.id.tv_coupon_price)
        val type: TextView = itemView.findViewById(R.id.tv_coupon_type)
        val contentTheme: TextView = itemView.findViewById(R.id.tv_content_theme)
        val endTime: TextView = itemView.findViewById(R.id.tv_end_at)
        private val receiveStatus: TextView = itemView.findViewById(R.id.tv_coupon_receive_status)
        val icon: ImageView = itemView.findViewById(R.id.iv_receive_status_icon)
        val action: RelativeLayout = itemView.findViewById(R.id.rl_receive_action)
    }
}
