package com.landenix.richeditor.callback;

import com.landenix.richeditor.bridge.BridgeListener;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.KeyNames;

import org.json.JSONObject;

/**
 * Bridge listener that receives page messages as two strings, the action and its data. Called on
 * a WebView background thread.
 */
public interface JsBridgeInterface extends BridgeListener {

    /**
     * @param action the message's action (e.g. {@link com.landenix.richeditor.config.BridgeConstants.Action#ACTION_CLICK_BLANK})
     * @param data   the "src" value when the message has one (the clicked media), otherwise all
     *               values as a JSON object text; never null
     */
    void bridgeEvent(String action, String data);

    /**
     * Hands the parsed page message on as action and data.
     */
    @Override
    default void bridgeEvent(ActionMessage mess) {
        String src = mess.getValue(KeyNames.srcKey);
        String data = src != null ? src : new JSONObject(mess.values).toString();
        bridgeEvent(mess.action, data);
    }
}
