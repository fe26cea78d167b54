/*
 * Unchecked exception carrying the main thread's current stack trace instead of the thrower's.
 */
package com.ixrevo.Utils;

import android.os.Looper;

/**
 * 抛出ANR异常
 */
public class ANRException extends RuntimeException {
    
    public ANRException() {
        super("应用程序无响应，ANR了！");
        setStackTrace(Looper.getMainLooper().getThread().getStackTrace());
    }
    
}
