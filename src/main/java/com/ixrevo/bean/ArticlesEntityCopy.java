/*
 * Turns list and detail responses into local article records. parseArticles walks the "articles"
 * array and parseArticle unwraps a single object; both build each record through fromJson, so key
 * handling lives in one place. A parse error is printed rather than thrown. For parseArticles that
 * means an empty list, or the articles already read if the failure comes part way. For
 * parseArticle it means null. The record's local fields stay at their defaults after parsing:
 * temporary content, images, upload state and the content URL JSON.
 */
package com.ixrevo.bean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * The local copy of an article of the user's list, kept by LitePal (column acticle_id; a local draft has
 * an id of 0 or below, and change "true" marks local edits not yet sent). tags, bookIds and localImages
 * hold JSON arrays as text.
 */
public class ArticlesEntityCopy extends DataSupport {

    private int acticle_id;
    private String title;
    private String content;
    private String tempContent;
    private String abstractX;
    /**
     * A newly built record starts with no unsent local edits; only a caller's setChange marks it
     * edited.
     */
    private String change = "false";
    private String ctime;
    private String mtime;
    private String tags;
    private String bookIds;
    private String weather;
    private String localImages;
    private String media_type;
    private String media_length;
    private String media_icon;
    private String media_image;
    private String word_count;
    private String rights;
    private String articeContentUrlJson;
    /**
     * Not filled by fromJson, so a parsed record starts at 0 here and in upload_percent until a
     * setter changes them.
     */
    private int upload_status;
    private int upload_percent;
    private int content_type;
    /** 1 for an entry that links to a web page (url) instead of an article. */
    private int type;
    private String url;

    public int getActicle_id() { return acticle_id; }
    public void setActicle_id(int acticle_id) { this.acticle_id = acticle_id; }
    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getContent() { return content; }
    public void setContent(String content) { this.content = content; }
    public String getTempContent() { return tempContent; }
    public void setTempContent(String tempContent) { this.tempContent = tempContent; }
    public String getAbstractX() { return abstractX; }
    public void setAbstractX(String abstractX) { this.abstractX = abstractX; }
    public String getChange() { return change; }
    public void setChange(String change) { this.change = change; }
    public String getCtime() { return ctime; }
    public void setCtime(String ctime) { this.ctime = ctime; }
    public String getMtime() { return mtime; }
    public String getTags() { return tags; }
    public void setTags(String tags) { this.tags = tags; }
    public String getBookIds() { return bookIds; }
    public void setBookIds(String bookIds) { this.bookIds = bookIds; }
    public String getWeather() { return weather; }
    public void setWeather(String weather) { this.weather = weather; }
    public String getLocalImages() { return localImages; }
    public void setLocalImages(String localImages) { this.localImages = localImages; }
    public String getMedia_type() { return media_type; }
    public void setMedia_type(String media_type) { this.media_type = media_type; }
    public String getMedia_length() { return media_length; }
    public void setMedia_length(String media_length) { this.media_length = media_length; }
    public String getMedia_icon() { return media_icon; }
    public String getMedia_image() { return media_image; }
    public void setMedia_image(String media_image) { this.media_image = media_image; }
    public String getWord_count() { return word_count; }
    public String getRights() { return rights; }
    public void setArticeContentUrlJson(String articeContentUrlJson) { this.articeContentUrlJson = articeContentUrlJson; }
    public int getUpload_status() { return upload_status; }
    public void setUpload_status(int upload_status) { this.upload_status = upload_status; }
    public int getUpload_percent() { return upload_percent; }
    public void setUpload_percent(int upload_percent) { this.upload_percent = upload_percent; }
    public int getContent_type() { return content_type; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }

    /** Reads the "articles" array of a list response; an absent array gives an empty list. */
    public static List<ArticlesEntityCopy> parseArticles(String json) {
        // Created before the try so that a failure still returns a list rather than null.
        List<ArticlesEntityCopy> list = new ArrayList<>();
        try {
            // optJSONArray returns null when the key is missing or holds a non-array, which gives
            // the empty-list case; only a malformed top-level object reaches the catch.
            JSONArray array = new JSONObject(json).optJSONArray("articles");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    // optJSONObject returns null for an array entry that is not an object, so such
                    // entries are skipped instead of failing the whole list.
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(fromJson(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Also returned after a caught exception, holding whatever items were added before it.
        return list;
    }

    /**
     * Reads one article; an "article" or "info" object inside the response is read in its place.
     * Null for text that is not a JSON object.
     */
    public static ArticlesEntityCopy parseArticle(String json) {
        try {
            // Throws for text that is not a JSON object, which the catch turns into the null
            // result.
            JSONObject outer = new JSONObject(json);
            // "article" wins over "info" when both are present; with neither, the top-level object
            // itself is read.
            JSONObject inner = outer.optJSONObject("article");
            if (inner == null) {
                inner = outer.optJSONObject("info");
            }
            // For example, {"info":{"id":3}} has no "article", so the "info" object is read and
            // the record gets id 3.
            return fromJson(inner != null ? inner : outer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    static ArticlesEntityCopy fromJson(JSONObject o) {
        ArticlesEntityCopy a = new ArticlesEntityCopy();
        // Looks for the id in the key "acticle_id", then "article_id", then "id", and falls back
        // to 0. For {"id":7}, "acticle_id" is absent, "article_id" is absent, so the default
        // optInt("id") gives 7. An "acticle_id" that is present but not numeric gives 0, without
        // falling through to the other keys.
        a.acticle_id = o.has("acticle_id") ? o.optInt("acticle_id") : o.optInt("article_id", o.optInt("id"));
        a.title = Article.text(o, "title");
        a.content = Article.text(o, "content");
        a.abstractX = Article.text(o, "abstract");
        a.ctime = Article.text(o, "ctime");
        a.mtime = Article.text(o, "mtime");
        a.tags = Article.text(o, "tags");
        a.bookIds = Article.text(o, "book_ids");
        a.weather = Article.text(o, "weather");
        a.media_type = Article.text(o, "media_type");
        a.media_length = Article.text(o, "media_length");
        a.media_icon = Article.text(o, "media_icon");
        a.media_image = Article.text(o, "media_image");
        a.word_count = Article.text(o, "word_count");
        a.rights = Article.text(o, "rights");
        // optInt gives 0 when the key is missing, so content_type and type default to 0 (type 0 is
        // not a web link).
        a.content_type = o.optInt("content_type");
        a.type = o.optInt("type");
        a.url = Article.text(o, "url");
        // Server copies are stored as unchanged, so a freshly parsed article never counts as a
        // pending local edit.
        a.change = "false";
        return a;
    }
}
