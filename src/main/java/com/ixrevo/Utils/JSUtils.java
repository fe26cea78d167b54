package com.ixrevo.Utils;

import android.text.TextUtils;
import android.webkit.ValueCallback;

import org.json.JSONTokener;

/**
 * Reading values back from the page editor's JavaScript.
 */
public class JSUtils {

    /** Receives the page content. */
    public interface OnContentReceiveValueListener {
        void onReceiveValue(String value);
    }

    /** Receives the raw page content. */
    public interface OnRawContentReceiveValueListener {
        void onReceiveValue(String value);
    }

    /**
     * The value of a JavaScript result: evaluateJavascript hands results over JSON-encoded, so a
     * string arrives quoted and escaped. A quoted string is unquoted, "null" (or nothing) gives
     * "", and any other value (object, array, number) is returned as its JSON text.
     */
    public static String parseJsValue(String value) {
        if (TextUtils.isEmpty(value) || "null".equals(value) || "undefined".equals(value)) {
            return "";
        }
        if (value.startsWith("\"")) {
            try {
                Object v = new JSONTokener(value).nextValue();
                return v == null ? "" : v.toString();
            } catch (Exception e) {
                return value;
            }
        }
        return value;
    }

    /** Asks the editor for the page content to save; listener gets the parsed value. */
    public static void requestContent(SelfEditJsBridge bridge, final OnContentReceiveValueListener listener) {
        if (bridge == null) {
            return;
        }
        bridge.getContentAndRawContentToSave(new ValueCallback<String>() {
            @Override
            public void onReceiveValue(String value) {
                if (listener != null) {
                    listener.onReceiveValue(parseJsValue(value));
                }
            }
        });
    }

    static final class RawContentThenContentCallback implements ValueCallback<String> {
        final OnRawContentReceiveValueListener onRawContentReceiveValueListener;
        final SelfEditJsBridge jsNativeBridge;
        final OnContentReceiveValueListener onContentReceiveValueListener;

        RawContentThenContentCallback(OnRawContentReceiveValueListener onRawContentReceiveValueListener, SelfEditJsBridge jsNativeBridge, OnContentReceiveValueListener onContentReceiveValueListener) {
            this.onRawContentReceiveValueListener = onRawContentReceiveValueListener;
            this.jsNativeBridge = jsNativeBridge;
            this.onContentReceiveValueListener = onContentReceiveValueListener;
        }

        @Override
        public void onReceiveValue(String value) {
            // The parsed value goes to the raw listener first, if one is set. More content is then
            // always requested, whether or not that listener is null.
            value = JSUtils.parseJsValue(value);
            if (this.onRawContentReceiveValueListener != null)
                this.onRawContentReceiveValueListener.onReceiveValue(value);
            JSUtils.requestContent(this.jsNativeBridge, this.onContentReceiveValueListener);
        }
    }
}
