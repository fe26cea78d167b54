package com.landenix.richeditor.config;

/**
 * Names shared with the editor page (assets/editor/editor.html).
 */
public class BridgeConstants {

    /** Actions the page sends through JSBridge.bridgeEvent. */
    public static class Action {
        /** A tap on the editor outside any media or text. */
        public static final String ACTION_CLICK_BLANK = "clickBlank";
    }
}
