/*
 * Shows one long-form article inside a ScrollXwalkView, with its comments, like state and edit and
 * delete actions. onCreate reads space_id and article_id from the intent, registers with EventBus
 * and asks LoadMgr for ARTICLEDETAIL. For each integer tag, LoadMgr calls loading(tag) to do the
 * work and then routes the resulting LoadBean to loadSuccess or loadFail, which branch on the same
 * tag. Fields such as article, article_id, comment and mDirection carry inputs from click handlers
 * into loading. After the HTML is set, a delayed runnable sizes the web view and attaches
 * ArticleCommentFragment, while bridge events from the page drive AudioPlayer.
 */
package com.ixrevo.activity

import android.content.Intent
import android.graphics.Bitmap
import android.os.Bundle
import android.os.Handler
import android.text.Html
import android.text.TextUtils
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.appcompat.widget.AppCompatImageView

import app.config.Constants

import com.landenix.framework.encryption.MD5
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.image.ImageUtil
import com.landenix.framework.util.Handler_System
import com.landenix.framework.util.SdCardUtils
import com.landenix.framework.util.StringUtils
import com.landenix.framework.util.ToastUtils
import com.landenix.richeditor.bridge.BridgeListener
import com.landenix.richeditor.util.ActionMessage
import com.landenix.richeditor.util.EventNames
import com.landenix.richeditor.util.KeyNames
import com.ixrevo.Utils.AudioPlayer
import com.ixrevo.Utils.HtmlTextUtils
import com.ixrevo.Utils.HtmlUtils
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.MediaClickHandler
import com.ixrevo.Utils.MediaUploader2
import com.ixrevo.Utils.ShiqiUtils
import com.ixrevo.Utils.SpUtils
import com.ixrevo.android.R
import com.ixrevo.bean.Article
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.RequestStatus
import com.ixrevo.fragment.ArticleCommentFragment
import com.ixrevo.model.ViewData
import com.ixrevo.model.impl.ArticleModel
import com.ixrevo.model.impl.BookModle
import com.ixrevo.model.impl.AppRepository
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.MyScrollview
import com.ixrevo.myView.OnScrollChangedListener
import com.ixrevo.myView.ScrollXwalkView
import com.ixrevo.myView.pw.ShareWindow
import com.squareup.picasso.Picasso
import com.umeng.analytics.MobclickAgent
import com.zhy.autolayout.AutoLinearLayout

import de.hdodenhof.circleimageview.CircleImageView

import org.json.JSONException
import org.json.JSONObject

/**
 * 长文详情
 */
class LongArticleDetialActivity : BaseAppCompatActivity(), LoadMgr.LoadListener, BridgeListener,View.OnClickListener {


    /**
     * The article currently shown. It stays null until a detail or adjacent load succeeds, and
     * every method that dereferences it with !! assumes such a load has already happened.
     */
    internal var article: Article? = null
    private var user_id: String? = null
    /**
     * Tag for the detail load. Its value 1 must differ from every tag in the companion object,
     * because all three LoadMgr callbacks choose their branch by comparing against these values.
     */
    internal var ARTICLEDETAIL = 1
    internal var book_id = ""
    internal var id = ""
    internal var item_user_id = ""
    internal var type = ""
    internal var status = "2"
    internal var viewer_type = 2
    internal var viewer_id = ""
    /**
     * JSON text rebuilt by getCipher each time an article arrives.
     */
    internal var cipher = ""
    internal var nickname = ""
    /**
     * Holds the text submitted from the comment box until loading(TAGCOMMENT) sends it.
     */
    internal var comment = ""
    internal var avatar = ""
    internal var mShareWindow: ShareWindow? = null
    internal var shareBitmap: Bitmap? = null
    /**
     * First image URL found in the article body, with "/s" appended, as set by rsDealWith.
     */
    internal var thumbPath = ""
    internal var shareTo = ""
    /**
     * Starts at -1, is read from the intent, and is then replaced by each loaded article's id.
     * This makes later delete, adjacent and edit actions refer to the article currently on screen.
     */
    var article_id = -1L
    var space_id = 0L
    /**
     * When true, the runnable scrolls down to the comment frame after laying out the content.
     */
    var isJumpToComment = false//是否调到评论区


    /**
     * mediaType and key record the last audio item tapped in the page, so onPause can stop that
     * item.
     */
    internal var mediaType: String? = null
    internal var key: String? = null

    // One listener per screen, so repeated media taps do not add it to the player again.
    internal val audioListener = AudioPlayer.PlaybackListener { key, mediaName, type ->
        findViewById<ScrollXwalkView>(R.id.editWalkView).controlByKey(key, mediaName, false)
        // For whichever key the player reports, the page control is set to false. ShiqiUtils is
        // then told about the change using this activity.
        ShiqiUtils.onAudioStateChanged(this)
    }

    /**
     * Direction received from the comment fragment's onSwitchArticle, passed unchanged to
     * getAdjacentArticle.
     */
    var mDirection = 1

    /**
     * Dispatches finished loads by tag. A like toggle does not flip the icon locally; it starts a
     * TAGZANSTATUS load so the icon reflects the stored state. A delete closes the screen and
     * posts "edit_book_success" so other listeners can refresh.
     */
    override fun loadSuccess(loadBean: LoadBean<*>) {
        val tag = loadBean.tag

        if (tag == ARTICLEDETAIL) {
            articleDetailActivity(loadBean.t as RequestStatus<Article>)
        } else if (tag == TAGDELETE) {
            ToastUtils.showToast(this, "删除成功")
            finish()
            EventBus.getDefault().post(EventAction("edit_book_success", null))
        } else if (tag == TAGZANSTATUS) {
            val like_status = loadBean.t as Int
            changeZanStatus(like_status)
        } else if (tag == TAGSETLIKE) {
            // Re-reads the like state after the write, so changeZanStatus receives the server's
            // value.
            LoadMgr.getInstance().load(this, TAGZANSTATUS)
            EventBus.getDefault().post(EventAction(Constants.ActionEvents.likeSuccessAction, null))
        } else if (tag == TAGCOMMENT) {
            findViewById<EditText>(R.id.et_comment).setText("")
            EventBus.getDefault().post(EventAction(Constants.ActionEvents.commentSuccessAction, null))
        } else if (tag == TAG_ARTICLE_PREVIOUS) {
            val rs = loadBean.t as RequestStatus<Article>

            // An adjacent article with editor_type 1 is redrawn on this screen. Any other editor
            // type opens ShortArticleDetailActivity with the same space_id and the new id, then
            // closes this one.
            val article = rs.t as Article
            if (article.editor_type == 1) {//长文
                articleDetailActivity(rs)

            } else {//短文
                val intent = Intent(this, ShortArticleDetailActivity::class.java)
                intent.putExtra("space_id", space_id)
                intent.putExtra("article_id", article.article_id.toLong())
                startActivity(intent)

                finish()
            }
        }

    }


    //检索文章完毕的处理方法
    private fun articleDetailActivity(rs: RequestStatus<Article>) {
        // Stores the result and rebuilds the page. The web view is first shrunk to a height of 1
        // and given the new HTML. Its real height is then set by the runnable two seconds later,
        // because getContentHeight is only read after setHtml has had that time. Each call posts
        // another run of the runnable and reloads the like state.
        article = rs.t
        cipher = getCipher()//生成
        if (article != null) {

            article_id = article!!.article_id.toLong()
            showArticleInfo()
            // A null or empty body becomes "", and only a non-empty body goes through
            // convertSpansToFontTags.
            if (TextUtils.isEmpty(article!!.content)) article!!.content = ""
            findViewById<ScrollXwalkView>(R.id.editWalkView).clearFormData()
            findViewById<ScrollXwalkView>(R.id.editWalkView).clearMatches()
            if (!StringUtils.isEmpty(article!!.content))
                article!!.content = MediaUploader2(this).convertSpansToFontTags(article!!.content!!)
            val params = findViewById<ScrollXwalkView>(R.id.editWalkView).getLayoutParams() as RelativeLayout.LayoutParams
            params.height = 1
            findViewById<ScrollXwalkView>(R.id.editWalkView).invalidate()
            findViewById<ScrollXwalkView>(R.id.editWalkView).measure(ShiQiAppclication.screenWidth, 1)
            findViewById<ScrollXwalkView>(R.id.editWalkView).requestLayout()
            findViewById<ScrollXwalkView>(R.id.editWalkView).setHtml(article!!.content)

            handler.postDelayed(runnable, 2000)
            LoadMgr.getInstance().load(this, TAGZANSTATUS)
        }
    }


    /**
     * A status of 1 picks the first icon; 0 or any other value picks the second.
     */
    private fun changeZanStatus(like_status: Int) {
        if (like_status == 1) {
            findViewById<AppCompatImageView>(R.id.iv_zan).setImageResource(R.mipmap.pinglundianzan_09)
        } else {
            findViewById<AppCompatImageView>(R.id.iv_zan).setImageResource(R.mipmap.pinglundianzan_11)
        }
    }


    /**
     * Builds a JSON object with share_id fixed at -1, the viewer nickname filled in by loading,
     * and item_type. item_id and user_id are added as numbers only when non-empty. For example,
     * item_id "42", an empty user_id and nickname "a" give
     * {"item_id":42,"share_id":-1,"nickname":"a","item_type":…}. A JSONException is printed, and
     * whatever was added so far is returned.
     */
    private fun getCipher(): String {
        val `object` = JSONObject()
        try {
            if (!StringUtils.isEmpty(article!!.item_id))
                `object`.put("item_id", java.lang.Long.valueOf(article!!.item_id!!))
            `object`.put("share_id", -1)
            `object`.put("nickname", nickname)

            if (!StringUtils.isEmpty(article!!.user_id))
                `object`.put("user_id", java.lang.Long.valueOf(article!!.user_id!!))
            `object`.put("item_type", article!!.item_type)
        } catch (e: JSONException) {
            e.printStackTrace()
        }

        return `object`.toString()
    }

    /**
     * Fills the title, author name and avatar from article, and does nothing when no article is
     * loaded. The title is bracket-escaped before Html.fromHtml, so tags in it appear as text. The
     * avatar is loaded with Picasso only when its URL is non-empty.
     */
    private fun initData() {

        if (article == null) return
        if (!TextUtils.isEmpty(article!!.title)) {
            if (findViewById<TextView>(R.id.tv_title) != null)
                findViewById<TextView>(R.id.tv_title).text = Html.fromHtml(HtmlUtils.escapeAngleBrackets(article?.title))
        } else {
            if (findViewById<TextView>(R.id.tv_title) != null)
                findViewById<TextView>(R.id.tv_title).text = ""
        }
        if (findViewById<TextView>(R.id.tv_authorName) != null)
            findViewById<TextView>(R.id.tv_authorName).text = article?.author_name
        if (!TextUtils.isEmpty(article?.author_avatar)) Picasso.with(this).load(article?.author_avatar).into(findViewById<CircleImageView>(R.id.iv_avator))
    }

    /**
     * Wires the like icon, the comment box, the fragment callback and the two scroll listeners. It
     * must run before any load, because the runnable reads nextArticleDetailListener.
     */
    private fun initViews() {
       findViewById<AppCompatImageView>(R.id.iv_zan).setOnClickListener(this)

        // On the IME Done action, empty input shows a toast, and other input is stored in comment
        // and sent with the TAGCOMMENT load. The lambda returns false, so the action is not marked
        // as consumed.
        findViewById<EditText>(R.id.et_comment).setOnEditorActionListener({ v, actionId, event ->

            if (actionId == EditorInfo.IME_ACTION_DONE) {
                val content = findViewById<EditText>(R.id.et_comment).text.toString()
                if (StringUtils.isEmpty(content)) {
                    ToastUtils.showToast(this@LongArticleDetialActivity, "请输入内容")
                } else {
                    comment = content
                    LoadMgr.getInstance().load(this@LongArticleDetialActivity, this@LongArticleDetialActivity, true, TAGCOMMENT)
                }

            }
            false
        })

        // Created here and handed to each new ArticleCommentFragment. A switch request stores the
        // direction and loads TAG_ARTICLE_PREVIOUS.
        nextArticleDetailListener = object : ArticleCommentFragment.ArticleDetailListener {
            override fun onSwitchArticle(direction: Int) {
                mDirection = direction

                LoadMgr.getInstance().load(this@LongArticleDetialActivity, this@LongArticleDetialActivity, true, TAG_ARTICLE_PREVIOUS)
            }
        }

        findViewById<MyScrollview>(R.id.sv).setScanScrollChangedListener(object :
                MyScrollview.ScrollStateListener {
            override fun onScrolledToBottom() {

            }

            override fun onScrolledToTop() {
                tv_left_2_little!!.visibility = View.GONE
            }
        })

        findViewById<MyScrollview>(R.id.sv).setScrollViewListener(object :
                OnScrollChangedListener{
            // While the scroll view is away from the top, the small header shows the title cut to
            // 9 characters plus " ...". For example, "ABCDEFGHIJKL" becomes "ABCDEFGHI ...", while
            // a title of 9 or fewer characters appears whole. At the top, the header is hidden.
            override fun onScrollChanged(scrollview: MyScrollview?, l: Int, t: Int, oldl: Int, oldt: Int) {
                if (findViewById<MyScrollview>(R.id.sv).isAtTop) {
                    tv_left_2_little!!.visibility = View.GONE
                } else {
                    tv_left_2_little!!.visibility = View.VISIBLE
                    if (article != null) {
                        val title = StringBuffer()
                        if (article?.title?.length!! > 9) {
                            title.append(article?.title?.substring(0, 9))
                            title.append(" ...")
                        } else {
                            title.append(article?.title)
                        }

                        tv_left_2_little!!.text = Html.fromHtml((
                                HtmlUtils.escapeAngleBrackets(title.toString())))
                        tv_left_2_little!!.setTextColor(resources.getColor(cn.udesk.R.color.title))
                    }

                }
            }
        })
    }

    /**
     * Assigned in initViews, which onCreate calls before the first load can reach the runnable.
     */
    lateinit var nextArticleDetailListener: ArticleCommentFragment.ArticleDetailListener

    /**
     * Prepares a share thumbnail from the first image in the article body. Only URLs starting with
     * "http" are used. "/s" is appended, and the file is downloaded to an SD-card path named by
     * the MD5 of that URL plus ".jpg", then decoded into shareBitmap. Any exception is logged and
     * leaves shareBitmap as it was.
     */
    private fun rsDealWith(rs: RequestStatus<*>) {

        val article = rs.t as Article
        val thumbPaths = HtmlUtils.getImgUrls(article.content)//获取正文中图片路径数组
        if (thumbPaths != null && thumbPaths!!.size > 0) {
            thumbPath = thumbPaths!![0]
            if (!TextUtils.isEmpty(thumbPath) && thumbPath!!.startsWith("http")) {
                thumbPath = thumbPath + "/s"
                try {
                    val path = SdCardUtils.getImgPath(this, MD5.encode(thumbPath) + ".jpg")
                    ViewData(this).download(thumbPath, path, true)
                    shareBitmap = ImageUtil.getImage(path)
                } catch (e: Exception) {
                    Log.e("ArticleDetialActivity", "error msg:" + e.message)
                }

            }
        }
    }

    /**
     * Sets the header buttons from the article's permission bit flags. flagBitA shows the edit
     * button (tv_right1) and flagBitB shows the delete button (tv_right). It also fills a missing
     * type from the type field, shows ctime when present, and finishes with initData. Callers
     * reach it only with a non-null article.
     */
    private fun showArticleInfo() {
        val right1Params = tv_right1.getLayoutParams() as AutoLinearLayout.LayoutParams
        right1Params.rightMargin = Handler_System.dip2px(26f)

        val rightParams = tv_right.getLayoutParams() as AutoLinearLayout.LayoutParams
        rightParams.rightMargin = Handler_System.dip2px(16f)

        //编辑权限
        if (article?.let { Constants.BitMaskTwo.hasFlag(it.permission, Constants.BitMaskTwo.flagBitA) }!!) {
            tv_right1.visibility = View.VISIBLE
            tv_right1.setBackgroundResource(R.mipmap.article_detail_edit_icon)
        } else {
            tv_right1.visibility = View.GONE
        }

        //删除权限
        if (article?.let { Constants.BitMaskTwo.hasFlag(it.permission, Constants.BitMaskTwo.flagBitB) }!!) {
            tv_right.visibility = View.VISIBLE
            tv_right.setBackgroundResource(R.mipmap.article_detail_delete_icon)
        } else {
            tv_right.visibility = View.GONE
        }

        if (StringUtils.isEmpty(article?.type)) {
            article?.type = type
        }

        if (!TextUtils.isEmpty(article?.ctime)) {
            if (findViewById<TextView>(R.id.tv_time) != null)
                findViewById<TextView>(R.id.tv_time).text = article?.ctime
        }
        ib_left_back!!.setImageResource(R.mipmap.edit_back)
        initData()

    }
    /**
     * Sizes the web view to its content. getContentHeight is multiplied by the screen density,
     * capped at ShiQiAppclication.packageCode, and increased by 50. For example, 800 × 2.5 = 2000,
     * which becomes 2050 when the cap is higher than 2000. A fresh ArticleCommentFragment then
     * replaces the one in f_comment for the current article. commitAllowingStateLoss lets the
     * commit proceed even after the activity state has been saved.
     */
    val runnable = Runnable {
        if (findViewById<MyScrollview>(R.id.sv) != null) {
            if (findViewById<ScrollXwalkView>(R.id.editWalkView) != null) {
                val params = RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 1)
                var contentHeight = (findViewById<ScrollXwalkView>(R.id.editWalkView).getContentHeight() * resources.displayMetrics.density).toInt()
                if (contentHeight > ShiQiAppclication.packageCode) {
                    contentHeight = ShiQiAppclication.packageCode
                }
                contentHeight += 50
                params.height = contentHeight
                findViewById<ScrollXwalkView>(R.id.editWalkView).layoutParams = params
                findViewById<ScrollXwalkView>(R.id.editWalkView).invalidate()
                findViewById<ScrollXwalkView>(R.id.editWalkView).measure(ShiQiAppclication.screenWidth, contentHeight)
                findViewById<ScrollXwalkView>(R.id.editWalkView).requestLayout()
                val fm = this.supportFragmentManager
                val transaction = fm.beginTransaction()
                val fragment = ArticleCommentFragment.newInstance(article!!.item_id, article!!.item_type,article!!.user_id,nextArticleDetailListener)
                transaction.replace(R.id.f_comment, fragment)
                transaction.commitAllowingStateLoss()
                findViewById<ScrollXwalkView>(R.id.editWalkView).resetScroll()
                findViewById<MyScrollview>(R.id.sv).scrollTo(0,0);
                // The word count comes from word_count when present. Otherwise it is the length of
                // the body converted to plain text.
                if (!StringUtils.isEmpty(article?.word_count)) {
                    if (article?.word_count != null)
                        fragment.setWordCount(Integer.parseInt(article?.word_count))
                } else if (!StringUtils.isEmpty(article?.getContent())) {
                    fragment.setWordCount(HtmlTextUtils.toPlainText(article?.getContent()).length)
                }
                if (isJumpToComment){
                    // The scroll is posted so it runs after the new layout, when the y position of
                    // f_comment reflects the resized web view.
                    findViewById<MyScrollview>(R.id.sv).post{
                        findViewById<MyScrollview>(R.id.sv).scrollTo(0, findViewById<FrameLayout>(R.id.f_comment).y.toInt());
                    }
                }
            }
        }
    }
    /**
     * Created on the activity's main thread. onDestroy removes the pending runnable from it.
     */
    private val handler = Handler()

    /**
     * A non-empty defaultErrorMsg always wins. Failing that, the per-tag message is shown,
     * replaced by RequestStatus.err_msg when one is present. For an adjacent load, err_code -1 and
     * -2 each show a boundary toast, and msg stays empty. Tags with no branch here show only
     * defaultErrorMsg.
     */
    override fun loadFail(loadBean: LoadBean<*>) {

        var msg = ""
        val tag = loadBean.tag
        if (tag == ARTICLEDETAIL) {
            msg = "获取文章失败"
        } else if (tag == TAGDELETE) {
            msg = "删除失败"
        } else if (tag == TAG_ARTICLE_PREVIOUS) {
            val rs = loadBean.t as RequestStatus<*>
            if (rs.err_code == -1) {
                ToastUtils.showToast(this, "已经是第一篇")
            } else if (rs.err_code == -2) {
                ToastUtils.showToast(this, "已经是最后一篇")
            }
        }
        if (!StringUtils.isEmpty(loadBean.defaultErrorMsg)) {
            ToastUtils.showToast(this, loadBean.defaultErrorMsg)
        } else if (!StringUtils.isEmpty(msg)) {
            if (loadBean.t != null && !TextUtils.isEmpty((loadBean.t as RequestStatus<*>).err_msg))
                msg = (loadBean.t as RequestStatus<*>).err_msg!!
            ToastUtils.showToast(this, msg)
        }
    }

    /**
     * Performs the work for each tag and packs the outcome into a LoadBean: tag, isSucc and a
     * result in t. The detail branch first fills viewer_id, nickname and avatar from the stored
     * profile, ignoring any exception. It then fetches the article by article_id and space_id and
     * prepares the thumbnail when an article came back.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val loadBean = LoadBean<Any>()
        loadBean.tag = tag
        if (tag == ARTICLEDETAIL) {
            try {
                val bean = AppRepository(this).fetchProfile()
                if (bean != null) {
                    viewer_id = bean.uid
                    nickname = bean.nick
                    avatar = bean.avatar
                }

            } catch (e: Exception) {
                e.printStackTrace()
            }

            val rs = ArticleModel(this).getArticleDetail(article_id, space_id)
            if (rs.t != null) rsDealWith(rs)
            loadBean.isSucc = rs.isSuccess
            loadBean.t = rs
        } else if (tag == TAGDELETE) {
            // Without a loaded article, no delete request is made, and the bean keeps its default
            // isSucc.
            if(article != null) {
                val rs = ArticleModel(this).deleteArticle(article_id, space_id)
                loadBean.isSucc = rs.isSuccess
                loadBean.t = rs
            }
        } else if (tag == TAGSETLIKE) {

            val modle = BookModle(this)
            // Reads the current like state and writes the opposite value, so 1 becomes 0 and 0
            // becomes 1. Any other value causes no write, and isSucc keeps its default.
            val likeStatus = modle.getItemLikes(article?.item_id, article?.item_type)

            if (likeStatus == 0 || likeStatus == 1) {
                val modle = BookModle(this)
                loadBean.isSucc = modle.setItemLike(article?.item_id, article?.item_type, if (likeStatus == 1) 0 else 1)
            }

        } else if (tag == TAGCOMMENT) {
            val modle = BookModle(this)
            loadBean.isSucc = modle.submitComment(article?.item_id, article?.item_type, comment)
        } else if (tag == TAGZANSTATUS) {
            loadBean.isSucc = true
            val modle = BookModle(this)
            // Always reported as success. t carries the Int that changeZanStatus receives.
            loadBean.t = modle.getItemLikes(article?.item_id, article?.item_type)
        } else if (tag == TAG_ARTICLE_PREVIOUS) {
            val rs = ArticleModel(this).getAdjacentArticle(article_id, space_id, mDirection)
            // Only long articles get a thumbnail here. Short ones are handed to another screen by
            // loadSuccess.
            if (rs?.t != null && (rs.t as Article).editor_type == 1) {//长文
                rsDealWith(rs)
            }
            loadBean.t = rs
            loadBean.isSucc = rs.isSuccess
        }

        return loadBean
    }

    override fun loadPre(tag: Int) {

    }

    /**
     * Handles bridge messages on the UI thread whichever thread delivers them. For a media click
     * of type "2", a different track that is still playing is turned off first, where tags are
     * compared ignoring case. The clicked key is then switched on unless it is already the current
     * track. Every media click, audio or not, is finally passed to MediaClickHandler with the page
     * HTML.
     */
    override fun bridgeEvent(bridgeParam: ActionMessage) {
        runOnUiThread {
            if (bridgeParam.action == EventNames.clickMediaEvent) {
                // 点击了媒体，音频的状态可能需要改变
                if ("2" == bridgeParam.getValue(KeyNames.typeKey)) {
                    mediaType = bridgeParam.getValue("media_type");
                    key = bridgeParam.getValue("key");
                    //暂停正在播的音乐
                    val tag = AudioPlayer.getInstance(applicationContext).getTag()
                    val title = AudioPlayer.getInstance(applicationContext).getTitle()
                    if (!StringUtils.isEmpty(tag) && !StringUtils.isEmpty(title) && !tag.equals(key!!, ignoreCase = true)) {
                        findViewById<ScrollXwalkView>(R.id.editWalkView).controlByKey(tag, title, false)
                    }
                    //注册音乐状态监听
                    AudioPlayer.getInstance(applicationContext).addListener(audioListener)

                    findViewById<ScrollXwalkView>(R.id.editWalkView).controlByKey(key, mediaType, !(AudioPlayer.getInstance(applicationContext).isCurrent(key)));
                }
                MediaClickHandler.handleMediaClick(applicationContext, bridgeParam, findViewById<ScrollXwalkView>(R.id.editWalkView).html, true);
            }
        }
    }

    /**
     * Tapping the like icon starts the read-then-invert TAGSETLIKE load.
     */
    override fun onClick(v: View?) {
        when(v?.id){
            R.id.iv_zan ->{
                LoadMgr.getInstance().load(this, this, true, TAGSETLIKE)
            }
        }
    }



    /**
     * Forwards results to the share window only when one has been created.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (mShareWindow != null)
            mShareWindow!!.onActivityResult(requestCode, resultCode, data)

    }


    /**
     * Load tags 3, 5, 6, 7 and 8, which must stay distinct from each other and from ARTICLEDETAIL.
     * DELETEAUDITCANLE is an EventBus action name that closes this screen.
     */
    companion object {
        /**
         * 文章删除
         */
        private val TAGDELETE = 3
        private val TAGSETLIKE = 5
        private val TAGCOMMENT = 6
        private val TAGZANSTATUS = 7
        private val TAG_ARTICLE_PREVIOUS = 8
        var DELETEAUDITCANLE = "action_delete_auditing_cancle"
    }



    /**
     * Delete asks for confirmation first. Only onConfirm starts the TAGDELETE load.
     */
    override fun clickRight() {
        super.clickRight()
        val m_conDia = ConfirmDialog(this, "提示", "确定删除吗?")
        m_conDia.show()
        m_conDia.setListener(object : ConfirmDialog.ConfirmDialogListener {
            override fun onConfirm() {
                LoadMgr.getInstance().load(this@LongArticleDetialActivity, this@LongArticleDetialActivity, true, TAGDELETE)
            }

            override fun onCancel() {

            }
        })
    }

    /**
     * Opens the editor for the current article_id and space_id.
     */
    override fun clickRight1() {
        super.clickRight1()
        val intent = Intent(this,LongArticleEditActivity::class.java)
        intent.putExtra("space_id", space_id)
        intent.putExtra("article_id", article_id)
        ShiqiUtils.launchActivity(this, intent)
    }


    /**
     * The night-mode choice is applied before super.onCreate. The order of the remaining steps
     * matters: the layout must exist before initViews, the bridge needs the web view, and
     * getIntentData must set article_id before the ARTICLEDETAIL load reads it.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        val mode = SpUtils.getValue(this@LongArticleDetialActivity, "screen_light_toggle", false) as Boolean
        if (mode){

            setDayNightMode(2);
        }
        super.onCreate(savedInstanceState)

        addContentView(R.layout.long_article_detail)
        initViews()

        findViewById<ScrollXwalkView>(R.id.editWalkView).setJSBrigeInterface(this)
        getIntentData()

        EventBus.getDefault().register(this)
        LoadMgr.getInstance().load(this, this, true, ARTICLEDETAIL)

    }

    /**
     * Both ids default to -1 when the intent lacks them.
     */
    private fun getIntentData() {
        space_id = intent.getLongExtra("space_id", -1L)
        article_id = intent.getLongExtra("article_id", -1L)
        Log.e("Look", "article_id: $article_id")
        isJumpToComment = intent.getBooleanExtra("isJumpToComment",isJumpToComment)
    }

    /**
     * Releases the editor, cancels a pending resize, unregisters from EventBus and detaches the
     * audio listener from the player, if there is one.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<ScrollXwalkView>(R.id.editWalkView) != null)
            findViewById<ScrollXwalkView>(R.id.editWalkView).destroyEditor()
        handler.removeCallbacks(runnable)
        EventBus.getDefault().unregister(this)
        AudioPlayer.instance?.removeListener(audioListener)
    }

    /**
     * "edit_book_success" reloads the article unless the screen is closing. The deletion-related
     * actions close it.
     */
    fun onEventMainThread(mAction: EventAction) {
        if (mAction.action == "edit_book_success") {
            if (!isFinishing) LoadMgr.getInstance().load(this, ARTICLEDETAIL)
        } else if (mAction.action == DELETEAUDITCANLE) {
            finish()
        } else if (mAction.action == "article_deleted") {
            finish()
        }
    }

    /**
     * Pauses the web view's timers. It also switches off the last tapped audio item, but only when
     * both key and mediaType are set.
     */
    override fun onPause() {
        super.onPause()
        MobclickAgent.onPause(this)
        if (findViewById<ScrollXwalkView>(R.id.editWalkView) != null) {
            findViewById<ScrollXwalkView>(R.id.editWalkView).pauseTimers()
            findViewById<ScrollXwalkView>(R.id.editWalkView).onStartEditing();
        }

        if (!StringUtils.isEmpty(key) && !StringUtils.isEmpty(mediaType)) {
            findViewById<ScrollXwalkView>(R.id.editWalkView).controlByKey(key, mediaType, false);
        }
    }

    /**
     * Resumes the web view's timers and calls onStopEditing, mirroring onPause.
     */
    override fun onResume() {
        super.onResume()
        MobclickAgent.onResume(this)
        if (findViewById<ScrollXwalkView>(R.id.editWalkView) != null) {
            findViewById<ScrollXwalkView>(R.id.editWalkView).resumeTimers()
            findViewById<ScrollXwalkView>(R.id.editWalkView).onStopEditing()
        }
    }


}
