/*
 * Two load jobs share one LoadMgr listener. TAG_LIST scans the log directory into logFiles and
 * into the labels in fileNames that the ArrayAdapter shows. TAG_READ reads the tail of
 * selectedFile, which onFileClick sets just before it starts the job. The screen switches between
 * the file list and the text view by visibility alone: a TAG_READ success shows the text, and back
 * hides it again. Uploading goes through the LogUploader singleton and leaves the list untouched.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.LogUploader;
import com.ixrevo.bean.LoadBean;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Debug log viewer, opened from the personal information screen: lists the files that
 * Logger.writeLogFile keeps in the app's "log" directory (newest first), shows the one tapped,
 * and uploads them all on the title bar's right button.
 */
public class LogActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

    private static final int TAG_LIST = 1;
    private static final int TAG_READ = 2;
    /** Only the end of a large file is shown. */
    private static final int MAX_SHOWN_CHARS = 200 * 1024;

    private ListView fileList;
    private TextView contentText;
    private ArrayAdapter<String> adapter;
    /**
     * logFiles and fileNames stay index-aligned, so row i of the list is file i; loadSuccess
     * refills both together.
     */
    private final List<File> logFiles = new ArrayList<>();
    private final List<String> fileNames = new ArrayList<>();
    /**
     * Carries the tapped file from the click to the TAG_READ job; the tag alone does not say which
     * file to read.
     */
    File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_log);
        setCenterText("日志");
        setRightText("上传");
        fileList = findViewById(R.id.lv_log_files);
        contentText = findViewById(R.id.tv_log_content);
        // The adapter shows fileNames directly, so loadSuccess edits that list in place and then
        // calls notifyDataSetChanged.
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, fileNames);
        fileList.setAdapter(adapter);
        fileList.setOnItemClickListener(this::onFileClick);
        LoadMgr.getInstance().load(this, this, true, TAG_LIST);
    }

    private void onFileClick(AdapterView<?> parent, View view, int position, long id) {
        // Ignores any position outside logFiles.
        if (position < 0 || position >= logFiles.size()) {
            return;
        }
        selectedFile = logFiles.get(position);
        LoadMgr.getInstance().load(this, this, true, TAG_READ);
    }

    @Override
    public void onBackPressed() {
        // Back from a file's content returns to the list first.
        if (contentText.getVisibility() == View.VISIBLE) {
            contentText.setVisibility(View.GONE);
            fileList.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void clickRight() {
        super.clickRight();
        LogUploader uploader = LogUploader.getInstance();
        // The success callback wraps its toast in runOnUiThread, so the toast is shown on the UI
        // thread whichever thread calls it.
        uploader.setListener(new LogUploader.UploadListener() {
            @Override
            public void onUploadSuccess(List<String> ret, int type) {
                runOnUiThread(() -> ToastUtils.showToast(LogActivity.this, "日志已上传"));
            }

            @Override
            public void onFileReady(String file, int type) {
            }
        });
        // The toast below appears right after the start call; onUploadSuccess reports when the
        // upload is done.
        uploader.uploadAsync(false, 0);
        ToastUtils.showToast(this, "正在上传日志");
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == TAG_LIST) {
            File[] files;
            try {
                // getDir can throw the two checked exceptions caught below; either one is treated
                // as an empty directory, so TAG_LIST always reports success.
                files = new File(SdCardUtils.getDir(this, "log")).listFiles();
            } catch (java.io.IOException | android.content.pm.PackageManager.NameNotFoundException e) {
                files = null;
            }
            List<File> found = new ArrayList<>();
            if (files != null) {
                found.addAll(Arrays.asList(files));
            }
            // Subdirectories are dropped, and the comparator (b before a) puts the most recently
            // modified file first.
            found.removeIf(f -> !f.isFile());
            found.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));
            bean.t = found;
            bean.isSucc = true;
        } else if (tag == TAG_READ) {
            try {
                // Any exception while reading becomes a failure carrying the "读取日志失败" message.
                bean.t = readTail(selectedFile);
                bean.isSucc = true;
            } catch (Exception e) {
                bean.isSucc = false;
                bean.defaultErrorMsg = "读取日志失败";
            }
        }
        return bean;
    }

    /**
     * Keeps the last MAX_SHOWN_CHARS characters without holding the whole file. The builder may
     * grow to twice the limit before its front is cut back to the limit. With the 200×1024 limit,
     * a builder passing 409600 chars is cut to its last 204800, and the final trim after the loop
     * shortens any remainder between the two.
     */
    private static String readTail(File file) throws Exception {
        StringBuilder sb = new StringBuilder();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(new FileInputStream(file),
                StandardCharsets.UTF_8))) {
            char[] buffer = new char[8192];
            int n;
            while ((n = reader.read(buffer)) > 0) {
                sb.append(buffer, 0, n);
                if (sb.length() > MAX_SHOWN_CHARS * 2) {
                    sb.delete(0, sb.length() - MAX_SHOWN_CHARS);
                }
            }
        }
        if (sb.length() > MAX_SHOWN_CHARS) {
            sb.delete(0, sb.length() - MAX_SHOWN_CHARS);
        }
        return sb.toString();
    }

    @Override
    public void loadPre(int tag) {
    }

    @SuppressWarnings("unchecked")
    @Override
    public void loadSuccess(LoadBean bean) {
        if (bean.tag == TAG_LIST) {
            logFiles.clear();
            logFiles.addAll((List<File>) bean.t);
            fileNames.clear();
            for (File f : logFiles) {
                // Sizes are shown in whole KB rounded down, so a file under 1024 bytes shows
                // "0KB".
                fileNames.add(f.getName() + "  (" + (f.length() / 1024) + "KB)");
            }
            adapter.notifyDataSetChanged();
            // An empty directory still counts as a success; this toast is the only sign of it.
            if (logFiles.isEmpty()) {
                ToastUtils.showToast(this, "暂无日志");
            }
        } else if (bean.tag == TAG_READ) {
            contentText.setText((String) bean.t);
            fileList.setVisibility(View.GONE);
            contentText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void loadFail(LoadBean bean) {
        // Only TAG_READ sets a message, and TAG_LIST never fails, so a failure without a message
        // shows nothing.
        if (bean.defaultErrorMsg != null) {
            ToastUtils.showToast(this, bean.defaultErrorMsg);
        }
    }
}
