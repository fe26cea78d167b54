/*
 * Turns picked media items into MediaRecord entries and hands them to a ProgressListener in the
 * order the items were given. importMedia puts a null placeholder per path into an
 * insertion-ordered map and queues a MediaProcessTask on a one-thread executor. Each task builds
 * or reuses a record: digest lookup, video thumbnail or image compression, upload init, database
 * save and optional upload. It then replaces its placeholder through putRecord, or removes it
 * through dropRecord on failure. Both calls take the shared lock and flush finished records from
 * the head of the map, lowering pendingCount once per item.
 */
package com.ixrevo.Utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.media.MediaMetadataRetriever;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import cn.finalteam.galleryfinal.model.MediaItem;

import com.landenix.framework.app.Ioc;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** @noinspection ALL*/
public class MediaImportManager {
    /**
     * Items not yet delivered or dropped. importMedia raises it by the batch size, and it drops
     * once per item: in flushRecords when the record is sent, or in dropRecord when the task
     * failed. The listener receives the count left after its record.
     */
    int pendingCount;
    /**
     * When false, records are still saved and delivered but not handed to MediaUploader; a video's
     * thumbnail record is uploaded either way.
     */
    boolean autoUpload=true;

    /**
     * One worker thread means queued tasks run one at a time, in the order importMedia submitted
     * them.
     */
    public MediaImportManager() {
        Runtime.getRuntime().availableProcessors();

        // 创建固定大小的线程池
        executor = Executors.newFixedThreadPool(1);
        // In the shown code, recordStore is used only for the initUpload call in each task.
        recordStore=ApiClient.getInstance(Ioc.getIoc().getApplication());
    }

    public MediaImportManager(boolean autoUpload) {
        this();
        this.autoUpload=autoUpload;
    }

    /**
     * Called from flushRecords while the manager's lock is held, on the thread that called
     * putRecord or dropRecord: the worker thread, or the importMedia caller when an earlier record
     * had already finished.
     */
    public interface ProgressListener{
        public void onRecordUpdated(int pendingCount, MediaRecord record);
    }

    /**
     * Keys are item paths in import order, and a null value marks an item still in progress.
     * Putting an existing key again keeps its position, which is what lets a finished record wait
     * behind earlier placeholders.
     */
    LinkedHashMap<String, MediaRecord> records=new LinkedHashMap<String, MediaRecord>();
    Lock lock=new ReentrantLock();

    /**
     * Called with null from importMedia to reserve the slot, and with the finished record from a
     * task; either way the head of the map is flushed afterwards.
     */
    private void putRecord(String path,MediaRecord record){
        lock.lock();
        records.put(path,record);
        flushRecords();
        lock.unlock();
    }

    /**
     * Removes the key only while it still holds a placeholder, and lowers pendingCount here
     * because no record for this item will pass through flushRecords. Flushing afterwards releases
     * records that were waiting behind it.
     */
    private void dropRecord(String path){
        lock.lock();
        if(records.containsKey(path)&&records.get(path)==null){
            records.remove(path);
        }
        pendingCount--;
        flushRecords();
        lock.unlock();
    }

    /**
     * Delivers records from the head only, and stops at the first placeholder. Example: with A, B,
     * C imported, if C finishes first nothing is sent; when A finishes, A is sent and the flush
     * stops at B. A task that throws has its placeholder dropped, so later records are still
     * delivered.
     */
    private void flushRecords(){
        Iterator<String> it = records.keySet().iterator();
        String firstKey;
        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频开始通知:"+records.size());
        while (it.hasNext()) {
                firstKey = it.next();
                MediaRecord firstValue = records.get(firstKey);
                // A placeholder at the head blocks everything after it, which keeps delivery in
                // import order.
                if(firstValue==null)break;

                // Removing through the iterator keeps the loop valid while the map shrinks.
                it.remove();
                pendingCount--;
                if(this.listener!=null){
                    Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频开始处理回调:"+firstValue.localPath);
                    listener.onRecordUpdated(pendingCount,firstValue);
                }
        }
    }

    public void importMedia(Context context,List<MediaItem> data){
        if (data != null) {
            // The whole batch is counted before any task is queued, so each later decrement leaves
            // the number of items still owed to the listener.
            pendingCount+=data.size();
            for (MediaItem item : data) {
                // The placeholder must exist before the task is queued. Otherwise a task finishing
                // after the next item's placeholder would add its key behind that later item.
                putRecord(item.getPath(),null);
                executor.execute(new MediaProcessTask(context,item));

            }
        }

        // Shutdown lets queued tasks finish but refuses new ones, so the executor rejects tasks
        // from a second importMedia call on the same instance.
        shutdown();
    }

    public void setListener(ProgressListener listener){
        this.listener=listener;
    }

    public void shutdown(){
        if (executor!=null&&!executor.isShutdown()){
            executor.shutdown();
        }
    }

    public ProgressListener listener;
    private ExecutorService executor;
    ApiClient recordStore;

    /**
     * Processes one MediaItem on the worker thread. It ends by calling putRecord with its record,
     * or dropRecord if anything inside the try block throws.
     */
    class MediaProcessTask implements Runnable{
        MediaItem item;
        /**
         * Width of the video thumbnail canvas; the height follows at 16:9.
         */
        int targetWidth=1080;
        Context context;
        public MediaProcessTask(Context context,MediaItem item){
            this.item=item;
            this.context=context;
        }

        /**
         * 创建视频首帧图片
         */
        @Nullable
        private String createVideoThumbnail(String pathname) throws IOException, PackageManager.NameNotFoundException {
            // The retriever is released in finally even when setDataSource throws; a null frame
            // makes the method return null.
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            Bitmap frame;
            try {
                retriever.setDataSource(pathname);
                //返回指定帧位置的图片
                frame = retriever.getFrameAtTime();
            } finally {
                retriever.release();
            }
            Logger.writeLogFile(Ioc.getIoc().getApplication(),"video","视频第一帧："+frame);
            if (frame == null) {
                return null;
            }
            Bitmap playicon = BitmapFactory.decodeResource(context.getResources(), R.mipmap.bofang_icon_03);
            int w = targetWidth;
            // For targetWidth 1080 this gives h = (int)(1080 / 1.7777778) = 607.
            int h = (int) (w/(1.0f*16/9));
            Bitmap bitmap = Bitmap.createBitmap(w, h, frame.getConfig());
            Canvas canvas = new Canvas(bitmap);
            Paint paint = new Paint();
            paint.setColor(Color.parseColor("#000000"));
            // The light grey fill shows wherever the scaled frame does not cover the canvas.
            canvas.drawARGB(255, 230, 232, 233);
            //居中
            Bitmap photo = frame;
            // Scales the frame to height h, keeping its aspect ratio. A 720x1280 portrait frame
            // gets width (int)(720 / (1280 / 607.0)) = 341 and is drawn at x = (1080 - 341) / 2 =
            // 369, leaving grey bands on both sides.
            photo = ImageUtil.getScacleBitmap(frame, (int) (frame.getWidth()/((frame.getHeight()*1.0f)/h)), h);
            canvas.drawBitmap(photo, (w - photo.getWidth())/2, (h - photo.getHeight())/2, null);
            // The play icon is drawn last so it sits centred on top of the frame.
            canvas.drawBitmap(playicon, (w - playicon.getWidth()) / 2, (h - playicon.getHeight()) / 2,  null);
            Logger.writeLogFile(Ioc.getIoc().getApplication(),"video","视频组合图："+bitmap);
            if (null != bitmap){
                // The name comes from an MD5 of the video path, so regenerating a thumbnail for
                // the same path overwrites the same file.
                String outpath = SdCardUtils.getImgPath(context, "videoBg" + MD5.encode(pathname) + ".jpg");
                ImageUtil.saveBitmap(bitmap, outpath);
                Logger.writeLogFile(Ioc.getIoc().getApplication(),"video","视频组合图大小："+new File(outpath).length());
                // All three bitmaps are recycled once the file is written, since only the output
                // path is returned.
                if (!photo.isRecycled()) {
                    photo.recycle();
                }
                if (!playicon.isRecycled()) {
                    playicon.recycle();
                }
                if (!bitmap.isRecycled()) {
                    bitmap.recycle();
                }
                return outpath;
            }
            if (!photo.isRecycled()) {
                photo.recycle();
                System.gc();
            }
            if (!playicon.isRecycled()) {
                playicon.recycle();
                System.gc();
            }
            if (null != bitmap && !bitmap.isRecycled()) {
                bitmap.recycle();
                System.gc();
            }
            return null;
        }


        @Override
        public void run() {
            if(item!=null){
                String path=item.getPath();
                Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频开始:"+path);
                // Remote items are not compressed, saved to the database or uploaded. A type "2"
                // record pointing at the URL is delivered straight away.
                if(path.startsWith("http")){
                    MediaRecord record=new MediaRecord();
                    record.unique_id= UUID.randomUUID().toString();
                    // ctime holds milliseconds multiplied by 1000, that is microseconds; the other
                    // records below use the same scale.
                    record.ctime=""+System.currentTimeMillis()*1000;
                    record.remotePath=path;
                    record.showPath=path;
                    record.type="2";
                    record.width=this.item.getWidth();
                    record.height=this.item.getHeight();
                    MediaImportManager.this.putRecord(this.item.getPath(),record);
                    return;
                }

                String tempShowPath=ShiqiUtils.createTempShowPath();
                try{
                    // The content digest, not the path, is the database key. The same file picked
                    // from another path therefore finds the existing record.
                    String md5= FileDigestUtil.fileMd5Base64(path);

                    ArticleDataModel articledb = new ArticleDataModel(context);
                    MediaRecord record=articledb.getMediaByMd5(md5);
                    if(record!=null&&!StringUtils.isEmpty(record.showPath)){
                        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频记录存在:"+path);
                        // Checks whether this display file is shared by records for different
                        // local files. Image records (type "2") are skipped, and the size test
                        // runs before each path is added. With local paths A, B and C it trips at
                        // C; with only A and B it does not.
                        Set<String> localPathes=new HashSet<>();
                        List<MediaRecord> sameRecords=articledb.getMediaListByShowPath(record.showPath);
                        if(sameRecords!=null){
                            for(MediaRecord sameRecord:sameRecords){
                                if("2".equals(sameRecord.type)){
                                    continue;
                                }
                                if(localPathes.size()>1){
                                    Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频存在多个:"+path);
                                    // Clearing both paths forces the condition below to rebuild
                                    // this record from its own file.
                                    record.showPath=null;
                                    record.uploadPath=null;
                                    break;
                                }
                                if(!StringUtils.isEmpty(sameRecord.localPath)){
                                    localPathes.add(sameRecord.localPath);
                                }
                            }
                        }
                    }

                    // A missing or empty display or upload file, or a blank tempShowPath, means
                    // the stored record cannot be reused. An existing record that is rebuilt keeps
                    // its unique_id, ctime and fileMd5.
                    if(record==null||StringUtils.isEmpty(record.showPath)||StringUtils.isEmpty(record.uploadPath)||
                            !new File(record.showPath).exists()||new File(record.showPath).length()==0||
                            !new File(record.uploadPath).exists()||new File(record.uploadPath).length()==0||
                            TextUtils.isEmpty(record.tempShowPath)){

                        if(record==null){
                            record=new MediaRecord();
                            record.tempShowPath=tempShowPath;
                            record.unique_id=UUID.randomUUID().toString();
                            record.ctime=""+System.currentTimeMillis()*1000;
                            record.fileMd5=md5;
                            Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频新建记录:"+path);
                        }
                        // localPath is updated even on a rebuilt existing record, since the same
                        // content may now come from another path.
                        record.localPath=path;
                        if(StringUtils.isEmpty(record.tempShowPath)){
                            record.tempShowPath=tempShowPath;
                        }

                        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频开始更新数据:"+path);

                        // When item.getMediaType() is 2, the item is handled as a video and gets record type
                        // "4".
                        if(item.getMediaType()==2){
                            Logger.writeLogFile(Ioc.getIoc().getApplication(),"video","视频路径："+record.localPath);

                            record.type="4";
                            // item.getCompressedPath() is uploaded when it is non-empty; otherwise the original
                            // file is.
                            record.uploadPath=!StringUtils.isEmpty(item.getCompressedPath())?item.getCompressedPath():record.localPath;
                            // The thumbnail is regenerated only when the stored one is missing or
                            // empty. It is taken from the upload file, which may be the compressed
                            // video.
                            if(StringUtils.isEmpty(record.showPath)||!new File(record.showPath).exists()||new File(record.showPath).length()==0){
                                record.showPath=createVideoThumbnail(record.uploadPath);
                                Logger.writeLogFile(Ioc.getIoc().getApplication(),"video","视频显示图："+record.showPath);
                                if(!StringUtils.isEmpty(record.showPath)){
                                    String thumbnailMd5= FileDigestUtil.fileMd5Base64(record.showPath);

                                    // The thumbnail gets its own type "2" record flagged
                                    // isVideoPic, sharing the video's tempShowPath. It is saved
                                    // and uploaded at once, regardless of autoUpload.
                                    MediaRecord mediaFileInfo = new MediaRecord();
                                    mediaFileInfo.tempShowPath=record.tempShowPath;
                                    mediaFileInfo.unique_id=UUID.randomUUID().toString();
                                    mediaFileInfo.ctime=""+System.currentTimeMillis()*1000;
                                    mediaFileInfo.localPath=record.showPath;
                                    mediaFileInfo.uploadPath=record.showPath;
                                    mediaFileInfo.showPath=record.showPath;
                                    mediaFileInfo.type="2";
                                    mediaFileInfo.fileMd5=thumbnailMd5;
                                    mediaFileInfo.isVideoPic=1;
                                    articledb.saveMedia(mediaFileInfo);

                                    MediaUploader.getInstance(Ioc.getIoc().getApplication()).upload(mediaFileInfo);
                                }
                            }
                        }else {
                            record.type="2";

                            // An image record whose files are intact keeps them, for example when
                            // it was rebuilt only because tempShowPath was blank.
                            if(StringUtils.isEmpty(record.showPath)||StringUtils.isEmpty(record.uploadPath)||!new File(record.showPath).exists()||new File(record.showPath).length()==0||
                                    !new File(record.uploadPath).exists()||new File(record.uploadPath).length()==0){
                                //图片
                                String imageExt=ImageUtils.getImageTypeOrDefault(path,false);

                                // Formats other than png, jpg, jpeg and webp, or an undetected
                                // type, go through rotateImage with angle 0 to get a converted
                                // file. If that yields nothing, the original path stays.
                                if(StringUtils.isEmpty(imageExt)||!"png".equalsIgnoreCase(imageExt)&&!"jpg".equalsIgnoreCase(imageExt)&&!"jpeg".equalsIgnoreCase(imageExt)&&!"webp".equalsIgnoreCase(imageExt)){
                                    String convertedPath= ImageUtils.rotateImage(context,path,0.0F);
                                    Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片有格式转换:"+path+"==="+convertedPath);
                                    if(!StringUtils.isEmpty(convertedPath)){
                                        // From here path may name the converted file, so the
                                        // compression steps and the copy name use it, while
                                        // item.getPath() remains the map key.
                                        path=convertedPath;
                                    }
                                }

                                String localPath=path;
                                if(item.compress){
                                    localPath=ShiqiUtils.compressLarge(path);
                                }

                                // Upload-file fallbacks run in this order: compressLarge, then
                                // compressLargeFallback when compression is on or the source path
                                // when it is off. If the result is still empty the display file is
                                // used, and finally the source path.
                                if(StringUtils.isEmpty(localPath)||new File(localPath).length()==0){

                                        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片2700压缩失败:"+path);
                                    if(item.compress){
                                        localPath=ShiqiUtils.compressLargeFallback(path);
                                    }else{
                                        localPath=path;
                                    }
                                }

                                int[] size;
                                // The display file is made from the same source, independently of
                                // the upload file.
                                String showPath=ShiqiUtils.compressForShow(path);

                                if(StringUtils.isEmpty(localPath)&&!StringUtils.isEmpty(showPath)){
                                    Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片1500压缩失败:"+path);
                                    localPath=showPath;
                                }

                                if(StringUtils.isEmpty(localPath)){
                                    localPath=path;
                                }
                                if(StringUtils.isEmpty(showPath)){
                                    showPath=path;
                                }

                                // When HtmlUtils flags the display path, the file is copied to a
                                // name built from the path's MD5 and extension, and the record
                                // stores that copy's path instead.
                                if(HtmlUtils.hasSpecialChars(showPath)){
                                    String copyPath= SdCardUtils.getImgPath(context,"copy"+MD5.encode(path)+"."+ShiqiUtils.getFileExtension(path));
                                    FileUtils.copyFile(showPath,copyPath);
                                    showPath=copyPath;
                                }
                                // Width and height are read from the upload file, so they describe
                                // the compressed image rather than the display file.
                                size=ShiqiUtils.getImageSize(localPath);
                                record.width=size[0];
                                record.height=size[1];

                                record.uploadPath=localPath;
                                record.showPath=showPath;
                            }

                        }
                    }else{
                        // A reusable record only has its localPath refreshed before saving.
                        record.localPath=path;
                        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频从记录里获取:"+path);
                    }


                    // initResult is stored only when the response has a non-empty data array. An
                    // empty or unparsable response leaves it blank, so the next time this content
                    // is processed, init runs again.
                    if(StringUtils.isEmpty(record.initResult)&&!StringUtils.isEmpty(record.uploadPath)&&new File(record.uploadPath).length()>0){
                        // Any type other than "3" or "4" is initialised as image.
                        String type="image";
                        if(record.type.equals("2")){
                            type="image";
                        }else if(record.type.equals("3")){
                            type="audio";
                        }else if(record.type.equals("4")){
                            type="video";
                        }
                        String errorCodeAndInitResult=recordStore.initUpload(record.uploadPath, type);
                        //解析errorCodeAndInitResult
                        try{
                            JSONObject jsonObject = new JSONObject(errorCodeAndInitResult);

                            // 获取JSON对象中的data数组
                            JSONArray jsonArray = jsonObject.optJSONArray("data");

                            // 检查数组是否存在
                            if (jsonArray != null && jsonArray.length()>0) {
                                // 获取第一个数组元素
                                JSONObject firstElement = jsonArray.getJSONObject(0);
                                // Only the first data element's url is kept.
                                record.tempRemoteUrl=firstElement.optString("url");
                                record.initResult=errorCodeAndInitResult;
                            }
                        }catch (JSONException e) {
                            // A parse failure is only printed; the record is still saved and
                            // delivered without init data.
                            e.printStackTrace();
                        }
                    }


                    // Saving comes before upload and delivery, so the digest lookup can find this
                    // record the next time the same content is imported.
                    articledb.saveMedia(record);

                    // Records that already have a remotePath are not uploaded again.
                    if(StringUtils.isEmpty(record.remotePath)&&autoUpload){
                        Logger.writeLogFile(Ioc.getIoc().getApplication(),"picture","图片视频开始自动上传:"+path);
                        MediaUploader.getInstance(Ioc.getIoc().getApplication()).upload(record);
                    }
                    // Uses item.getPath() rather than path, because path may have been replaced by a
                    // converted file and must match the placeholder key.
                    putRecord(this.item.getPath(),record);
                }catch (Exception e){
                    e.printStackTrace();
                    // The item is removed from delivery; anything saved to the database before the
                    // failure stays there.
                    dropRecord(this.item.getPath());
                }
            }
        }
    }




}
