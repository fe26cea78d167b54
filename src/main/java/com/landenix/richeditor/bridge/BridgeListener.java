package com.landenix.richeditor.bridge;

import com.landenix.richeditor.util.ActionMessage;

/**
 * js交互桥梁通讯代理
 *
 */
public interface BridgeListener {
    /**
     * js事件处理
     */
    void bridgeEvent(ActionMessage mess);
}
