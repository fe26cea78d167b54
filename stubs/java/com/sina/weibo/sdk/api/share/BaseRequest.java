// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.share.BaseRequest): a request sent to the
// Weibo client, named by its transaction.
package com.sina.weibo.sdk.api.share;

public abstract class BaseRequest {

    public String transaction;
}
