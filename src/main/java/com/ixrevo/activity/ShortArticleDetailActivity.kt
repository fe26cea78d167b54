/*
 * Shows one short article in a screen. It reads the space and article ids from the intent, fetches
 * the article, turns its HTML content into media records for a ShortArticleFragment, and places an
 * ArticleCommentFragment below it. Each request (fetch, delete, like, like status, comment,
 * neighbour article) goes through LoadMgr with a tag from the companion object. loading(tag)
 * builds the LoadBean for that tag, and loadSuccess or loadFail branch on the same tag to update
 * the views. Fields such as article_id, mArticle, comment and mDirection carry state from a caller
 * to loading, so they must be set before the matching load call.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.inputmethod.EditorInfo
import app.config.Constants
import com.landenix.framework.encryption.MD5
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.ixrevo.Utils.HtmlTextUtils
import com.ixrevo.Utils.HtmlUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.android.R
import com.ixrevo.bean.Article
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.MediaRecord
import com.ixrevo.bean.RequestStatus
import com.ixrevo.fragment.ArticleCommentFragment
import com.ixrevo.fragment.ShortArticleFragment
import com.ixrevo.model.ViewData
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.model.impl.ArticleDataModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.pw.ShareWindow
import com.ixrevo.utils.ShortLongArticleUtils
import com.squareup.picasso.Picasso
import com.zhy.autolayout.AutoLinearLayout
import java.util.ArrayList
import kotlinx.android.synthetic.main.short_article_detail.*
import org.json.JSONException
import org.json.JSONObject

/**
 * Serves as the listener for every LoadMgr request it starts and as the click listener for the
 * like icon.
 */
class ShortArticleDetailActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, View.OnClickListener {

    internal var mShareWindow: ShareWindow? = null
    /**
     * 跳转到评论的标志位
     */
    var isJumpToComment = false
    /**
     * Filled by rsDealWith from the first image in the article content; it stays as it was when
     * there is no image or the download throws.
     */
    internal var shareBitmap: Bitmap? = null
    var mArticle: Article? = null
    var shortArticleFragment: ShortArticleFragment? = null
    var space_id: Long = 0
    /**
     * -1 means no article; initData only fetches when the id is above -1. Each loaded article
     * overwrites it, so later deletes, edits and neighbour lookups use the article currently
     * shown.
     */
    var article_id: Long = -1
    internal var viewer_type = 2
    /**
     * viewer_id, nickname and avatar are copied from the local profile during the TAG_GET_ARTILCE
     * load.
     */
    internal var viewer_id = ""
    internal var cipher = ""
    internal var nickname = ""
    /**
     * Holds the text from the comment box between the editor action and loading(TAGCOMMENT), which
     * sends it.
     */
    internal var comment = ""
    internal var avatar = ""
    var shortLongArticleUtils = ShortLongArticleUtils()
    /**
     * Starts empty and is replaced as a whole by showContent whenever the article has content.
     */
    var mediaRecords: ArrayList<MediaRecord> = ArrayList()
    internal var shareTo = ""
    internal var thumbPath = ""
    /**
     * Set by the comment fragment's switch callback just before the TAG_ARTICLE_PREVIOUS load and
     * passed on to getArticleInfo.
     */
    var mDirection:Int =1
    /**
     * 详情评论上下翻页监听
     */
    lateinit var nextArticleDetailListener: ArticleCommentFragment.ArticleDetailListener



    /**
     * Only a status of exactly 1 selects the first icon; 0 and any other value returned by
     * getItemLikes select the second.
     */
    private fun changeZanStatus(zanStatus: Int) {
        if (zanStatus == 1) {
            iv_zan.setImageResource(R.mipmap.pinglundianzan_09)
        } else {
            iv_zan.setImageResource(R.mipmap.pinglundianzan_11)
        }
    }


    /**
     * Builds JSON from the current article_id, e.g. {"item_id":42,"item_type":"article"}. It runs
     * once in initData, so later changes to article_id do not reach cipher.
     */
    private fun getCipher(): String {
        val jsonObject = JSONObject()
        try {
            jsonObject.put("item_id", article_id)
            jsonObject.put("item_type", "article")
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return jsonObject.toString()
    }

    /**
     * The intent extras are read before anything else because getCipher and the fetch both use
     * article_id. A missing article_id extra defaults to -1, which skips the fetch.
     */
    private fun initData() {
        //接收参数
        space_id = intent.getLongExtra("space_id", -1)
        isJumpToComment = intent.getBooleanExtra("isJumpToComment", isJumpToComment)
        article_id = intent.getLongExtra("article_id", -1)
        cipher = getCipher()
        //拿到文章
        if (article_id > -1) {
            LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_GET_ARTILCE, "您的大作正飞奔而来...")
        }
        showContent()
        val fragmentManager = supportFragmentManager
        val fragmentTransaction = fragmentManager.beginTransaction()

        shortArticleFragment = ShortArticleFragment.newInstance(false, "")
        fragmentTransaction.add(R.id.f_short_content, shortArticleFragment!!)
        fragmentTransaction.commit()
        iv_zan.setOnClickListener(this)
        // Only IME_ACTION_DONE submits. Empty text shows a toast and sends nothing. Returning
        // false leaves the action unconsumed, so the default IME handling still runs.
        et_comment.setOnEditorActionListener { v, actionId, event ->
            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val commentStr = et_comment.text.toString()
                if (StringUtils.isEmpty(commentStr)) {
                    ToastUtils.showToast(this@ShortArticleDetailActivity, "请输入内容")
                } else {
                    comment = commentStr
                    LoadMgr.getInstance().load(this@ShortArticleDetailActivity, this, true, TAGCOMMENT)
                }
            }
            false
        }

        //实例化评论翻页监听
        nextArticleDetailListener= object : ArticleCommentFragment.ArticleDetailListener{
            override fun onSwitchArticle(direction: Int) {
                mDirection=direction
                LoadMgr.getInstance().load(this@ShortArticleDetailActivity,this@ShortArticleDetailActivity,true, TAG_ARTICLE_PREVIOUS)
            }
        }

    }

    /**
     * Converts 26 and 16 dip to pixels for the edit and delete icons' right margins. The casts
     * require both views to sit in an AutoLinearLayout.
     */
    private fun initViews() {
        val right1Params = tv_right1.layoutParams as AutoLinearLayout.LayoutParams
        right1Params.rightMargin = Handler_System.dip2px(26f)//todo 有没有更通用的解决办法
        val rightParams = tv_right.layoutParams as AutoLinearLayout.LayoutParams
        rightParams.rightMargin = Handler_System.dip2px(16f)

    }


    /**
     * Finds the img URLs in the article HTML and keeps only the first one, and only if it starts
     * with "http". The image is saved under the MD5 of the URL plus ".jpg" and then decoded into
     * shareBitmap. Any exception during download or decoding is swallowed. The cast to Article
     * sits outside the try.
     */
    private fun rsDealWith(rs: RequestStatus<*>?) {
        if (rs != null) {
            if (rs.t != null) {
                val article = rs.t as Article
                val imgRegex = HtmlUtils.getImgUrls(article.content)
                if (imgRegex != null && imgRegex.size > 0) {
                    thumbPath = imgRegex[0]
                    if (!TextUtils.isEmpty(thumbPath) && thumbPath.startsWith("http")) {
                        thumbPath += "/s"
                        try {
                            val savePath = SdCardUtils.getImgPath(this, MD5.encode(thumbPath) + ".jpg")
                            val viewData = ViewData(this)
                            viewData.download(thumbPath, savePath, true)
                            shareBitmap = ImageUtil.getImage(savePath)
                        } catch (e: Exception) {

                        }

                    }

                }
            }

        }

    }

    /**
     * 短文章详情
     */
    private fun shortArticleDetailActivity(rs: RequestStatus<Article>) {
        // Handles both the first fetch and a switch to a neighbouring article. It updates the
        // title and article_id, rebuilds the media records, refreshes the header, and swaps in a
        // fresh comment fragment.
        val article = rs.t
        this.mArticle = article
        if (article != null) {
            title = article.title
            article_id = article.article_id.toLong()
            showContent()
            /**
             * 设置标题,获取athor信息
             */
            showArticleInfo()
            val fragmentManager = supportFragmentManager
            val fragmentTransaction = fragmentManager.beginTransaction()

            val item_id = article.item_id
            val item_type = article.item_type
            var commentFragment: ArticleCommentFragment? = null
            // No comment fragment is created when item_id or item_type is null. The transaction is
            // still committed, and any earlier fragment in f_comment stays.
            if (item_id != null && item_type != null) {
                commentFragment = ArticleCommentFragment.newInstance(item_id, item_type, user_id, nextArticleDetailListener)
            }
            if (commentFragment != null) {
                fragmentTransaction.replace(R.id.f_comment, commentFragment)
            }
            // commitAllowingStateLoss keeps a commit that comes after the activity saved its state
            // from throwing IllegalStateException.
            fragmentTransaction.commitAllowingStateLoss()
            // A stored word_count is parsed as Int, and a non-numeric value throws
            // NumberFormatException. Without a stored count, the length of the plain text from the
            // HTML is used instead.
            if (!StringUtils.isEmpty(article.word_count)) {
                if (article.word_count != null) {
                    val wordCount = article.word_count!!.toInt()
                    commentFragment?.setWordCount(wordCount)
                }
            } else {
                val content = article.getContent()
                if (!StringUtils.isEmpty(content)) {
                    val text = HtmlTextUtils.toPlainText(content)
                    commentFragment?.setWordCount(text.length)
                }
            }
            if (isJumpToComment) {
                // Posting waits until the scroll view has laid out, so f_comment's y is known.
                // isJumpToComment is never cleared, so switching articles scrolls to the comments
                // again.
                article_scrollview.post {
                    article_scrollview.scrollTo(0, f_comment.getY().toInt())
                }
            }
            // This runs after mArticle is set because loading(TAGZANSTATUS) reads mArticle's
            // item_id and item_type.
            LoadMgr.getInstance().load(this@ShortArticleDetailActivity, TAGZANSTATUS)
        }
    }

    /**
     * Permission flag A shows the edit icon (tv_right1) and flag B shows the delete icon
     * (tv_right). The back icon is set even when mArticle is null.
     */
    private fun showArticleInfo() {
        val article = mArticle
        if (article != null) {
            tv_authorName.text = article!!.author_name
            if (!TextUtils.isEmpty(article!!.author_avatar)) {
                val picasso = Picasso.with(this)
                picasso.load(article!!.author_avatar).into(iv_avator)
            }
            if (!TextUtils.isEmpty(article!!.ctime)) {
                tv_time.text = article!!.ctime
            }
            val showEditIcon = Constants.BitMaskTwo.hasFlag(article!!.permission, Constants.BitMaskTwo.flagBitA)
            if (showEditIcon) {
                tv_right1.visibility = View.VISIBLE
                tv_right1.setBackgroundResource(R.mipmap.article_detail_edit_icon)
            } else {
                tv_right1.visibility = View.GONE
            }
            val showDeleteIcon = Constants.BitMaskTwo.hasFlag(article!!.permission, Constants.BitMaskTwo.flagBitB)
            if (showDeleteIcon) {
                tv_right.visibility = View.VISIBLE
                tv_right.setBackgroundResource(R.mipmap.article_detail_delete_icon)
            } else {
                tv_right.visibility = View.GONE
            }

        }
        ib_left_back.setImageResource(R.mipmap.edit_back)
    }

    /**
     * Deletes only after the user confirms. On success, loadSuccess closes the screen and posts
     * edit_book_success.
     */
    override fun clickRight() {
        super.clickRight()
        val confirmDialog = ConfirmDialog(this, "提示", "确定删除吗?")
        confirmDialog.show()
        confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onCancel() {

            }

            override fun onConfirm() {
                LoadMgr.getInstance().load(this@ShortArticleDetailActivity, this@ShortArticleDetailActivity, true, TAGDELETE)

            }

        })
    }

    /**
     * Opens the editor for the same space and article. Any later edit_book_success event reloads
     * this screen through onEventMainThread.
     */
    override fun clickRight1() {
        super.clickRight1()
        val intent = Intent(this, ShortArticleEditActivity::class.java)
        intent.putExtra("space_id", space_id)
        intent.putExtra("article_id", article_id)
        ShiqiUtils.openActivity(this, intent)
    }
    override fun loadPre(tag: Int) {

    }
    /**
     * Skips the update while the fragment has not been created yet.
     */
    fun  initMedia(){
        if (shortArticleFragment != null) {
            shortArticleFragment!!.updateData(mediaRecords)
        }
    }
    /**
     * A default message is chosen by tag, then replaced by the request's err_msg when that is
     * non-empty. For neighbour lookups, err_code -1 and -2 give their own toasts, so a non-empty
     * err_msg adds a second toast. A failed like or comment with no err_msg shows nothing.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
        var failMsg = ""
        val tag = loadBean.tag
        if (tag == TAG_GET_ARTILCE) {//获取文章
            failMsg = "获取文章失败"
        } else if (tag == TAGDELETE) {
            failMsg = "删除失败"
        } else if (tag == TAG_ARTICLE_PREVIOUS)  {
            val rs = loadBean.t as RequestStatus<*>
            val errCode = rs.err_code
            if (errCode==-1){
                ToastUtils.showToast(this,"已经是第一篇")
            }else if (errCode==-2){
                    ToastUtils.showToast(this,"已经是最后一篇")
            }
        }

        if (loadBean.t != null) {
            val rs = loadBean.t as RequestStatus<*>
            if (rs!!.err_msg.length > 0) {
                failMsg = rs!!.err_msg
            }
        }
        if (failMsg.length > 0) {
            ToastUtils.showToast(this, failMsg)
        }
    }

    /**
     * Returns at once unless isShowTop is true, so results that arrive at that point are dropped.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        if (!isShowTop) return
        val flag = loadBean.tag
        if (flag == TAG_GET_ARTILCE) {//获取文章
            val rs = loadBean.t as RequestStatus<Article>
            shortArticleDetailActivity(rs)
        } else if (flag == TAGDELETE) {
            ToastUtils.showToast(this, "删除成功")
            // Because finish() comes before the event is posted, onEventMainThread sees
            // isFinishing and does not reload a deleted article.
            finish()
            EventBus.getDefault().post(EventAction("edit_book_success", null))
        } else if (flag == TAGZANSTATUS) {
            changeZanStatus(loadBean.t as Int)
        } else if (flag == TAGSETLIKE) {
            // Reloads the like status instead of flipping the icon locally, so the icon shows the
            // stored state.
            LoadMgr.getInstance().load(this, TAGZANSTATUS)
            EventBus.getDefault().post(EventAction(Constants.ActionEvents.likeSuccessAction, null))

        } else if (flag == TAGCOMMENT) {
            et_comment.setText("")
            EventBus.getDefault().post(EventAction(Constants.ActionEvents.commentSuccessAction, null))
        } else if (flag== TAG_ARTICLE_PREVIOUS){
            val rs = loadBean.t as RequestStatus<Article>
            val article = rs.t as Article
            // editor_type 0 stays on this screen and re-renders. Any other type opens
            // LongArticleDetialActivity for the new id and closes this screen.
            if (article.editor_type == 0) {
                //跳转短文详情
                shortArticleDetailActivity(rs)
            } else {
                val intent = Intent(this, LongArticleDetialActivity::class.java)
                intent.putExtra("space_id", space_id)
                intent.putExtra("article_id",article.article_id.toLong())
                startActivity(intent)
                finish()
            }
        }
    }


    /**
     * Each branch creates its own BookModle or ArticleDataModel and records the outcome in the
     * returned LoadBean under the same tag.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if (tag == TAGSETLIKE) {
            val likeStatus = BookModle(this).getItemLikes(mArticle?.item_id, mArticle?.item_type)
            // Toggles: a status of 1 writes 0 and a status of 0 writes 1. Any other status writes
            // nothing, and isSucc keeps the LoadBean default.
            if (likeStatus == 0 || likeStatus == 1) {//待点赞/取消
                val succ = BookModle(this).setItemLike(mArticle?.item_id, mArticle?.item_type, if (likeStatus == 1) 0 else 1)
                loadBean.isSucc = succ
            }
        } else if (tag == TAGCOMMENT) {
            val succ = BookModle(this).submitComment(mArticle?.item_id, mArticle?.item_type, comment)
            loadBean.isSucc = succ
        } else if (tag == TAGZANSTATUS) {
            loadBean.isSucc = true
            val likeStatus = BookModle(this).getItemLikes(mArticle?.item_id, mArticle?.item_type)
            loadBean.t = likeStatus
        } else if (tag == TAG_GET_ARTILCE) {//获取文章
            // A profile read failure is only logged, and the article fetch still goes ahead.
            try {
                val profile = AppRepository(this).localProfile
                if (profile != null) {
                    viewer_id = profile!!.uid
                    nickname = profile!!.nick
                    avatar = profile!!.avatar
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }

            val rsArticle = ArticleDataModel(this).getArticleDetail(article_id, space_id)
            // The share image is fetched here, as part of the request, so it is ready before
            // loadSuccess renders the article.
            rsDealWith(rsArticle)
            loadBean.isSucc = rsArticle.isSuccess
            loadBean.t = rsArticle
        } else if (tag == TAGDELETE) {
            val rsArticle = ArticleDataModel(this).removeArticle(article_id, space_id)
            loadBean.isSucc = rsArticle.isSuccess
            loadBean.t = rsArticle
        }else if (tag == TAG_ARTICLE_PREVIOUS) {//获取文章
            // Looks up the neighbour of the current article_id in mDirection. The share image is
            // only pre-fetched for editor_type 0, because other types move to the long-article
            // screen.
            val rsArticle = ArticleDataModel(this).getArticleInfo(article_id, space_id,mDirection)
            if(rsArticle?.t!=null){
                val item=rsArticle?.t as Article
                if (item.editor_type==0){
                    rsDealWith(rsArticle)
                }
            }
            loadBean.t = rsArticle
            loadBean.isSucc = rsArticle.isSuccess
        }
        return loadBean
    }

    /**
     * Forwards activity results to the share window when one exists.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mShareWindow != null) {
            mShareWindow!!.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onClick(v: View?) {
        when (v?.id) {
        //todo 做防止连续点击处理
            R.id.iv_zan ->
                //点赞
                LoadMgr.getInstance().load(this@ShortArticleDetailActivity, this, true, TAGSETLIKE)
        }
    }

    /**
     * The layout must be added before initViews and initData touch the synthetic views.
     * Registering with EventBus here pairs with unregistering in onDestroy.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        addContentView(R.layout.short_article_detail)
        EventBus.getDefault().register(this)
        initViews()
        initData()
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }


    /**
     * The reload uses the current article_id, so after switching it fetches the neighbour now
     * shown, not the one from the intent.
     */
    fun onEventMainThread(mAction: EventAction) {
        val action = mAction.action
        // Reloads the article on any edit_book_success while this screen is registered, between
        // onCreate and onDestroy, unless it is already finishing.
        if (action == "edit_book_success" && !isFinishing) {
            //数据重新拉取
            LoadMgr.getInstance().loadWithDialog(this, this, true, TAG_GET_ARTILCE, "您的大作正飞奔而来...")
        }
    }

    /**
     * Without an article or content, the current mediaRecords are pushed to the fragment
     * unchanged.
     */
    fun showContent() {
         if (mArticle != null) {
            if (!StringUtils.isEmpty(mArticle!!.content)) {
                val content = mArticle!!.content
                mediaRecords=shortLongArticleUtils.long2Short(content,false)
            }

        }
        initMedia()
    }
    /**
     * Each tag must stay unique, since loading, loadSuccess and loadFail dispatch on them.
     * TAG_ARTICLE_PREVIOUS serves both directions, and mDirection picks which one.
     */
    companion object {
        private val TAG_GET_ARTILCE = 2
        private val TAGDELETE = 3
        private val TAGSETLIKE = 5
        private val TAGCOMMENT = 6
        private val TAGZANSTATUS = 7
    /**
     *上下页监听
     */
        private val TAG_ARTICLE_PREVIOUS = 8
    }

}
