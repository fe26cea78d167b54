/*
 * Lists deleted articles; each entry holds a title, abstract, timestamps, media attributes and
 * remaining-day fields.
 */
package com.ixrevo.bean;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 获取废纸篓recyclearticle
 */

public class RecycleArticleBean extends BaseBean {

    public List<ArticlesBean> articles;

    public static class ArticlesBean {

        public int id;
        public String title;
        /**
         * Maps the JSON key abstract, a reserved word in Java, onto the field abstractX.
         */
        @JSONField(name = "abstract")
        public String abstractX;
        public String deleted_at;
        public ArticleListBean.MediaAttrBean media_attr;
        public String ctime;
        public String mtime;
        public int remain_days;
        public String remain_desc;
        public int remain_warning;



    }
}
