/*
 * Lets the user edit a short article as a list of media records (text, pictures, video, music)
 * shown by ShortArticleFragment. On start it either loads an existing article through LoadMgr or
 * builds a new local Article from intent extras. In both cases the article content is turned into
 * records with long2Short, and initMedia then normalises the list. A self-rescheduling runnable
 * writes the records back as a local draft every 10 seconds unless a save or exit is under way.
 * Saving converts the records to long-form content, uploads media in LoadMgr's loading step and
 * submits the article; upload progress arrives as EventBus events and is summed per file.
 * Member-level limits come from per-article rights or the account level, and they cap what the
 * pickers may add.
 */
package com.ixrevo.activity

import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import cn.finalteam.galleryfinal.UploadProgressDialog
import cn.finalteam.galleryfinal.GalleryFinal
import cn.finalteam.galleryfinal.model.MediaItem

import com.landenix.framework.app.Ioc
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.DateUtil
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.RegularUtils
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.Logger
import com.ixrevo.Utils.MediaImportManager
import com.ixrevo.Utils.MediaUploader2
import com.ixrevo.Utils.AudioPlayer
import com.ixrevo.Utils.DialogUtils
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.adapter.ShortArticleAdapter
import com.ixrevo.android.R
import com.ixrevo.bean.Article
import com.ixrevo.bean.HuiYuanLevel
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MediaRecord
import com.ixrevo.bean.RequestStatus
import com.ixrevo.bean.UploadFileSize
import com.ixrevo.bean.UploadResult
import com.ixrevo.fragment.ShortArticleFragment
import com.ixrevo.model.ArticleListener
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.EditBottomFunView
import com.ixrevo.myView.pw.TimeSelectorPopup
import com.ixrevo.utils.BookLevelUtils
import com.ixrevo.utils.ShortLongArticleUtils

import java.util.UUID

import org.litepal.crud.DataSupport

class ShortArticleEditActivity : BaseAppCompatActivity(), LoadMgr.NecessaryLoadListener, View.OnClickListener, UploadProgressDialog.UploadDialogListener {
    /**
     * Account-wide level fetched in getHuiyuanLevel; updateLevel uses it only when there is no
     * article-specific level.
     */
    protected var huiYuanLevel:HuiYuanLevel?=null
    /**
     * Parsed from the article's rights in setmArticle, or fetched for a positive server id;
     * updateLevel prefers it over huiYuanLevel.
     */
    protected var articleLevel:HuiYuanLevel?=null

    private var progressDialog: UploadProgressDialog?=null


    /**
     * Numeric id from the intent, used by both LoadMgr jobs; it is separate from the string
     * mArticle.article_id that drafts use.
     */
    var article_id: Long = -1
    var space_id: Long = 0
    var title: String?=null
    var date: String?=null
    var content: String?=null
    var mArticle: Article?=null
    var shortLongArticleUtils: ShortLongArticleUtils = ShortLongArticleUtils()
    /**
     * The editable item list. showContent replaces it with a new list, so every change must be
     * pushed to the fragment through updateData.
     */
    var mediaRecords = ArrayList<MediaRecord>()
    var shortArticleFragment: ShortArticleFragment?=null
    var iArticleModle: ArticleListener?=null

    internal var handler= Handler()

    /**
     * True from loadPre of a save until that save succeeds or fails; while set, the draft loop
     * skips writing.
     */
    var isSaveToServering: Boolean = false
    /**
     * Set once the user leaves or switches editor; it stops draft writes and makes a failed save
     * finish the screen instead of showing a toast.
     */
    var isClickBack: Boolean = false

    /**
     * Latest uploaded byte count per file path; the progress bar shows the sum of its values. It
     * is cleared before each save and after a successful one.
     */
    var uploadProgress= HashMap<String, Long>()
    var uploadFileSize:UploadFileSize?=null


    /**
     * Reschedules itself every 10 s even when it skips the draft write, so only removeCallbacks in
     * onDestroy stops the loop.
     */
    internal val runnable:Runnable=object :Runnable{
        override fun run() {
             if(!isDestroyed) {
                if (!isSaveToServering && !isClickBack) {
                    saveToDraft();
                }
            }
            handler.postDelayed(this,10*1000)
        }
    }

    /**
     * Result of updateLevel; when null, addPic applies no quota and checkHuiyuanXianzhi accepts
     * everything.
     */
    internal var currentLevel:HuiYuanLevel?=null

    var bookLevelUtils: BookLevelUtils?=null
    /**
     * EventBus is registered before any load so that PaySuccess and UPLOAD_PROGRESS events reach
     * onEventMainThread. initViews must run before initData because showContent needs the fragment
     * and the save button.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.short_article_edit)
        EventBus.getDefault().register(this)
        bookLevelUtils= BookLevelUtils()
        initViews()
        initData()
        initUploadDialog()
    }

    /**
     * The dialog reports back through the three UploadDialogListener methods, which do nothing
     * here.
     */
    private fun initUploadDialog() {
        progressDialog= UploadProgressDialog.DialogBuilder(this)
                .setLayoutRes(R.layout.dialog_upload_progress)
                .create()

        progressDialog?.setCallback(this)

    }

    /**
     * The presence of the article_id extra picks the path: load from the server, or create a new
     * local Article.
     */
    private fun initData() {

        space_id = intent.getLongExtra("space_id", -1)
        article_id = intent.getLongExtra("article_id", -1);

        iArticleModle = ArticleDataModel(this);
        // date is still null on a fresh create, so it starts as the current time; a successful
        // article load overwrites it with ctime.
        if (StringUtils.isEmpty(date)) {
            date = DateUtil.currentDatetime();
        }

        if (intent.hasExtra("article_id")) {
            findViewById<TextView>(R.id.tv_title).visibility = View.GONE;
            // Asynchronous: loading() runs the TAG_GET_ARTILCE job, and loadSuccess then fills the
            // fields and calls showContent.
            LoadMgr.getInstance().load(this, this, true, TAG_GET_ARTILCE);
        } else {
            //新建文章
            //将原来的内容短文化
            findViewById<TextView>(R.id.tv_title).visibility = View.VISIBLE;
            // Content handed in by the caller is converted into records by showContent below.
            content = intent.getStringExtra("content");
            mArticle=Article();
            mArticle!!.space_id = space_id;
            mArticle!!.type = "0";
            mArticle!!.user_id = user_id;
            mArticle!!.author_avatar = SpUtils.get(this, "avator", "") as String;
            mArticle?.author_name = SpUtils.get(this, "NICKNAME", "") as String;
            mArticle?.ctime=DateUtil.currentDatetime();
            // Parses the article's rights into articleLevel and recomputes currentLevel.
            setmArticle(mArticle);
            showContent();
        }
        // Starts the draft loop; the first run happens right away, not after 10 s.
        handler.post(runnable)

        getHuiyuanLevel()
    }

    private fun getHuiyuanLevel() {
        // The job reports success only when the member level was fetched. Both outcomes call
        // updateLevel, so currentLevel reflects whatever did arrive.
        LoadMgr.getInstance().load(object : LoadMgr.LoadListener {
            override fun loadPre(tag: Int) {

            }

            override fun loading(tag: Int): LoadBean<*> {
                val iModel = AppRepository(this@ShortArticleEditActivity)
                huiYuanLevel= iModel.memberLevel
                // The article level is fetched only when the article id is numeric and greater
                // than zero, so local drafts with negative ids keep the rights-based level.
                if(mArticle!=null&&!StringUtils.isEmpty(mArticle?.article_id)&&mArticle?.article_id?.toLong()!!>0){
                    articleLevel=ArticleDataModel(this@ShortArticleEditActivity).getMemberLevel(mArticle!!.article_id,mArticle?.user_id, mArticle?.type,mArticle?.book_id?:null)
                }
                val loadBean=LoadBean<Any>()
                loadBean.isSucc=huiYuanLevel!=null
                return loadBean;
            }

            override fun loadSuccess(loadBean: LoadBean<*>?) {
                updateLevel()
            }

            override fun loadFail(loadBean: LoadBean<*>?) {
                updateLevel()

            }

        })

    }

    private fun initViews() {
        // Configures the bottom bar as a white media menu.
        findViewById<EditBottomFunView>(R.id.efun_view).efun_view.visibility= View.VISIBLE
        findViewById<EditBottomFunView>(R.id.efun_view).setFunBgRes(R.drawable.white)
        findViewById<EditBottomFunView>(R.id.efun_view).efun_view.setMediaMenus()
        findViewById<EditBottomFunView>(R.id.efun_view).efun_view.setFunReverse(false)
        findViewById<EditBottomFunView>(R.id.efun_view).setBackgroundColor(resources.getColor(R.color.white))

        switchTitle()

        val transaction = supportFragmentManager.beginTransaction()
        // The fragment is created here and owns the on-screen list; mediaRecords only appears on
        // screen after updateData.
        shortArticleFragment = ShortArticleFragment.newInstance(true,"")
        transaction.add(R.id.f_short_content, shortArticleFragment!!)
        transaction.commit();


        //底部bar点击响应
        findViewById<EditBottomFunView>(R.id.efun_view).setOnEditFunListner{ action: Int ->
            when (action) {
                3 -> {
                    addAudio()
                }
                4 -> {
                    addPic(1);
                }
                5 -> {
                    addPic(2);
                }
            }
        }

        shortArticleFragment?.setOnItemListener(object : ShortArticleAdapter.ItemActionListener {

            // Tapping the empty slot opens the image picker.
            override fun onEmptyItemClick() {
                addPic(1)
            }

            // Every edit in the fragment re-evaluates whether saving is allowed.
            override fun onDataChanged() {
                updateSaveBtnStatus()
            }

        })

        findViewById<ImageView>(R.id.iv_left1).setOnClickListener(this)
        findViewById<ImageView>(R.id.ib_time).setOnClickListener(this)
        findViewById<ImageView>(R.id.ib_back).setOnClickListener(this)
        findViewById<ImageView>(R.id.ib_save).setOnClickListener(this)

    }

    private fun updateSaveBtnStatus() {
        // Saving is disabled when the list is empty or holds only the two placeholders from
        // initMedia with empty text. For example, [text "", blank] disables the button, while
        // [text "hi", blank] enables it.
        if (mediaRecords.size == 0||(mediaRecords.size==2&&StringUtils.isEmpty(mediaRecords[0]?.text))) {
            findViewById<ImageView>(R.id.ib_save).alpha = 0.5f;
            findViewById<ImageView>(R.id.ib_save).isClickable = false;
        } else {
            findViewById<ImageView>(R.id.ib_save).alpha = 1f;
            findViewById<ImageView>(R.id.ib_save).isClickable = true;
        }
    }

    /**
     * 添加音乐
     */
    private fun addAudio() {
        // The listener is set statically on MusicSelectActivity before it starts, so results
        // arrive through this callback rather than onActivityResult.
        MusicSelectActivity.setSelectListener(object : GalleryFinal.OnHanlderResultCallback {
            override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {

            }

            override fun onHanlderSuccess(reqeustCode: Int, resultList: MutableList<MediaItem>) {
                Logger.debug("tag", "" + resultList.size)
                // Limits are checked only when the account level was fetched; otherwise every
                // picked item is accepted.
                if (huiYuanLevel != null && !checkHuiyuanXianzhi(resultList)) {
                    return
                }

                var size = resultList.size

                for( i in 0 until size) {
                    val mediaItem = resultList.get(i)
                    if (StringUtils.isEmpty(mediaItem.path)) {
                        continue
                    }
                    val musicUrl = mediaItem.path
                    val name = mediaItem.title
                    val artist = mediaItem.artist
                    val duration = mediaItem.interval
                    val coverUrl = mediaItem.path
                    // An http path becomes a new type "5" record that keeps the remote path. A
                    // local path is looked up by upload path in ArticleDataModel and skipped if it
                    // is not found.
                    if (coverUrl.startsWith("http")) {
                        val fileName = mediaItem.thumbnail
                        val tempPath = ShiqiUtils.createTempPath()
                        val mediaRecord = MediaRecord()
                        mediaRecord.tempShowPath = tempPath
                        mediaRecord.unique_id = UUID.randomUUID().toString()
                        // Milliseconds times 1000: for example, 1234 ms is stored as "1234000".
                        mediaRecord.ctime = "" + System.currentTimeMillis() * 1000
                        mediaRecord.type = "5"
                        mediaRecord.showPath = fileName
                        mediaRecord.interval = duration
                        mediaRecord.singer = artist
                        mediaRecord.songName = name
                        mediaRecord.remotePath = musicUrl
                        mediaRecords.add(mediaRecord)

                        shortArticleFragment?.updateData(mediaRecords)
                    } else {
                        val mediaRecord = ArticleDataModel(this@ShortArticleEditActivity!!).getMediaByUploadPath(musicUrl)
                        if (mediaRecord != null) {
                            mediaRecords.add(mediaRecord)
                            shortArticleFragment?.updateData(mediaRecords)
                        }
                    }
                }
            }

        })
        val intent = Intent(this, MusicSelectActivity::class.java)
        intent.putExtra("no_music", true)
        // Passes the current level's audio duration limit to the picker.
        if (currentLevel != null) {
            intent.putExtra("audio_duration", currentLevel?.audio_duration)
        }

        this.startActivity(intent)
    }

    /**
     * Returns true when the new picks fit the current level. It counts existing records by type
     * code into three counters and passes them as {imgSize, videoSize, songSize} to
     * BookLevelUtils, which makes the actual decision.
     */
    private fun checkHuiyuanXianzhi(resultList: List<MediaItem>): Boolean {
       updateLevel()

        if (currentLevel == null) {
            return true
        }

        var imgSize = 0
        var videoSize = 0
        var songSize = 0
        for (mediaRecord in mediaRecords) {
            when {
                "2" == mediaRecord?.type -> {
                    imgSize++
                }
                "3" == mediaRecord?.type -> {
                    videoSize++
                }
                "4" == mediaRecord?.type -> {
                    songSize++
                }
                "5" == mediaRecord?.type -> {
                    videoSize++
                }
            }
        }
        // bookLevelUtils is assigned in onCreate before any picker can open.
        return bookLevelUtils?.checkArticleLeveli(intArrayOf(imgSize,videoSize,songSize),currentLevel!!,resultList,this)!!
    }

    /**
     * 添加图片或视频
     *
     * @param goWhere 1 按图片数量限制, 2 按视频数量限制
     */
    protected fun addPic(goWhere:Int) {
        // Without a known level, up to 8 items can be picked.
        var maxNum = 8
        var singleNum = 1
        var imgSize = 0
        var videoSize = 0

        for (mediaRecord in mediaRecords) {
            when {
                "2" == mediaRecord?.type -> {
                    imgSize++
                }

                "4" == mediaRecord?.type -> {
                    videoSize++
                }
            }
        }
        // With a level, the picker gets the remaining quota: an image limit of 9 with 3 images
        // present gives maxNum 6. When the quota is already used up, the picker is not opened.
        if (currentLevel != null) {
            when(goWhere){
                1-> {
                    if (currentLevel!!.images!!<=imgSize) {
                        return
                    }
                    maxNum=currentLevel?.images!!-imgSize
                }
                2->{
                    if (currentLevel!!.videos!!<=videoSize) {
                        return
                    }
                    maxNum=currentLevel?.videos!!-videoSize
                }
            }
        }


        // Image mode passes maxNum as it is. Video mode passes 1 whenever maxNum is positive, so a
        // video limit of 3 with 1 video present still allows only one pick.
        GalleryFinal.openGallery(1001,if (maxNum <= 0 || goWhere != 2) maxNum else singleNum, goWhere, mOnHanlderResultCallback)
    }

    var mOnHanlderResultCallback: GalleryFinal.OnHanlderResultCallback? = object : GalleryFinal.OnHanlderResultCallback {

        // Picked items are checked against the limits, then imported asynchronously; a loading
        // dialog stays up until the importer reports the last record.
        override fun onHanlderSuccess(reqeustCode: Int, resultList: List<MediaItem>?) {
            if ((resultList != null)) {
                if (!checkHuiyuanXianzhi(resultList)) {
                    return;
                }

                if (resultList.size>0) {
                    DialogUtils.showLoading(this@ShortArticleEditActivity, "")
                    val mediaImportManager = MediaImportManager()
                    mediaImportManager.importMedia(applicationContext, resultList)
                    mediaImportManager.setListener(onInsertImageLisnter)
                }
            }
        }

        override fun onHanlderFailure(requestCode: Int, errorMsg: String?) {
            ToastUtils.showToast(applicationContext, errorMsg);
        }
    }

    /**
     * Each imported record is appended on the UI thread. The fragment refresh and the dialog
     * dismissal wait until pendingCount reaches 0, so a batch appears all at once.
     */
    internal var onInsertImageLisnter  = MediaImportManager.ProgressListener { pendingCount, mediaRecord ->
        runOnUiThread {
            mediaRecords.add(mediaRecord)
            if (pendingCount == 0) {
                shortArticleFragment?.updateData(mediaRecords);
                DialogUtils.dismissLoadingDialog()
            }
        }
    }

    /**
     * isClickBack is set first so the draft loop stops and a failed save finishes quietly. The
     * save job starts only for non-empty content, and finish is called at once without waiting for
     * it.
     */
    public fun back() {
        isClickBack=true;
        content = shortLongArticleUtils.short2Long(mediaRecords);
        if (!StringUtils.isEmpty(content)) {
            LoadMgr.getInstance().load(this@ShortArticleEditActivity, TAG_SAVE_ARTILCE);
        }
        finish();
    }

    /**
     * An empty list gets a text record ("1") followed by a blank record. Otherwise the loop walks
     * the list and inserts a blank after each text record whose next item is null or has a type:
     * [text, image] becomes [text, blank, image], and [text, blank] is unchanged. A text record at
     * the very end gets no blank, because i + 1 < size fails. The loop re-reads the size, so each
     * inserted blank is then visited and skipped.
     */
    fun initMedia() {

        if (mediaRecords.size == 0) {
            val mediaRecord = MediaRecord();
            mediaRecord.type= "1"
            mediaRecords.add(mediaRecord);
            mediaRecords.add(MediaRecord());
        } else {
            // 文字项后面不是空白项时插入一个空白项
            var i = 0;
            while (i < mediaRecords.size) {
                val mediaRecord = mediaRecords.get(i);
                if (mediaRecord?.type.equals("1", true) && i + 1 < mediaRecords.size) {
                    val nextRecord = mediaRecords.get(i + 1);
                    if (nextRecord == null || !nextRecord.type.isNullOrEmpty()) {
                        mediaRecords.add(i + 1, MediaRecord());
                    }
                }
                i++;
            }
        }

        shortArticleFragment?.updateData(mediaRecords);

        updateSaveBtnStatus();
    }

    /**
     * Deletes the local Article row before switching, so its draft is not left behind. It then
     * hands the converted content and space_id to the long editor.
     */
    fun launchLongArticleEditor() {
        isClickBack = true
        mArticle?.delete()
        val intent = Intent(this, LongArticleEditActivity::class.java)
        intent.putExtra("content", content)
        intent.putExtra("space_id", space_id)
        this.startActivity(intent)
        finish()
    }

    /**
     * For a failed save, the flag is cleared and the dialog dismissed. The failure message is set
     * only when the user has not left; otherwise the screen finishes.
     */
    override fun loadFail(loadBean: LoadBean<*>?) {
        var msg = ""

        when (loadBean?.tag) {
            TAG_SAVE_ARTILCE -> {
                isSaveToServering = false
                progressDialog?.dismiss()
                if(!isClickBack)
                msg = "保存失败"
                if(isClickBack)
                finish();
            }
            TAG_GET_ARTILCE -> msg = "获取文章失败"
            else -> {
            }
        }

        // A non-empty err_msg from the server's RequestStatus replaces the default message. An
        // upload failure leaves t null, so the default message stays.
        if (loadBean?.t != null) {
            val status = loadBean?.t as RequestStatus<*>
            if (status.err_msg.length > 0) {
                msg = status.err_msg
            }
        }
        if (msg.length > 0) {
            ToastUtils.showToast(this, msg)
        }
    }

    override fun loadFailNecessary(loadBean: LoadBean<*>?) {
    }

    /**
     * Marks the save as running so the draft loop pauses.
     */
    override fun loadPre(tag: Int) {
        if (tag == TAG_SAVE_ARTILCE) {
            isSaveToServering = true
        }
    }

    override fun loadSuccess(loadBean: LoadBean<*>?) {
        when (loadBean?.tag) {
            TAG_GET_ARTILCE -> {
                // The result is used only when the server returned an article; otherwise the
                // screen stays empty.
                mArticle = (loadBean?.t as RequestStatus<Article>)?.t
                if (mArticle != null) {
                    setmArticle(mArticle)
                    content = mArticle?.content
                    title = mArticle?.title
                    date = mArticle?.ctime
                    showContent()
                }
            }

            // The toast uses the application context because the activity finishes right away.
            TAG_SAVE_ARTILCE -> {
                isSaveToServering = false
                uploadProgress.clear()
                progressDialog?.dismiss()
                ToastUtils.showToast(Ioc.getIoc().application, "保存成功")
                finish()
            }
            else -> {
            }
        }
    }
    /**
     * Other EventBus subscribers learn about a completed save through "edit_book_success".
     */
    override fun loadSuccessNecessary(loadBean: LoadBean<*>?) {
        when (loadBean?.tag) {
            TAG_SAVE_ARTILCE -> {
                isSaveToServering=false;
                EventBus.getDefault().post(EventAction("edit_book_success", null))
            }
        }
    }

    /**
     * Runs the work for each tag and returns the outcome that LoadMgr hands to loadSuccess or
     * loadFail.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag

        when (tag) {
            TAG_SAVE_ARTILCE -> {

                // Media is uploaded first; if that fails, the article is not sent and t stays
                // null.
                var uploadResult= MediaUploader2(this).uploadContent(content)
                if (!uploadResult.isSuc) {
                    loadBean.isSucc=false
                    return loadBean
                }else{
                    // The uploaded content replaces the local one, and it is then sent with the
                    // title, date and ids.
                    content=uploadResult.content
                    val model = ArticleDataModel(this)
                    val status = model.deleteArticleRemote(space_id, 0, article_id, title, content, date)
                    loadBean.isSucc = status.isSuccess
                    loadBean.t = status
                }
            }
            TAG_GET_ARTILCE -> {
                val model = ArticleDataModel(this)
                val status = model.getArticleDetail(article_id, space_id)
                loadBean.isSucc = status.isSuccess
                loadBean.t = status
            }
            else -> {
            }
        }
        return loadBean
    }

    /**
     * System back also goes through back(), so non-empty content is saved on exit.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        back()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.ib_time -> {
                var timePop= TimeSelectorPopup(this);
                // The popup starts at the current date; the pick is stored as the date and time
                // joined by one space.
                timePop.showDefault(this.date)
                timePop.setTimeSelectListener { date: String?, time: String? ->
                    this.date = "$date $time"
                }
            }
            R.id.ib_back -> {
                back()
            }
            R.id.ib_save -> {
                // Records are serialised to long-form content; empty content is rejected with a
                // toast.
                content = shortLongArticleUtils.short2Long(mediaRecords)
                if (StringUtils.isEmpty(content)){
                    ToastUtils.showToast(this, "请输入内容")
                   return
                }
                // When there are bytes to upload, the progress dialog is shown with the total, and
                // the job runs without LoadMgr's dialog. With nothing to upload, LoadMgr shows its
                // own loading dialog instead.
                uploadFileSize= MediaUploader2(this).computeUploadSize(content)
                uploadProgress.clear()
                if(uploadFileSize?.fileSize!!>0) {
                    progressDialog?.show()
                    if(uploadFileSize!=null){
                        progressDialog?.startProgress(uploadFileSize!!.fileSize)
                    }
                    progressDialog?.setProgress(0L);
                    LoadMgr.getInstance().load(this@ShortArticleEditActivity, TAG_SAVE_ARTILCE);
                }else{
                    LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_SAVE_ARTILCE, "努力保存中！请不要离开我...");
                }
            }
            // The confirmation about reordered media is shown only when there is content to lose;
            // empty content switches editors at once.
            R.id.iv_left1 -> {
                content = shortLongArticleUtils.short2Long(mediaRecords)
                if (StringUtils.isEmpty(content)) {
                    content = ""
                }
                if (StringUtils.isEmpty(content)) {
                    launchLongArticleEditor()
                } else {
                    val confirmDialog = ConfirmDialog(this, "", "转换长文编辑器后，文字/图片/音视频的顺序会发生变化", "确定", "取消")
                    confirmDialog.showDialog()
                    confirmDialog.setOnConfirmListener(object : ConfirmDialog.OnConfirmListener {
                        override fun onConfirm() {
                            launchLongArticleEditor()
                        }

                        override fun onCancel() {
                        }
                    })
                }
            }

            else -> {
            }
        }
    }


    /**
     * PaySuccess re-fetches the level because the quota may have changed. UPLOAD_PROGRESS keeps
     * the latest byte count per file and shows the sum: a.jpg 300 plus b.mp4 500 gives 800, and a
     * later a.jpg 400 gives 900. Events with zero bytes or an empty path are ignored.
     */
    fun onEventMainThread(mAction: EventAction) {
        if ("PaySuccess" == mAction.action) {
            getHuiyuanLevel()
        }else if(mAction.action == "UPLOAD_PROGRESS") {
            runOnUiThread {
                val intent = mAction.intent
                val upload_bytes = intent.getLongExtra("upload_bytes", 0)
                val fileTotalSize = intent.getLongExtra("fileTotalSize", 0)
                val filePath = intent.getStringExtra("filePath")

                if (progressDialog != null && filePath != null && upload_bytes != 0L && !StringUtils.isEmpty(filePath)) {
                    uploadProgress.put(filePath, upload_bytes);
                    var uploadTotal: Long = 0;
                    for (entrySet in uploadProgress.entries) {
                        uploadTotal += entrySet.value;
                    }
                    progressDialog?.setProgress(uploadTotal);
                }
            }
        }
    }

    /**
     * Stops the draft loop, clears the AudioPlayer singleton, unregisters from EventBus and resets
     * the "smallCircleEditType" preference to 0.
     */
    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(runnable)

        if (AudioPlayer.instance != null) {
            AudioPlayer.instance = null
        }
        EventBus.getDefault().unregister(this)
        SpUtils.put(this, "smallCircleEditType",0)

    }

     /**
      * Writes only when an article exists, the content is non-empty and the activity is alive. The
      * content goes into tempContent, editor_type is set to 0, the article is flagged as changed
      * and handed to iArticleModle.onArticle.
      */
     fun saveToDraft() {
        var contentTemp= shortLongArticleUtils.short2Long(mediaRecords)
        if (mArticle != null && !StringUtils.isEmpty(contentTemp) && !isDestroyed) {
            mArticle?.tempContent = contentTemp
            //记录文章编辑器类型
            mArticle?.editor_type = 0
            //本地草稿的article_id小于0
            if (StringUtils.isEmpty(mArticle?.article_id)) {
                // Local drafts use negative article ids. The lowest numeric id, minus 1, becomes
                // the new id; for example "-3" becomes "-4".
                var articles: List<Article>? = DataSupport.where("article_id < ?", "0")
                        .order("cast(article_id as integer) asc").limit(1).offset(0).find(Article::class.java);
                // The digit check guards the toLong conversion.
                if (articles != null && articles.size > 0&& RegularUtils.isDigital(articles.get(0).article_id)) {
                    mArticle?.article_id = "" + (articles.get(0).article_id.toLong() - 1);
                }
            }
            // The very first local draft gets "-1". Later runs keep whatever id was assigned,
            // because article_id is no longer empty.
            if (StringUtils.isEmpty(mArticle?.article_id)) {
                mArticle?.article_id = "-1";
            }
            mArticle?.change = "true"
            iArticleModle?.onArticle(mArticle!!)
        }
    }


    /**
     * The previous articleLevel is passed to parseHuiyuan together with the article's rights, and
     * currentLevel is recomputed afterwards.
     */
    fun setmArticle(mArticle: Article?) {
        this.mArticle = mArticle
        if (mArticle != null) {
            articleLevel=HuiYuanLevel.parseHuiyuan(mArticle.rights,this.articleLevel)
            updateLevel()
        }
    }

   /**
    * An empty content keeps the current list, which is empty for a new article; initMedia then
    * adds the placeholder records and refreshes the fragment.
    */
   fun showContent() {
        if (!StringUtils.isEmpty(content)) {
            mediaRecords = shortLongArticleUtils.long2Short(content!!, true);
        }

        if (StringUtils.isEmpty(date)) {
            date = DateUtil.currentDatetime();
        }


        initMedia();
    }

    override fun onCancelClicked() {
    }

    override fun onContinueClicked() {
    }

    override fun onCancelUploadClicked() {
    }

    /**
     * Shows iv_left1 as the switch-to-long-editor button with 8 dp horizontal and 4 dp vertical
     * padding. It hides the title, which initData shows again for new articles.
     */
    private fun switchTitle() {
        findViewById<ImageView>(R.id.iv_left1).setImageResource(R.mipmap.short_two_long_article)
        findViewById<ImageView>(R.id.iv_left1).setBackgroundResource(R.drawable.editor_add_to_book_bg)
        var paddingVertical = Handler_System.dip2px(4f);
        var paddingHorizontal = Handler_System.dip2px(8f);
        findViewById<ImageView>(R.id.iv_left1).setPadding(paddingHorizontal, paddingVertical, paddingHorizontal, paddingVertical);
        findViewById<ImageView>(R.id.iv_left1).visibility = View.VISIBLE;
        findViewById<TextView>(R.id.tv_title).visibility = View.GONE;
    }

    /**
     * The article's own level wins; the account level is the fallback, and both may be null.
     */
    private fun updateLevel() {
        if (articleLevel != null) {
            currentLevel = articleLevel
        } else {
            currentLevel = huiYuanLevel
        }
    }


    /**
     * These tags tell the two LoadMgr jobs apart in the shared listener callbacks.
     */
    companion object {
        private const val TAG_GET_ARTILCE = 2
        private const val TAG_SAVE_ARTILCE = 1
    }
}
