/*
 * Finds the first ac_data badge whose badge_type equals the given type, or null when the list is
 * null, empty or has no match.
 */
package com.ixrevo.utils

import com.ixrevo.bean.BadgeBean

class BadgeUtils {

    companion object BadgeFinder{
        @JvmStatic
        fun findAcBadge(type: String, badge: BadgeBean): BadgeBean.AcBadgeBean? {

            if (badge.ac_data == null || badge.ac_data.isEmpty())
                return null
            badge.ac_data.forEach {
                if (type == it.badge_type) {
                    return it
                }
            }
            return null
        }

    }

}
