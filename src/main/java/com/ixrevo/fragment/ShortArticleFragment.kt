/*
 * Shows a list of MediaRecord items in a three-column grid inside an LRecyclerView, with
 * pull-to-refresh and load-more turned off. newInstance stores the edit flag in the arguments,
 * onCreate reads it back, and initView, run from onViewCreated, builds the ShortArticleAdapter,
 * wraps it in an LRecyclerViewAdapter and sets span sizes. The item listener and the data can be
 * handed in before or after the view exists. Each is kept in a field and is also passed to the
 * adapter if one has already been built.
 */
package com.ixrevo.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.GridLayoutManager
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter
import com.ixrevo.adapter.ShortArticleAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.MediaRecord
import kotlinx.android.synthetic.main.fragment_short_article.*
import kotlin.jvm.JvmStatic

class ShortArticleFragment : Fragment() {
    private var isEdit: Boolean = false // 是否进入了编辑模式
    private var mediaRecords: ArrayList<MediaRecord> = arrayListOf()
    private var shortArticleAdapter: ShortArticleAdapter? = null
    /**
     * Kept here so that a listener set before onViewCreated is still applied in initView.
     */
    var mOnItemListener: ShortArticleAdapter.ItemActionListener? = null
    private var mLRecyclerViewAdapter: LRecyclerViewAdapter? = null

    companion object {
        @JvmStatic
        fun newInstance(isEdit: Boolean, param2: String): ShortArticleFragment {
            val fragment = ShortArticleFragment()
            val args = Bundle()
            args.putBoolean("isEdit", isEdit)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isEdit = it.getBoolean("isEdit", false)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_short_article, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initView()
    }

    private fun initView() {
        // The adapter gets the list held at this moment; later lists reach it through updateData.
        shortArticleAdapter = ShortArticleAdapter(mediaRecords)
        //设置是否编辑模式
        shortArticleAdapter?.isEdit = isEdit
        if (mOnItemListener != null) {
            shortArticleAdapter?.setOnItemListener(mOnItemListener!!)
        }
        val gridLayoutManager = GridLayoutManager(context, 3)
        lv_short_article_list.layoutManager = gridLayoutManager
        lv_short_article_list.setPullRefreshEnabled(false)
        lv_short_article_list.setLoadMoreEnabled(false)
        mLRecyclerViewAdapter = LRecyclerViewAdapter(context, shortArticleAdapter)
        lv_short_article_list.adapter = mLRecyclerViewAdapter

        // 设置网格显示模式（每行显示的项目数）
        gridLayoutManager.spanSizeLookup = object : GridLayoutManager.SpanSizeLookup() {
            // Records with type "1" take all three spans and sit alone on a row, while any other
            // record takes one span, so three fit per row. A null result, an index outside
            // mediaRecords, or a null record or type falls back to the default of 1.
            override fun getSpanSize(position: Int): Int {
                val type = mLRecyclerViewAdapter?.getAdapterPosition(true, position)
                type?.let {
                    if (it < mediaRecords.size && it >= 0) {
                        mediaRecords[it]?.type?.let {
                            return if ("1" == it) {
                                3
                            } else {
                                1
                            }
                        }
                    }
                }
                return 1
            }
        }
    }

    fun setOnItemListener(mOnItemListener: ShortArticleAdapter.ItemActionListener) {
        this.mOnItemListener = mOnItemListener
        shortArticleAdapter?.setOnItemListener(mOnItemListener)
    }

    /**
     * The field is replaced as well as the adapter's data because getSpanSize reads mediaRecords;
     * if only the adapter were updated, span sizes would be looked up in the old list. Before
     * initView there is no adapter yet, and initView then picks up this list.
     */
    fun updateData(mediaRecords: ArrayList<MediaRecord>) {
        this.mediaRecords = mediaRecords
        shortArticleAdapter?.updateData(mediaRecords)
    }

}
