/*
 * Lists background images for selection, with position 0 as an add tile and each later position p
 * showing list[p - 1]. Image cells mark the current background (is_bg == 1) and, while
 * isShowChoose is on, a selected or unselected indicator from isSelect. Every image tap sends the
 * raw adapter position to the nested listener, so the caller tells the add tile (0) from images
 * (index + 1). The holder caches child views by id, so each lookup searches the layout once.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceImgBgListBean

class SpaceImgBgAdapter(val activity: Activity, val list: ArrayList<SpaceImgBgListBean.ListBean>?) : RecyclerView.Adapter<SpaceImgBgAdapter.ViewHolder>() {
    /**
     * 点击事件
     */
    var lisenter: ItemClickListener? = null
    fun setOnItemClickLisenter(lisenter: ItemClickListener) {
        this.lisenter = lisenter
    }

    override fun getItemCount(): Int {
        // One extra slot for the add tile: 3 images give 4 items. The list must be non-null here,
        // as !! throws otherwise.
        return list!!.size + 1
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(activity).inflate(R.layout.item_space_img_bg, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        if (position == 0) {
            // Cancels any Glide load still bound to this recycled view, so a finishing image
            // request cannot replace the add icon.
            Glide.clear(holder.getView<ImageView>(id.iv_bg))
            holder.getView<ImageView>(id.iv_bg).setImageResource(R.drawable.space_img_add)
            holder.getView<ImageView>(id.iv_choose).visibility = View.GONE
            holder.getView<FrameLayout>(id.fr_bg).visibility = View.GONE
        } else {
            // Shift by one for the add tile: position 1 shows list[0].
            val bean = list!![position - 1]
            // Loading with the application context means the request is not tied to the activity's
            // lifecycle.
            Glide.with(activity.applicationContext).load(bean.url).into(holder.getView<ImageView>(id.iv_bg))
            holder.getView<FrameLayout>(id.fr_bg)
                    .visibility = if (bean.is_bg == 1) View.VISIBLE else View.GONE
            // isSelect is only read when isShowChoose is on; otherwise the indicator is hidden.
            if (bean.isShowChoose) {
                holder.getView<ImageView>(id.iv_choose).visibility = View.VISIBLE
                if (bean.isSelect) {
                    holder.getView<ImageView>(id.iv_choose).setBackgroundResource(R.drawable.space_manager_pic_selected)
                } else {
                    holder.getView<ImageView>(id.iv_choose).setBackgroundResource(R.drawable.space_manager_pic_un_selected)
                }
            } else {
                holder.getView<ImageView>(id.iv_choose).visibility = View.GONE
            }
        }
        // Set for every position, including 0 for the add tile.
        holder.getView<ImageView>(id.iv_bg).setOnClickListener { lisenter?.onItemClick(position) }
    }

    class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val container: View = containerView
        val viewCache: MutableMap<Int, View> = mutableMapOf()

        fun getContainer(): View {
            return container
        }

        /**
         * 先从缓存取控件，没有时在布局中查找并放入缓存
         */
        @Suppress("UNCHECKED_CAST")
        fun <T : View> getView(viewId: Int): T {
            // Caching is safe for the holder's life because a holder always wraps the same
            // inflated view.
            var view = viewCache[viewId]
            if (view == null) {
                view = getContainer().findViewById(viewId)
                // A missing id is not cached, so it is searched again next time; the cast then
                // fails, so callers must pass ids present in item_space_img_bg.
                if (view != null) {
                    viewCache[viewId] = view
                }
            }
            return view as T
        }
    }

    /**
     * Declared as a fun interface so a caller can pass a lambda to setOnItemClickLisenter.
     */
    fun interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
