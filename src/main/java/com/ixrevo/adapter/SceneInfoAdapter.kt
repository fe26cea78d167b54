/*
 * Feeds a RecyclerView with template page thumbnails and page labels, choosing one of two row
 * layouts from the span count of the GridLayoutManager passed in. getItemViewType asks that
 * manager for its span count on every call, so all rows share one view type, and
 * onCreateViewHolder inflates the two-column or three-column layout to match. onBindViewHolder
 * then sizes the ImageView, loads the bean image with Glide and writes a label from the bean's
 * type. In two columns the size comes from the screen width; otherwise it comes from a fixed dp
 * width and ratio picked by category_type_child.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.landenix.framework.util.Handler_System
import com.ixrevo.activity.ShiQiAppclication
import com.ixrevo.android.R
import com.ixrevo.bean.photobooktemplatecategory.TemplatgeInfoBean

import java.util.ArrayList

/**
 * 类型：1=扉页,2=版权页,0=普通页
 */
class SceneInfoAdapter(
    val ctx: Context,
    val category_type_child: String,
    val datas: ArrayList<TemplatgeInfoBean>,
    val gridLayoutManager: GridLayoutManager
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * View type codes shared by getItemViewType and onCreateViewHolder; TWO_TYPE is 0 and
     * THREE_TYPE is 1, so the two never collide.
     */
    var TWO_TYPE: Int = 0
        private set
    val THREE_TYPE: Int = 1

    override fun getItemCount(): Int {
        return datas.size
    }

    /**
     * The type depends only on the layout manager's current span count, not on position: a span
     * count of 2 gives TWO_TYPE, and any other count, such as 1 or 4, gives THREE_TYPE.
     */
    override fun getItemViewType(position: Int): Int {
        if (gridLayoutManager.spanCount == 2) {
            return TWO_TYPE
        } else {
            return THREE_TYPE
        }
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val bean = datas[position]
        if (holder is SceneTwoViewHolder) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Two columns share the screen width minus 80dp; for example, a screenWidth of 1080
            // with dip2px(80f) returning 240 gives a width of (1080 - 240) / 2 = 420 and a height
            // of 420 / 1.4 = 300, truncated by toInt.
            params.width =
                (ShiQiAppclication.screenWidth - Handler_System.dip2px(80f)) / 2
            params.height = (params.width * 1.0 / 1.4).toInt()
            holder.imageView.layoutParams = params
            // Types 1 and 2 get fixed labels and type 0 shows the 1-based position; any other type
            // leaves the text untouched, so a recycled view keeps its earlier label.
            when {
                bean.type == 1 -> holder.textView.text = "- 扉页 -"
                bean.type == 2 -> holder.textView.text = "- 版权页 -"
                bean.type == 0 -> holder.textView.text = "- ${position + 1} -"
            }
            Glide.with(ctx).load(bean.image).into(holder.imageView)
        } else if (holder is SceneThreeViewHolder) {
            val params = FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT
            )
            // Each category fixes a width and a width/height ratio, and the height is width /
            // ratio: a width of 270 with ratio 0.74 gives a height of 364 (portrait), while 1.34
            // gives a landscape cell. A category not listed gets no layout params and no image
            // load.
            when (category_type_child) {
                "album_book", "PhotoBook" -> {
                    params.width = Handler_System.dip2px(90f)
                    params.height = (params.width * 1.0 / 0.74).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }

                "YearBook" -> {
                    params.width = Handler_System.dip2px(90f)
                    params.height = (params.width * 1.0 / 0.74).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }

                "RememberWhen", "picture_album" -> {
                    params.width = Handler_System.dip2px(86f)
                    params.height = (params.width * 1.0 / 0.98).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }
                "light_album2", "light_album" -> {
                    params.width = Handler_System.dip2px(117f)
                    params.height = (params.width * 1.0 / 1.34).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }
                "palm_theme" -> {
                    params.width = Handler_System.dip2px(84f)
                    params.height = (params.width * 1.0 / 0.97).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }
                "magazine" -> {
                    params.width = Handler_System.dip2px(98f)
                    params.height = (params.width * 1.0 / 0.78).toInt()
                    holder.imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }
                "LomoCard" -> {
                    params.width = Handler_System.dip2px(92f)
                    params.height = (params.width * 1.0 / 0.69).toInt()
                    (holder).imageView.layoutParams = params
                    Glide.with(ctx).load(bean.image).into(holder.imageView)
                }
            }
            when {
                bean.type == 1 -> (holder as SceneInfoAdapter.SceneThreeViewHolder).textView.text = "- 扉页 -"
                bean.type == 2 -> (holder as SceneInfoAdapter.SceneThreeViewHolder).textView.text = "- 版权页 -"
                bean.type == 0 -> {
                    when (category_type_child) {
                        "YearBook", "RememberWhen", "magazine", "palm_theme", "light_album2", "picture_album", "light_album", "LomoCard" -> (holder as SceneInfoAdapter.SceneThreeViewHolder).textView.text =
                            "- ${position + 1} -"
                        "album_book", "PhotoBook" -> (holder as SceneInfoAdapter.SceneThreeViewHolder).textView.text = "- ${position - 1} -"
                    }
                }
            }
        }
    }


    /**
     * viewType is the value from getItemViewType, and anything other than TWO_TYPE inflates the
     * three-column layout; attachToRoot is false so that RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        if (viewType == TWO_TYPE) {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_scene_article_info_two_layout, parent, false)
            return SceneTwoViewHolder(view)
        } else {
            val view = LayoutInflater.from(ctx)
                .inflate(R.layout.item_scene_article_info_three_layout, parent, false)
            return SceneThreeViewHolder(view)
        }
    }

    /**
     * 总共 2列时
     */
    class SceneTwoViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * The views are looked up once per holder, so binding does not search the view tree again.
         */
        val imageView: ImageView = itemview.findViewById(R.id.iv_two_img)
        val textView: TextView = itemview.findViewById(R.id.tv_two_txt)
    }

    /**
     * 总共 3列时
     */
    class SceneThreeViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        /**
         * These are the same lookups as the two-column holder, against the ids of the three-column
         * layout.
         */
        val imageView: ImageView = itemview.findViewById(R.id.iv_three_img)
        val textView: TextView = itemview.findViewById(R.id.tv_three_txt)
    }

}
