/*
 * Lists the user's recent search tags, read through RecentTags into a JSONArray, and lets a tag be
 * picked, removed or the whole history cleared. loadHistory reloads recentTags, copies it into a
 * string list and shows either that list or an empty message. showTags then binds a
 * SearchTagAdapter over the list. A type 1 click saves the tag with true and passes it to the
 * OnTagSelectListener, and a type 2 click saves it with false and reloads the list.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import com.ixrevo.Utils.SpUtils
import com.ixrevo.adapter.SearchTagAdapter
import com.ixrevo.android.R
import com.ixrevo.utils.RecentTags
import kotlinx.android.synthetic.main.fragment_search_history.*
import org.json.JSONArray
import org.json.JSONException

class SearchHistoryFragment : Fragment() {

    lateinit var mActivity: Activity
    /**
     * Set by loadHistory before showTags binds clicks, and passed to RecentTags on each click.
     */
    lateinit var recentTags: JSONArray
    private var listener: OnTagSelectListener? = null

    fun setListener(lisenter: OnTagSelectListener) {
        listener = lisenter
    }

    fun getListener(): OnTagSelectListener? {
        return listener
    }

    private fun showTags(tags: ArrayList<String>) {

        recycle.layoutManager = LinearLayoutManager(mActivity)
        val adapter = SearchTagAdapter(mActivity, tags)

        adapter.setOnItemClickLisenter(object : SearchTagAdapter.TagClickListener {

            override fun onItemClick(position: Int, type: Int) {
                when (type) {
                    1 -> {
                        RecentTags.saveRecentTag(mActivity, tags[position], true, recentTags)
                        listener?.onTagSelected(tags[position])
                    }
                    2 -> {
                        RecentTags.saveRecentTag(mActivity, tags[position], false, recentTags)
                        loadHistory()
                    }

                }
            }
        })
        recycle.adapter = adapter
    }

    /**
     * Implemented by the host to receive a tag picked with a type 1 click.
     */
    interface OnTagSelectListener {
        fun onTagSelected(tag: String)
    }


    override fun onAttach(context: Context) {
        super.onAttach(context)
        mActivity = context as Activity
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_search_history, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadHistory()
        tv_del.setOnClickListener {
            clearHistory()
        }
    }

    private fun loadHistory() {
        recentTags = RecentTags.loadRecentTags(mActivity)
        val list = ArrayList<String>()
        // An element that throws JSONException is logged and skipped, so the remaining tags still
        // appear.
        for (i in 0 until recentTags.length()) {
            try {
                list.add(recentTags[i].toString())
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        if (list.size == 0) {
            recycle.visibility = View.GONE
            tv_history_empty.visibility = View.VISIBLE
        } else {
            recycle.visibility = View.VISIBLE
            tv_history_empty.visibility = View.GONE
            showTags(list)
        }
    }

    /**
     * Empties both the in-memory array and the stored "recentTags" string, then rebuilds the view
     * from storage.
     */
    fun clearHistory() {
        recentTags = JSONArray()
        SpUtils.putString(mActivity, "recentTags", "")
        loadHistory()
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
