/*
 * Implements the list's item click and long-click callbacks with empty bodies, so taps on rows do
 * nothing.
 */
package com.ixrevo.fragment

import android.view.View

import com.github.jdsjlzx.interfaces.OnItemClickListener

class RecycleItemClickListener: OnItemClickListener{
    override fun onItemLongClick(view: View, position: Int) {

    }

    override fun onItemClick(view: View, position: Int) {

    }
}
