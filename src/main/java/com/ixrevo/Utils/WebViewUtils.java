/*
 * Every method except parseJsResult ends in the three-argument evaluateJs; the forms without a
 * callback pass null, so the script still runs but its result is dropped.
 */
package com.ixrevo.Utils;

import android.os.Handler;
import android.os.Looper;
import android.webkit.ValueCallback;
import android.webkit.WebView;

/**
 * Running JavaScript in a page. The script always runs on the main thread (posted there when
 * called from another thread); the callback gets the result as evaluateJavascript delivers it
 * (JSON text, see parseJsResult).
 */
public class WebViewUtils {

    /**
     * Bound to the main looper when the class loads, so a post from any thread runs on the main
     * thread.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    public static void evaluateJs(final WebView webView, final String script, final ValueCallback<String> callback) {
        // A null view or script is dropped without running anything, and the callback is never
        // called for it.
        if (webView == null || script == null) {
            return;
        }
        Runnable run = new Runnable() {
            @Override
            public void run() {
                webView.evaluateJavascript(script, callback);
            }
        };
        // On the main thread the script starts at once, before this method returns; from any other
        // thread it starts later, when the main looper reaches the posted task.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            MAIN.post(run);
        }
    }

    public static void evaluateJs(WebView webView, String script) {
        evaluateJs(webView, script, null);
    }

    public static void runScript(WebView webView, String script) {
        evaluateJs(webView, script, null);
    }

    public static void callJs(WebView webView, String script) {
        evaluateJs(webView, script, null);
    }

    public static void injectScript(WebView webView, String script) {
        evaluateJs(webView, script, null);
    }

    public static void evaluateJavascript(WebView webView, String script, ValueCallback<String> callback) {
        evaluateJs(webView, script, callback);
    }

    public static void runScriptWithCallback(WebView webView, String script, ValueCallback<String> callback) {
        evaluateJs(webView, script, callback);
    }

    public static void evaluate(WebView webView, String script, ValueCallback<String> callback) {
        evaluateJs(webView, script, callback);
    }

    public static void evaluateJsWithCallback(WebView webView, String script, ValueCallback<String> callback) {
        evaluateJs(webView, script, callback);
    }

    /** The value inside a JavaScript result (see JSUtils.parseJsValue). */
    public static String parseJsResult(String result) {
        // The raw text from a callback here is handed to JSUtils unchanged.
        return JSUtils.parseJsValue(result);
    }
}
