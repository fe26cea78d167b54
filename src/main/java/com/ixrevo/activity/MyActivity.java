/*
 * A plain Activity that loads one web page with a Cookie request header and JavaScript turned on.
 * It also registers a bridge object that page scripts can call.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;

import java.util.HashMap;
import java.util.Map;

public class MyActivity extends Activity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.testweb);
        // The window background is cleared, so only the web view is drawn.
        getWindow().setBackgroundDrawable(null);
        webView = (WebView) findViewById(R.id.webview);
        Map<String, String> header = new HashMap<String, String>();
        // Passed to loadUrl as an extra header, so it goes out with this first request only.
        header.put("Cookie", ";XSRF-TOKEN=YOUR_XSRF_TOKEN; expires=Sat, 16-Apr-2016 12:16:49 GMT; Max-Age=7200; path=/; domain=app.example;laravel_session=YOUR_LARAVEL_SESSION; expires=Sun, 16-Apr-2017 10:16:49 GMT; Max-Age=31536000; path=/; domain=app.example; httponly");
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("https://www.app.example/book/create_mob" ,header);
        // Page scripts reach the bridge under the name "JsBridge".
        webView.addJavascriptInterface(new WebJsBridge(), "JsBridge");
    }



    public class WebJsBridge {

        /**
         * Only methods with this annotation can be called from page script. WebView runs them on a
         * background thread, not the UI thread.
         */
        @JavascriptInterface
        public void jsTo(String obj, String callBack) {
            // Logs the obj argument from the script and nothing else.
            String Tag = "Tag";
            Logger.debug(Tag, "=======" +obj);
        }

    }



}
