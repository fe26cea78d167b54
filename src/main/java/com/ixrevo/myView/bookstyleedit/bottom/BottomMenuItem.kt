/*
 * A bottom-menu cell that inflates its own layout, shows a menu icon picked from a
 * BottomButtonItem, and shows or hides a top-right badge icon. Each constructor calls initView,
 * which inflates and adds the layout and then runs updateView. Setting checkLevel or acBadgeBean
 * later updates the badge view directly. Clicks go to the item's action.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.landenix.framework.app.Ioc
import com.landenix.framework.util.StringUtils
import com.ixrevo.activity.R.id.iv_right_top_icon
import com.ixrevo.android.R
import com.ixrevo.bean.BadgeBean
import com.ixrevo.myView.bookstyleedit.bottom.BookStyleEditBottomButtonView.BottomButtonItem
import com.zhy.autolayout.AutoFrameLayout

class BottomMenuItem : AutoFrameLayout {
    private val viewCache = mutableMapOf<Int, View?>()
    /**
     * getOrPut treats a stored null as absent, so an id with no matching view is looked up again
     * on every call.
     */
    fun findCachedView(id: Int): View? {
        return viewCache.getOrPut(id) { findViewById(id) }
    }

    var listener: MenuItemListener? = null
    var iv_menu: AppCompatImageView? = null
    var bottomButtonItem: BottomButtonItem? = null
    var checkLevel: Boolean = false
        set(newValue) {
            field = newValue
            // True hides the badge; false shows it.
            findCachedView(iv_right_top_icon)?.visibility = if (newValue) View.GONE else View.VISIBLE
        }
    var acBadgeBean: BadgeBean.AcBadgeBean? = null
        set(value) {
            field = value
            findCachedView(iv_right_top_icon)?.apply {
                // The image loads only for a non-empty URL, but visibility below is set either
                // way.
                if (!StringUtils.isEmpty(value?.image)) {
                    Glide.with(Ioc.getIoc().application).load(value?.image).into(this as AppCompatImageView)
                }
                // The badge is visible only when a bean is set and its status is 1.
                visibility = if (value != null && 1 == value.status) View.VISIBLE else View.GONE
            }
        }

    constructor(context: Context, bottomButtonItem: BottomButtonItem) : super(context) {
        // Assigned before initView so the first updateView already sees the item; the other
        // constructors leave it null.
        this.bottomButtonItem = bottomButtonItem
        initView()
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        initView()
    }

    private fun initView() {
        val view = inflate(context, R.layout.bottom_menu_item, null)
        iv_menu = view.findViewById(R.id.iv_menu)
        addView(view)
        updateView()
    }

    private fun handleClick(bottomButtonItem: BottomButtonItem, menuItem: BottomMenuItem, view: View) {
        bottomButtonItem.action?.safeClick(menuItem)
    }

    fun updateView() {
        // Does nothing while no item is set. Icon, id and badge change only for a nonzero iconRes,
        // but the click listener is always attached.
        bottomButtonItem?.let { item ->
            if (item.iconRes != 0) {
                id = item.viewId
                iv_menu?.setImageResource(if (item.selected) item.selectedIconRes else item.iconRes)
                (findCachedView(iv_right_top_icon) as AppCompatImageView).apply {
                    setImageResource(item.sortOrder)
                    visibility = if (checkLevel) {
                        View.GONE
                    } else {
                        View.VISIBLE
                    }
                }
            }
            setOnClickListener {
                handleClick(item, this, it)
            }
        }
    }

    fun setMenuPicAddListener(listener: MenuItemListener) {
        this.listener = listener
    }

    interface MenuItemListener {

    }


}
