/*
 * Collects the HTTP event rows stored through AppRepository, dumps them as text to a log file,
 * zips the files of the app's "log" directory and uploads the archive, and can post per-request
 * timelines that point at the uploaded URL. Callers take the singleton from getInstance and queue
 * work through upload or uploadAsync. Each run is an UploadTask on a one-thread executor, so runs
 * follow one another. buildReports groups rows by request uuid, and run zips, uploads, reports and
 * then deletes rows up to the last grouped id. Results reach the optional UploadListener with the
 * URL, a local copy's path or an empty path.
 */
package com.ixrevo.Utils;

import android.Manifest;
import android.content.Context;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ZipUtil;
import com.ixrevo.bean.HttpEventLog;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.permission.EasyPermissions;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 上传分析日志文件
 */
public class LogUploader {
    Context context;
    /**
     * Read on the worker thread at the end of each run, so a listener set later is used by runs
     * still queued.
     */
    public UploadListener listener;
    private ExecutorService executor;
    /**
     * Created lazily under the class lock in getInstance.
     */
    private static LogUploader instance;


    public void setListener(UploadListener listener) {
        this.listener = listener;
    }

    private LogUploader() {
        context = Ioc.getIoc().getApplication();
        int cpuNums = Runtime.getRuntime().availableProcessors();
        // One worker thread: queued uploads run in submission order and never zip or delete the
        // log files at the same time.
        executor = Executors.newFixedThreadPool(1);
        logDao = new AppRepository(context);
    }

    public static synchronized LogUploader getInstance() {
        if (instance == null) {
            instance = new LogUploader();
        }
        return instance;
    }

    /**
     * Source of the HttpEventLog rows and target of reportTimeline.
     */
    private AppRepository logDao;

    public void upload() {
        upload(false);
    }

    public void upload(boolean andOnReportApi) {
        // Type 0 is only passed back in the listener callbacks.
        uploadAsync(andOnReportApi, 0);
    }

    public void uploadAsync(boolean andOnReportApi, int type) {
        // Returns at once; the work runs later on the executor thread.
        executor.execute(new UploadTask(andOnReportApi, type));
    }

    /**
     * Fills reportMap, keyed by request uuid, with one JSON object per request and returns the id
     * of the last row taken while the map held fewer than 100 entries, or 0 when there are no
     * rows. Every row also goes into the text written to the "httpEvent" log.
     */
    private int buildReports(Map<String, JSONObject> reportMap) {
        List<HttpEventLog> mLogList = logDao.getHttpEventLogs();
        int lastLogId = 0;
        if (mLogList != null && mLogList.size() > 0) {
            Logger.error("tag", " log size =" + mLogList.size());
            StringBuffer sb = new StringBuffer();
            for (int i = 0; i < mLogList.size(); i++) {
                HttpEventLog log = mLogList.get(i);
                if (log != null) {
                    // One entry per row: time, timeLine to three decimals (1.5 prints as 1.500),
                    // then event, uuid, url and info, with a blank line after it because both "\n"
                    // and %n end it.
                    String text = String.format("%s  %.3f %s%n",
                            log.time,
                            log.timeLine,
                            log.event + "  " + log.uuid + "  " + log.url + "  " + log.info + "\n");
                    sb.append(text);
                }

                // New uuids are admitted only while the map has under 100 entries. After that,
                // rows of known uuids still update their objects, but lastLogId stops advancing,
                // and lastLogId bounds the rows deleted at the end of run.
                if (reportMap.size() < 100) { //最多100条
                    if (!reportMap.containsKey(log.uuid)) {
                        reportMap.put(log.uuid, new JSONObject());
                    }
                    lastLogId = log.id;
                }
                // Null for rows whose uuid was never admitted, which are then skipped.
                JSONObject jsonObject = reportMap.get(log.uuid);
                if (jsonObject != null) {
                    try {
                        // callStart supplies the request path and the client request id.
                        if (log.event.equals("callStart")) {
                            jsonObject.put("requestPath", log.url);
                            jsonObject.put("clientRequestId", log.uuid);
                        }
                        // Each grouped object gets its timeline object before any event-specific
                        // field is written to it.
                        if (!jsonObject.has("timeline"))
                            jsonObject.put("timeline", new JSONObject());
                        // callEnd carries the server's request id and its reach and depart times.
                        if (log.event.equals("callEnd")) {
                            JSONObject timeLine = jsonObject.optJSONObject("timeline");
                            jsonObject.put("serverRequestId", log.serverRequestId);
                            if (timeLine != null) {
                                timeLine.put("serverRequestReach", log.serverRequestReach);
                                timeLine.put("serverResponseDepart", log.serverResponseDepart);
                            }
                        }

                        JSONObject timeline = jsonObject.optJSONObject("timeline");
                        if (log.event.equals("responseHeadersStart") && timeline != null) {
                            timeline.put("serverResponseReach", log.longTime);
                        }
                        if (log.event.equals("responseBodyEnd") && timeline != null) {
                            timeline.put("serverResponseComplete", log.longTime);
                        }
                        // Every event is also stored under its own name with its longTime. So
                        // responseHeadersStart and responseBodyEnd appear twice: under their own
                        // names and under the server response keys.
                        if (timeline != null)
                            timeline.put(log.event, log.longTime);
                    } catch (Exception e) {

                    }

                }
            }
            // Written only when there are rows.
            Logger.writeLogFile(context, "httpEvent", sb.toString());
        }
        return lastLogId;
    }

    /**
     * Both callbacks are called on the executor thread, not the main thread.
     */
    public interface UploadListener {
        void onUploadSuccess(List<String> ret, int type);

        /**
         * Gets the path of a local copy when the upload fails, or "" when the log directory held
         * no files.
         */
        void onFileReady(String file, int type);
    }

    public class UploadTask implements Runnable {
        boolean report;

        public UploadTask(boolean report, int type) {
            this.report = report;
            this.type = type;
        }

        int type;

        @Override
        public void run() {
            List<String> ret = new ArrayList<>();
            try {
                Map<String, JSONObject> reportMap = new HashMap<>();
                // Built before the directory is listed, so the reports reflect the rows as of this
                // moment.
                int lastLogId = buildReports(reportMap);

                String dirPath = SdCardUtils.getDir(context, "log");
                File logDir = new File(dirPath);
                File[] array = logDir.listFiles();
                List<File> fileList = new ArrayList<>();
                // Zips left by earlier runs are deleted, not zipped again; every other file goes
                // into the new archive.
                for (File file : array) {
                    if (file.getAbsolutePath().endsWith(".zip") && file.exists()) {
                        file.delete();
                    } else {
                        fileList.add(file);
                    }
                }
                if (fileList.size() > 0) {
                    // Named by the current millisecond time and created after the listing, so the
                    // new zip is not inside fileList.
                    String zipPath = SdCardUtils.getDir(context, "log") + "/" + System.currentTimeMillis() + ".zip";
                    File outFile = new File(zipPath);
                    if (!outFile.exists())
                        outFile.createNewFile();
                    if (outFile.exists()) {
                        ZipUtil.zipFiles(fileList, outFile);
                        // Blocks this worker thread until the upload ends; an empty result means
                        // failure.
                        String url = ApiClient.getInstance(context).uploadFileAuto(outFile.getAbsolutePath(), "app_log");
                        if (!StringUtils.isEmpty(url)) {
                            // On success every listed file is deleted along with the new archive.
                            for (File f : array) {
                                f.delete();
                            }
                            outFile.delete();
                            ret.add(url);
                            // Each timeline is stamped with the archive URL as logUrl, and then
                            // all objects are posted in one "reports" array.
                            if (report && reportMap.size() > 0) {

                                JSONArray reportData = new JSONArray();
                                Iterator iterator = reportMap.entrySet().iterator();
                                while (iterator.hasNext()) {
                                    Map.Entry entry = (Map.Entry) iterator.next();
                                    JSONObject object = (JSONObject) entry.getValue();
                                    if (object != null) {
                                        JSONObject timeline = object.optJSONObject("timeline");
                                        if (timeline != null) {
                                            timeline.put("logUrl", url);
                                        }
                                        reportData.put(object);
                                    }
                                }
                                JSONObject param = new JSONObject();
                                param.put("reports", reportData);
                                logDao.reportTimeline(param);

                            }
                        } else {
                            // On failure the zip stays in the log directory, and the next run
                            // deletes it. With storage permission, a copy named log_ plus a
                            // yyyyMMddHHmmssSSS stamp goes to a Log folder on external storage and
                            // is passed to onFileReady.
                            boolean permission = EasyPermissions.hasPermissions(Ioc.getIoc().getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (permission) {
                                String filePath = SdCardUtils.getExtraSDRoot() + "/" + SdCardUtils.getAppName(context) + "/Log";
                                File file = new File(filePath);
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                String mFilePath;
                                Date date = new Date(System.currentTimeMillis());
                                SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMddHHmmssSSS");
                                mFilePath = filePath + "/log_" + dateFormat.format(date) + ".zip";
                                SdCardUtils.createFile(mFilePath);
                                FileUtils.copyFile(zipPath, mFilePath);
                                if (listener != null) {
                                    listener.onFileReady(mFilePath, type);
                                }
                            }
                        }

                    }
                    // Runs after both the success and the failure branch, removing rows with ids
                    // up to lastLogId.
                    DataSupport.deleteAll(HttpEventLog.class, "id <= ?", lastLogId + "");
                } else {
                    // Nothing to zip: the listener gets an empty path and no rows are deleted.
                    if (listener != null)
                        listener.onFileReady("", type);
                }
            } catch (Exception e) {
                // An exception ends the run here; if it comes before the delete, the rows are
                // kept.
                e.printStackTrace();
            }
            // Success is reported only when a URL was collected.
            if (listener != null && ret.size() > 0)
                listener.onUploadSuccess(ret, type);
        }

    }


}
