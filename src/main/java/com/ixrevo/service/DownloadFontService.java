/*
 * Runs font downloads off the main thread. startDownload packs an action and two string extras
 * into an intent, and IntentService queues it and calls onHandleIntent on its worker thread, which
 * checks the action and calls downloadFonts. That method asks AccountApi for the font family list.
 * For each entry with a link, it downloads the file only when the local copy is shorter than the
 * size the server reports.
 */
package com.ixrevo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.net.api.AccountApi;
import com.ixrevo.net.ActivityLoader;

import java.io.File;
import java.io.IOException;
import java.util.List;

/**
 * 用于下载字体的 IntentService
 */
public class DownloadFontService extends IntentService {


    public DownloadFontService() {
        super("DownloadFontService");
    }

    /**
     * Starts this service to perform action Foo with the given parameters. If
     * the service is already performing a task this action will be queued.
     *
     * @see IntentService
     */
    public static void startDownload(Context context, String url, String folderPath) {
        // Each call queues a separate intent, and IntentService handles them one at a time,
        // stopping itself when the queue is empty.
        Intent intent = new Intent(context, DownloadFontService.class);
        intent.setAction(ACTION_DOWNLOAD);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_FOLDER_PATH, folderPath);
        context.startService(intent);
    }


    private static final String ACTION_DOWNLOAD = "com.ixrevo.service.action.FOO";

    private static final String EXTRA_URL = "com.ixrevo.service.extra.PARAM1";
    private static final String EXTRA_FOLDER_PATH = "com.ixrevo.service.extra.PARAM2";

    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            final String action = intent.getAction();
            // Intents with any other action are ignored.
            if (ACTION_DOWNLOAD.equals(action)) {
                final String url = intent.getStringExtra(EXTRA_URL);
                final String folderPath = intent.getStringExtra(EXTRA_FOLDER_PATH);
                downloadFonts(url, folderPath);
            }
        }
    }

    /**
     * 从服务器下载各种字体
     */
    private void downloadFonts(String url, String folderPath) {
        AccountApi api = new AccountApi(this);
        List<FontFamily> list = api.getFontFamilies(true);
        // A null list ends the run with nothing downloaded.
        if (list == null) return;
        for (FontFamily family : list) {
            String fontUrl = family.file_link;
            if (StringUtils.isEmpty(fontUrl)) continue;
            ActivityLoader loader;

            try {
                String font_fileName = SdCardUtils.getFilePath(DownloadFontService.this, family.file_name);
                File file = new File(font_fileName);
                // 本地文件不完整时重新下载
                if (file.length() < family.file_size) {
                    loader = new ActivityLoader(DownloadFontService.this);
                    loader.download(fontUrl, font_fileName, true);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

}
