/*
 * Routes an incoming deep-link URI, by its path, to the matching screen and then reports
 * statistics for it. Most screens open through startWithBackStack. That method puts MainActivity
 * under the target unless MainActivity already roots the first running task. Share links with an
 * image download the image on a worker thread. The result comes back through the handler field to
 * the thread that created this object, and the activity field set by handleDeepLink is read again
 * there. Every launch goes through the application context.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.activity.MsgCenterActivity;
import com.ixrevo.activity.MyCouponsActivity;
import com.ixrevo.activity.OrderActivity;
import com.ixrevo.activity.PayActivity;
import com.ixrevo.activity.MakeBookFlowActivity;
import com.ixrevo.activity.SignInOrSignUpActivity;
import com.ixrevo.activity.SpaceDetailActivity;
import com.ixrevo.android.VipMemberActivity;
import com.ixrevo.fragment.ProduceNewFragment;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;

import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class DeepLinkHandler {
    /**
     * The activity from the latest handleDeepLink call; the share path uses it later, from the
     * handler callback, and falls back to the application when it is null.
     */
    Activity activity;
    /**
     * Path matching ignores case, and only the path counts, so any scheme or host with a listed
     * path is routed.
     */
    public void handleDeepLink(Activity activity, Intent intent) {
        this.activity = activity;
        if (intent == null) {
            return;
        }
        Uri entryUri = intent.getData();

        if (entryUri == null) {
            return;
        }
        String pathPattern = entryUri.getPath();
        if (pathPattern == null) {
            return;
        }
        if ("/MakeBook".equalsIgnoreCase(pathPattern)) {
            openMakeBook(intent);
        } else if ("/MakeBookDetail".equalsIgnoreCase(pathPattern)) {
            openProductDetail(intent);
        } else if ("/MyCard".equalsIgnoreCase(pathPattern)) {
            openMyCoupons(intent);
        } else if ("/MyOrder".equalsIgnoreCase(pathPattern)) {
            openOrder(intent);
        }else if ("/promotion/20191212".equalsIgnoreCase(pathPattern)) {
            openPayPromotion(intent);
        }else if ("/share".equalsIgnoreCase(pathPattern)) {
            handleShare(activity,intent);
        }else if ("/launch".equalsIgnoreCase(pathPattern)) {
            launchMainWithData(intent);
        }else if ("/SpaceDetail".equalsIgnoreCase(pathPattern)) {
            openSpaceDetail(intent);
        }else if ("/MyMessage".equalsIgnoreCase(pathPattern)) {
            openMsgCenter();
        }else if ("/ToLogin".equalsIgnoreCase(pathPattern)) {
            openLogin();
        }else if ("/member".equalsIgnoreCase(pathPattern)) {
            openVipMember();
        }
        // Runs after both matched and unmatched paths, but not when the intent, data or path is
        // null, because those cases return first.
        handleStatistics(entryUri);
    }

    /**
     * Made without a Looper argument, so it is bound to the thread that builds this object, and
     * share messages are handled back on that thread.
     */
    Handler handler = new Handler(msg -> handleShareMessage(msg));

    private Intent createMainIntent() {
        // A start from the application context needs NEW_TASK, because that context is not an
        // Activity.
        Intent mainIntent =  new Intent(Ioc.getIoc().getApplication(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        return mainIntent;
    }

    private void launchMainWithData(Intent intent) {
        Intent mainIntent =  new Intent(Ioc.getIoc().getApplication(), MainActivity.class);
        mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Passes the whole deep-link URI on, so MainActivity can read the query itself.
        mainIntent.setData(intent.getData());
        try {
            Ioc.getIoc().getApplication().startActivity(mainIntent);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void handleShare(Activity activity, Intent intent) {
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String title = uri.getQueryParameter("title");
        String description = uri.getQueryParameter("description");
        String url = uri.getQueryParameter("url");
        String imageURL = uri.getQueryParameter("imageURL");
        if (!StringUtils.isEmpty(imageURL)) {
            // An image must be saved to storage before sharing, so without permission the share
            // stops here.
            if (!StorageUtils.checkStoragePermission(activity, true)) {
                return;
            }
            // The download blocks, so it runs off the calling thread; the share itself happens
            // later in handleShareMessage.
            new Thread(() -> {
                downloadAndShare(imageURL, title, description, url);
            }).start();
        } else {
            // Text-only share: no image URI is passed.
            ShareUtil.share(activity==null? Ioc.getIoc().getApplication() : activity, title, description, url, null);
        }
    }

    private void downloadAndShare(String imageURL, String title, String description, String url) {
        try {
            if (!StringUtils.isEmpty(imageURL)) {
                // The imageURL query value is URL-decoded once more before download.
                imageURL = URLDecoder.decode(imageURL);
            }
            // Names the file after the current time in milliseconds, so each share writes a new
            // file.
            String filePath = SdCardUtils.getExtraImgPath(Ioc.getIoc().getApplication(), System.currentTimeMillis()+".jpg");
            new ViewData(Ioc.getIoc().getApplication()).download(imageURL, filePath,true);
            Message msg = new Message();
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("title", title);
            jsonObject.put("description", description);
            jsonObject.put("url", url);
            jsonObject.put("filePath", filePath);
            // Packs the share fields into one JSONObject so a single Message carries them to the
            // handler thread.
            msg.obj = jsonObject;
            handler.sendMessage(msg);
        } catch (IOException e) {
            e.printStackTrace();
            // The toast is posted to the handler instead of shown here, because this code runs on
            // the worker thread.
            handler.post(() -> ToastUtils.showToast(Ioc.getIoc().getApplication(), "分享失败!"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shares only when the downloaded file exists and is not empty; an empty file shows a failure
     * toast, and an empty filePath does nothing.
     */
    private boolean handleShareMessage(Message msg) {
        JSONObject jsonObject = (JSONObject) msg.obj;
        if (jsonObject != null) {
            String title = jsonObject.optString("title");
            String description = jsonObject.optString("description");
            String url = jsonObject.optString("url");
            String filePath = jsonObject.optString("filePath");
            if (!StringUtils.isEmpty(filePath)) {
                File file = new File(filePath);
                if (file.exists() && file.length() > 0) {
                    ShareUtil.share(activity==null? Ioc.getIoc().getApplication() :  activity, title, description, url, Uri.fromFile(file));
                } else {
                    ToastUtils.showToast(Ioc.getIoc().getApplication(), "分享失败!");
                }
            }
        }
        // Returning false lets the Handler go on to its own handleMessage after this callback.
        return false;
    }

    /**
     * If the first running task is rooted at MainActivity, the target starts alone. Otherwise
     * MainActivity and the target start together as a stack, so Back from the target lands on
     * MainActivity.
     */
    private void startWithBackStack(Intent intent) {
        if (isMainActivityTop()) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ioc.getIoc().getApplication().startActivity(intent);
        } else {
            Intent mainIntent =  createMainIntent();
            // Only the first intent carries NEW_TASK; the second opens in the task it creates.
            Ioc.getIoc().getApplication().startActivities(new Intent[]{mainIntent, intent});
        }
    }

    private void openMakeBook(Intent intent) {
        Intent outIntent = new Intent(Ioc.getIoc().getApplication(), MainActivity.class);
        // The extra key is spelled "changeFragemnt" as it stands, and MainActivity is launched
        // with it.
        outIntent.putExtra("changeFragemnt", ProduceNewFragment.class.getName());
        startWithBackStack(outIntent);
    }

    private void openProductDetail(Intent intent) {
        Uri uri = intent.getData();
        if (uri != null) {
            String category_id = uri.getQueryParameter("category_id");
            if (!StringUtils.isEmpty(category_id)) {
                int id;
                try {
                    // A category_id that is not a whole number, such as "abc", ends the link
                    // without opening anything.
                    id = Integer.valueOf(category_id);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                    return;
                }
                Intent bookIntent =new Intent(Ioc.getIoc().getApplication(), MakeBookFlowActivity.class);
                bookIntent.putExtra("product_category", id);
                startWithBackStack(bookIntent);
            }
        }
    }

    private void openMyCoupons(Intent intent) {
        Intent outIntent = new Intent(Ioc.getIoc().getApplication(), MyCouponsActivity.class);
        startWithBackStack(outIntent);
    }

    private void openMsgCenter() {
        Intent outIntent = new Intent(Ioc.getIoc().getApplication(), MsgCenterActivity.class);
        startWithBackStack(outIntent);
    }

    private void openOrder(Intent intent) {
        Intent outIntent = new Intent(Ioc.getIoc().getApplication(), OrderActivity.class);
        startWithBackStack(outIntent);
    }

    private void openPayPromotion(Intent intent) {
        Intent outIntent = new Intent(Ioc.getIoc().getApplication(), PayActivity.class);
        // Passes PurchaseType 4 to PayActivity as it stands.
        outIntent.putExtra("PurchaseType", 4);
        startWithBackStack(outIntent);
    }

    private void openSpaceDetail(Intent intent){
        if (intent == null) {
            return;
        }
        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }
        String space_idStr = uri.getQueryParameter("space_id");
        try {
            Intent spaceIntent = new Intent(Ioc.getIoc().getApplication(), SpaceDetailActivity.class);
            // A missing space_id gives Long.parseLong a null, which throws NumberFormatException;
            // the catch below absorbs it, so nothing opens.
            spaceIntent.putExtra("space_id",Long.parseLong(space_idStr));
            startWithBackStack(spaceIntent);
        }catch (Exception e){
            e.printStackTrace();
        }

    }



    private void handleStatistics(Uri uri) {
        if (uri == null) {
            return;
        }
        String scheme = uri.getScheme();
        // Only URIs with this exact scheme, compared case-sensitively, are reported.
        if ("shiqi".equals(scheme)) {
            final Map<String, String> params = new HashMap<>();
            Set<String> keys = uri.getQueryParameterNames();
            Iterator<String> it = keys.iterator();
            while (it.hasNext()) {
                String key = it.next();
                // For a key repeated in the query, only its first value is kept.
                params.put(key, uri.getQueryParameter(key));
            }
            // Statistics are sent only when activity, action and type are all present. For
            // example, ?activity=a&action=b sends nothing.
            if (params.size() > 0 && params.containsKey("activity")
                    && params.containsKey("action") && params.containsKey("type")) {
                // The network post runs on a new thread, so handleDeepLink returns without waiting
                // for it.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                       new AppRepository(Ioc.getIoc().getApplication()).postStatistics(params);
                    }
                }).start();
            }
        }
    }

    private void openLogin(){
        Intent intent =new Intent(Ioc.getIoc().getApplication(), SignInOrSignUpActivity.class);
        try {
            // Tries the start without NEW_TASK first. If that throws, as a start from the
            // application context can, it retries with the flag.
            Ioc.getIoc().getApplication().startActivity(intent);
        }catch (Exception e){
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Ioc.getIoc().getApplication().startActivity(intent);
        }

    }

    private void openVipMember() {
        Intent intent =new Intent(Ioc.getIoc().getApplication(), VipMemberActivity.class);
        // Tags the VIP screen visit with a fixed channel and entry location.
        intent.putExtra("statistics_channel_type", "vip_center");
        intent.putExtra("come_in_location", "user_center");
        startWithBackStack(intent);
    }


    /**
     * Returns false when the ActivityManager is missing or no tasks are returned.
     */
    boolean isMainActivityTop(){
        boolean ret = false;
        ActivityManager am = (ActivityManager) Ioc.getIoc().getApplication().getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> recentTaskInfos = null;
        if (am != null) {
            // Asks for up to 100 tasks, but only the first one is checked below.
            recentTaskInfos = am.getRunningTasks(100);
        }
        if (recentTaskInfos != null && recentTaskInfos.size() > 0) {
            // 只看第一个任务栈的根 Activity
            ActivityManager.RunningTaskInfo runningTaskInfo = recentTaskInfos.get(0);
            ret = runningTaskInfo.baseActivity.getClassName().equals(MainActivity.class.getName());
        }
        return ret;
    }

}
