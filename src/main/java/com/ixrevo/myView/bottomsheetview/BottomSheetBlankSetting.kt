/*
 * Bottom sheet that collects a book name and an author name, each filtered to a length of 20. It
 * hands both to the listener when the confirm button is pressed with neither field empty.
 */
package com.ixrevo.myView.bottomsheetview

import android.os.Bundle
import android.text.InputFilter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.MaxLengthInputFilter
import com.ixrevo.android.R
import com.ixrevo.fragment.SubBottomSheetDialogFragment
import kotlinx.android.synthetic.main.bottom_blank_template_setting_layout.*

class BottomSheetBlankSetting : SubBottomSheetDialogFragment() {
    // Receives the two entered values; implemented by whichever caller sets listener.
    interface OnConfirmListener {
        fun onConfirm(bookName: String, authorName: String)
    }

    var listener: OnConfirmListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.bottom_blank_template_setting_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // One filter array is shared by both fields, so they get the same limit of 20.
        val filters = arrayOf<InputFilter>(MaxLengthInputFilter(context, 20))
        et_book_name.filters = filters
        et_book_user_name.filters = filters
        bt_ok_action.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val bookName = et_book_name.text.toString()
                // An empty field shows a toast and keeps the sheet open.
                if (bookName.isEmpty()) {
                    ToastUtils.showToast(context, "请输入书名！")
                    return
                }
                val autherName = et_book_user_name.text.toString()
                if (autherName.isEmpty()) {
                    ToastUtils.showToast(context, "请输入作者名！")
                    return
                }
                // Without a listener the values are dropped but the sheet still dismisses.
                listener?.onConfirm(bookName, autherName)
                dismiss()
            }

        })
    }


    override fun onDestroyView() {
        super.onDestroyView()
    }

}
