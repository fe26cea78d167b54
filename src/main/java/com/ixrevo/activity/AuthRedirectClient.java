/*
 * Watches each URL the activity's web view requests, turns sign-in pages on the listed auth hosts
 * into messages for the activity's handler, and keeps one book-contents URL. It reads and writes
 * the outer activity's extraTag, tempText, messageHandler and webView fields, and always ends in
 * the default resource handling.
 */
package com.ixrevo.activity;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import com.ixrevo.myView.BaseXwalkView;

class AuthRedirectClient extends BaseXwalkView.DefaultResourceViewClient {
    final BookTwoEditActivity outerActivity;

    AuthRedirectClient(BookTwoEditActivity outerActivity, BaseXwalkView view) {
        view.super();
        this.outerActivity = outerActivity;
    }

    private void resetWebView(){
        outerActivity.webView.loadUrl("about:blank");
        outerActivity.webView.setVisibility(View.GONE);
    }
    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (!TextUtils.isEmpty(url) && url.startsWith("https://www.publisher.example/book/contents")) {
            // tempText is set only while empty, so the first contents URL seen under a weibo or
            // douban tag is kept and later ones are ignored.
            if (!TextUtils.isEmpty(outerActivity.extraTag) && ("weibo".equals(outerActivity.extraTag)
                    || "douban".equals(outerActivity.extraTag)) && TextUtils.isEmpty(outerActivity.tempText)) {
                outerActivity.tempText = url;
            }
        }
        if (url.equals("https://api.weibo.com/oauth2/authorize")
                || url.contains("douban_book/create_from")
                || url.startsWith("http://auth.sina.com.cn/oauth2/authorize")) {
            // The exact authorize pages send 1; other pages on those hosts fall to the else branch
            // and send 2, so one URL never sends both.
            outerActivity.messageHandler.sendEmptyMessage(1);
        } else {
            if (url.startsWith("https://api.weibo.com")|| url.startsWith("https://www.douban.com/service/auth2/auth")
                    || url.startsWith("http://auth.sina.com.cn") || url.startsWith("https://mp.weixin.qq.com")) {
                outerActivity.messageHandler.sendEmptyMessage(2);
            }
        }
        if(url.contains("access_denied")) {
            // Requests are intercepted off the UI thread, so the web view reset is posted to it.
            outerActivity.runOnUiThread(()->resetWebView());
        }
        return super.shouldInterceptRequest(view,url);
    }
}
