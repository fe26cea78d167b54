/*
 * Lists draft categories and styles each name by its isSelected flag. A selected row gets dark
 * bold text and a visible state view, and any other row gets lighter normal text with the state
 * view gone. Taps are passed to ItemClickListener as positions. The adapter never changes
 * isSelected itself, so a new selection appears only after the caller updates the items in mDatas
 * and notifies the adapter.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Spannable
import android.text.SpannableString
import android.text.style.StyleSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.android.R
import com.ixrevo.bean.DraftCategoryItemBean

/**
 * @describe 草稿分类列表适配器
 * */

class DraftCategoryAdapter(val ctx: Context, var mDatas : List<DraftCategoryItemBean>)
    : RecyclerView.Adapter<DraftCategoryAdapter.CategoryViewHolder>(){

    override fun getItemCount(): Int {
        return mDatas.size
    }


    /**
     * Null until setOnItemClickLisenter is called, and taps do nothing while it is null.
     */
    var listener : ItemClickListener? = null

    fun setOnItemClickLisenter(lisenter: ItemClickListener){
        this.listener = lisenter
    }

    @SuppressLint("ResourceAsColor")
    override fun onBindViewHolder(holder: CategoryViewHolder, position: Int) {

        val data = mDatas[position]
        val builder = SpannableString(data.name)
        // Both branches set the color, the span and the visibility, so a recycled row never keeps
        // the other state's look.
        if(data.isSelected){
            holder.title.setTextColor(Color.parseColor("#333333"))
            val span = StyleSpan(Typeface.BOLD)
            // The span covers the whole name, from 0 to its length.
            builder.setSpan(span, 0, data.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.title.text = builder
            holder.stateView.visibility= View.VISIBLE
        }else{
            holder.title.setTextColor(Color.parseColor("#666666"))
            val span = StyleSpan(Typeface.NORMAL)
            builder.setSpan(span, 0, data.name.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            holder.title.text = builder
            holder.stateView.visibility= View.GONE
        }

        holder.rootLayout.setOnClickListener {
                // Reports the position captured at bind time.
                listener?.onItemClick(position)
        }

    }


    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): CategoryViewHolder {
        val view = LayoutInflater.from(ctx)
            .inflate(R.layout.item_draft_catergory_layout, parent, false)
        return CategoryViewHolder(view)
    }

  /**
   * Finds the title, the state view and the clickable root once for each inflated row.
   */
  class CategoryViewHolder(itemview: View): RecyclerView.ViewHolder(itemview){
        val title = itemview.findViewById<TextView>(R.id.tv_draft_category)
        val stateView = itemview.findViewById<TextView>(R.id.tv_select_state)
        val rootLayout = itemview.findViewById<LinearLayout>(R.id.rl_item_draft_categrogy)
    }

    interface ItemClickListener {
        fun onItemClick(position: Int)
    }
}
