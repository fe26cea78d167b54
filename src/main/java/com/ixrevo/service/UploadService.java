/*
 * Uploads locally edited articles. onHandleIntent picks either every row with change = true or the
 * one requested id, and records an UploadBean per article in the static uploadBeans map. Each
 * embedded source is then uploaded by its own ArticleUploadTask on a thread pool; each upload call
 * returns an updated HTML string that the task carries forward. When an article's last task ends,
 * uploadToServer posts the HTML and sets upload_status to 2 on success or 3 on failure. The worker
 * thread then shuts the pool, polls until it terminates, and uses resultHandler to show a toast
 * and post REFRESHARTICLELIST.
 */
package com.ixrevo.service;

import android.annotation.SuppressLint;
import android.app.IntentService;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import app.config.Constants;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.bean.UploadBean;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.ArticleDataModel;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class UploadService extends IntentService {
    /**
     * Shared by all runs and cleared in startUploadFull. Each entry is also recorded against its
     * article in failedArticles, which makes uploadToServer mark that article failed (3).
     */
    static List<String> failedPaths = Collections.synchronizedList(new ArrayList<String>());//上传失败的图片,文件的路径。
    /**
     * Keyed by article id and replaced by a new map in each run that finds articles. Pool threads
     * read it to find the bean whose count tracks finished tasks and whose filePaths collects
     * upload paths.
     */
    public static Map<Integer, UploadBean> uploadBeans = null;
    /**
     * Static so that startUploadFull can check it without a service instance. It is set in
     * onCreate and cleared at the end of onHandleIntent and in onDestroy.
     */
    private static boolean uploading = false;
    MediaUploader2 client;
    private ExecutorService executor;
    /**
     * Holds ids of articles with at least one failed source task; an id is removed when its
     * article is queued again, so each run starts clean for it.
     */
    private final Set<Integer> failedArticles = Collections.synchronizedSet(new HashSet<Integer>());

    /**
     * Taken from the ISNOWIFICOTINUE extra of each intent; when true, videos are uploaded even off
     * wifi.
     */
    private boolean wifiContinue = false;
    @SuppressLint("HandlerLeak")
    private Handler resultHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            //如果上传失败，则弹框
            if (failedPaths.size() > 0) {
                ToastUtils.showToast(UploadService.this, "有" + failedPaths.size() + "个文件上传失败！");
            } else {
                if (msg != null) {
                    Object payload = msg.obj;
                    if (payload != null) {
                        String tip = (String) payload;
                        if (!StringUtils.isEmpty(tip)) {
                            ToastUtils.showToast(UploadService.this, tip);
                        }
                    }
                }

            }
            //上传结束后刷新文章列表
            EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
        }
    };
    /**
     * Articles chosen by the current intent; the wait loop in onHandleIntent is entered only when
     * this list is non-empty.
     */
    List<ArticlesEntityCopy> articles = null;

    /**
     * startUpload and startUploadWithFlag fill the missing flags with false. startUploadAfterWifi
     * passes a null id, meaning all changed articles, with isUploadFailPic true.
     */
    public static void startUpload(Context mContext, String articleId) {
        startUploadWithFlag(mContext,articleId,false);
    }

    public static void startUploadWithFlag(Context mContext, String articleId,boolean isUploadFailPic){
        startUploadFull(mContext,articleId,isUploadFailPic,false);
    }

    public static void startUploadFull(Context mContext, String articleId, boolean isUploadFailPic, boolean isnowificotinue){
        if (uploading) return;//如果已经在上传中，则直接返回
        //上传前清空失败记录的值
        failedPaths.clear();
        Intent intent = new Intent(mContext, UploadService.class);
        if (articleId != null) {
            intent.putExtra("com.ixrevo.service.UploadArticleService.extra.ARTICLE_ID", articleId);
        }
        intent.putExtra("isuploadfailpic", isUploadFailPic);
        intent.putExtra("ISNOWIFICOTINUE", isnowificotinue);
        intent.setAction("com.ixrevo.service.UploadArticleService.action.UPLOAD_ARTICLE");
        mContext.startService(intent);
    }

    public static void startUploadAfterWifi(Context mContext, boolean isnowificotinue) {
        startUploadFull(mContext,null,true,isnowificotinue);
    }

    /**
     * 计算图片、音频、视频的总大小
     */
    public void computeTotalSize(Set<String> set, ArticlesEntityCopy entity) {
        // Adds the sizes of every existing upload file recorded for each image source, plus local
        // recording files found in the HTML (http links are skipped). The total is stored as
        // totalSize on this article's bean. For example, images of 300 KB and 200 KB and a 100 KB
        // recording give 600 KB.
        int size = 0;
        if (set != null) {
            for (String path : set) {
                List<MediaRecord> list = new ArticleDataModel(this).getMediaListByShowPath(path);
                if (list != null) {
                    for (MediaRecord item : list) {
                        if (item == null)  continue;
                        if (TextUtils.isEmpty(item.uploadPath)) continue;
                        String uploadPath = item.uploadPath;
                        File file = new File(uploadPath);
                        if (file.exists() && file.isFile())
                            size += file.length();
                    }
                }
            }
        }
        //计算正文中录音
        String html = entity.getContent();
        if (TextUtils.isEmpty(html)) html = "";
        for (String path : HtmlUtils.getRecordUrls(html)) {
            if (!StringUtils.isEmpty(path)) {
                if (!path.startsWith("http")) {
                    File file = new File(path);
                    if (file.exists() && file.isFile()) {
                        size += file.length();
                    }
                }
            }

        }

        // Only the first bean whose id matches receives the total; if no bean has this article's
        // id, nothing is stored.
        for (Map.Entry<Integer, UploadBean> entry : uploadBeans.entrySet()) {
            UploadBean bean = entry.getValue();
            if (bean != null && bean.acticle_id == entity.getActicle_id()) {
                bean.totalSize = size;
                break;
            }
        }
    }

    /**
     * 上传正文
     */

    public void uploadToServer(String html, ArticlesEntityCopy entity) {
        // Tags and book ids are stored as JSON array text; an empty or unparsable value falls back
        // to an empty array instead of stopping the upload.
        String ctime = entity.getCtime();
        int acticle_id = entity.getActicle_id();
        String title = entity.getTitle();
        String tags = entity.getTags();
        String bookIds = entity.getBookIds();
        JSONArray _tags = new JSONArray();
        if (!TextUtils.isEmpty(tags)) {
            try {
                _tags = new JSONArray(tags);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        JSONArray _bookIds = new JSONArray();
        if (!TextUtils.isEmpty(bookIds)) {
            try {
                _bookIds = new JSONArray(bookIds);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        String weather = entity.getWeather();
        // Only a failure recorded for this article marks it failed.
        if (!failedArticles.contains(acticle_id)) {
            // If the returned HTML still contains the local URL prefix or the SD card root, some
            // source was not replaced by a remote URL. The article is then marked failed and a tip
            // is sent to the handler.
            String content = client.uploadContent(html).content;
            String backContent = client.convertFontTagsToSpans(content);
            if (!StringUtils.isEmpty(backContent) && (backContent.contains(ShiqiUtils.getLocalUrlPrefix()) ||
                    backContent.contains(SdCardUtils.getSDRoot()))){
                Message msg = new Message();
                msg.obj = "图片或音视频上传失败";
                resultHandler.sendMessage(msg);
                //当文章上传失败时，将文章的上传状态设为失败（3）
                updateUploadStatus(acticle_id,3);
                return;
            }
            if (!TextUtils.isEmpty(backContent)) {
                // createArticle returns the server's id for the article; an empty id counts as
                // failure.
                String repaceArticleId = new ArticleDataModel(getApplicationContext()).createArticle("" + acticle_id, title, ctime, _tags, _bookIds, weather, backContent);
                if (!TextUtils.isEmpty(repaceArticleId)) {
                    // Status 2 must be written before the row's id is replaced, because
                    // updateUploadStatus matches rows by the old id. Setting change to false keeps
                    // the row out of the next "all changed articles" query.
                    updateUploadStatus(acticle_id,2);
                    ContentValues values = new ContentValues();
                    values.put("acticle_id", repaceArticleId);
                    values.put("change", "false");
                    DataSupport.updateAll(ArticlesEntityCopy.class, values, "acticle_id = ?", "" + acticle_id);
                    Intent intent = new Intent();
                    intent.putExtra("oldid", "" + acticle_id);
                    intent.putExtra("newid", repaceArticleId);
                    // Tells listeners that the old local id now maps to the new server id.
                    EventBus.getDefault().post(new EventAction("UPDATEARTICLEDETAIL", intent));
                }else{
                    updateUploadStatus(acticle_id,3);
                }
            } else {
                updateUploadStatus(acticle_id,3);
            }
        } else {
            //当文章上传失败时，将文章的上传状态设为失败（3）
            updateUploadStatus(acticle_id,3);
        }
    }

    /**
     * Writes upload_status on every row whose acticle_id matches; the values used are 2 for
     * success, 3 for failure, and Constants.IntToggle.onValue when an article is queued.
     */
    public void updateUploadStatus(int articleId,int status){
        ContentValues values = new ContentValues();
        values.put("upload_status", status);
        DataSupport.updateAll(ArticlesEntityCopy.class, values, "acticle_id = ?", "" + articleId);
    }


    @Override
    public void onCreate() {
        super.onCreate();
        uploading = true;
        client = new MediaUploader2(this);
        // For example, 4 cores give a pool of 9 threads.
        executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        uploading = false;
        executor.shutdownNow();
    }

    @SuppressLint("UseSparseArrays")
    @Override
    protected void onHandleIntent(Intent intent) {
        final String action = intent.getAction();
        if (ACTION_UPLOAD_ARTICLE.equals(action)) {
            // A previous run ends by shutting the pool, and the same service instance can handle
            // another intent, so the pool is rebuilt when needed.
            if (executor.isShutdown()) {
                executor = Executors.newFixedThreadPool(Runtime.getRuntime().availableProcessors() * 2 + 1);
            }
            final String articleid = intent.getStringExtra(EXTRA_ARTICLE_ID);
            final boolean isuploadfailpic = intent.getBooleanExtra("isuploadfailpic", false);
            wifiContinue = intent.getBooleanExtra("ISNOWIFICOTINUE", false);
            // A null id means every changed article. Temp content is committed first, then the
            // list is queried again so that it reflects the committed rows.
            if (articleid == null) {
                //上传所有的更改过的文章
                articles = DataSupport.where("change = ?", String.valueOf(true)).find(ArticlesEntityCopy.class);
                if (articles != null) {
                    for (int i = 0; i < articles.size(); i++) {
                        new ArticleDataModel(this).commitTempContent("" + articles.get(i).getActicle_id());
                    }
                }
                //重新查询文章列表
                articles = DataSupport.where("change = ?", String.valueOf(true)).find(ArticlesEntityCopy.class);
            } else {
                new ArticleDataModel(this).commitTempContent(articleid);
                articles = DataSupport.where("acticle_id = ?", articleid).find(ArticlesEntityCopy.class);
            }
            if (articles != null) {
                if (articles.size() > 0) {
                    // The map is replaced only when articles were found; with none, the previous
                    // run's map stays in place.
                    uploadBeans = new HashMap<>();
                }
                //为每篇文章建立上传记录并开始上传
                for (int i = 0; i < articles.size(); i++) {
                    UploadBean bean = new UploadBean();
                    ArticlesEntityCopy entity = articles.get(i);
                    updateUploadStatus(entity.getActicle_id(), Constants.IntToggle.onValue);
                    bean.copy = entity;
                    int acticle_id = entity.getActicle_id();
                    bean.acticle_id = acticle_id;
                    bean.count = 0;
                    failedArticles.remove(acticle_id);
                    uploadBeans.put(acticle_id, bean);
                    // An article whose temp content is still non-empty is registered but not
                    // uploaded, so it keeps the status written above.
                    if (!TextUtils.isEmpty(entity.getTempContent())) continue;
                    uploadArticle(entity, isuploadfailpic);
                }
                // shutdown lets queued tasks finish but refuses new ones; uploadArticle checks
                // isShutdown before each submission.
                executor.shutdown();
            }
        }

        if (articles != null && articles.size() > 0) {
            // Polls once a second, so the end-of-run toast can come up to a second after the last
            // task ends.
            while (!executor.isTerminated()) {//结束后退出
                try {
                    Thread.sleep(1000);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
            resultHandler.sendEmptyMessage(0);
            uploading = false;
        } else {
            uploading = false;
            return;
        }
    }

    @Override
    public int onStartCommand(@Nullable Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    /**
     * Submits one task per image source, passing the source count as the number of tasks the
     * article must finish. With no sources, the text is uploaded directly on this thread. The
     * network is checked before each submission. When it is down, the article is marked failed and
     * the loop stops, but tasks already queued still run.
     */
    private void uploadArticle(ArticlesEntityCopy entity, boolean isuploadfailpic) {
        String html = entity.getContent();
        if (TextUtils.isEmpty(html)) html = "";
        Set<String> set = HtmlUtils.getImageSrcs(html);
        if (set != null) {
            computeTotalSize(set, entity);
            for (String imageSrc : set) {
                //如果网络已经断开，则直接退出。
                if (!NetWorkUtils.isNetWork(this) || !NetworkUtils.isNetworkAvailable(this)) {
                    updateUploadStatus(entity.getActicle_id(), 3);
                    return;
                }
                if (!executor.isShutdown()) {
                    executor.execute(new ArticleUploadTask(imageSrc, html, isuploadfailpic, entity, set.size()));
                }
            }
            if(set.size() == 0){
                uploadToServer(html,entity);
            }
        }
    }

    private static final String ACTION_UPLOAD_ARTICLE = "com.ixrevo.service.UploadArticleService.action.UPLOAD_ARTICLE";

    private static final String EXTRA_ARTICLE_ID = "com.ixrevo.service.UploadArticleService.extra.ARTICLE_ID";

    public UploadService() {
        super("UploadArticleService");
    }

    private class ArticleUploadTask implements Runnable {
        private String path;
        private String content;
        private ArticlesEntityCopy article;
        private int retryLimit;

        /**
         * retryLimit is the number of tasks queued for this article; the task whose finish makes
         * the count equal it sends the article.
         */
        ArticleUploadTask(String imagePath, String html, boolean isuploadfailpic, ArticlesEntityCopy article, int retryLimit) {
            path = imagePath;
            content = html;
            this.article = article;
            this.retryLimit = retryLimit;
        }

        /**
         * Records a failure both by path, for the toast count, and by article, so that
         * uploadToServer marks the article failed.
         */
        private void fail() {
            failedPaths.add(path);
            failedArticles.add(article.getActicle_id());
        }

        @Override
        public void run() {
            //如果检测到图片路径已经被上传且返回了http外网地址，则改为本地文件地址
            String filePath = path;
            // An http source that contains the local URL prefix is mapped back to the local show
            // path of its record. Other http sources are not uploaded and only count toward the
            // article's tasks.
            if(!StringUtils.isEmpty(path) && path.startsWith("http") && path.contains(ShiqiUtils.getLocalUrlPrefix())){
                ArticleDataModel recordStore = new ArticleDataModel(UploadService.this);
                MediaRecord record = recordStore.getMediaByTempShowPath(path);
                if(record != null && !StringUtils.isEmpty(record.showPath)){
                    filePath = record.showPath;
                }
            }
            try {
                if (!TextUtils.isEmpty(filePath) && !filePath.startsWith("http")) {
                    //获取基础媒体文件的上传路径
                    ArticleDataModel mediaStore = new ArticleDataModel(UploadService.this);
                    // One show path can map to several media records. They are uploaded in order,
                    // and the first failure ends the task. Each upload path is added under the
                    // bean's lock because tasks of the same article run at the same time.
                    List<MediaRecord> filesInZip = mediaStore.getMediaListByShowPath(filePath);
                    if (filesInZip != null && filesInZip.size() > 0) {
                        String uploadPath = "";
                        for (MediaRecord zipItem:filesInZip) {
                            uploadPath = zipItem.uploadPath;
                            UploadBean owner = uploadBeans.get(article.getActicle_id());
                            synchronized (owner) {
                                owner.filePaths.add(uploadPath);
                            }
                            // Records of type "4" go through uploadVideo below. Off wifi, when the
                            // "iswifihandle" setting is true (its default) and wifiContinue is
                            // false, the video counts as failed and NOWIFIUPLOAD is posted.
                            if (zipItem.type.equals("4") && !NetworkUtils.isWifi(UploadService.this)
                                    && ((Boolean) SpUtils.get(UploadService.this, "iswifihandle", true))
                                    && !wifiContinue) {
                                fail();
                                EventBus.getDefault().post(new EventAction("NOWIFIUPLOAD", null));
                                return;
                            }
                            UploadResult uploadResult;
                            if(zipItem.type.equals("4")){
                                uploadResult = client.uploadVideo(uploadPath, uploadPath, content);
                                content = uploadResult.content;
                                if (!uploadResult.isSuc) {
                                    fail();
                                    return;
                                }
                            }else {
                                uploadResult = client.uploadImage(path, content);
                                content = uploadResult.content;
                                if (!uploadResult.isSuc) {
                                    //当图片上传失败时，记录此时的图片路径。
                                    fail();
                                    return;
                                }
                            }
                        }

                    } else {
                        // A local source with no media records counts as a failure.
                        fail();
                    }
                }
            } catch (Exception e) {
                // An exception counts as a failure only when the source path is non-empty.
                if (!StringUtils.isEmpty(path)) {
                    fail();
                }
                e.printStackTrace();
            } finally {
                // The finally block runs after every return above, so each task adds to the count
                // exactly once. The increment and the comparison share one lock, so only one task
                // can see the count reach retryLimit.
                for (Map.Entry<Integer, UploadBean> entry : uploadBeans.entrySet()) {
                    UploadBean bean = entry.getValue();
                    if (bean != null) {
                        if (bean.acticle_id == article.getActicle_id()) {
                            boolean last;
                            synchronized (bean) {
                                bean.count++;
                                last = bean.count == retryLimit;
                            }
                            // Failed tasks count too. With 3 sources the third task to end calls
                            // uploadToServer, which marks the article failed if any of its tasks
                            // failed.
                            if (last) {
                                uploadToServer(content, article);
                            }
                            break;
                        }
                    }
                }
            }
        }
    }



}
