/*
 * Forwards its five string arguments unchanged to the request builder and returns the builder's
 * reply string as is, without parsing.
 */
package com.ixrevo.model.impl;

import android.content.Context;

public class UrlModel extends BaseModel {

    public UrlModel(Context context) {
        super(context);
    }


    public String getRequestUrl(String tag, String lType, String lKey, String rType, String rKey) {
        return mRequestBuilder.addQzoneAccount(tag, lType, lKey, rType, rKey);
    }
}
