/*
 * Response bean extending BaseBean whose single AttrBean holds a name, a remember_time string and
 * a list of remind_time integers, each reached through plain getters and setters.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 获取纪念日参数
 */

public class SpaceMemorialBean extends BaseBean {

   private AttrBean attr;

    public AttrBean getAttr() {
        return attr;
    }

    public void setAttr(AttrBean attr) {
        this.attr = attr;
    }

    public static class AttrBean {
        private String name;
        private String remember_time;
        /**
         * The setter and getter pass the list reference through unchanged, so the caller and this
         * bean share one list.
         */
        private List<Integer> remind_time;

        public String getName() {
            return name;
        }

        public String getRemember_time() {
            return remember_time;
        }

        public List<Integer> getRemind_time() {
            return remind_time;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRemember_time(String remember_time) {
            this.remember_time = remember_time;
        }

        public void setRemind_time(List<Integer> remind_time) {
            this.remind_time = remind_time;
        }
    }
}
