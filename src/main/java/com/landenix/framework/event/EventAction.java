package com.landenix.framework.event;

import android.content.Intent;

/**
 * An event posted on the {@link EventBus}: a name and an optional Intent with its data.
 */
public class EventAction {

    /** Event name. */
    public String action;

    /** Event data; may be null. */
    public Intent intent;

    public EventAction(String action, Intent intent) {
        this.action = action;
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "EventAction{action=" + action + ", intent=" + intent + "}";
    }
}
