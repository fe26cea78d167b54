// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.constant.WBConstants): the result codes of a
// Weibo share response.
package com.sina.weibo.sdk.constant;

public class WBConstants {

    public static final class ErrorCode {
        public static final int ERR_OK = 0;
        public static final int ERR_CANCEL = 1;
        public static final int ERR_FAIL = 2;
    }
}
