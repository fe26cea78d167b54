/*
 * Binds a nullable list of coupon beans into RecyclerView cards, each showing a Glide-loaded
 * image, a title, a detail line and an action label. Callers replace the list through
 * setUpdateData, which redraws every row. They register an OnCouponClickListener that receives
 * taps on the action label together with the bean and its position. The label's text, colour and
 * background are chosen from coupons_type first and then from status.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.landenix.framework.util.Handler_System
import com.ixrevo.android.R
import com.ixrevo.bean.MyCouponsBean
import com.ixrevo.myView.roundedimageview.RoundedImageView

class GetCouponAdapter(
        var context: Context, var couponsBeans: List<MyCouponsBean>?
) : RecyclerView.Adapter<GetCouponAdapter.GetCouponViewHolder>() {

    var listener: OnCouponClickListener? = null

    override fun getItemCount(): Int {
        // A null list counts as empty, so no rows are bound until setUpdateData supplies one.
        return couponsBeans?.size ?: 0
    }

    fun setOnClickItemListener(listener: OnCouponClickListener) {
        this.listener = listener
    }

    fun setUpdateData(itemsList: List<MyCouponsBean>) {
        couponsBeans = itemsList
        // Redraws every row, since no per-item change ranges are computed for the swapped list.
        notifyDataSetChanged()
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(viewholder: GetCouponViewHolder, position: Int) {

        // The first item gets 20dp of left padding, the last gets 20dp of right padding, and every
        // other side gets 6dp. With three items the outer edges are 20dp and each gap between
        // cards is 12dp (6 + 6). A single item is both first and last, so it gets 20dp on both
        // sides.
        viewholder.itemView.setPadding(
            if (position == 0) Handler_System.dip2px(20f) else Handler_System.dip2px(6f),
            0,
            if (position == itemCount - 1) Handler_System.dip2px(20f) else Handler_System.dip2px(
                6f
            ),
            0
        )
        // This is null only when the list is null, and getItemCount then returns 0, so binding
        // does not normally reach that case.
        val couponBean = if (couponsBeans != null) {
            couponsBeans!![position]
        } else null

        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        if (couponBean != null) {
            Glide.with(context)
                .load(couponBean.image)
                .into(viewholder.image)

            viewholder.title.text = couponBean.title
            viewholder.detail.text = couponBean.detail

            // Type 0 always shows the claim text with the claim colour and background.
            if (couponBean.coupons_type == 0) {
                viewholder.action.setTextColor(context.resources.getColor(R.color.white))
                viewholder.action.text = "点击领取"
                viewholder.action.setBackgroundResource(R.drawable.shape_get_coupon_bg)
            } else {
                // For non-zero types, status picks the styling. Status 0 repeats the claim styling
                // used for type 0, 1 uses the go-use background with color_FF7279 text, and 2 uses
                // the used background with color_ff888888 text.
                when (couponBean.status) {
                    0 -> {
                        viewholder.action.setTextColor(context.resources.getColor(R.color.white))
                        viewholder.action.text = "点击领取"
                        viewholder.action.setBackgroundResource(R.drawable.shape_get_coupon_bg)
                    }
                    1 -> {
                        viewholder.action.setTextColor(context.resources.getColor(R.color.color_FF7279))
                        viewholder.action.text = "去使用"
                        viewholder.action.setBackgroundResource(R.drawable.shape_go_use_coupon_bg)
                    }
                    2 -> {
                        viewholder.action.setTextColor(context.resources.getColor(R.color.color_ff888888))
                        viewholder.action.text = "已使用"
                        viewholder.action.setBackgroundResource(R.drawable.shape_go_used_coupon_bg)
                    }
                }
            }
        }

        // The listener is read when the tap happens, so a listener set after binding still
        // receives it. The position passed is the one captured at bind time.
        viewholder.action.setOnClickListener {
            listener?.let {
                if (couponBean != null) {
                    listener?.onItemClick(couponBean, position)
                }
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): GetCouponViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.item_get_coupon_layout, viewGroup, false)
        return GetCouponViewHolder(layoutView)
    }

    interface OnCouponClickListener {
        fun onItemClick(bean: MyCouponsBean, position: Int)
    }

    /**
     * Looks up the four child views once per inflated row, so each later bind reuses them without
     * searching the hierarchy.
     */
    class GetCouponViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val image: RoundedImageView = itemView.findViewById(R.id.iv_round_Img)
        val title: TextView = itemView.findViewById(R.id.tv_coupon_desc)
        val detail: TextView = itemView.findViewById(R.id.tv_coupon_details)
        val action: TextView = itemView.findViewById(R.id.tv_get_txt)
    }
}
