package com.ixrevo.net.api;

import android.content.Context;

import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;

/**
 * The unread state of the user's messages, as the server sends it. Blocking.
 */
public class MessageStatusStore {
    private final Context context;

    public MessageStatusStore(Context context) {
        this.context = context;
    }

    /**
     * The raw answer of /message/status when it succeeded, otherwise "".
     */
    public String getStatus() {
        String result = ApiClient.getInstance(context).getMessageStatus();
        return new RequestStatus<>().isSuccess(result) ? result : "";
    }
}
