/*
 * Top menu view that inflates top_menu_item into itself and binds a TopButtonItem's id, icon and
 * click handling. Only the item constructor binds anything, because the XML constructors leave
 * topButtonItem null until it is set and bindItem is called again. Clicks pass through the icon
 * view's enabled state to the item's buttonAction.
 */
package com.ixrevo.myView.bookstyleedit.top

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageView
import com.ixrevo.android.R

/**
 * 顶部菜单项视图，带图标。
 */
class TopMenuItem : FrameLayout {
    /**
     * Caches view lookups by id, and only successful lookups are stored.
     */
    private val viewCache = mutableMapOf<Int, View>()

    var topButtonItem: BookStyleEditTopButtonView.TopButtonItem? = null

    constructor(context: Context, topButtonItem: BookStyleEditTopButtonView.TopButtonItem) : super(context) {
        this.topButtonItem = topButtonItem
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        View.inflate(context, R.layout.top_menu_item, this)
        bindItem()
    }

    /**
     * 绑定数据到视图
     */
    fun bindItem() {
        val item = topButtonItem
        if (item != null) {
            // With an iconRes of 0, neither the id nor the icon is set, but the click listener
            // still is.
            if(item.iconRes !=0) {
                id = item.viewId
                val iconView = findViewCached(com.ixrevo.activity.R.id.iv_menu) as AppCompatImageView
                // The selected flag picks selectedIconRes over iconRes.
                iconView.setImageResource(if(item.selected) {
                    item.selectedIconRes
                } else {
                    item.iconRes
                })
            }
            setOnClickListener { view -> onItemClick(this, item, view) }
        }
    }

    /**
     * 带缓存的 findViewById
     */
    fun findViewCached(id: Int): View? {
        return viewCache.getOrPut(id) {
            // The non-local return skips getOrPut's store, so a miss returns null and is looked up
            // again on the next call.
            findViewById(id) ?: return null
        }
    }

    companion object {
        private fun onItemClick(topMenuItem: TopMenuItem, buttonItem: BookStyleEditTopButtonView.TopButtonItem, view: View) {
            // The cast needs iv_menu to be in the layout, and a disabled icon makes the click do
            // nothing.
            val iconView = topMenuItem.findViewCached(com.ixrevo.activity.R.id.iv_menu) as AppCompatImageView
            if (iconView.isEnabled) {
                buttonItem.buttonAction?.safeClick(topMenuItem)
            }
        }
    }
}
