/*
 * Binds a list of PContentTemplateItem entries to thumbnail cells. Each thumbnail is sized from
 * its downloaded bitmap's aspect ratio, and the one whose template id equals currentTemplateId is
 * marked. onBindViewHolder tags the thumbnail with its image URL, starts the asynchronous load in
 * holderParams, and shows a badge through Picasso when level_icon is present. A click records the
 * chosen PhotoTemplateBean and its id, reports it to the registered OnTemplateSelectListener, and
 * redraws every row so the highlight moves. Callers can replace the list with updateData or move
 * the highlight with setTempateId, and both refresh all rows.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.content.Context
import android.graphics.Bitmap
import android.graphics.Color
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.util.Handler_System
import com.ixrevo.category.DensityUtils
import com.ixrevo.android.R
import com.ixrevo.bean.PhotoTemplateBean
import com.ixrevo.bean.photobookcontenttemplate.PContentTemplateItem
import com.squareup.picasso.Picasso

class PhotoTemplateAdapter(val context: Context, val category_type_child: String?, var templateList: List<PContentTemplateItem>) : RecyclerView.Adapter<PhotoTemplateAdapter.TemplateViewHolder>() {
    /**
     * Template id whose thumbnail gets the selection background; it starts at 0 and changes on a
     * click or through setTempateId.
     */
    private var currentTemplateId: Int = 0
    private var subcategoryItemWidth: Int = 0
    var selectedPosition = -1
    private var selectedTemplate: PhotoTemplateBean? = null
    private var listener: OnTemplateSelectListener? = null

    fun setOnClickListener(listener: OnTemplateSelectListener) {
        this.listener = listener
    }

    class TemplateViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val thumb = itemView.findViewById<ImageView>(R.id.iv_thumb)
        val vipTag = itemView.findViewById<ImageView>(R.id.iv_vip_tag)
    }

    interface OnTemplateSelectListener {
        fun onTemplateSelected(position: Int, selected: PhotoTemplateBean, noVip: Boolean)
    }

    override fun getItemCount(): Int {
        return templateList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        // The context is cast here, so this adapter must be built with an Activity context.
        subcategoryItemWidth = DensityUtils.getScreenWidth(context as Activity) / 4
        val view = LayoutInflater.from(context).inflate(R.layout.item_photobook_content_template, parent, false)
        return TemplateViewHolder(view)
    }

    /**
     * Loads img_url as a bitmap. Once it arrives, the thumbnail gets a fixed dp height (h_scaling
     * when wider than tall, s_scaling otherwise) and a width that keeps the bitmap's aspect ratio.
     */
    private fun holderParams(img_url: String, holder: TemplateViewHolder, h_scaling: Float, s_scaling: Float, marginLeft: Int, marginTop: Int, marginRight: Int, marginBottom: Int) {
        val params = FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        Glide.with(context).load(img_url).asBitmap().into(object : SimpleTarget<Bitmap>() {
            override fun onResourceReady(resource: Bitmap?, glideAnimation: GlideAnimation<in Bitmap>?) {
                // The holder may have been rebound to another item while the load ran. Comparing
                // against the tag set in onBindViewHolder drops bitmaps meant for an earlier URL.
                if (resource != null && holder.thumb.tag == img_url) {
                    val width: Int = resource.width  //图片原始
                    val height: Int = resource.height

                    val scale: Float = height.toFloat() / width
                    if (width > height) {
                        params.height = Handler_System.dip2px(h_scaling)
                        params.setMargins(marginLeft, 20, 10, marginBottom)
                    } else {
                        params.height = Handler_System.dip2px(s_scaling)
                        params.setMargins(marginLeft, marginTop, 10, marginBottom)
                    }
                    // Example: a 400x300 bitmap gives scale 0.75; if dip2px(80F) returns 240, the
                    // width becomes 240 / 0.75 = 320.
                    params.width = (params.height / scale).toInt()
                    params.gravity = Gravity.CENTER_VERTICAL
                    holder.thumb.setLayoutParams(params)
                    holder.thumb.scaleType = ImageView.ScaleType.FIT_XY
                    holder.thumb.setImageBitmap(resource)

                }
            }

        })
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val templateItem = templateList[position]
        // The first item gets 30dp left padding and the last gets 30dp right padding, while other
        // sides get 3dp; a one-item list gets 30dp on both sides.
        holder.itemView.setPadding(Handler_System.dip2px((if (position == 0) 30 else 3).toFloat()), 0, Handler_System.dip2px((if (position == itemCount - 1) 30 else 3).toFloat()), 0)


        holder.thumb.tag = templateItem.image
        templateItem.image?.let {
            holderParams(it,holder,80F,100F,0,0,0,0)
        }


        // Selection is matched by template id rather than by position, so it follows the template
        // when the list is replaced.
        if (currentTemplateId == templateList[position].info.template_id) {
            holder.thumb.setBackgroundResource(R.drawable.shape_item_cover_template_select)
        } else {
            holder.thumb.setBackgroundColor(Color.parseColor("#ffffff"))
        }
        if (!TextUtils.isEmpty(templateItem.level_icon)) {
            holder.vipTag.visibility = View.VISIBLE
            Picasso.with(context).load(templateItem.level_icon).into(holder.vipTag)
        } else {
            holder.vipTag.visibility = View.GONE
        }

        holder.thumb.setOnClickListener {
            // position is the value captured at bind time; the bounds check ignores a click whose
            // position no longer fits after updateData shrank the list.
            if (position < templateList.size) {
                selectedTemplate = templateList[position].info
                selectedPosition = holder.adapterPosition
                currentTemplateId = selectedTemplate?.template_id as Int
                if (selectedTemplate != null) {
                    if (listener != null) {
                        // noVip is true when the item has no level_icon, the same test that hides
                        // the badge.
                        listener!!.onTemplateSelected(position, selectedTemplate!!, TextUtils.isEmpty(templateItem.level_icon))
                    }
                }
                notifyDataSetChanged()
            }
        }
    }

    /**
     * Clears the position and bean but not currentTemplateId, so the highlighted thumbnail keeps
     * its background.
     */
    fun reset() {
        selectedPosition = -1
        selectedTemplate = null
    }

    fun updateData(templateList: List<PContentTemplateItem>) {
        this.templateList = templateList
        notifyDataSetChanged()
    }

    fun setTempateId(tempateId: Int) {
        currentTemplateId = tempateId
        notifyDataSetChanged()
    }

    /**
     * Only stores the position; the highlight in onBindViewHolder is chosen by currentTemplateId.
     */
    fun selected(select: Int) {
        selectedPosition = select
        notifyDataSetChanged()
    }
}
