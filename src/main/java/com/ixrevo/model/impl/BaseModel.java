/*
 * Base for the models: it keeps the caller's Context and the ApiClient from getInstance, and
 * offers helpers that strip backslashes from URLs and wrap a reply in a parsed RequestStatus.
 */
package com.ixrevo.model.impl;

import android.content.Context;
import android.text.TextUtils;

import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;

public abstract class BaseModel {
	protected Context mContext;
	protected ApiClient mRequestBuilder;
	public BaseModel(Context mContext) {
		this.mContext = mContext;
		if(mRequestBuilder ==null){
			mRequestBuilder = ApiClient.getInstance(mContext);
		}
	}

	public String formatUrl(String url) {
		StringBuffer sb = new StringBuffer(url);
		if (!TextUtils.isEmpty(sb)) {
			for (int i = 0; i < sb.length(); i++) {
				char a = sb.charAt(i);
				if (a == '\\') {
					sb.deleteCharAt(i);
					// Stepping back after each deletion keeps the next character from being
					// skipped, so adjacent backslashes are all removed.
					i--;
				}
			}
		}
		return sb.toString();
	}
	public RequestStatus parseJson(String json) {
		RequestStatus requestStatus = new RequestStatus();
		requestStatus.paraseJson(json);
		return requestStatus;
	}


}
