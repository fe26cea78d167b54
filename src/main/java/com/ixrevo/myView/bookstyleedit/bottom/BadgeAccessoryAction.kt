/*
 * Bottom-bar action that opens an accessory bottom sheet and supplies the "paster" badge for it.
 * init must run before click: it creates the sheet and, when the activity implements
 * AccessoryListener, registers the activity as the sheet's listener. Without init, click and the
 * destroy handler find a null sheet and do nothing. checkEnable and click both depend on the
 * current page list.
 */
package com.ixrevo.myView.bookstyleedit.bottom

import android.content.Intent
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.FileTypeChecker
import com.ixrevo.bean.BadgeBean
import com.ixrevo.myView.bookstyleedit.BadgeProvider
import com.ixrevo.myView.bookstyleedit.ElementAction
import com.ixrevo.myView.bookstyleedit.EnableCheckable
import com.ixrevo.myView.bookstyleedit.Initializable
import com.ixrevo.myView.bottomsheetview.BottomSheetAccessory
import com.ixrevo.utils.BadgeUtils

class BadgeAccessoryAction : ElementAction(), Initializable, EnableCheckable, BadgeProvider {

    private var accessory: BottomSheetAccessory? = null

    /**
     * Returns null when there is no activity or no badge bean; otherwise returns what BadgeUtils
     * finds under "paster".
     */
    override fun getBadge(): BadgeBean.AcBadgeBean? {
        var badge: BadgeBean.AcBadgeBean? = null
        val badgeBean = baseSelfEditShareActivity?.mBadgeBean
        if (badgeBean != null) {
            badge = BadgeUtils.findAcBadge("paster", badgeBean)
        }
        return badge
    }

    override fun bookHandleAction(intent: Intent) {
        super.bookHandleAction(intent)
        // The superclass always sees the intent first; only the destroy action also unregisters
        // the sheet.
        when (intent.action) {
            "ActivityDestory" -> accessory?.unregister()
        }
    }

    /**
     * Starts as enabled and turns false only for a paged theme whose page list is null or empty.
     */
    override fun checkEnable(): Boolean {
        var enable = true
        val activity = baseSelfEditShareActivity
        if (activity != null) {
            val book = activity.book
            // Themes of this kind need at least one page before accessories can be added
            if (book != null && FileTypeChecker.isPagedTheme(book.content_theme_type)) {
                val pages = activity.bookPage?.allUpdatePages
                enable = pages != null && pages.size > 0
            }
        }
        return enable
    }

    override fun click() {
        // The notification is sent before the page check, so the listener hears it even when the
        // sheet is blocked.
        onActionListener?.notifyAction(3, 16)
        val activity = baseSelfEditShareActivity
        if (activity != null) {
            val pages = activity.bookPage?.allUpdatePages
            // Unlike checkEnable, a null page list does not block here; only an empty list shows
            // the toast.
            if (pages != null && pages.size == 0) {
                ToastUtils.showToast(activity, "请先添加页面")
                return
            }
            accessory?.show()
        }
    }

    override fun getSubClassObject(): Any? {
        return this
    }

    override fun init() {
        // Repeated init calls reuse the same sheet, but the listener is set again on every call.
        if (accessory == null) {
            accessory = BottomSheetAccessory(baseSelfEditShareActivity)
        }
        if (baseSelfEditShareActivity is BottomSheetAccessory.AccessoryListener) {
            accessory?.setOnAccessoryListener(baseSelfEditShareActivity as BottomSheetAccessory.AccessoryListener)
        }
    }
}
