/*
 * Lists deleted space articles. Each entry carries ids, text, like and permission values, an
 * author, a media attribute, a media list and remaining-day fields. Nested static holder classes
 * give the shapes of the author and media objects.
 */
package com.ixrevo.bean;

import java.util.List;

/**
 * 获取废纸篓recyclespace
 */

public class RecycleSpaceArticleBean extends BaseBean {

    public List<SpaceArticlesBean> space_articles;

    public static class SpaceArticlesBean {

        public int if_like;
        public int permission;
        public int editor_type;
        /**
         * item_id and article_id are long, while the nested author id is an int.
         */
        public long item_id;
        public String item_type;
        public long article_id;
        public String title;
        public String introduction;
        public String deleted_at;
        public MediaAttrBean media_attr;
        public String ctime;
        public AuthorBean author;
        public int remain_days;
        public String remain_desc;
        public int remain_warning;
        /**
         * The wildcard element type means items come out as Object and need a cast before use.
         */
        public List<?> images;
        public List<MediaListBean> media_list;

        public static class MediaAttrBean {

            public String type;
            public AttrBean attr;

            public static class AttrBean {

                public String image;
                public String icon;
            }
        }

        public static class AuthorBean {

            public int id;
            public String member_icon;
            public String name;
            public String head_image;
        }

        public static class MediaListBean {

            public String type;
            public AttrBeanX attr;

            /**
             * Holds the same two strings as AttrBean, but it is a separate type, so values of one
             * cannot be assigned to the other.
             */
            public static class AttrBeanX {

                public String icon;
                public String image;
            }
        }
    }
}
