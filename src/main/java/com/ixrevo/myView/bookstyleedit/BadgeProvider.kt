/*
 * Declares a single getter that returns a nullable BadgeBean.AcBadgeBean.
 */
package com.ixrevo.myView.bookstyleedit

import com.ixrevo.bean.BadgeBean

interface BadgeProvider {
    fun getBadge(): BadgeBean.AcBadgeBean?
}
