/*
 * Shows a nullable list of activity beans as RecyclerView rows, each with a Glide-loaded image and
 * the activity name. Taps on a row's container go to an OnSpecialOfferClickListener with that
 * row's bean. setUpdateData swaps the list and redraws every row.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.landenix.framework.util.Handler_System
import com.ixrevo.android.R
import com.ixrevo.bean.ActivityBean

class GetSpecialOfferAdapter(
        var context: Context, var activitysBeans: List<ActivityBean>?
) : RecyclerView.Adapter<GetSpecialOfferAdapter.SpecialOfferViewHolder>() {

    var listener: OnSpecialOfferClickListener? = null

    override fun getItemCount(): Int {
        return activitysBeans?.size ?: 0
    }

    fun setOnClickItemListener(listener: OnSpecialOfferClickListener) {
        this.listener = listener
    }

    fun setUpdateData(itemsList: List<ActivityBean>) {
        activitysBeans = itemsList
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(viewholder: SpecialOfferViewHolder, position: Int) {
        val activityBean = if (activitysBeans != null) {
            activitysBeans!![position]
        } else null

        val layoutParams = RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT
        )

        if (activityBean != null) {
            // The image box is 150dp high and three times as wide, a 3:1 shape. If dip2px(150f)
            // returns 300, the box is 300 by 900 pixels.
            val heightPx = Handler_System.dip2px(150f)
            layoutParams.height = heightPx
            layoutParams.width = heightPx * 3
            // New params are assigned on every bind and replace whatever size the inflated layout
            // gave the image.
            viewholder.image.layoutParams = layoutParams

            Glide.with(context)
                .load(activityBean.image)
                .into(viewholder.image)

            viewholder.text.text = activityBean.name
        }

        // Both checks run at tap time, so a listener registered after binding is still used. A row
        // bound without a bean ignores taps.
        viewholder.layout.setOnClickListener {
            if (listener!=null && activityBean!=null) {
                listener?.onItemClick(activityBean)
            }
        }
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): SpecialOfferViewHolder {
        val layoutView = LayoutInflater.from(context).inflate(R.layout.item_get_special_offer_layout, viewGroup, false)
        return SpecialOfferViewHolder(layoutView)
    }

    interface OnSpecialOfferClickListener {
        fun onItemClick(bean: ActivityBean)
    }

    /**
     * Caches the container, image and text views once per inflated row for reuse across binds.
     */
    class SpecialOfferViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val layout: RelativeLayout = itemView.findViewById(R.id.rl_special_offer)
        val image: ImageView = itemView.findViewById(R.id.iv_special_img)
        val text: TextView = itemView.findViewById(R.id.tv_special_text)
    }
}
