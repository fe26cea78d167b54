/*
 * Shows a row of edit function icons. An item whose state is true gets its selected image on a
 * highlighted background, and any other item gets its normal image with no background. Taps report
 * the position to FuncClickListener. The adapter never changes state itself, so the listener's
 * owner must update funcs and notify the adapter.
 */
package com.ixrevo.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.android.R
import com.ixrevo.myView.bookstyleedit.element.EditFunction

class ElementFuncAdapter(val ctx: Context, var funcs: MutableList<EditFunction>) :
        RecyclerView.Adapter<ElementFuncAdapter.FuncViewHolder>() {

    override fun getItemCount(): Int {
        return funcs.size
    }

    private var listener: FuncClickListener? = null
    fun setOnClickListener(listener: FuncClickListener) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: FuncViewHolder, position: Int) {
        val data = funcs[position]
        if (data.state) {
            holder.icon.setBackgroundResource(R.drawable.shape_element_fun_item_selected_bg)
            holder.icon.setImageResource(data.selected)

        } else {
            // Resource 0 removes any highlight background that a recycled view may still carry.
            holder.icon.setBackgroundResource(0)
            holder.icon.setImageResource(data.normal)


        }

        // Reports the position captured at bind time, and a tap does nothing while no listener is
        // set.
        holder.icon.setOnClickListener {
            listener?.onFuncClick(position)

        }

    }

    override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
    ): FuncViewHolder {

        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.element_func_item_layout, parent, false)
        return FuncViewHolder(view)

    }

    /**
     * Declared inner, so each holder keeps a reference to this adapter.
     */
    inner class FuncViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val icon = itemview.findViewById<ImageView>(R.id.iv_fun)

    }


    interface FuncClickListener {
        fun onFuncClick(position: Int)
    }


}
