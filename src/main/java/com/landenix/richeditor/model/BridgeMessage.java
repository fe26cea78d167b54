package com.landenix.richeditor.model;

import com.landenix.richeditor.util.ActionMessage;

import org.json.JSONObject;

import java.util.Map;

/**
 * A message from the editor page in the form that screens answering page calls use: the event
 * type, the page function to call back with the answer, and the whole message as JSON text.
 */
public class BridgeMessage {

    /** Key of the page's callback function name in the message values. */
    public static final String FUNC_KEY = "func";

    /** Event type: the message's action. */
    public String type;

    /** Page function to call back with the answer; null when the page named none. */
    public String func;

    /** The whole message as JSON: {"action": type, "value": {...}}. */
    public String text;

    public BridgeMessage() {
    }

    /**
     * @return the message for an ActionMessage parsed from the page
     */
    public static BridgeMessage from(ActionMessage mess) {
        BridgeMessage msg = new BridgeMessage();
        msg.type = mess.action;
        msg.func = mess.getValue(FUNC_KEY);
        JSONObject json = new JSONObject();
        try {
            json.put("action", mess.action);
            JSONObject value = new JSONObject();
            for (Map.Entry<String, String> e : mess.values.entrySet()) {
                value.put(e.getKey(), e.getValue());
            }
            json.put("value", value);
        } catch (org.json.JSONException e) {
            // Keys are non-null strings, so put cannot fail.
            throw new IllegalStateException(e);
        }
        msg.text = json.toString();
        return msg;
    }

    /** @return the JSON text, so the message can be embedded as is in JSON answers */
    @Override
    public String toString() {
        return text;
    }
}
