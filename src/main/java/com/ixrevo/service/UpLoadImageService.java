/*
 * Uploads images for a caller that passes "upload_id" and "imgPathsToBeUploaded" in the start
 * intent. Paths starting with "http" are reported back at once as ACTION_UPLOADRESULT. The other
 * paths go through MediaImportManager, and its listener collects the MediaRecords it produces.
 * sendProgress then queues one ImageUploadTask per record on a thread pool and posts
 * UPLOAD_PROGRESS with their total byte size. Each task reuses a remote URL already stored for the
 * record or uploads the file through ApiClient. It then posts the result or a failure on EventBus.
 */
package com.ixrevo.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ImageUtils;
import com.ixrevo.Utils.MediaImportManager;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class UpLoadImageService extends Service {

    /**
     * Created in onCreate and shared by every upload task on the pool threads.
     */
    ArticleDataModel mediaStore;
    MediaImportManager uploader;
    private ExecutorService uploadExecutor;
    /**
     * Overwritten by each start command, so it holds the id of the latest request.
     */
    int uploadId;
    /**
     * Cleared at every start command; it gathers every record the import manager reports during
     * that request.
     */
    List<MediaRecord> pendingRecords = new ArrayList<>();
    MediaImportManager.ProgressListener uploadCallback = new MediaImportManager.ProgressListener() {
        @Override
        public void onRecordUpdated(int whichRecord, MediaRecord rec) {
            pendingRecords.add(rec);
            // Progress is only sent when the callback reports record 0. sendProgress then queues
            // every record gathered so far.
            if (whichRecord == 0) {
                if (pendingRecords.size() > 0)
                    sendProgress(pendingRecords, uploadId);
            }
        }
    };

    /**
     * Sums the sizes of the records' upload files while queuing one task per record. For example,
     * records of 1 MB and 3 MB post a fileTotalSize of 4 MB. The record's localPath is passed as
     * the origin path and its uploadPath as the file to send.
     */
    private void sendProgress(List<MediaRecord> pendingRecords, int uploadId) {
        long fileTotalSize = 0;
        for (int i = 0; i < pendingRecords.size(); i++) {

            MediaRecord item = pendingRecords.get(i);
            final String fileName = item.uploadPath;
            final File file = new File(fileName);
            fileTotalSize += file.length();
            submitUpload(item.localPath,fileName,uploadId);
        }

        Intent intent = new Intent();
        intent.putExtra("fileTotalSize", fileTotalSize);
        EventBus.getDefault().post(new EventAction("UPLOAD_PROGRESS", intent));
    }

    private void submitUpload(String originPath,String localPath, int uploadId){
        // Once onDestroy has called shutdownNow, later submissions are dropped without an event.
        if(!uploadExecutor.isShutdown()){
            uploadExecutor.execute(new ImageUploadTask(this,originPath,localPath,uploadId,"ACTION_UPLOADRESULT"));
        }
    }


    /**
     * 创建线程上传图片
     */
    public class ImageUploadTask implements Runnable {
        private Context context;
        private String originPath;
        private String localPath;
        private String resultUrl;
        private String resultAction;
        public ImageUploadTask(Context ctx, String originPath,String localPath,int uploadId,String resultAction) {
            context = ctx;
            this.originPath = originPath;
            this.localPath = localPath;
            this.resultAction = resultAction;
        }

        @Override
        public void run() {
            if(mediaStore == null){
                mediaStore = new ArticleDataModel(context);
            }
            int[] size = ImageUtils.getImageSize(localPath);
            MediaRecord rec = mediaStore.getMediaByUploadPath(localPath);
            // A record that already has a remote path is not sent again: its URL and stored width
            // and height are reused. Otherwise the file is uploaded, passing the record's
            // initResult, or "" when there is no record, as the md5 argument.
            if(rec != null && !StringUtils.isEmpty(rec.remotePath)){
                resultUrl = rec.remotePath;
                if(size == null || size.length != 2){
                    size = new int[2];
                }
                size[0] = rec.width;
                size[1] = rec.height;
            }else{
                String md5 = "";
                if(rec != null){
                    md5 = rec.initResult;
                }
                resultUrl = ApiClient.getInstance(context).uploadFile(localPath, "image", md5);
            }

            //上传成功后执行事项
            if (resultUrl == null || resultUrl.isEmpty()) {
                // The failure event carries no intent, so listeners get no path or URL with it.
                EventBus.getDefault().post(new EventAction("UPLOAD_Picture_Fail",null));
            } else {
                Intent intent = new Intent();
                intent.putExtra("resultUrl",resultUrl);
                intent.putExtra("originPath",originPath);
                intent.putExtra("imgWidth",size[0]);
                intent.putExtra("imgHeight",size[1]);
                if(!TextUtils.isEmpty(resultUrl)){
                    // The remote path is saved against the upload path, so a later upload of the
                    // same file takes the reuse branch above.
                    new ArticleDataModel(UpLoadImageService.this).updateRemotePath(localPath,resultUrl);
                    EventBus.getDefault().post(new EventAction(resultAction,intent));
                }
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        mediaStore = new ArticleDataModel(this);
        // The pool has twice the core count plus one threads; on 4 cores that is 9.
        uploadExecutor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploadExecutor.shutdownNow();
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        if(intent == null) return START_NOT_STICKY;
        uploadId = intent.getIntExtra("upload_id",-1);
        ArrayList<String> imgPathsToBeUploaded = intent.getStringArrayListExtra("imgPathsToBeUploaded");
        MediaItem item;
        List<MediaItem> list = new ArrayList<>();
        for(String path : imgPathsToBeUploaded){
            // Remote paths are treated as already uploaded. They are reported at once with the
            // same value as both resultUrl and originPath, and with no width or height extras.
            if(path.startsWith("http")){
                Intent triggerIntent = new Intent();
                triggerIntent.putExtra("resultUrl",path);
                triggerIntent.putExtra("originPath",path);
                EventBus.getDefault().post(new EventAction("ACTION_UPLOADRESULT",triggerIntent));
            }else{
                item = new MediaItem();
                item.setMediaType(1);
                item.setPath(path);
                list.add(item);
            }
        }
        // A new manager is built for each start, and the listener is attached before importMedia
        // so that no record report is missed.
        uploader = new MediaImportManager(false);
        pendingRecords.clear();
        uploader.setListener(uploadCallback);
        uploader.importMedia(this,list);
        return super.onStartCommand(intent, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
