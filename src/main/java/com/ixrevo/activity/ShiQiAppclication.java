/*
 * Sets up the process-wide application. attachBaseContext sets the WebView data suffix, installs
 * multidex, and on API 21 to 23 may stop the finalizer watchdog thread by reflection. onCreate
 * runs initApp only when the stored "license_show" flag is false. initApp runs at most once; it
 * records screen size, registers for events, attaches a lifecycle watcher and initialises
 * third-party SDKs, some straight away and some through delayed handler posts. onEventMainThread
 * opens popup activities for ad and message events, and onTerminate unregisters what initApp
 * registered.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.ComponentCallbacks2;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.util.DisplayMetrics;
import android.webkit.WebView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.multidex.MultiDex;

import app.config.Config;
import app.config.Constants;
import app.core.analytics.tracking.AnalyticsTracker;

import cn.finalteam.galleryfinal.GalleryFinal;
import cn.jpush.android.api.JPushInterface;
import cn.udesk.UdeskSDKManager;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.AnrWatchdog;
import com.ixrevo.Utils.AppDataCleaner;
import com.ixrevo.Utils.AuthChecker;
import com.ixrevo.Utils.DataSyncHelper;
import com.ixrevo.utils.DeviceUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.ScreenHint;
import com.ixrevo.Utils.ScreenUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SyncCallback;
import com.ixrevo.bean.MsgLoadBean;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.permission.EasyPermissions;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.Tencent;
import com.tendcloud.tenddata.TCAgent;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.xiaomi.mipush.sdk.MiPushClient;

import io.microshow.rxffmpeg.RxFFmpegInvoke;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.litepal.LitePalApplication;

public class ShiQiAppclication extends LitePalApplication {
    /**
     * Created in initApp, so getActivities may be called only after initApp has run.
     */
    public Map<String, List<Activity>> activityStacks;
    /**
     * Screen width in pixels, read from display metrics in initApp.
     */
    public  static int screenWidth;
    /**
     * Holds the screen height returned by ScreenUtils, despite its name; set in initApp.
     */
    public  static int packageCode;
    public IWXAPI wxApi;
    Context context;
    public ShiQiAppclication app;
    public  ActivityLifecycleWatcher  lifecycleWatcher;
    BaseXwalkView xwalkView;
    static {
        // Runs once when the class loads, fixing the default AppCompat night mode to off before
        // any activity is created.
        AppCompatDelegate.setDefaultNightMode(
                AppCompatDelegate.MODE_NIGHT_NO);
    }

    /**
     * On API 28 and above, finds the current ActivityThread by reflection and sets its
     * mHiddenApiWarningShown field to true. Declared fields are scanned by name rather than
     * fetched with getDeclaredField, so if the field is absent the loop just ends without
     * throwing. Any other reflection failure is printed and ignored.
     */
    private void hideHiddenApiWarning() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return;
        }
        try {
            Class<?> clazz = Class.forName("android.app.ActivityThread");
            Method primaryDownloadThread = clazz.getDeclaredMethod("currentActivityThread");
            primaryDownloadThread.setAccessible(true);
            Object activityThread = primaryDownloadThread.invoke(null);
            Field[] mHiddenApiWarningShown = clazz.getDeclaredFields();
            for (Field field : mHiddenApiWarningShown) {
                if (field.getName().equals("mHiddenApiWarningShown")) {
                    field.setAccessible(true);
                    field.setBoolean(activityThread, true);
                    break;
                }
            }
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // Gives each process its own WebView data directory, named after the process. Android
            // requires this on API 28 and above when more than one process uses WebView, and the
            // call must come before any WebView is created.
            WebView.setDataDirectorySuffix(getProcessName(this));
        }
        // Must run this early, before code from secondary dex files is loaded.
        MultiDex.install(this);
        int osVersion = Build.VERSION.SDK_INT;
        // stop the FinalizerWatchdogDaemon
        if (osVersion >= Build.VERSION_CODES.LOLLIPOP
                && osVersion <= Build.VERSION_CODES.M
                && DeviceUtils.shouldStopWatchdog()) {
            // First tries to set the Daemon superclass's thread field to null on the INSTANCE
            // object. If that throws, it falls back to invoking the private stop method. Each
            // failure is logged, and none stops startup.
            try {
                // get FinalizerWatchdogDaemon class
                Class<?> class_FinalizerWatchdogDaemon = Class
                        .forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                //get INSTANCE static field
                Field field_INSTANCE = class_FinalizerWatchdogDaemon
                        .getDeclaredField("INSTANCE");
                field_INSTANCE.setAccessible(true);
                //get the object of INSTANCE
                Object obj_INSTANCE = field_INSTANCE.get(null);
                try {
                    Class<?> class_Daemon = class_FinalizerWatchdogDaemon
                            .getSuperclass();
                    Field field_thread = class_Daemon.getDeclaredField("thread");
                    field_thread.setAccessible(true);
                    field_thread.set(obj_INSTANCE, null);
                } catch (Throwable e) {
                    Logger.error(
                            "ShiQiAppclication",
                            "stopWatchDog, set null occur error:" + e);
                    e.printStackTrace();
                    try {
                        Class<?> class_Daemon = class_FinalizerWatchdogDaemon
                                .getSuperclass();
                        Method method_stop = class_Daemon
                                .getDeclaredMethod("stop");
                        method_stop.setAccessible(true);
                        //invoke the method of this object : stop()
                        method_stop.invoke(obj_INSTANCE);
                    } catch (Throwable t) {
                        Logger.error(
                                "ShiQiAppclication", "stopWatchDog, stop occur error:"
                                        + t);
                        t.printStackTrace();
                    }
                }
            } catch (Throwable e) {
                Logger.error("ShiQiAppclication",
                        "stopWatchDog, get object occur error:" + e);
                e.printStackTrace();
            }
        }
    }
    /**
     * Matches this process's pid against the running process list and returns that process's name,
     * or null when no entry matches.
     */
    public static String getProcessName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processInfos = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo procInfo : processInfos) {
            if (procInfo.pid == android.os.Process.myPid()) {
                return procInfo.processName;
            }
        }
        return null;
    }

    public Tencent tencent;
    public ScreenHint taskManager = null;
    /**
     * Registers itself for activity and component callbacks as soon as it is built. Of all the
     * callbacks, only onTrimMemory does anything.
     */
    public class ActivityLifecycleWatcher
            implements Application.ActivityLifecycleCallbacks, ComponentCallbacks2 {
        private boolean inBackground;

        public ActivityLifecycleWatcher(Application app) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                app.registerActivityLifecycleCallbacks(this);
                app.registerComponentCallbacks(this);
            }
        }

        public void unregister(Application app) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                app.unregisterActivityLifecycleCallbacks(this);
                app.unregisterComponentCallbacks(this);
            }
        }

        @Override
        public void onTrimMemory(int level) {
            /*
             * TRIM_MEMORY_UI_HIDDEN
             * The process has previously been showing a user interface, but is no longer visible to the user.
             * */
            if (level == TRIM_MEMORY_UI_HIDDEN) {
                inBackground = true;
                Logger.info("AdAagainShowDialog", "应用退出到后台");
                Date current = new Date(System.currentTimeMillis());// 获取当前时间
                Logger.info("AdAagainShowDialog",current.getTime()+"");
                SpUtils.put(getApplicationContext(), "ad_first_show_time", current.getTime());
            }
        }

        @Override
        public void onConfigurationChanged(Configuration newConfig) {

        }

        @Override
        public void onLowMemory() {

        }

        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {

        }

        @Override
        public void onActivityResumed(Activity activity) {

        }

        @Override
        public void onActivityPaused(Activity activity) {

        }

        @Override
        public void onActivityStopped(Activity activity) {

        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    }

    public List<Activity> getActivities(String key) {
        return activityStacks.get(key);
    }

    public Tencent getTencent() {
        return tencent;
    }

    public void setTencent(Tencent tencent) {
        this.tencent = tencent;
    }


    /**
     * Set before any setup work starts, so a second or re-entrant call returns at once even if an
     * earlier run threw partway through.
     */
    private boolean initialized = false;

    public void initApp() {
        if (initialized) {
            return;
        }
        initialized = true;
        Ioc.getIoc().init(this,false);
        // init is called before clean.
        AppDataCleaner.init(this);
        AppDataCleaner.clean();
        //初始化屏幕的高宽
        DisplayMetrics dm = getResources().getDisplayMetrics();
        packageCode = ScreenUtils.getScreenHeight(this);

        screenWidth = dm.widthPixels;

        // 创建快速list
        activityStacks = new HashMap<String, List<Activity>>();

        // 初始化window管理器
        if (taskManager != null) {
            taskManager.cancel();
            taskManager = null;
        }
        taskManager = ScreenHint.makeText(this,"", 8);
        // 注册EventBus
        EventBus.getDefault().register(this);
        hideHiddenApiWarning();
        lifecycleWatcher = new ActivityLifecycleWatcher(this);

        new AnrWatchdog().start();

        setupDebugDomain();

        // The no-argument Handler binds to the looper of the calling thread, the main thread when
        // called from onCreate. The four delayed posts spread work out at 30 s for the auth check,
        // 60 s for analytics, 90 s for Umeng and 110 s for push.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AuthChecker authCheck = new AuthChecker();
                authCheck.check(ShiQiAppclication.this,AuthChecker.DEFAULT_TYPE);
            }
        }, 30*1000);

        //初始化微信
        initWeChat();

        //添加user-agent
        setUserAgent();
        //添加图片选择插件的配置
        GalleryFinal.init(this);

        // Both callbacks are empty, so the sync result has no effect here.
        DataSyncHelper.sync(this,new SyncCallback(){
            @Override
            public void onSuccess() {

            }

            @Override
            public void onFailure(Exception e) {

            }
        });

        setStrictMode();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AnalyticsTracker.init(ShiQiAppclication.this, "","");
            }
        }, 60*1000);
        //Udesk

        initUdesk();

        //初始化umeng的统计
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initUmeng();
            }
        }, 90*1000);
        //初始化消息推送
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                initPush();
            }
        }, 110*1000);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上 可以开启
            // Remote WebView debugging is enabled only in debuggable builds on API 19 and above.
            if ((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) { // 判断调试模式
                WebView.setWebContentsDebuggingEnabled(true);
            }
        }

        // FFmpeg debug output follows the same switch as Logger.
        RxFFmpegInvoke.getInstance().setDebug(Logger.debugEnabled);

        createNoMediaFile();
    }

    /**
     * 创建不显示在相册的缓存路径
     */
    private void createNoMediaFile() {
        // Runs only when both storage permissions are already granted. It writes a one-space file
        // named .nomedia, which makes the media scanner skip that image cache directory. Write or
        // lookup failures are printed and ignored.
        if(EasyPermissions.hasPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            try {
                String cachePath = SdCardUtils.getExtraImgPath(this, ".nomedia");
                FileUtils.write(new File(cachePath), " ");
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    private void setupDebugDomain() {
        // With debug logging on, replaces Config's app name with the stored "DEBUGDOMAIN" value.
        // The default is the current name, so with nothing stored the name is unchanged.
        if (Logger.debugEnabled) {
            String debugDomain = (String) SpUtils.get(this, "DEBUGDOMAIN", Config.appName);
            Config.setAppName(debugDomain);
        }
    }

    private void initPush() {
        // Chooses between MiPush and JPush by device manufacturer. JPush is initialised and then
        // resumed, so push works even if it was stopped earlier.
        if(Build.MANUFACTURER.equalsIgnoreCase("")){//小米推送
            MiPushClient.registerPush(getApplicationContext(), "", "");
        }else{//极光推送
            if (Logger.debugEnabled) {
                JPushInterface.setDebugMode(true);
            }
            JPushInterface.init(getApplicationContext());
            JPushInterface.resumePush(getApplicationContext());
        }
    }

    private void setStrictMode() {
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        builder.detectFileUriExposure();
    }

    private void initUdesk() {
        // Host, key and app id come from Constants. Logging is turned on only when debug logging
        // is enabled.
        UdeskSDKManager.getInstance().initApiKey(this.getApplicationContext(), Constants.UdeskConfig2.udeskHost, Constants.UdeskConfig2.udeskKey, Constants.UdeskConfig2.udeskAppId);
        if (Logger.debugEnabled) {
            TCAgent.LOG_ON = true;
            UdeskSDKManager.getInstance().isShowLog(true);
            com.baidu.mobstat.b_2.a(true);
        }
    }

    //初始化微信
    private void initWeChat() {
        // The API object is created once, but registerApp runs on every call.
        if (wxApi == null) {
            wxApi = WXAPIFactory.createWXAPI(this, "", true);
        }
        wxApi.registerApp("");
    }

    //友盟
    private void initUmeng() {
        // preInit comes before init. Page collection is set to manual, and SDK logging follows
        // Logger's debug switch.
        UMConfigure.preInit(this,"","");
        UMConfigure.init(this, UMConfigure.DEVICE_TYPE_PHONE,null);
        MobclickAgent.setPageCollectionMode(MobclickAgent.PageMode.MANUAL);
        UMConfigure.setLogEnabled(Logger.debugEnabled);
    }

    //添加user-agent
    public void setUserAgent() {
        //生产userAgent的规则为：
        /*
         * /手机厂商/设备名/手机型号/android系统版本号/android/包名/应用版本号
         */
        String userAgent = "/" + Build.MANUFACTURER + "/" + Build.DEVICE +
                "/" + Build.MODEL + "/" + Build.VERSION.SDK_INT + "/android/" + getPackageName() + "/" + Handler_System.getAppVersionNumber();
        Logger.error("SHIQIApplication", "user-agent" + userAgent);
        // The string is stored encoded by ShiqiUtils.encodeString under "userAgent", not as plain
        // text.
        SpUtils.put(this, "userAgent", ShiqiUtils.encodeString(userAgent));
    }

    @SuppressLint("HandlerLeak")
    private Handler messageHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Message what 1 cancels taskManager, which must not be null at that point; other
            // codes are ignored.
            switch (msg.what) {
                case 1:
                    taskManager.cancel();
                    break;
            }
        }
    };



    @Override
    public void onCreate() {
        super.onCreate();
        // app and context are assigned before initApp so that any code it runs can use them.
        app = this;
        context = this;
        // The flag defaults to true, so with nothing stored initApp does not run here and is left
        // for a later call to initApp.
        boolean isShow = (boolean) SpUtils.get(this,"license_show",true);
        if(!isShow) {
            initApp();
        }

    }

    public void onEventMainThread(String adConfig) {
        // Empty ad config strings are ignored. FLAG_ACTIVITY_NEW_TASK is needed because the
        // activity is started from the application context, not from an activity.
        if (!StringUtils.isEmpty(adConfig)) {
            Intent intent = new Intent(this, AdWindowActivity.class);
            intent.putExtra("adConfig",adConfig);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    public void onEventMainThread(MsgLoadBean msgBean) {
        // Only a non-empty msg opens MsgWindowActivity; it is passed under "msgBox".
        if (!StringUtils.isEmpty(msgBean.msg)) {
            Intent intent = new Intent(this, MsgWindowActivity.class);
            intent.putExtra("msgBox",msgBean.msg);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    public void onTerminate() {
        super.onTerminate();
        EventBus.getDefault().unregister(this);
        // The watcher is unregistered and nulled so a repeated onTerminate skips it.
        if(lifecycleWatcher!=null){
            lifecycleWatcher.unregister(this);
            lifecycleWatcher = null;
        }
        if(xwalkView!=null){
            xwalkView.release();
        }
    }

}
