/*
 * Mutable holder for an image, a statistics string and a link, all nullable.
 */
package com.ixrevo.bean

class PayActivte {

    var image: String? = null
    var statistics: String? = null
    var href: String? = null
}
