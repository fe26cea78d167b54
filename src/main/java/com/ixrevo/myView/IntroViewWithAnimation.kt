/*
 * Empty ConstraintLayout subclass whose @JvmOverloads constructor lets it be created from code or
 * inflated from XML with attributes.
 */
package com.ixrevo.myView

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import android.util.AttributeSet

class IntroViewWithAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttrSet : Int = 0)
    : ConstraintLayout(context, attrs, defAttrSet){

}
