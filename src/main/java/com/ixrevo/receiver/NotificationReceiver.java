/*
 * Responds to a broadcast by opening screens according to whether the "com.ixrevo.android" process
 * is alive. If it is alive, MainActivity and the Udesk chat activity start together as one back
 * stack. If it is not, the package's launch activity starts in a new or reset task, without the
 * chat.
 */
package com.ixrevo.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import cn.udesk.activity.UdeskChatActivity;

import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ProcessUtils;
import com.ixrevo.activity.MainActivity;

/**
 * Handles a notification tap by opening customer-service chat, depending on whether the
 * "com.ixrevo.android" process is alive.
 */
public class NotificationReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.error("TAG", "=====S" + intent.getAction());
        // The process is checked by its package name, so the same check fails if the app runs
        // under another package name.
        boolean isAppRunning = ProcessUtils.isAppAlive(context, "com.ixrevo.android");
        if (isAppRunning) {
            //应用进程存在时，直接打开主页和客服会话页
            Intent mainIntent = new Intent(context,
                    MainActivity.class);
            mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            Intent chatIntent = new Intent(context,
                    UdeskChatActivity.class);
            // The intents are started in one call, so MainActivity sits under the chat and Back
            // from the chat returns to it. NEW_TASK on the first intent lets the whole stack start
            // from the receiver context.
            context.startActivities(new Intent[]{mainIntent, chatIntent});
        } else {
            Log.i("NotificationReceiver", "the app process is dead");
            //启动应用的入口页
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage("com.ixrevo.android");
            // RESET_TASK_IF_NEEDED together with NEW_TASK makes an existing task come forward the
            // way a home-screen launch would.
            launchIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
                    Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
            launchIntent.putExtra("bundle", new Bundle());
            context.startActivity(launchIntent);
        }
    }
}
