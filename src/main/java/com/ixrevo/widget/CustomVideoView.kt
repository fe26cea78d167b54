/*
 * A VideoView whose measured size is taken straight from the parent's measure specs, ignoring the
 * video's own size.
 */
package com.ixrevo.widget

import android.content.Context
import android.util.AttributeSet
import android.widget.VideoView

class CustomVideoView : VideoView {

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr)

	override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
		// With a default of 0, an UNSPECIFIED spec measures as 0. An EXACTLY or AT_MOST spec uses
		// its full size, so the view fills the space it is given.
		val width = VideoView.getDefaultSize(0, widthMeasureSpec)
		val height = VideoView.getDefaultSize(0, heightMeasureSpec)
		setMeasuredDimension(width, height)
	}
}
