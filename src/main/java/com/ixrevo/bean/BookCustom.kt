/*
 * Mutable holder pairing a nullable response string with a nullable DefaultCustomRemark.
 */
package com.ixrevo.bean

class BookCustom {
    var response: String? = null
    var remark: DefaultCustomRemark? = null
}
