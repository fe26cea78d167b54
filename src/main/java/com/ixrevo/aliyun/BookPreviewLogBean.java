package com.ixrevo.aliyun;

/**
 * Timings (System.currentTimeMillis, or the page script's own clock for the js* values) of one
 * book preview load, from startTime to endTime.
 */
public class BookPreviewLogBean {
    public long startTime;
    public long nativeReadyTime;
    public long jsReadyTime;
    public long attrLoadTime;
    public long jsSetAttrTime;
    public long pageLoadTime;
    public long jsSetPageTime;
    public long endTime;
}
