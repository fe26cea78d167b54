/*
 * Shows a list of font-size chips, each labelled with its FontSize2 text. Tapping a chip posts
 * FunctionData(2, htmlFontSize) through mutableElementLiveData and marks that size as selected.
 * Selection is stored as the htmlFontSize string, and every change redraws all rows, so only the
 * row whose htmlFontSize equals it is drawn as selected.
 */
package com.ixrevo.adapter

import android.content.Context
import android.os.Build
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.recyclerview.widget.RecyclerView

import com.ixrevo.android.R
import com.ixrevo.bean.FontSize2
import com.ixrevo.myView.bookstyleedit.element.ElementModifyAdapter
import com.ixrevo.myView.bookstyleedit.element.FunctionData

class FontSizeAdapter(var ctx: Context, var fontSizes: List<FontSize2>) : ElementModifyAdapter<FontSizeAdapter.FontSizeViewHolder>() {
    /**
     * Null means no chip is selected, and every row uses the normal style.
     */
    private var selectSize: String? = null
    override fun getItemCount()=fontSizes.size

    /**
     * Context.getColor(int) exists only from API 23, hence the requirement.
     */
    @RequiresApi(Build.VERSION_CODES.M)
    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

        if (holder is FontSizeViewHolder) {
            val size = fontSizes[position]
            holder.elementText.text = size.text
            // The null branch comes first. So when nothing is selected, a size whose htmlFontSize
            // is also null is still drawn as normal.
            when (selectSize) {
                null -> {
                    holder.elementText.setTextColor(ctx.getColor(R.color.color_ff474747))
                    holder.elementText.background = ctx.resources.getDrawable(R.drawable.shape_text_element_fun_normal_bg)
                }
                size.htmlFontSize -> {
                    holder.elementText.setTextColor(ctx.getColor(R.color.white))
                    holder.elementText.background = ctx.resources.getDrawable(R.drawable.shape_text_element_fun_selected_bg)
                }
                else -> {
                    holder.elementText.setTextColor(ctx.getColor(R.color.color_ff474747))
                    holder.elementText.background = ctx.resources.getDrawable(R.drawable.shape_text_element_fun_normal_bg)
                }
            }
            // Each bind sets a new listener that captures this row's size, so recycled views act
            // on the row they currently show.
            holder.elementText.setOnClickListener {
                mutableElementLiveData.postValue(FunctionData(2, size.htmlFontSize))
                setSelectSize(size.htmlFontSize)
            }
        }

    }

    /**
     * Callers can also use this to sync the highlight from outside. A value that matches no row
     * leaves every chip normal.
     */
    fun setSelectSize(select: String?) {
        this.selectSize = select
        notifyDataSetChanged()

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): FontSizeViewHolder {
        return FontSizeViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.font_element_txt_size_item, parent, false))
    }
    inner class FontSizeViewHolder(itemview: View) :RecyclerView.ViewHolder(itemview){
        val elementText: TextView = itemview.findViewById(R.id.tv_element)
    }

}
