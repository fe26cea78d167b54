/*
 * Share dialog for a space that reuses BaseShareDialog and only supplies its layout. The
 * background must be an ImageView, or the cast throws ClassCastException.
 */
package com.ixrevo.activity

import android.view.View
import android.widget.ImageView
import com.ixrevo.android.R
import com.ixrevo.myView.BaseShareDialog

class SpaceDetailShareDialog(activity: SpaceDetailActivity, spaceId: Long, inviteTitle: String, inviteContent: String, inviteUrl: String, background: View, bgUrl: String):
        BaseShareDialog (spaceId,activity, inviteTitle, inviteContent, inviteUrl, background as ImageView, bgUrl) {

    override fun getLayoutId(): Int
        = R.layout.dialog_space_share

}
