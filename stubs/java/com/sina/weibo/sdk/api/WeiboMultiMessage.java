// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.WeiboMultiMessage): the content of a Weibo
// share (an image and/or a media object).
package com.sina.weibo.sdk.api;

public class WeiboMultiMessage {

    public ImageObject imageObject;
    public BaseMediaObject mediaObject;
}
