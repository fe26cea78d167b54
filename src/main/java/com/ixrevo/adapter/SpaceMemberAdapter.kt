/*
 * Binds the members of a space into a swipe-menu list. Each row shows role labels, divider views,
 * an avatar, a name and a delete icon, all driven by flags on its UsersBean.
 * onCompatCreateViewHolder wraps each inflated row in a ViewHolder that caches view lookups. The
 * delete icon opens showDialog, and its actions store the row index in the static
 * SpaceMemberManagerActivity.position before starting a LoadMgr request on the activity.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.R.id
import com.ixrevo.activity.SpaceMemberManagerActivity
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceMemberManagerBean
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.LayoutDialog

import de.hdodenhof.circleimageview.CircleImageView

class SpaceMemberAdapter(
    val activity: Activity,
    val list: List<SpaceMemberManagerBean.UsersBean>
) : SwipeMenuAdapter<SpaceMemberAdapter.ViewHolder>() {


    override fun getItemCount(): Int {
        return list.size
    }

    override fun onCreateContentView(parent: ViewGroup?, viewType: Int): View {
        return LayoutInflater.from(activity)
            .inflate(R.layout.item_space_memeber, parent, false)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val usersBean = list[position]
        // A recycled holder keeps the visibility left by its previous row, so all four role views
        // are hidden first and only those this row needs are shown again.
        holder.viewById(id.view_role_manage_top)!!.visibility = View.GONE
        (holder.viewById(id.tv_role) as TextView).visibility = View.GONE
        (holder.viewById(id.ll_role_manager) as LinearLayout).visibility = View.GONE
        holder.viewById(id.view_role_common)!!.visibility = View.GONE
        // For example, a creator bean with isTop and isBottom both true shows
        // view_role_manage_top, tv_role and ll_role_manager, but not view_role_common.
        if ("1" == usersBean.is_creator) {
            //是发起者
            if (usersBean.isTop) {
                //是顶部
                holder.viewById(id.view_role_manage_top)!!.visibility = View.VISIBLE
                val tv_role = holder.viewById(id.tv_role) as TextView
                tv_role.text = "发起人"
                tv_role.visibility = View.VISIBLE
            }
            if (usersBean.isBottom) {
                (holder.viewById(id.ll_role_manager) as LinearLayout).visibility = View.VISIBLE
            } else {
                holder.viewById(id.view_role_common)!!.visibility = View.VISIBLE
            }
        } else {
            // In this branch the common divider always shows, and the member label shows only on
            // the top row.
            if (usersBean.isTop) {
                //是顶部
                val tv_role = holder.viewById(id.tv_role) as TextView
                tv_role.text = "成员"
                tv_role.visibility = View.VISIBLE
            }
            holder.viewById(id.view_role_common)!!.visibility = View.VISIBLE
        }
        Glide.with(activity.applicationContext).load(usersBean.head_image).into(
            holder.viewById(id.cir_head) as CircleImageView
        )
        (holder.viewById(id.tv_name) as TextView).text = usersBean.name.toString()
        // Every path sets iv_del's visibility, so a recycled row never keeps the previous one. The
        // icon and its listener appear only when isManager is set and the row is not the creator.
        if (usersBean.isManager) {
            //是管理员身份
            if ("1" == usersBean.is_creator) {
                //是创建者
                (holder.viewById(id.iv_del) as ImageView).visibility = View.GONE
            } else {
                (holder.viewById(id.iv_del) as ImageView).visibility = View.VISIBLE
                (holder.viewById(id.iv_del) as ImageView).setOnClickListener {
                    showDialog(position)
                }
            }
        } else {
            //不是管理员 是普通员工
            (holder.viewById(id.iv_del) as ImageView).visibility = View.GONE
        }
    }

    /**
     * Both actions dismiss the sheet first, and neither edits the list nor notifies the adapter.
     */
    private fun showDialog(position: Int) {

        val layoutDialog = LayoutDialog()
        val dialog = layoutDialog.createLayoutDialog(activity,R.layout.dialog_member_manager)
        dialog.setCanceledOnTouchOutside(true)
        val alertLayout =layoutDialog.view
        alertLayout.findViewById<TextView>(R.id.set_manager).setOnClickListener {
            //设为管理
            dialog.dismiss()

            // The index is stored before the load starts because the load call passes only the
            // action constant.
            SpaceMemberManagerActivity.position = position

            // The activity must implement LoadMgr.LoadListener, or this cast throws
            // ClassCastException on tap.
            LoadMgr.getInstance().load(activity as LoadMgr.LoadListener,activity,true,SpaceMemberManagerActivity.SETTING_MANAGER)
        }
        alertLayout.findViewById<TextView>(R.id.set_del).setOnClickListener {
            dialog.dismiss()
            // Delete takes a second step: the DEL_USER load runs only from onConfirm.
            val confirmDialog = ConfirmDialog(
                activity,
                "确认删除“" + list[position].name.toString() + "”成员\n \n 该操作将同时删除她列表中的文章"
            )
            confirmDialog.showDialog()
            confirmDialog.setConfirmDialogListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    confirmDialog.dismissDialog()
                    //删除 确定
                    SpaceMemberManagerActivity.position = position
                    LoadMgr.getInstance().load(activity as LoadMgr.LoadListener,activity,true,SpaceMemberManagerActivity.DEL_USER)
                }
                override fun onCancel() {
                    confirmDialog.dismissDialog()
                    //删除 取消
                }

            })
        }

    }

    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): ViewHolder {
        return ViewHolder(realContentView)
    }

    class ViewHolder(val containerView: View) : RecyclerView.ViewHolder(containerView) {
        private var viewCache: MutableMap<Int, View?> = mutableMapOf()

        /**
         * A null lookup is not cached, so a missing id is searched for again on each call.
         */
        fun viewById(id: Int): View? {
            return viewCache[id] ?: containerView?.findViewById<View?>(id)?.also {
                viewCache[id] = it
            }
        }
    }


}
