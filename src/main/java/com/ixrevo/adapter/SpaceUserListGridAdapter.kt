/*
 * Shows the users of a space as a grid of selectable avatars, each with a name and a highlight
 * image that follows the bean's isSelect flag. onBindViewHolder fills each cell through the
 * ViewHolder's cached viewById. A tap on the cell root flips isSelect, reports the index to the
 * optional listener and redraws the whole grid.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceMemberManagerBean

import de.hdodenhof.circleimageview.CircleImageView

class SpaceUserListGridAdapter(
    val mContext: Context,
    val userList: ArrayList<SpaceMemberManagerBean.UsersBean>
) :RecyclerView.Adapter<SpaceUserListGridAdapter.ViewHolder>() {
    /**
     * This is optional: when it is null, taps still toggle the selection and redraw the grid.
     */
    var lisenter: OnItemClickListener2? = null
    override fun getItemCount(): Int {
        return userList.size
    }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }

    fun setOnItemClickLisenter(lisenter: OnItemClickListener2) {
        this.lisenter = lisenter
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val usersBean = userList[position] as SpaceMemberManagerBean.UsersBean
        if (usersBean.isSelect) {
            (holder.viewById(id.iv_bg) as ImageView).visibility = View.VISIBLE
        } else {
            (holder.viewById(id.iv_bg) as ImageView).visibility = View.GONE
        }
        Glide.with(mContext.applicationContext).load(usersBean.head_image).into(
            (holder.viewById(id.iv_circle) as CircleImageView)
        )
        (holder.viewById(id.tv_nikename) as TextView).text = usersBean.name
        (holder.viewById(id.root) as LinearLayout).setOnClickListener {
            // Selection lives on the bean, so it survives rebinding, and other items are not
            // cleared, so several can be selected at once. For example, tapping unselected item 2
            // sets its flag, calls onItemClick(2), and the full redraw then shows its iv_bg.
            usersBean.isSelect=!usersBean.isSelect
            if (null != lisenter) {
                lisenter!!.onItemClick(position)
            }
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val mInflater = LayoutInflater.from(mContext)
        val v = mInflater.inflate(R.layout.item_space_userlist_grid, parent, false)
        return ViewHolder(v)
    }

    class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        private var viewCache: MutableMap<Int, View?> = mutableMapOf()

        fun viewById(id: Int): View? {
            return viewCache[id] ?: containerView?.findViewById<View?>(id)?.also {
                viewCache[id] = it
            }
        }
    }


}
