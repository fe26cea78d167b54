/*
 * Chrome client that, besides the base handling, closes the shared loading dialog once a page
 * reports progress 100.
 */
package com.ixrevo.activity;

import android.webkit.WebView;

import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.myView.BaseXwalkView;

class ProgressChangeClient extends BaseXwalkView.DefaultChromeClient {

    final WebAppActivity activity;

    ProgressChangeClient(WebAppActivity activity, BaseXwalkView webView) {
        // The base client is an inner class of the view, so it must be bound to this view
        // instance.
        webView.super();
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        if (newProgress == 100)
            DialogUtils.dismissLoadingDialog();
    }
}
