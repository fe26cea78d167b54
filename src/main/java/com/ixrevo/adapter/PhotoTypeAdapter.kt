/*
 * Shows a row of type names from PhotoTemplateArrayBean, with the entry at selectIndex drawn bold
 * and its line view made visible. A tap notifies the OnTypeClickListener first, then moves
 * selectIndex and redraws all rows. selected lets callers move the mark without a tap.
 */
package com.ixrevo.adapter

import android.content.Context
import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.android.R
import com.ixrevo.bean.PhotoTemplateArrayBean

class PhotoTypeAdapter(val context: Context, val typeList: List<PhotoTemplateArrayBean>) : RecyclerView.Adapter<PhotoTypeAdapter.TypeViewHolder>() {
    /**
     * Starts at 0, so the first name is marked before any tap or call to selected.
     */
    private var selectIndex = 0
    private var listener: OnTypeClickListener? = null

    interface OnTypeClickListener {
        fun onItemClick(position: Int)
    }


    class TypeViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val name = itemView.findViewById<TextView>(R.id.type_name)
        val line = itemView.findViewById<View>(R.id.type_line)
    }

    override fun getItemCount(): Int {
        return typeList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_template_list, parent, false)
        return TypeViewHolder(view)
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        val type = typeList[position]
        holder.name.text = type.name
        if ( selectIndex == position) {
            holder.line.visibility = View.VISIBLE
        } else {
            holder.line.visibility = View.GONE
        }
        holder.name.typeface = if ( selectIndex == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        holder.name.setOnClickListener {
            // The listener receives the bind-time position, while selectIndex below takes
            // holder.adapterPosition.
            if (null != listener) {
                listener!!.onItemClick(position)
            }
            selectIndex = holder.adapterPosition
            // Redrawing every row both clears the old mark and sets the new one.
            notifyDataSetChanged()
        }
    }

    fun setOnClickListener(listener: OnTypeClickListener) {
        this.listener = listener
    }

    fun selected(select: Int) {
        selectIndex = select
        notifyDataSetChanged()
    }
}
