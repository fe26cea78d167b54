/*
 * An abstract LinearLayout that offers only the constructors taking an AttributeSet, as used by
 * layout inflation, and adds no behaviour of its own.
 */
package com.ixrevo.myView.bookstyleedit.element

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout

/**
 * 不同元素类型视图
 */
abstract class ElementTypeView : LinearLayout {

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)


}
