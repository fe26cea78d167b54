package com.ixrevo.Utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.landenix.framework.app.Ioc;

/**
 * App-wide memory housekeeping.
 */
public class AppManager {

    /** Frees the memory held by decoded images once a screen of large pictures has closed. */
    public static void release() {
        Context context = Ioc.getIoc().getApplication();
        if (context != null) {
            Glide.get(context).clearMemory();
        }
        System.gc();
    }
}
