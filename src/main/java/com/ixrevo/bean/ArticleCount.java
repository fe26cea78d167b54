/*
 * Holds three article counters parsed from a JSON object string.
 */
package com.ixrevo.bean;

import com.landenix.framework.util.JSONUtils;

import org.json.JSONObject;

public class ArticleCount {
    public int articles_count;//我的作品用到的数量
    public int myarticles_count;//我的文章用到的数量
    public int reviews_count;//草稿箱使用到的数量

    /**
     * Returns a filled ArticleCount only when JSONUtils classifies the input as a JSON object and
     * parsing succeeds. Otherwise, or on any exception, it returns null, so callers must
     * null-check. Missing keys read as 0 through optInt.
     */
    public static ArticleCount parse(String result) {
        if (JSONUtils.getJSONType(result) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
            try {
                JSONObject object = new JSONObject(result);
                ArticleCount count = new ArticleCount();
                count.articles_count = object.optInt("articles_count");
                count.myarticles_count = object.optInt("myarticles_count");
                count.reviews_count = object.optInt("reviews_count");
                return count;
            } catch (Exception e) {
            }
        }
        return null;
    }
}
