// Stand-in for the Baidu mobile statistics SDK (com.baidu.mobstat), the class the app calls under its
// shrunk name b_2: a(boolean) switches the SDK's debug logging. Nothing is collected or sent.
package com.baidu.mobstat;

public class b_2 {

    private static boolean sDebugOn;

    /** Turns the debug logging on or off. */
    public static void a(boolean debugOn) {
        sDebugOn = debugOn;
    }
}
