/*
 * Article list response read by fastjson. has_next and has_pre are int pagination flags, alongside
 * total and item_key. Each ArticlesBean may carry media_attr, a type plus an AttrBean holding
 * icon, image and length (such as 2:33).
 */
package com.ixrevo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * Article list
 */

public class ArticleListBean extends BaseBean {


    public List<ArticlesBean> articles;
    public int has_next;
    public int has_pre;
    public String item_key;
    public int total;

    public static class AttrBean {
        /**
         * length : 2:33
         * icon :
         * image :
         */

        public String icon;//视频的图片
        public String image;
        public String length;
    }

    public static class MediaAttrBean {
        public AttrBean attr;
        public String type;
    }

    public static class ArticlesBean {
        /**
         * fastjson fills this from the JSON key "abstract", since abstract is a Java keyword.
         */
        @JSONField(name = "abstract")
        public String abstractX;
        public String ctime;
        public String deleted_at;
        public long id;
        public MediaAttrBean media_attr;
        public String mtime;
        public int remain_days;
        public String remain_desc;
        public int remain_warnings;
        public String title;
    }

}
