/*
 * Lists product categories as cards with an image, name, intro, tag and starting price, and turns
 * a tap into an action chosen by category_id. Each image gets the width mWidth and a height kept
 * to the bean's image_size_width to image_size_height ratio. The cell's size is therefore known
 * before Glide finishes loading. Taps open MakeBookFlowActivity with the category id, except for
 * two id values handled separately.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrevo.category.DensityUtils
import com.ixrevo.activity.MakeBookFlowActivity
import com.ixrevo.android.R
import com.ixrevo.bean.ProduceCategoryV2New
import com.ixrevo.myView.ConfirmDialog
import com.sxu.shadowdrawable.a_2
import com.zhy.autolayout.d.e
import kotlinx.android.extensions.LayoutContainer
import kotlinx.android.synthetic.main.produce_produce_new.view.*
import java.util.ArrayList

class ProduceProduceNewAdapter(val mContext: Activity, val data: ArrayList<ProduceCategoryV2New.CategoriesBean>) : RecyclerView.Adapter<ProduceProduceNewAdapter.ViewHolder>() {
    /**
     * Half of what remains after subtracting 50dp from the first value returned by e.a; it is
     * computed once per adapter and shared by every card.
     */
    val mWidth: Int = (e.a(mContext, true)[0] - DensityUtils.dip2px(mContext, 50f)) / 2

    class ViewHolder(override val containerView: View) : RecyclerView.ViewHolder(containerView), LayoutContainer

    override fun getItemCount(): Int =
            data.size


    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.containerView.apply {
            val bean = data[position]
            (item_pic.layoutParams).apply {
                width = mWidth
                // Height is the width divided by the width-to-height ratio. For example, mWidth
                // 300 with a 600x800 image gives ratio 0.75 and height 400.
                this.height = (width / (bean.image_size_width.toFloat() / bean.image_size_height)).toInt()
            }
            // Using the application context ties the Glide request to the application rather than
            // to this Activity's lifecycle.
            Glide.with(mContext.applicationContext)
                    .load(bean.image)
                    .into(item_pic)

            item_name.text = "${bean.name}"
            item_desc_1.text = "${bean.intro}"
            item_desc_2.text = "${bean.tag}"
            item_price.text = "${bean.start_price}"
            tv_qi.text = "${bean.start_price_suffix}"

            rootView.setOnClickListener {
                // An id of 0 makes the card do nothing, and 801 only shows the ConfirmDialog from
                // startDialog. Every other id is passed to MakeBookFlowActivity under
                // INTENT_PRODUCT_CATEGORY.
                if (bean.category_id == 0) {
                    return@setOnClickListener
                } else if (bean.category_id == 801) {
                    startDialog()
                } else {
                    Intent(mContext, MakeBookFlowActivity::class.java).apply {
                        putExtra(MakeBookFlowActivity.INTENT_PRODUCT_CATEGORY, bean.category_id)
                        mContext.startActivity(this)
                    }
                }
            }

            a_2.a(item_ll, DensityUtils.dip2px(mContext, 5f), Color.parseColor("#11000000"), DensityUtils.dip2px(mContext, 5f), 0, 0);

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(mContext).inflate(R.layout.produce_produce_new, null))

    }

    /**
     * 导出成书
     */
    private fun startDialog() {
        ConfirmDialog(mContext, "提示", "登陆示例网页版\n将公众号导出成书").show()
    }
}
