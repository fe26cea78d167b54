/*
 * Holds two nullable lists of Remark, one custom and one default.
 */
package com.ixrevo.bean

import java.util.ArrayList

class DefaultCustomRemark {
    var custom:ArrayList<Remark>? = null
    var default:ArrayList<Remark>? = null
}
