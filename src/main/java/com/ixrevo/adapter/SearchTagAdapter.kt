/*
 * Shows search tag strings as rows, each with a cancel icon. A tap on the row root reports the
 * position with TYPE_ITEM, and a tap on the cancel icon reports it with TYPE_DEL, both through the
 * TagClickListener. The ViewHolder caches the views it looks up by id, so repeated binds avoid
 * searching the layout again.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.R.id
import com.ixrevo.android.R

class SearchTagAdapter(val context: Context, val lists: ArrayList<String>) : androidx.recyclerview.widget.RecyclerView.Adapter<SearchTagAdapter.ViewHolder>(){

    /**
     * These values are passed as the type argument of TagClickListener.onItemClick to tell a row
     * tap from a delete tap.
     */
    companion object {
        const val TYPE_ITEM = 1
        const val TYPE_DEL = 2
    }

    private var lisenter: TagClickListener? = null

    fun setOnItemClickLisenter(lisenter: TagClickListener) {
        this.lisenter = lisenter
    }

    override fun getItemCount(): Int {
        return lists.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The !! calls throw if the adapter_search_tag layout lacks any of these ids. Both
        // listeners capture the position from bind time.
        holder.findView<RelativeLayout>(id.item_root)!!.setOnClickListener {
            lisenter?.onItemClick(position, TYPE_ITEM)
        }
        holder.findView<ImageView>(id.iv_cancle)!!.setOnClickListener {
            lisenter?.onItemClick(position, TYPE_DEL)
        }
        holder.findView<TextView>(id.tv_content)!!.text = lists[position]
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.adapter_search_tag, parent, false)
        return ViewHolder(view)
    }


    class ViewHolder(val  containerView: View) : RecyclerView.ViewHolder(containerView) {
        private val views: MutableMap<Int, View> = mutableMapOf()
        /**
         * The first call for an id runs findViewById and stores the result in views; later calls
         * return the stored view. The cast to T is unchecked, so asking for the wrong type fails
         * at the caller with a ClassCastException.
         */
        fun <T : View>findView(id: Int): T? {
            return views.getOrPut(id, {
                containerView.findViewById(id)
            }) as T?
        }
    }

    interface TagClickListener{
        fun onItemClick(position: Int, type: Int)
    }
}
