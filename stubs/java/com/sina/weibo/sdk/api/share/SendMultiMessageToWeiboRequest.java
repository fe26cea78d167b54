// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest): a
// share request carrying a WeiboMultiMessage.
package com.sina.weibo.sdk.api.share;

import com.sina.weibo.sdk.api.WeiboMultiMessage;

public class SendMultiMessageToWeiboRequest extends BaseRequest {

    public WeiboMultiMessage multiMessage;
}
