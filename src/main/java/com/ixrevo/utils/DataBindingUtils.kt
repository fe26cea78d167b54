/*
 * Binding adapters that fill a RelativeLayout with article image thumbnails. addViewIntoRel and
 * addViewIntoRecycle reuse children already in the layout: they hide them all, then show and bind
 * one child per media item, with at most nine shown. addViewIntoRel1 instead clears the layout,
 * inflates a fresh binding per item and places it with buildParma. For four items it uses a
 * two-column grid, and otherwise a three-column grid. The shared viewWidth and viewSpace values,
 * in dp, set both the cell size and the grid step.
 */
package com.ixrevo.utils

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import androidx.databinding.BindingAdapter
import androidx.databinding.DataBindingUtil
import com.ixrevo.category.DensityUtils
import com.ixrevo.activity.databinding.IncludeItemRecycleSpaceArticlImgBinding
import com.ixrevo.activity.databinding.IncludeItemSpaceArticlImgBinding
import com.ixrevo.bean.RecycleSpaceArticleBean
import com.ixrevo.bean.SpaceArtListBean

class DataBindingUtils {
    companion object {


        /**
         * Side length of each square cell in dp; buildParma converts it to pixels.
         */
        private val viewWidth = 80

        /**
         * Gap between cells in dp, so each grid step is 80 + 4 = 84 dp.
         */
        private val viewSpace = 4

        @JvmStatic
        @BindingAdapter(value = ["addViewinto"], requireAll = true)
        fun addViewIntoRel(rl: RelativeLayout, list: List<SpaceArtListBean.ArticlesBean.MediaListBean>?) {

            // Hiding every child first keeps slots from a longer, earlier list from staying
            // visible after a rebind.
            val childCount = rl.childCount
            for (i in 0 until childCount) {
                rl.getChildAt(i).visibility = View.GONE
            }
            // Both branches make the layout visible, so a null or empty list leaves it shown with
            // every child hidden.
            if (list?.size == 0) {
                rl.visibility = View.VISIBLE
            } else {
                rl.visibility = View.VISIBLE
            }
            if (list?.size == 4) {
                // With four images the third child slot is skipped to lay them out as a 2x2 grid
                for (i in list.indices) {
                    // Maps items 0,1 to slots 0,1 and items 2,3 to slots 3,4, so the layout needs
                    // at least five children here.
                    var index = 0
                    if (i >= 2) {
                        index = i + 1
                    } else {
                        index = i
                    }
                    val binding = DataBindingUtil.findBinding<IncludeItemSpaceArticlImgBinding>(rl.getChildAt(index))
                    rl.getChildAt(index).visibility = View.VISIBLE
                    binding?.setMediaList(list[i])
                }
            } else {
                list?.forEachIndexed { index, mediaListBean ->
                    if (index <= 8) {
                        // Slot index equals item index, so up to nine children must exist; items
                        // past the ninth are not shown.
                        val binding = DataBindingUtil.findBinding<IncludeItemSpaceArticlImgBinding>(rl.getChildAt(index))
                        rl.getChildAt(index).visibility = View.VISIBLE
                        binding?.setMediaList(list[index])
                        // The ninth slot gets the full list size, for example 12 for twelve items;
                        // this happens even when the list has exactly nine.
                        if (index == 8) {
                            binding?.setCount(list.size)
                        }
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["addViewinto1"], requireAll = true)
        fun addViewIntoRel1(rl: RelativeLayout, list: List<SpaceArtListBean.ArticlesBean.MediaListBean>?) {
            // Previous children are removed because every call inflates new ones.
            rl.removeAllViews()
            list?.let {
                val context = rl.context
                val size = it.size
                if (size == 4) {

                    it.forEachIndexed { index, mediaListBean ->
                        val binding = IncludeItemSpaceArticlImgBinding.inflate(LayoutInflater.from(context), rl, false)
                        // Two columns: index 3 gives left = 1 * 84 = 84 and top = 1 * 84 = 84 dp.
                        val left = index % 2 * (viewWidth + viewSpace)
                        val top = index / 2 * (viewWidth + viewSpace)
                        buildParma(rl, left, top, binding.root)
                        binding.setMediaList(mediaListBean)
                    }
                } else {
                    it.forEachIndexed { index, mediaListBean ->
                        val binding = IncludeItemSpaceArticlImgBinding.inflate(LayoutInflater.from(context))
                        // Items past the ninth are inflated but never added. Index 5 lands at left
                        // = 2 * 84 = 168 and top = 1 * 84 = 84 dp.
                        if (index < 9) {
                            val left = index % 3 * (viewWidth + viewSpace)
                            val top = index / 3 * (viewWidth + viewSpace)
                            buildParma(rl, left, top, binding.root)
                            // Unlike the reuse adapters, the count is set only when more than nine
                            // items exist.
                            if (index == 8 && size > 9) {
                                binding.setCount(size)
                            }
                            binding.setMediaList(mediaListBean)
                        }
                    }
                }
            }
        }

        @JvmStatic
        @BindingAdapter(value = ["addViewRecycleinto"], requireAll = true)
        fun addViewIntoRecycle(rl: RelativeLayout, list: List<RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean>?) {

            val childCount = rl.childCount
            for (i in 0 until childCount) {
                rl.getChildAt(i).visibility = View.GONE
            }
            if (list?.size == 0) {
                rl.visibility = View.VISIBLE
            } else {
                rl.visibility = View.VISIBLE
            }
            if (list?.size == 4) {
                // With four images the third child slot is skipped to lay them out as a 2x2 grid
                for (i in list.indices) {
                    var index = 0
                    if (i >= 2) {
                        index = i + 1
                    } else {
                        index = i
                    }
                    // findBinding yields null for a child without this binding type, and the safe
                    // calls then skip binding it while it is still made visible.
                    val binding = DataBindingUtil.findBinding<IncludeItemRecycleSpaceArticlImgBinding>(rl.getChildAt(index))
                    rl.getChildAt(index).visibility = View.VISIBLE
                    binding?.setMediaList(list[i])
                }
            } else {
                list?.forEachIndexed { index, mediaListBean ->
                    if (index <= 8) {
                        val binding = DataBindingUtil.findBinding<IncludeItemRecycleSpaceArticlImgBinding>(rl.getChildAt(index))
                        rl.getChildAt(index).visibility = View.VISIBLE
                        binding?.setMediaList(list[index])
                        if (index == 8) {
                            binding?.setCount(list.size)
                        }
                    }
                }
            }
        }

        fun getViewWidth(): Int {
            return viewWidth
        }

        fun getViewSpace(): Int {
            return viewSpace
        }

        /**
         * Builds square params of viewWidth dp, with left and top margins in dp, all passed
         * through DensityUtils.dip2px. It then adds the view to rl, so the caller must not have
         * attached it already.
         */
        fun buildParma(rl: RelativeLayout, marginLeft: Int, marginTop: Int, view: View) {
            val params = RelativeLayout.LayoutParams(DensityUtils.dip2px(rl.context, viewWidth.toFloat()), DensityUtils.dip2px(rl.context, viewWidth.toFloat()))
            params.setMargins(DensityUtils.dip2px(rl.context, marginLeft.toFloat()), DensityUtils.dip2px(rl.context, marginTop.toFloat()), 0, 0)
            view.layoutParams = params
            rl.addView(view)
        }

    }
}
