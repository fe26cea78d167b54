/*
 * Fills a grid with one cell per space plus two blank trailing cells. Each real cell loads the
 * background with Glide, shows name, article count and member count, and shows a dot when
 * dotPromts has the space id. A cell tap first tells the optional listener, then opens sign-in
 * when logged out, or the space detail screen with the id as space_id.
 */
package com.ixrevo.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import com.bumptech.glide.Glide
import com.lihang.ShadowLayout
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.R.id
import com.ixrevo.activity.SignInOrSignUpActivity
import com.ixrevo.activity.SpaceDetailActivity
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceListBean

class SpaceFragmentListAdapter(val mContext: Context, val spaces: List<SpaceListBean.SpacesBean>, val dotPromts: Map<String, String>) : RecyclerView.Adapter<SpaceFragmentListAdapter.ViewHolder>() {
    /**
     * 点击事件
     */
    var lisenter: ItemClickListener? = null
    fun setOnItemClickLisenter(lisenter: ItemClickListener) {
        this.lisenter = lisenter
    }

    override fun getItemCount(): Int {
        // Two extra cells follow the spaces: with 5 spaces the count is 7 and positions 5 and 6
        // are blank.
        return spaces.size + 2
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.item_grid_space_list, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val container = holder.getContainer()
        if (position < spaces.size) {
            // Set back to VISIBLE because the holder may have been a blank cell before.
            container.findViewById<ShadowLayout>(id.root).visibility = View.VISIBLE
            val bean = spaces[position]
            // Keys are the id as a string; only presence matters, the map's value is never read.
            if (dotPromts.containsKey(bean.id.toString())) {
                container.findViewById<ImageView>(id.iv_author_prompt).visibility = View.VISIBLE
            } else {
                container.findViewById<ImageView>(id.iv_author_prompt).visibility = View.GONE
            }
            Glide.with(mContext).load(bean.bg_url).into(container.findViewById<ImageView>(id.iv_iv))
            container.findViewById<TextView>(id.tv_name).text = bean.name
            container.findViewById<TextView>(id.tv_read_count).text = bean.total_article.toString()
            container.findViewById<TextView>(id.tv_number_count).text = bean.total_member.toString()
            container.findViewById<ShadowLayout>(id.root).setOnClickListener {
                // The listener is told about every tap, before the login check, whether or not
                // navigation follows.
                lisenter?.onItemClick(position)
                if (!ShiqiUtils.isLoggedIn(mContext)) {
                    SignInOrSignUpActivity.startMe(mContext)
                } else {
                    val intent = Intent(this@SpaceFragmentListAdapter.mContext, SpaceDetailActivity::class.java)
                    // The Int id is widened to Long for the extra.
                    intent.putExtra("space_id", bean.id.toLong())
                    mContext.startActivity(intent)
                }
            }
        } else {
            // INVISIBLE rather than GONE keeps the blank cells' size, so the grid layout stays
            // even.
            container.findViewById<ShadowLayout>(id.root).visibility = View.INVISIBLE
        }
    }

    /**
     * Views are found with findViewById on every bind; this holder only keeps the root.
     */
    class ViewHolder(containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val container: View = containerView
        val viewCache: MutableMap<Int, View> = mutableMapOf()
        fun getContainer(): View {
            return container
        }

    }
}
