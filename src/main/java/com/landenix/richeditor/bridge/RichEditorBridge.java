package com.landenix.richeditor.bridge;

import com.landenix.richeditor.model.BridgeMessage;
import com.landenix.richeditor.util.ActionMessage;

/**
 * Bridge listener for screens that answer page calls: they receive each page message as a
 * {@link BridgeMessage} (type, callback function, JSON text). Like {@link BridgeListener}, it is
 * called on a WebView background thread.
 */
public interface RichEditorBridge extends BridgeListener {

    /**
     * A message from the page.
     */
    void bridgeEvent(BridgeMessage msg);

    /**
     * Hands the parsed page message on as a {@link BridgeMessage}.
     */
    @Override
    default void bridgeEvent(ActionMessage mess) {
        bridgeEvent(BridgeMessage.from(mess));
    }
}
