/*
 * Binds ArticleListBean.ArticlesBean items to a data-bound search result row inside a
 * SwipeMenuAdapter. onCreateContentView inflates the row, and onCompatCreateViewHolder attaches an
 * ItemSearchArticleBinding to the root_binding view inside the content view that the swipe adapter
 * hands back. onBindViewHolder sets the article and the current search keyword on that binding.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.databinding.DataBindingUtil
import androidx.recyclerview.widget.RecyclerView
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.ixrevo.activity.databinding.ItemSearchArticleBinding
import com.ixrevo.android.R
import com.ixrevo.bean.ArticleListBean

class SearchArticleAdapter(val mContext: Context, val lists: ArrayList<ArticleListBean.ArticlesBean>) : SwipeMenuAdapter<SearchArticleAdapter.ViewHolder>() {

    var contentsearch: String? = null

    /**
     * Stores the keyword only and does not notify the adapter, so rows show it only after they are
     * next bound.
     */
    fun setSearchContent(content: String?) {
        contentsearch = content
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onCreateContentView(parent: ViewGroup?, viewType: Int): View {
        return LayoutInflater.from(mContext).inflate(R.layout.item_search_article, parent, false)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.binding?.setArticle(lists[position])
        holder.binding?.setKeyword(contentsearch)
        // Applies the bound article and keyword at once instead of on the next frame, so a
        // recycled row does not briefly show its previous content.
        holder.binding?.executePendingBindings()
    }

    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): ViewHolder {
        // bind can return null here; the safe calls in onBindViewHolder then skip binding for that
        // row.
        val binding = DataBindingUtil.bind<ItemSearchArticleBinding>(realContentView.findViewById(R.id.root_binding))
        return ViewHolder(realContentView, binding)
    }

    class ViewHolder(private val view: View, val binding: ItemSearchArticleBinding?) : RecyclerView.ViewHolder(view) {

    }
}
