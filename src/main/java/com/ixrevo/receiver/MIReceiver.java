/*
 * Handles Mi Push callbacks. A successful registration stores the device token. When a
 * notification arrives or is tapped, a status is reported back through LoadMgr. A tap also
 * flattens the message's JSON content into a string map and picks a screen from its "module" and
 * "type" keys. The push callbacks and the LoadMgr callbacks share the fields msg_id, status and
 * statistics: these must be set before load is called, because loading(tag) reads them instead of
 * taking arguments. Web targets go through openWeb, which either hands "shiqi" URLs to ShiqiUtils
 * or opens WebAppActivity with share settings.
 */
package com.ixrevo.receiver;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import app.config.Constants;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.Logger;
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
import com.xiaomi.mipush.sdk.MiPushCommandMessage;
import com.xiaomi.mipush.sdk.MiPushMessage;
import com.xiaomi.mipush.sdk.PushMessageReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MIReceiver extends PushMessageReceiver implements LoadMgr.LoadListener{
    /**
     * Tags passed to LoadMgr.load and compared in loading: TAG_feedback submits the message
     * status, TAG_statistics requests the statistics URL.
     */
    private static final int TAG_feedback = 1;
    private static final int TAG_statistics = 2;
    /**
     * The Context from the most recent push callback; each callback overwrites it first, so the
     * home branch can read it instead of its parameter.
     */
    Context context;
    /**
     * Raw content of the most recent arrived, clicked or pass-through message.
     */
    private String mMessage;

    /**
     * Status sent by TAG_feedback together with msg_id: "1" when a notification arrives, "2" when
     * it is clicked.
     */
    String status;
    String msg_id;
    /**
     * Taken from the clicked message's "statistics" key; when it is null or empty, no statistics
     * request is made.
     */
    String statistics;//统计接口


    /**
     * Does nothing when args has no "url". URLs starting with "shiqi" go to
     * ShiqiUtils.handleSchemeUrl. Any other URL opens WebAppActivity with share extras parsed from
     * args["share_config"], a JSON string such as
     * {"share_url":"..","share_title":"..","share_to":[".."]}. Missing keys leave empty strings,
     * and title stays empty unless share_title is non-empty. pushType is forwarded as the
     * PUSH_TYPE extra.
     */
    private void openWeb(Context context, Map<String, String> args, String pushType) {
        String url = args.get("url");
        if (url == null) {
            return;
        }
        if (url.startsWith("shiqi")) {
            ShiqiUtils.handleSchemeUrl(url);
        } else {
            ArrayList<String> shareTo = new ArrayList<>();
            String title = "", thumb = "", share_desc = "", share_url = "";
            String json = args.get("share_config");
            if (!TextUtils.isEmpty(json)) {
                JSONObject object;
                try {
                    object = new JSONObject(json);
                    share_url = object.optString("share_url");
                    thumb = object.optString("thumb");
                    share_desc = object.optString("share_desc");
                    if (!TextUtils.isEmpty(object.optString("share_title")))
                        title = object.optString("share_title");
                    // If share_to is absent, optJSONArray gives null and the length call throws
                    // into the catch below; shareTo then stays empty, but the share fields read
                    // above keep their values.
                    JSONArray jsonArray = object.optJSONArray("share_to");
                    for (int j = 0; j < jsonArray.length(); j++) {
                        shareTo.add(jsonArray.optString(j));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(context, WebAppActivity.class);
            // A receiver's context is not an Activity, so NEW_TASK is required for startActivity
            // to succeed here.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("PUSH_TYPE", pushType);
            intent.putExtra("url", url);
            intent.putExtra("title", title);
            intent.putExtra("thumb", thumb);
            intent.putExtra("share_desc", share_desc);
            intent.putStringArrayListExtra("shareTo", shareTo);
            intent.putExtra("share_url", share_url);
            context.startActivity(intent);
        }
    }


    /**
     * Only logs the command result; the device token is stored in onReceiveRegisterResult instead.
     */
    @Override
    public void onCommandResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        this.context = context;
        Logger.error("TAG", "----mipush=" + miPushCommandMessage.toString());
    }


    /**
     * Reports status "1" for the arrived message. msg_id and status are assigned before load so
     * that loading reads this message's values. load is called without a tag, so the branch that
     * runs in loading depends on LoadMgr's default tag.
     */
    @Override
    public void onNotificationMessageArrived(Context context, MiPushMessage miPushMessage) {
        this.context = context;
        msg_id = miPushMessage.getMessageId();
        status = "1";
        LoadMgr.getInstance().load(MIReceiver.this);
        Logger.error("TAG", "----mipush=" + miPushMessage.toString());
        mMessage = miPushMessage.getContent();
    }


    /**
     * Routing happens only when the flattened map has a "module" key. Content that is not a JSON
     * object gives an empty map, so nothing opens. The statistics and status "2" reporting at the
     * end runs for every click, whichever branch was taken.
     */
    @Override
    public void onNotificationMessageClicked(Context context, MiPushMessage miPushMessage) {
        this.context = context;
        Logger.error("TAG", "----onNotificationMessageClicked=" + miPushMessage.toString());
        mMessage = miPushMessage.getContent();

        Map<String, String> map = new HashMap<>();
        try {
            // optString turns nested objects and arrays into their JSON text, which is why notice
            // type "4" parses its "parameter" value again. A parse error is caught and leaves the
            // map as filled so far.
            if (JSONUtils.getJSONType(mMessage) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                JSONObject jsonObject = new JSONObject(mMessage);
                Iterator<String> sIterator = jsonObject.keys();
                if (sIterator != null) {
                    while (sIterator.hasNext()) {
                        String key = sIterator.next();
                        String value = jsonObject.optString(key);
                        map.put(key, value);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        String value;
        // Read before routing, so a statistics URL is still reported when the message has no
        // module.
        statistics = map.get("statistics");
        if (map.containsKey("module")) {
            value = map.get("type");
            String module = map.get("module");
            if (Constants.LaunchParams.bookshelf.equals(module)) {
                if (Constants.ConstCodes.openApp.equals(value)) {
                    SpUtils.remove(context, "author_id");
                    Intent intent;
                    // MainActivity is opened only when it is not already running; otherwise the
                    // tap goes to WeixinImportActivity.
                    boolean exist = ShiqiUtils.isActivityRunning(context, MainActivity.class, 3);
                    if (!exist) {
                        intent = new Intent(context, MainActivity.class);
                    } else {
                        intent = new Intent(context, WeixinImportActivity.class);
                    }
                    if (map.containsKey("wechat_account")) {
                        String wechat = map.get("wechat_account");
                        if (!TextUtils.isEmpty(wechat))
                            intent.putExtra("wechat_account", wechat);
                    }
                    // setFlags replaces any flags set so far with NEW_TASK alone, which a receiver
                    // context needs.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    intent.putExtra("PUSH_TYPE", value);
                    context.startActivity(intent);
                } else if (Constants.ConstCodes.openBookshelf.equals(value)) {
                    // openBookshelf starts no activity; it posts a bus event asking MainActivity to switch
                    // to the bookshelf tab.
                    Intent intent = new Intent();
                    intent.putExtra("changeFragemnt", MineFragment.class.getName());
                    EventBus.getDefault().post(new EventAction("changeFragemntaction", intent));
                }
            } else if (Constants.LaunchParams.web.equals(module)) {
                if (Constants.ConstCodes.openWeb.equals(value)) {
                    // Only the openWeb type opens anything in the web module; the type is passed
                    // on as PUSH_TYPE.
                    openWeb(context, map, value);
                }
            } else if (Constants.LaunchParams.home.equals(module)) {
                // If MainActivity is not running, the app restarts through SplashActivity with a
                // launcher-style MAIN/LAUNCHER intent. If it is running, nothing is opened.
                boolean exist = ShiqiUtils.isActivityRunning(this.context, MainActivity.class, 3);
                if (!exist) {
                    Intent intent = new Intent(Intent.ACTION_MAIN);
                    intent.addCategory(Intent.CATEGORY_LAUNCHER);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    ComponentName cn = new ComponentName(context.getPackageName(), SplashActivity.class.getName());
                    intent.setComponent(cn);
                    context.startActivity(intent);
                }
            } else if (Constants.LaunchParams.notice.equals(module)) {
                // notice types: "0" web page, "1" article by id, "3" message centre, "4"
                // group book, "5" coupons, "6" scheme URL. Any other type opens nothing.
                if ("0".equals(value)) {
                    // Passes "0" as PUSH_TYPE, so WebAppActivity receives the notice type instead
                    // of a named constant.
                    openWeb(context, map, value);
                } else if ("1".equals(value)) {
                    String id = map.get("id");
                    if (!TextUtils.isEmpty(id)) {
                        Intent intent = new Intent(context, ArticleDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("id", "" + id);
                        context.startActivity(intent);
                    }
                } else if ("3".equals(value)) {
                    Intent intent = new Intent(context, MsgCenterActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("4".equals(value)) {
                    // "parameter" holds nested JSON text such as {"book_id":"12"}. A null or
                    // malformed value throws and is caught, leaving book_id empty so that no
                    // screen opens.
                    String parameter = map.get("parameter");
                    String book_id = "";
                    try {
                        JSONObject object = new JSONObject(parameter);
                        book_id = object.optString("book_id");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (!StringUtils.isEmpty(book_id)) {
                        Intent intent = new Intent(context, GroupBookDetailActivity.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.putExtra("book_id", "" + book_id);
                        context.startActivity(intent);
                    }
                } else if ("5".equals(value)) {
                    Intent intent = new Intent(context, MyCouponsActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    context.startActivity(intent);
                } else if ("6".equals(value)) {
                    // Type "6" reads the "url" key, not "parameter".
                    String parameter = map.get("url");
                    try {
                        if (!StringUtils.isEmpty(parameter)) {
                            ShiqiUtils.handleSchemeUrl(parameter);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        // The statistics request is queued before the feedback request, and only when a URL was
        // given.
        if (!StringUtils.isEmpty(statistics))
            LoadMgr.getInstance().load(this, TAG_statistics);
        // Set just before load so that loading submits this click's id with status "2", replacing
        // the "1" left by the arrival callback.
        msg_id = miPushMessage.getMessageId();
        status = "2";
        LoadMgr.getInstance().load(this, TAG_feedback);
    }


    /**
     * Logs the message, keeps its content in mMessage and flattens it into a local map the same
     * way the click handler does. It opens no screen and reports nothing.
     */
    @Override
    public void onReceivePassThroughMessage(Context context, MiPushMessage miPushMessage) {
        this.context = context;
        Logger.error("TAG", "----onReceivePassThroughMessage=" + miPushMessage.toString());
        mMessage = miPushMessage.getContent();
        String value;
        String key;
        Map<String, String> map = new HashMap<>();
        try {
            if (JSONUtils.getJSONType(mMessage) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                JSONObject jsonObject = new JSONObject(mMessage);
                Iterator<String> sIterator = jsonObject.keys();
                if (sIterator != null) {
                    while (sIterator.hasNext()) {
                        key = sIterator.next();
                        value = jsonObject.optString(key);
                        map.put(key, value);
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Stores the first command argument as DEVICE_TOKEN only for a "register" command whose result
     * code is 0. Other commands or codes store nothing. With no arguments, cmdArg1 is null and
     * null is passed to putString.
     */
    @Override
    public void onReceiveRegisterResult(Context context, MiPushCommandMessage miPushCommandMessage) {
        this.context = context;
        Logger.error("TAG", "----mipush=" + miPushCommandMessage.toString());
        String command = miPushCommandMessage.getCommand();
        List<String> arguments = miPushCommandMessage.getCommandArguments();
        String cmdArg1 = ((arguments != null && arguments.size() > 0) ? arguments.get(0) : null);
        if ("register".equals(command)) {
            if (miPushCommandMessage.getResultCode() == 0) {
                SpUtils.putString(context, "DEVICE_TOKEN", cmdArg1);
            }
        }
    }

    /**
     * Nothing needs preparing before a load.
     */
    @Override
    public void loadPre(int tag) {

    }

    /**
     * TAG_feedback submits msg_id and status through StatusModel, and TAG_statistics fetches the
     * statistics URL through ViewData; both use the application context. Any other tag does
     * nothing. Only the feedback branch sets loadBean.tag.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        if (tag == TAG_feedback) {
            loadBean.tag = tag;
            // String concatenation turns a null msg_id into the text "null".
            new StatusModel(Ioc.getIoc().getApplication()).submitVerification(msg_id + "", status);
        } else if (tag == TAG_statistics) {
            // The field is read when loading runs rather than when load was called, so it is
            // checked again here.
            if (!StringUtils.isEmpty(statistics))
                new ViewData(Ioc.getIoc().getApplication()).getUrl(statistics);
        }
        return loadBean;
    }

    /**
     * Results of either request are ignored, whether they succeed or fail.
     */
    @Override
    public void loadSuccess(LoadBean loadBean) {

    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }
}
