/*
 * Turns server-supplied JSON into app behaviour. handleAction reads an action object, picks one
 * branch by its action_name, and either starts the matching screen or opens a URL. parseBanners
 * and parseCategoryInfo build beans from response JSON. handleAction first copies every field of
 * the nested "parameter" object into locals; each branch then checks only the fields it needs and
 * returns quietly when they are empty. Category parsing is recursive: parseCategoryInfo hands the
 * product's "level" object to parseCategoryNode, which calls itself for each item's own "level",
 * so the returned tree mirrors the JSON nesting.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.activity.BookReadActivity;
import com.ixrevo.activity.DownloadPayActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.SharePreviewActivity;
import com.ixrevo.activity.ShoppingCartActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.bean.Banner;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.CategoryInfoNode;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActionHandler {
    /**
     * Expected input looks like {"action_name": ..., "parameter": {...}}. When a "parameter"
     * object is present, absent keys read as "" through optString; without it, every parameter
     * local stays null. Null, empty or malformed JSON leaves actionName null, which falls through
     * to the final check and returns without doing anything.
     */
    public static void handleAction(Context context, String actionJson) {
        String actionName = null;
        String bookId = null;
        String shareUrl = null;
        String type = null;
        String bookArticleId = null;
        String userId = null;
        String articleId = null;
        String url = null;
        String shareConfig = null;
        String androidUuid = null;
        try {
            if (!StringUtils.isEmpty(actionJson)) {
                JSONObject jsonObject = new JSONObject(actionJson);
                actionName = jsonObject.optString("action_name");
                JSONObject parameter = jsonObject.optJSONObject("parameter");
                if (parameter != null) {
                    bookId = parameter.optString("book_id");
                    shareUrl = parameter.optString("share_url");
                    type = parameter.optString("type");
                    bookArticleId = parameter.optString("book_article_id");
                    userId = parameter.optString("user_id");
                    articleId = parameter.optString("article_id");
                    url = parameter.optString("url");
                    shareConfig = parameter.optString("share_config");
                    androidUuid = parameter.optString("android_uuid");
                }
            }
        } catch (Exception e) {
            // Parsing errors are only logged. The constructor throws before any local is assigned,
            // so a bad string leaves every local null and no branch below acts.
            e.printStackTrace();
        }
        // Both the preview URL and the share URL come from share_url. Title, description, thumb
        // and content are left blank, and the screen is started through the launchActivity helper
        // rather than context.startActivity.
        if ("share_pic".equals(actionName)) {
            if (!StringUtils.isEmpty(shareUrl)) {
                Intent intent = new Intent(context, SharePreviewActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("title", "");
                intent.putExtra("url", shareUrl);
                intent.putExtra("share_url", shareUrl);
                intent.putExtra("share_desc", "");
                intent.putExtra("thumb", "");
                intent.putExtra("isCallable", false);
                intent.putExtra("content", "");
                ShiqiUtils.launchActivity(context, intent, false);
                return;
            }
            return;
        } else if ("download_book".equals(actionName)) {
            if (!StringUtils.isEmpty(bookId)) {
                ArrayList booksInfo = new ArrayList();
                BookShelf bookShelf = new BookShelf();
                bookShelf.book_id = Integer.valueOf(bookId).intValue();
                booksInfo.add(bookShelf);
                Intent intent = new Intent(context, DownloadPayActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putParcelableArrayListExtra("booksInfo", booksInfo);
                context.startActivity(intent);
                return;
            }
            return;
        } else if ("print_book".equals(actionName)) {
            if (!StringUtils.isEmpty(bookId)) {
                ArrayList booksInfo = new ArrayList();
                BookShelf bookShelf = new BookShelf();
                bookShelf.book_id = Integer.valueOf(bookId).intValue();
                booksInfo.add(bookShelf);
                Intent intent = new Intent(context, ShoppingCartActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putParcelableArrayListExtra("booksInfo", booksInfo);
                context.startActivity(intent);
                return;
            }
            return;
        } else if ("share_article".equals(actionName)) {
            if (!StringUtils.isEmpty(articleId)) {
                Intent intent = new Intent(context, ArticleDetailActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("id", articleId);
                intent.putExtra("isOpenShare", true);
                context.startActivity(intent);
                return;
            }
            return;
        } else if ("share_book".equals(actionName)) {
            if (!StringUtils.isEmpty(bookId)) {
                Intent intent = new Intent(context, BookReadActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // Here book_id is parsed as a long with Long.valueOf, again uncaught, and the
                // screen receives the boxed Long under "id".
                intent.putExtra("id", Long.valueOf(bookId));
                intent.putExtra("isOpenShare", true);
                context.startActivity(intent);
                return;
            }
            return;
        } else if ("share_book_article".equals(actionName)) {
            if (!StringUtils.isEmpty(bookId)) {
                Intent intent = new Intent(context, AuditingActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("book_id", bookId);
                intent.putExtra("item_user_id", userId);
                intent.putExtra("id", bookArticleId);
                intent.putExtra("type", type);
                intent.putExtra("isCanShouLu", false);
                intent.putExtra("isOpenShare", true);
                context.startActivity(intent);
                return;
            }
            return;
        } else if ("open_url".equals(actionName)) {
            if (!StringUtils.isEmpty(url)) {
                // URLs beginning with the prefix tested here skip the web screen entirely and
                // ignore share_config.
                if (url.startsWith("shiqi")) {
                    ShiqiUtils.openSchemeUrl(url);
                    return;
                }
                ArrayList<String> shareTo = new ArrayList<>();
                String title = "";
                String shareDesc = "";
                String webShareUrl = "";
                String thumb = "";
                // share_config is itself a JSON string nested inside the parameter object. Share
                // URL, thumb, description and title are read before share_to. If share_to is
                // missing, optJSONArray returns null and the loop throws NullPointerException; the
                // catch then keeps those four values and leaves shareTo empty.
                if (!TextUtils.isEmpty(shareConfig)) {
                    try {
                        JSONObject config = new JSONObject(shareConfig);
                        webShareUrl = config.optString("share_url");
                        thumb = config.optString("thumb");
                        shareDesc = config.optString("share_desc");
                        if (!TextUtils.isEmpty(config.optString("share_title"))) {
                            title = config.optString("share_title");
                        }
                        JSONArray shareToArray = config.optJSONArray("share_to");
                        for (int i = 0; i < shareToArray.length(); i++) {
                            shareTo.add(shareToArray.optString(i));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(context, WebAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // PUSH_TYPE reuses the parameter's "type" field, the same key that
                // share_book_article forwards.
                intent.putExtra("PUSH_TYPE", type);
                intent.putExtra("url", url);
                intent.putExtra("title", title);
                intent.putExtra("thumb", thumb);
                intent.putExtra("share_desc", shareDesc);
                intent.putStringArrayListExtra("shareTo", shareTo);
                intent.putExtra("share_url", webShareUrl);
                context.startActivity(intent);
            } else {
                return;
            }
        } else if ("open_appstore".equals(actionName)) {
            // androidUuid goes unchanged to isInstalled, openApp and openAppMarket. Only
            // openAppMarket failures are caught, and they are only logged.
            if (!StringUtils.isEmpty(androidUuid)) {
                if (Handler_System.isInstalled(context, androidUuid)) {
                    ShiqiUtils.openApp(context, androidUuid);
                } else {
                    try {
                        ShiqiUtils.openAppMarket(context, androidUuid);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else {
                return;
            }
        } else if ("open_group_book".equals(actionName)) {
            // Unlike most branches, no FLAG_ACTIVITY_NEW_TASK is added here; starting the screen
            // is left to the startActivity helper.
            if (!StringUtils.isEmpty(bookId)) {
                Intent intent = new Intent(context, GroupBookDetailActivity.class);
                intent.putExtra("book_id", bookId);
                ShiqiUtils.startActivity(context, intent);
                return;
            }
            return;
        } else if ("open_page_coupon".equals(actionName)) {
            // Needs no parameter fields, so it runs even when "parameter" is absent.
            ShiqiUtils.startActivity(context, new Intent(context, MyCouponsActivity.class));
            return;
        } else if (!"open_page".equals(actionName) || StringUtils.isEmpty(url)) {
            return;
        } else {
            ShiqiUtils.openSchemeUrl(url);
            return;
        }
    }

    /**
     * Returns the entries of "banners", or an empty list for null or invalid json. A non-object
     * entry throws and stops parsing, keeping the banners before it.
     */
    public static ArrayList<Banner> parseBanners(String json) {
        ArrayList<Banner> banners = new ArrayList<>();
        try {
            JSONArray bannerArray = new JSONObject(json).optJSONArray("banners");
            // A missing or non-array "banners" key also yields the empty list. Each Banner gets ""
            // for an absent image or action.
            if (bannerArray != null) {
                for (int i = 0; i < bannerArray.length(); i++) {
                    JSONObject bannerObject = bannerArray.optJSONObject(i);
                    Banner banner = new Banner();
                    banner.image = bannerObject.optString("image");
                    banner.action = bannerObject.optString("action");
                    banners.add(banner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return banners;
    }

    /**
     * Returns null for a null object or one without a "list" array. A non-object entry in "list"
     * makes getJSONObject throw JSONException, which is caught after category_name and remark are
     * set but before setData runs, so the node comes back without its items.
     */
    private static CategoryInfoNode parseCategoryNode(JSONObject jsonObject) {
        if (jsonObject != null) {
            CategoryInfoNode categoryInfoNode = null;
            try {
                if (jsonObject.optJSONArray("list") == null) {
                    return null;
                }
                categoryInfoNode = new CategoryInfoNode();
                categoryInfoNode.setCategory_name(jsonObject.optString("category_name"));
                categoryInfoNode.setRemark(jsonObject.optString("remark"));
                JSONArray itemArray = jsonObject.optJSONArray("list");
                List<CategoryInfoNode.ItemBean> items = new ArrayList<>();
                for (int i = 0; i < itemArray.length(); i++) {
                    CategoryInfoNode.ItemBean itemBean = new CategoryInfoNode.ItemBean();
                    JSONObject itemObject = itemArray.getJSONObject(i);
                    itemBean.setImage(itemObject.optString("image"));
                    itemBean.setStart_price(itemObject.optString("start_price"));
                    itemBean.setDescription(itemObject.optString("description"));
                    itemBean.setProduct_image(itemObject.optString("product_image"));
                    itemBean.setName(itemObject.optString("name"));
                    itemBean.setField(itemObject.optString("field"));
                    itemBean.setValue(itemObject.optString("value"));
                    itemBean.setMin_year(itemObject.optString("min_year"));
                    itemBean.setMax_year(itemObject.optString("max_year"));
                    itemBean.setDefault_year(itemObject.optString("default_year"));
                    itemBean.setDefault_month(itemObject.optString("default_month"));
                    itemBean.setMin_width(itemObject.optString("min_width"));
                    itemBean.setMin_height(itemObject.optString("min_height"));
                    // The child level is parsed by a recursive call, which catches its own
                    // JSONException, so a bad child does not stop this loop. A child without a
                    // "list" array is stored as null.
                    itemBean.setCategoryInfoNode(parseCategoryNode(itemObject.optJSONObject("level")));
                    items.add(itemBean);
                }
                categoryInfoNode.setData(items);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return categoryInfoNode;
        }
        return null;
    }

    /**
     * json must contain a "product" object, because only JSONException is caught; without it a
     * NullPointerException is thrown. Returns null when "level" is absent or has no list.
     */
    public static CategoryInfoNode parseCategoryInfo(String json) {
        try {
            // JSONExceptions from item parsing are already caught inside parseCategoryNode, so
            // this catch only sees an invalid top-level string.
            return parseCategoryNode(new JSONObject(json).optJSONObject("product").optJSONObject("level"));
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }
    }
}
