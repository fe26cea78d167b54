/*
 * Performs the app's HTTP traffic. Most calls end in request, which runs a blocking OkHttp call
 * with headers from addRequestHeaders, stores any returned Authorization token and server cookies
 * in SpUtils preferences for later requests, turns failures into JSON carrying err_code, reacts to
 * status 401 and 408, and posts the ad_config and msg_box fields on the event bus. The GET and
 * POST helpers only shape their arguments for request. download streams a response to a file and
 * reports progress to a ProgressListener. getHtml and getHeaderFields use HttpURLConnection
 * directly and skip request's token and cookie handling.
 */
package com.ixrevo.model;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.FileUriUtils;
import com.ixrevo.Utils.HttpClientProvider;
import com.ixrevo.Utils.JsonFormatter;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.LogDetail;
import com.ixrevo.bean.LogURL;
import com.ixrevo.bean.MsgLoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.service.CmdService;

import app.config.Config;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.UUID;


import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Holds only a Context, a progress listener and a loading flag; tokens and cookies are kept in
 * preferences between calls, not in fields.
 */
public class ViewData implements LoadingListener, LoadingModel {

	/**
	 * Receives the url as tag and a percentage computed in writeResponseToFile, on the thread that
	 * writes the file, which is an OkHttp callback thread for queued downloads.
	 */
	public interface ProgressListener {
		public void onProgress(String url, int progress);
	}

	/**
	 * Selects the body request builds: JSON sends the json string, TEXTPOST a form made from
	 * params, and TEXTGET none, so the request goes out as a GET.
	 */
	public enum RequestType {
		JSON, TEXTPOST, TEXTGET, FILE
	}

	/**
	 * A single listener shared by every download; it is read again for each chunk written.
	 */
	private ProgressListener listener;

	/**
	 * Used for preferences, connectivity checks, broadcasts and log file writes.
	 */
	private Context context;

	/**
	 * Set by setLoading; read back through isLoading.
	 */
	private volatile boolean loading;

	public ViewData(Context context) {
		this.context = context;
	}

	private void ignore(Object ss) {

	}

	/**
	 * Empty hook that setLoading calls after storing the flag; a subclass can override it to react
	 * to changes.
	 */
	@Override
	public void onLoadingChanged(boolean isLoading) {

	}

	/**
	 * Token and cookie are read from preferences on every call, so a token saved by request from
	 * an Authorization response header is sent with the next request. Urls ending in "login" get
	 * empty Authorization and Cookie headers. The "Cookie" preference takes precedence, and
	 * "NormalCookie" is used only when it is empty.
	 */
	private void addRequestHeaders(Request.Builder builder, String url) {
		String token = (String) SpUtils.get(context, "token", "");
		builder.addHeader("Authorization", url.endsWith("login") ? "" : token);
		String cookie = (String) SpUtils.get(context, "Cookie", "");
		if (StringUtils.isEmpty(cookie)) {
			cookie = (String) SpUtils.get(context, "NormalCookie", "");
		}
		String cookieHeader = url.endsWith("login") ? "" : cookie;
		builder.addHeader("device-width", "" + Handler_System.getDisplayMetrics().get("width"));
		builder.addHeader("device-height", "" + Handler_System.getDisplayMetrics().get("height"));
		builder.addHeader("Cookie", cookieHeader);
		builder.addHeader("User-Agent", SpUtils.get(context, "userAgent", "").toString());
		// Asks the server to close the connection after each response.
		builder.addHeader("Connection", "close");
		// Each request gets a new random UUID; request reads this header back from the built
		// Request to tag its debug log entry.
		builder.addHeader("X-Shiqi-Client-Request-Id", UUID.randomUUID().toString());
	}

	/**
	 * Writing to an existing file truncates it. Failures are logged and returned as false.
	 */
	private boolean writeResponseToFile(Response response, String tag, String filePath) {
		InputStream is = null;
		byte[] buf = new byte[1024];
		FileOutputStream fos = null;
		try {
			is = response.body().byteStream();
			// This is -1 when the server sends no length, a case the progress formula below
			// handles.
			long total = response.body().contentLength();
			File file = new File(filePath);
			if (!file.exists()) {
				file.createNewFile();
			}
			fos = new FileOutputStream(file);
			long sum = 0;
			int len;
			while ((len = is.read(buf)) != -1) {
				fos.write(buf, 0, len);
				// Each chunk of up to 1024 bytes is flushed before its progress is reported.
				fos.flush();
				sum += len;
				// Example: 512 of 2048 bytes read gives (512 / 2048) * 100 = 25. An unknown length
				// (-1) gives 0, and the listener is still called: it may stop the transfer by throwing.
				int progress = total > 0 ? (int) (sum * 1.0f / total * 100) : 0;
				Logger.debug("h_bl", "progress=" + progress);
				if (listener != null)
					listener.onProgress(tag, progress);

			}
			fos.flush();
			Logger.debug("h_bl", "文件下载成功");
			return true;

		} catch (Exception e) {
			// Any exception ends the copy, including one thrown by the listener; the partly
			// written file is left on disk and false is returned.
			Logger.debug("h_bl", "文件下载失败");
		} finally {
			// Both streams are closed whether or not the copy succeeded; close errors are
			// swallowed so they cannot change the result.
			try {
				if (is != null)
					is.close();
			} catch (IOException e) {

			}
			try {
				if (fos != null)
					fos.close();
			} catch (IOException e) {
			}
		}
		return false;
	}

	// 下载文件
	public boolean download(String url, String file, boolean sync) {
		OkHttpClient client = HttpClientProvider.getClient();
		ignore(client);
		Request.Builder builder = new Request.Builder();
		// Gets the same headers as request, including the stored token and cookie.
		addRequestHeaders(builder, url);
		Request request = builder.url(url).build();
		// When sync is true the call blocks, and the result says whether the whole file was
		// written; a non-success status or an exception gives false.
		if (sync) {
			try {
				Response response;
				response = client.newCall(request).execute();
				if (response != null && response.isSuccessful()) {
					return writeResponseToFile(response, url, file);
				} else if (response != null) {
					response.close();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return false;
		} else {
			// When sync is false the call is queued and true is returned at once, before any byte
			// is read; the outcome of the write reaches the caller only through listener progress.
			Call call = client.newCall(request);
			call.enqueue(new Callback() {
				@Override
				public void onResponse(@NonNull Call call, @NonNull Response response) {
					if (response.isSuccessful()) {
						writeResponseToFile(response, url, file);
					} else {
						response.close();
					}
				}

				@Override
				public void onFailure(@NonNull Call call, @NonNull IOException e) {
				}
			});
		}
		return true;
	}

	/**
	 * The url is sent as given, so any query string has to be in it already.
	 */
	public String getUrl(String url) {
		return getText(url, false);
	}

	public String getWithParams(String link, Map<String, String> params) {
		// appendQueryMark is true here, so a '?' is added when link does not end with one.
		return getWithParams(link, params, false, true);
	}

	public String getWithParamsFlag(String link, Map<String, String> params, boolean nodebug) {
		// The caller's nodebug is passed into the appendQueryMark position, so passing false
		// leaves link without an added '?'.
		return getWithParams(link, params, false, nodebug);
	}

	// 用于GET请求接口返回数据
	public String getWithParams(String link, Map<String, String> params, boolean nodebug, boolean appendQueryMark) {

		// Keys and values are appended without URL-encoding; request later replaces only spaces
		// with %20. Example: link "a/b", params {k=v, x=y} and appendQueryMark give "a/b?k=v&x=y"
		// once the trailing '&' is trimmed, in the map's iteration order. Null params give "a/b?".
		if (appendQueryMark && !link.endsWith("?")) {
			link = link + "?";
		}
		if (params != null) {
			StringBuilder sb = new StringBuilder(link);
			for (Map.Entry<String, String> e : params.entrySet()) {
				sb.append(e.getKey());
				sb.append("=");
				sb.append(e.getValue());
				sb.append("&");
			}
			link = sb.toString();
		}
		// This also trims a trailing '&' that the caller put on link when params is null.
		if (link.endsWith("&")) {
			StringBuilder sb = new StringBuilder(link);
			sb.deleteCharAt(sb.length() - 1);
			link = sb.toString();
		}
		return getText(link, nodebug);
	}

	// 普通的网页请求 通过接口
	// 直接请求的普通数据
	public String getText(String url, boolean nodebug) {
		// A plain GET through request, so it gets request's headers, cookie storage and error
		// JSON.
		return request(url, null, null, null, RequestType.TEXTGET);
	}

	// 直接请求的普通数据
	public String getHtml(String url) {
		// Uses HttpURLConnection, sending User-Agent and the "Cookie" preference but no token and
		// no NormalCookie fallback, and none of request's cookie, 401 or event handling applies. A
		// 200 returns the body decoded with the platform default charset. Any other status returns
		// JSON with err_code set to that status plus err_msg; an exception before a status is read
		// returns JSON with err_msg only.
		String urlString = "";
		JSONObject object = new JSONObject();
		ByteArrayOutputStream bos = null;
		boolean isSuccess = false;
		InputStream is = null;
		try {
			HttpURLConnection connect = (HttpURLConnection) (new URL(url)).openConnection();
			connect.setRequestMethod("GET");
			// Connect and read timeouts are 50 seconds each.
			connect.setConnectTimeout(50000);
			connect.setReadTimeout(50000);
			connect.setRequestProperty("User-Agent", SpUtils.get(context, "userAgent", "").toString());
			connect.setRequestProperty("Accept-Language", "zh-CN");
			connect.setRequestProperty("Connection", "Keep-Alive");// 维持长连接
			connect.setRequestProperty("Charset", "UTF-8");
			connect.setRequestProperty("Cookie", SpUtils.get(context, "Cookie", "").toString());
			connect.setDoInput(true);
			connect.setUseCaches(false);
			connect.connect();
			int tempLen;
			int contentLenth = connect.getContentLength();
			byte[] temp = new byte[1024];
			if (connect.getResponseCode() == 200) {
				is = connect.getInputStream();
				bos = new ByteArrayOutputStream();
				while ((tempLen = is.read(temp)) != -1) {
					bos.write(temp, 0, tempLen);
				}
				urlString = bos.toString();
				isSuccess = true;
			} else {
				try {
					object.put("err_code", connect.getResponseCode());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		} catch (MalformedURLException e) {
			urlString = e.getMessage();
			e.printStackTrace();
		} catch (IOException e) {
			urlString = e.getMessage();
			e.printStackTrace();
		} finally {
			if (bos != null) {
				try {
					bos.close();
				} catch (IOException e) {
					urlString = e.getMessage();
					e.printStackTrace();
				}
			}
			try {
				if (is != null) {
					is.close();

				}
			} catch (IOException e) {
				urlString = e.getMessage();
				e.printStackTrace();
			}
		}
		try {
			// err_msg is put in every case, but object is returned only when isSuccess is false.
			object.put("err_msg", "请检查网络!");
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return !isSuccess ? object.toString() : urlString;
	}

	public Map<String, List<String>> getHeaderFields(String url) {

		// Returns null for an empty url or any exception; otherwise it sends a HEAD request with a
		// 5-second read timeout and returns the response's header map.
		if (StringUtils.isEmpty(url)) {
			return null;
		}
		URL parsedUrl;
		HttpURLConnection connection = null;
		try {
			parsedUrl = new URL(url);

			connection = (HttpURLConnection) parsedUrl.openConnection();
			connection.setRequestMethod("HEAD");
			connection.setReadTimeout(5000);
			return connection.getHeaderFields();

		} catch (MalformedURLException e) {

			e.printStackTrace();

		} catch (ProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public String postForm(String url, Map<String, String> params) {
		// A form POST through request; null params send an empty form.
		return request(url, params, null, null, RequestType.TEXTPOST);
	}

	public String postFormFlag(String url, Map<String, String> params, boolean nodebug) {
		return request(url, params, null, null, RequestType.TEXTPOST);
	}

	public String postJson(String url, String json) {
		// Same as postJsonFlag with nodebug false; both send json as the request body.
		return postJsonFlag(url, json, false);
	}

	public String postJsonFlag(String url, String json, boolean nodebug) {
		return request(url, null, null, json, RequestType.JSON);
	}

	// 普通url数据 通过接口
	public String request(String url, Map<String, String> params, Map<String, File> files, String json,
			RequestType requestType) {
		Logger.error("TAG", "requestUrl:" + url);
		// Both checks must pass; otherwise no request and no log entry are made.
		if (!NetWorkUtils.isNetWork(context) || !NetworkUtils.isNetworkAvailable(context)) {
			return buildErrorJson("网络异常");
		}

		String startTime = DateUtil.currentDatetime();
		long start = System.currentTimeMillis();
		// Only spaces are escaped, as %20; every other character in the url is sent as given.
		url = url.replaceAll(" ", "%20");
		final String requestUrl = url;
		MediaType JSON = MediaType.parse("application/json; charset=utf-8");
		OkHttpClient client = HttpClientProvider.getClient();
		ignore(client);
		RequestBody body = null;
		if (requestType == RequestType.JSON) {

			Logger.error("TAG", "params=" + json);
			body = RequestBody.create(JSON, json);
		} else if (requestType == RequestType.TEXTPOST) {
			FormBody.Builder builder = new FormBody.Builder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					Logger.error("TAG", "key=" + entry.getKey() + "  value=" + entry.getValue());
					// Null or empty values are sent as empty strings, so every key in params
					// appears in the form.
					if (!TextUtils.isEmpty(entry.getValue())) {
						builder.add(entry.getKey(), entry.getValue());
					} else {
						builder.add(entry.getKey(), "");
					}

				}
			}
			body = builder.build();
		}
		Request.Builder builder = new Request.Builder();
		builder.url(requestUrl);
		addRequestHeaders(builder, requestUrl);
		if (requestType == RequestType.JSON || requestType == RequestType.TEXTPOST) {
			builder.post(body);
		}
		Request request = builder.build();
		JSONObject errorJson = new JSONObject();
		String crashMsg = "";
		String result = "";
		try {
			Response response = client.newCall(request).execute();
			// Set-Cookie headers are read for every status but are stored only on success, below.
			List<String> cookies = response.headers("Set-Cookie");
			// An Authorization header on any response, even an error, replaces the stored token
			// that addRequestHeaders sends next time.
			String auth = response.header("Authorization");
			if (!TextUtils.isEmpty(auth)) {
				SpUtils.put(context, "token", auth);
			}
			Logger.error("TAG", response.toString());
			int resposeCode = response.code();
			if (response.isSuccessful()) {
				Logger.error("TAG", "requestUrl : success:" + requestUrl);
				result = response.body().string();
				RequestStatus rs = new RequestStatus();
				// Cookies are stored only when RequestStatus reports success for the body and the
				// url is the app's own server: contains "//www" or "//api", or lies on the configured
				// origin (a local server, see Config).
				if (rs.isSuccess(result) && (requestUrl.contains("//www") || requestUrl.contains("//api")
						|| requestUrl.startsWith(Config.wwwUrl))) {
					// Example: cookies ["a=1; Path=/", "b=2"] join to ";a=1; Path=/;b=2"; because
					// of the leading ';' the string is non-empty whenever there is at least one
					// cookie.
					StringBuilder joinedCookies = new StringBuilder();
					for (int i = 0; i < cookies.size(); i++) {
						joinedCookies.append(";").append(cookies.get(i));
					}

					if (!StringUtils.isEmpty(joinedCookies.toString())) {

						// Login and register responses store the cookies under "BindPre" plus the
						// body's user_id, not in "Cookie" or "NormalCookie"; an unparsable body or
						// a missing user_id stores nothing.
						if (requestUrl.endsWith("login") || requestUrl.endsWith("register")) {
							// 登录或注册时 cookie 按用户保存
							try {

								String user_id = new JSONObject(result).optString("user_id");
								if (!TextUtils.isEmpty(user_id)) {
									SpUtils.put(context, "BindPre" + user_id, joinedCookies.toString());
								}
							} catch (Exception e) {

								e.printStackTrace();
							}
						} else {
							// "Cookie" is overwritten only by "/article/list" responses while
							// FileUriUtils.hasCookie is true; every other qualifying success
							// updates "NormalCookie", which addRequestHeaders uses as the
							// fallback.
							if (FileUriUtils.hasCookie(context) && requestUrl.endsWith("/article/list")) {
								SpUtils.put(context, "Cookie", joinedCookies.toString());
							}
							SpUtils.put(context, "NormalCookie", joinedCookies.toString());
						}
					}
				}
				// A success with an empty body becomes {"err_code": status}; for example, a 204
				// gives err_code 204.
				if (TextUtils.isEmpty(result)) {
					errorJson.put("err_code", resposeCode);
					result = errorJson.toString();
				}

			} else {
				result = response.body().string();
				// An error body that is a JSON object is passed through unchanged; anything else,
				// such as an HTML error page on a 500, becomes {"err_code": 500}.
				JSONUtils.JSON_TYPE type = JSONUtils.getJSONType(result);
				if (type != JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
					errorJson.put("err_code", resposeCode);
					result = errorJson.toString();
				}
			}

			// On 401, if FileUriUtils.hasCookie is true, the "com.ixrevo.android.status401"
			// broadcast is sent and logout runs; the session is cleared in both cases. A 408
			// starts CmdService instead.
			if (resposeCode == 401) {
				if (FileUriUtils.hasCookie(context)) {

					Intent intent = new Intent("com.ixrevo.android.status401");

					context.sendBroadcast(intent);

					FileUriUtils.logout(context);
				}
				FileUriUtils.clearSession(context);
			} else if (resposeCode == 408) {
				CmdService.start(context);
			}
		} catch (Exception e) {
			// Any exception in the try block ends here; its message is kept as crashMsg for the
			// logs.
			crashMsg = e.getMessage();
			try {
				errorJson.put("err_code", 1001);
				errorJson.put("err_msg", "请检查网络!");
			} catch (Exception ignored) {
			}
			e.printStackTrace();
			result = errorJson.toString();
		}
		// When params is non-null this is the caller's own map, so the "json" entry below is added
		// to that map.
		Map<String, String> mapParams = params;
		if (params == null) {
			mapParams = new HashMap<String, String>();
		}
		if (!TextUtils.isEmpty(json)) {
			mapParams.put("json", json);
		}
		// saveLog returns at once unless Logger.debugEnabled is set.
		saveLog(requestUrl, mapParams, result, crashMsg);

		try {
			// An ad_config value is posted on the event bus as a String. If is_login is present
			// and true, it is posted only when FileUriUtils.isLogin is true; if is_login is false
			// or absent, it is always posted. A result that is not a JSON object is dropped by the
			// catch.
			JSONObject object = new JSONObject(result);
			String config = object.optString("ad_config");
			if (!StringUtils.isEmpty(config)) {
				if (object.has("is_login")) {
					if (object.optBoolean("is_login")) {
						if (FileUriUtils.isLogin(context)) {
							EventBus.getDefault().post(config);
						}
					} else {
						EventBus.getDefault().post(config);
					}
				} else {
					EventBus.getDefault().post(config);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		try {
			// msg_box follows the same is_login rule, wrapped in a MsgLoadBean.
			JSONObject object = new JSONObject(result);
			String msg_box = object.optString("msg_box");
			if (!StringUtils.isEmpty(msg_box)) {
				if (object.has("is_login")) {
					if (object.optBoolean("is_login")) {
						if (FileUriUtils.isLogin(context)) {
							MsgLoadBean messsage = new MsgLoadBean();
							messsage.msg = msg_box;
							EventBus.getDefault().post(messsage);
						}
					} else {
						MsgLoadBean messsage = new MsgLoadBean();
						messsage.msg = msg_box;
						EventBus.getDefault().post(messsage);
					}
				} else {
					MsgLoadBean messsage = new MsgLoadBean();
					messsage.msg = msg_box;
					EventBus.getDefault().post(messsage);
				}

			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		String endTime = DateUtil.currentDatetime();
		long end = System.currentTimeMillis();

		Logger.error("TAG", result);

		if (Logger.debugEnabled) {
			// The uuid is read from the built request, so it matches the header that was sent.
			String logMsg = "\nurl=" + requestUrl + "\nuuid=" + request.header("X-Shiqi-Client-Request-Id") + "\n发出时间="
					+ startTime + "   响应时间：" + endTime + "  总共花了：" + (end - start) + " 毫秒\n" + "params="
					+ mapParams.toString() + "\n" + "result=" + result + "\ncrashMsg=" + crashMsg;
			Logger.writeLogFile(context, "interface.txt", logMsg);
		}
		return result;
	}

	/**
	 * Called only when a connectivity check fails, so err_code 1002 marks "no network", while 1001
	 * marks a call that threw.
	 */
	private String buildErrorJson(String errMsg) {
		JSONObject json = new JSONObject();
		try {
			json.put("err_code", 1002);
			json.put("err_msg", errMsg);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return json.toString();
	}

	/**
	 * Stores debug records with LitePal: one LogURL per url without its query string, and one
	 * LogDetail per call holding the query, the formatted params and the formatted result. After
	 * every save, rows whose time is earlier than DateUtil.getbeforeday of now are deleted.
	 */
	private void saveLog(String requestUrl, Map<String, String> params, String result, String crashMsg) {
		if (!Logger.debugEnabled) {
			return;
		}
		try {
			StringBuilder paramStr = new StringBuilder();
			String url = requestUrl;
			// Example: "p/q?a=1" is stored as url "p/q", and paramStr starts with "?a=1".
			if (!TextUtils.isEmpty(url) && url.contains("?")) {
				paramStr.append(url.substring(url.indexOf("?")));
				url = url.substring(0, url.indexOf("?"));
			}
			String time = DateUtil.currentDatetime();
			LogURL logURL = new LogURL();
			logURL.setUrl(url);
			logURL.setTime(time);

			// saveIfNotExist returns false when a row with this url already exists; that row is
			// deleted and the new one saved, so its time moves to now.
			if (!logURL.saveIfNotExist("url = ?", logURL.getUrl())) {
				DataSupport.deleteAll(LogURL.class, "url = ?", logURL.getUrl());
				logURL.save();
			}

			if (params != null && params.size() > 0) {
				Iterator<Map.Entry<String, String>> entries = params.entrySet().iterator();

				while (entries.hasNext()) {
					Map.Entry<String, String> entry = entries.next();
					paramStr.append("key = ").append(entry.getKey()).append(" --- value = ")
							.append(JsonFormatter.formatJson(entry.getValue())).append("\n");
				}
			}

			LogDetail logDetail = new LogDetail();
			logDetail.setTime(time);
			logDetail.setUrl(url);
			logDetail.setCrashMsg(crashMsg);
			logDetail.setParams(paramStr.toString());
			logDetail.setResult(JsonFormatter.formatJson(result));

			logDetail.save();
			DataSupport.deleteAll(LogURL.class, "time < ?", DateUtil.getbeforeday(DateUtil.currentDatetime()));
			DataSupport.deleteAll(LogDetail.class, "time < ?", DateUtil.getbeforeday(DateUtil.currentDatetime()));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * POSTs body as the JSON request body, the same as postJson.
	 */
	public String requestWithBody(String url, String body) {
		return postJson(url, body);
	}

	/**
	 * GETs url with params appended as a query string, the same as getWithParams.
	 */
	public String requestWithParams(String url, Map<String, String> params) {
		return getWithParams(url, params);
	}

	/**
	 * GETs url as given (query string included) and returns the body text.
	 */
	public String fetchRawText(String url) {
		return getUrl(url);
	}

	@Override
	public void setLoading(boolean loading) {
		// volatile lets isLoading on another thread see the new value; onLoadingChanged then runs
		// on the calling thread.
		this.loading = loading;
		onLoadingChanged(loading);
	}

	public boolean isLoading() {
		return loading;
	}

	public void setListener(ProgressListener listener) {
		// Replaces the single listener; downloads already running report their later progress to
		// the new one.
		this.listener = listener;
	}
}
