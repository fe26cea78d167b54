package com.ixrevo.myView

import android.content.Context
import android.support.constraint.ConstraintLayout
import android.util.AttributeSet

class IntroViewWithAnimation @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defAttrSet : Int = 0)
    : ConstraintLayout(context, attrs, defAttrSet){

}
