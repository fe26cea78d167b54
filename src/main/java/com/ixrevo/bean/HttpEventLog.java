/*
 * Records one logged event, often a network request, as a LitePal model, so each instance maps to
 * a row of its own SQLite table and is saved and queried through DataSupport. It keeps the local
 * time both as text and as a long, plus the server's request id and the points at which the server
 * received and answered that request.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

public class HttpEventLog extends DataSupport {
    /**
     * LitePal maps a field named id to the table's primary id column.
     */
    public int id;
    public String event="";//事件描述
    public String time="";//事件发生时间
    public long longTime;//事件发生时间,long值
    public String url="";//网络请求事件的请求链接
    public String uuid="";
    public String info="";//事件具体数据
    public double timeLine;
    /**
     * Starts null, unlike the text fields above, which start empty.
     */
    public String serverRequestId;//网络请求完成后，服务器返回的唯一标识
    /**
     * Subtracting serverRequestReach from this value gives the time the server spent on the
     * request; for example, reach 1000 and depart 1250 leave 250 on the same clock.
     */
    public long  serverResponseDepart;//服务器返回请求时间点
    public long  serverRequestReach;//服务器接收请求的时间点

    public String getEvent() {
        return event;
    }

    public int getId() {
        return id;
    }

    public String getInfo() {
        return info;
    }

    public long getLongTime() {
        return longTime;
    }

    public String getServerRequestId() {
        return serverRequestId;
    }

    public long getServerRequestReach() {
        return serverRequestReach;
    }

    public long getServerResponseDepart() {
        return serverResponseDepart;
    }

    public String getTime() {
        return time;
    }

    public double getTimeLine() {
        return timeLine;
    }

    public String getUrl() {
        return url;
    }

    public String getUuid() {
        return uuid;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setInfo(String info) {
        this.info = info;
    }

    public void setLongTime(long longTime) {
        this.longTime = longTime;
    }

    public void setServerRequestId(String serverRequestId) {
        this.serverRequestId = serverRequestId;
    }

    public void setServerRequestReach(long serverRequestReach) {
        this.serverRequestReach = serverRequestReach;
    }

    public void setServerResponseDepart(long serverResponseDepart) {
        this.serverResponseDepart = serverResponseDepart;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeLine(double timeLine) {
        this.timeLine = timeLine;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
