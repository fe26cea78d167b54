/*
 * Turns an image url into a local file path on a LoadMgr task, downloading a web image once into a
 * file named by the url's MD5 hash, and passes that path to the callback.
 */
package com.ixrevo.Utils;

import android.app.Activity;
import android.webkit.ValueCallback;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.util.SdCardUtils;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;

import java.io.File;

/**
 * 图片下载，然后保存到指定路径返回
 */

public class ImageLoadTask implements LoadMgr.LoadListener {
    private ValueCallback<String> callback;
    private Activity activity;
    private String url;

    /**
     * @param activity 当前Activity
     * @param url      图片路径，本机或者网络路径
     * @param callback 返回本机路径
     */
    public ImageLoadTask(Activity activity, String url, ValueCallback<String> callback) {
        this.activity = activity;
        this.url = url;
        this.callback = callback;
    }

    public void start() {
        // Load id 1 is the only id that loading acts on.
        LoadMgr.getInstance().load(this, activity, true, 1);
    }

    @Override
    public LoadBean loading(int loadId) {
        if (loadId == 1) {
            String localPath = url;//本地path
            try {
                // Each web url maps to one fixed file, so a file already present and non-empty is
                // reused without downloading.
                if (localPath.startsWith("http")) {
                    String path = SdCardUtils.getImgPath(activity, MD5.encode(url) + ".jpg");
                    File tmp = new File(path);
                    if (!tmp.exists() || tmp.length() == 0) {  //本地没有自己下载
                        new ViewData(activity).download(url, path, true);
                    }
                    if (tmp.exists() && tmp.length() > 0) {
                        localPath = tmp.getAbsolutePath();//本地path
                    }
                } else if (url.contains(SdCardUtils.getSDRoot())) {
                    localPath = url;
                }
                // The callback fires only for a path under the SD root; a failed download leaves
                // the http url in localPath, and a local path elsewhere also gets no callback.
                if (callback != null && localPath.contains(SdCardUtils.getSDRoot())) {
                    callback.onReceiveValue(localPath);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    @Override
    public void loadFail(LoadBean loadBean) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {

    }

    @Override
    public void loadPre(int loadId) {

    }
}
