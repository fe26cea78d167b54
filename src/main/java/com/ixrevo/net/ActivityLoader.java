package com.ixrevo.net;

import android.content.Context;

import com.ixrevo.model.ViewData;

/**
 * Downloads a file with the app's request headers (token, cookie, user agent).
 */
public class ActivityLoader {
    private final ViewData viewData;

    public ActivityLoader(Context context) {
        this.viewData = new ViewData(context);
    }

    /**
     * Writes url's body to file. With sync the call blocks until the file is written; otherwise it
     * returns at once and the file is written in the background. A non-2xx answer leaves the file
     * untouched.
     */
    public boolean download(String url, String file, boolean sync) {
        return viewData.download(url, file, sync);
    }
}
