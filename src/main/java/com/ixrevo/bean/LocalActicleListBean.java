/*
 * A LitePal model that stores the article list JSON as one text column together with the last
 * article id, read and written through getters and setters.
 */
package com.ixrevo.bean;

import org.litepal.crud.DataSupport;

public class LocalActicleListBean extends DataSupport {
    /**
     * 记录文章列表数据字段
     */
    private String acticleJson;
    private String lastArticleId;

    public String getActicleJson() {
        return acticleJson;
    }

    public void setActicleJson(String acticleJson) {
        this.acticleJson = acticleJson;
    }

    public String getLastArticleId() {
        return lastArticleId;
    }

    public void setLastArticleId(String lastArticleId) {
        this.lastArticleId = lastArticleId;
    }

}
