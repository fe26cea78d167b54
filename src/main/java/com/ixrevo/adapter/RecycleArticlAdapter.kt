/*
 * Lists articles in a recycle bin using swipe-menu rows and offers a restore button on each.
 * SwipeMenuAdapter first asks onCreateContentView for the row layout, then
 * onCompatCreateViewHolder attaches data binding to it. onBindViewHolder copies the displayed
 * fields into an ArticleListBean.ArticlesBean for the shared layout, and a confirm dialog reports
 * the restore to the OnSelectListener.
 */
package com.ixrevo.adapter

import android.app.Activity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView

import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.ixrevo.activity.RecyleActivity
import com.ixrevo.activity.databinding.ItemSearchArticleBinding
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleListBean
import com.ixrevo.bean.RecycleArticleBean
import com.ixrevo.myView.ConfirmDialog

class RecycleArticlAdapter(val mContext: Activity, val lists: ArrayList<RecycleArticleBean.ArticlesBean>) :
    SwipeMenuAdapter<RecycleArticlAdapter.ViewHolder>() {

    override fun getItemCount() = lists.size

    override fun onCreateContentView(parent: ViewGroup?, viewType: Int): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_search_article, parent, false)
    }

    /**
     * Read only when the dialog is confirmed, so the listener may be set after rows are bound.
     */
    var lisenter: RecyleActivity.OnSelectListener? = null

    fun setOnItemClickLisenter(lisenter: RecyleActivity.OnSelectListener) {
        this.lisenter = lisenter
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The item layout binds an ArticleListBean.ArticlesBean, so only the fields it displays
        // are copied. The id is not copied and is taken from item on confirm.
        val bean = ArticleListBean.ArticlesBean()
        val item = lists[position]
        bean.title = item.title
        bean.abstractX = item.abstractX
        bean.ctime = item.ctime
        bean.media_attr = item.media_attr
        bean.remain_desc = item.remain_desc

        // Safe calls turn the whole bind into a no-op for the views when the holder carries no
        // binding.
        holder.binding?.setArticle(bean)
        // the row layout is shared with search and article lists, which have no restore button
        holder.binding?.llRestore?.visibility = View.VISIBLE

        holder.binding?.llRestore?.setOnClickListener {
            val dialog = ConfirmDialog(mContext, "提示", "确定彻底恢复当前文章吗？")
            dialog.show()
            dialog.setConfirmDialogListener(object : ConfirmDialog.ConfirmDialogListener {
                override fun onCancel() {
                    dialog.dismiss()
                }

                override fun onConfirm() {
                    // Passes 2 as the first argument with the article id as a string; position is
                    // the value captured when this row was bound.
                    lisenter?.onSelected(2, item.id.toString(), position)
                    dialog.dismiss()
                }
            })
        }
        // Applies the new article to the views now rather than on the next frame, so a recycled
        // row does not briefly show the previous article.
        holder.binding?.executePendingBindings()
    }

    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): RecycleArticlAdapter.ViewHolder {
        // Binding is attached to the child with id root_binding, while the holder wraps the view
        // SwipeMenuAdapter passes in.
        val binding = DataBindingUtil.bind<ItemSearchArticleBinding>(realContentView.findViewById(R.id.root_binding))
        return ViewHolder(realContentView,binding)
    }

    class ViewHolder(view: View, val binding: ItemSearchArticleBinding?) : RecyclerView.ViewHolder(view)
}
