/*
 * Response bean extending BaseBean that holds a start and end string pair in TimeBean.
 */
package com.ixrevo.bean;

/**
 * 圈子日期时间List
 */

public class SpaceArtTimeBean extends BaseBean {
    public TimeBean time;

    public static class TimeBean {
        public String start;
        public String end;
    }
}
