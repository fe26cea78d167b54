/*
 * Handles JPush callbacks: custom messages and opened notifications report a message status, and
 * opened notifications are also routed to app screens. onNotifyMessageOpened flattens the
 * notification extras JSON into a string map. It then picks a target from the module and type
 * entries: an activity start, an EventBus post, a scheme url through ShiqiUtils, or nothing. The
 * callbacks share the msgId, source and statistics fields with loading, so each callback sets them
 * before calling LoadMgr.load with this receiver as listener. loading submits the message id and
 * source for code 1 and requests the statistics url for code 2, while the other callbacks only log
 * or defer to the superclass.
 */
package com.ixrevo.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import app.config.Constants;

import cn.jpush.android.api.CmdMessage;
import cn.jpush.android.api.CustomMessage;
import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.api.NotificationMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.WeixinImportActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.fragment.MineFragment;
import com.ixrevo.activity.SplashActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.StatusModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Implements LoadListener so LoadMgr calls back into loading with a code; loadPre, loadSuccess and
 * loadFail are empty, so nothing follows a load's result.
 */
public class JPushMsgReceiver extends JPushMessageReceiver implements LoadMgr.LoadListener{

    /**
     * Message id that loading code 1 submits; each callback sets it from the incoming message
     * before it calls load.
     */
    String msgId ;
    /**
     * Source sent with msgId: "1" for a custom message, "2" for an opened notification.
     */
    String source;
    /**
     * Raw statistics entry from the last opened notification's extras, null when absent; loading
     * code 2 requests it as a url.
     */
    String statistics ;
    /**
     * Stored by onMessage only; loading uses the application from Ioc instead.
     */
    Context context;


    @Override
    public void onMessage(Context context, CustomMessage customMessage) {

        Log.e("JPushMsgReceiver", "[onMessage] "+customMessage);
        this.context = context;
        msgId = customMessage.messageId;
        source = "1";
        // Called after msgId and source are set, because loading reads those fields.
        LoadMgr.getInstance().load(JPushMsgReceiver.this);
    }

    @Override
    public void onNotifyMessageOpened(Context context, NotificationMessage message) {
        Log.e("JPushMsgReceiver", "[onNotifyMessageOpened] "+message);
        String notificationExtras = message.notificationExtras;

        Map<String,String> map = new HashMap<>();
        try {
            // Only a JSON object fills the map; an array, an invalid string or a parse error
            // leaves it empty, so no module branch runs but the status report at the end still
            // does.
            JSONUtils.JSON_TYPE jsonType = JSONUtils.getJSONType(notificationExtras);
            if(jsonType==JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT){
                JSONObject jobj = new JSONObject(notificationExtras);
                Iterator<String> keys = jobj.keys();
                String key;
                if(keys!=null){
                    while(keys.hasNext()){
                        key = keys.next();
                        // optString turns nested objects and numbers into text, so later lookups
                        // compare and parse strings; for example a parameter object arrives as its
                        // JSON text and is parsed again for notice type 4.
                        map.put(key,jobj.optString(key));
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        statistics = map.get("statistics");
        /**有无module**/
        if(map.containsKey("module")){
            // type is compared as a string against each module's codes; a missing type is null and
            // matches none of them.
            String type = map.get("type");
            String module = map.get("module");

                // Within bookshelf, openApp starts an activity and openBookshelf only posts an
                // event; any other type does nothing.
                if(Constants.LaunchParams.bookshelf.equals(module)){
                    if(Constants.ConstCodes.openApp.equals(type)){
                        String wechatAccount ;
                        //处理登录情况
                        SpUtils.getValue(context, "author_id");
                        Intent intent ;
                        // The isActivityRunning result picks the target: MainActivity when false, GifActivity
                        // otherwise. Both get the same extras.
                        boolean isExit = ShiqiUtils.isActivityRunning(context,MainActivity.class,3);
                        if(!isExit){
                             intent = new Intent(context, MainActivity.class);
                        }else {
                             intent = new Intent(context, WeixinImportActivity.class);//GifActivity
                        }
                        // wechat_account is forwarded only when the key is present and its value
                        // is non-empty.
                        if (map.containsKey("wechat_account")) {
                            wechatAccount = map.get("wechat_account");
                            if (!TextUtils.isEmpty(wechatAccount)) {
                                intent.putExtra("wechat_account", wechatAccount);
                            }
                        }
                        // NEW_TASK is required because the start comes from a receiver Context
                        // rather than an activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("PUSH_TYPE", type);
                        context.startActivity(intent);
                    }
                    else if(Constants.ConstCodes.openBookshelf.equals(type)){
                        // This branch starts no activity. It only posts an event carrying the
                        // bookshelf tab's name under "changeFragemnt" for MainActivity to switch to.
                        Intent intent = new Intent();
                        intent.putExtra("changeFragemnt", MineFragment.class.getName());
                        EventBus.getDefault().post(new EventAction("changeFragemntaction", intent));
                    }
                }
            else if (Constants.LaunchParams.web.equals(module)) {
                /**
                 * type:
                 * 0.网页
                 */
                if (Constants.ConstCodes.openWeb.equals(type)) {
                    openWebAppFromPush(context, map, type);
                }
            }
            else if(Constants.LaunchParams.home.equals(module)){
                // Splash is started only when isActivityRunning is false; otherwise nothing is opened. The
                // MAIN/LAUNCHER intent with an explicit component starts the app as the launcher
                // icon would.
                boolean isExit = ShiqiUtils.isActivityRunning(context,MainActivity.class,3);
                if(!isExit){
                    Intent launchIntent = new Intent("android.intent.action.MAIN");
                    launchIntent.addCategory("android.intent.category.LAUNCHER");
                    launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchIntent.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
                    context.startActivity(launchIntent);
                }
            }
            else if (Constants.LaunchParams.notice.equals(module)){
                /**
                 * type:
                 * 0 url 网页 与上面的一样
                 * 1 文章
                 * 3 消息页
                 * 4 团体书详情
                 * 5 优惠券
                 * 6 url 跳转
                 */
                if ("0".equals(type)) {
                    // Same handling as the web module with its openWeb code. Type "2" and
                    // unlisted types open nothing.
                    openWebAppFromPush(context, map, type);
                }
                else if ("1".equals(type)) {
                    String id = map.get("id");
                    // An absent or empty id opens nothing.
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(context, ArticleDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", id + "");
                        context.startActivity(intent);
                    }
                }
                else if ("3".equals(type)) {
                    Intent intent = new Intent(context, MsgCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if ("4".equals(type)) {
                    // Starts empty, so a missing or malformed parameter, whose exception is caught
                    // below, leaves it empty and no activity opens.
                    String book_id = "";
                    String parmeter = map.get("parameter");
                    try {
                        JSONObject parameterJson = new JSONObject(parmeter);
                        book_id = parameterJson.optString("book_id");
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    if (!StringUtils.isEmpty(book_id)) {
                        Intent intent = new Intent(context, GroupBookDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("book_id", book_id);
                        context.startActivity(intent);
                    }
                }
                else if ("5".equals(type)) {
                    Intent intent = new Intent(context, MyCouponsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                }
                else if ("6".equals(type)) {
                    // This url goes straight to openSchemeUrl without the "shiqi" prefix check
                    // that openWebAppFromPush applies.
                    String course_article_url = map.get("url");
                    // Exceptions from openSchemeUrl are logged and swallowed, so the loads below still run.
                    try {
                        if (!StringUtils.isEmpty(course_article_url)) {
                            ShiqiUtils.openSchemeUrl(course_article_url);
                        }

                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            }
        }

        // The statistics load (code 2) is issued before the status load (code 1), and only when
        // statistics is non-empty; loading checks it again.
        if(!StringUtils.isEmpty(statistics)){
            LoadMgr.getInstance().load(JPushMsgReceiver.this,2);
        }
        // msgId and source are set after all routing, right before the code 1 load that reads
        // them; the routing branches do not use them.
        msgId = message.msgId;
        source = "2";
        LoadMgr.getInstance().load(JPushMsgReceiver.this,1);
    }

    private void openWebAppFromPush(Context context, Map<String, String> map, String type) {
        // Urls starting with "shiqi" are handed to openSchemeUrl. Every other url opens WebAppActivity with
        // the pushed share settings.
        String url = map.get("url");
        // A missing url opens nothing, both for the web module and for notice type 0.
        if(url == null){
            return;
        }
        // The prefix check is case-sensitive: a url beginning "shiqi" goes to openSchemeUrl, while
        // one beginning "https" opens WebAppActivity.
        if(url.startsWith("shiqi")){
            ShiqiUtils.openSchemeUrl(url);
        }else{
            ArrayList<String> shareTo = new ArrayList<>();
            // All share values default to empty strings, so WebAppActivity receives every extra
            // even when share_config is absent or fails to parse.
            String shareUrl = "";
            String share_title = ""; //分享标题
            String thumb = ""; //分享缩略图
            String share_desc = ""; //分享描述
            String share_config = map.get("share_config");//推送来的分享配置信息
            if(!TextUtils.isEmpty(share_config)){
                try {
                    JSONObject jobj = new JSONObject(share_config);
                    shareUrl = jobj.optString("share_url");
                    thumb = jobj.optString("thumb");
                    share_desc = jobj.optString("share_desc");
                    if(!TextUtils.isEmpty(jobj.optString("share_title"))){
                        share_title = jobj.optString("share_title");
                    }
                    JSONArray jarr = jobj.optJSONArray("share_to");
                    // If share_to is absent, jarr is null and the exception ends parsing here,
                    // leaving shareTo empty but keeping the share values read above.
                    for(int i=0;i<jarr.length();i++){
                        shareTo.add(jarr.optString(i));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
                Intent intent = new Intent(context, WebAppActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                intent.putExtra("PUSH_TYPE", type);
                intent.putExtra("url", url);
                // The share title travels under the "title" extra, not "share_title".
                intent.putExtra("title", share_title);
                intent.putExtra("thumb", thumb);
                intent.putExtra("share_desc", share_desc);
                intent.putStringArrayListExtra("shareTo", shareTo);
                intent.putExtra("share_url",shareUrl);
                context.startActivity(intent);
        }
    }

    @Override
    public void onRegister(Context context, String registrationId) {
        Log.e("JPushMsgReceiver", "[onRegister] "+registrationId);
    }

    @Override
    public void onConnected(Context context, boolean isConnected) {
        Log.e("JPushMsgReceiver", "[onConnected] "+isConnected);
    }

    @Override
    public void onCommandResult(Context context, CmdMessage cmdMessage) {
        Log.e("JPushMsgReceiver", "[onCommandResult] "+cmdMessage);
    }

    /**
     * The tag, alias, tag-check and mobile number results only defer to the superclass.
     */
    @Override
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    @Override
    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onAliasOperatorResult(context, jPushMessage);
    }

    @Override
    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }

    @Override
    public void onNotifyMessageArrived(Context context, NotificationMessage notificationMessage) {
        Log.e("JPushMsgReceiver", "[onNotifyMessageArrived] "+notificationMessage);
    }

    @Override
    public void onNotifyMessageDismiss(Context context, NotificationMessage notificationMessage) {
        Log.e("JPushMsgReceiver", "[onNotifyMessageDismiss] "+notificationMessage);
    }

    @Override
    public void onMultiActionClicked(Context context, Intent intent) {
        Log.e("JPushMsgReceiver", "[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u4e86\u901a\u77e5\u680f\u6309\u94ae");
        Bundle nActionExtra = intent.getExtras();
        // Reads the button's extra by this key; a missing value returns after a debug log.
        String actionExtra = nActionExtra.getString("cn.jpush.android.NOTIFIACATION_ACTION_EXTRA");

        if (null == actionExtra) {
            Log.d("JPushMsgReceiver", "ACTION_NOTIFICATION_CLICK_ACTION nActionExtra is null");
            return;
        }

        // Only three known values get their own log line and any other falls to default; no screen
        // is opened from here.
        switch (actionExtra)
        {
            case "my_extra1":
                Log.e("JPushMsgReceiver", "[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e00");
                break;
            case "my_extra2":
                Log.e("JPushMsgReceiver", "[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e8c");
                break;
            case "my_extra3":
                Log.e("JPushMsgReceiver", "[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u4e09");
                break;
            default:
                Log.e("JPushMsgReceiver", "[onMultiActionClicked] \u7528\u6237\u70b9\u51fb\u901a\u77e5\u680f\u6309\u94ae\u672a\u5b9a\u4e49");
        }
    }

    @Override
    public LoadBean loading(int code) {
        LoadBean loadBean = new LoadBean();
        // Code 1 tags the bean with 1 and submits msgId with source; code 2 leaves the tag at its
        // default and only requests statistics; any other code returns an untouched bean.
        if (code==1){
            loadBean.tag = code;
            StatusModel statusModel = new StatusModel(Ioc.getIoc().getApplication());
            // The concatenation sends the text "null" if msgId was never set.
            statusModel.submitVerification(""+msgId,source);
        }else if(code==2){
            //发送信息点 统计
            if(!StringUtils.isEmpty(statistics)){
                ViewData viewData = new ViewData(Ioc.getIoc().getApplication());
                // The statistics string from the notification is passed unchanged as the url to
                // request.
                viewData.getUrl(statistics);
            }
        }
        return loadBean;
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {

    }

    @Override
    public void loadFail(LoadBean bean) {

    }
}
