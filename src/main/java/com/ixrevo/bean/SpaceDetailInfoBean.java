/*
 * Response bean extending BaseBean that wraps one InfoBean. It holds the space's name, the user's
 * role and invite status, counters, images and invite texts.
 */
package com.ixrevo.bean;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * 获取圈子详情
 */

public class SpaceDetailInfoBean extends BaseBean {

    public InfoBean info;

    public static class InfoBean {

        public String name;
        /*1:成员  2:管理员  3:创始人*/
        public int role;
        /*1 加入圈子   2 申请加入   3 被邀请加入  4 被移除*/
        public int invite_status;
        /*1打开时必须记纪念日  2 打开时可选择忽略*/
        public int is_first_open;
        /*是否隐藏纪念日 0否  1是*/
        public int hide_remember;
        /**
         * Kept as a fastjson JSONObject rather than a typed class, so callers read its keys by
         * name.
         */
        public JSONObject remember_day;//{"startdate":"2017-12-31","day_text":"在一起","day":567}
        public int book_count;
        public int article;
        public int total_user;
        public String cover;
        public String bg_url;
        public int permission;
        public String invite_url;
        public String invite_title;
        public String invite_content;
        public List<String> user_list;
    }
}
