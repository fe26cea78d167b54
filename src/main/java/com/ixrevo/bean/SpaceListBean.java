/*
 * Paged list of spaces that carries its own err_code and err_msg instead of extending BaseBean.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 我加入的圈子(分页加载)
 */

public class SpaceListBean {

    public int err_code;
    public String err_msg;
    public List<SpacesBean> spaces;

    public static class SpacesBean {
        /**
         * A boxed Long, so it can be null.
         */
        public Long id;
        public String name;
        public String bg_url;
        public int total_member;
        public int total_article;
        public String ctime;
        public String notice;//人名
    }
}
