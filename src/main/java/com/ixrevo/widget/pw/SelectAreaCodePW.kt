/*
 * Shows a popup with a wheel for picking a country dialing code. setData turns the AreaCode list
 * into "name +code" labels in an index-aligned list that the wheel displays. Each wheel selection
 * stores the matching code and index. Confirm sends the code to the listener and closes the popup.
 * show does nothing without data, and otherwise turns the wheel back to the last chosen index.
 */
package com.ixrevo.widget.pw

import android.app.Activity
import android.content.Context

import androidx.appcompat.widget.AppCompatTextView

import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.AreaCode
import com.ixrevo.view.WheelView

/**
 * description 选择国家区号弹窗
 */
class SelectAreaCodePW(context: Context) :
    BasePopupWindow(context, R.layout.pw_select_area_code) {

    private var currentPosition = 0
    /**
     * This is the code reported on confirm until a wheel selection replaces it.
     */
    private var areaCode = "86"
    /**
     * This list is index-aligned with areaCodes, so wheel index i maps to areaCodes[i].
     */
    private val areaCodeStrings = ArrayList<String>()
    private val areaCodes = ArrayList<AreaCode>()

    private var onConfirmListener: OnConfirmListener? = null


    fun setData(data: List<AreaCode>?) {
        // A null argument leaves the current data unchanged, while an empty list clears both
        // lists.
        data?.let {
            areaCodes.clear()
            areaCodes.addAll(it)
            areaCodeStrings.clear()
            for (code in areaCodes) {
                // For example, name Foo with code 12 gives the label "Foo +12".
                areaCodeStrings.add(String.format("%s +%s", code.name, code.code))
            }

        }


    }

    init {
        contentView.findViewById<AppCompatTextView>(id.tv_cancel)
            .setOnClickListener { dismiss() }
        contentView.findViewById<AppCompatTextView>(id.tv_confirm)
            .setOnClickListener {
                // The listener is optional, and the popup closes whether or not one is set.
                onConfirmListener?.onConfirm(areaCode)
                dismiss()
            }
        val picker = contentView.findViewById<WheelView<String>>(id.area_code_picker)
        picker.setData(areaCodeStrings)
        picker.setOnItemSelectedListener { view, o, i ->
            areaCode = areaCodes[i].code
            currentPosition = i
        }
    }

    interface OnConfirmListener {
        fun onConfirm(code: String)
    }

    fun setOnConfirmListener(onConfirmListener: OnConfirmListener) {
        this.onConfirmListener = onConfirmListener
    }

    override fun show(activity: Activity) {
        // When no entries are loaded, the popup is not shown at all.
        if (areaCodeStrings.isEmpty()) {
            return
        }
        // The last chosen index is applied without animation, so a reopened popup shows the
        // previous choice.
        contentView.findViewById<WheelView<String>>(id.area_code_picker).
        setSelectedItemPosition(currentPosition, false)
        super.show(activity)
    }
}
