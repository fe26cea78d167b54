/*
 * Wraps the app's server endpoints. Each public method turns its arguments into a form map, a JSON
 * body or query parameters, joins a path to one of the Config base URLs, and hands both to the
 * shared ViewData. It returns the string ViewData gives back, except the two template lookups,
 * which return Gson-parsed lists. The only shared state is the application Context and the single
 * ViewData held by the lazily created singleton, so requests do not depend on each other.
 * uploadFile is the one multi-step flow: it gets a start position from initUpload, sends the file
 * through OssService, checks the stored length through the object's headers, and records the
 * outcome in ArticleDataModel. Where a method catches every Exception, a bad argument gives a
 * request with fewer fields; where it catches only JSONException, a NumberFormatException reaches
 * the caller.
 */
package com.ixrevo.model;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.model.MediaItem;

import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.google.gson.Gson;
import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.FileDigestUtil;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.ImageUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.aliyun.OssService;
import com.ixrevo.bean.AddressListBean;
import com.ixrevo.bean.CatalogTemplateBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.PrefaceTemplateBean;
import com.ixrevo.bean.Remark;
import com.ixrevo.model.impl.ArticleDataModel;

import app.config.Config;

import java.io.File;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ApiClient {
	/**
	 * Application context captured at construction. It supplies the device id, package name,
	 * stored preferences, log files and the OSS and article-data helpers.
	 */
	private Context appContext;
	/**
	 * Transport helper that every request in this class goes through; it is built once with the
	 * same context.
	 */
	private ViewData viewData;
	@SuppressLint("StaticFieldLeak")
	private static ApiClient instance;

	/**
	 * Returns the one shared client, creating it on the first call from the application context of
	 * the given Context, so an Activity passed here is not kept. Later calls ignore their
	 * argument.
	 */
	public static ApiClient getInstance(Context context) {
		if (instance == null) {
			instance = new ApiClient(context.getApplicationContext());
		}
		return instance;
	}

	private ApiClient(Context context) {
		appContext = context;
		viewData = new ViewData(context);
	}

	public String getBookImageGroupStyles(String book_id, String content_id, String group_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("content_id", content_id);
			params.put("group_id", group_id);
			params.put("image_count", group_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/image/group_style/list";
		return viewData.postJson(url, params.toString());
	}

	public String deleteMessage(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		String url = Config.apiUrlV1 + "/message/delete";
		return viewData.postForm(url, params);
	}


	public String getMessageFilterList() {
		String url = Config.apiUrlV1 + "/message/filter/list";
		return viewData.getUrl(url);
	}


	/**
	 * Sends an empty string as the JSON body rather than "{}".
	 */
	public String getUserLevelList() {
		String url = Config.apiUrlV1 + "/user/level/list";
		String params = "";
		return viewData.postJson(url, params);
	}


	/**
	 * viewer_type is fixed at 2 and the request goes to the apiUrlV1 base. setItemLikeStatus
	 * instead takes the viewer type from its caller and posts to the social API base.
	 */
	public String setItemLike(String item_id, String item_type, int status) {
		JSONObject params = new JSONObject();
		try {
			params.put("viewer_type", 2);
			params.put("item_id", item_id);
			params.put("item_type", item_type);
			params.put("status", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/item/set_like";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * book_id stays a string in the body; an exception would be swallowed and leave the body as
	 * "{}".
	 */
	public String getBookSizeList(String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (Exception e) {
		}
		;
		String url = Config.apiUrlV1 + "/book/size/list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The order id is appended to the path as it is; nothing is URL-encoded here.
	 */
	public String deleteOrder(String id) {
		String url = Config.apiUrlV1 + "/order/delete/" + id;
		return viewData.getUrl(url);
	}


	/**
	 * Wraps the single content_id in a one-element content_ids array. For example, content_id "42"
	 * gives "content_ids":["42"] next to book_id.
	 */
	public String getBookPageHeader(String book_id, String content_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			JSONArray ids = new JSONArray();
			ids.put(content_id);
			params.put("content_ids", ids);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/page_header/get";
		return viewData.postJson(url, params.toString());
	}

	public String loginUser(String mobile, String captcha, String password, String openid, String number, String code, String credential, int type) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(mobile)) {
			if (mobile.contains("@")) {
				params.put("email", mobile);
			} else {
				params.put("mobile", mobile);
			}
			if (TextUtils.isEmpty(captcha)) {
				params.put("password", password);
			}
		}
		if (!TextUtils.isEmpty(openid)) {
			params.put("openid", openid);
			params.put("access_token", number);
		}
		if (!TextUtils.isEmpty(captcha)) {
			params.put("captcha", captcha);
		}
		if (!TextUtils.isEmpty(code)) {
			params.put("code", code);
		}
		if (!TextUtils.isEmpty(credential)) {
			params.put("uid", credential);
			params.put("access_token", number);
		}
		// These device and app fields are added for every route: the ShiqiUtils device id, the
		// package name as app_Id, and simulator "1" only while Logger.debugEnabled is set.
		params.put("type", "" + type);
		params.put("device_id", "" + ShiqiUtils.getDeviceId(appContext));
		params.put("device_type", "android");
		params.put("version", Handler_System.getAppVersionNumber());
		params.put("app_Id", appContext.getPackageName());
		params.put("simulator", (Logger.debugEnabled ? "1" : "0"));
		String url = Config.apiUrlV1 + "/user/login";
		// This is the only request here sent through postFormFlag, with the flag set to true.
		return viewData.postFormFlag(url, params, true);
	}

	/**
	 * title is passed through HtmlUtils.escapeAngleBrackets, but content is not. expired_at goes
	 * out under the key "date".
	 */
	public String setBookAnnounce(String book_id, String title, String content, String expired_at) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
			params.put("title", HtmlUtils.escapeAngleBrackets(title));
			params.put("content", content);
			params.put("date", expired_at);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/announce/set";
		return viewData.postForm(url, params);
	}


	/**
	 * Empty entries in pages are dropped, and the rest keep their order. For example, ("3", "",
	 * "5") sends pages ["3","5"].
	 */
	public String sortBookPics(long book_id, String... pages) {
		JSONObject params = new JSONObject();
		JSONArray json_pages = new JSONArray();
		try {
			for (String page : pages) {
				if (!StringUtils.isEmpty(page)) {
					json_pages.put(page);
				}
			}
			params.put("book_id", book_id);
			params.put("pages", json_pages);
		} catch (JSONException e) {
			e.printStackTrace();
		}
        String url = Config.apiUrlV1 + "/book/pics/page_sort";
        return viewData.postJson(url, params.toString());
	}


	/**
	 * A null dates list still sends an empty "remark" array instead of leaving the key out.
	 */
	public String deleteCalendarRemarks(long book_id, List<String> dates) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			JSONArray date = new JSONArray();
			if (dates != null) {
				for (String d : dates) {
					date.put(d);
				}
			}
			json.put("remark", date);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/calendar/remark/delete";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * Passes null as the form map, so the request carries no fields from this side.
	 */
	public String getTagList() {
		String url = Config.apiUrlV2 + "/tag/list";
		return viewData.postForm(url, null);
	}

	/**
	 * The id travels twice, as the last path segment and as a form field.
	 */
	public String getDefaultUserAddr(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		String url = Config.apiUrlV1 + "/user_addr/default/" + id;
		return viewData.postForm(url, params);
	}

	/**
	 * All four values stay strings in the body; any exception is swallowed and leaves the body
	 * with the keys put so far.
	 */
	public String setBookSize(String book_id, String size_id, String width, String height) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("size_id", size_id);
			params.put("width", width);
			params.put("height", height);
		} catch (Exception e) {
		}
		;
		String url = Config.apiUrlV1 + "/book/size/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * types is a varargs list. With no types, or a null array, type_list is sent as an empty
	 * array.
	 */
	public String getBookTemplateList(String book_id, String... types) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			JSONArray type_list = new JSONArray();
			if (types != null) {
				for (String type : types) {
					type_list.put(type);
				}
			}
			params.put("type_list", type_list);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/template/list";
		return viewData.postJson(url, params.toString());
	}


	public String deleteWechatAccount(String wechat_account) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("wechat_account", wechat_account);
		String url = Config.apiUrlV1 + "/thirdparty/delete_account/wechat";
		return viewData.postForm(url, params);
	}


	/**
	 * Returns null without any request when urls is empty; a null array throws
	 * NullPointerException at the length check. All urls go in one batch under "url" to
	 * Config.resUrl rather than the API base.
	 */
	public String getImageSizes(String[] urls) {
		if (urls.length < 1) {
			return null;
		}
		String url = Config.resUrl + "/v1/image/batch/get_size";
		JSONObject params = new JSONObject();
		try {
			JSONArray json_urls = new JSONArray();
			for (String u : urls) {
				json_urls.put(u);
			}
			params.put("url", json_urls);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return viewData.postJson(url, params.toString());
	}

	public String submitNotificationFeedback(String msg_id, String status) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("msg_id", msg_id);
		params.put("status", status);

		String url = Config.apiUrlV1 + "/user/notification_feedback";
		return viewData.postForm(url, params);
	}


	/**
	 * Each map contributes only its "type" and "template_id" entries. A map missing one of them
	 * yields a template object without that key, because putting a null value into a JSONObject
	 * removes the mapping. A null list sends an empty templates array.
	 */
	public String setBookTemplates(String book_id, List<Map<String, String>> type_templates) {
		JSONObject params = new JSONObject();
		try {
			JSONArray templates = new JSONArray();
			if (type_templates != null) {
				for (Map<String, String> typeTemplate : type_templates) {
					JSONObject template = new JSONObject();
					template.put("type", typeTemplate.get("type"));
					template.put("template_id", typeTemplate.get("template_id"));
					templates.put(template);
				}
			}
			params.put("book_id", book_id);
			params.put("templates", templates);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/template/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * bookId is a boxed Long, so a null value leaves book_id out of the body.
	 */
	public String purchaseBookStorage(Long bookId, String payChannel) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", bookId);
			json.put("pay_channel", payChannel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/book/storage/purchase";
		return viewData.postJson(url, json.toString());
	}



	public String deleteBookAnnounce(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/announce/delete";
		return viewData.postForm(url, params);
	}



	public String getThirdpartyProcessStatus(String come_process_id) {
		String url = Config.apiUrlV1 + "/thirdparty/process_status/" + come_process_id;
		return viewData.getUrl(url);
	}


	/**
	 * The caller's json text is sent as the body unchanged.
	 */
	public String getOrderCouponList(String json) {
		String url = Config.apiUrlV1 + "/order/coupon/list";
		return viewData.postJson(url, json);
	}


	/**
	 * scope, content_id and indent pass through as strings; an exception is swallowed silently.
	 */
	public String setBookIndent(String book_id, String scope, String content_id, String indent) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("scope", scope);
			params.put("content_id", content_id);
			params.put("indent", indent);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/indent/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Each badge type is sent only when it is non-empty, so two empty arguments give an empty
	 * form.
	 */
	public String unsetBadge(String badge_type, String ac_badge_type) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (!StringUtils.isEmpty(badge_type)) {
				params.put("badge_type", badge_type);
			}
			if (!StringUtils.isEmpty(ac_badge_type)) {
				params.put("ac_badge_type", ac_badge_type);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/badge/unset";
		return viewData.postForm(url, params);
	}


	public String cancelAccount() {
		String url = Config.apiUrlV1 + "/user/cancel";
		return viewData.postJson(url, "");
	}


	public String getOrder(String id) {
		String url = Config.apiUrlV1 + "/order/" + id;
		return viewData.getUrl(url);
	}


	public String stickBookArticle(String book_id, String type, String user_id, String book_article_id, String stickied) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
			params.put("type", type);
			params.put("user_id", user_id);
			params.put("book_article_id", book_article_id);
			params.put("stickied", stickied);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/article/stick";
		return viewData.postForm(url, params);
	}


	public String cancelOrder(String id) {
		String url = Config.apiUrlV1 + "/order/cancel/" + id;
		return viewData.getUrl(url);
	}


	/**
	 * Sent as query parameters through getWithParams. next_start is not encoded here, unlike in
	 * getBookArticleList and getBookList.
	 */
	public String getDraftList(String book_id, String count, String next_start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("count", count);
		params.put("next_start", next_start);
		String url = Config.apiUrlV1 + "/book/draft/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * "" + cipher turns a null cipher into the text "null" instead of dropping the key.
	 */
	public String getItemLike(int viewerType, String viewerId, String cipher) {
		JSONObject p = new JSONObject();
		try {
			p.put("viewer_type", viewerType);
			p.put("viewer_id", viewerId);
			p.put("cipher", "" + cipher);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/item/get_like";
		return viewData.postJson(url, p.toString());
	}


	public String getOrderList() {
		String url = Config.apiUrlV1 + "/order/list";
		return viewData.getUrl(url);
	}


	/**
	 * book_id and share_url are optional, and share_url is sent under image_url. share_type goes
	 * out as "type".
	 */
	public String shareContent(String id, String share_to, String share_type, String share_url, String book_id, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("share_to", share_to);
		params.put("type", share_type);
		params.put("user_id", user_id);
		if (!TextUtils.isEmpty(book_id)) {
			params.put("book_id", book_id);
		}
		if (!TextUtils.isEmpty(share_url)) {
			params.put("image_url", share_url);
		}

		String url = Config.apiUrlV1 + "/share";
		return viewData.getWithParams(url, params);
	}


	public String cancelShare(String id, String share_type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("type", share_type);
		String url = Config.apiUrlV1 + "/share/cancel";
		return viewData.getWithParams(url, params);
	}


	public String getOrderExpressList(String json) {
		String url = Config.apiUrlV1 + "/order_express/list";
		return viewData.postJson(url, json);
	}


	/**
	 * viewer_type is fixed at 2, as in setItemLike.
	 */
	public String getItemLikes(String item_id, String item_type) {
		JSONObject p = new JSONObject();
		try {
			p.put("viewer_type", 2);
			p.put("item_id", item_id);
			p.put("item_type", item_type);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/item/get_like";
		return viewData.postJson(url, p.toString());
	}


	/**
	 * The order id goes in the path. The body carries the pay channel as "type" and, when given,
	 * is_express_order.
	 */
	public String payOrder(String id, String payChannel, String isExpressOrder) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", payChannel);
			if (!StringUtils.isEmpty(isExpressOrder)) {
				json.put("is_express_order", isExpressOrder);
			}
		} catch (Exception e) {
		}
		;
		String url = Config.apiUrlV1 + "/order/pay/" + id;
		return viewData.postJson(url, json.toString());
	}

	/**
	 * item_id takes comment_id. user_id is sent only when non-empty.
	 */
	public String getShareItemDesc(String comment_id, String item_type, String book_id, String userId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("item_id", comment_id);
		params.put("type", item_type);
		params.put("book_id", book_id);
		if (!StringUtils.isEmpty(userId)) {
			params.put("user_id", userId);
		}
		String url = Config.apiUrlV1 + "/share/item/desc";
		return viewData.postForm(url, params);
	}

	public String getCardShareTemplates(long book_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/card_share/templates";
		return viewData.postJson(url, json.toString());
	}


	public String submitFeedback(String mobile, String email, String msg, String ext_data, String contact, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("email", email);
		params.put("msg", msg);
		params.put("ext_data", ext_data);
		params.put("contact", contact);
		params.put("user_id", user_id);
		String url = Config.apiUrlV1 + "/feedback";
		return viewData.postForm(url, params);
	}


	public String getAppStartPage() {
		String url = Config.apiUrlV1 + "/app/page/start";
		return viewData.getUrl(url);
	}


	/**
	 * The id is sent as order_id, and is_express_order only when non-empty.
	 */
	public String queryOrderStatus(String id, String isExpressOrder) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", id);
		if (!StringUtils.isEmpty(isExpressOrder)) {
			params.put("is_express_order", isExpressOrder);
		}
		String url = Config.apiUrlV1 + "/order/status/query";
		return viewData.postForm(url, params);
	}


	/**
	 * start_key must be the text of a JSON object; it is parsed and nested as an object. If
	 * parsing fails, the JSONException skips the rest of the try block, so random and theme_type
	 * are left out and only offset is sent. Theme types are widened to long one by one, and a null
	 * or empty list gives an empty theme_type array.
	 */
	public String getOrderShareList(int offset, String start_key, int random, ArrayList<Integer> theme_types) {
		JSONObject postData = new JSONObject();
		try {
			postData.put("offset", offset);
			if (!TextUtils.isEmpty(start_key)) {
				postData.put("start_key", new JSONObject(start_key));
			}
			postData.put("random", random);
			JSONArray differTypeList = new JSONArray();
			if (theme_types != null && theme_types.size() > 0) {
				for (int differType : theme_types) {
					differTypeList.put((long) differType);
				}
			}
			postData.put("theme_type", differTypeList);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/order/share/list";
		return viewData.postJson(url, postData.toString());
	}


	/**
	 * indexes is nested as given, so the caller builds its whole structure.
	 */
	public String adjustCusCatalogs(String book_id, JSONArray indexes) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("indexes", indexes);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/cus_catalogs/adjust";
		return viewData.postJson(url, params.toString());
	}

	public String getFaqList() {
		String url = Config.apiUrlV1 + "/feedback/faq/list";
		return viewData.getUrl(url);
	}

	/**
	 * Returns null without a request when size_id is empty; otherwise it asks for type "chapter".
	 */
	public String getPageTemplateList(String size_id) {
		if (TextUtils.isEmpty(size_id)) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("size_id", size_id);
			json.put("type", "chapter");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/page/template/list";
		return viewData.postJson(url, json.toString());
	}

	public String getPdfCouponList(String json) {
		String url = Config.apiUrlV1 + "/order/pdf/coupon/list";
		return viewData.postJson(url, json);
	}

	/**
	 * A non-empty query switches to the search endpoint and sends only type and query. Without a
	 * query, the list endpoint gets type, start and amount.
	 */
	public String searchShareList(String type, String query, String start, String amount) {
		Map<String, String> p = new HashMap<String, String>();

		p.put("type", type);
		String url;
		if (!TextUtils.isEmpty(query)) {
			p.put("query", query);
			url = Config.apiUrlV1 + "/share/search";
		} else {
			p.put("start", start);
			p.put("amount", amount);
			url = Config.apiUrlV1 + "/share/list";
		}
		return viewData.getWithParams(url, p);
	}

	/**
	 * The book id stays a string; an exception is swallowed and leaves the body as "{}".
	 */
	public String getCusCatalogs(String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/cus_catalogs";
		return viewData.postJson(url, params.toString());
	}


	public String resetPasswordStep2(String mobile, String captcha) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("captcha", captcha);
		String url = Config.apiUrlV1 + "/user/retrieve_password/step2";
		return viewData.postForm(url, params);
	}


	/**
	 * Uses the same /user/mobile_verify_code path as sendMobileVerifyCode. The difference is that
	 * it sends JSON with type fixed to "share_bind" instead of a form.
	 */
	public String sendShareBindCode(String mobile) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "share_bind");
			json.put("mobile", mobile);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/mobile_verify_code";
		return viewData.postJson(url, json.toString());
	}


	public String getTemplateCategoryList(int productId) {
		JSONObject json = new JSONObject();
		try {
			json.put("product_id", productId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/template/category_list";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * share_to appears both as the last path segment and as a parameter.
	 */
	public String updateShare(String id, String share_to) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("id", id);
		p.put("share_to", share_to);
		String url = Config.apiUrlV1 + "/share/update/" + share_to;
		return viewData.getWithParams(url, p);
	}


	/**
	 * The body is a JSON array holding one object, not a bare object. If book_id is not numeric,
	 * Long.valueOf throws inside the try, the exception is caught, and the array goes out as "[]".
	 */
	public String changeAuthorMeta(String book_id, String name) {
		JSONArray data = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
			json.put("name", name);
			data.put(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/author/meta/change";
		return viewData.postJson(url, data.toString());
	}


	/**
	 * Only the new password is sent; the account comes from the earlier retrieve steps held by the
	 * server.
	 */
	public String resetPasswordStep3(String new_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("new_password", new_password);
		String url = Config.apiUrlV1 + "/user/retrieve_password/step3";
		return viewData.postForm(url, params);
	}


	public String getMessageList(String id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		String url = Config.apiUrlV1 + "/message/list";
		return viewData.postForm(url, params);
	}


	/**
	 * size_id is sent only when non-empty and cross_year only when non-zero. page_type, style_id
	 * and img_count are put unconditionally.
	 */
	public String getPicTemplateList(int page_type, int style_id, String size_id, int image_count, int cross_year) {
		JSONObject params = new JSONObject();
		try {
			params.put("page_type", page_type);
			params.put("style_id", style_id);
			if (!StringUtils.isEmpty(size_id)) {
				params.put("size_id", size_id);
			}
			if (cross_year != 0) {
				params.put("cross_year", cross_year);
			}
			params.put("img_count", image_count);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/pic_template_list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * book_id is added as a number only when non-empty. A non-numeric value is caught, and the
	 * body then lacks msg as well.
	 */
	public String addBookVisitor(String book_id, String msg) {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(book_id)) {
				json.put("book_id", Long.valueOf(book_id));
			}
			json.put("msg", msg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/visitor/add";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Both ids go through Long.valueOf. A non-numeric value throws NumberFormatException out of
	 * the method, because only JSONException is caught.
	 */
	public String saveCusCatalogs(String book_id, String templateId) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
			json.put("template_id", Long.valueOf(templateId));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/cus_catalogs/save";
		return viewData.postJson(url, json.toString());
	}


	public String getFontList() {
		String url = Config.apiUrlV1 + "/font/list";
		return viewData.getUrl(url);
	}


	/**
	 * user_id is converted to an Integer. If that fails, the empty catch leaves the body as "{}".
	 */
	public String getReceivedComments(String user_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", Integer.valueOf(user_id));
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/user/received_comments";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * An empty id, or one that parses to zero or less, means no article_id is sent: id becomes ""
	 * and the URL ends in "/article/save/". Otherwise article_id is added and the id is appended,
	 * so "42" posts to "/article/save/42". A non-numeric id throws NumberFormatException to the
	 * caller, because only JSONException is caught.
	 */
	public String saveArticle(String id, String title, String createTime, JSONArray tags, JSONArray book_ids, String weather, String pages) {
		JSONObject json = new JSONObject();
		try {
			if (TextUtils.isEmpty(id) || Integer.valueOf(id) <= 0) {
				id = "";
			} else {
				json.put("article_id", id);
			}
			json.put("title", HtmlUtils.escapeAngleBrackets(title));
			json.put("date", createTime);
			json.put("weather", weather);
			json.put("content", pages);
			json.put("tags", tags);
			json.put("book_ids", book_ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/save/" + id;
		return viewData.postJson(url, json.toString());
	}


	public String getSongDetail(String song_url) {
		JSONObject json = new JSONObject();
		try {
			json.put("song_url", song_url);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/song/detail";
		return viewData.postJson(url, json.toString());
	}


	public String changeShareCommentStatus(String id, String type, String comment_status) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("item_id", id);
		params.put("type", type);
		params.put("comment_status", comment_status);
		String url = Config.apiUrlV1 + "/share/comment/change";
		return viewData.postForm(url, params);
	}


	/**
	 * book_id is sent as a query parameter.
	 */
	public String getFontSizeList(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/book/fontsize/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Same shape as getReceivedComments: a non-numeric user_id leaves the body "{}".
	 */
	public String getReceivedLikes(String user_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("user_id", Integer.valueOf(user_id));
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/user/received_like";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * The time range is sent only when both start_time and end_time are non-empty; one alone is
	 * dropped.
	 */
	public String addQzoneAccount(String account, String book_type, String nickname, String start_time, String end_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("account", account);
		params.put("book_type", book_type);
		params.put("nickname", nickname);
		if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
			params.put("start_time", start_time);
			params.put("end_time", end_time);
		}
		String url = Config.apiUrlV1 + "/thirdparty/add_account_nocs/qzone";
		return viewData.postForm(url, params);
	}


	/**
	 * Negative ids mean "not given" and are omitted, so passing -1 for either leaves that key out.
	 */
	public String deleteSpaceArticle(long article_id, long space_id) {
		JSONObject json = new JSONObject();
		try {
			if (article_id >= 0) {
				json.put("article_id", article_id);
			}
			if (space_id >= 0) {
				json.put("space_id", space_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/space/article/delete";
		return viewData.postJson(url, json.toString());
	}


	public String changeMobile(String mobile, String password, String new_password, String captcha) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("new_password", new_password);
		params.put("captcha", captcha);
		String url = Config.apiUrlV1 + "/user/change_mobile";
		return viewData.postForm(url, params);
	}


	/**
	 * type must be integer text. Integer.valueOf runs inside a try that catches only
	 * JSONException, so a bad value throws NumberFormatException to the caller. metadata is nested
	 * only when md is non-null.
	 */
	public String generateShortUrl(String raw_url, String type, JSONObject md) {
		JSONObject json = new JSONObject();
		try {
			json.put("raw_url", raw_url);
			json.put("type", Integer.valueOf(type));
			if (md != null) {
				json.put("metadata", md);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/url/short/generate";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * The gift boxes that can be bought with books; the answer's "items" are BuyBookItem objects.
	 */
	public String getBuyBoxItems() {
		String url = Config.apiUrlV1 + "/buy/box/list";
		return viewData.getUrl(url);
	}


	/**
	 * The wishes that can be added to a purchase; the answer's "items" are BuyBookItem objects.
	 */
	public String getBuyWishItems() {
		String url = Config.apiUrlV1 + "/buy/wish/list";
		return viewData.getUrl(url);
	}


	/**
	 * The banners at the top of the shared-writing list; the answer's "banners" are objects with
	 * action, image and type.
	 */
	public String getBanners() {
		String url = Config.apiUrlV1 + "/book/banner/list";
		return viewData.getUrl(url);
	}


	/**
	 * The make-a-book page: banners, products, examples, import sources and product categories.
	 */
	public String getProduceInfo() {
		String url = Config.apiUrlV1 + "/produce/info";
		return viewData.getUrl(url);
	}


	/**
	 * The id of the community book whose shared articles the make-a-book page lists
	 * ("community_id").
	 */
	public String getCommunityId() {
		String url = Config.apiUrlV1 + "/community/id";
		return viewData.getUrl(url);
	}


	public String getUserAddrList() {
		String url = Config.apiUrlV1 + "/user_addr/list";
		return viewData.getUrl(url);
	}


	public String queryBookState(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/book/query_state";
		return viewData.postForm(url, params);
	}


	/**
	 * Same sentinel rule as deleteSpaceArticle: a negative article_id or space_id is left out.
	 */
	public String getSpaceArticleInfo(long article_id, long space_id) {
		JSONObject json = new JSONObject();
		try {
			if (article_id >= 0) {
				json.put("article_id", article_id);
			}
			if (space_id >= 0) {
				json.put("space_id", space_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/space/article/info";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * The parameters come in the order new, then old, unlike the order of the form keys.
	 */
	public String changePassword(String new_password, String old_password) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("old_password", old_password);
		params.put("new_password", new_password);
		String url = Config.apiUrlV1 + "/user/password/change";
		return viewData.postForm(url, params);
	}


	/**
	 * apiRootUrl is joined to "v3/paster/list" with no separator added, and the body is an empty
	 * string.
	 */
	public String getPasterList() {
		String url = Config.apiRootUrl + "v3/paster/list";
		return viewData.postJson(url, "");
	}


	/**
	 * book_article_id is sent as a number only when non-empty. user_id stays a string, and start
	 * and amount are ints.
	 */
	public String getOrderBookList(String user_id, String book_article_id, int start, int amount) {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(book_article_id)) {
				json.put("book_article_id", Long.valueOf(book_article_id));
			}
			json.put("user_id", user_id);
			json.put("start", start);
			json.put("amount", amount);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/order/book/list";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Integer.valueOf runs outside any try, so a non-numeric article_id throws
	 * NumberFormatException to the caller. An empty id, or one of zero or less, requests plain
	 * "/article" with no id segment.
	 */
	public String getArticleInfo(String article_id) {
		String url = Config.apiUrlV1 + "/article";
		if (!TextUtils.isEmpty(article_id) && Integer.valueOf(article_id) > 0) {
			url = url + "/" + article_id;
		}
		return viewData.getUrl(url);
	}


	/**
	 * order_by is fixed to "ctime", and direction is passed through unchanged. Negative ids are
	 * omitted as in the other space-article calls.
	 */
	public String getPreviousSpaceArticle(long article_id, long space_id, int direction) {
		JSONObject json = new JSONObject();
		try {
			if (article_id >= 0) {
				json.put("article_id", article_id);
			}
			json.put("order_by","ctime");
			json.put("direction", direction);
			if (space_id >= 0) {
				json.put("space_id", space_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/space/article/previous";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * id, status and type are sent as query parameters.
	 */
	public String changeShare(String id, String status, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", id);
		params.put("status", status);
		params.put("type", type);
		String url = Config.apiUrlV1 + "/share/change";
		return viewData.getWithParams(url, params);
	}


	public String getActivitiesList() {
		String url = Config.apiUrlV1 + "/activities/list";
		return viewData.getUrl(url);
	}


	/**
	 * The caller's json text is posted unchanged to the v2 base.
	 */
	public String getOrderPrice(String json) {
		String url = Config.apiUrlV2 + "/order/price/get";
		return viewData.postJson(url, json);
	}


	public String receiveDiscount(String activity) {
		JSONObject json = new JSONObject();
		try {
			json.put("activity", activity);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/receive/discount";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * title is escaped and sent only when non-empty, and article_id only when it is non-negative.
	 * "" + ctime turns a null ctime into the string "null".
	 */
	public String saveSpaceArticle(long space_id, int editor_type, long article_id, String title, String content, String ctime) {
		JSONObject json = new JSONObject();
		try {
			json.put("space_id", space_id);
			json.put("editor_type", editor_type);
			if (article_id >= 0) {
				json.put("article_id", article_id);
			}
			if (!StringUtils.isEmpty(title)) {
				json.put("title", HtmlUtils.escapeAngleBrackets(title));
			}
			json.put("content", content);
			json.put("ctime", "" + ctime);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/space/article/save";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Sends a one-element book_states array with the boolean mapped to "1" or "0". For example,
	 * ("9", "invite", true) gives book_states [{"module":"invite","state":"1"}].
	 */
	public String changeBookState(String book_id, String module, boolean state) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			JSONArray book_states = new JSONArray();
			JSONObject book_state = new JSONObject();
			book_state.put("module", module);
			book_state.put("state", state ? "1" : "0");
			book_states.put(book_state);
			params.put("book_states", book_states);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/change_state";
		return viewData.postJson(url, params.toString());
	}


	public String getPopupAd() {
		String url = Config.apiUrlV1 + "/app/popupAd";
		return viewData.getUrl(url);
	}


	/**
	 * permit_edit is fixed at 0. A non-numeric book_id is caught, and the body goes out as "{}".
	 */
	public String getBookPermitList(String book_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
			json.put("permit_edit", 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/author/permit/list";
		return viewData.postJson(url, json.toString());
	}


	public String getOrderRefund(String order_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("order_id", order_id);
		String url = Config.apiUrlV1 + "/order/refund/" + order_id;
		return viewData.getUrl(url);
	}


	/**
	 * Sends the given map as query parameters to the statistics path under apiRootUrl.
	 * postOrderKeepStat and postOrderShareStat build their maps and call this.
	 */
	public String postStatistics(Map<String, String> params) {
		String url = Config.apiRootUrl + "statistics";
		return viewData.getWithParams(url, params);
	}


	/**
	 * The platform filter is written into the URL itself instead of a parameter map.
	 */
	public String getAppVersion() {
		String url = Config.apiUrlV1 + "/app/version?platform=android";
		return viewData.getUrl(url);
	}


	/**
	 * group_ids is nested as given; a failure is printed and leaves the keys put before it.
	 */
	public String getGroupStylesInBatch(String book_id, String content_id, JSONArray group_ids) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("content_id", content_id);
			params.put("group_ids", group_ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/image/group_style/list/in_batch";
		return viewData.postJson(url, params.toString());
	}

	/**
	 * book_id is optional, and with none the body is "{}". This call uses the v2 base, while
	 * getBookTemplateList uses v1.
	 */
	public String getBookTemplates(String book_id) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/book/template/list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * type is "0" when mobile contains '@' and "1" otherwise. A null mobile throws
	 * NullPointerException at that check.
	 */
	public String registerUser(String mobile, String password, String captcha, String nickname) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("type", mobile.contains("@") ? "0" : "1");
		params.put("captcha", captcha);
		params.put("nickname", nickname);

		String url = Config.apiUrlV1 + "/user/register";
		return viewData.postForm(url, params);
	}

	/**
	 * The three values are appended to the query string as given, without encoding, and sent
	 * through getUrl rather than postStatistics.
	 */
	public String reportCardShareStat(String activity, String action, String type) {
		String url = Config.apiRootUrl + "statistics?activity=" + activity + "&action=" + action + "&type=" + type;
		return viewData.getUrl(url);
	}

	/**
	 * A non-numeric type throws NumberFormatException out of the method, because only
	 * JSONException is caught.
	 */
	public String checkAccountExists(String type, String account) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", Long.valueOf(type));
			params.put("account", account);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/account/check_exist";
		return viewData.postJson(url, params.toString());
	}

	public String getAreaCodes() {
		String url = Config.apiUrlV1 + "/user_addr/area_code";
		return viewData.getUrl(url);
	}


	/**
	 * Same conversion rule: a non-numeric book_id throws NumberFormatException to the caller.
	 */
	public String getBookMediasCount(String book_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/medias/count";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Besides the caller's four ids, it adds fixed values: environment "prod", device type and os
	 * "android", and an empty manufacturer. It also adds the device model, the SDK level and the
	 * app version.
	 */
	public String subscribePush(String device_id, String device_token, String app_id, String vendor) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", device_id);
		params.put("device_token", device_token);
		params.put("app_id", app_id);
		params.put("vendor", vendor);
		params.put("environment", "prod");
		params.put("device_type", "android");
		params.put("device_name", android.os.Build.MODEL);
		params.put("manufacturer", "");
		params.put("os", "android");
		params.put("os_version", "" + android.os.Build.VERSION.SDK_INT);
		params.put("app_version", Handler_System.getAppVersionNumber());
		String url = Config.apiUrlV1 + "/user/subscribe";
		return viewData.postForm(url, params);
	}


	/**
	 * The type is appended unencoded to a fixed card_share click event query.
	 */
	public String reportCardShareClick(String type) {
		String url = Config.apiRootUrl + "statistics?activity=card_share&action=click_button&type=" + type;
		return viewData.getUrl(url);
	}

	public String emptyDraft(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/book/draft/empty";
		return viewData.postForm(url, params);
	}

	public String getAddressList(int id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("id", String.valueOf(id));
		String url = Config.apiUrlV1 + "/address/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * When the style map is non-empty, it supplies page_type, style_id and cross_year, and a
	 * missing key gives a null that leaves that field out. book_id goes through Integer.valueOf,
	 * and a non-numeric value throws NumberFormatException, which the JSONException catch does not
	 * handle.
	 */
	public String getPicTemplateListByStyle(String book_id, int image_count, Map<String, Integer> style) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Integer.valueOf(book_id));
			params.put("img_count", image_count);
			if (style != null && !style.isEmpty()) {
				params.put("page_type", style.get("page_type"));
				params.put("style_id", style.get("style_id"));
				params.put("cross_year", style.get("cross_year"));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.templateApiUrl + "/book/pic_template_list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The body is an array with one object. A non-numeric id is caught and sends "[]".
	 */
	public String changeBookAdmin(String book_id, String user_id) {
		JSONArray data = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
			json.put("user_id", Integer.valueOf(user_id));
			data.put(json);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/admin/change";
		return viewData.postJson(url, data.toString());
	}


	public String swellCoupon(String payChannel) {
		JSONObject json = new JSONObject();
		try {
			json.put("pay_channel", payChannel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/buy/swellCoupon";
		return viewData.postJson(url, json.toString());
	}


	public String closeBookInvite(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/book/invite/close";
		return viewData.postForm(url, params);
	}


	/**
	 * The caller's json text is posted to the v2 article list unchanged.
	 */
	public String getArticleList(String json) {
		String url = Config.apiUrlV2 + "/article/list";
		return viewData.postJson(url, json);
	}

	/**
	 * Describes the local file at path url to the upload service at "/v1/<type>/init", so type
	 * "video" gives "/v1/video/init". The body is a one-element array holding the base64 MD5 and
	 * the modification time. If hashing or building fails, the error goes to the saveContent.txt
	 * log and an empty array is posted. uploadFile reads position, url, object and bucket from
	 * data[0] of the reply.
	 */
	public String initUpload(String url, String type) {
		JSONArray arrays = new JSONArray();
		JSONObject fileInfo = new JSONObject();
		try {
			File file = new File(url);
			String md5 = FileDigestUtil.fileMd5Base64(file.getAbsolutePath());
			// File.lastModified is in milliseconds and is multiplied by 1000, so 5000 is sent as
			// "5000000". A missing file reports 0, which gives "0".
			fileInfo.put("ctime", "" + file.lastModified() * 1000);
			fileInfo.put("content-md5", md5);
			arrays.put(fileInfo);
		} catch (Exception e) {
			e.printStackTrace();
			Logger.writeLogFile(appContext, "saveContent.txt", "get position exception =" + e.getMessage());
		}
		String requestUrl = Config.uploadApiUrl + "/v1/" + type + "/init";
		return viewData.postJson(requestUrl, arrays.toString());
	}


	/**
	 * old_url is sent under the key "pid", and width and height become new_width and new_height.
	 */
	public String resizeImage(String book_id, String content_id, String group_id, String image_id, String old_url, String width, String height, String newUrl) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
			params.put("content_id", content_id);
			params.put("group_id", group_id);
			params.put("image_id", image_id);
			params.put("new_url", newUrl);
			params.put("pid", old_url);
			params.put("new_width", width);
			params.put("new_height", height);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/image/resize";
		return viewData.postForm(url, params);
	}


	/**
	 * A null book_ids list sends an empty array. article_id is added as a number only when
	 * non-empty.
	 */
	public String syncArticleBooks(String article_id, List<Long> book_ids) {
		JSONObject json = new JSONObject();
		try {
			JSONArray json_array = new JSONArray();
			if (book_ids != null) {
				for (Long id : book_ids) {
					json_array.put(id);
				}
			}
			if (!StringUtils.isEmpty(article_id)) {
				json.put("article_id", Long.valueOf(article_id));
			}
			json.put("book_ids", json_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/sync/book";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * A non-numeric item_id is swallowed, leaving only item_type in the body.
	 */
	public String listAllItemComments(String item_type, String item_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("item_type", item_type);
			params.put("item_id", Long.valueOf(item_id));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/comment/list_all_items";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * type and book_id default to 0 when empty, so both keys are present; article_id and user_id
	 * are optional. A non-numeric value throws NumberFormatException, because only JSONException
	 * is caught.
	 */
	public String getArticleRights(String article_id, String user_id, String type, String book_id) {
		JSONObject json = new JSONObject();
		try {
			if (!StringUtils.isEmpty(article_id)) {
				json.put("article_id", Long.valueOf(article_id));
			}
			if (!StringUtils.isEmpty(user_id)) {
				json.put("user_id", Long.valueOf(user_id));
			}
			json.put("type", Long.valueOf(StringUtils.isEmpty(type) ? "0" : type));
			json.put("book_id", Long.valueOf(StringUtils.isEmpty(book_id) ? "0" : book_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/rights/get";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * Maps the boolean to the upload type, "video" for true and "audio" for false, then runs the
	 * same init request.
	 */
	public String initUploadByType(String url, boolean video) {
		String type = video ? "video" : "audio";
		return initUpload(url, type);
	}


	/**
	 * A to_id that RegularUtils.isDigital accepts is sent as an Integer; any other value is sent
	 * as the raw string. If item_id fails Long.valueOf, the error is swallowed and the body stops
	 * after item_type.
	 */
	public String replyComment(String item_type, String item_id, String comment_id, String to_id, String content) {
		JSONObject params = new JSONObject();
		try {
			params.put("item_type", item_type);
			params.put("item_id", Long.valueOf(item_id));
			params.put("comment_id", comment_id);
			if (RegularUtils.isDigital(to_id)) {
				params.put("to", Integer.valueOf(to_id));
			} else {
				params.put("to", to_id);
			}
			params.put("comment", content);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/comment/reply";
		return viewData.postJson(url, params.toString());
	}


	public String reportTimeline(@NotNull JSONObject timeline) {
		String url = Config.apiUrlV1 + "/api/timeline/report";
		return viewData.postJson(url, timeline.toString());
	}

	@SuppressLint("HardwareIds")
	public String reportDeviceInfo() {
		String url = Config.apiUrlV1 + "/device/info/report";
		JSONObject params = new JSONObject();
		try {
			TelephonyManager tm = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
			appContext.getPackageManager();

			String deviceId = Handler_System.getDeviceId(Ioc.getIoc().getApplication());

			String channel = Handler_System.getMetaDataValue("UMENG_CHANNEL", "photobook");

			params.put("device_id", deviceId);
			params.put("channel", channel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return viewData.postJson(url, params.toString());
	}


	/**
	 * user_id is optional and sent as an int. A non-numeric item_id is swallowed, so item_id is
	 * missing.
	 */
	public String listAllItemCommentsV1(String user_id, String item_type, String item_id) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(user_id)) {
				params.put("user_id", Integer.parseInt(user_id));
			}
			params.put("item_type", item_type);
			params.put("item_id", Long.valueOf(item_id));
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/list_all_items";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The long id is put directly, so the body is {"book_id":<id>}.
	 */
	public String getBookContents(long book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/contents/get";
		return viewData.postJson(url, params.toString());
	}

	public String preloadResources() {
		String url = Config.apiUrlV1 + "/app/resource/preLoad";
		return viewData.postJson(url, "");
	}


	/**
	 * Nests a reply object. Its from field is the logged-in user id read from SpUtils key
	 * "user_id". Its to field is {user_id} when the target is numeric and {thirdparty_id}
	 * otherwise. With no stored user id, Integer.valueOf("") throws, the empty catch swallows it,
	 * and the body goes out without "reply" but with the fields put before it.
	 */
	public String replyCommentWithReply(String user_id, String item_type, String item_id, String share_id, String comment_id, String to, String comment) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(user_id)) {
				params.put("user_id", Integer.valueOf(user_id));
			}
			params.put("item_type", item_type);
			params.put("item_id", Long.valueOf(item_id));
			params.put("share_id", Long.valueOf(share_id));
			params.put("comment_id", comment_id);

			JSONObject reply = new JSONObject();
			String author = (String) SpUtils.get(appContext, "user_id", "");
			JSONObject from_id = new JSONObject();
			from_id.put("user_id", Integer.valueOf(author));
			JSONObject to_id = new JSONObject();
			if (RegularUtils.isDigital(to)) {
				to_id.put("user_id", Integer.valueOf(to));
			} else {
				to_id.put("thirdparty_id", to);
			}
			reply.put("comment", comment);
			reply.put("from", from_id);
			reply.put("to", to_id);

			params.put("reply", reply);
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/reply";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * A null ids list sends an empty array, and book_id is optional. deleteTrashItem posts to the
	 * same path with a single "id" instead of an ids array.
	 */
	public String deleteTrash(String type, List<String> ids, String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", type);
			JSONArray json_ids = new JSONArray();
			if (ids != null) {
				for (String id : ids) {
					json_ids.put(id);
				}
			}
			params.put("ids", json_ids);
			if (!TextUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.i("Look", "params: " + params.toString());
		String url = Config.apiUrlV1 + "/trash/delete";
		return viewData.postJson(url, params.toString());
	}


	public String getShareCommentStatus(String comment_id, String share_type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("item_id", comment_id);
		params.put("type", share_type);
		String url = Config.apiUrlV1 + "/share/comment/status";
		return viewData.postForm(url, params);
	}


	/**
	 * A last_article_id of "0" is sent as "". order_by, from and to are optional. tags is sent
	 * whenever the list is non-null, even when it is empty, unlike listArticleIds, which drops an
	 * empty list.
	 */
	public String listArticles(String last_article_id, String amount, String from, String to, List<String> tags, JSONArray order_by) {
		JSONObject json = new JSONObject();
		try {
			json.put("last_article_id", "0".equals(last_article_id) ? "" : last_article_id);
			json.put("amount", amount);
			if(order_by != null) {
				json.put("order_by", order_by);
			}
			if(!TextUtils.isEmpty(from)) {
				json.put("from",from);
			}
			if(!TextUtils.isEmpty(to)){
				json.put("to",to);
			}

			if(tags != null) {
				JSONArray tags_array = new JSONArray();
				for (String tag : tags) {
					tags_array.put(tag);
				}
				json.put("tags", tags_array);
			}
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/article/list";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * Posts the type and parses the reply with Gson into PrefaceTemplateBean, returning its
	 * preface list. A null reply gives null. Malformed JSON makes Gson throw, and that is not
	 * caught here.
	 */
	public List<PrefaceTemplateBean.prefaceBean> getPrefaceTemplates(String type) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/tpl_image/list";
        List<PrefaceTemplateBean.prefaceBean> prefaceTemplates = null;
        String res = viewData.postJson(url, params.toString());
        if (res != null) {
            PrefaceTemplateBean prefaceTemplateBean = new Gson().fromJson(res, PrefaceTemplateBean.class);
            if (prefaceTemplateBean != null) {
                prefaceTemplates = prefaceTemplateBean.getPreface();
            }
        }
		return prefaceTemplates;
	}

	/**
	 * Same path as deleteTrash, but with one id sent as a string.
	 */
	public String deleteTrashItem(String type, String id,String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", type);
			params.put("id", id);
			if (!TextUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/trash/delete";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The answer carries the new book's book_id.
	 */
	public String copyBook(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/book/copy";
		return viewData.postForm(url, params);
	}

	/**
	 * Makes a new book of the pages start_page..end_page of a book; the answer is the new book.
	 */
	public String splitBook(String book_id, String start_page, String end_page, String title) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("start_page", start_page);
		params.put("end_page", end_page);
		params.put("title", title);
		String url = Config.apiUrlV1 + "/book/split";
		return viewData.postForm(url, params);
	}


	/**
	 * content_theme_type is fixed at 3, and book_id is optional.
	 */
	public String convertBookTheme(String book_id) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", Long.valueOf(book_id));
			}
			params.put("content_theme_type", Long.valueOf(3));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/theme/convert";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * from and to are optional, and tags is sent only when the list has at least one entry.
	 */
	public String listArticleIds(String from, String to, List<String> tags) {
		String url = Config.apiUrlV1 + "/article/list/ids";
		JSONObject params = new JSONObject();
		try {
			if(!TextUtils.isEmpty(from)){
				params.put("from", from);
			}
			if(!TextUtils.isEmpty(to)){
				params.put("to", to);
			}
			if(tags != null && tags.size() > 0){
				JSONArray tagArray = new JSONArray();
				for (String tag : tags) {
					tagArray.put(tag);
				}
				params.put("tags", tagArray);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The print methods each book can be printed with; the answer maps book ids to
	 * [{id, desc}] under "printings".
	 */
	public String getBookPrintings(String[] book_ids) {
		JSONObject params = new JSONObject();
		try {
			// Arrays.asList wraps the ids, so each one appears as a string in book_ids. A null
			// array throws NullPointerException out of the method.
			params.put("book_ids", new JSONArray(Arrays.asList(book_ids)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/printing/list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The bindings each book can have; the answer maps book ids to [{id, desc, price, thumb}]
	 * under "bindings".
	 */
	public String getBookBindings(String[] book_ids) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_ids", new JSONArray(Arrays.asList(book_ids)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/binding/list";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * books is a JSON array of {book_id, printing_id, binding_id}; the answer's "prices" holds the
	 * same objects with print_price added.
	 */
	public String getPrintPrices(JSONArray books) {
		JSONObject params = new JSONObject();
		try {
			params.put("books", books);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/print_price/list";
		return viewData.postJson(url, params.toString());
	}


	// 获取书籍属性及价格，ids 与 values 一一对应
	public String getBootAttrAndPrice(String[] ids, Long[] values) {
		JSONArray json_array = new JSONArray();
		// Returns null without any request when the two arrays differ in length.
		if (ids.length != values.length) {
			return null;
		}
		// Pairs ids[i] with values[i]. For example, ids {"12","15"} with values {1,2} give books
		// [{"book_id":12,"printing_id":1},{"book_id":15,"printing_id":2}]. A non-numeric id throws
		// NumberFormatException out of the method.
		for (int i = 0; i < ids.length; i++) {
			JSONObject json = new JSONObject();
			try {
				json.put("book_id", Long.valueOf(ids[i]));
				json.put("printing_id", values[i]);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			json_array.put(json);
		}
		JSONObject params = new JSONObject();
		try {
			params.put("books", json_array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiRootUrl + "v2/order/cart/getBootAttrAndPrice";
		return viewData.postJson(url, params.toString());
	}


	public String reviewBookArticle(String book_id, String user_id, String review_id, String status, String update_check, String force_update) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("user_id", user_id);
		params.put("review_id", review_id);
		params.put("status", status);
		params.put("update_check", update_check);
		params.put("force_update", force_update);
		String url = Config.apiUrlV1 + "/book/article/review";
		return viewData.postForm(url, params);
	}


	/**
	 * A null ids list sends an empty array, and book_id is optional, as in deleteTrash.
	 */
	public String restoreTrash(String type, List<String> ids, String book_id) {
		JSONObject params = new JSONObject();
		try {
			JSONArray json_ids = new JSONArray();
			if (ids != null) {
				for (String id : ids) {
					json_ids.put(id);
				}
			}
			params.put("type", type);
			params.put("ids", json_ids);
			if (!TextUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/trash/restore";
		return viewData.postJson(url, params.toString());
	}


	public String joinSpace(String cipher) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cipher", cipher);
		String url = Config.apiUrlV1 + "/space/join";
		return viewData.postForm(url, params);
	}


	public String convertInviteCode(String code) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", "invite_code");
		params.put("code", code);
		String url = Config.apiUrlV1 + "/user/convertCode";
		return viewData.postForm(url, params);
	}


	public String getBookArticleOne(String book_id, String user_id, String type, String book_article_id) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
			params.put("user_id", user_id);
			params.put("type", type);
			params.put("book_article_id", book_article_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/article/list/one";
		return viewData.getWithParams(url, params);
	}


	/**
	 * A type of -1 asks with used=1; any other value is sent as content_theme.
	 */
	public String getActiveCoupons(int type) {
		JSONObject json = new JSONObject();
		try {
			if (type == -1) {
				json.put("used", 1);
			} else {
				json.put("content_theme", type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/active/coupon/list";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Each map entry becomes a top-level key after book_id, so an entry named "book_id" replaces
	 * it. params must be non-null.
	 */
	public String saveBookSetting(String book_id, HashMap<String, Integer> params) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			for ( Map.Entry<String, Integer> entry : params.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/setting";
		return viewData.postJson(url, json.toString());
	}


	public String truncateTrash(String type, String book_id) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("type", type);
		if (!TextUtils.isEmpty(book_id)) {
			p.put("book_id", book_id);
		}
		String url = Config.apiUrlV1 + "/trash/truncate";
		return viewData.getWithParams(url, p);
	}


	public String acceptBookInvite(String cipher, String user_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("cipher", cipher);
		params.put("inviter", user_id);
		String url = Config.apiUrlV1 + "/book/invite/accept";
		return viewData.postForm(url, params);
	}

	/**
	 * Builds an order_keep_statis click_button event and sends it through postStatistics.
	 */
	public String postOrderKeepStat(String type) {
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("activity", "order_keep_statis");
		params.put("action", "click_button");
		params.put("type", type);
		return postStatistics(params);
	}


	public String getArticleDateRangeUbook() {
		String url = Config.apiUrlV1 + "/article/date_range/ubook";
		return viewData.getUrl(url);
	}


	public String getUserProfile() {
		String url = Config.apiUrlV1 + "/user/profile";
		return viewData.getUrl(url);
	}


	/**
	 * Copies selected entries of a loosely typed map into the body: string ids become Longs, the
	 * title is escaped, and empty tag or block arrays are left out. The casts expect String for
	 * book_id, background_color, my_article_id, content_id and title. They expect JSONArray for
	 * article_tags and blocks, and Integer for save_to_article. A null or empty map sends "{}".
	 */
	public String saveBookPage(Map<String, Object> params) {
		JSONObject json = new JSONObject();
		try {
			if (params != null && !params.isEmpty()) {
				String book_id = (String) params.get("book_id");
				if (!StringUtils.isEmpty(book_id)) {
					json.put("book_id", Long.valueOf(book_id));
				}
				if (params.containsKey("background_color")) {
					String background_color = (String) params.get("background_color");
					if (!StringUtils.isEmpty(background_color)) {
						json.put("background_color", background_color);
					}
				}
				String my_article_id = (String) params.get("my_article_id");
				if (!StringUtils.isEmpty(my_article_id)) {
					json.put("my_article_id", Long.valueOf(my_article_id));
				}
				String content_id = (String) params.get("content_id");
				if (!StringUtils.isEmpty(content_id)) {
					json.put("content_id", Long.valueOf(content_id));
				}
				// Unboxing save_to_article throws NullPointerException when the key is absent. The
				// general catch swallows it, so title, tags, updated_page_list and blocks are not
				// sent. For example, a map holding only book_id "7" posts {"book_id":7}.
				int save_to_article = (Integer) params.get("save_to_article");
				json.put("save_to_article", Long.valueOf(save_to_article));

				String title = (String) params.get("title");
				if (!StringUtils.isEmpty(title)) {
					json.put("title", HtmlUtils.escapeAngleBrackets(title));
				}

				JSONArray articleTags = (JSONArray) params.get("article_tags");
				if (articleTags != null && articleTags.length() != 0) {
					json.put("article_tags", articleTags);
				}

				// The value is put unchecked: null leaves the key out, and anything else is sent
				// as it is.
				json.put("updated_page_list", params.get("updated_page_list"));

				JSONArray blocks = (JSONArray) params.get("blocks");
				if (blocks != null && blocks.length() != 0) {
					json.put("blocks", blocks);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/page/save";
		return viewData.postJson(url, json.toString());
	}


	public String unsubscribePush(String device_id, String device_token, String app_id, String vendor) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("device_id", device_id);
		params.put("device_token", device_token);
		params.put("app_id", app_id);
		params.put("vendor", vendor);
		String url = Config.apiUrlV1 + "/user/unsubscribe";
		return viewData.postForm(url, params);
	}


	/**
	 * All three ids stay strings, and a null article_ids list sends an empty array.
	 */
	public String addBookArticles(String book_id, String content_id, String direction, List<String> article_ids) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			json.put("content_id", content_id);
			json.put("direction", direction);
			JSONArray json_array = new JSONArray();
			if (article_ids != null) {
				for (String id : article_ids) {
					json_array.put(id);
				}
			}
			json.put("article_ids", json_array);
		} catch (Exception e) {
		}
		;
		String url = Config.apiUrlV1 + "/book/article/add";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Builds an order_share open_page event and sends it through postStatistics.
	 */
	public String postOrderShareStat(String type) {
		Map<String, String> params = new HashMap<String, String>(3);
		params.put("action", "open_page");
		params.put("activity", "order_share");
		params.put("type", type);
		return postStatistics(params);
	}


	/**
	 * A type of 1 lists visitors; any other value lists authors. count is sent only when it is
	 * positive, and next_start is put as it is, so a null value leaves it out.
	 */
	public String getVisitorOrAuthorList(String book_id, String next_start, int count, int type) {
		JSONObject json = new JSONObject();
		try {
			if (!TextUtils.isEmpty(book_id)) {
				json.put("book_id", Long.valueOf(book_id));
			}
			json.put("next_start", next_start);
			if (count > 0) {
				json.put("count", count);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url;
		if (1 == type) {
			url = Config.socialApiUrl + "/v1/book/visitor/list";
		} else {
			url = Config.socialApiUrl + "/v1/book/author/list";
		}
		return viewData.postJson(url, json.toString());
	}

	public String getPurchasedPasters() {
		String url = Config.apiUrlV1 + "/paster/purchased";
		return viewData.postForm(url, null);
	}


	/**
	 * data must be the text of a JSON object. If it does not parse, the empty object created first
	 * is posted as "{}".
	 */
	public String saveBackOrCoverCover(String data, int saveType) { // 4: cus_cover, otherwise back_cover
		JSONObject params = new JSONObject();
		try {
			params = new JSONObject(data);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url;
		if (4 == saveType) {
			url = Config.apiUrlV1 + "/book/cus_cover/save";
		} else {
			url = Config.apiUrlV1 + "/book/back_cover/save";
		}
		return viewData.postJson(url, params.toString());
	}


	public String unbindUser(String type, String user_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", Long.valueOf(type));
			json.put("user_id", Long.valueOf(user_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/bind/unset";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Every string field is prefixed with "", so null values are sent as the text "null".
	 */
	public String addComment(int type, String id, String cipher, String nickname, String comment, String avatar) {
		JSONObject p = new JSONObject();
		try {
			p.put("viewer_type", type);
			p.put("viewer_id", id);
			p.put("cipher", "" + cipher);
			p.put("nickname", "" + nickname);
			p.put("comment", "" + comment);
			p.put("avatar", "" + avatar);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/comment/add";
		return viewData.postJson(url, p.toString());
	}

	public String getCusCoverBgColors(long book_id) {
		JSONObject params = new JSONObject();
		try {
			params = new JSONObject();
			params.put("book_id", book_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/cus_cover/bg_color/list";
		return viewData.postJson(url, params.toString());
	}


	public String getBackCoverList(String book_id) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/book/back_cover/list";
		return viewData.postJson(url, params.toString());
	}


	public String getUserScore() {
		String url = Config.apiUrlV1 + "/user/score";
		return viewData.getUrl(url);
	}


	/**
	 * Five plain string fields; an exception is swallowed, leaving the keys put before it.
	 */
	public String savePageHeader(String book_id, String content_id, String header, String scope, String type) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("content_id", content_id);
			params.put("scope", scope);
			params.put("type", type);
			params.put("header", header);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/page_header/save";
		return viewData.postJson(url, params.toString());
	}


	public String updateBind(String mobile, String password, String new_password, String captcha) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		params.put("password", password);
		params.put("new_password", new_password);
		params.put("captcha", captcha);
		String url = Config.apiUrlV1 + "/user/bind/update";
		return viewData.postForm(url, params);
	}


	/**
	 * viewer_type is fixed at 2, and a null comment is sent as "null".
	 */
	public String addShareComment(String item_id, String item_type, String data) {
		JSONObject p = new JSONObject();
		try {
			p.put("viewer_type", 2);
			p.put("item_id", item_id);
			p.put("item_type", item_type);
			p.put("comment", "" + data);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/comment/add";
		return viewData.postJson(url, p.toString());
	}


	/**
	 * ids must be non-null, and each id is sent as a string in article_ids.
	 */
	public String createBookFromArticles(ArrayList<String> ids, String size) {
		JSONObject params = new JSONObject();
		try {
			params.put("size", size);
			JSONArray json_ids = new JSONArray();
			for (int i = 0; i < ids.size(); i++) {
				json_ids.put(ids.get(i));
			}
			params.put("article_ids", json_ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/shiqi_book/create";
		return viewData.postJson(url, params.toString());
	}

	/**
	 * Builds the query by hand and fetches it with fetchRawText. For example, ("7", 0, 20)
	 * requests "/book/pagelist?book_id=7&start=0&amount=20&get_front_cover=1&get_back_cover=1".
	 * Both cover flags are fixed at 1, and nothing is encoded.
	 */
	public String getBookPageList(String mBookId, int start, int pageSize) {
		String parm = "book_id=" + mBookId + "&start=" + start + "&amount=" + pageSize + "&get_front_cover=" + 1 + "&get_back_cover=" + 1;
		return viewData.fetchRawText(Config.apiUrlV1 + "/book/pagelist?" + parm);
	}


	/**
	 * Posts "{}" as the body.
	 */
	public String checkUserShare() {
		JSONObject params = new JSONObject();
		String url = Config.apiUrlV1 + "/user/share/check";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * An empty id posts to "/order/save"; otherwise the id becomes a path segment, so "5" gives
	 * "/order/save/5". The json text is sent untouched.
	 */
	public String saveOrder(String id, String json) {
		String url = StringUtils.isEmpty(id) ? "" : ("/" + id);
		url = Config.apiUrlV1 + "/order/save" + url;
		return viewData.postJson(url, json);
	}


	/**
	 * The argument itself is used as the body.
	 */
	public String updateEbookEmail(String email) {
		String url = Config.apiUrlV1 + "/ebook/update_email";
		return viewData.postJson(url, email);
	}


	/**
	 * urls, width and height are parallel arrays read by the same index. A width or height array
	 * shorter than urls throws ArrayIndexOutOfBoundsException out of the method.
	 */
	public String addBookPics(String book_id, int single_page, String[] urls, int[] width, int[] height) {
		JSONObject params = new JSONObject();
		JSONArray json_pics = new JSONArray();
		try {
			for (int i = 0; i < urls.length; i++) {
				JSONObject json_p = new JSONObject();
				json_p.put("url", urls[i]);
				json_p.put("width", width[i]);
				json_p.put("height", height[i]);
				json_pics.put(json_p);
			}
			params.put("book_id", book_id);
			params.put("pic_urls", json_pics);
			params.put("single_page", single_page);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/pics/add";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Both the id and the flag are turned into strings with "" +, so a null book id is sent as
	 * "null".
	 */
	public String createBookFromTopic(String mBookId, int allSelect, JSONArray mSelectedArticleIdsJsonArr) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", "" + mBookId);
			json.put("all_select", "" + allSelect);
			json.put("article_ids", mSelectedArticleIdsJsonArr);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/create/from_topic";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * A non-numeric book_id is swallowed, and the body goes out as "{}".
	 */
	public String getBookArticleCount(String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/article/count";
		return viewData.postJson(url, params.toString());
	}


	public String genShareImages() {
		JSONObject json = new JSONObject();
		try {
			json.put("type", "invite_register_share_coupon");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/gen_share_images";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Same path rule as saveOrder, but the type is the segment and the base is v2.
	 */
	public String saveOrderByType(String type, String json) {
		String url = StringUtils.isEmpty(type) ? "" : ("/" + type);
		url = Config.apiUrlV2 + "/order/save" + url;
		return viewData.postJson(url, json);
	}


	/**
	 * A conversion failure is caught, and the keys put before it are sent.
	 */
	public String updateEditState(String book_id, String type) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("edit_state", Integer.valueOf(type));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/edit_state/update";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * insert chooses operation "add"; otherwise the operation is "delete". Each item sends its
	 * path, width and height. uploadFile calls this with one newly uploaded image.
	 */
	public String updateUserImages(boolean insert, List<MediaItem> items) {
		JSONObject params = new JSONObject();
		try {
			params.put("operation", insert ? "add" : "delete");
			JSONArray arr = new JSONArray();
			if (items != null) {
				for (MediaItem item : items) {
					JSONObject json = new JSONObject();
					json.put("url", item.getPath());
					json.put("width", item.getWidth());
					json.put("height", item.getHeight());
					arr.put(json);
				}
			}
			params.put("urls", arr);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user_image/operation";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * year is sent only when startYear is non-zero. pic_urls and single_page are sent only when
	 * image_urls is non-null, and widths and heights must be at least as long. addParams entries
	 * are put last, so one sharing a key such as "type" replaces the earlier value. addParams must
	 * be non-null.
	 */
	public String createNewBook(String bookType, int product_id, String[] image_urls, int[] widths, int[] heights, int single_page, int startYear, HashMap<String, String> addParams) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", bookType);
			json.put("product_id", product_id);
			if (startYear != 0) {
				json.put("year", startYear);
			}
			if (image_urls != null) {
				JSONArray pic_urls = new JSONArray();
				for (int i = 0; i < image_urls.length; i++) {
					JSONObject json_p = new JSONObject();
					json_p.put("url", image_urls[i]);
					json_p.put("width", widths[i]);
					json_p.put("height", heights[i]);
					pic_urls.put(json_p);
				}
				json.put("pic_urls", pic_urls);
				json.put("single_page", single_page);
			}
			for (Map.Entry<String, String> entry : addParams.entrySet()) {
				json.put(entry.getKey(), entry.getValue());
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiRootUrl + "v2/book/new/";
		return viewData.postJson(url, json.toString());
	}


	public String getContentsCtime(String bookId) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", bookId);
		String url = Config.apiUrlV1 + "/book/get_contents_ctime";
		return viewData.getWithParams(url, params);
	}


	public String getShareItemInfo(String share_id, String share_type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("item_id", share_id);
		params.put("type", share_type);
		String url = Config.apiUrlV1 + "/share/item/info";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Sends only the entity fields that are non-null, plus the entity id, when present, as the
	 * last path segment. A null entity, or one with no id, posts to "/user_addr/save/" with an
	 * empty trailing segment.
	 */
	public String saveUserAddress(AddressListBean.UserAddrsEntity entity) {
		Map<String, String> params = new HashMap<String, String>();
		String id = "";
		if (null != entity) {
			if (entity.getId() != null) {
				id = entity.getId();
			}
			if (entity.getDefault_addr() != null) {
				params.put("default_addr", entity.getDefault_addr());
			}
			if (entity.getName() != null) {
				params.put("name", entity.getName());
			}
			if (entity.getCountry() != null) {
				params.put("country", entity.getCountry());
			}
			if (entity.getProvince() != null) {
				params.put("province", entity.getProvince());
			}
			if (entity.getCity() != null) {
				params.put("city", entity.getCity());
			}
			if (entity.getDistrict() != null) {
				params.put("district", entity.getDistrict());
			}
			if (entity.getDetail_addr() != null) {
				params.put("detail_addr", entity.getDetail_addr());
			}
			if (entity.getZip_code() != null) {
				params.put("zip_code", entity.getZip_code());
			}
			if (entity.getMobile() != null) {
				params.put("mobile", entity.getMobile());
			}
			if (entity.getArea_code() != null) {
				params.put("area_code", entity.getArea_code());
			}
		}
		Logger.error("TAG",Config.apiUrlV1 + "/user_addr/save/" + id);
		return viewData.postForm(Config.apiUrlV1 + "/user_addr/save/" + id, params);
	}


	public String updateInviteUrl(String book_id, String expired_at) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("expired_at", expired_at);
		String url = Config.apiUrlV1 + "/book/invite/url/update";
		return viewData.postForm(url, params);
	}


	/**
	 * Adds the ShiqiUtils device id. The range is sent only when both bounds are non-empty, as in
	 * addQzoneAccount.
	 */
	public String addWechatAccount(String account, String start_time, String end_time) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("wechat_account", account);
		params.put("device_id", ShiqiUtils.getDeviceId(appContext));
		if (!TextUtils.isEmpty(start_time) && !TextUtils.isEmpty(end_time)) {
			params.put("start_time", start_time);
			params.put("end_time", end_time);
		}
		String url = Config.apiUrlV1 + "/thirdparty/add_account_nocs/wechat";
		return viewData.postForm(url, params);
	}

	public String saveBookCover(String json) {
		String url = Config.apiUrlV1 + "/book/cover/save";
		return viewData.postJson(url, json);
	}


	public String getBookCreateTime(String book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/create_time/get";
		return viewData.postJson(url, params.toString());
	}

	public String getTagsByCategory(String category) {
		String url = Config.apiUrlV1 + "/tags/list/" + category;
		return viewData.getUrl(url);
	}

	/**
	 * keyword goes out as "q", and tag only when non-empty. Both page numbers are sent as decimal
	 * strings.
	 */
	public String searchArticles(String keyword, String tag, int page, int page_count) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (!StringUtils.isEmpty(keyword)){
				params.put("q", keyword);
			}
			if (!StringUtils.isEmpty(tag)) {
				params.put("tag", tag);
			}
			params.put("page", page+"");
			params.put("page_size", page_count+"");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/query";
		return viewData.postForm(url, params);
	}


	/**
	 * Each id is optional and numeric. getBiasPrice sends the same three fields to a different
	 * path.
	 */
	public String updateOrder(String id, String express_id, String addr_id) {
		JSONObject json = new JSONObject();
		try {
			if(!StringUtils.isEmpty(id)){
				json.put("id",Long.valueOf(id));
			}
			if(!StringUtils.isEmpty(express_id)){
				json.put("express_id",Long.valueOf(express_id));
			}
			if(!StringUtils.isEmpty(addr_id)){
				json.put("addr_id",Long.valueOf(addr_id));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/order/update";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * book_id goes through Long.valueOf inside a catch-all, so a bad id sends "{}".
	 */
	public String appendBookContents(String book_id, int all_select, JSONArray materials) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("all_select", all_select);
			params.put("materials",materials);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/contents/append";
		return viewData.postJson(url, params.toString());
	}

	/**
	 * content_theme_type 3 and cus_cover 1 are fixed; every other field is optional. filter must
	 * be the text of a JSON object; if it fails to parse, the JSONException ends the try, so
	 * binding and size_id are not sent. A non-numeric type or def_book_id throws
	 * NumberFormatException out of the method.
	 */
	public String createEmptyBook(String type, String def_book_id, String title, String publiced, String filter, String binding, String size_id) {
		JSONObject params = new JSONObject();
		try {
			if(!TextUtils.isEmpty(type)){
				params.put("type", Integer.valueOf(type));
			}
			if(!TextUtils.isEmpty(def_book_id)){
				params.put("def_book_id", Long.valueOf(def_book_id));
			}
			params.put("content_theme_type", 3);
			if(!TextUtils.isEmpty(title)){
				params.put("title", HtmlUtils.escapeAngleBrackets(title));
			}
			if(!TextUtils.isEmpty(publiced)){
				params.put("publiced", publiced);
			}
			params.put("cus_cover", 1);
			if(!TextUtils.isEmpty(filter)){
				params.put("filter", new JSONObject(filter));
			}
			if(!TextUtils.isEmpty(binding)){
				params.put("binding", binding);
			}
			if(!TextUtils.isEmpty(size_id)){
				params.put("size_id", size_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/create/empty_mybook";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * A null or empty varargs list sends an empty book_ids array.
	 */
	public String getBookAttrs(String... book_ids) {
		JSONObject params = new JSONObject();
		try {
			JSONArray json_book_ids = new JSONArray();
			if (book_ids != null) {
				for (String bid : book_ids) {
					json_book_ids.put(bid);
				}
			}
			params.put("book_ids", json_book_ids);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/get_attrs";
		return viewData.postJson(url, params.toString());
	}


	public String getArticleThemes() {
		String url = Config.apiUrlV1 + "/article/theme/list";
		return viewData.postJson(url, "");
	}


	/**
	 * next_start goes through the one-argument URLEncoder.encode, so "a b" becomes "a+b". A null
	 * next_start throws inside the try; the empty catch leaves next_start out, while key and count
	 * stay.
	 */
	public String searchPublicBooks(String keyword, int count, String next_start) {
		JSONObject params = new JSONObject();
		try {
			params.put("key", keyword);
			params.put("count", count);
			params.put("next_start", URLEncoder.encode(next_start));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/publiced/search";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Only non-empty fields are put into the form.
	 */
	public String updateUser(String nickname, String avatar) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(nickname)) {
			params.put("nickname", nickname);
		}
		if (!TextUtils.isEmpty(avatar)) {
			params.put("avatar", avatar);
		}
		String url = Config.apiUrlV1 + "/user/update";
		return viewData.postForm(url, params);
	}


	public String getPreviousArticle(String id, String order_by, int direction) {
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", id);
			json.put("order_by", order_by);
			json.put("direction", direction);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/article/previous";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Returns null without a request when book_id is empty. create_immediately is fixed at 1, and
	 * a non-numeric location_id throws NumberFormatException to the caller.
	 */
	public String createChapter(String book_id, String location_id) {
		if (TextUtils.isEmpty(book_id)) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			if (!StringUtils.isEmpty(location_id)) {
				json.put("location_id", Long.parseLong(location_id));
			}
			json.put("create_immediately", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/chapter/create";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * A book_id of "0" is sent as an empty last_book_id, and article_id only when id is non-empty.
	 */
	public String getArticleBookList(String scope, String id, String book_id, String count) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(id)) {
			params.put("article_id", id);
		}
		params.put("last_book_id", "0".equals(book_id) ? "" : book_id);
		params.put("amount", count);
		params.put("scope", scope);
		String url = Config.apiUrlV1 + "/article/book/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * badge_type and ac_badge_types appear only when their arrays are non-null, while the two
	 * recurse values are put unconditionally.
	 */
	public String getUserBadges(int recurse, String[] badge_type, int ac_recurse, String[] ac_badge_types) {
		JSONObject params = new JSONObject();
		try {
			JSONArray json_badge_type = new JSONArray();
			if (badge_type != null) {
				for (String bt : badge_type) {
					json_badge_type.put(bt);
				}
				params.put("badge_type", json_badge_type);
			}
			if (ac_badge_types != null) {
				JSONArray json_ac_badge_types = new JSONArray();
				for (String acbt : ac_badge_types) {
					json_ac_badge_types.put(acbt);
				}
				params.put("ac_badge_types", json_ac_badge_types);
			}
			params.put("recurse", recurse);
			params.put("ac_recurse", ac_recurse);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/badge/get";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * count goes out as "num" and start_index as "page".
	 */
	public String searchSongs(String key, int count, int start_index) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("key", key);
			params.put("num", count + "");
			params.put("page", start_index + "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/song/search";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Each Remark becomes {date, text}. A null list sends an empty "remark" array.
	 */
	public String updateCalendarRemarks(long book_id, List<Remark> remark) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			JSONArray remarks = new JSONArray();
			if (remark != null) {
				for (Remark r : remark) {
					JSONObject rmk = new JSONObject();
					rmk.put("date", r.getDate());
					rmk.put("text", r.getText());
					remarks.put(rmk);
				}
			}
			json.put("remark", remarks);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/calendar/remark/update";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Posts to the resource host. A non-numeric article id is caught, and the body goes out as
	 * "{}".
	 */
	public String fromArticleImage(String articleid, String theme, String type, String authorid, String bookId) {
		JSONObject json = new JSONObject();
		try {
			json.put("article_id", Long.valueOf(articleid));
			json.put("theme", theme);
			json.put("article_type", type);
			if (!StringUtils.isEmpty(authorid)) {
				json.put("user_id", Long.valueOf(authorid));
			}
			if (!StringUtils.isEmpty(bookId)) {
				json.put("book_id", Long.valueOf(bookId));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.resUrl + "/v1/image/from_article";
		return viewData.postJson(url, json.toString());
	}

	/**
	 * 创建新的图集
	 *
	 * @param category_name 模板分类名称
	 * @param image_urls 图片路径
	 * @param widths 宽
	 * @param heights 高
	 * @param addParams 其他参数
	 * */
	public String createPicBook(String category_name, int product_id, String[] image_urls, int[] widths, int[] heights, HashMap<String, String> addParams) {
		JSONObject json = new JSONObject();
		try {
			json.put("template_category_name", category_name);
			json.put("product_id", product_id);

			if (image_urls != null) {
				JSONArray pic_urls = new JSONArray();
				for (int i = 0; i < image_urls.length; i++) {
					JSONObject json_p = new JSONObject();
					json_p.put("url", image_urls[i]);
					json_p.put("width", widths[i]);
					json_p.put("height", heights[i]);
					pic_urls.put(json_p);
				}
				json.put("pic_urls", pic_urls);
			}
			// The caller's entries are put after the fixed fields and replace any with the same
			// key. addParams must be non-null, because size() is called on it first.
			if (addParams.size() > 0) {
				for (Map.Entry<String, String> entry : addParams.entrySet()) {
					json.put(entry.getKey(), entry.getValue());
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/book/new_pic_book";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Mixes two parameter styles: the map goes to getWithParamsFlag, while theme ids are written
	 * into the URL by hand. The time value makes each request's parameters differ.
	 */
	public String getBookList(String type, int count, String next_start, String scope, String recommend, int[] theme) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		params.put("scope", scope);
		params.put("count", count + "");
		// System.currentTimeMillis is the wall-clock time in milliseconds.
		params.put("time", System.currentTimeMillis() + "");
		// URLEncoder.encode runs outside any try, so a null next_start throws NullPointerException
		// to the caller.
		params.put("next_start", URLEncoder.encode(next_start));
		params.put("recommend", recommend);
		StringBuilder url = new StringBuilder(Config.apiUrlV1 + "/book/list");
		boolean flag = false;
		// Each theme adds "theme_list[]=<id>&", so {3,5} yields
		// "/book/list?theme_list[]=3&theme_list[]=5&" with a trailing '&'. flag is true exactly
		// when no '?' has been added.
		if (theme != null && theme.length > 0) {
			url.append("?");
			for (int t : theme) {
				url.append("theme_list[]=");
				url.append(t);
				url.append("&");
			}
		} else {
			flag = true;
		}
		return viewData.getWithParamsFlag(url.toString(), params, flag);
	}


	public String getTrashList(String type, String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);
		if (!TextUtils.isEmpty(book_id)) {
			params.put("book_id", book_id);
		}
		String url = Config.apiUrlV1 + "/trash/list";
		return viewData.getWithParams(url, params);
	}

	public String setBookAudit(String book_id, String audit) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("book_audit", Integer.valueOf(audit));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/audit/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Passes an empty position, so uploadFile starts by calling initUpload.
	 */
	public String uploadFileAuto(String url, String type) {
		return uploadFile(url, type, "");
	}


	/**
	 * 获取书籍背景列表
	 */
	public String getBackgrounds() {
		// An empty map is passed, so the request carries no parameters from this side.
		Map<String, String> params = new HashMap<>();
		String url = Config.apiUrlV1 + "/book/background/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Returns null without a request when book_id or template_id is empty. The nullable arguments
	 * are checked only against null, so an empty content_id reaches Long.valueOf and throws
	 * NumberFormatException, which the JSONException catch does not handle.
	 */
	public String saveBookPreface(String book_id, String template_id, @Nullable String content_id, @Nullable String title, @Nullable String content) {
		if (TextUtils.isEmpty(book_id) || TextUtils.isEmpty(template_id)) {
			return null;
		}
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", Long.valueOf(book_id));
			json.put("template_id", Long.valueOf(template_id));
			if(content_id != null){
				json.put("content_id", Long.valueOf(content_id));
			}
			if(title != null){
				json.put("title", HtmlUtils.escapeAngleBrackets(title));
			}
			if(content != null){
				json.put("content", content);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/preface/save";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Calls getBookList with an empty recommend value.
	 */
	public String getBookListByTheme(String type, int count, String next_start, String scope, int[] theme) {
		return getBookList(type, count, next_start, scope, "", theme);
	}


	public String getAccountInfo() {
		String url = Config.apiUrlV1 + "/user/account";
		return viewData.getUrl(url);
	}


	/**
	 * The destination URL is named requestUrl, because the url parameter is the background image
	 * sent as a form field.
	 */
	public String setBookBackground(String book_id, String bg_id, String url) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("book_id", book_id);
		p.put("bg_id", bg_id);
		p.put("url", url);
		String requestUrl = Config.apiUrlV1 + "/book/background/set";
		return viewData.postForm(requestUrl, p);
	}


	/**
	 * Uploads the local file at path url and returns the remote url on success, or "" on any
	 * failure. The result is never null, since optString gives "" for a missing key. position is
	 * the text of an init reply; when it is empty, it is fetched with initUpload. The reply's
	 * data[0] supplies the start position, the remote url, and the OSS object key and bucket.
	 */
	public String uploadFile(String url, String type, String position) {
		String resultFile = "";
		Logger.info("uploadFileTest", url);
		if (StringUtils.isEmpty(position)) {
		    position = initUpload(url, type);
		}
		Logger.writeLogFile(appContext, "saveContent.txt", "获取文件开始位置=" + url + "=" + type + "=" + position);
		try {
			JSONObject json = new JSONObject(position);
			JSONArray results = json.optJSONArray("data");
			// An empty or missing data array skips everything below, so the result stays "" and
			// the upload is recorded as failed.
			if (results != null && results.length() > 0) {
				JSONObject result = results.getJSONObject(0);
				long start_position = result.optLong("position", -1);
				String file_url = result.optString("url");
				String object = result.optString("object");
				String bucket = result.optString("bucket");
				File file = new File(url);
				Logger.writeLogFile(appContext, "saveContent.txt", "文件状态1:" + file.length());
				// A non-empty file whose start position already reaches its length counts as
				// uploaded. For example, a length of 5000 with position 5000 returns the url at
				// once, with no upload and no header check.
				if (file.length() > 0 && start_position >= file.length()) {
					resultFile = file_url;
				} else {
					OssService ossService = OssService.getInstance(appContext);
					String mime_type = ossService.getMimeType(url);
					// When OssService cannot tell the MIME type, it is derived from type:
					// audio/mpeg, video/mp4, image/jpeg, or application/octet-stream otherwise.
					if (StringUtils.isEmpty(mime_type)) {
						if ("audio".equals(type)) {
							mime_type = "audio/mpeg";
						} else if ("video".equals(type)) {
							mime_type = "video/mp4";
						} else if ("image".equals(type)) {
							mime_type = "image/jpeg";
						} else {
							mime_type = "application/octet-stream";
						}
					}

					boolean isSucess = false;
					// A missing or empty file skips both upload paths, leaving isSucess false and
					// the result "".
					if (file.exists() && file.length() > 0) {
                        Logger.writeLogFile(appContext, "saveContent.txt", "开始调用 oss=");
						int max_size = 10;//10M
						// 10 * 1024 * 1024 is 10485760 bytes. Larger files go through
						// resumableUpload and the rest through one putObject call, and either
						// counts as done only with status code 200.
						if (file.length() > max_size * 1024 * 1024) {
							//大文件上传
							ResumableUploadResult putResult = ossService.resumableUpload(bucket, object, url, mime_type);
							if (putResult != null && putResult.getStatusCode() != 200) {
                                Logger.writeLogFile(appContext, "saveContent.txt", " oss response=" + putResult.getServerCallbackReturnBody() + "====" + putResult.toString());
							}
							if (putResult != null && putResult.getStatusCode() == 200) {
								isSucess = true;
								resultFile = file_url;
							}
						} else {
							//普通文件上传
							PutObjectResult putFileResult = ossService.putObject(bucket, object, url, mime_type);
							if (putFileResult != null && putFileResult.getStatusCode() != 200) {
                                Logger.writeLogFile(appContext, "saveContent.txt", " oss response=" + putFileResult.getServerCallbackReturnBody() + "====" + putFileResult.toString());
							}
							if (putFileResult != null && putFileResult.getStatusCode() == 200) {
								isSucess = true;
								resultFile = file_url;
                                // This runs only on the putObject path. After an image upload, the
                                // picture is added to the user's image list unless a local media
                                // record for this path has isVideoPic == 1. Its size is read from
                                // the local file, with index 0 as width and index 1 as height.
                                if ("image".equals(type)) {
                                    ArticleDataModel articleDataModel = new ArticleDataModel(Ioc.getIoc().getApplication());
                                    List<MediaRecord> record = articleDataModel.getMediaListByShowPath(url);
                                    boolean videoPic = false;
                                    if (null != record && record.size() > 0) {
                                        for (MediaRecord item : record) {
                                            if (item.isVideoPic == 1) {
                                                videoPic = true;
                                                break;
                                            }
                                        }
                                    }

                                    if (!videoPic) {
                                        List<MediaItem> medias = new ArrayList<>();
                                        int[] sizes = ImageUtils.getImageSize(url);
                                        MediaItem item = new MediaItem();
                                        item.setPath(file_url);
                                        item.setWidth(sizes[0]);
                                        item.setHeight(sizes[1]);
                                        medias.add(item);
                                        updateUserImages(true, medias);
                                    }
                                }
							}
						}
					}

					if (!isSucess) {
					    resultFile = "";
					}
					// Checks the stored object: its Content-Length header must be at least the
					// local size. A missing header leaves upload_size at -1. So a 5000-byte file
					// with no header, or with a header of 4096, ends with "".
					if (!StringUtils.isEmpty(resultFile)) {
						Map<String, List<String>> headers = viewData.getHeaderFields(resultFile);
						long upload_size = -1;
						if (headers != null && headers.size() > 0 && headers.containsKey("Content-Length")) {
							List<String> lengthValues = headers.get("Content-Length");
							if (lengthValues != null && lengthValues.size() > 0) {
								if (!StringUtils.isEmpty(lengthValues.get(0))) {
									upload_size = Long.valueOf(lengthValues.get(0));
								}
							}
						}
						long file_size = file.length();
						Logger.writeLogFile(appContext, "saveContent.txt", "文件状态2: " + file_size + "==" + upload_size + "==" + (upload_size < file_size));
						if (upload_size < file_size) {
							resultFile = "";
						}
					}
				}
			}
		} catch (Exception e) {
			// Any exception is logged, and the result stays as it was. So a failure after
			// resultFile was set, such as an unparsable Content-Length, still returns the url.
			e.printStackTrace();
			Logger.writeLogFile(appContext, "saveContent.txt", "上传文件异常=" + e.getMessage());
		}
		// Runs after every outcome, exceptions included. It records "true" or "false" for the
		// local path, depending on whether a url is returned.
		new ArticleDataModel(appContext).updateUploadState(url, StringUtils.isEmpty(resultFile) ? "false" : "true");
		return resultFile;
	}

	/**
	 * share_ids is the text of a JSON array. Each element is read as a string, converted to an
	 * int, and -1 is appended at the end, so '["3","8"]' sends share_ids [3,8,-1]. Any parse or
	 * conversion error is swallowed and leaves the body "{}".
	 */
	public String batchLikeAll(String viewerType, String viewerId, String share_ids) {
		JSONObject params = new JSONObject();
		try {
			JSONArray ids_old = new JSONArray(share_ids);
			JSONArray ids_new = new JSONArray();
			for (int i=0;i < ids_old.length(); i++) {
				int share_id = Integer.valueOf(ids_old.optString(i));
				ids_new.put(share_id);
			}
			ids_new.put(-1);
			params.put("viewer_type", Integer.valueOf(viewerType));
			params.put("viewer_id", viewerId);
			params.put("share_ids", ids_new);
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/batch_like_all";
		return viewData.postJson(url, params.toString());
	}

	public String getArticleDateList(String startDate, String endDate) {
		JSONObject params = new JSONObject();
		try {
			params.put("start_time", startDate);
			params.put("end_time", endDate);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/create_date_list";
		return viewData.postJson(url, params.toString());
	}

	//根据时间段导入书籍
	public String importBookDateRange(String bookId, String startTime, String endTime, String title,JSONArray contentIds) {
		JSONObject params = new JSONObject();
		try {
			// The title is escaped, and content_ids is added only when non-null. A non-numeric
			// bookId is caught, and the body is sent as "{}".
			params.put("book_id", Long.valueOf(bookId));
			params.put("begin", startTime);
			params.put("end", endTime);
			params.put("book_title", HtmlUtils.escapeAngleBrackets(title));
			if(contentIds != null){
				params.put("content_ids",contentIds);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/import/date_range";
		return viewData.postJson(url, params.toString());
	}


	public String getUserLevel() {
		String url = Config.apiUrlV1 + "/user/level/get";
		return viewData.postJson(url, "");
	}


	public String setAuthorAvatar(String book_id, String avatar) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("avatar", avatar);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/author_avatar/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Returns null without a request when images is empty; otherwise the string is sent as given
	 * under "paster".
	 */
	public String addCustomPaster(String images) {
		if (StringUtils.isEmpty(images)) {
			return null;
		}
		JSONObject params = new JSONObject();
		try {
			params.put("paster", images);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/paster/customize/add";
		return viewData.postJson(url, params.toString());
	}

	public String getBiasPrice(String id, String express_id, String addr_id) {
		JSONObject params = new JSONObject();
		try {
			if(!StringUtils.isEmpty(id)){
				params.put("id",Long.valueOf(id));
			}
			if(!StringUtils.isEmpty(express_id)){
				params.put("express_id",Long.valueOf(express_id));
			}
			if(!StringUtils.isEmpty(addr_id)){
				params.put("addr_id",Long.valueOf(addr_id));
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/order/get_bias_price";
		return viewData.postJson(url, params.toString());
	}


	public String getCalendarCustomRemarks(long book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/calendar/remark/custom";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * book_id and content_id are optional and numeric, with content_id as an Integer; type is put
	 * unconditionally. The call shares the tpl_image endpoint with getPrefaceTemplates but reads
	 * the catalog list from the Gson-parsed reply. A null reply gives null, and a non-numeric id
	 * throws NumberFormatException to the caller.
	 */
	public List<CatalogTemplateBean.catalogBean> getCatalogTemplates(String book_id, String content_id, String type) {
		JSONObject params = new JSONObject();
		try {
			if(!StringUtils.isEmpty(book_id)){
				params.put("book_id", Long.valueOf(book_id));
			}
			if(!StringUtils.isEmpty(content_id)){
				params.put("content_id", Integer.valueOf(content_id));
			}
			params.put("type",type);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		List<CatalogTemplateBean.catalogBean> catalogTemplates = null;
		String url = Config.apiUrlV1 + "/book/tpl_image/list";
		String res = viewData.postJson(url, params.toString());
		if (res != null) {
			CatalogTemplateBean catalogTemplateBean = new Gson().fromJson(res, CatalogTemplateBean.class);
			if (catalogTemplateBean != null)
				catalogTemplates = catalogTemplateBean.getCatalog();
		}
		return catalogTemplates;
	}


	/**
	 * type is optional in this form version, while sendShareBindCode fixes it in JSON.
	 */
	public String sendMobileVerifyCode(String mobile, String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("mobile", mobile);
		if(!StringUtils.isEmpty(type)){
			params.put("type",type);
		}
		String url = Config.apiUrlV1 + "/user/mobile_verify_code";
		return viewData.postForm(url, params);
	}


	/**
	 * Both time bounds are sent as the caller's strings.
	 */
	public String setBookCreateTime(String book_id, String ctime_start, String ctime_end) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("ctime_start", ctime_start);
			params.put("ctime_end", ctime_end);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/create_time/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Wraps the single id in a one-element ids array.
	 */
	public String purchasePaster(@NotNull int id) {
		JSONObject params = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			ids.put(id);
			params.put("ids", ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/paster/purchase";
		return viewData.postJson(url, params.toString());
	}


	public String getBindList() {
		String url = Config.apiUrlV1 + "/user/bind/list";
		return viewData.postJson(url, "");
	}


	/**
	 * Arrays.toString gives text such as "[12, 15]", which JSONArray parses back, so numeric ids
	 * are sent as numbers. A null array gives the text "null", the parse fails, and "{}" is
	 * posted.
	 */
	public String deleteArticles(String[] ids) {
		JSONObject params = new JSONObject();
		try {
			params.put("ids", new JSONArray(Arrays.toString(ids)));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/article/delete";
		return viewData.postJson(url, params.toString());
	}

	public String getCategoryInfo(int categoryId) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("category_id", String.valueOf(categoryId));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiRootUrl + "v2/book/category/info";
		return viewData.postForm(url, params);
	}


	/**
	 * type is used both as the last path segment and, when non-empty, as a parameter. An empty
	 * type leaves the path ending in "/".
	 */
	public String getThirdpartyAccountList(String type, String account, String bookType) {
		Map<String, String> params = new HashMap<String, String>();
		if (!TextUtils.isEmpty(type)) {
			params.put("type", type);
		}
		if (!TextUtils.isEmpty(account)) {
			params.put("account", account);
		}
		if (!TextUtils.isEmpty(bookType)) {
			params.put("book_type", bookType);
		}
		String url = Config.apiUrlV1 + "/thirdparty/account_list/" + type;
		return viewData.getWithParams(url, params);
	}

	/**
	 * A null bgm_url is sent as "null". A non-numeric id is caught, and the body goes out as "{}".
	 */
	public String setBookBgm(String id, String bgm_url) {
		JSONObject p = new JSONObject();
		try {
			p.put("book_id", Long.valueOf(id));
			p.put("bgm_url", "" + bgm_url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/bgm/set";
		return viewData.postJson(url, p.toString());
	}

	public String getThirdpartyStatus(String orderId) {
		String url = Config.apiUrlV1 + "/thirdparty/process_status/" + orderId;
		return viewData.getUrl(url);
	}


	/**
	 * type and user_id go through Long.valueOf, and a non-numeric value throws
	 * NumberFormatException, because only JSONException is caught.
	 */
	public String bindUserSet(String type, String user_id, String captcha, String mobile) {
		JSONObject params = new JSONObject();
		try {
			params.put("type", Long.valueOf(type));
			params.put("captcha", captcha);
			params.put("mobile", mobile);
			params.put("user_id", Long.valueOf(user_id));
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/bind/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * book_ids are converted with Long.valueOf outside the try, so a non-numeric id throws
	 * NumberFormatException to the caller, and a null list sends an empty array. A non-numeric
	 * delete_article is swallowed, and that key is left out.
	 */
	public String batchDeleteBooks(List<String> book_ids, String delete_article) {
		JSONObject params = new JSONObject();
		JSONArray json_book_ids = new JSONArray();
		StringBuilder sb = new StringBuilder();
		if (book_ids != null) {
			for (String bid : book_ids) {
				json_book_ids.put(Long.valueOf(bid));
				sb.append(bid).append(",");
			}
		}
		if (sb.toString().endsWith(",")) {
			sb.deleteCharAt(sb.length() - 1);
		}
		try {
			params.put("book_ids", json_book_ids);
			params.put("delete_article", Integer.valueOf(delete_article));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/batch_delete";
		return viewData.postJson(url, params.toString());
	}

	public String getBookCategoryList() {
		String url = Config.apiRootUrl + "v2/book/category/list";
		return viewData.getUrl(url);
	}

	public String getCommentLike(String cipher, String viewer_id, String viewer_type, String comment_id) {
		JSONObject p = new JSONObject();
		try {
			p.put("cipher", cipher);
			p.put("viewer_id", viewer_id);
			p.put("comment_id", comment_id);
			p.put("viewer_type", Integer.valueOf(viewer_type));
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/get_like";
		return viewData.postJson(url, p.toString());
	}


	/**
	 * pid is sent only when image_id is non-empty. A failed numeric conversion is caught, and the
	 * body ends at the last field put.
	 */
	public String setContentGroupSize(String book_id, String content_id, String group_id, String image_id, String width, String height) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("content_id", Long.valueOf(content_id));
			params.put("group_id", group_id);
			if (!StringUtils.isEmpty(image_id)) {
				params.put("pid", Long.valueOf(image_id));
			}
			params.put("width", Integer.valueOf(width));
			params.put("height", Integer.valueOf(height));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/group/size/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * A non-numeric share_id is swallowed, leaving only item_type.
	 */
	public String getShareItemBatchCount(String share_type, String share_id) {
		JSONObject p = new JSONObject();
		try {
			p.put("item_type", share_type);
			p.put("item_id", Long.valueOf(share_id));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/share_item/batch_cnt";
		return viewData.postJson(url, p.toString());
	}


	public String shareBindPhone(String mobile, String captcha) {
		JSONObject params = new JSONObject();
		try {
			params.put("mobile", mobile);
			params.put("verify_code", captcha);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/share/bind_phone";
		return viewData.postJson(url, params.toString());
	}


	public String deleteComment(String item_type, String item_id, String comment_id) {
		JSONObject p = new JSONObject();
		try {
			p.put("item_type", item_type);
			p.put("item_id", Long.valueOf(item_id));
			p.put("comment_id", comment_id);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/comment/delete";
		return viewData.postJson(url, p.toString());
	}


	public String canPrintBooks(String[] book_ids) {
		JSONObject params = new JSONObject();
		try {
			JSONArray ids = new JSONArray();
			if (book_ids != null) {
				for (String id : book_ids) {
					ids.put(id);
				}
			}
			params.put("book_ids", ids);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/book/can_print";
		return viewData.postJson(url, params.toString());
	}


	public String getBookAnnounce(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			params.put("book_id", book_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/announce/get";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Wraps one filter, with both numbers as strings, in msg_filters. For example, (3, 0) sends
	 * {"msg_filters":[{"msg_type":"3","status":"0"}]}.
	 */
	public String setMessageFilter(int msg_type, int status) {
		JSONArray array = new JSONArray();
		JSONObject message = new JSONObject();
		JSONObject params = new JSONObject();
		try {
			params.put("msg_type", "" + msg_type);
			params.put("status", "" + status);
			array.put(params);
			message.put("msg_filters", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/message/filter/set";
		return viewData.postJson(url, message.toString());
	}


	/**
	 * Share ids are converted to Integers before anything else is put, so a non-numeric one leaves
	 * the body "{}". user_id is optional.
	 */
	public String getShareBatchCount(String userId, List<String> share_ids, String item_type, String item_id) {
		JSONObject json = new JSONObject();
		try {
			JSONArray json_share_ids = new JSONArray();
			if (share_ids != null) {
				for (String uid : share_ids) {
					json_share_ids.put(Integer.valueOf(uid));
				}
			}
			if (!StringUtils.isEmpty(userId)) {
				json.put("user_id", Integer.valueOf(userId));
			}
			json.put("share_ids", json_share_ids);
			json.put("item_type", item_type);
			json.put("item_id", Long.valueOf(item_id));
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/share_item/batch_cnt";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * user_id is added only when non-empty, as in getBookArticleDetail.
	 */
	public String deleteBookArticle(String book_id, String user_id, String type, String book_article_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("type", type);
		params.put("book_article_id", book_article_id);
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		String url = Config.apiUrlV1 + "/book/article/delete";
		return viewData.postForm(url, params);
	}


	public String deleteCommentV1(String userId, String item_type, String item_id, String share_id, String comment_id) {
		JSONObject p = new JSONObject();
		try {
			if (!StringUtils.isEmpty(userId)) {
				p.put("user_id", Integer.valueOf(userId));
			}
			p.put("item_type", item_type);
			p.put("item_id", Long.valueOf(item_id));
			p.put("share_id", Long.valueOf(share_id));
			p.put("comment_id", comment_id);
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/delete";
		return viewData.postJson(url, p.toString());
	}


	/**
	 * next_start is always present, as "" when time is empty.
	 */
	public String getUserItems(int type, String time, int count) {
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			if (!TextUtils.isEmpty(time)) {
				json.put("next_start", time);
			} else {
				json.put("next_start", "");
			}
			json.put("amount", count);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV2 + "/user/items";
		return viewData.postJson(url, json.toString());
	}


	public String getBookIndent(String book_id, JSONArray contentIdsJsonArray) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			json.put("content_ids", contentIdsJsonArray);
		} catch (Exception e) {
		}
		;
		String url = Config.apiUrlV1 + "/book/indent/get";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * content_id_on_cur_page is sent only when non-empty.
	 */
	public String setBookFontSize(String book_id, String font_size_id, String content_id_on_cur_page) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("font_size_id", font_size_id);
		if (!TextUtils.isEmpty(content_id_on_cur_page)) {
			params.put("content_id_on_cur_page", content_id_on_cur_page);
		}
		String url = Config.apiUrlV1 + "/book/fontsize/set";
		return viewData.postForm(url, params);
	}


	public String getBookArticleDetail(String book_id, String user_id, String type, String book_article_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("type", type);
		params.put("book_article_id", book_article_id);
		if (!TextUtils.isEmpty(user_id)) {
			params.put("user_id", user_id);
		}
		String url = Config.apiUrlV1 + "/book/article/detail";
		return viewData.getWithParams(url, params);
	}


	/**
	 * The three arrays are nested as given, and remain_article stays a string.
	 */
	public String deleteContents(String book_id, JSONArray content_ids, JSONArray delete_forward_ids, JSONArray images, String remain_article) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("remain_article", remain_article);
			params.put("content_ids", content_ids);
			params.put("delete_forward_ids", delete_forward_ids);
			params.put("images", images);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/contents/delete";
		return viewData.postJson(url, params.toString());
	}


	public String getCoverList(String size_id) {
		Map<String, String> params = new HashMap<String, String>();
		if (!StringUtils.isEmpty(size_id)) {
			params.put("size_id", size_id);
		}
		String url = Config.apiUrlV1 + "/book/cover/list";
		return viewData.getWithParams(url, params);
	}


	/**
	 * level and month are optional. A non-numeric value throws NumberFormatException out of the
	 * method.
	 */
	public String purchaseLevel(String level, String month, String payChannel) {
		JSONObject json = new JSONObject();
		try {
			if (!StringUtils.isEmpty(level)) {
				json.put("level", Long.valueOf(level));
			}
			if (!StringUtils.isEmpty(month)) {
				json.put("month", Long.valueOf(month));
			}
			json.put("pay_channel", payChannel);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/level/purchase";
		return viewData.postJson(url, json.toString());
	}


	public String saveGroupStyleCustom(String json) {
		String url = Config.apiUrlV1 + "/book/content/group/style/custom";
		return viewData.postJson(url, json);
	}


	/**
	 * next_start is URL-encoded here, outside any try, so a null value throws NullPointerException
	 * to the caller.
	 */
	public String getBookArticleList(String book_id, String scope, String count, String next_start) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		params.put("scope", scope);
		params.put("count", count);
		params.put("next_start", URLEncoder.encode(next_start));
		String url = Config.apiUrlV1 + "/book/article/list";
		return viewData.getWithParams(url, params);
	}


	public String deleteUserAddr(String id) {
		String url = Config.apiUrlV1 + "/user_addr/delete/" + id;
		return viewData.getUrl(url);
	}


	/**
	 * All three ids are optional. book_id and cover_id are numeric, and size_id stays a string.
	 */
	public String getCoverDetail(String cover_id, String book_id, String size_id) {
		String url = Config.apiUrlV1 + "/book/cover/detail";
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", Long.valueOf(book_id));
			}
			if (!StringUtils.isEmpty(size_id)) {
				params.put("size_id", size_id);
			}
			if (!StringUtils.isEmpty(cover_id)) {
				params.put("cover_id", Long.valueOf(cover_id));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return viewData.postJson(url, params.toString());
	}


	public String completeThirdparty(String id) {
		String url = Config.apiUrlV1 + "/thirdparty/complete/" + id;
		return viewData.getUrl(url);
	}


	public String setGroupStyle(String book_id, String content_id, String group_id, String style_id) {
		JSONObject json = new JSONObject();
		try {
			json.put("book_id", book_id);
			json.put("content_id", content_id);
			json.put("group_id", group_id);
			json.put("style_id", style_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/image/group_style/set";
		return viewData.postJson(url, json.toString());
	}


	/**
	 * Puts every field, then removes the ones this case does not use. A book_article_id that
	 * RegularUtils.isDigital accepts and that parses below zero is sent as "". A type of "0" drops
	 * content_id and book_article_id. A non-empty to_book drops to_draft; otherwise to_book and
	 * to_article go. An empty direction, to_article, locate_id or update_check is removed as well.
	 */
	public String saveBookArticle(String book_id, String type, String book_article_id, String to_book, String to_draft, String to_article, String content_id, String locate_id, String direction, String title, String date, String content, String update_check, String force_update,List<String>articleTags, String user_id) {
		JSONObject json = new JSONObject();
		try {
			String articleId = book_article_id;
			if(!StringUtils.isEmpty(articleId) && RegularUtils.isDigital(articleId)) {
			    if(Long.valueOf(articleId) < 0){
			        articleId = "";
                }
            }
			json.put("book_id", book_id);
			json.put("user_id", user_id);
			json.put("type", type);
			json.put("content_id", content_id);
			json.put("book_article_id", articleId);
			json.put("to_book", to_book);
			json.put("to_draft", to_draft);
			json.put("to_article", to_article);
			json.put("locate_id", locate_id);
			json.put("direction", direction);
			json.put("title", HtmlUtils.escapeAngleBrackets(title));
			json.put("date", date);
			json.put("content", content);
			json.put("update_check", update_check);
			json.put("force_update", force_update);
			if("0".equals(type)){
				json.remove("content_id");
				json.remove("book_article_id");
			}
			if(!StringUtils.isEmpty(to_book)){
				json.remove("to_draft");
			}else{
				json.remove("to_book");
				json.remove("to_article");
			}
			if(StringUtils.isEmpty(direction)){
				json.remove("direction");
			}
			if(StringUtils.isEmpty(to_article)){
				json.remove("to_article");
			}
			if(StringUtils.isEmpty(locate_id)){
				json.remove("locate_id");
			}
			if(StringUtils.isEmpty(update_check)){
				json.remove("update_check");
			}
			// article_tags is always sent, as an empty array when articleTags is null.
			JSONArray articleTagsArray = new JSONArray();
			if(articleTags != null){
				for (String tag:articleTags){
					articleTagsArray.put(tag);
				}
			}
			json.put("article_tags", articleTagsArray);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/article/save";
		return viewData.postJson(url, json.toString());
	}


	public String deleteCommentReply(String item_type, String item_id, String comment_id, String reply_id) {
		JSONObject p = new JSONObject();
		try {
			p.put("item_type", item_type);
			p.put("item_id", Long.valueOf(item_id));
			p.put("comment_id", comment_id);
			p.put("reply_id", reply_id);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/comment/delete_reply";
		return viewData.postJson(url, p.toString());
	}


	/**
	 * Posts to templateApiUrl, with book_id optional.
	 */
	public String getCusCoverList(String book_id) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.templateApiUrl + "/book/cus_cover/list";
		return viewData.postJson(url, params.toString());
	}


	public String incrementThirdpartyUpdate(String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("book_id", book_id);
		String url = Config.apiUrlV1 + "/thirdparty/increment_update";
		return viewData.getWithParams(url, params);
	}


	/**
	 * Both values are sent as strings.
	 */
	public String setIncludeMode(String book_id, int include_mode) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", "" + book_id);
			params.put("include_mode", "" + include_mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/include_mode/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * book_id is omitted when negative. A content_id of -10000 sends an empty content_ids list, -1
	 * sends [-2, -1], and any other value sends just that id. extend is passed through.
	 */
	public String lockContents(long book_id, long content_id, long extend) {
		JSONObject params = new JSONObject();
		try {
			if (book_id >= 0) {
				params.put("book_id", book_id);
			}
			JSONArray json_conent_ids = new JSONArray();
			if (content_id != -10000) {
				if (content_id == -1) {
					json_conent_ids.put(-2);
				} else if (content_id == -1) {
					json_conent_ids.put(-1);
				}
				json_conent_ids.put(content_id);
			}
			params.put("content_ids", json_conent_ids);
			params.put("extend", extend);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/lock";
		return viewData.postJson(url, params.toString());
	}

	/**
	 * unlock book content by content id
	 */
	public String unlockContents(long book_id, long content_id) {
		JSONObject params = new JSONObject();
		try {
			if (book_id >= 0) {
				params.put("book_id", book_id);
			}
			JSONArray json_conent_ids = new JSONArray();
			// Same id rules as lockContents: -10000 sends an empty list, -1 sends [-2, -1], and
			// any other id sends only itself.
			if (content_id != -10000) {
				if (content_id == -1) {
					json_conent_ids.put(-2);
				} else if (content_id == -1) {
					json_conent_ids.put(-1);
				}
				json_conent_ids.put(content_id);
			}
			params.put("content_ids", json_conent_ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/unlock";
		return viewData.postJson(url, params.toString());
	}


	public String deleteCommentReplyV1(String userId, String item_type, String item_id, String share_id, String comment_id, String reply_id) {
		JSONObject p = new JSONObject();
		try {
			if (!StringUtils.isEmpty(userId)) {
				p.put("user_id", Integer.valueOf(userId));
			}
			p.put("item_type", item_type);
			p.put("item_id", Long.valueOf(item_id));
			p.put("share_id", Long.valueOf(share_id));
			p.put("comment_id", comment_id);
			p.put("reply_id", reply_id);
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/delete_reply";
		return viewData.postJson(url, p.toString());
	}


	public String getCustomPasterList() {
		String url = Config.apiUrlV1 + "/book/paster/customize/list";
		return viewData.getUrl(url);
	}


	/**
	 * A null user_ids list sends an empty array. A non-numeric space_id throws
	 * NumberFormatException out of the method.
	 */
	public String inviteSpaceUsers(String space_id, List<Long> user_ids) {
		JSONObject params = new JSONObject();
		try {
			params.put("space_id", Long.valueOf(space_id));
			JSONArray json_user_ids = new JSONArray();
			if (user_ids != null) {
				for (Long id : user_ids) {
					json_user_ids.put(id);
				}
			}
			params.put("user_ids", json_user_ids);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/space/invite/space_users";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * The unread state of the message box: "status" (unread message types), "messagebox" and
	 * "activities_status" (1 when there are new activities).
	 */
	public String getMessageStatus() {
		String url = Config.apiUrlV1 + "/message/status";
		return viewData.getUrl(url);
	}


	public String setMessageStatus(String type) {
		Map<String, String> params = new HashMap<String, String>();
		params.put("type", type);

		String url = Config.apiUrlV1 + "/message/set_status";
		return viewData.postForm(url, params);
	}


	/**
	 * Empty page ids are skipped, and the rest are converted to Long. A non-numeric id throws
	 * NumberFormatException out of the method.
	 */
	public String getPages(String book_id, String content_id, String[] page_ids) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", Long.valueOf(book_id));
			}
			if (!StringUtils.isEmpty(content_id)) {
				params.put("content_id", Long.valueOf(content_id));
			}
			JSONArray array = new JSONArray();
			if (page_ids != null) {
				for (String pid : page_ids) {
					if (!StringUtils.isEmpty(pid)) {
						array.put(Long.valueOf(pid));
					}
				}
			}
			params.put("page_ids", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/page/get";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * A non-numeric id is caught, and the body carries only what was put before it.
	 */
	public String deleteBookAuthor(String book_id, String user_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("user_id", Integer.valueOf(user_id));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/author/delete";
		return viewData.postJson(url, params.toString());
	}


	public String getSongDefaultList() {
		String url = Config.apiUrlV1 + "/song/list/default";
		return viewData.getUrl(url);
	}


	public String setContentPermitEdit(String book_id, String edit_mode) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", Long.valueOf(book_id));
			params.put("permit_edit", Integer.valueOf(edit_mode));
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/permit_edit/update";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Sends one visitor entry with the given user and message, and operation goes under
	 * "operator". If user_id is not numeric, the error is caught and visitors is left out.
	 */
	public String setBookVisitor(String book_id, int operation, String user_id, String msg) {
		JSONObject params = new JSONObject();
		try {
			if (!TextUtils.isEmpty(book_id)) {
				params.put("book_id", Long.valueOf(book_id));
			}
			params.put("operator", operation);
			JSONArray array = new JSONArray();
			JSONObject json = new JSONObject();
			json.put("user_id", Long.valueOf(user_id));
			json.put("msg", msg);
			array.put(json);
			params.put("visitors", array);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/book/visitor/set";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * get_page_attr is fixed at 1, and content_id is optional and numeric.
	 */
	public String getPageDetail(String book_id, String contentId) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			if (!StringUtils.isEmpty(contentId)) {
				params.put("content_id", Long.valueOf(contentId));
			}
			params.put("get_page_attr", 1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/page/get";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * ids must be non-null, and the array goes under the key "id".
	 */
	public String deleteCustomPasters(List<Integer> ids) {
		JSONObject params = new JSONObject();
		try {
			JSONArray array = new JSONArray();
			for (int i = 0; i < ids.size(); i++) {
				array.put(ids.get(i));
			}
			params.put("id", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/paster/customize/del";
		return viewData.postJson(url, params.toString());
	}


	public String getEbookStatus(String id) {
		String url = Config.apiUrlV1 + "/ebook/status/" + id;
		return viewData.getUrl(url);
	}


	/**
	 * Identifies this device by its ShiqiUtils id, with platform fixed to "android".
	 */
	public String getLastLoginAccount() {
		String deviceId = ShiqiUtils.getDeviceId(appContext);
		JSONObject params = new JSONObject();
		try {
			params.put("platform", "android");
			params.put("device_id", deviceId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/user/account/last_logined";
		return viewData.postJson(url, params.toString());
	}


	public String finishThirdparty(String id) {
		String url = Config.apiUrlV1 + "/thirdparty/complete/" + id;
		return viewData.getUrl(url);
	}


	/**
	 * Draft ids are sent as Integers. A conversion failure is caught, and draft_ids is then
	 * missing.
	 */
	public String deleteDrafts(String book_id, List<String> draft_ids) {
		JSONObject params = new JSONObject();
		JSONArray json_draft_ids = new JSONArray();
		try {
			params.put("book_id", Long.valueOf(book_id));
			if (draft_ids != null) {
				for (String did : draft_ids) {
					json_draft_ids.put(Integer.valueOf(did));
				}
			}
			params.put("draft_ids", json_draft_ids);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/draft/delete";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Each id is optional, so both empty gives an empty form.
	 */
	public String getEbookList(String order_id, String book_id) {
		Map<String, String> params = new HashMap<String, String>();
		try {
			if (!TextUtils.isEmpty(book_id)) {
				params.put("book_id", book_id);
			}
			if (!TextUtils.isEmpty(order_id)) {
				params.put("order_id", order_id);
			}
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/ebook/list";
		return viewData.postForm(url, params);
	}


	/**
	 * apiRootUrl is joined to the v2 path with no separator; book_id is optional.
	 */
	public String queryLayoutConfig(String book_id, int pageType) {
		JSONObject params = new JSONObject();
		try {
			if (!StringUtils.isEmpty(book_id)) {
				params.put("book_id", Long.valueOf(book_id));
			}
			params.put("page_type", pageType);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiRootUrl + "v2/book/layout/config/query";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * viewer_type and status must be integer text. A failure is swallowed and ends the body at the
	 * last key put.
	 */
	public String setCommentLike(String cipher, String viewer_id, String viewer_type, String comment_id, String status) {
		JSONObject p = new JSONObject();
		try {
			p.put("cipher", cipher);
			p.put("viewer_id", viewer_id);
			p.put("viewer_type", Integer.valueOf(viewer_type));
			p.put("comment_id", comment_id);
			p.put("status", Integer.valueOf(status));
		} catch (Exception e) {
		}
		String url = Config.socialApiUrl + "/v1/comment/set_like";
		return viewData.postJson(url, p.toString());
	}


	public String getBookAttrCustom(long book_id) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/attr/custom";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * names must be non-null, and the list goes out under "name".
	 */
	public String deleteTags(List<String> names) {
		JSONArray array = new JSONArray();
		for (int i = 0; i < names.size(); i++) {
			array.put(names.get(i));
		}
		JSONObject params = new JSONObject();
		try {
			params.put("name", array);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/tag/delete";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * Wraps one media descriptor in medias, with size as an int.
	 */
	public String getQrcodeMedia(String media_url, String type, int size) {
		JSONObject params = new JSONObject();
		JSONArray json_array = new JSONArray();
		JSONObject json = new JSONObject();
		try {
			json.put("type", type);
			json.put("url", media_url);
			json.put("size", size);
			json_array.put(json);
			params.put("medias", json_array);
		} catch (Exception e) {
		}
		String url = Config.apiUrlV1 + "/qrcode/media/get";
		return viewData.postJson(url, params.toString());
	}


	/**
	 * contentIdOnCurPage is sent under "content_id".
	 */
	public String setContentLayoutPosition(String book_id, String contentIdOnCurPage, String layoutPosition) {
		JSONObject params = new JSONObject();
		try {
			params.put("book_id", book_id);
			params.put("content_id", contentIdOnCurPage);
			params.put("layout_position", layoutPosition);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String url = Config.apiUrlV1 + "/book/content/layout_position";
		return viewData.postJson(url, params.toString());
	}


    /**
     * Posts to the social API with the caller's viewer type, and a null cipher is sent as "null".
     */
    public String setItemLikeStatus(int viewerType, String viewer_id, String cipher, int status) {
		JSONObject p = new JSONObject();
		try {
			p.put("viewer_type", viewerType);
			p.put("viewer_id", viewer_id);
			p.put("cipher", "" + cipher);
			p.put("status", status);
		} catch (Exception e) {
			e.printStackTrace();
		}
		String url = Config.socialApiUrl + "/v1/item/set_like";
		return viewData.postJson(url, p.toString());
	}
}
