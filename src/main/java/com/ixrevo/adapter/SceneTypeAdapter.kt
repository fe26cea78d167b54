/*
 * Lists ScenesBean entries by child_name. A row's text is enabled only when its child_name equals
 * the child_name of scenesChecked, and tapping a row reports the item and its position to the
 * SceneTypeClickListener.
 */
package com.ixrevo.adapter

import android.annotation.SuppressLint
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.ScenesBean

class SceneTypeAdapter(private val data: List<ScenesBean>) : RecyclerView.Adapter<SceneTypeAdapter.SceneTypeViewHolder>(){

    private var onItemClickListener: SceneTypeClickListener? = null
    /**
     * The match uses child_name rather than object identity, so every entry with the same
     * child_name is shown as checked. Changing this field does not refresh the rows; they update
     * only when they are rebound.
     */
    var scenesChecked: ScenesBean? = null

    fun setOnItemClickListener(onItemClickListener: SceneTypeClickListener) {
        this.onItemClickListener = onItemClickListener
    }

    override fun getItemCount(): Int {
        return data.size
    }

    override fun onBindViewHolder(holder: SceneTypeViewHolder, @SuppressLint("RecyclerView") position: Int) {
        val item = data[position]
        // The holder caches no views, so findViewById runs on every bind.
        holder.itemView.findViewById<TextView>(id.scene_item_txt).text = item.child_name
        holder.itemView.findViewById<TextView>(id.scene_item_txt).isEnabled = item.child_name == scenesChecked?.child_name
        holder.itemView.setOnClickListener {
            onItemClickListener?.onItemClick(item, position)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SceneTypeViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_type_layout, parent, false)
        return SceneTypeViewHolder(view)
    }

    /**
     * Holds no fields; onBindViewHolder finds views through itemView each time.
     */
    inner class SceneTypeViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    }

    interface SceneTypeClickListener {
        fun onItemClick(item: ScenesBean, positionType: Int)
    }

}
