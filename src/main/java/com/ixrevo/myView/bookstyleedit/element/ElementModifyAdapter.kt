/*
 * Generic RecyclerView adapter base that holds an ElementTag listener and a FunctionData LiveData
 * for subclasses to use. On its own it lists nothing.
 */
package com.ixrevo.myView.bookstyleedit.element

import android.view.ViewGroup

import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView

open class ElementModifyAdapter<out T> : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    var modifyListener: ElementTag? = null

    var mutableElementLiveData : MutableLiveData<FunctionData> = MutableLiveData<FunctionData>()

    fun setElementModifyListener(listener: ElementTag) {
        this.modifyListener = listener
    }

    override fun getItemCount(): Int {
        // With a count of zero, RecyclerView never asks this base class to create or bind a
        // holder.
        return 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Subclasses provide their own view holders
        return null!!
    }
}
