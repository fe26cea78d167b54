/*
 * Shows a list of text alignment options and highlights the one whose align value equals the
 * adapter's current alignment with the selected icon and background. Tapping a row posts a
 * FunctionData carrying 3 and that row's align value through the inherited mutableElementLiveData,
 * then makes that value current and redraws every row. Callers can also set the current alignment
 * directly with setAlign.
 */
package com.ixrevo.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.android.R
import com.ixrevo.bean.ElementAlign
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData

class AlignmentAdapter(var ctx: Context, var aligns:List<ElementAlign>) : ElementModifyAdapter<AlignmentAdapter.AlignViewHolder>() {

    override fun getItemCount(): Int {
        return aligns.size
    }

    /**
     * The current alignment value, compared with each item's align on every bind; it starts empty
     * and changes only through setAlign.
     */
    private var align = ""

    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is AlignViewHolder) {
            val item = aligns[position]
            holder.nameView.text = item.align_name
            // Both branches set the icon and the background, so a recycled row never keeps the
            // look of the item it showed before.
            if (item.align == align){
                holder.iconView.setImageResource(item.selected)
                holder.itemLayout.background = ctx.resources.getDrawable(R.drawable.shape_text_element_fun_selected_bg)
            } else{
                holder.iconView.setImageResource(item.normal)
                holder.itemLayout.background = ctx.resources.getDrawable(R.drawable.shape_text_element_fun_normal_bg)
            }
            // The value is posted before the local selection changes; setAlign then rebinds every
            // row, so the previously selected row goes back to its normal look.
            holder.itemLayout.setOnClickListener {
                mutableElementLiveData.postValue(FunctionData(3,item.align))
                setAlign(item.align)
            }
        }
    }

    /**
     * The position of the old selection is not tracked, so the whole list is rebound to update
     * both the old and the new highlighted row.
     */
    fun setAlign(current: String) {
        align = current
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AlignViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.font_element_align_item, parent, false)
        return AlignViewHolder(view)
    }

    inner class AlignViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val iconView: ImageView = itemview.findViewById(R.id.iv_element)
        val nameView: TextView = itemview.findViewById(R.id.tv_align_name)
        val itemLayout: LinearLayout = itemview.findViewById(R.id.rl_align_item_layout)
    }

}
