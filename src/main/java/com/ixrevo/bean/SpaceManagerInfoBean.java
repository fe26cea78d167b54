/*
 * Response bean extending BaseBean with one AttrBean holding a name, a background, a nickname and
 * two int flags.
 */
package com.ixrevo.bean;

/**
 * 微圈管理员首页bean
 */

public class SpaceManagerInfoBean extends BaseBean {

    public AttrBean attr;

    public static class AttrBean {
        public String name;
        public String bg_url;
        public String nick_name;
        public int hide_remember;
        public int invitation_link;
    }
}
