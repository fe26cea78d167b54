/*
 * Lists areas, each as a label above a nested list of its items shown by SelectCityAdapter. A tap
 * in a nested list is reported to OnAreaItemClickListener with both the area position and the item
 * position.
 */
package com.ixrevo.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.AreaData

class SelectIndexAdapter(private val areaDataList: List<AreaData>) :
    RecyclerView.Adapter<SelectIndexAdapter.CoverViewHolder>() {

    /**
     * item点击事件接口
     */
    interface OnAreaItemClickListener {
        fun onItemClick(position: Int, positionCity: Int)
    }

    fun setOnItemClickListener(listener: OnAreaItemClickListener) {
        this.onItemClickListener = listener
    }

    private var onItemClickListener: OnAreaItemClickListener? = null

    inner class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view)

    override fun getItemCount(): Int = areaDataList.size

    override fun onBindViewHolder(
        holder: CoverViewHolder,
        position: Int
    ) {
        val areaData = areaDataList[position]
        holder.itemView.findViewById<AppCompatTextView>(id.tv_category).text =
            areaData.label
        // Each bind builds a new LinearLayoutManager and a new SelectCityAdapter for the nested
        // list. Auto-measure lets the nested list size itself to its content.
        val recyclerView = holder.itemView.findViewById<RecyclerView>(id.rv_country)
        val layoutManager = LinearLayoutManager(recyclerView.context)
        layoutManager.isAutoMeasureEnabled = true
        recyclerView.layoutManager = layoutManager
        // When items is null the nested adapter is cleared, so a recycled row does not keep the
        // previous area's entries.
        areaData.items?.let {
            val selectAdapter = SelectCityAdapter(it)
            selectAdapter.setOnItemClickListener(object :
                SelectCityAdapter.CityClickListener {
                override fun onItemClick(positionCity: Int) {
                    // The callback combines the area position captured at bind time with the item
                    // position.
                    onItemClickListener?.onItemClick(position, positionCity)
                }
            })
            recyclerView.adapter = selectAdapter
        } ?: run { recyclerView.adapter = null }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
        val context = parent.context
        val view = LayoutInflater.from(context).inflate(R.layout.item_select_country, parent, false)
        return CoverViewHolder(view)
    }
}
