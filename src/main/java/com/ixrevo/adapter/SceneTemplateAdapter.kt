/*
 * Shows a row of template category names in which at most one item is selected. setPositionData
 * moves the selection and requests rebinds. onBindViewHolder styles each row by its isSelected
 * state and plays a short pulse on the selected row while flag is true. Tapping a row sets flag
 * and passes the row's position to the registered SceneTemplateClickListener, which can then call
 * setPositionData.
 */
package com.ixrevo.adapter

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.android.R
import com.ixrevo.bean.photobooktemplatecategory.TemplateCategoryItem

class SceneTemplateAdapter(val ctx: Context, val datas: ArrayList<TemplateCategoryItem>) : RecyclerView.Adapter<SceneTemplateAdapter.TemplateViewHolder>() {

    var listener: SceneTemplateAdapter.SceneTemplateClickListener? = null
    /**
     * When true, binding the selected row plays the pulse animation. A row tap sets it to true,
     * and setPositionData overwrites it with its f argument.
     */
    var flag = false

    fun setOnItemClickLisenter(lisenter: SceneTemplateClickListener) {
        this.listener = lisenter
    }
    /**
     * Sets isSelected on pos only, clears every other item and notifies each row one by one. For
     * example, with 3 items and pos 1, items 0 and 2 become false and all three rows rebind. If
     * pos is out of range, every item is cleared. flag is assigned after the notify calls, but
     * RecyclerView rebinds later, so those binds see the new value.
     */
    fun setPositionData(pos: Int, f: Boolean) {
        for (i in 0 until datas.size) {
            if (i == pos) {
                datas[pos].isSelected = true
                notifyItemChanged(pos)
            } else {
                datas[i].isSelected = false
                notifyItemChanged(i)
            }
        }
        flag = f
    }

    override fun getItemCount(): Int {
        return datas.size
    }

    override fun onBindViewHolder(holder: TemplateViewHolder, position: Int) {
        val item = datas[position]
        // The pulse scales the whole row from 1 to 0.9 and back to 1 on both axes together, over
        // 500 ms. It plays on every bind of the selected row while flag stays true, so any later
        // rebind plays it again.
        if (item.isSelected) {
            holder.textView.setBackgroundResource(R.drawable.shape_scene_temp_txt_2)
            holder.textView.setTextColor(ctx.resources.getColor(R.color.yellow_DE))
            if (flag) {
                val set = AnimatorSet()
                val scaleX = ObjectAnimator.ofFloat(holder.layout, "scaleX", 1f, 0.9f, 1f)
                val scaleY = ObjectAnimator.ofFloat(holder.layout, "scaleY", 1f, 0.9f, 1f)
                scaleX.repeatCount = 0
                scaleY.repeatCount = 0
                set.duration = 500
                set.play(scaleX).with(scaleY)
                set.start()
            }
        } else {
            holder.textView.setBackgroundResource(R.drawable.shape_scene_temp_txt_1)
            holder.textView.setTextColor(ctx.resources.getColor(R.color.color_ff333333))
        }
        holder.textView.text = item.name
        // The listener captures the position from bind time, and flag is set before the callback
        // so that a setPositionData rebind made without resetting it shows the pulse.
        holder.layout.setOnClickListener {
            flag = true
            listener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TemplateViewHolder {
        val view = LayoutInflater.from(ctx).inflate(R.layout.item_scene_template_layout, parent, false)
        return TemplateViewHolder(view)
    }

    class TemplateViewHolder(itemview: View): RecyclerView.ViewHolder(itemview) {
        val layout: RelativeLayout
        val textView: TextView

        init {
            layout = itemView.findViewById(R.id.rl_template_txt)
            textView = itemView.findViewById(R.id.tv_template_txt)
            // Placeholder listener; onBindViewHolder replaces it
            layout.setOnClickListener(View.OnClickListener {view ->
                onRootClick(view)
            })
        }

        companion object {
            private fun onRootClick(view: View) {
            }

        }

    }

    /**
     * Receives the adapter position of the tapped row.
     */
    interface SceneTemplateClickListener{
        fun onItemClick(position: Int)
    }
}
