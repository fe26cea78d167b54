/*
 * Keyboard helpers. observeKeyboard pads the activity's content view by the measured keyboard
 * height on each layout pass of the window, and removes the padding when the keyboard is gone. The
 * other two methods hide or show the soft input through InputMethodManager.
 */
package com.ixrevo.utils

import android.app.Activity
import android.content.Context
import android.graphics.Rect
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText

class KeyboardUtils {

	companion object {
		// 监听键盘显示和隐藏
		fun observeKeyboard(activity: Activity) {
			val decorView = activity.window.decorView
			val parentView = activity.findViewById<View>(android.R.id.content)

			decorView.viewTreeObserver.addOnGlobalLayoutListener {
				adjustPaddingForKeyboard(decorView, parentView)
			}
		}

		// 根据键盘高度调整内部视图的 padding
		private fun adjustPaddingForKeyboard(decorView: View, parentView: View) {
			val rect = Rect()
			decorView.getWindowVisibleDisplayFrame(rect)
			// The height is the screen height minus the bottom of the visible frame. For example,
			// 2340 - 1500 gives 840 px of bottom padding. When the visible frame reaches the
			// screen bottom, the result is 0.
			val keyboardHeight = decorView.context.resources.displayMetrics.heightPixels - rect.bottom

			// setPadding runs only when the value changes, because setPadding requests a new
			// layout, which fires this listener again.
			if (keyboardHeight != 0) {
				// 键盘显示
				if (parentView.paddingBottom != keyboardHeight) {
					// 设置 padding
					parentView.setPadding(0, 0, 0, keyboardHeight)
				}
			} else {
				// 键盘隐藏
				if (parentView.paddingBottom != 0) {
					// 重置 padding
					parentView.setPadding(0, 0, 0, 0)
				}
			}
		}

		fun hideKeyboard(activity: Activity, view: View) {
			val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.hideSoftInputFromWindow(view.windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
		}

		fun showKeyboard(activity: Activity, editText: EditText) {
			// The field is made focusable and focused first, because showSoftInput acts on the
			// view that has focus.
			editText.isFocusable = true
			editText.isFocusableInTouchMode = true
			editText.requestFocus()
			val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
			imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT)
		}
	}
}
