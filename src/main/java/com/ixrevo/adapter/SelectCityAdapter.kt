/*
 * Lists AreaDataItem names as city rows and reports the position of a tapped row to the
 * CityClickListener. Each bind looks up tv_city through itemView because the holder caches no
 * views.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.AppCompatTextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.AreaDataItem

class SelectCityAdapter(private val data: List<AreaDataItem>) :
    RecyclerView.Adapter<SelectCityAdapter.CoverViewHolder>() {

    private var onItemClickListener: CityClickListener? = null

    fun setOnItemClickListener(onItemClickListener: CityClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    /**
     * The SuppressLint silences the lint warning about using the position parameter inside a
     * listener. The captured value goes stale if data changes without the rows being rebound.
     */
    override fun onBindViewHolder(holder: CoverViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = data[position]
        holder.itemView.findViewById<AppCompatTextView>(id.tv_city).text = item.name
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CoverViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.item_select_city, parent, false)
        return CoverViewHolder(view)
    }

    inner class CoverViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    /**
     * Receives the adapter position of the tapped city row, as it was when that row was last
     * bound.
     */
    interface CityClickListener {
        fun onItemClick(positionCity: Int)
    }

}
