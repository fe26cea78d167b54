/*
 * Shows a row of colour swatches and keeps one colour marked as selected. Each bound item draws
 * its colour as a filled oval and, when its value equals selectColor, puts a grey oval in a second
 * image view. Tapping an item posts a FunctionData carrying that colour through
 * mutableElementLiveData and then calls setSelectColor. setSelectColor stores the value and
 * rebinds every item, so the mark moves to the tapped swatch.
 */
package com.ixrevo.adapter

import android.content.Context
import android.graphics.drawable.ShapeDrawable
import android.graphics.drawable.shapes.OvalShape
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.RecyclerView

import com.ixrevo.android.R
import com.ixrevo.bean.FontColor
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData

class FontColorAdapter(
    val ctx: Context,
    var fontColors: List<FontColor>
) : ElementModifyAdapter<FontColorAdapter.FontColorViewHolder>() {
    /**
     * Holds a colour value, not a position, so every item whose colorValue matches is marked. It
     * starts at 0, so nothing is marked until setSelectColor runs, unless an item's colour is 0.
     */
    private var selectColor: Int = 0

    override fun getItemCount(): Int {
        return fontColors.size
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is FontColorViewHolder) {
            val fontColor = fontColors[position]
            val drawableAll = ShapeDrawable()
            val ovalShape = OvalShape()
            drawableAll.intrinsicHeight = 100
            drawableAll.intrinsicWidth = 100
            drawableAll.shape = ovalShape
            drawableAll.paint.color = fontColors[position].colorValue
            holder.colorView.setImageDrawable(drawableAll)


            val ringDrawable = ShapeDrawable()
            val ringShape = OvalShape()
            ringDrawable.intrinsicHeight = 100
            ringDrawable.intrinsicWidth = 100
            ringDrawable.shape = ringShape
            ringDrawable.paint.color = ctx.resources.getColor(R.color.color_999999)

            if (selectColor == fontColor.colorValue) {
                holder.circlerView.setImageDrawable(ringDrawable)
            } else {
                holder.circlerView.setImageDrawable(null)
            }
            // The listener captures this item's FontColor, then posts the colour before moving the
            // mark, so observers see the choice even when the rebind follows.
            holder.itemView.setOnClickListener { v ->
                mutableElementLiveData.postValue(FunctionData(1, fontColor.colorValue))
                setSelectColor(fontColor.colorValue)
            }
        }
    }

    /**
     * Can be called from outside to preselect a colour. notifyDataSetChanged redraws all items
     * because the previously marked item is not tracked by position.
     */
    fun setSelectColor(select: Int) {
        selectColor = select
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontColorViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.color_select_item, parent, false)
        return FontColorViewHolder(view)
    }


    inner class FontColorViewHolder(itemview: View) : RecyclerView.ViewHolder(itemview) {
        val colorView: ImageView = itemview.findViewById(R.id.iv_color)
        val circlerView: ImageView = itemview.findViewById(R.id.iv_circler)
    }
}
