/*
 * A category tab: an inflated radio button with an optional image, marker image and underline. A
 * click on the radio button is passed on as a click on this whole view. setChecked sets the
 * checked look, size 16sp and fake bold, or 14sp and plain. Child views come through the same lazy
 * id cache as AmountView.
 */
package com.ixrevo.widget

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RadioButton
import com.bumptech.glide.Glide
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.android.R

class ProduceCategoryView : FrameLayout{

	constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
		initView()
	}

	constructor(context: Context, attrs: AttributeSet, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
		initView()
	}
	
	/**
	 * Child views by id, filled lazily by findCachedView.
	 */
	val views = mutableMapOf<Int, View>()

	private fun initView() {
		inflate(context, R.layout.view_produce_category, this)

		(findCachedView(ActivityR.id.radio_category) as RadioButton).setOnClickListener(::onCategoryClick)
	}
 
	private fun onCategoryClick(view: View) {
		// Forwards the inner button's click to the listener set on this view.
		this.performClick()
	}

	private fun updateLineVisibility(isChecked: Boolean) {
		if (isChecked) {
			findCachedView(ActivityR.id.v_line)!!.visibility = View.VISIBLE
		} else {
			findCachedView(ActivityR.id.v_line)!!.visibility = View.INVISIBLE
		}
	}

	fun setChecked(isChecked: Boolean) {
		(findCachedView(ActivityR.id.radio_category) as RadioButton).isChecked = isChecked
		(findCachedView(ActivityR.id.radio_category) as RadioButton).setTextSize(
			TypedValue.COMPLEX_UNIT_SP,
			if (isChecked) 16f else 14f
		)
		(findCachedView(ActivityR.id.radio_category) as RadioButton).paint.isFakeBoldText = isChecked

		// The underline is hidden at once when unchecked but shown only after 100 ms. Both cases
		// still post a delayed update, so the last setChecked call made is the one that decides
		// the end state.
		if (!isChecked) findCachedView(ActivityR.id.v_line)!!.visibility = View.INVISIBLE
		(findCachedView(ActivityR.id.radio_category) as RadioButton).postDelayed({
			updateLineVisibility(isChecked)
		}, 100)
	}

	fun setImageUrl(url: String) {
		// Loads asynchronously; the view is made visible at once, before the image arrives.
		Glide.with(context).load(url).into(findCachedView(ActivityR.id.img_category) as ImageView)
		(findCachedView(ActivityR.id.img_category) as ImageView).visibility = View.VISIBLE
	}
	fun setMarkerUrl(url: String){
		Glide.with(context).load(url).into(findCachedView(ActivityR.id.img_marker) as ImageView)
	}

	fun setText(text: String) {
		(findCachedView(ActivityR.id.radio_category) as RadioButton).text = text
		(findCachedView(ActivityR.id.radio_category) as RadioButton).visibility = View.VISIBLE
	}

	/**
	 * Same lookup-once cache as AmountView. A missing id returns null, which the casts and !! of
	 * the callers turn into an exception.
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
