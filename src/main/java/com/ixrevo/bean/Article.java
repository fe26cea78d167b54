package com.ixrevo.bean;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

import java.util.ArrayList;
import java.util.List;

/**
 * An article of a book or space, as the server sends it and as LitePal keeps it locally (local drafts
 * carry a negative article_id). Every non-static field is a column.
 */
public class Article extends DataSupport implements java.io.Serializable {

    public String article_id;
    public String user_id;
    public String book_id;
    public long space_id;
    public String item_id;
    public String item_type;
    public String type;
    public String type_desc;
    public String title;
    public String content;
    /** Unsaved edit of content, kept locally. */
    public String tempContent;
    /** "true" while the local copy has changes not yet sent. */
    public String change;
    public String abstractX;
    public String author_name;
    public String author_avatar;
    public String like_cnt;
    public String like_status;
    public String comment_cnt;
    public String date;
    public String ctime;
    public String shareable;
    public String stickied;
    public String content_review;
    public String review_type;
    public String review_status;
    public String update_check;
    public int editor_type;
    public String word_count;
    public String rights;
    /** The current user's rights on the article, bits of Constants.BitMaskTwo (A edit, B delete). */
    public int permission;
    public List<String> img_urls = new ArrayList<>();

    public List<String> getImg_urls() {
        return img_urls;
    }

    public String getAbstractX() {
        return abstractX;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public String getRights() {
        return rights;
    }

    /**
     * Reads one article from a JSON object; when the object wraps it under "article" or "info", that
     * inner object is read. Returns null for text that is not a JSON object.
     */
    public static Article parseArticle(String json) {
        try {
            JSONObject outer = new JSONObject(json);
            JSONObject inner = outer.optJSONObject("article");
            if (inner == null) {
                inner = outer.optJSONObject("info");
            }
            return fromJson(inner != null ? inner : outer);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /** Reads the "articles" array of a response; an absent array gives an empty list. */
    public static List<Article> parseArticles(String json) {
        List<Article> list = new ArrayList<>();
        try {
            JSONArray array = new JSONObject(json).optJSONArray("articles");
            if (array != null) {
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = array.optJSONObject(i);
                    if (item != null) {
                        list.add(fromJson(item));
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    static Article fromJson(JSONObject o) {
        Article a = new Article();
        a.article_id = text(o, "article_id");
        if (a.article_id == null) {
            a.article_id = text(o, "id");
        }
        a.user_id = text(o, "user_id");
        a.book_id = text(o, "book_id");
        a.space_id = o.optLong("space_id");
        a.item_id = text(o, "item_id");
        a.item_type = text(o, "item_type");
        a.type = text(o, "type");
        a.type_desc = text(o, "type_desc");
        a.title = text(o, "title");
        a.content = text(o, "content");
        a.abstractX = text(o, "abstract");
        a.author_name = text(o, "author_name");
        a.author_avatar = text(o, "author_avatar");
        a.like_cnt = text(o, "like_cnt");
        a.like_status = text(o, "like_status");
        a.comment_cnt = text(o, "comment_cnt");
        a.date = text(o, "date");
        a.ctime = text(o, "ctime");
        a.shareable = text(o, "shareable");
        a.stickied = text(o, "stickied");
        a.content_review = text(o, "content_review");
        a.review_type = text(o, "review_type");
        a.review_status = text(o, "review_status");
        a.update_check = text(o, "update_check");
        a.editor_type = o.optInt("editor_type");
        a.word_count = text(o, "word_count");
        a.rights = text(o, "rights");
        a.permission = o.optInt("permission");
        JSONArray urls = o.optJSONArray("img_urls");
        if (urls != null) {
            for (int i = 0; i < urls.length(); i++) {
                a.img_urls.add(urls.optString(i));
            }
        }
        return a;
    }

    /** The value as text (objects and arrays as their JSON), or null when absent or JSON null. */
    static String text(JSONObject o, String key) {
        if (o == null || !o.has(key) || o.isNull(key)) {
            return null;
        }
        return String.valueOf(o.opt(key));
    }
}
