/*
 * Hands a caller-supplied list of fragments to a pager, one page per list entry.
 */
package com.ixrevo.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentStatePagerAdapter

/**
 * 首页pager的item适配器
 */
class MainFragmentAdapter(private var fragments: ArrayList<Fragment>, private val fragmentManager: FragmentManager)
    : FragmentStatePagerAdapter(fragmentManager) {

    override fun getCount(): Int {
        return fragments.size
    }

    override fun getItem(position: Int): Fragment {
        // Returns the stored instance itself; position must lie in 0 until getCount().
        return fragments[position]
    }

}
