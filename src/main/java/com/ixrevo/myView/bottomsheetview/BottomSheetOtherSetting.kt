/*
 * Shows a bottom sheet with one checkbox for the book's remove_logo setting and sends each toggle
 * to the server through LoadMgr. onViewCreated reads the book id and the BookShelf from the
 * fragment arguments and sets the starting check state from them. A toggle starts load tag 1, and
 * loading builds the request from the current check state. The result then goes to loadSuccess or
 * loadFail, which branch on err_code: 0 is passed on to the listener, and 162 opens a
 * ConfirmDialog whose RemoveLogoCallback asks the listener for a permission request.
 */
package com.ixrevo.myView.bottomsheetview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.activity.R as ActivityR
import com.ixrevo.android.R
import com.ixrevo.bean.BookShelf
import com.ixrevo.bean.LoadBean
import com.ixrevo.fragment.SubBottomSheetDialogFragment
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog

class BottomSheetOtherSetting : SubBottomSheetDialogFragment(), LoadMgr.LoadListener {
    
    companion object
    
    /**
     * Implemented by the host. onSettingChanged receives type 0 with 1 or 0 for the checkbox, and
     * onPermissionRequest receives 162 from RemoveLogoCallback.
     */
    interface OnSettingChangeListener {
        fun onSettingChanged(type: Int, value: Int)
        fun onPermissionRequest(permissionType: Int)
    }
    
    private var listener: OnSettingChangeListener? = null
    private var bookShelf: BookShelf? = null
    private var bookId: String? = null
    
    fun setListener(listener: OnSettingChangeListener?) {
        this.listener = listener
    }
    
    /**
     * Exposed so RemoveLogoCallback can reach the host listener when its dialog is confirmed.
     */
    fun getListener(): OnSettingChangeListener? = listener
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, R.style.TransparentBottomSheetBg)
    }
    
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.bottom_sheet_other_setting, container, false)
    }
    
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        
        bookId = arguments?.getString("book_id")
        bookShelf = arguments?.getParcelable("bookself")
        
        // The check state is set before the listener below is attached, so restoring it starts no
        // server request. A remove_logo of 0 leaves the box unchecked, and any other value checks
        // it.
        if (bookShelf != null) {
            view.findViewById<CheckBox>(ActivityR.id.cb_setting_select).isChecked = bookShelf!!.remove_logo != 0
        }
        
        view.findViewById<CheckBox>(ActivityR.id.cb_setting_select).setOnCheckedChangeListener { _, _ ->
            activity?.let {
                // Tag 1 selects the remove_logo branch both in loading and in the result
                // callbacks.
                LoadMgr.getInstance().load(this, it, true, 1)
            }
        }
        
        view.findViewById<ImageView>(ActivityR.id.handle).setOnClickListener {
            dismiss()
        }
    }
    
    override fun loadPre(tag: Int) {}
    
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        
        when (tag) {
            1 -> {
                if (bookShelf != null) {
                    val params = HashMap<String, Int>()
                    // The checkbox is read when the request is made, so the value sent is whatever
                    // the box shows at the moment loading runs.
                    params["remove_logo"] = if (requireView().findViewById<CheckBox>(ActivityR.id.cb_setting_select).isChecked) 1 else 0
                    val mStatus = ArticleDataModel(context).requestWithParams(bookId, params)
                    loadBean.isSucc = mStatus.isSuccess
                    // err_code is carried in t so that loadSuccess and loadFail can branch on it.
                    loadBean.t = mStatus.err_code
                }
            }
            2 -> {
                val bookShelves = BookModle(context).getBookShelvesByAttrs(bookId)
                // When the query returns nothing, the previous bookShelf is kept, so success then
                // depends on whether one was already set.
                if (bookShelves.size > 0) bookShelf = bookShelves[0]
                loadBean.isSucc = bookShelf != null
            }
        }
        return loadBean
    }
    
    override fun loadSuccess(loadBean: LoadBean<*>?) {
        if (loadBean?.tag == 1) {
            when (loadBean.t) {
                0 -> {
                    listener?.onSettingChanged(0, if (requireView().findViewById<CheckBox>(ActivityR.id.cb_setting_select).isChecked) 1 else 0)
                }
            }
        }
    }
    
    override fun loadFail(loadBean: LoadBean<*>?) {
        if (loadBean?.tag == 1) {
            when (loadBean.t) {
                162 -> { // Remove logo permission
                    val confirmDialog = ConfirmDialog(activity, null, "「去除封面LOGO」 \n 为尊享会员的特别权益哦~", "获取权益", "放弃使用", R.color.yellow_DE)
                    confirmDialog.setConfirmDialogListener(RemoveLogoCallback(confirmDialog, this));
                    val hostActivity = activity
                    hostActivity?.let {
                        if (!hostActivity.isFinishing && !hostActivity.isDestroyed) {
                            confirmDialog.show();
                        }
                    }
                }
            }
            // Runs for every failed tag-1 load, whether or not the dialog was shown.
            dismiss()
        }
    }
    
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
