/*
 * Entry point for scheme links: each incoming intent, whether the first or a redelivered one, goes
 * to DeepLinkHandler, and then the activity finishes.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import com.ixrevo.Utils.DeepLinkHandler

/**
 * 接收scheme调起的intent，交由DeepLinkHandler处理后关闭
 */
class SchemeShiqiActivity : BaseAppCompatActivity() {

    fun handleSchemeIntent() {
        val deepLinkHandler = DeepLinkHandler()
        deepLinkHandler.handleDeepLink(this, intent)
        finish()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        handleSchemeIntent()
    }

    override fun onNewIntent(intent: Intent?) {
        super.onNewIntent(intent)
        // Replaces the stored intent so handleSchemeIntent reads the new link rather than the one
        // that first started the activity.
        setIntent(intent)
        handleSchemeIntent()
    }
}
