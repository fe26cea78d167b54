/*
 * Acts as the data layer for accounts, login, sharing, fonts, songs, membership and app version.
 * Most public methods send one request through mRequestBuilder or ApiClient, wrap the reply string
 * in a RequestStatus, and either return that status or, when its isSuccess flag is set, map the
 * reply onto beans with org.json, fastjson or Gson. Several methods also write to the LitePal
 * store or to SpUtils preferences so that later local reads work. The "user_id" key that
 * fetchProfile and handleLoginResult store is read by getLocalProfile, getMemberLevel and
 * getShares. The contact numbers that fetchAppVersion stores are read by openUdeskChat. Login runs
 * loginUser or registerUser, whose reply handleLoginResult applies, and then onLoginSuccess with
 * the returned status.
 */
package com.ixrevo.model.impl;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import app.config.Config;

import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;
import cn.udesk.aac.UdeskViewMode;
import cn.udesk.config.UdeskConfig;
import cn.udesk.model.NavigationMode;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.AppDataCleaner;
import com.ixrevo.Utils.LogUploader;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.aliyun.OssService;
import com.ixrevo.bean.Account;
import com.ixrevo.bean.AppVersion;
import com.ixrevo.bean.FeedbackBginerBean;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.bean.HttpEventLog;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LastLogined;
import com.ixrevo.bean.LevelList;
import com.ixrevo.bean.LevelPriceList;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.Share;
import com.ixrevo.bean.ShareChanel;
import com.ixrevo.bean.ShareCheckBean;
import com.ixrevo.bean.ShareItem;
import com.ixrevo.bean.Song;
import com.ixrevo.bean.SongPage;
import com.ixrevo.bean.StorySearchKey;
import com.ixrevo.bean.UserShareBean;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.UserModel;
import com.ixrevo.model.ViewData;
import com.umeng.analytics.MobclickAgent;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * Combines server calls through mRequestBuilder and ApiClient with the LitePal cache and shared
 * preferences. Most methods block on the request, so they belong off the main thread.
 */
public class AppRepository extends BaseModel implements UserModel {
    /**
     * Passes the application context up to BaseModel instead of the given one, so a repository
     * built from an Activity keeps no reference to that Activity.
     */
    public AppRepository(Context context) {
        super(context.getApplicationContext());
    }

    /**
     * Returns the parseJson status of the reply as it is. This method clears no preferences or
     * cached rows, so any local cleanup after cancelling belongs to the caller.
     */
    public RequestStatus cancelAccount() {
        String cancelAccount = mRequestBuilder.cancelAccount();
        return parseJson(cancelAccount);
    }

    /**
     * Follows the pattern shared by the other write calls: a new RequestStatus<String> is filled
     * by paraseJson from the raw reply and returned even on failure, so the caller can inspect it.
     * All six fields are forwarded unchanged.
     */
    public RequestStatus submitFeedback(String mobile, String email, String msg, String extData, String contact, String userId) {
        String submitFeedback = mRequestBuilder.submitFeedback(mobile, email, msg, extData, contact, userId);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(submitFeedback);
        return requestStatus;
    }

    /**
     * Reads the reply twice: parseJson only decides success, then fastjson maps the same string
     * onto FeedbackBginerBean. An empty reply or a failed status gives null, so callers must
     * null-check.
     */
    public FeedbackBginerBean getFaqList() {
        String faqList = mRequestBuilder.getFaqList();
        if (!StringUtils.isEmpty(faqList)) {
            if (parseJson(faqList).isSuccess) {
                return JSON.parseObject(faqList, FeedbackBginerBean.class);
            }
        }
        return null;
    }

    /**
     * Step 3 takes only the new password, and this method stores nothing locally, so whatever ties
     * the reset steps together lies outside this class.
     */
    public RequestStatus resetPasswordStep2(String mobile, String captcha) {
        String resetPasswordStep2 = mRequestBuilder.resetPasswordStep2(mobile, captcha);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(resetPasswordStep2);
        return requestStatus;
    }

    /**
     * Takes only the new password; the mobile and captcha were given to resetPasswordStep2 in the
     * earlier call.
     */
    public RequestStatus resetPasswordStep3(String newPassword) {
        String resetPasswordStep3 = mRequestBuilder.resetPasswordStep3(newPassword);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(resetPasswordStep3);
        return requestStatus;
    }

    /**
     * Reads the cached fonts sorted by index. It replaces them from the server only when the
     * network is up and either forceRefresh is set or the cache is empty. A system sans-serif
     * entry is then inserted at position 0 on every path, so the list is never empty and each
     * cached font sits one place after its stored index (index 0 is at position 1).
     */
    public List<FontFamily> getFontFamilies(boolean forceRefresh) {
        List<FontFamily> result = null;
        try {
            // The index column holds each font's position in the server's fonts array, so this
            // ordering reproduces the server order on later offline reads.
            result = DataSupport.order("index asc").find(FontFamily.class);
            if (NetWorkUtils.isNetWork(mContext)
                    && (forceRefresh || result == null || result.size() == 0)) {
                String resultStr = mRequestBuilder.getFontList();
                RequestStatus requestStatus = parseJson(resultStr);
                if (requestStatus.isSuccess) {
                    List<FontFamily> fontFamilies = new ArrayList<>();
                    JSONObject jsonObject = new JSONObject(resultStr);
                    JSONArray jsonArray = jsonObject.optJSONArray("fonts");
                    // Without a fonts array the cache is left untouched, but result still becomes
                    // the empty fontFamilies list, so this call returns only the system entry.
                    if (jsonArray != null) {
                        // Old rows are removed before the new ones are saved, so a font the server
                        // has dropped does not stay in the cache.
                        DataSupport.deleteAll(FontFamily.class);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectsub = jsonArray.getJSONObject(i);
                            FontFamily fontFamily = new FontFamily();
                            fontFamily.index = i;
                            fontFamily.file_link = jsonObjectsub.optString("file_link");
                            fontFamily.file_name = jsonObjectsub.optString("file_name");
                            fontFamily.file_type = jsonObjectsub.optString("file_type");
                            fontFamily.font_image = jsonObjectsub.optString("font_image");
                            fontFamily.font_image_orange = jsonObjectsub.optString("font_image_orange");
                            fontFamily.font_image_new = jsonObjectsub.optString("font_image_new");
                            fontFamily.font_name = jsonObjectsub.optString("font_name");
                            fontFamily.font_group = jsonObjectsub.optString("font_group");
                            fontFamily.file_size = jsonObjectsub.optLong("file_size");
                            fontFamilies.add(fontFamily);
                            // Saves run asynchronously and their outcome is ignored. The returned
                            // list is built in memory, so this call does not wait for the writes
                            // to finish.
                            fontFamily.saveAsync().listen(success -> {});
                        }
                    }
                    result = fontFamilies;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Covers the case where the cache read itself threw, so the system entry always has a list
        // to go into.
        if (result == null) {
            result = new ArrayList<>();
        }
        // This entry is never saved, so getFontFamilyByName cannot return it from the store, and
        // it carries no file fields.
        FontFamily systemFontFamily = new FontFamily();
        systemFontFamily.font_name = "sans-serif";
        systemFontFamily.font_group = "sans-serif";
        result.add(0, systemFontFamily);
        return result;
    }

    /**
     * The reply is not read here, so the caller gets no result from this method.
     */
    public void getPopupAd() {
        mRequestBuilder.getPopupAd();
    }

    /**
     * Fetches a JSON file under Config.wwwUrl through ViewData instead of mRequestBuilder, and
     * returns the string getUrl gives back without parsing it or checking its status.
     */
    public String getOrderConfig() {
        ViewData viewData = new ViewData(mContext);
        return viewData.getUrl(Config.wwwUrl + "/config/app/order.json");
    }

    /**
     * Hands the raw reply to Song.parseSongs without a status check, so failure handling rests
     * with that parser.
     */
    public List<Song> getSongs() {
        String songDefaultList = mRequestBuilder.getSongDefaultList();
        return Song.parseSongs(songDefaultList);
    }

    /**
     * Looks only in the local cache that getFontFamilies fills. When several rows share the name,
     * the first returned is used; with no match the result is null.
     */
    public FontFamily getFontFamilyByName(String fontName) {
        List<FontFamily> list = DataSupport.where("font_name =?", fontName).find(FontFamily.class);
        if (list != null && list.size() > 0) {
            return list.get(0);
        }
        return null;
    }

    /**
     * Returns every stored HttpEventLog row; this class itself never writes these rows.
     */
    public List<HttpEventLog> getHttpEventLogs() {
        return DataSupport.findAll(HttpEventLog.class);
    }

    /**
     * Returns the reply string untouched, with no status check.
     */
    public String getAppStartPage() {
        return mRequestBuilder.getAppStartPage();
    }

    /**
     * Looks up the cached profile by the stored "user_id" and returns the first match, or null
     * when nothing is cached. fetchProfile is what keeps these rows current.
     */
    public ProfileBean getLocalProfile() {
        String localLoginAccount = (String) SpUtils.get(mContext, "user_id", "");
        List<ProfileBean> profileBeans = DataSupport.where("uid = ?", localLoginAccount).find(ProfileBean.class);
        if (profileBeans != null && profileBeans.size() > 0) {
            return profileBeans.get(0);
        }
        return null;
    }

    /**
     * An empty reply counts as failure without reaching parseJson.
     */
    public boolean sendShareBindCode(String mobile) {
        String result = mRequestBuilder.sendShareBindCode(mobile);
        if (!StringUtils.isEmpty(result)) {
            RequestStatus requestStatus = parseJson(result);
            return requestStatus.isSuccess;
        }
        return false;
    }

    /**
     * Prefers the server profile. On success Gson maps the reply, the nickname and uid go into
     * preferences, and the row is written by uid. On any failure it falls back to getLocalProfile.
     * The nickname preference is written again at the end so that a profile from the local
     * fallback also refreshes it.
     */
    public ProfileBean fetchProfile() {
        ProfileBean result = null;
        String profileResult = ApiClient.getInstance(mContext).getUserProfile();
        RequestStatus requestStatus = parseJson(profileResult);
        if (requestStatus.isSuccess) {
            result = new Gson().fromJson(profileResult, ProfileBean.class);
            if (result != null) {
                SpUtils.put(mContext, "NICKNAME", result.getNick());
                SpUtils.put(mContext, "user_id", result.getUid());
                // saveOrUpdate with this condition updates the rows whose uid matches, or inserts
                // a new row when none match.
                result.saveOrUpdate("uid = ?", result.getUid());
            }
        }
        if (result == null) {
            result = getLocalProfile();
        }
        if (result != null) {
            SpUtils.put(mContext, "NICKNAME", result.getNick());
        }
        return result;
    }

    /**
     * Newest first, because saveSearchKey stamps each key with the current time when it is saved.
     */
    public List<StorySearchKey> getSearchKeys(String type) {
        return DataSupport.where("type=?", type).order("time desc").find(StorySearchKey.class);
    }

    /**
     * Builds Share objects by hand from the data array. The meta fields fill the Share, and each
     * share_items entry becomes a ShareItem whose items_per_channel list is parsed and whose
     * counts come from CommentModel. A failed status gives an empty list. Any exception during
     * parsing is swallowed, and the shares completed up to that point are returned.
     */
    public List<Share> getShares(String type, String query, String start, String amount) {
        List<Share> result = new ArrayList<>();
        String resultStr = mRequestBuilder.searchShareList(type, query, start, amount);
        RequestStatus requestStatus = parseJson(resultStr);
        if (requestStatus.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(resultStr);
                JSONArray jsonArray = jsonObject.optJSONArray("data");
                for (int i = 0; i < jsonArray.length(); i++) {
                    Share share = new Share();
                    JSONObject jsonObjectsub = jsonArray.optJSONObject(i);
                    JSONObject meta = jsonObjectsub.optJSONObject("meta");
                    if (meta != null) {
                        share.item_id = meta.optString("item_id");
                        share.title = meta.optString("title");
                        share.total_read_cnt = meta.optString("total_read_cnt");
                        share.type = meta.optString("type");
                        share.book_article_type = meta.optString("book_article_type");
                        share.book_id = meta.optString("book_id");
                        share.user_id = meta.optString("user_id");
                        share.need_convert = meta.optString("need_convert");
                        share.content_theme_type = meta.optString("content_theme_type");
                    }
                    JSONArray shareItemsArray = jsonObjectsub.optJSONArray("share_items");
                    List<ShareItem> shareItems = new ArrayList<>();
                    if (shareItemsArray != null) {
                        for (int j = 0; j < shareItemsArray.length(); j++) {
                            ShareItem shareItem = new ShareItem();
                            JSONObject shareItemsArraysub = shareItemsArray.optJSONObject(j);
                            shareItem.channel = shareItemsArraysub.optString("channel");
                            shareItem.last_share_date = shareItemsArraysub.optString("last_share_date");
                            shareItem.read_cnt_per_channel = shareItemsArraysub.optString("read_cnt_per_channel");
                            JSONArray itemsArray = shareItemsArraysub.optJSONArray("items_per_channel");
                            List<ShareChanel> items_per_channels = new ArrayList<>();
                            // Read again for each share item; the same stored id goes to every
                            // CommentModel lookup.
                            String user_id = (String) SpUtils.get(mContext, "user_id", "");
                            // Collects the ids of this channel's items, so the counts below cover
                            // exactly the items parsed in this entry.
                            List<String> ids = new ArrayList<>();
                            if (itemsArray != null) {
                                for (int k = 0; k < itemsArray.length(); k++) {
                                    ShareChanel shareChanel = new ShareChanel();
                                    JSONObject itemsArraysub = itemsArray.optJSONObject(k);
                                    shareChanel.comment_status = itemsArraysub.optString("comment_status");
                                    shareChanel.id = itemsArraysub.optString("id");
                                    shareChanel.ctime = itemsArraysub.optString("ctime");
                                    shareChanel.item_url = itemsArraysub.optString("item_url");
                                    shareChanel.read_cnt = itemsArraysub.optString("read_cnt");
                                    shareChanel.status = itemsArraysub.optString("status");
                                    ids.add(shareChanel.id);
                                    items_per_channels.add(shareChanel);
                                }
                            }
                            // One CommentModel lookup runs for each share item inside the parse
                            // loop, using this item's ids together with the share's type and
                            // item_id taken from meta. Index 0 of the returned array goes to
                            // zanCnt and index 1 to commentCnt.
                            int[] counts = new CommentModel(mContext).getCountsByIds(user_id, ids, share.type, share.item_id);
                            // The counts are turned into strings by concatenation, e.g. 3 becomes
                            // "3".
                            shareItem.commentCnt = counts[1] + "";
                            shareItem.zanCnt = counts[0] + "";
                            shareItem.items_per_channel = items_per_channels;
                            shareItems.add(shareItem);
                        }
                    }
                    share.shareItems = shareItems;
                    result.add(share);
                }
            } catch (Exception e) {
            }
        }
        return result;
    }

    /**
     * Redeems an invite code for the current user (/user/convertCode).
     */
    public RequestStatus convertInviteCode(String code) {
        String res = mRequestBuilder.convertInviteCode(code);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(res);
        return requestStatus;
    }

    /**
     * Returns the balance string from the account object. It returns null on a failed status, a
     * missing account object or a parse error. optString gives an empty string when account has no
     * balance key.
     */
    public String getAccountBalance() {
        String result = mRequestBuilder.getAccountInfo();
        String balance = null;
        RequestStatus requestStatus = parseJson(result);
        if (requestStatus.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                JSONObject object = jsonObject.optJSONObject("account");
                if (object != null) {
                    balance = object.optString("balance");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return balance;
    }

    /**
     * Works as a write-through cache. A successful reply is parsed by parseHuiyuan, tagged with
     * the stored user_id and written. The method then reads back from the database on every path,
     * so after a failed request it returns the previously cached level, or null if none was
     * cached.
     */
    public HuiYuanLevel getMemberLevel() {
        String listStr = mRequestBuilder.getUserLevel();
        String user_id = (String) SpUtils.get(mContext, "user_id", "");
        try {
            RequestStatus requestStatus = parseJson(listStr);
            if (requestStatus.isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(listStr);
                    // The reply is parsed into a JSONObject and turned back into a string, so a
                    // reply that is not a JSON object fails here before parseHuiyuan sees it.
                    HuiYuanLevel huiYuanLevel = HuiYuanLevel.parseHuiyuan(jsonObject.toString());
                    // user_id is set before the write because it is both the stored column and the
                    // saveOrUpdate condition that keeps the row tied to this user.
                    huiYuanLevel.user_id = user_id;
                    huiYuanLevel.saveOrUpdate("user_id =?", user_id);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        List<HuiYuanLevel> list = DataSupport.where("user_id =?", user_id).find(HuiYuanLevel.class);
        HuiYuanLevel huiYuanLevel = null;
        if (list != null && list.size() > 0) {
            huiYuanLevel = list.get(0);
        }
        return huiYuanLevel;
    }

    /**
     * Logs the raw reply at info level, then parses it the same way as the other write calls.
     */
    public RequestStatus requestVerifyCode(String mobile, String type) {
        String resetCode = mRequestBuilder.sendMobileVerifyCode(mobile, type);
        Log.i("getVerifyCode", "getVerifyCode:" + resetCode);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(resetCode);
        return requestStatus;
    }

    /**
     * Each level_list entry becomes a LevelList whose prices array is mapped to LevelPriceList
     * items, and null price entries are skipped. Failure gives an empty list; an error part-way
     * gives the levels finished so far. Nothing is cached.
     */
    public List<LevelList> getLevelList() {
        List<LevelList> list = new ArrayList<>();
        String listStr = mRequestBuilder.getUserLevelList();
        try {
            RequestStatus requestStatus = parseJson(listStr);
            if (requestStatus.isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(listStr);
                    JSONArray levelArray = jsonObject.optJSONArray("level_list");
                    if (levelArray != null) {
                        for (int i = 0; i < levelArray.length(); i++) {
                            JSONObject levelJson = levelArray.optJSONObject(i);
                            LevelList levelItem = new LevelList();
                            levelItem.level = levelJson.optInt("level");
                            levelItem.level_desc = levelJson.optString("level_desc");
                            levelItem.action = levelJson.optString("action");
                            JSONArray priceArray = levelJson.optJSONArray("prices");
                            List<LevelPriceList> levelPrices = new ArrayList<>();
                            if (priceArray != null) {
                                for (int j = 0; j < priceArray.length(); j++) {
                                    JSONObject priceJson = priceArray.optJSONObject(j);
                                    if (priceJson != null) {
                                        LevelPriceList levelPriceList = new LevelPriceList();
                                        // optDouble returns NaN for a missing key, so an absent
                                        // discounted or price becomes Float.NaN rather than 0. A
                                        // missing month becomes 0, because optInt defaults to 0.
                                        levelPriceList.discounted=(float)priceJson.optDouble("discounted");
                                        levelPriceList.month = priceJson.optInt("month");
                                        levelPriceList.price = (float)priceJson.optDouble("price");
                                        levelPrices.add(levelPriceList);
                                    }
                                }
                            }
                            levelItem.price_list = levelPrices;
                            list.add(levelItem);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * Shared by loginUser and registerUser. On success with applyLogin set, the cookie saved under
     * "BindPre"+userId is restored as "Cookie", and user_id and environment are stored. A per-user
     * database name also goes into "dbName": for userId 42 it is shiqi42chuban. Device info is
     * reported on every success, even when applyLogin is false.
     */
    @NonNull
    public RequestStatus handleLoginResult(boolean applyLogin, String reply) {
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(reply);
        if (requestStatus.isSuccess) {
            if (applyLogin) {// 返回用户登陆信息
                try {
                    JSONObject jsonObject = new JSONObject(reply);
                    String userId = jsonObject.optString("user_id");
                    String environment = jsonObject.optString("environment");
                    // An empty user_id skips all of these writes, so the previous user's
                    // preferences stay in place.
                    if (!TextUtils.isEmpty(userId)) {
                        // The cookie is looked up by the new user id, so it must have been saved
                        // earlier under that user's own BindPre key. If none was saved, Cookie is
                        // set to the empty default given here.
                        String bindCookies = (String) SpUtils.get(mContext, "BindPre" + userId, "");
                        SpUtils.put(mContext, "Cookie", bindCookies);
                        SpUtils.put(mContext, "user_id", userId);
                        SpUtils.put(mContext, "environment", environment);
                        String DATABASE_NAME = "shiqi" + userId + "chuban";
                        SpUtils.put(mContext, "dbName", DATABASE_NAME);
                        // Runs only after the new user_id and dbName are stored, so anything that
                        // reads them during these calls sees the new user.
                        Config.setAppName(Config.appName);
                        AppDataCleaner.clean();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // This extra request blocks the calling thread before the status is returned.
            reportDeviceInfo();
        }
        return requestStatus;
    }

    @Override
    public LastLogined getLastLogined() {
        String resultString = mRequestBuilder.getLastLoginAccount();
        RequestStatus requestStatus = parseJson(resultString);
        if (requestStatus.isSuccess) {
            LastLogined lastLogined = new LastLogined();
            try {
                JSONObject jsonObject = new JSONObject(resultString);
                lastLogined.email = jsonObject.optString("email");
                lastLogined.mobile = jsonObject.optString("mobile");
                lastLogined.login_type = jsonObject.optInt("login_type");
                lastLogined.nick_name = jsonObject.optString("nick_name");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return lastLogined;
        }
        return null;
    }

    /**
     * Takes the status returned by loginUser or registerUser; a null or failed status does
     * nothing. The steps run in a fixed order: refresh OssService, post the login_success event on
     * EventBus, send the matching broadcast, sign the stored user into MobclickAgent when an id
     * exists, then set isLogin and clear isFirstLogin.
     */
    public void onLoginSuccess(RequestStatus requestStatus) {
        if (mContext == null) {
            return;
        }
        if (requestStatus != null && requestStatus.isSuccess) {
            OssService.refresh();
            EventBus.getDefault().post(new EventAction("com.ixrevo.android.login_success", null));
            Intent intent = new Intent("com.ixrevo.android.login_success");
            mContext.sendBroadcast(intent);
            String user_id = (String) SpUtils.get(mContext, "user_id", "");
            if (!StringUtils.isEmpty(user_id)) {
                MobclickAgent.onProfileSignIn("ShiQi", user_id);
            }
            SpUtils.put(mContext, "isLogin", true);
            SpUtils.put(mContext, "isFirstLogin", false);
        }
    }

    /**
     * Registers through mRequestBuilder but applies the reply through handleLoginResult, so with
     * applyLogin set a successful registration also switches the stored session to the new user.
     */
    public RequestStatus registerUser(boolean applyLogin, String mobile, String password, String captcha, String nickname) {
        String resultRequest = mRequestBuilder.registerUser(mobile, password, captcha, nickname);
        return handleLoginResult(applyLogin, resultRequest);
    }

    @Override
    public RequestStatus loginUser(String mobile, String captcha, String password, String openid, String number, String code, String credential, int type, boolean applyLogin) {
        String resultRequest = ApiClient.getInstance(mContext).loginUser(mobile, captcha, password, openid, number, code, credential, type);
        return handleLoginResult(applyLogin, resultRequest);
    }

    /**
     * Registers this device for push, JPush by default. When the registration id is empty, no
     * request is made and parseJson instead gets a locally built JSON object whose err_code is
     * "-1". The return value is whatever parseJson decides about that object.
     */
    public boolean uploadPushRegistration() {
        RequestStatus requestStatus;
        String deviceId = ShiqiUtils.getDeviceId(mContext);
        String registrationId = JPushInterface.getRegistrationID(mContext);
        String packageName = mContext.getPackageName();
        String type = "jpush";
        // When the device manufacturer matches the name in this check, ignoring case, the MiPush
        // id and type replace the JPush ones.
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            type = "mipush";
            registrationId = MiPushClient.getRegId(mContext);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("err_code", "-1");
        } catch (Exception e) {
        }
        String resultRequest = jsonObject.toString();
        if (!TextUtils.isEmpty(registrationId)) {
            resultRequest = ApiClient.getInstance(mContext).subscribePush(deviceId, registrationId, packageName, type);
        }
        requestStatus = parseJson(resultRequest);
        return requestStatus.isSuccess;
    }

    @Override
    public RequestStatus bindAccount(String type, String userId, String captcha, String mobile) {
        String response = mRequestBuilder.bindUserSet(type, userId, captcha, mobile);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * The parsed status is not returned, so the caller gets no result. handleLoginResult runs this
     * after every successful login.
     */
    public void reportDeviceInfo() {
        String resultString = mRequestBuilder.reportDeviceInfo();
        RequestStatus requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(resultString);
    }

    /**
     * Empty keys are ignored. The write matches on key alone, not on type, so saving an existing
     * key under another type overwrites that row's type and time instead of adding a second row.
     */
    public void saveSearchKey(String type, String key) {
        if (StringUtils.isEmpty(key)) {
            return;
        }
        StorySearchKey searchKey = new StorySearchKey();
        searchKey.key = key;
        searchKey.type = type;
        searchKey.time = System.currentTimeMillis();
        searchKey.saveOrUpdateAsync("key=?", key).listen(success -> {});
    }

    /**
     * Returns null on a failed status or a parse error. The paging numbers come from the top-level
     * object, while Song.parseSongs reads the song list from the same reply.
     */
    public SongPage getSongPage(String keyword, int count, int startIndex) {
        String reply = mRequestBuilder.searchSongs(keyword, count, startIndex);
        RequestStatus requestStatus = parseJson(reply);
        if (requestStatus.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(reply);
                SongPage songPage = new SongPage();
                songPage.cur_num = jsonObject.optInt("cur_num");
                songPage.cur_page = jsonObject.optInt("cur_page");
                songPage.total_num = jsonObject.optInt("total_num");
                songPage.songs = Song.parseSongs(reply);
                return songPage;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public int verifyAccount(String type, String account) {
        String reply = mRequestBuilder.checkAccountExists(type, account);
        RequestStatus requestStatus = parseJson(reply);
        if (requestStatus.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(reply);
                return jsonObject.optInt("exist");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return -1;
    }

    public boolean setBookBgm(String id, String bgmUrl) {
        String response = mRequestBuilder.setBookBgm(id, bgmUrl);
        RequestStatus requestStatus = parseJson(response);
        return requestStatus.isSuccess;
    }

    /**
     * When logged in, it uses the given profile. When logged out, or logged in with no profile, it
     * uses a new profile keyed by the device IMEI with a fixed anonymous nickname, and any passed
     * profile is discarded. The uid is MD5-hashed into sdk_token, so the same uid always gives the
     * same token.
     */
    public void openUdeskChat(ProfileBean profileBean, Activity activity, String firstMessage) {
        if (mContext != null && ShiqiUtils.isLogin(mContext)) {
            if (profileBean == null) {
                profileBean = new ProfileBean();
                // Appending "" turns the IMEI into a String; a null from getImei would become the
                // text "null".
                profileBean.setUid(Handler_System.getImei() + "");
                profileBean.setNick("匿名用户");
            }
        } else {
            profileBean = new ProfileBean();
            profileBean.setUid(Handler_System.getImei() + "");
            profileBean.setNick("匿名用户");
        }
        String sdk_token = MD5.encode(profileBean.getUid());
        Map<String, String> info = new HashMap<>();
        info.put("sdk_token", sdk_token);
        if (!TextUtils.isEmpty(profileBean.getNick())) {
            // The nickname shown to the chat joins nick and uid with a space, e.g. nick "reader"
            // and uid "7" give "reader 7".
            info.put("nick_name", profileBean.getNick() + " " + profileBean.getUid());
        }
        if (!TextUtils.isEmpty(profileBean.getMobile())) {
            info.put("cellphone", profileBean.getMobile());
        }
        if (!TextUtils.isEmpty(profileBean.getEmail())) {
            info.put("email", profileBean.getEmail());
        }
        info.put("description", " ");
        if (mContext != null && !TextUtils.isEmpty(sdk_token)) {
            UdeskConfig.Builder builder = new UdeskConfig.Builder();
            builder.setDefaultUserInfo(info);
            if (!StringUtils.isEmpty(firstMessage)) {
                builder.setFirstMessage(firstMessage);
            }
            // These numbers are the ones fetchAppVersion stored. Until it has run successfully
            // with contact numbers, both are empty strings.
            String one = (String) SpUtils.get(mContext, "contact_number_one", "");
            String two = (String) SpUtils.get(mContext, "contact_number_two", "");
            builder.setNumber1(one);
            builder.setNumber2(two);
            // Adds a single navigation entry; clicking it calls sendLogToService with the chat's
            // view mode, so logs can be uploaded and sent from inside the chat.
            List<NavigationMode> navigationModes = new ArrayList<>();
            navigationModes.add(new NavigationMode("上传日志", 0));
            builder.setNavigations(true, navigationModes,
                    (context, viewMode, mode, currentView) -> sendLogToService(activity, context, viewMode, mode, currentView));
            UdeskConfig config = builder.build();
            UdeskSDKManager.getInstance().entryChat(mContext.getApplicationContext(), config, sdk_token);
        }
    }

    /**
     * Installs a listener on the LogUploader singleton and starts the upload. onFileReady shows a
     * toast with the file name, or with a no-log message. onUploadSuccess sends the result list
     * into the chat as one text message, but only while the activity is still alive.
     */
    private void sendLogToService(Activity activity, Context context, final UdeskViewMode viewMode, NavigationMode mode, final String currentView) {
        LogUploader uploader = LogUploader.getInstance();
        uploader.setListener(new LogUploader.UploadListener() {
            @Override
            public void onFileReady(final String path, int result) {
                // The toast is posted through the activity's UI thread, so it is shown from the
                // main thread whatever thread delivers the callback.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!StringUtils.isEmpty(path)) {
                            String fileName = FileUtils.getFileName(path);
                            String text = "发送文件shiqi/log/" + fileName + "给客服";
                            ToastUtils.showToast(mContext, text);
                        } else {
                            ToastUtils.showToast(mContext, "没有上传的日志");
                        }
                    }
                });
            }

            @Override
            public void onUploadSuccess(List<String> result, int type) {
                // The activity must be neither destroyed nor finishing before anything is sent
                // into the chat; otherwise the result is dropped silently.
                if (activity != null && !activity.isDestroyed() && !activity.isFinishing()) {
                    if (result.size() > 0) {
                        // List.toString gives square-bracketed, comma-separated text, e.g. [first,
                        // second], which is sent as one message.
                        String content = result.toString();
                        viewMode.sendTxtMessage(content);
                    } else {
                        activity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(mContext, "没有上传的日志");
                            }
                        });
                    }
                }
            }
        });
        uploader.upload();
    }

    /**
     * Hyphens and the keyword default cannot appear in Java field names. This rewrite turns
     * "font-size" into "font_size" and "default" into "defaultx", along with the other three keys.
     * It is a plain text replace over the whole reply, so values containing these words change
     * too, and it runs only when "font-size" appears somewhere in the reply.
     */
    public String getCardShareTemplates(long bookId) {
        String result = mRequestBuilder.getCardShareTemplates(bookId);
        if (result.contains("font-size")) {
            result = result.replace("font-size", "font_size")
                    .replace("font-family", "font_family")
                    .replace("text-align", "text_align")
                    .replace("default", "defaultx")
                    .replace("line-height", "line_height");
        }
        return result;
    }

    /**
     * Returns null on an empty reply or a failed status; otherwise fastjson maps the whole reply
     * onto ShareCheckBean.
     */
    public ShareCheckBean getShareCheck() {
        String response = mRequestBuilder.checkUserShare();
        if (!StringUtils.isEmpty(response)) {
            RequestStatus requestStatus = parseJson(response);
            if (requestStatus.isSuccess) {
                return JSON.parseObject(response, ShareCheckBean.class);
            }
        }
        return null;
    }

    /**
     * All four arguments pass straight to getOrderShareList. The result is null on an empty or
     * failed reply; otherwise the reply is mapped onto UserShareBean.
     */
    public UserShareBean getUserShare(int offset, String startKey, int random, ArrayList<Integer> themeTypes) {
        String response = mRequestBuilder.getOrderShareList(offset, startKey, random, themeTypes);
        if (!StringUtils.isEmpty(response)) {
            RequestStatus requestStatus = parseJson(response);
            if (requestStatus.isSuccess) {
                return JSON.parseObject(response, UserShareBean.class);
            }
        }
        return null;
    }

    public boolean updateShare(String id, String shareTo) {
        String response = mRequestBuilder.updateShare(id, shareTo);
        RequestStatus requestStatus = parseJson(response);
        return requestStatus.isSuccess;
    }

    @Override
    public List<Account> getAccounts() {
        List<Account> accounts = new ArrayList<>();
        String getBindListString = mRequestBuilder.getBindList();
        RequestStatus requestStatus = parseJson(getBindListString);
        if (requestStatus.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(getBindListString);
                JSONArray jsonArray = jsonObject.optJSONArray("accounts");
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObjectsub = jsonArray.optJSONObject(i);
                        Account account = new Account();
                        account.account = jsonObjectsub.optString("account");
                        account.flag = jsonObjectsub.optInt("flag");
                        account.type = jsonObjectsub.optInt("type");
                        account.user_id = jsonObjectsub.optString("user_id");
                        accounts.add(account);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return accounts;
    }

    /**
     * Stores shareType in preferences before the request, so it is kept even if the request fails.
     * The returned status comes from paraseJson. When a second RequestStatus accepts the reply
     * through isSuccess(response), the reply's url is placed in requestStatus.t and its id is
     * stored under share_id.
     */
    public RequestStatus createShareLink(String itemId, String shareTo, String shareType, String shareUrl, String bookId, String userId) {
        SpUtils.put(mContext, "share_type", shareType);
        String response = mRequestBuilder.shareContent(itemId, shareTo, shareType, shareUrl, bookId, userId);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        if (!TextUtils.isEmpty(response)) {
            RequestStatus checkStatus = new RequestStatus<>();
            if (checkStatus.isSuccess(response)) {
                try {
                    JSONObject jsonObject = new JSONObject(response);
                    String url = jsonObject.optString("url");
                    String id = jsonObject.optString("id");
                    SpUtils.put(mContext, "share_id", id);
                    requestStatus.t = url;
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        return requestStatus;
    }

    /**
     * Returns null on a failed status; otherwise Song.parseSong builds the song from the same
     * reply.
     */
    public Song getSong(String songUrl) {
        String response = mRequestBuilder.getSongDetail(songUrl);
        RequestStatus requestStatus = parseJson(response);
        if (requestStatus.isSuccess) {
            return Song.parseSong(response);
        }
        return null;
    }

    /**
     * Sends the parameters and ignores the reply.
     */
    public void postStatistics(Map<String, String> params) {
        mRequestBuilder.postStatistics(params);
    }

    @Override
    public RequestStatus unbindUser(String type, String userId) {
        String response = mRequestBuilder.unbindUser(type, userId);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * Sends the click report, discards the reply and returns null on every call.
     */
    public String reportCardShareClick(String type) {
        mRequestBuilder.reportCardShareClick(type);
        return null;
    }

    /**
     * An empty reply counts as failure without reaching parseJson, as in sendShareBindCode.
     */
    public boolean shareBindPhone(String mobile, String captcha) {
        String response = mRequestBuilder.shareBindPhone(mobile, captcha);
        if (!StringUtils.isEmpty(response)) {
            RequestStatus requestStatus = parseJson(response);
            return requestStatus.isSuccess;
        }
        return false;
    }

    /**
     * For each URL in the files array, the local name is the MD5 of the formatted URL plus its
     * suffix, so a given URL always maps to the same file. Files that already exist with nonzero
     * length are skipped, so repeated calls only download what is missing.
     */
    public void downloadFileList() {
        String jsonstr = mRequestBuilder.preloadResources();
        try {
            JSONObject jsonObject = new JSONObject(jsonstr);
            JSONArray jsonArray = jsonObject.optJSONArray("files");
            if (jsonArray != null) {
                for (int i = 0; i < jsonArray.length(); i++) {
                    // The URL is formatted before hashing, so the file name follows the formatted
                    // form rather than the raw entry.
                    String url = formatUrl(jsonArray.optString(i));
                    File file = new File(SdCardUtils.getFilePath(mContext, MD5.encode(url) + ShiqiUtils.getFileSuffix(url)));
                    // A zero-length file counts as missing, so an earlier download that left an
                    // empty file is tried again.
                    if (!file.exists() || file.length() == 0) {
                        new ViewData(mContext).download(url, file.getAbsolutePath(), false);
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        parseJson(jsonstr);
    }

    public boolean cancelShare(String id, String shareType) {
        String response = mRequestBuilder.cancelShare(id, shareType);
        RequestStatus requestStatus = parseJson(response);
        return requestStatus.isSuccess;
    }

    /**
     * The JSON object is passed on as given and the reply is parsed like the other write calls.
     */
    public RequestStatus reportTimeline(@NotNull JSONObject jsonObject) {
        String response = mRequestBuilder.reportTimeline(jsonObject);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * Forwards the old and new credentials with the captcha and returns the parsed status; no
     * preferences are updated here.
     */
    public RequestStatus changeMobile(String mobile, String password, String newPassword, String captcha) {
        String response = mRequestBuilder.changeMobile(mobile, password, newPassword, captcha);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * Sends the same request as getSong but returns only the status, for callers that need success
     * or error details without a parsed Song.
     */
    public RequestStatus requestSongPageStatus(String songUrl) {
        String response = mRequestBuilder.getSongDetail(songUrl);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * Uses the same provider choice as uploadPushRegistration, and the same local err_code object
     * when no registration id exists. The status is parsed but not returned.
     */
    public void unsubscribePush() {
        String deviceId = ShiqiUtils.getDeviceId(mContext);
        String registrationId = JPushInterface.getRegistrationID(mContext);
        String packageName = mContext.getPackageName();
        String type = "jpush";
        if (Build.MANUFACTURER.equalsIgnoreCase("xiaomi")) {
            type = "mipush";
            registrationId = MiPushClient.getRegId(mContext);
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("err_code", "-1");
        } catch (Exception e) {
        }
        String resultRequest = jsonObject.toString();
        if (!TextUtils.isEmpty(registrationId)) {
            resultRequest = ApiClient.getInstance(mContext).unsubscribePush(deviceId, registrationId, packageName, type);
        }
        parseJson(resultRequest);
    }

    /**
     * Passes the new password first and the old one second, in the same order the request builder
     * takes them.
     */
    public RequestStatus changePassword(String newPassword, String oldPassword) {
        String resetCode = mRequestBuilder.changePassword(newPassword, oldPassword);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(resetCode);
        return requestStatus;
    }

    /**
     * Takes the same four fields as changeMobile but sends them through updateBind.
     */
    public RequestStatus updateBind(String mobile, String password, String newPassword, String captcha) {
        String response = mRequestBuilder.updateBind(mobile, password, newPassword, captcha);
        RequestStatus<String> requestStatus = new RequestStatus<>();
        requestStatus.paraseJson(response);
        return requestStatus;
    }

    /**
     * Parses the reply without returning it, so the caller cannot tell whether the change was
     * applied.
     */
    public void changeShare(String id, String status, String type) {
        String result = mRequestBuilder.changeShare(id, status, type);
        parseJson(result);
    }

    /**
     * Returns only whether the server accepted the change; the cached profile is not updated here.
     */
    public boolean updateUser(String nickname, String avatar) {
        String response = mRequestBuilder.updateUser(nickname, avatar);
        RequestStatus requestStatus = parseJson(response);
        return requestStatus.isSuccess;
    }

    /**
     * Passes false, so a stored reply in checkVersion.txt is used whenever one is present.
     */
    public AppVersion getAppVersion() {
        return fetchAppVersion(false);
    }

    /**
     * Gets the version reply from checkVersion.txt or the server, then parses it into an
     * AppVersion. It also stores video_size, video_duration and up to two contact numbers in
     * preferences, where openUdeskChat reads the numbers. Returns null when the final reply is not
     * a success.
     */
    public AppVersion fetchAppVersion(boolean action) {
        AppVersion appVersion = null;
        String jsonvalue = null;
        try {
            String filePath = SdCardUtils.getFilePath(mContext, "checkVersion.txt");
            File file = new File(filePath);
            // The cached reply in checkVersion.txt is reused unless it is missing or empty, or
            // this flag forces a fresh request. Only a successful reply is cached.
            if (!file.exists() || file.length() == 0 || action) {
                jsonvalue = mRequestBuilder.getAppVersion();
                if (parseJson(jsonvalue).isSuccess) {
                    FileUtils.writeFile(filePath, jsonvalue);
                }
            } else {
                StringBuilder builder = FileUtils.readFile(filePath);
                if (builder != null) {
                    jsonvalue = builder.toString();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // Covers an exception before any reply was obtained and an empty reply from the file or
        // the server: one more request is sent, and its reply is not written to the cache.
        if (StringUtils.isEmpty(jsonvalue)) {
            jsonvalue = mRequestBuilder.getAppVersion();
        }
        RequestStatus statusUser = parseJson(jsonvalue);
        if (statusUser.isSuccess) {
            try {
                JSONObject jsonObject = new JSONObject(jsonvalue);
                appVersion = new AppVersion();
                appVersion.force_upgrade = jsonObject.optString("force_upgrade");
                appVersion.upgrade_desc = jsonObject.optString("upgrade_desc");
                appVersion.url = jsonObject.optString("url");
                appVersion.version = jsonObject.optString("version");
                appVersion.latest_version = jsonObject.optString("latest_version");
                int videoSize = jsonObject.optInt("video_size");
                int videoDuration = jsonObject.optInt("video_duration");
                String andConfig = jsonObject.optString("android_test_config");
                appVersion.android_test_config = JSON.parseObject(andConfig, AppVersion.AndroidTestConfig.class);
                String bookConfig = jsonObject.optString("book_config");
                // Unlike the opt calls, getString throws when contact_number is absent. The catch
                // then leaves book_config unset and skips the preference writes, but appVersion is
                // still returned with the fields set so far.
                appVersion.contact_number = JSON.parseArray(jsonObject.getString("contact_number"), String.class);
                appVersion.book_config = JSON.parseObject(bookConfig, AppVersion.BookConfig.class);
                SpUtils.put(mContext, "video_size", videoSize);
                SpUtils.put(mContext, "video_duration", videoDuration);
                List<String> contact = appVersion.contact_number;
                if (contact != null && contact.size() > 0) {
                    SpUtils.put(mContext, "contact_number_one", appVersion.contact_number.get(0));
                    // With one number, contact_number_two is set to an empty string, e.g. ["a"]
                    // gives one "a" and two "". An empty list leaves both preferences as they
                    // were.
                    SpUtils.put(mContext, "contact_number_two", contact.size() > 1 ? contact.get(1) : "");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return appVersion;
    }

    /**
     * Deletes the key under every type, asynchronously and without checking the result, so a
     * getSearchKeys call made right after may still return it.
     */
    public void deleteSearchKey(String key) {
        DataSupport.deleteAllAsync(StorySearchKey.class, "key=?", key).listen(rowsAffected -> {});
    }
}
