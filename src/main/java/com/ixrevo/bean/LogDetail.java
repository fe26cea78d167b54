package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

/**
 * One logged call of the debug request log (LitePal): its path, time, parameters, answer and the
 * error it ended with, if any.
 */
public class LogDetail extends DataSupport {

    private String url;
    private String time;
    private String params;
    private String result;
    private String crashMsg;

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

    public String getParams() {
        return params;
    }

    public void setParams(String params) {
        this.params = params;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public String getCrashMsg() {
        return crashMsg;
    }

    public void setCrashMsg(String crashMsg) {
        this.crashMsg = crashMsg;
    }
}
