/*
 * Handles the paste-limit prompt. Yes opens VipMemberActivity from the application context with
 * statistics channel "paste_max", and No does nothing.
 */
package com.ixrevo.activity

import android.content.Intent

import com.landenix.framework.app.Ioc
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.VipMemberActivity
import com.ixrevo.myView.PromptPopup

class PasteLimitCallback : PromptPopup.OnPromptClickListener {
    override fun onYes() {
        val intent = Intent(Ioc.getIoc().application, VipMemberActivity::class.java)
        intent.putExtra("statistics_channel_type", "paste_max")
        ShiqiUtils.startActivity(Ioc.getIoc().application, intent)
    }
    override fun onNo() {
    }
}
