/*
 * Shows the articles in the recycle bin, one data-bound row per list entry, each with a
 * permanent-delete and a restore action. Tapping either action opens a ConfirmDialog. Only a
 * confirm calls the registered OnSelectListener, with an action code, the article id as a string,
 * and the row position. Cancel just closes the dialog. The adapter never changes its own list, so
 * rows stay as they are until the list holder acts on the callback.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.RecyleActivity.OnSelectListener
import com.ixrevo.activity.databinding.ItemRecycleSpaceArticleBinding
import com.ixrevo.bean.RecycleSpaceArticleBean
import com.ixrevo.myView.ConfirmDialog

class RecycleSpaceArtAdapter(val mContext: Activity, val lists: List<RecycleSpaceArticleBean.SpaceArticlesBean>) : RecyclerView.Adapter<RecycleSpaceArtAdapter.ViewHolder>() {
    /**
     * Null until setOnItemClickLisenter is called. A confirm before then only closes the dialog,
     * because the call is null-safe.
     */
    var lisenter: OnSelectListener? = null
    fun setOnItemClickLisenter(lisenter: OnSelectListener) {
        this.lisenter = lisenter
    }
    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = lists[position]
        holder.binding.setSpaceArticle(bean)
        holder.binding.completelyDeleteText.setOnClickListener {
            // A new dialog is built on every tap, and its listener is attached after show().
            // Repeated taps can therefore stack several dialogs, each confirming for the same
            // bean.
            val dialog = ConfirmDialog(mContext,"提示","从回收站删除后将不能再次回复，是否确定永久删除？")
            dialog.show()
            dialog.setListener(object: ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // Code 1 stands for permanent delete. The position passed is the one captured
                    // when this row was last bound.
                    lisenter?.onSelected(1,bean.article_id.toString(),position)
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        }
        holder.binding.recoverText.setOnClickListener {
            val dialog = ConfirmDialog(mContext,"提示","确定彻底恢复当前文章吗？")
            dialog.show()
            dialog.setListener(object: ConfirmDialog.ConfirmDialogListener {
                override fun onConfirm() {
                    // Code 2 stands for restore. It sends the same id and position arguments as
                    // the delete branch.
                    lisenter?.onSelected(2,bean.article_id.toString(),position)
                    dialog.dismiss()
                }

                override fun onCancel() {
                    dialog.dismiss()
                }
            })
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemRecycleSpaceArticleBinding.inflate(LayoutInflater.from(mContext),parent,false)
        return ViewHolder(binding)
    }


    /**
     * The binding's container view serves as the row's item view, and the holder keeps the binding
     * so onBindViewHolder can set the bean and reach the buttons.
     */
    class ViewHolder(val binding: ItemRecycleSpaceArticleBinding) : RecyclerView.ViewHolder(binding.container)
}
