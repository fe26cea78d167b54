package com.ixrevo.bean;

import java.util.List;

/**
 * The article search answer (Gson, keys by field name).
 */
public class SearchResultBean extends BaseBean {

    private List<ArticlesEntity> articles;

    public List<ArticlesEntity> getArticles() {
        return articles;
    }

    /** One found article; id is what the article screen opens. */
    public static class ArticlesEntity {

        private String id;
        private String title;
        private String content;
        private String created_at;

        public String getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getCreated_at() {
            return created_at;
        }
    }
}
