/*
 * Adds a close button to the base share dialog. It uses dialog_space_share_first, a layout that
 * must hold the four share frames plus iv_close.
 */
package com.ixrevo.myView

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.ixrevo.android.R

class CloseableShareDialog(spaceId: Long,
                           mActivity: Activity,
                           shareTitle: String,
                           shareContent: String,
                           shareUrl: String,
                           iv: ImageView,
                           thumb: String) : BaseShareDialog(spaceId,mActivity,shareTitle,shareContent,shareUrl,iv,thumb){


    lateinit var iv_close: ImageView


    override fun getLayoutId(): Int {
        return R.layout.dialog_space_share_first
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // super.onCreate must run first, because it sets the content view that findViewById
        // searches.
        super.onCreate(savedInstanceState)

        iv_close = findViewById(R.id.iv_close)

        iv_close.setOnClickListener(this)
    }

    override fun onClick(v: View) {
        // The base class handles the share frames. iv_close matches none of its cases, so only
        // this when dismisses the dialog for it.
        super.onClick(v)
        when (v.id) {
            R.id.iv_close -> dismiss()
        }
    }


}
