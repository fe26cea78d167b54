/*
 * Shows cover template subcategories in a RecyclerView, sizing each thumbnail and name image by
 * category_type_child, loading them with Picasso and outlining the thumbnail whose template id
 * equals mTemplateId. A tap on a thumbnail stores that row's info as the selection, copies its
 * template_id into mTemplateId, reports it to the TemplateSelectListener with a free flag, and
 * rebinds all rows so the outline moves. setTemplateId marks a template from outside the list;
 * reset clears the position and template but leaves mTemplateId as it was.
 */
package com.ixrevo.adapter

import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.landenix.framework.util.Handler_System
import com.ixrevo.android.R
import com.ixrevo.bean.CoverTemplateCoverBean
import com.ixrevo.bean.CoverTemplateSubcategory
import com.squareup.picasso.Picasso

/**
 * category_type_child chooses the sizing branch in onBindViewHolder; templateList is read by index
 * and never changed by this adapter.
 */
class CoverSubsidiaryTemplateAdapter(
    val context: Context,
    val category_type_child: String?,
    val templateList: List<CoverTemplateSubcategory>
    ) :
    RecyclerView.Adapter<CoverSubsidiaryTemplateAdapter.TemplateViewHolder>() {

    /**
     * Adapter position of the last tapped row, or -1 when there is none. It is set only by the tap
     * handler and by reset, and nothing inside this adapter reads it.
     */
    var selectedPosition = -1
    /**
     * Template id drawn with the selected outline. It stays null until setTemplateId is called or
     * a row is tapped, and while it is null every row gets the gray line.
     */
    private var mTemplateId: Int? = null
    private var selectedTemplate: CoverTemplateCoverBean? = null
    private var listener: TemplateSelectListener? = null

    fun setOnClickListener(listener: TemplateSelectListener) {
        this.listener = listener
    }

    override fun getItemCount(): Int {
        return templateList.size
    }

    fun reset() {
        selectedPosition = -1
        selectedTemplate = null
    }

    /**
     * Rebinds every row because a row that was outlined before may need its gray line back.
     */
    fun setTemplateId(templateId: Int) {
        this.mTemplateId = templateId
        notifyDataSetChanged()
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val data = templateList[position]
        val nameLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // The first row gets 30 on its left and the last row gets 30 on its right, while inner
        // sides get 3. A one-item list gets 30 on both sides, since position 0 is also itemCount -
        // 1.
        holder.itemView.setPadding(
            Handler_System.dip2px(if (position == 0) 30f else 3f), 0,
            Handler_System.dip2px(if (position == itemCount - 1) 30f else 3f), 0
        )
        val thumbLayoutParams = FrameLayout.LayoutParams(
            FrameLayout.LayoutParams.WRAP_CONTENT,
            FrameLayout.LayoutParams.WRAP_CONTENT
        )
        // Each branch fixes the thumbnail width and gets its height by dividing by a ratio, then
        // gives the name image the same width, a height of 20 and bottom gravity. For example, a
        // converted width of 261 px gives 261 / 0.99 = 263.6, truncated to 263. A value that
        // matches no branch leaves the recycled view's sizes and images untouched.
        when (category_type_child) {
            "18", "5" -> {
                thumbLayoutParams.width = Handler_System.dip2px(87f)
                thumbLayoutParams.height = (thumbLayoutParams.width / 0.99).toInt()
                holder.thumb.setLayoutParams(thumbLayoutParams)
                nameLayoutParams.width = thumbLayoutParams.width
                nameLayoutParams.height = Handler_System.dip2px(20f)
                nameLayoutParams.gravity = Gravity.BOTTOM
                holder.templateName.setLayoutParams(nameLayoutParams)
                Picasso.with(context).load(data.image).into(holder.thumb)
                Picasso.with(context).load(data.name_icon).into(holder.templateName)
            }
            "3", "4", "7", "21" -> {
                thumbLayoutParams.width = Handler_System.dip2px(65f)
                // A ratio below 1 gives a thumbnail taller than it is wide: 195 px / 0.74 = 263.5,
                // stored as 263.
                thumbLayoutParams.height = (thumbLayoutParams.width / 0.74).toInt()
                holder.thumb.layoutParams = thumbLayoutParams
                nameLayoutParams.width = thumbLayoutParams.width
                nameLayoutParams.height = Handler_System.dip2px(20f)
                nameLayoutParams.gravity = Gravity.BOTTOM
                holder.templateName.layoutParams = nameLayoutParams

                Picasso.with(context).load(data.image).into(holder.thumb)
                Picasso.with(context).load(data.name_icon).into(holder.templateName)
            }
            "19" -> {
                thumbLayoutParams.width = Handler_System.dip2px(87f)
                thumbLayoutParams.height = (thumbLayoutParams.width / 0.96).toInt()
                holder.thumb.layoutParams = thumbLayoutParams
                nameLayoutParams.width = thumbLayoutParams.width
                nameLayoutParams.height = Handler_System.dip2px(20f)
                nameLayoutParams.gravity = Gravity.BOTTOM
                holder.templateName.layoutParams = nameLayoutParams

                Picasso.with(context).load(data.image).into(holder.thumb)
                Picasso.with(context).load(data.name_icon).into(holder.templateName)
            }
            "12", "13" -> {
                thumbLayoutParams.width = Handler_System.dip2px(116f)
                // A ratio above 1 gives a thumbnail wider than it is tall: 348 px / 1.35 = 257.7,
                // stored as 257.
                thumbLayoutParams.height = (thumbLayoutParams.width / 1.35).toInt()
                holder.thumb.layoutParams = thumbLayoutParams
                nameLayoutParams.width = thumbLayoutParams.width
                nameLayoutParams.height = Handler_System.dip2px(20f)
                nameLayoutParams.gravity = Gravity.BOTTOM
                holder.templateName.layoutParams = nameLayoutParams

                Picasso.with(context).load(data.image).into(holder.thumb)
                Picasso.with(context).load(data.name_icon).into(holder.templateName)
            }
        }

        // The let block returns Unit and not null, so the elvis branch runs only when mTemplateId
        // itself is null.
        mTemplateId?.let {
            if (it == templateList[position].info.template_id) {
                holder.thumb.setBackgroundResource(R.drawable.shape_item_cover_template_select)
            } else {
                holder.thumb.setBackgroundResource(R.drawable.shape_gray_line)
            }
        } ?: holder.thumb.setBackgroundResource(R.drawable.shape_gray_line)

        // The VIP tag shows only for a non-empty level_icon. Null and empty both set it to GONE,
        // so a recycled row never keeps an old tag.
        if (data.level_icon != null) {
            if (!TextUtils.isEmpty(data.level_icon)) {
                holder.vipTag.visibility = View.VISIBLE
                Picasso.with(context).load(data.level_icon).into(holder.vipTag)
            } else {
                holder.vipTag.visibility = View.GONE
            }

        } else {
            holder.vipTag.visibility = View.GONE
        }
        // The lambda keeps the position from bind time, and the size check stops a tap from
        // indexing past the end of the list.
        holder.thumb.setOnClickListener {
            if (position < templateList.size) {
                selectedTemplate = templateList[position].info
                mTemplateId = selectedTemplate?.template_id
                // The selected position comes from adapterPosition, while the template comes from
                // the position captured at bind time.
                selectedPosition = holder.adapterPosition
                selectedTemplate?.also {
                    // isFree is true when level_icon is null or empty, which is the same case in
                    // which the VIP tag is hidden.
                    listener?.onTemplateSelected(it, TextUtils.isEmpty(data.level_icon))
                }
                // A full rebind redraws every outline against the new mTemplateId.
                notifyDataSetChanged()
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        return TemplateViewHolder(
            LayoutInflater.from(context)
                .inflate(R.layout.item_photobook_content_template, parent, false)
        )
    }

    /**
     * Looks up the three image views once for each inflated row.
     */
    class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb: ImageView = itemView.findViewById(R.id.iv_thumb)
        val vipTag: ImageView = itemView.findViewById(R.id.iv_vip_tag)
        val templateName: ImageView = itemView.findViewById(R.id.iv_template_name)
    }

    interface TemplateSelectListener {
        fun onTemplateSelected(template: CoverTemplateCoverBean, isFree: Boolean)
    }
}
