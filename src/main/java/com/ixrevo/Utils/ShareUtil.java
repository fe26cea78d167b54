/*
 * Builds an ACTION_SEND intent from URL-encoded subject and message strings and shows it through
 * the system chooser. With a Uri it shares an image stream and also copies the message into
 * "sms_body". Without a Uri it shares plain text.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.landenix.framework.util.StringUtils;

import java.net.URLDecoder;

public class ShareUtil {

    /**
     * Each non-empty string is URL-decoded first, so both "+" and "%20" become spaces. For the
     * message, sms takes priority over text.
     */
    public static void share(Context context, String subject, String sms, String text, Uri uri) {
        if (context == null) {
            return;
        }

        if (!StringUtils.isEmpty(subject)) {
            subject = URLDecoder.decode(subject);
        }

        if (!StringUtils.isEmpty(sms)) {
            sms = URLDecoder.decode(sms);
        }

        if (!StringUtils.isEmpty(text)) {
            text = URLDecoder.decode(text);
        }

        Intent sendIntent = new Intent(Intent.ACTION_SEND);

        if (uri != null) {
            sendIntent.putExtra(Intent.EXTRA_STREAM, uri);
            sendIntent.setType("image/*");
            if (!StringUtils.isEmpty(sms)) {
                sendIntent.putExtra("sms_body", sms);
            } else if (!StringUtils.isEmpty(text)) {
                sendIntent.putExtra("sms_body", text);
            }
        } else {
            sendIntent.setType("text/plain");
        }

        if (!StringUtils.isEmpty(sms)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, sms);
        } else if (!StringUtils.isEmpty(text)) {
            sendIntent.putExtra(Intent.EXTRA_TEXT, text);
        }

        // An empty subject falls back to a fixed default title.
        String title = StringUtils.isEmpty(subject) ? "示例" : subject;

        sendIntent.putExtra(Intent.EXTRA_TITLE, title);

        // NEW_TASK lets a non-activity context start the activity. READ_URI_PERMISSION lets the
        // receiving app open the content Uri.
        sendIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        sendIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        Intent chooser = Intent.createChooser(sendIntent, "分享");
        // The chooser intent is the one actually started, so it needs NEW_TASK as well.
        chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(chooser);
    }
}
