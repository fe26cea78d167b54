/*
 * Fetches, deletes, restores and empties trash items through the inherited request builder,
 * turning each JSON reply into beans, lists, a flag or a page number. Every method sends one
 * request and reads only that reply, so no state is kept between calls. Listing has two routes:
 * loadRecycleBean hands the reply to ResultParser with a bean class chosen by type, while
 * getRecycleList parses articles, books or book contents by hand. The type string picks both the
 * request and, where the reply is parsed, the JSON key that is read.
 */
package com.ixrevo.model.impl;

import android.content.Context;
import android.text.TextUtils;

import app.config.Config;

import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RecycleArticleBean;
import com.ixrevo.bean.RecycleSpaceArticleBean;
import com.ixrevo.bean.RecyleArticle;
import com.ixrevo.bean.RecyleBook;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.utils.ResultParser;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecycleModel extends BaseModel {

    public RecycleModel(Context context) {
        super(context);
    }

    /**
     * Only "article" and "space_article" are parsed into bean. Any other type leaves bean
     * untouched. type must not be null.
     */
    public void loadRecycleBean(LoadBean<Object> bean, String type, String bookId){
        // The request is sent before type is checked, so a type that is not handled still makes
        // the request and then leaves bean as it was.
        String reply = mRequestBuilder.getTrashList(type, bookId);
        if (type.equals("article")){
            ResultParser.parse(reply,bean,RecycleArticleBean.class);
        }else if (type.equals("space_article")){
            ResultParser.parse(reply,bean,RecycleSpaceArticleBean.class);
        }
    }


    /**
     * Never returns null. The list is empty when the request fails, the type is not handled or the
     * array is missing. Any exception stops parsing, and the items added so far are still
     * returned.
     */
    public List<Object> getRecycleList(String type,String bookId) {
        List<Object> ts = new ArrayList<>();
        String reply = mRequestBuilder.getTrashList(type, bookId);
        // parseJson is used here only for the success flag; the same reply string is parsed again
        // below to read the items.
        RequestStatus status = parseJson(reply);

        if (status.isSuccess) {
            try {
                // The constant comes first in equals, so a null type just yields an empty list.
                if ("article".equals(type)) {
                    // Article replies list items under "articles", and each becomes a
                    // RecyleArticle with string fields; optString turns a missing key into an
                    // empty string rather than null.
                    JSONObject json = new JSONObject(reply);
                    JSONArray array = json.optJSONArray("articles");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            RecyleArticle ra = new RecyleArticle();
                            ra.abstractText = object.optString("abstract");
                            ra.ctime = object.optString("ctime");
                            ra.deleted_at = object.optString("deleted_at");
                            ra.id = object.optString("id");
                            ra.mtime = object.optString("mtime");
                            ra.remain_days = object.optString("remain_days");
                            ra.remain_desc = object.optString("remain_desc");
                            ra.remain_warning = object.optString("remain_warning");
                            ra.title = object.optString("title");
                            JSONArray imagesArray = object.optJSONArray("images");
                            // A missing or empty images array still gives the item an empty,
                            // non-null list.
                            List<String> images = new ArrayList<>();
                            if (imagesArray != null && imagesArray.length() > 0) {
                                for (int j = 0; j < imagesArray.length(); j++) {
                                    String image = imagesArray.optString(j);
                                    // Relative paths get the base prepended: "/img/a.jpg" becomes
                                    // Config.wwwUrl + "/img/a.jpg", while a value starting with
                                    // "http" or an empty string is added as is.
                                    if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
                                        image = Config.wwwUrl + image;
                                    }
                                    images.add(image);
                                }
                            }
                            ra.images = images;
                            ts.add(ra);
                        }
                    }
                } else if ("book".equals(type)) {
                    // Book replies are read from "books" and map to RecyleBook, which carries
                    // author, cover, thumbnail and page count instead of images and mtime.
                    JSONObject json = new JSONObject(reply);
                    JSONArray array = json.optJSONArray("books");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            RecyleBook ra = new RecyleBook();
                            ra.author = object.optString("author");
                            ra.ctime = object.optString("ctime");
                            ra.deleted_at = object.optString("deleted_at");
                            ra.id = object.optString("id");
                            ra.remain_days = object.optString("remain_days");
                            ra.remain_desc = object.optString("remain_desc");
                            ra.remain_warning = object.optString("remain_warning");
                            ra.title = object.optString("title");
                            ra.cover = object.optString("cover");
                            ra.page_count = object.optString("page_count");
                            ra.thumbnail = object.optString("thumbnail");
                            ts.add(ra);
                        }
                    }
                } else if ("book_content".equals(type)) {
                    // Book contents are read from "book_contents" and reuse RecyleArticle and the
                    // same image rule as articles, adding book_id.
                    JSONObject json = new JSONObject(reply);
                    JSONArray array = json.optJSONArray("book_contents");
                    if (array != null && array.length() > 0) {
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            RecyleArticle ra = new RecyleArticle();
                            ra.abstractText = object.optString("abstract");
                            ra.ctime = object.optString("ctime");
                            ra.deleted_at = object.optString("deleted_at");
                            ra.id = object.optString("id");
                            ra.book_id = object.optString("book_id");
                            ra.mtime = object.optString("mtime");
                            ra.remain_days = object.optString("remain_days");
                            ra.remain_desc = object.optString("remain_desc");
                            ra.remain_warning = object.optString("remain_warning");
                            ra.title = object.optString("title");
                            JSONArray imagesArray = object.optJSONArray("images");
                            List<String> images = new ArrayList<>();
                            if (imagesArray != null && imagesArray.length() > 0) {
                                for (int j = 0; j < imagesArray.length(); j++) {
                                    String image = imagesArray.optString(j);
                                    if (!TextUtils.isEmpty(image) && !image.startsWith("http")) {
                                        image = Config.wwwUrl + image;
                                    }
                                    images.add(image);
                                }
                            }
                            ra.images = images;
                            ts.add(ra);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return ts;
    }

    /**
     * For type "book" only ids.get(0) is sent, one item per request, so ids must hold at least one
     * entry; every other type sends the whole list in one request. type must not be null.
     */
    public boolean deleteRecycled(String type, List<String> ids, String bookId) {
        String reply;
        if (type.equals("book")){
            reply = mRequestBuilder.deleteTrashItem(type, ids.get(0), bookId);
        } else {
            reply = mRequestBuilder.deleteTrash(type, ids, bookId);
        }
        // True only when the reply's status parses as success.
        return parseJson(reply).isSuccess;
    }

    /**
     * Restores the given items and returns the reply's "minPage" value, or -1 when the request
     * fails or the reply can't be parsed.
     */
    public int getMinPage(String type, List<String> ids, String bookId) {
        String reply = mRequestBuilder.restoreTrash(type, ids, bookId);

        RequestStatus status = parseJson(reply);

        if (status.isSuccess) {
            try {
                JSONObject json = new JSONObject(reply);
                // optInt gives 0 when "minPage" is absent, so a successful reply without it
                // returns 0 rather than -1.
                return json.optInt("minPage");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return -1;
    }

    /**
     * Sends one request to clear the trash for this type and bookId, and reports whether the reply
     * parsed as success.
     */
    public boolean emptyRecycle(String type, String bookId) {
        String reply = mRequestBuilder.truncateTrash(type, bookId);
        return parseJson(reply).isSuccess;
    }
}
