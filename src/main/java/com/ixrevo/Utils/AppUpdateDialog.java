package com.ixrevo.Utils;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;

import androidx.appcompat.app.AlertDialog;

import com.ixrevo.bean.AppVersion;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.ToastUtils;

/**
 * Offers a newer app version from the server's version answer: its description, "update now"
 * (opens the download address) and, unless the update is forced, "later". A version the user
 * put off is not offered again by the automatic check.
 */
public class AppUpdateDialog {

    private static final String KEY_PUT_OFF = "update_put_off_version";

    private final Context context;

    public AppUpdateDialog(Context context) {
        this.context = context;
    }

    /**
     * @param userAsked      the user asked for the check (a put-off version is offered again)
     * @param onlyForced     offer only an update the server marks as forced
     * @param tellWhenLatest say so when this already is the latest version
     */
    public void show(boolean userAsked, boolean onlyForced, boolean tellWhenLatest, final AppVersion version) {
        if (version == null || context == null) {
            return;
        }
        final String latest = TextUtils.isEmpty(version.latest_version) ? version.version : version.latest_version;
        String current = Handler_System.getAppVersionNumber();
        if (TextUtils.isEmpty(latest) || compareVersions(latest, current) <= 0) {
            if (tellWhenLatest) {
                ToastUtils.showToast(context, "当前已是最新版本");
            }
            return;
        }
        final boolean forced = "1".equals(version.force_upgrade);
        if (onlyForced && !forced) {
            return;
        }
        if (!userAsked && !forced && latest.equals(SpUtils.get(context, KEY_PUT_OFF, ""))) {
            return;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle("发现新版本 " + latest)
                .setMessage(TextUtils.isEmpty(version.upgrade_desc) ? "" : version.upgrade_desc)
                .setCancelable(!forced)
                .setPositiveButton("立即更新", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        openDownload(version.url);
                    }
                });
        if (!forced) {
            builder.setNegativeButton("以后再说", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    SpUtils.put(context, KEY_PUT_OFF, latest);
                    dialog.dismiss();
                }
            });
        }
        AlertDialog dialog = builder.show();
        if (forced) {
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openDownload(version.url);
                }
            });
        }
    }

    public void showUpdate(boolean userAsked, boolean onlyForced, AppVersion version) {
        show(userAsked, onlyForced, false, version);
    }

    private void openDownload(String url) {
        if (TextUtils.isEmpty(url)) {
            ToastUtils.showToast(context, "下载地址无效");
            return;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /** Compares dotted version numbers ("2.1.10" > "2.1.9"); parts that are not numbers count 0. */
    static int compareVersions(String a, String b) {
        String[] pa = a == null ? new String[0] : a.trim().split("\\.");
        String[] pb = b == null ? new String[0] : b.trim().split("\\.");
        for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
            int x = i < pa.length ? number(pa[i]) : 0;
            int y = i < pb.length ? number(pb[i]) : 0;
            if (x != y) {
                return x < y ? -1 : 1;
            }
        }
        return 0;
    }

    private static int number(String s) {
        try {
            return Integer.parseInt(s.replaceAll("[^0-9]", ""));
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
