/*
 * Renders a product introduction as a list whose rows come from DetailBean items, choosing a
 * layout from each item's type string. getItemViewType maps the type to one of three private ids,
 * onCreateViewHolder inflates the matching layout and holder, and onBindViewHolder fills it by
 * checking the holder's class. Single-image rows stack full-width images vertically with Picasso,
 * multi-image rows add images into a horizontal strip with Glide, and video rows show a thumbnail
 * that opens VideoPlayActivity on tap. Any unrecognised type is drawn as a single-image row.
 */
package com.ixrevo.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.landenix.framework.util.Handler_System
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.VideoPlayActivity
import com.ixrevo.android.R
import com.ixrevo.bean.productcategory.DetailBean
import com.squareup.picasso.Picasso

/**
 * description  产品介绍页面  各种不同类型的adapter
 */
class ProductIntroAdapter(val ctx: Context, var details: ArrayList<DetailBean>) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    override fun getItemCount(): Int {
        return details.size
    }

    override fun getItemViewType(position: Int): Int {
        // Only "video", "image" and "multi_image" are matched; any other string, such as "audio",
        // falls to IMAGE_TYPE, so every item still gets a layout.
        return when (details[position].type) {
            "video" -> {
                VIDEO_TYPE
            }
            "image" -> {
                IMAGE_TYPE
            }
            "multi_image" -> {
                MULTI_IMAGE_TYPE
            }
            else -> {
                IMAGE_TYPE
            }
        }
    }

    /**
     * Branches on the holder's class rather than the view type; the class is fixed by
     * onCreateViewHolder, so each row type is bound by exactly one branch.
     */
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is OneViewHolder) {
            val urls = details[position].urls
            val title = details[position].title
            // Holders are recycled, so the else branch must set VISIBLE again; otherwise a title
            // hidden by an earlier row with an empty title would stay hidden.
            if (title.isEmpty()) {
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = title
            }

            // The container may still hold images from a previous bind of this recycled holder, so
            // it is cleared before adding; without this, images would pile up on every scroll.
            holder.imgs.removeAllViews()
            for (url in urls) {
                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                val img = ImageView(ctx)
                img.layoutParams = params
                // With match_parent width and wrap_content height, adjustViewBounds lets each
                // image's height follow its aspect ratio instead of leaving blank space.
                img.adjustViewBounds = true
                Picasso.with(ctx).load(url).into(img)
                holder.imgs.addView(img)
            }


        } else if (holder is TwoViewHolder) {
            val urls = details[position].urls
            val title = details[position].title
            if (title.isEmpty()) {
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = title
            }
            holder.imgs.removeAllViews()
            // The range is empty when urls is empty, so no images are added and the strip stays
            // blank.
            for (i in 0..(urls.size - 1)) {
                val img = ImageView(ctx)

                val params = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT
                )
                // First image gets 15dp start, middle ones 10dp start, last 10dp start plus 15dp
                // end; with 3 urls that gives 15, 10, 10+15. A single url matches i == 0 only, so
                // it gets 15dp start and no end margin.
                if (i == 0) {
                    params.marginStart = Handler_System.dip2px(15f)
                } else if (i == urls.size - 1) {
                    params.marginStart = Handler_System.dip2px(10f)
                    params.marginEnd = Handler_System.dip2px(15f)
                } else {
                    params.marginStart = Handler_System.dip2px(10f)
                }
                img.layoutParams = params
                img.scaleType = ImageView.ScaleType.CENTER
                Glide.with(ctx).load(urls[i]).into(img)
                holder.imgs.addView(img)
            }

        } else if (holder is ThreeViewHolder) {
            val urls = details[position].urls
            val title = details[position].title
            if (title.isEmpty()) {
                holder.titleView.visibility = View.GONE
            } else {
                holder.titleView.visibility = View.VISIBLE
                holder.titleView.text = title
            }
            // Video items need urls holding the thumbnail at index 0 and the playback url at index
            // 1.
            Glide.with(ctx).load(urls[0]).into(holder.thumb)
            holder.thumb.setOnClickListener {

                val intent = Intent(ctx, VideoPlayActivity::class.java)
                // urls is captured by the lambda at bind time, so the tap plays the video of the
                // item bound last to this holder.
                intent.putExtra("url", urls[1])
                ShiqiUtils.startActivity(ctx, intent)
            }
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Mirrors getItemViewType: IMAGE_TYPE and any other id use the single-image layout.
        return if (viewType == IMAGE_TYPE) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.product_introduct_itme_one, parent, false)
            OneViewHolder(view)

        } else if (viewType == MULTI_IMAGE_TYPE) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.product_introduct_itme_two, parent, false)
            TwoViewHolder(view)

        } else if (viewType == VIDEO_TYPE) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.product_introduct_itme_three, parent, false)
            ThreeViewHolder(view)

        } else {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.product_introduct_itme_one, parent, false)
            OneViewHolder(view)
        }
    }

    /**
     * Views are looked up once when the holder is created; titleView exposes the private title.
     */
    class OneViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imgs: LinearLayout = itemView.findViewById(R.id.ll_one_imgs)
        private val title: TextView = itemView.findViewById(R.id.tv_item_one_title)
        val titleView: TextView
            get() = title
    }

    class TwoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val title: TextView = itemView.findViewById(R.id.tv_item_two_title)

        val imgs: LinearLayout = itemView.findViewById(R.id.ll_two_imgs)

        private val scroll: HorizontalScrollView = itemView.findViewById(R.id.hs_two_item)

        val titleView: TextView
            get() = title
    }

    class ThreeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val thumb: ImageView = itemView.findViewById(R.id.img_action_thumb)
        private val title: TextView = itemView.findViewById(R.id.tv_item_three_title)

        val titleView: TextView
            get() = title
    }

    /**
     * The ids only need to be distinct from each other; they are private to this adapter.
     */
    companion object {
        private const val IMAGE_TYPE = 1
        private const val MULTI_IMAGE_TYPE = 2
        private const val VIDEO_TYPE = 3
    }
}
