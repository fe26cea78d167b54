/*
 * Posts a notification whose tap sends a broadcast to a receiver class, NotificationReceiver by
 * default. Every call uses notification id 1 and request code 0 with FLAG_UPDATE_CURRENT, so each
 * new notification replaces the last and reuses its PendingIntent.
 */
package com.ixrevo.Utils;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;

import androidx.core.app.NotificationCompat;

import com.ixrevo.android.R;
import com.ixrevo.receiver.NotificationReceiver;

public class NotificationUtils {

    public static void showNotification(Context context,
                                        String mTitle,
                                        String mContent,
                                        int notificationId) {
        showNotification(context, mTitle, mContent, notificationId, NotificationReceiver.class);
    }

    public static void showNotification(Context context,
                                        String mTitle,
                                        String mContent,
                                        int notificationId,
                                        Class receiverClass) {
        NotificationManager mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
        Intent resultIntent = new Intent(context, receiverClass);
        // setFlags replaces the flags instead of adding to them, so after these five calls only
        // FLAG_ACTIVITY_CLEAR_TOP is set.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // A broadcast PendingIntent: the tap reaches receiverClass's onReceive, not an activity.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                0,
                resultIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // notificationId becomes the small icon, so callers pass a drawable resource id in it.
        Notification notify = mBuilder
                .setContentTitle(mTitle)
                .setContentText(mContent)
                .setWhen(System.currentTimeMillis())
                .setSmallIcon(notificationId)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.logo))
                .setTicker("示例应用有一条新消息")
                .setContentIntent(pendingIntent)
                .build();
        // AUTO_CANCEL removes the notification once tapped.
        notify.flags |= Notification.FLAG_AUTO_CANCEL;
        // Fixed id 1: each call replaces the shown notification rather than adding another.
        mNotificationManager.notify(1, notify);
    }
}
