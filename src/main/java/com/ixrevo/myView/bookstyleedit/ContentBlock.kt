/*
 * Holds a block's content type, theme type and block type, plus a mutable layoutMode that starts
 * at codeUnknown.
 */
package com.ixrevo.myView.bookstyleedit

import app.config.Constants

class ContentBlock(val contentType: Int, val contentThemeType: String, val blockType: Int) {
    var layoutMode: Int = Constants.TypeCodes.codeUnknown

    /**
     * Chains to this(1, "", -1000).
     */
    constructor() : this(1) {}

    constructor(contentType: Int) : this(contentType, "") {}

    constructor(contentThemeType: String) : this(1, contentThemeType, -1000) {}

    constructor(contentType: Int, contentThemeType: String) : this(contentType, contentThemeType, -1000) {}

    companion object
}
