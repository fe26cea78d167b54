/*
 * Binds article entries into swipe-menu rows, showing a title with a type label, an optional
 * abstract, the date, up to three thumbnails and a radio button for selection. SwipeMenuAdapter
 * first calls onCreateContentView to inflate the row content and then onCompatCreateViewHolder to
 * wrap it, after which onBindViewHolder finds each view by id and fills it. The context captured
 * while inflating is the one Glide uses during binding, so binding depends on a content view
 * having been created first. The selected list holds article ids as strings and only drives the
 * radio button state.
 */
package com.ixrevo.adapter

import android.content.Context
import android.text.Html
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.github.jdsjlzx.swipe.SwipeMenuAdapter
import com.landenix.framework.util.JSONUtils
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.ArticlesEntityCopy
import com.ixrevo.myView.RadioButtonWithNoLIstener
import com.ixrevo.myView.SquareImageView
import com.zhy.autolayout.d.b_2
import org.json.JSONArray

internal class ArticleAdapter (private val mAll: List<ArticlesEntityCopy>, selected: List<String>) : SwipeMenuAdapter<ArticleAdapter.DefaultViewHolder>() {
    
    /**
     * Null until the first content view is inflated; it is then reused for every Glide load.
     */
    private var context: Context? = null
    private val selected: List<String> = selected
    
    /**
     * Rebinds every row without changing mAll or selected.
     */
    public fun clear() {
        notifyDataSetChanged()
    }
    
    override fun getItemCount(): Int {
        return mAll.size
    }
    
    /**
     * Create the item content view
     */
    override fun onCreateContentView(parent: ViewGroup, viewType: Int): View {
        context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.article_item_inbook, parent, false)
        b_2.e(view)
        return view
    }
    
    /**
     * Bind data
     */
    
    override fun onBindViewHolder(holder: DefaultViewHolder, position: Int) {
        val mData = mAll[position]
        if (mData != null) {
            val title = Html.fromHtml(mData.title)
            // Types 1, 2 and 3 each get their own bracketed prefix before the title; any other
            // value shows the title alone.
            when (mData.content_type) {
                1 -> holder.itemView.findViewById<TextView>(id.tv_title).text = "【正文】" + title
                2 -> holder.itemView.findViewById<TextView>(id.tv_title).text = "【章节】" + title
                3 -> holder.itemView.findViewById<TextView>(id.tv_title).text = "【序言】" + title
                else -> holder.itemView.findViewById<TextView>(id.tv_title).text = title
            }
            val abstract = Html.fromHtml(mData.abstractX)
            // The abstract view is set to GONE when empty, so the row collapses instead of leaving
            // a blank line.
            if (TextUtils.isEmpty(abstract)) {
                holder.itemView.findViewById<TextView>(id.tv_content).visibility = View.GONE
            } else {
                holder.itemView.findViewById<TextView>(id.tv_content).visibility = View.VISIBLE
                holder.itemView.findViewById<TextView>(id.tv_content).text = abstract
            }
            holder.itemView.findViewById<TextView>(id.tv_date).text = mData.ctime
            
            // Stays null unless localImages is a JSON array; a parse error is printed and whatever
            // was added before it is kept, and empty entries are skipped.
            var arrs: ArrayList<String>? = null
            
            if (JSONUtils.getJSONType(mData.localImages) === JSONUtils.JSON_TYPE.JSON_TYPE_ARRAY) {
                arrs = ArrayList()
                try {
                    val array = JSONArray(mData.localImages)
                    if (array.length() > 0) {
                        val len = array.length()
                        for (i in 0 until len) {
                            val arr = array.optString(i)
                            if (!TextUtils.isEmpty(arr)) {
                                arrs.add(arr)
                            }
                        }
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
            // For example, with two images, pic1 and pic2 are loaded, card2 is shown and card3 is
            // INVISIBLE, so the first two thumbnails keep their width and position.
            if (arrs != null && arrs.size > 0) {
                holder.itemView.findViewById<LinearLayout>(id.layout_image).visibility = View.VISIBLE
                Glide.with(context).load(arrs[0]).centerCrop().into(holder.itemView.findViewById<View>(id.iv_pic1) as SquareImageView)
                // Visibility is set on every bind because recycled rows may still show the cards
                // of an earlier article with more images.
                holder.itemView.findViewById<CardView>(id.card2).visibility = if (arrs.size > 1) View.VISIBLE else View.INVISIBLE
                holder.itemView.findViewById<CardView>(id.card3).visibility = if (arrs.size > 2) View.VISIBLE else View.INVISIBLE
                if (arrs.size > 1) Glide.with(context).load(arrs[1]).centerCrop().into(holder.itemView.findViewById<View>(id.iv_pic2) as SquareImageView)
                if (arrs.size > 2) Glide.with(context).load(arrs[2]).centerCrop().into(holder.itemView.findViewById<View>(id.iv_pic3) as SquareImageView)
            } else {
                holder.itemView.findViewById<LinearLayout>(id.layout_image).visibility = View.GONE
            }
            
            // The id is turned into a string before the lookup because selected holds strings.
            holder.itemView.findViewById<RadioButtonWithNoLIstener>(id.radio_select).isChecked = selected.contains("" + mData.acticle_id)
            // Only the last row hides its bottom divider.
            holder.itemView.findViewById<View>(id.bottom_line).visibility = if (position == itemCount - 1) View.GONE else View.VISIBLE
        }
    }
    
    /**
     * Create a viewHolder
     */
    override fun onCompatCreateViewHolder(realContentView: View, viewType: Int): DefaultViewHolder {
        return DefaultViewHolder(realContentView)
    }
    
    inner class DefaultViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
