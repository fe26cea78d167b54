/*
 * Shows cover template categories as selectable names; the selected one is bold and its underline
 * view is visible, while the others are plain with the line GONE. The selection is kept in
 * selectIndex, starting at the first item, and changes either when a name is tapped or when
 * selected() is called. A tap reports the position to the listener, then moves the selection and
 * rebinds every row.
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
import com.ixrevo.bean.CoverTemplateCategory

class BookCoverTypeAdapter(val context: Context, val typeList: List<CoverTemplateCategory>) : RecyclerView.Adapter<BookCoverTypeAdapter.TypeViewHolder>() {

    override fun getItemCount(): Int = typeList.size

    private var listener: OnItemClickListener2? = null

    /**
     * Position of the highlighted category. It is not range-checked, so a value outside the list
     * highlights no row.
     */
    private var selectIndex = 0

    class TypeViewHolder : RecyclerView.ViewHolder {
        val nameView: TextView
        val lineView: View

        constructor(itemView: View) : super(itemView) {
            nameView = itemView.findViewById(R.id.type_name) as TextView
            lineView = itemView.findViewById<View>(R.id.type_line)
        }
    }

    /**
     * Changes the highlight without calling the listener.
     */
    fun selected(select: Int) {
        selectIndex = select
        notifyDataSetChanged()
    }

    fun setOnClickListener(listener: OnItemClickListener2) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: TypeViewHolder, position: Int) {
        val template = typeList[position]
        holder.nameView.text = template.name
        holder.lineView.visibility = if (selectIndex == position) View.VISIBLE else View.GONE
        holder.nameView.typeface = if (selectIndex == position) Typeface.DEFAULT_BOLD else Typeface.DEFAULT
        // The listener runs before the selection moves, and every row is then rebound so that both
        // the old and the new highlight update.
        holder.nameView.setOnClickListener {
            listener?.onItemClick(position)
            selectIndex = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TypeViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.item_template_list, parent, false)
        return TypeViewHolder(view)
    }

    interface OnItemClickListener2 {
        fun onItemClick(position: Int)
    }
}
