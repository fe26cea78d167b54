package com.ixrevo.Utils;

import android.webkit.ValueCallback;

final class JSUtils$3 implements ValueCallback<String> {
	final JSUtils.OnRawContentReceiveValueListener val$onRawContentReceiveValueListener;
	final SelfEditJsBridge val$jsNativeBridge;
	final JSUtils.OnContentReceiveValueListener val$onContentReceiveValueListener;

	JSUtils$3(JSUtils.OnRawContentReceiveValueListener param1OnRawContentReceiveValueListener, SelfEditJsBridge param1JsNativeBridge, JSUtils.OnContentReceiveValueListener param1OnContentReceiveValueListener) {
		this.val$onRawContentReceiveValueListener = param1OnRawContentReceiveValueListener;
		this.val$jsNativeBridge = param1JsNativeBridge;
		this.val$onContentReceiveValueListener = param1OnContentReceiveValueListener;
	}
	
	@Override
	public void onReceiveValue(String paramString) {
		// The parsed value goes to the raw listener first, if one is set. More content is then
		// always requested, whether or not that listener is null.
		paramString = JSUtils.parseJsValue(paramString);
		if (this.val$onRawContentReceiveValueListener != null)
			this.val$onRawContentReceiveValueListener.onReceiveValue(paramString);
		JSUtils.requestContent(this.val$jsNativeBridge, this.val$onContentReceiveValueListener);
	}
}
