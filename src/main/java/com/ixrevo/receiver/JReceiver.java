/*
 * Handles broadcasts from the JPush SDK: it saves the registration id, flattens the JSON extras of
 * messages into a string map, and, when a notification is opened, starts a screen or posts a
 * tab-switch event chosen by the extras' "module" and "type" keys. For each received or opened
 * notification it records the message id and a status code in fields, then calls LoadMgr with
 * itself as listener, and loading() reads those fields to send them through StatusModel. The
 * fields must therefore be set before each load call, and they hold only the most recent values.
 */
package com.ixrevo.receiver;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.WeixinImportActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.SplashActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.fragment.MineFragment;
import com.ixrevo.model.impl.StatusModel;

import app.push.config.PushConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as both the broadcast receiver and its own LoadMgr listener, so fields carry data from
 * onReceive into loading.
 */
public class JReceiver extends BroadcastReceiver implements LoadMgr.LoadListener {
    /**
     * Message id of the latest received or opened notification, set just before each LoadMgr load
     * call.
     */
    String msgId;
    /**
     * Status sent with msgId: "1" when a notification arrives, "2" when the user opens it.
     */
    String msgStatus;


    /**
     * The pre, success and fail callbacks do nothing, so the result of the status report is not
     * acted on.
     */
    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean bean) {

    }

    @Override
    public void loadFail(LoadBean bean) {

    }

    /**
     * Context from the latest onReceive call, used by loading() to build StatusModel.
     */
    Context context;

    /**
     * Builds a LoadBean carrying only the tag; the actual work is the submitVerification call
     * using the current msgId and msgStatus. With "" + msgId, a null id is sent as the text
     * "null".
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean<String> loadBean = new LoadBean<String>();
        loadBean.tag = tag;
        StatusModel pushStatModel = new StatusModel(context);
        pushStatModel.submitVerification("" + msgId, msgStatus);
        return loadBean;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Stored first so loading() has a context whichever branch later calls LoadMgr.
        this.context = context;
        Bundle bundle = intent.getExtras();
        // Every branch below reads the extras bundle, so an intent without extras is dropped
        // entirely.
        if (null == bundle) {
            return;
        }

        Log.d("JPush", "[JReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

        Log.d("JPush", "[JReceiver] 接收Registration Id : " + bundle.getString("cn.jpush.android.REGISTRATION_ID"));


        // The registration id is saved under "DEVICE_TOKEN" in SpUtils, overwriting any earlier
        // value.
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");
            SpUtils.putString(context, "DEVICE_TOKEN", regId);
            Log.d("JPush", "[JReceiver] 接收Registration Id : " + regId);

        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[JReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
            //推送内容
            String extras = bundle.getString("cn.jpush.android.EXTRA");

            // Only a top-level JSON object is flattened; each value becomes a string via
            // optString, so nested objects or arrays are kept as their JSON text. Extras that are
            // not an object, or fail to parse, leave the map empty.
            Map<String, String> dataMap = new HashMap<>();
            try {
                if (JSONUtils.getJSONType(extras) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                    JSONObject jsonObject = new JSONObject(extras);
                    Iterator<String> iterator = jsonObject.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.optString(key);
                            dataMap.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataMap.containsKey("module")) {
                String module = dataMap.get("module");
                if (PushConstants.ModuleType.MESSAGE_COUNT.equals(module)) {
                    String msgCount = dataMap.get("msg_count");
                }
            }

        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            Log.d("JPush", "[JReceiver] 接收到推送下来的通知");

            // Same reporting sequence as the opened branch below, but with status "1".
            msgId = bundle.getString("cn.jpush.android.MSG_ID");
            msgStatus = "1";
            LoadMgr.getInstance().load(this);

        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            Log.d("JPush", "[JReceiver] 用户点击打开了通知");

            String extras = bundle.getString("cn.jpush.android.EXTRA");

            // Same flattening as in the custom-message branch; an empty map skips all navigation
            // but still reaches the status report.
            Map<String, String> dataMap = new HashMap<>();
            try {
                if (JSONUtils.getJSONType(extras) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                    JSONObject jsonObject = new JSONObject(extras);
                    Iterator<String> iterator = jsonObject.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            String value = jsonObject.optString(key);
                            dataMap.put(key, value);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (dataMap.containsKey("module")) {
                // "type" picks the action inside a module; WEB and BOOKSHELF compare it with
                // PushConstants values, NOTICE with literal strings.
                String push_type = dataMap.get("type");
                String module = dataMap.get("module");
                if (PushConstants.ModuleType.BOOKSHELF.equals(module)) {
                    String result = dataMap.get("result");
                    //书架
                    if (PushConstants.PushType.OPEN_APP.equals(push_type)) {//直接进入app
                        SpUtils.getString(context, "author_id");
                        Intent screenIntent;
                        // When ActivityStarter reports MainActivity as not running, MainActivity
                        // is started; otherwise WeixinImportActivity is opened directly.
                        if (!ActivityStarter.isActivityRunning(context, MainActivity.class, 3)) {
                            //app未运行——启动app
                            screenIntent = new Intent(context, MainActivity.class);
                        } else {
                            //app运行中
                            screenIntent = new Intent(context, WeixinImportActivity.class);
                        }

                        // The account is forwarded only when the key is present and non-empty.
                        if (dataMap.containsKey("wechat_account")) {
                            String wechat_account = dataMap.get("wechat_account");
                            if (!TextUtils.isEmpty(wechat_account)) {
                                screenIntent.putExtra("wechat_account", wechat_account);
                            }
                        }

                        // A receiver context is not an activity, so NEW_TASK is required for
                        // startActivity here.
                        screenIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        screenIntent.putExtra("PUSH_TYPE", push_type);
                        context.startActivity(screenIntent);

                    } else if (PushConstants.PushType.OPEN_BOOKSHELF.equals(push_type)) {//打开书架Tab
                        // Switching tabs starts no activity; it posts an EventBus action carrying
                        // the fragment class name, and the key and action strings must match the
                        // subscriber exactly as spelled.
                        Intent tabIntent = new Intent();
                        tabIntent.putExtra("changeFragemnt", MineFragment.class.getName());
                        EventBus.getDefault().post(new EventAction("changeFragemntaction", tabIntent));
                    }

                } else if (PushConstants.ModuleType.WEB.equals(module)) {
                    //网页跳转
                    if (PushConstants.PushType.OPEN_WEB.equals(push_type)) {
                        // WEB with OPEN_WEB goes through the same launcher that NOTICE type "0"
                        // uses.
                        startWebApp(context, dataMap, push_type);
                    }
                } else if (PushConstants.ModuleType.HOME.equals(module)) {
                    //首页
                    //推送通知的首页跳转
                    if (!ActivityStarter.isActivityRunning(context, MainActivity.class, 3)) {
                        //app未运行——启动app
                        Intent launchIntent = new Intent(Intent.ACTION_MAIN);
                        // Starts SplashActivity as the launcher entry point, only when
                        // MainActivity is not running; if it is running, the HOME module does
                        // nothing.
                        launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                        launchIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launchIntent.setComponent(new ComponentName(context.getPackageName(), SplashActivity.class.getName()));
                        context.startActivity(launchIntent);
                    }

                } else if (PushConstants.ModuleType.NOTICE.equals(module)) {//通知消息
                    // NOTICE types "0" web, "1" article, "3" message center and "4" collection;
                    // any other type opens nothing.
                    if ("0".equals(push_type)) {//打开web
                        startWebApp(context, dataMap, push_type);
                    } else if ("1".equals(push_type)) {//文稿
                        String id = dataMap.get("id");
                        // A missing or empty id opens no article.
                        if (!TextUtils.isEmpty(id)) {
                            //打开文稿详情
                            Intent articleIntent = new Intent(context, ArticleDetailActivity.class);
                            articleIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            articleIntent.putExtra("id", "" + id);
                            context.startActivity(articleIntent);
                        }
                    } else if ("3".equals(push_type)) {//系统消息
                        //打开通知消息中心
                        Intent msgCenterIntent = new Intent(context, MsgCenterActivity.class);
                        msgCenterIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(msgCenterIntent);
                    } else if ("4".equals(push_type)) {//合集消息
                        // "parameter" is itself JSON text, since the flattening above stored the
                        // nested object as a string. For example, {"book_id":"42"} opens
                        // GroupBookDetailActivity with book_id "42"; a parse failure or missing
                        // key leaves book_id empty and nothing is opened.
                        String parameter = dataMap.get("parameter");
                        String book_id = "";
                        try {
                            JSONObject jsonObject = new JSONObject(parameter);
                            book_id = jsonObject.optString("book_id");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (!StringUtils.isEmpty(book_id)) {
                            //打开合集详情
                            Intent groupBookIntent = new Intent(context, GroupBookDetailActivity.class);
                            groupBookIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            groupBookIntent.putExtra("book_id", book_id);//合集id
                            context.startActivity(groupBookIntent);
                        }
                    }
                }
            }

            // Runs after any routing, whatever the module, so every opened notification is
            // reported with status "2".
            msgId = bundle.getString("cn.jpush.android.MSG_ID");
            msgStatus = "2";
            LoadMgr.getInstance().load(this);

        } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
            Log.d("JPush", "[JReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

        } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
            // Defaults to false when the flag is absent.
            boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
            Log.w("JPush", "[JReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            // Intents from other actions are only logged.
            Log.d("JPush", "[JReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds one "\nkey:..., value:..." line per bundle key for logging. The notification id
        // is read as int and the connection flag as boolean because they are not strings. The
        // outer catch returns whatever was built before a failure.
        StringBuilder sb = new StringBuilder();
        try {
            for (String key : bundle.keySet()) {
                if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
                } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                    sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
                } else if (key.equals("cn.jpush.android.EXTRA")) {
                    // An empty EXTRA string adds no line, only an info log.
                    if (bundle.getString("cn.jpush.android.EXTRA").isEmpty()) {
                        Log.i("JPush", "This message has no Extra data");
                        continue;
                    }

                    try {
                        // Each top-level key of the EXTRA JSON gets its own line, all tagged with
                        // the EXTRA bundle key.
                        JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                        Iterator<String> it = json.keys();

                        while (it.hasNext()) {
                            String myKey = it.next().toString();
                            sb.append("\nkey:" + key + ", value: [" +
                                    myKey + " - " + json.optString(myKey) + "]");
                        }
                    } catch (JSONException e) {
                        // A JSON error loses only the EXTRA lines; the remaining bundle keys are
                        // still printed.
                        Log.e("JPush", "Get message extra JSON error!");
                    }

                } else {
                    sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /*启动web应用*/
    private void startWebApp(Context context, Map<String, String> dataMap, String push_type) {
        // The url comes straight from the push data; the sharing fields come from the optional
        // "share_config" JSON text and default to empty strings.
        String url = dataMap.get("url");
        String title = "";
        String share_type = dataMap.get("push_type");
        ArrayList<String> list = new ArrayList<>();
        String share_config = dataMap.get("share_config");
        String share_url = "";
        String thumb = "";
        String share_desc = "";
        // When share_config is empty, WebAppActivity gets empty share fields and an empty share
        // list.
        if (!TextUtils.isEmpty(share_config)) {
            try {
                JSONObject jsonObject = new JSONObject(share_config);
                share_url = jsonObject.optString("share_url");
                thumb = jsonObject.optString("thumb");
                share_desc = jsonObject.optString("share_desc");
                // The title stays "" unless share_title is non-empty.
                if (!TextUtils.isEmpty(jsonObject.optString("share_title"))) {
                    title = jsonObject.optString("share_title");
                }
                JSONArray share_to = jsonObject.optJSONArray("share_to");
                // Each share_to entry is copied as a string. If parsing fails partway, the values
                // read before the failure are kept and the activity still starts.
                for (int i = 0; i < share_to.length(); i++) {
                    list.add(share_to.optString(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        Intent intent = new Intent(context, WebAppActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Receives "0" from NOTICE or the OPEN_WEB value from WEB, so the activity can tell which
        // route opened it.
        intent.putExtra("PUSH_TYPE", push_type);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("thumb", thumb);
        intent.putExtra("share_desc", share_desc);
        // The extra key is "shareTo", not the JSON's "share_to"; the receiving activity must read
        // this spelling.
        intent.putStringArrayListExtra("shareTo", list);
        intent.putExtra("share_url", share_url);
        context.startActivity(intent);
    }
}
