// Stand-in for the TalkingData analytics SDK (com.tendcloud.tenddata.TCAgent): only its log switch is
// used; nothing is collected or sent.
package com.tendcloud.tenddata;

public class TCAgent {

    /** Whether the SDK logs; the stand-in has nothing to log. */
    public static boolean LOG_ON = false;
}
