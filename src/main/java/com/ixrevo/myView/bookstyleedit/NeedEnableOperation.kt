package com.ixrevo.myView.bookstyleedit

/**
 * A button action that can be disabled: checkEnable() says whether it applies right now. The same
 * role as EnableCheckable, which the top button actions implement.
 */
typealias NeedEnableOperation = EnableCheckable
