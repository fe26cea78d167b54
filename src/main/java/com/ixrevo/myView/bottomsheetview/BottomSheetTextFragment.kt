/*
 * Lists text options in a bottom sheet and reports the chosen one to an OnTextSelectListener.
 * setData stores the default value and the options, and onViewCreated builds the RecyclerView
 * adapter from them. Once an adapter exists, setData rebuilds it. A click marks the option at the
 * clicked position as the new default in the adapter and forwards the clicked value, and every
 * dismissal is reported through onDismissed.
 */
package com.ixrevo.myView.bottomsheetview

import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.adapter.CardShareOfficalAdapter
import com.ixrevo.android.R
import com.ixrevo.fragment.SubBottomSheetDialogFragment

class BottomSheetTextFragment : SubBottomSheetDialogFragment(), CardShareOfficalAdapter.OfficalItemListener {
    private var defaultValue: String? = null;

    interface OnTextSelectListener {
        fun onSelected(text: String?)
        fun onDismissed()
    }

    private var listener: OnTextSelectListener? = null
    private var options: List<String>? = null
    private var adapter: CardShareOfficalAdapter? = null

    fun setListener(listener: OnTextSelectListener) {
        this.listener = listener
    }
    /**
     * When called before the view exists, this only stores the values for onViewCreated. Once an
     * adapter exists, it replaces that adapter, so the list shows the new options and default.
     */
    fun setData(defaultValue: String, options: List<String>) {
        this.defaultValue = defaultValue
        this.options = options
        if (adapter != null) {
            adapter = CardShareOfficalAdapter(context, options, defaultValue)
            adapter?.setListener(this)
            view?.findViewById<RecyclerView>(ActivityR.id.rv_replace_official)?.adapter = adapter
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetBg)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_bottom_sheet_text_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Lets a tap outside the sheet close it, and that closing also reaches onDismiss.
        dialog?.setCanceledOnTouchOutside(true)

        val rv = view.findViewById<RecyclerView>(ActivityR.id.rv_replace_official)
        rv.layoutManager = LinearLayoutManager(context)
        // Built from whatever setData stored; if setData was not called first, both options and
        // defaultValue are null here.
        adapter = CardShareOfficalAdapter(context, options, defaultValue)
        rv.adapter = adapter
        adapter?.setListener(this);

        view.findViewById<ImageView>(ActivityR.id.img_down_pull).setOnClickListener {
            dismiss()
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * Covers every closing, including dismiss(), an outside touch or the back key.
     */
    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        listener?.onDismissed()
    }

    override fun onOfficalClick(value: String?, pos: Int) {
        // The highlight follows the entry of options at pos, while the listener receives the value
        // passed in by the adapter.
        adapter?.setDefaultx(options?.get(pos))
        listener?.onSelected(value)
    }
}
