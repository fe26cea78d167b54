/*
 * Parses each JSON string the page sends into a fresh ActionMessage and hands it to the listener
 * given at construction; with a null listener the string is only logged.
 */
package com.landenix.richeditor.bridge;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.landenix.richeditor.util.ActionMessage;

/**
 * js交互桥梁类
 */
public class JsBridge {

    private BridgeListener listener;

    public JsBridge(BridgeListener listener) {
        this.listener = listener;
    }


    @JavascriptInterface
    public void bridgeEvent(String data) {
        Log.e("TAG", "js=" + data);
        if (listener != null) {
            ActionMessage mess = new ActionMessage();
            mess.parse(data);
            listener.bridgeEvent(mess);
        }
    }

}
