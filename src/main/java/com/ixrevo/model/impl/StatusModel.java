/*
 * Sends a name and id code in one submitNotificationFeedback request and reports whether parseJson
 * marks the reply as successful.
 */
package com.ixrevo.model.impl;

import android.content.Context;

public class StatusModel extends BaseModel {
    
    public StatusModel(Context context) {
        super(context);
    }
    
    /**
     * 提交实名认证信息
     */
    public boolean submitVerification(String username, String idcode) {
        String reply = mRequestBuilder.submitNotificationFeedback(username, idcode);
        return parseJson(reply).isSuccess;
    }
    
}
