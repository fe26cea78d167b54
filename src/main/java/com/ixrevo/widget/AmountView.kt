/*
 * A count stepper: an editable number between minus and plus buttons, kept between minValue and
 * maxValue. Bounds, start value, text size, colour and editability come from AmountView attributes
 * in initView. Every setter writes straight into the cached et_selected_count field. Each button
 * click first takes any typed number as value, then steps it by one inside the bounds.
 */
package com.ixrevo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatEditText
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import com.landenix.framework.util.Handler_System
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.android.R

class AmountView : LinearLayout {

	constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
		initView(attrs)
	}

	constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initView(attrs)
	}

	/**
	 * Child views by id, filled lazily by findCachedView.
	 */
	val views = mutableMapOf<Int, View>()

	var minValue: Int = 0
		set(value) {
			// Raising the minimum above the current count lifts the count to it. This goes through
			// the value setter while field still holds the old minimum.
			if (value > this.value) {
				this.value = value
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setText(this.value.toString())
			}
			field = value
		}

	var maxValue: Int = 0
		set(value) {
			// Lowering the maximum below the current count pulls the count down to it.
			if (value < this.value) {
				this.value = value
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setText(this.value.toString())
			}
			field = value
		}

	var value: Int = 0
		set(value) {
			// An out-of-range value is not clamped; it falls back to minValue. With min 1 and max
			// 10, setting 15 gives 1.
			field = if (value > maxValue || value < minValue) minValue else value
			(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setText(this.value.toString())
		}
	/**
	 * Pixels, applied with COMPLEX_UNIT_PX.
	 */
	var textSize: Int = 0
		set(value) {
			field = value
			(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setTextSize(TypedValue.COMPLEX_UNIT_PX, this.textSize.toFloat())
		}
	var textColor: Int = 0
		set(value) {
			field = value
			(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setTextColor(this.textColor)
		}

	var canEdit: Boolean = false
		set(value) {
			field = value
			// Making the field editable also gives it focus. Turning editing off only removes
			// focusability.
			if (value){
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).isFocusableInTouchMode = true
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).isFocusable = true
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).requestFocus()
			}else{
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).isFocusable = false
				(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).isFocusableInTouchMode = false
			}
		}

	private fun initView(attrs: AttributeSet?) {
		LayoutInflater.from(context).inflate(R.layout.view_amount, this, true)
		setBackgroundResource(R.drawable.bg_view_amount)

		attrs?.let {
			val ta = context.obtainStyledAttributes(it, ActivityR.styleable.AmountView)

			minValue = ta.getInteger(3, 0)
			maxValue = ta.getInteger(2, 9999)
			value = ta.getInteger(1, minValue)

			textSize =
				ta.getDimensionPixelSize(5, Handler_System.dip2px(14f))
			textColor = ta.getColor(
				4,
				ContextCompat.getColor(context, R.color.color_333333)
			)
			canEdit = ta.getBoolean(0, false)

			ta.recycle()
		}

		(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).setText(value.toString())

		(findCachedView(ActivityR.id.iv_minus) as AppCompatImageView).setOnClickListener {
			// 执行减操作
			decrease(it)
		}
		(findCachedView(ActivityR.id.iv_plus) as AppCompatImageView).setOnClickListener {
			// 执行加操作
			increase(it)
		}
	}
	

	private fun decrease(view: View) {
		readTypedCount()
		// The step stops at the bounds. The value setter's reset to minValue can still fire on a
		// click, from readTypedCount when the typed count is out of range.
		if (this.value > minValue) {
			val text: EditText = findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText
			this.value = this.value - 1
			text.setText(this.value.toString())
		}
	}

	// A count typed into the field is the one the buttons step from.
	private fun readTypedCount() {
		(findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText).text?.toString()?.trim()?.toIntOrNull()?.let { this.value = it }
	}

	private fun increase(view: View) {
		readTypedCount()
		// With max 10 and 10 typed in the field, no step happens.
		if (this.value < maxValue) {
			val text: EditText = findCachedView(ActivityR.id.et_selected_count) as AppCompatEditText
			this.value = this.value + 1
			text.setText(this.value.toString())
		}
	}

	/**
	 * Each id is looked up once with findViewById and stored only when found, so a miss is retried
	 * on the next call. Callers cast the result with a non-null as, so an id that is not found
	 * throws.
	 */
	fun findCachedView(id: Int): View? {
		var view = views[id]
		if (view == null) {
			view = findViewById<View>(id)
			if (view != null) {
				views[id] = view!!
			}
		}
		return view

	}
}
