// Stand-in for the Weibo SDK 3.x (com.sina.weibo.sdk.utils.Utility): makes the unique ids of share
// objects.
package com.sina.weibo.sdk.utils;

import java.util.UUID;

public class Utility {

    /** A new random id, 32 lowercase hex characters. */
    public static String generateGUID() {
        return UUID.randomUUID().toString().replace("-", "");
    }
}
