/*
 * Refreshes locally cached resources on the IntentService worker thread. It first rebuilds
 * GalleryFinal's shared localFolders list from a scan of the app's Image folder on external
 * storage. It then has AppRepository download its file list. Finally it fetches the font families
 * and downloads each font file that is missing or smaller than its declared size. The action
 * string is read but does not change what runs.
 */
package com.ixrevo.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

import cn.finalteam.galleryfinal.model.PhotoFolderInfo;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.utils.MediaScanner;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.bean.FontFamily;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class IntentDownloadService extends IntentService {


    @Override
    protected void onHandleIntent(Intent intent) {
        if (intent != null) {
            intent.getAction();
            downloadResources();
        }
    }

    /**
     * 下载封面图片资源部分
     */
    private void downloadResources() {
        String folderName = null;
        try {
            folderName = "/" + SdCardUtils.getAppName(this) + "/Image";
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // The shared list is emptied before the scan, so afterwards it holds only this scan's
        // folders; an empty scan leaves it empty.
        GalleryFinal.localFolders.clear();
        List<PhotoFolderInfo> list = MediaScanner.getFolders(Ioc.getIoc().getApplication(), null,folderName, 0,1, false);
        if (list.size() > 0) {
            GalleryFinal.localFolders.addAll(list);
        }

        new AppRepository(getApplicationContext()).downloadFileList();

        //下载更多字体
        List<FontFamily> fonts = new AppRepository(getApplicationContext()).getFontFamilies(true);
        if (fonts != null) {
            for (FontFamily family : fonts) {
                String url = family.file_link;
                if (!StringUtils.isEmpty(url)) {
                    String fileName = null;
                    try {
                        // The local name is the MD5 of the URL plus the URL's suffix, so the same
                        // link always maps to the same file and later runs find it again.
                        fileName = MD5.encode(url) + ShiqiUtils.getFileSuffix(url);
                        String path = SdCardUtils.getFilePath(IntentDownloadService.this, fileName);
                        File file = new File(path);
                        // File.length() is 0 for a file that does not exist, so a missing font is
                        // fetched whenever file_size is above 0. For example, with file_size 2048,
                        // a 1024-byte file is downloaded again and a 2048-byte file is skipped.
                        long fileSize = file.length();
                        if (fileSize >= family.file_size)
                            continue;
                        ViewData viewData = new ViewData(this);
                        viewData.download(url, path, false);
                    } catch (IOException e) {
                        // Errors are caught per font, so one failing font does not stop the ones
                        // after it.
                        e.printStackTrace();
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }



    public static void start(Context context, String param1, String param2) {
        Intent intent = new Intent(context, IntentDownloadService.class);
        intent.putExtra(EXTRA_PARAM1, param1);
        intent.putExtra(EXTRA_PARAM2, param2);
        context.startService(intent);
    }

    private static final String EXTRA_PARAM1 = "com.ixrevo.service.extra.PARAM1";
    private static final String EXTRA_PARAM2 = "com.ixrevo.service.extra.PARAM2";

    public IntentDownloadService() {
        super("IntentDownloadService");
    }

}
