/*
 * Shows template covers for one category in a row, highlighting one selected item and reporting
 * taps by position. The category string passed in is fixed for the adapter's lifetime and chooses
 * a cover width and an aspect-ratio divisor. Each bind sets the row's edge padding, sizes and
 * loads the cover and name icon with Glide, shows or hides the level badge, and draws the
 * selection background. Tapping a row only calls OnItemClickListener2. The highlight moves only
 * when setPositionData is called, which stores the index and rebinds every row.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.Handler_System.dip2px
import com.ixrevo.android.R
import com.ixrevo.bean.photobooktemplatecategory.TemplateItem
import java.util.ArrayList

class SceneImageAdapter(
    val ctx: Context,
    val category_type_child: String,
    val datas: ArrayList<TemplateItem>,
) : RecyclerView.Adapter<SceneImageAdapter.SceneImgViewHolder>() {
    /**
     * Null until setOnItemClickLisenter is called, and until then taps are ignored.
     */
    var listener: OnItemClickListener2? = null

    fun setOnItemClickLisenter(lisenter: OnItemClickListener2) {
        this.listener = lisenter
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * Starts at 0, so the first cover is highlighted until setPositionData is called. An index
     * outside 0 until itemCount highlights nothing.
     */
    var positionselect = 0
    fun setPositionData(pos: Int) {
        // A full rebind is used so both the old and the new selected rows redraw their
        // backgrounds.
        positionselect = pos
        notifyDataSetChanged()
    }


    override fun onBindViewHolder(holder: SceneImgViewHolder, position: Int) {
        val leftPadding: Int
        val rightPadding: Int
        // Ends get 20 on the outside edge, and inner edges get 6 each, so neighbours sit 6 + 6 =
        // 12 apart. In a one-item list, position 0 is also the last, so it gets 20 on both sides.
        if (position == 0) {
            leftPadding = Handler_System.dip2px(20f)
        } else {
            leftPadding = Handler_System.dip2px(6f)
        }

        if (position == (itemCount - 1)) {
            rightPadding = Handler_System.dip2px(20f)
        } else {
            rightPadding = Handler_System.dip2px(6f)
        }
        holder.itemView.setPadding(leftPadding, 0, rightPadding, 0)

        val sceneItemInfo = datas.get(position)
        // Each category branch sets its own width and derives the height as width divided by a
        // ratio. The result is truncated by toInt().
        var imageWidth = 0

        val layoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // For a category not listed below, these params are never applied, and neither image is
        // loaded.
        val imgLayoutParams: FrameLayout.LayoutParams = FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT)
        // 按模板类别设置封面尺寸（宽高比各不相同）
        when (category_type_child) {
            "LomoCard" -> {
                // Example: an imageWidth of 177 gives a height of (177 / 0.69).toInt() = 256,
                // since 256.52 is truncated.
                imageWidth = dip2px(59f)
                imgLayoutParams.width = imageWidth
                imgLayoutParams.height = (imageWidth / 0.69).toInt()
                holder.sceneImage.layoutParams = imgLayoutParams
                Glide.with(ctx).load(sceneItemInfo.image).into(holder.sceneImage)
                Glide.with(ctx).load(sceneItemInfo.name_icon).into(holder.nameIcon)
            }
            "YearBook","album_book","magazine","PhotoBook" -> {
                // With divisor 0.74, an imageWidth of 195 gives (195 / 0.74).toInt() = 263, from
                // 263.51.
                imageWidth = dip2px(65f)
                imgLayoutParams.width = imageWidth
                imgLayoutParams.height = (imageWidth / 0.74).toInt()
                holder.sceneImage.layoutParams = imgLayoutParams
                Glide.with(ctx).load(sceneItemInfo.image).into(holder.sceneImage)
                Glide.with(ctx).load(sceneItemInfo.name_icon).into(holder.nameIcon)
            }
            "RememberWhen","picture_album" -> {
                // A divisor of 0.98 makes this cover only slightly taller than it is wide.
                imageWidth = dip2px(86f)
                imgLayoutParams.width = imageWidth
                imgLayoutParams.height = (imageWidth / 0.98).toInt()
                holder.sceneImage.layoutParams = imgLayoutParams
                Glide.with(ctx).load(sceneItemInfo.image).into(holder.sceneImage)
                Glide.with(ctx).load(sceneItemInfo.name_icon).into(holder.nameIcon)
            }
            "palm_theme" -> {
                imageWidth = dip2px(84f)
                imgLayoutParams.width = imageWidth
                imgLayoutParams.height = (imageWidth / 0.97).toInt()
                holder.sceneImage.layoutParams = imgLayoutParams
                Glide.with(ctx).load(sceneItemInfo.image).into(holder.sceneImage)
                Glide.with(ctx).load(sceneItemInfo.name_icon).into(holder.nameIcon)
            }

            "light_album2","light_album" -> {
                // A divisor above 1 makes this cover wider than tall. An imageWidth of 351 gives
                // (351 / 1.34).toInt() = 261, from 261.94.
                imageWidth = dip2px(117f)
                imgLayoutParams.width = imageWidth
                imgLayoutParams.height = (imageWidth / 1.34).toInt()
                holder.sceneImage.layoutParams = imgLayoutParams
                Glide.with(ctx).load(sceneItemInfo.image).into(holder.sceneImage)
                Glide.with(ctx).load(sceneItemInfo.name_icon).into(holder.nameIcon)
            }

        }
        // The badge is shown only for a non-null level_icon. The GONE branch is needed so a
        // recycled holder drops a badge loaded for an earlier item.
        var levelIcon = sceneItemInfo.level_icon
        if (levelIcon != null) {
            holder.vipBadge.visibility = View.VISIBLE
            Glide.with(ctx).load(sceneItemInfo.level_icon).into(holder.vipBadge)
        } else {
            holder.vipBadge.visibility = View.GONE
        }


        // Resource 0 removes the background, so a recycled holder does not keep the highlight from
        // its previous position.
        if (positionselect == position) {
            holder.sceneImage.setBackgroundResource(R.drawable.shape_item_cover_template_select)
        } else {
            holder.sceneImage.setBackgroundResource(0)
        }

        // Reports the position captured at bind time. It does not move the highlight itself; the
        // listener has to call setPositionData for that.
        holder.sceneFrame.setOnClickListener {
            listener?.onItemClick(position)

        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneImgViewHolder {
        val inflate =
            LayoutInflater.from(ctx).inflate(R.layout.item_scene_img_layout, parent, false)
        return SceneImgViewHolder(inflate)
    }

    class SceneImgViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val sceneImage: ImageView = itemview.findViewById(R.id.iv_scene_img)
        val nameIcon: ImageView = itemview.findViewById(R.id.tv_scene_img_txt)
        val sceneFrame: FrameLayout = itemview.findViewById(R.id.fl_scene_img)
        val vipBadge: ImageView = itemview.findViewById(R.id.tv_vip_template_img)
    }

    /**
     * Receives only the tapped index, so the caller looks the TemplateItem up in its own copy of
     * the list.
     */
    interface OnItemClickListener2 {
        fun onItemClick(pos: Int)
    }
}
