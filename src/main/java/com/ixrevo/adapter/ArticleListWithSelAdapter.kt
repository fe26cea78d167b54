/*
 * Binds article beans into data-binding rows and sets each cover icon to checked or unchecked,
 * depending on whether the article id, as a string, is in allFilterArticleIds. Both lists are kept
 * as the references the caller passed in, so any changes show only after the caller notifies the
 * adapter.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.databinding.ItemArticleManagerBinding
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleListBean

class ArticleListWithSelAdapter(val mContext: Context, val lists: ArrayList<ArticleListBean.ArticlesBean>,val allFilterArticleIds: ArrayList<String>) : RecyclerView.Adapter<ArticleListWithSelAdapter.ViewHolder>() {

    class ViewHolder(view: ItemArticleManagerBinding) : RecyclerView.ViewHolder(view.root) {
        val binding: ItemArticleManagerBinding = view
    }

    override fun getItemCount(): Int = lists.size

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val article = lists[position]
        // A null ctime is replaced with an empty string before binding, which changes the bean
        // stored in the list.
        if (article.ctime == null) article.ctime = ""
        holder.binding.setArticle(article)
        holder.binding.coverImage.setImageResource(if (allFilterArticleIds.contains(article.id.toString())) R.drawable.ic_item_article_checked else R.drawable.ic_item_article_unchecked)
        // Applies the bound values right away instead of on the next frame, so the row already
        // shows this article when it is laid out.
        holder.binding.executePendingBindings()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding: ItemArticleManagerBinding = DataBindingUtil.inflate(LayoutInflater.from(mContext), R.layout.item_article_manager, parent, false)
        return ViewHolder(binding)
    }
}
