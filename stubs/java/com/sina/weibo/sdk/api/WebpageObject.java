// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.api.WebpageObject): a web page link to share.
package com.sina.weibo.sdk.api;

public class WebpageObject extends BaseMediaObject {
}
