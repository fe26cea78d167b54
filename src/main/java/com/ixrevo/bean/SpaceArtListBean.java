/*
 * Response bean for one page of articles, extending BaseBean. The top level holds the has_next and
 * has_pre paging flags, an item_key and user_role. Each ArticlesBean nests an author, one
 * media_attr and a media_list, and both media types use the shared AttrBean for their attributes.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 圈子文章列表bean（分页加载）
 */

public class SpaceArtListBean extends BaseBean {

    /**
     * Paging flags are ints, not booleans.
     */
    public int has_next;
    public int has_pre;
    public String item_key;
    public int user_role;

    public List<ArticlesBean> articles;

    public static class ArticlesBean {
        public long article_id;
        public String item_id;
        public String item_type;
        public String ctime;
        public String introduction;
        public String title;
        public int permission;
        public int user_role;
        public int if_like;
        public int editor_type;
        public AuthorBean author;
        public MediaAttrBean media_attr;
        public List<MediaListBean> media_list;
        public List<String> images;

        public static class AuthorBean {
            public int id;
            public String name;
            public String head_image;
            public String member_icon;
        }

        public static class MediaAttrBean {
            public String type;
            public AttrBean attr;
        }

        /**
         * Has the same fields as MediaAttrBean. Both use the shared AttrBean, so changing AttrBean
         * affects both.
         */
        public static class MediaListBean {
            public String type;
            public AttrBean attr;
        }

        public static class AttrBean {
            /*image*/
            public String image;
            public String icon;
            /*micro_video*/
            public String length;
        }
    }
}
