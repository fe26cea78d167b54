package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * One requested path (query string removed) of the debug request log, kept by LitePal with the time of
 * its latest call.
 */
public class LogURL extends DataSupport {

    private String url;
    private String time;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
