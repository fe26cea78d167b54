/*
 * Lists a space's articles with check marks, using selectedIds as the shared set of chosen
 * article_id strings. The caller passes the set in, so toggles here are visible to it directly.
 * Adding stops once the set holds SpaceChooseArtActiviy.INTERFACESIZE ids. A "look all" link
 * appears only when the introduction is ellipsized and opens the article's detail screen.
 */
package com.ixrevo.adapter

import android.content.Context
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.listener.ItemClickListener
import com.landenix.framework.util.ToastUtils
import com.ixrevo.activity.LongArticleDetialActivity
import com.ixrevo.activity.ShortArticleDetailActivity
import com.ixrevo.activity.SpaceChooseArtActiviy
import com.ixrevo.activity.TextEllipsisUtils
import com.ixrevo.activity.databinding.ItemSpaceArtChooseBinding
import com.ixrevo.android.R
import com.ixrevo.bean.SpaceArtListBean
import java.util.HashSet

class SpaceChooseArtAdapter(val spaceId: Long, val context: Context, val mutableList: MutableList<SpaceArtListBean.ArticlesBean>, val selectedIds: HashSet<String>) :
    RecyclerView.Adapter<SpaceChooseArtAdapter.ViewHolder>() {

    /**
     * funItemBack receives the position after each accepted toggle.
     */
    fun setFunBack(funItemBack: (Int) -> Unit) {
        this.funItemBack = funItemBack
    }


    var funItemBack: ((Int) -> Unit)? = null

    var lisenter: ItemClickListener? = null
    fun setOnItemClickLisenter(lisenter: ItemClickListener) {
        this.lisenter = lisenter
    }


    override fun getItemCount(): Int {
        return mutableList.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = mutableList[position]

        holder.binding.setArticle(bean)
        if (selectedIds.contains(bean.article_id.toString())) {
            holder.binding.checkStateImage.setImageResource(R.drawable.space_ren_selected)
        } else {
            holder.binding.checkStateImage.setImageResource(R.drawable.space_ren_un_selected)
        }


        holder.binding.container.setOnClickListener {
            // A tap on a selected article removes its id and clears the check. A tap on an
            // unselected article adds its id and sets the check.
            if (selectedIds.contains(bean.article_id.toString())) {//选中则移除 取消选中
                selectedIds.remove(bean.article_id.toString())
                holder.binding.checkStateImage.setImageResource(R.drawable.space_ren_un_selected)
            } else {//未选中则添加 选中
                // When the set is full, a toast shows the limit and the handler returns before
                // funItemBack runs, so rejected taps are not reported.
                if (selectedIds.size >= SpaceChooseArtActiviy.INTERFACESIZE){
                    ToastUtils.showToast(context,"每次最多添加${SpaceChooseArtActiviy.INTERFACESIZE}篇文章")
                    return@setOnClickListener
                }else {

                    selectedIds.add(bean.article_id.toString())
                    holder.binding.checkStateImage.setImageResource(R.drawable.space_ren_selected)
                }
            }
            funItemBack?.invoke(position)
        }
        // Applying the binding now puts the article text into introduction before the posted
        // ellipsis check reads it.
        holder.binding.executePendingBindings()

        holder.binding.includeContent.apply {
            // The check is posted so it runs after layout, when the introduction's lines can be
            // measured.
            introduction.post {

                val ellipsis = TextEllipsisUtils.isEllipsis(introduction)
                lookAll.visibility = if (ellipsis) View.VISIBLE else View.GONE

                lookAll.setOnClickListener {
                    // editor_type 0 opens ShortArticleDetailActivity, and any other value opens
                    // LongArticleDetialActivity. Both receive space_id and article_id.
                    val intent = Intent(context, if (bean.editor_type == 0) ShortArticleDetailActivity::class.java else LongArticleDetialActivity::class.java)
                    intent.putExtra("space_id", spaceId)
                    intent.putExtra("article_id", bean.article_id)
                    context.startActivity(intent)
                }


            }
        }

    }


    /**
     * The holder's root is binding.container, which also carries the selection click handler.
     */
    class ViewHolder(val binding: ItemSpaceArtChooseBinding) : RecyclerView.ViewHolder(binding.container)

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val binding = ItemSpaceArtChooseBinding.inflate(LayoutInflater.from(context), parent, false)
        return ViewHolder(binding)


    }


}
