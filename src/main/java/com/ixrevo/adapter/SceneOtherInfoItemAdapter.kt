/*
 * Shows a grid of template previews, each with a button that reports its template through a
 * TemplateCallback. Nothing is shown until setNotifyData supplies the category code, list, layout
 * manager and callback together and triggers a full refresh; before that getItemCount returns 0.
 * The view type follows the layout manager's span count. Two columns bind only "oak_ornaments" and
 * "decoration", loading bitmaps through Glide targets that check a view tag so that a late load is
 * not shown on a rebound row. Other span counts bind only "MobileShell". Both view types inflate
 * the same layout.
 */
package com.ixrevo.adapter

import android.content.Context
import android.graphics.Bitmap
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.template.listener.TemplateCallback

import com.bumptech.glide.Glide
import com.bumptech.glide.request.animation.GlideAnimation
import com.bumptech.glide.request.target.SimpleTarget
import com.landenix.framework.util.Handler_System
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.android.R
import com.ixrevo.bean.photobooktemplatecategory.TemplatgeInfoBean

import java.util.ArrayList

/**
 * All state starts null and is set only through setNotifyData.
 */
class SceneOtherInfoItemAdapter(val ctx: Context) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder, 0 for two columns and 1
     * otherwise.
     */
    var TWO_TYPE: Int = 0
        private set
    val THREE_TYPE: Int = 1
    /**
     * These are read again on every bind, so a later setNotifyData changes how every row is sized
     * and which callback its button reaches.
     */
    private var category_type_child: String? = null
    private var datas: ArrayList<TemplatgeInfoBean>? = null
    private var gridLayoutManager: GridLayoutManager? = null
    private var listner: TemplateCallback? = null

    /**
     * 刷新数据
     * @param category_type_child 分类code
     */
    fun setNotifyData(
        category_type_child: String,
        templates: ArrayList<TemplatgeInfoBean>,
        layoutManager: GridLayoutManager,
        listner: TemplateCallback
    ) {
        this.category_type_child = category_type_child
        this.datas = templates
        this.gridLayoutManager = layoutManager
        this.listner = listner
        // A full refresh is used because the list, the category and the span-driven view type may
        // all change at once.
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        if (datas == null) {
            return 0
        }
        return datas?.size ?: 0
    }

    /**
     * With no layout manager yet, the type falls back to THREE_TYPE; only a span count of exactly
     * 2 yields TWO_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        if (gridLayoutManager != null) {
            if (gridLayoutManager!!.spanCount == 2) {
                return TWO_TYPE
            }
        }
        return THREE_TYPE
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // This is null when datas is unset; the image loads and the click callback then receive
        // null.
        val bean: TemplatgeInfoBean? = datas?.get(position)
        if (holder is OtherTwoViewHolder) {
            // Tags the ImageView with the bean being bound; both Glide targets below compare this
            // tag by identity, so a bitmap that arrives after the holder was rebound to another
            // bean is dropped.
            holder.imageView.setTag(R.id.iv_other_info_img, bean)

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            when (category_type_child) {
                "oak_ornaments" -> {
                    // The padding values are raw pixels, not dp.
                    holder.imageView.setPadding(9, 9, 9, 9)
                    holder.imageView.background = ctx.getDrawable(R.drawable.shape_decor_bg)
                    Glide.with(ctx).load(bean?.image).asBitmap().into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            bitmap: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap?>?
                        ) {
                            if (bitmap != null && holder.imageView.getTag(R.id.iv_other_info_img) === bean) {
                                val bitmapWidth = bitmap.width
                                val bitmapHeight = bitmap.height
                                // ratio is height/width, and width = height / ratio keeps the
                                // bitmap's shape: a 400x200 bitmap gives a ratio of 0.5, so the
                                // width becomes twice the 100dp height. Landscape bitmaps are
                                // 100dp tall and portrait bitmaps 170dp; square ones set only the
                                // height, leaving the width at WRAP_CONTENT. These lines change
                                // the same LayoutParams object that was attached to the ImageView
                                // at the end of the bind.
                                val ratio = bitmapHeight * 1.0f / (bitmapWidth * 1.0f)
                                if (bitmapWidth > bitmapHeight) {
                                    params.height = Handler_System.dip2px(100f)
                                    params.width = (params.height / ratio).toInt()
                                } else if (bitmapWidth < bitmapHeight) {
                                    params.height = Handler_System.dip2px(170f)
                                    params.width = (params.height / ratio).toInt()
                                } else {
                                    params.height = Handler_System.dip2px(100f)
                                }

                                holder.imageView.setImageBitmap(bitmap)
                            }
                        }

                    })
                }
                "decoration" -> {
                    holder.imageView.setPadding(9, 9, 9, 9)
                    holder.imageView.background = ctx.getDrawable(R.drawable.shape_decor_bg)
                    // Square cells in two columns share the screen width minus 140dp; for example,
                    // a screenWidth of 1080 with dip2px(140f) returning 420 gives 330 by 330.
                    params.width =
                        (ShiQiAppclication.screenWidth - Handler_System.dip2px(140f)) / 2
                    params.height = (params.width * 1.0 / 1.0).toInt()
                    Glide.with(ctx).load(bean?.image).asBitmap().into(object : SimpleTarget<Bitmap?>() {
                        override fun onResourceReady(
                            bitmap: Bitmap?,
                            glideAnimation: GlideAnimation<in Bitmap?>?
                        ) {
                            if (bitmap != null && holder.imageView.getTag(R.id.iv_other_info_img) === bean) {
                                holder.imageView.setImageBitmap(bitmap)
                            }
                        }
                    })
                }
            }
            // This is attached after the when, so oak_ornaments starts at WRAP_CONTENT until its
            // bitmap callback resizes it, and unlisted categories stay at WRAP_CONTENT.
            holder.imageView.layoutParams = params
            // The click passes the bean captured at bind time, while listner is read when the
            // click happens, so it reaches the callback from the latest setNotifyData.
            holder.textView.setOnClickListener { listner?.onTemplateChosen(bean) }
        } else if (holder is OtherThreeViewHolder) {

            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Only MobileShell is sized and loaded: the height is fixed and the width is height /
            // 2.1, so a height of 561 gives a width of 267. Other categories get no image load.
            if (category_type_child == "MobileShell") {
                holder.cardView.radius = 20f
                params.height = Handler_System.dip2px(187f)
                params.width = (params.height * 1.0 / 2.1).toInt()
                holder.imageView.layoutParams = params
                Glide.with(ctx).load(bean?.image).into(holder.imageView)
            }
            holder.textView.setOnClickListener { listner?.onTemplateChosen(bean) }
        }
    }

    /**
     * Both branches inflate the same layout; only the holder class differs, and the three-column
     * holder also looks up the CardView so that its corner radius can be set.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TWO_TYPE) {
            val view = LayoutInflater.from(ctx).inflate(
                R.layout.item_scene_other_info_layout,
                parent, false
            )
            return OtherTwoViewHolder(view)
        } else {
            val view = LayoutInflater.from(ctx).inflate(
                R.layout.item_scene_other_info_layout,
                parent, false
            )
            return OtherThreeViewHolder(view)
        }
    }

    /**
     * 总共 2列时
     */
    class OtherTwoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val imageView: ImageView = itemview.findViewById(R.id.iv_other_info_img)
        val textView: TextView = itemview.findViewById(R.id.tv_other_to_use)
    }

    /**
     * 总共 3列时
     */
    class OtherThreeViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val imageView: ImageView = itemview.findViewById(R.id.iv_other_info_img)
        val textView: TextView = itemview.findViewById(R.id.tv_other_to_use)
        val cardView: CardView = itemview.findViewById(R.id.cv_img_layout)
    }

}
