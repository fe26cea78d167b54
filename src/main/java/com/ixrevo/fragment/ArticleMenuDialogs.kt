/*
 * Shows two dialogs built from layouts through LayoutDialog: a sort chooser that reports its
 * choice through a ValueCallback, and a "more" menu that opens other activities. Each show
 * function creates a fresh LayoutDialog, gets a Dialog for the layout, reads the inflated view
 * from the helper and binds click listeners. The listeners pass the captured Dialog to private
 * handlers, and each handler dismisses it after acting. The companion holds no fields, so nothing
 * is shared between calls.
 */
package com.ixrevo.fragment

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.ValueCallback
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.activity.ArticleNumberActivity
import com.ixrevo.activity.RecyleActivity
import com.ixrevo.android.R
import com.ixrevo.myView.LayoutDialog

/**
 * 文章菜单弹窗集合（排序菜单、更多制作弹窗）。
 */
internal class ArticleMenuDialogs {
    companion object {

        /**
         * sortType picks which row shows the checked icon. For example, 1 checks the update-time
         * row and unchecks the create-time row. Any value other than 0 or 1 leaves both rows
         * unchecked.
         */
        fun showSortPopup(
            mActivity: Activity,
            sortType: Int,
            onSortSelected: ValueCallback<Int>,
        ) {
            val dialogHelp = LayoutDialog()
            val popWindow = dialogHelp.createLayoutDialog(mActivity, R.layout.article_more_pw)
            popWindow.setCanceledOnTouchOutside(true)
            val view = dialogHelp.view

            val drawable = mActivity.resources.getDrawable(R.drawable.ic_item_article_checked)
            // 这一步必须要做,否则不会显示.
            drawable.setBounds(0, 0, drawable.minimumWidth, drawable.minimumHeight)
            // setCompoundDrawables uses a drawable's existing bounds rather than its intrinsic
            // size, so the unchecked icon needs bounds as well. Without them it would not be
            // drawn.
            val uncheckedDrawable = mActivity.resources.getDrawable(R.drawable.ic_item_article_unchecked)
            uncheckedDrawable.setBounds(0, 0, uncheckedDrawable.minimumWidth, uncheckedDrawable.minimumHeight)

            val tvCreateTime = view.findViewById<TextView>(R.id.tv_createTime)
            val tvUpdateTime = view.findViewById<TextView>(R.id.tv_updateTime)
            // One drawable instance per state is shared by both rows, so the same unchecked icon
            // can sit on both rows at once.
            tvCreateTime.setCompoundDrawables(if (sortType == 0) drawable else uncheckedDrawable, null, null, null)
            tvUpdateTime.setCompoundDrawables(if (sortType == 1) drawable else uncheckedDrawable, null, null, null)

            tvCreateTime.setOnClickListener {
                onSortCreateClick(onSortSelected, popWindow, it)
            }
            tvUpdateTime.setOnClickListener {
                onSortUpdateClick(onSortSelected, popWindow, it)
            }
            view.findViewById<ImageView>(R.id.pop_close).setOnClickListener {
                onSortCloseClick(popWindow, it)
            }
        }

        private fun onSortCreateClick(
            onSortSelected: ValueCallback<Int>,
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            // 0 means creation-time order, which matches the sortType == 0 check in showSortPopup.
            // The callback runs before the dialog is dismissed.
            onSortSelected.onReceiveValue(0)
            popWindow.dismiss()
        }

        private fun onSortUpdateClick(
            onSortSelected: ValueCallback<Int>,
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            // 1 means update-time order, which matches the sortType == 1 check in showSortPopup.
            onSortSelected.onReceiveValue(1)
            popWindow.dismiss()
        }

        private fun onSortCloseClick(
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            popWindow.dismiss()
        }

        /**
         * Unlike showSortPopup, this dialog reports nothing back to the caller. Each row either
         * navigates away or closes the dialog.
         */
        fun showMakeMorePopup(mActivity: Activity) {
            val dialogHelp = LayoutDialog()
            val popWindow = dialogHelp.createLayoutDialog(mActivity, R.layout.dialog_make_more1)
            popWindow.setCanceledOnTouchOutside(true)
            val view = dialogHelp.view

            view.findViewById<LinearLayout>(R.id.ll_recycle).setOnClickListener {
                onRecycleClick(mActivity, popWindow, it)
            }
            view.findViewById<LinearLayout>(R.id.ll_article_manager).setOnClickListener {
                onArticleManagerClick(mActivity, popWindow, it)
            }
            view.findViewById<LinearLayout>(R.id.ll_close).setOnClickListener {
                onMakeMoreCloseClick(popWindow, it)
            }
        }

        private fun onRecycleClick(
            mActivity: Activity,
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            ShiqiUtils.startActivity(mActivity, Intent(mActivity, RecyleActivity::class.java))
            popWindow.dismiss()
        }

        private fun onArticleManagerClick(
            mActivity: Activity,
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            val intent = Intent(mActivity, ArticleNumberActivity::class.java)
            // ArticleNumberActivity receives "type" = 0; that activity defines what the value
            // means.
            intent.putExtra("type", 0)
            ShiqiUtils.startActivity(mActivity, intent)
            popWindow.dismiss()
        }

        private fun onMakeMoreCloseClick(
            popWindow: Dialog,
            @Suppress("UNUSED_PARAMETER") v: View,
        ) {
            popWindow.dismiss()
        }
    }

}
