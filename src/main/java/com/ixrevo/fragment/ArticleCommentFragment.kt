/*
 * Shows the comment thread under an article, along with the like, comment and word counts, and
 * lets the user reply to or delete entries. Every read and write goes through LoadMgr by integer
 * tag. A call to load(tag) leads to loading(tag), which queries CommentModel, and then
 * loadSuccess, which updates the views. A successful write reloads both the counts and the list.
 * Comments and replies share one flat list that CommentAdapter renders with two view types. Click
 * handlers store the ids a write needs in fields before asking for the load, because loading reads
 * those fields and takes no other parameters. EventBus events for comment and like success also
 * trigger reloads.
 */
package com.ixrevo.fragment

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.text.style.ForegroundColorSpan
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.RecyclerView.ViewHolder
import app.config.Constants.BitMaskOne
import app.config.Constants
import butterknife.ButterKnife
import com.landenix.framework.event.EventAction
import com.landenix.framework.event.EventBus
import com.landenix.framework.util.DateUtil
import com.ixrevo.Utils.LoadMgr
import com.ixrevo.Utils.SpUtils
import com.ixrevo.activity.R.id
import com.ixrevo.android.R
import com.ixrevo.bean.CommentBean
import com.ixrevo.bean.LoadBean
import com.ixrevo.bean.Reply
import com.ixrevo.model.impl.CommentModel
import com.ixrevo.myView.ConfirmDialog
import com.ixrevo.myView.FullyLinearLayoutManager
import com.ixrevo.myView.TextViewClick
import com.ixrevo.myView.pw.ArticleReplyDeletePW
import com.ixrevo.myView.pw.ArticleReplyPW
import com.squareup.picasso.Picasso
import com.zhy.autolayout.AutoLinearLayout
import de.hdodenhof.circleimageview.CircleImageView
import java.util.ArrayList
import java.util.Date

/**
 * Implements LoadMgr.LoadListener so that each load(this, tag) call comes back here through
 * loading and then loadSuccess or loadFail.
 */
class ArticleCommentFragment : Fragment(), LoadMgr.LoadListener {
    private var replyCallback: ReplyCallback? = null
    private var detailListener: ArticleDetailListener? = null
    /**
     * Picks which CommentModel call each write uses: true uses the V1 variants that also send
     * userId, shareId and viewerType. It also changes the delete dialog's text. Only setOwnerView
     * changes it.
     */
    private var isOwnerView = false
    private var wordCount: Int = 0
    private var commentAdapter: CommentAdapter? = null
    private var replyPw: ArticleReplyPW? = null

    /**
     * Request tags that loading and loadSuccess branch on; their only requirement is that they
     * differ from each other.
     */
    private val deleteReplyTag = 9
    private val deleteCommentTag = 7
    private val refreshTag = 11 + 2
    private val listTag = 5
    private val countTag = 10
    private val addReplyTag = 6

    /**
     * Holds CommentBean and Reply items in display order, each comment followed by its replies.
     * The list is replaced, not edited, on each list load, so the adapter always reads it through
     * getComments.
     */
    private var comments: MutableList<Any> = mutableListOf()
    /**
     * Filled from SpUtils in onCreate and compared with comment owners and the author when binding
     * rows.
     */
    private var currentUserId: String = ""
    private var authorId: String? = ""
    private var pendingName: String = ""
    private var shareId: String = ""
    /**
     * This and the following ids are written by the row click handlers and read later inside
     * loading, so they must be set before the matching tag is loaded.
     */
    private var commentId: String = ""
    private var parentCommentId: String = ""
    private var viewerId: String = ""
    private var replyId: String = ""
    private var bookId:String? = ""
    private var articleId:String? = ""
    private var viewerType:String = ""
    private var userId:String = ""


    interface ArticleDetailListener {
        fun onSwitchArticle(offset:Int)
    }
    /**
     * Bundle keys shared by newInstance, which writes them, and onCreate, which reads them back.
     */
    private val bookIdArgName = "param1"
    private val articleIdArgName = "param2"
    private val authorIdArgName = "param3"
    fun setDetailListener(detailListener: ArticleDetailListener?) {
        this.detailListener = detailListener
    }
    fun setReplyPw(replyPw: ArticleReplyPW?) {
        this.replyPw = replyPw
    }
    fun setReplyId(id: String) {
        replyId = id
    }
    fun setShareId(shareId: String) {
        this.shareId = shareId
    }
    fun setUserId(userId: String) {
        this.userId = userId
    }
    fun setViewerId(id: String) {
        viewerId = id
    }
    fun setViewerType(viewerType: String) {
        this.viewerType = viewerType
    }
    /**
     * May run before the view exists. updateWordCountView then does nothing, and onViewCreated
     * calls it again so the stored count still appears.
     */
    fun setWordCount(wordCount: Int) {
        this.wordCount = wordCount
        updateWordCountView()
    }
    fun updateWordCountView() {
        // Without being added there is no view to look the TextView up in.
        if (!isAdded) return
        val tvWordCount = view?.findViewById<TextView>(R.id.tv_article_word_count)
        if (tvWordCount != null) {
            val wordCountStr = "字数：$wordCount"
            val numSpan = ForegroundColorSpan(Color.parseColor("#999999"))
            val spannable = SpannableStringBuilder(wordCountStr)
            // Range 0 to 3 covers the three-character label only, so it turns grey and the number
            // keeps the TextView's colour. For example, wordCount 1200 gives the label plus "1200"
            // with only the first three characters recoloured.
            spannable.setSpan(numSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            tvWordCount.text = spannable
        }
    }

    /**
     * Uses !! on the lookups, so it needs the inflated view. It is called from onViewCreated for
     * that reason. Previous passes -1 and next passes 1 to the listener.
     */
    fun initListener() {
        view?.findViewById<RelativeLayout>(R.id.rl_pervious)!!.setOnClickListener {
            detailListener?.onSwitchArticle(-1)
        }
        view?.findViewById<RelativeLayout>(R.id.rl_next)!!.setOnClickListener {
            detailListener?.onSwitchArticle(1)
        }
    }

    @SuppressLint("SetTextI18n")
    override fun loadSuccess(loadBean: LoadBean<*>) {
        // Each branch handles the result of the loading branch with the same tag.
        when (loadBean.tag) {
            listTag -> {
                // Swaps in the freshly loaded list, toggles the empty placeholder, and redraws
                // every row, since the whole list may have changed.
                comments = loadBean.t as MutableList<Any>
                if (comments.isNotEmpty()) {
                    view?.findViewById<TextView>(R.id.tv_empty_view)?.visibility = View.GONE
                } else {
                    view?.findViewById<TextView>(R.id.tv_empty_view)?.visibility = View.VISIBLE
                }
                commentAdapter?.notifyDataSetChanged()
            }
            countTag -> {
                // Element 0 fills the like label and element 1 fills the comment label. Each label
                // has its first three characters greyed, as in the word count view.
                val countTmp = loadBean.t as IntArray

                val numSpan = ForegroundColorSpan(Color.parseColor("#999999"))
                val spannable = SpannableStringBuilder("点赞：${countTmp[0]}")
                spannable.setSpan(numSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                view?.findViewById<TextView>(R.id.tv_zancount)?.text = spannable

                val commentNumSpan = ForegroundColorSpan(Color.parseColor("#999999"))
                val commentSpannable = SpannableStringBuilder("评论：${countTmp[1]}")
                commentSpannable.setSpan(commentNumSpan, 0, 3, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
                view?.findViewById<TextView>(R.id.tv_commentListCount)?.text = commentSpannable
            }
            // Adding a reply, deleting a comment and deleting a reply all end the same way: the
            // counts and the thread are reloaded from the model.
            addReplyTag -> {
                LoadMgr.getInstance().load(this, countTag)
                LoadMgr.getInstance().load(this, activity, true, listTag)
            }

            deleteCommentTag -> {
                LoadMgr.getInstance().load(this, countTag)
                LoadMgr.getInstance().load(this, activity, true, listTag)
            }

            deleteReplyTag -> {
                LoadMgr.getInstance().load(this, countTag)
                LoadMgr.getInstance().load(this, activity, true, listTag)
            }
        }
    }

    override fun loadPre(tag: Int) {
    }


    /**
     * Runs the model call for the tag and wraps its result. List loads are always marked
     * successful, count loads only when the array is non-null and non-empty, and writes take the
     * model's boolean. An unknown tag returns a bean with just its tag set.
     */
    override fun loading(tag: Int): LoadBean<*> {
        val bean = LoadBean<Any>()
        bean.tag = tag
        if (tag == listTag) {
            // Builds a new CommentModel on every call, so no model state carries over between
            // loads.
            val list = CommentModel(context).getCommentTree(articleId, bookId)
            bean.isSucc = true
            bean.t = list
        } else if (tag == countTag) {
            val countTmp = CommentModel(context).getLikeAndCommentCounts(articleId, bookId)
            bean.isSucc = countTmp != null && countTmp.isNotEmpty()
            bean.t = countTmp
        } else if (tag == addReplyTag) {
            // The owner view sends the extra userId, shareId, viewerType and parentCommentId
            // fields. The other path sends only the article, book, comment, viewer and parent ids.
            bean.isSucc = if (isOwnerView) {
                CommentModel(context).replyComment(userId, articleId, bookId, shareId, commentId, viewerId, parentCommentId, viewerType)
            } else {
                CommentModel(context).replyToComment(articleId, bookId, commentId, viewerId, parentCommentId)
            }
        } else if (tag == deleteCommentTag) {
            bean.isSucc = if (isOwnerView) {
                CommentModel(context).deleteCommentV1(userId, articleId, bookId, shareId, commentId)
            } else {
                CommentModel(context).deleteComment(articleId, bookId, commentId)
            }
        } else if (tag == deleteReplyTag) {
            // replyId was set by the reply row's delete confirmation just before this tag was
            // loaded.
            bean.isSucc = if (isOwnerView) {
                CommentModel(context).deleteCommentReplyV1(userId, articleId, bookId, shareId, commentId, replyId)
            } else {
                CommentModel(context).deleteCommentReply(articleId, bookId, commentId, replyId)
            }
        }
        return bean
    }

    /**
     * Failed loads leave the current views as they are.
     */
    override fun loadFail(loadBean: LoadBean<*>) {
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // With no arguments, the ids keep their empty-string defaults. getString can return null,
        // which is why these fields are nullable.
        arguments?.let {
            bookId = it.getString(bookIdArgName)
            articleId = it.getString(articleIdArgName)
            authorId = it.getString(authorIdArgName)
        }
        // Paired with unregister in onDestroy, so events reach onEventMainThread only while the
        // fragment exists.
        EventBus.getDefault().register(this)
        currentUserId = SpUtils.get(context, "user_id", "") as String
    }


    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_article_comment, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    override fun onDetach() {
        super.onDetach()
    }

    /**
     * Entry point for EventBus actions, matched ignoring case. A comment success reloads both list
     * and counts, while a like success changes only the counts.
     */
    fun onEventMainThread(mAction: EventAction) {
        if (Constants.commentSuccessAction.equals(mAction.action, true)) {
            LoadMgr.getInstance().load(this, listTag)
            LoadMgr.getInstance().load(this, countTag)
        } else if (Constants.likeSuccessAction.equals(mAction.action, true)) {
            LoadMgr.getInstance().load(this, countTag)
        }
    }

    /**
     * Order matters here: the layout manager and adapter are attached before the first loads, and
     * initListener runs last because it needs the inflated view.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val lm = FullyLinearLayoutManager(context)
        lm.orientation = LinearLayoutManager.VERTICAL
        view.findViewById<RecyclerView>(R.id.rlv_comment)!!.layoutManager = lm
        // Starts from an empty list so the adapter reports zero rows until the first list load
        // returns.
        comments = ArrayList()
        commentAdapter = CommentAdapter()
        view.findViewById<RecyclerView>(R.id.rlv_comment)!!.adapter = commentAdapter
        LoadMgr.getInstance().load(this, listTag)
        LoadMgr.getInstance().load(this, countTag)
        updateWordCountView()
        initListener()
    }

    companion object {
        /**
         * Puts the ids into arguments, so onCreate restores them, and attaches the listener that
         * initListener's previous and next buttons call.
         */
        @JvmStatic
        fun newInstance(itemId: String, itemType: String, authorUserId: String, nextArticleDetailListener: ArticleDetailListener)
                = ArticleCommentFragment().apply {
            // The item id and type are kept in the bookId and articleId fields, which pass them on
            // as getCommentTree's itemId and itemType.
            arguments = Bundle().apply {
                putString(bookIdArgName, itemId)
                putString(articleIdArgName, itemType)
                putString(authorIdArgName, authorUserId)
            }
            setDetailListener(nextArticleDetailListener)
        }
    }

    interface ReplyCallback {
        fun onReplyStart()
    }

    fun getReplyCallback(): ReplyCallback? {
        return replyCallback
    }

    fun getReplyPw(): ArticleReplyPW? {
        return replyPw
    }

    fun getComments(): MutableList<Any> {
        return comments
    }

    fun getCurrentUserId(): String {
        return currentUserId
    }

    fun getAuthorId(): String? {
        return authorId
    }

    fun isOwnerView(): Boolean {
        return isOwnerView
    }

    fun setOwnerView(ownerView: Boolean) {
        isOwnerView = ownerView
    }

    fun setParentCommentId(parentCommentId: String) {
        this.parentCommentId = parentCommentId
    }

    fun setCommentId(commentId: String) {
        this.commentId = commentId
    }

    /**
     * View type 1 is a CommentBean row and 2 is any other item, a Reply. onCreateViewHolder
     * inflates the layout for that type and onBindViewHolder casts the holder back to match.
     */
    inner class CommentAdapter : RecyclerView.Adapter<ViewHolder>() {

        override fun getItemViewType(position: Int): Int {
            return if (getComments()[position] is CommentBean) {
                1
            } else {
                2
            }
        }

        override fun getItemCount(): Int {
            return getComments().size
        }

        override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
            if (getComments()[position] is CommentBean) {
                (holder as CommViewHolder).holderposition = position
                setComment(holder, position)
            } else {
                (holder as ReplyHolder).holderposition = position
                setReply(holder, position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
            val holder: ViewHolder
            if (viewType == 1) {
                val view = View.inflate(parent.context, R.layout.article_comment_group_item, null)
                holder = CommViewHolder(view)
            } else {
                val view = View.inflate(parent.context, R.layout.article_commnet_item, null)
                holder = ReplyHolder(view)
            }
            return holder
        }

        @SuppressLint("SetTextI18n")
        private fun setComment(holder: CommViewHolder, position: Int) {
            val bean = getComments()[position] as CommentBean
            // Cancelling before setting the placeholder stops an earlier request for this recycled
            // view from overwriting it.
            if (!TextUtils.isEmpty(bean.avatar)) {
                Picasso.with(context).load(bean.avatar)
                    .into(holder.itemView.findViewById<CircleImageView>(R.id.iv_avator))
            } else {
                Picasso.with(context).cancelRequest(holder.itemView.findViewById<CircleImageView>(R.id.iv_avator))
                holder.itemView.findViewById<CircleImageView>(R.id.iv_avator).setImageResource(R.mipmap.head_portrait_03)
            }
            holder.itemView.findViewById<TextView>(R.id.tv_nickName).text = bean.nickname
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = bean.comment
            holder.itemView.findViewById<TextViewClick>(R.id.tvc_zan).text = "" + bean.like_cnt

            // The divider is hidden when this comment's replies follow it or when it is the last
            // row, and shown when another comment comes next. For example, in [C1, R1, C2], both
            // C1 and C2 lose the divider.
            if (position + 1 < getComments().size) {
                if (getComments()[position + 1] is Reply) {
                    holder.itemView.findViewById<View>(R.id.v_l).visibility = View.GONE
                } else {
                    holder.itemView.findViewById<View>(R.id.v_l).visibility = View.VISIBLE
                }
            } else {
                holder.itemView.findViewById<View>(R.id.v_l).visibility = View.GONE
            }

            if (getCurrentUserId() == bean.viewer_id || getCurrentUserId() == getAuthorId()) {
                holder.itemView.findViewById<TextViewClick>(R.id.tvc_del).visibility =
                    View.VISIBLE
            } else {
                holder.itemView.findViewById<TextViewClick>(R.id.tvc_del).visibility =
                    View.GONE
            }
            val ctime  = bean.ctime
            // A digits-only ctime is divided by 1000, wrapped in a Date, formatted as a full
            // datetime and then reformatted to day only. Any exception skips setting tv_time.
            if(TextUtils.isDigitsOnly(ctime)){
                try{
                    var date = ctime.toLong()/1000
                    var datetime = DateUtil.formatDatetime(Date(date))
                    var dayText = DateUtil.formatDateByFormat("yyyy-MM-dd", datetime, "yyyy-MM-dd HH:mm:ss")
                    holder.itemView.findViewById<TextView>(R.id.tv_time).text = dayText
                }catch (e: java.lang.Exception){
                }

            }
            // All three action views end hidden, so replying and deleting are reached through the
            // row click in CommViewHolder.
            holder.itemView.findViewById<TextViewClick>(R.id.tvc_del).visibility = View.GONE
            holder.itemView.findViewById<TextViewClick>(R.id.tvc_zan).visibility = View.GONE
            holder.itemView.findViewById<TextViewClick>(R.id.tvc_reAnswer).visibility = View.GONE
        }

        @SuppressLint("SetTextI18n")
        private fun setReply(holder: ReplyHolder, position: Int) {
            val bean = getComments()[position] as Reply

            // If the next row is a comment, this reply closes a thread and gets the divider and
            // bottom padding. If another reply follows, the bottom padding is 0 so consecutive
            // replies sit together. The last row gets full padding and no divider.
            if (position + 1 < getComments().size) {
                if (getComments()[position + 1] is CommentBean) {
                    holder.itemView.findViewById<View>(R.id.v_l).visibility = View.VISIBLE
                    holder.itemView.findViewById<AutoLinearLayout>(R.id.all_re).setPadding(20, 20, 20, 20)
                } else {
                    holder.itemView.findViewById<View>(R.id.v_l).visibility = View.GONE
                    holder.itemView.findViewById<AutoLinearLayout>(R.id.all_re).setPadding(20, 20, 20, 0)
                }
            } else {
                holder.itemView.findViewById<View>(R.id.v_l).visibility = View.GONE
                holder.itemView.findViewById<AutoLinearLayout>(R.id.all_re).setPadding(20, 20, 20, 20)
            }
            // Builds the line: sender, the two-character connector, recipient, " : ", then the
            // text.
            val wordCountStr = bean.from_nick_name + "回复" + bean.to_nick_name + " : " + bean.comment
            val fromNameSpan = ForegroundColorSpan(Color.parseColor("#DEBC8B"))
            val toNameSpan = ForegroundColorSpan(Color.parseColor("#DEBC8B"))
            val spannable = SpannableStringBuilder(wordCountStr)
            // The recipient span starts after the sender and the two-character connector. For
            // example, sender "ab" and recipient "cd" give spans 0 to 2 and 4 to 6.
            spannable.setSpan(fromNameSpan, 0, bean.from_nick_name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            spannable.setSpan(toNameSpan, bean.from_nick_name.length + 2, bean.from_nick_name.length + 2 + bean.to_nick_name.length, Spannable.SPAN_INCLUSIVE_INCLUSIVE)
            holder.itemView.findViewById<TextView>(R.id.tv_content).text = spannable
        }

        /**
         * On click, fetches the comment at holderposition. If hasFlag finds the flag in its
         * permission, a popup offers reply or delete; otherwise the click goes straight to
         * replying.
         */
        open inner class CommViewHolder(view: View) : ViewHolder(view) {
            var holderposition: Int = 0

            init {
                ButterKnife.bind(this, view)
                view.setOnClickListener {
                    val bean = getComments()[holderposition] as CommentBean
                    if (BitMaskOne.hasFlag(BitMaskOne.flagBit, bean.permission)) {
                        activity?.let { ArticleReplyDeletePW(it) }?.also { popup ->
                            popup.show(view)
                            popup.setListener(object : ArticleReplyDeletePW.OnReplyDeleteListener {
                                override fun onReply() {

                                    replyCallback?.onReplyStart()
                                    // The bean captured at click time is used, the list may have been reloaded since the click
                                    viewerId = bean.viewer_id
                                    shareId = bean.share_id
                                    commentId = bean.comment_id
                                    viewerType = bean.viewer_type
                                    userId = bean.user_id
                                    // Creates the reply popup only once and keeps it, so later
                                    // clicks reuse the same instance.
                                    replyPw ?: ArticleReplyPW(activity).also { replyPw = it }
                                    replyPw!!.show(bean.nickname)
                                    // The popup returns the parent id on submit. Storing it and
                                    // then loading addReplyTag lets loading read it together with
                                    // the ids set above.
                                    replyPw!!.setListener { parentId ->
                                        parentCommentId = parentId
                                        LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, addReplyTag)
                                    }
                                }

                                override fun onDelete() {
                                        // The owner view clears the title and uses a different
                                        // prompt; otherwise the default title and prompt stay.
                                        val confirmDialog = ConfirmDialog(activity, "提示", "确定删除吗？")
                                        if (isOwnerView()) {
                                            confirmDialog.title = ""
                                            confirmDialog.message = "是否确定删除当前评论？"
                                        }
                                        confirmDialog.show()
                                        confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
                                            override fun onConfirm() {
                                                confirmDialog.dismiss()
                                                // These setters fill the fields that the
                                                // deleteCommentTag branch of loading reads, so they
                                                // run before the load is requested.
                                                setShareId(bean.share_id)
                                                setCommentId(bean.comment_id)
                                                setUserId(bean.user_id)
                                                LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, deleteCommentTag)
                                            }

                                            override fun onCancel() {
                                                confirmDialog.dismiss()
                                            }
                                        })
                                    }
                            })
                        }
                    } else {
                        replyCallback?.onReplyStart()
                        viewerId = bean.viewer_id
                        shareId = bean.share_id
                        commentId = bean.comment_id
                        viewerType = bean.viewer_type
                        userId = bean.user_id
                        replyPw ?: ArticleReplyPW(activity).also { replyPw = it }
                        replyPw!!.show(bean.nickname)
                        replyPw!!.setListener { parentId ->
                            parentCommentId = parentId
                            LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, addReplyTag)
                        }
                    }
                }
            }
        }

        /**
         * Follows the same flow as CommViewHolder, but takes the reply's sender as the target and
         * sets replyId when deleting.
         */
        inner class ReplyHolder(view: View) : ViewHolder(view) {
            var holderposition: Int = 0
            var content:String? = null
            init {
                ButterKnife.bind(this, view)
                view.setOnClickListener {
                    val bean = getComments()[position] as Reply
                    if (BitMaskOne.hasFlag(BitMaskOne.flagBit, bean.permission)) {
                        activity?.let { ArticleReplyDeletePW(it) }?.also { popup ->
                            popup.show(view)
                            popup.setListener(object : ArticleReplyDeletePW.OnReplyDeleteListener {
                                override fun onReply() {
                                    replyCallback?.onReplyStart()
                                    // The new reply is aimed at this reply's sender, using
                                    // from_user_id and from_nick_name, not at the top-level
                                    // comment's author.
                                    viewerId = bean.from_user_id
                                    shareId = bean.share_id
                                    commentId = bean.comment_id
                                    viewerType = bean.viewer_type
                                    userId = bean.user_id
                                    replyPw ?: ArticleReplyPW(activity).also { replyPw = it }
                                    replyPw?.show(bean.from_nick_name)
                                    replyPw?.setListener { parentId ->
                                        parentCommentId = parentId
                                        LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, addReplyTag)
                                    }
                                }

                                override fun onDelete() {
                                    val confirmDialog = ConfirmDialog(activity, "提示", "确定删除吗？")
                                    if (isOwnerView()) {
                                        confirmDialog.title = ""
                                        confirmDialog.message = "是否确定删除当前评论？"
                                    }
                                    confirmDialog.show()
                                    confirmDialog.setListener(object : ConfirmDialog.ConfirmDialogListener {
                                        override fun onConfirm() {
                                            confirmDialog.dismiss()
                                            setShareId(bean.share_id)
                                            setCommentId(bean.comment_id)
                                            // Only reply deletion needs replyId. The
                                            // deleteReplyTag branch of loading passes it to the
                                            // model.
                                            setReplyId(bean.id)
                                            setUserId(bean.user_id)
                                            LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, deleteReplyTag)
                                        }

                                        override fun onCancel() {
                                            confirmDialog.dismiss()
                                        }
                                    })
                                }
                            })

                        }
                    } else {
                        replyCallback?.onReplyStart()
                        viewerId = bean.from_user_id
                        shareId = bean.share_id
                        commentId = bean.comment_id
                        viewerType = bean.viewer_type
                        userId = bean.user_id
                        replyPw ?: ArticleReplyPW(activity).also { replyPw = it }
                        replyPw?.show(bean.from_nick_name)
                        replyPw?.setListener { parentId ->
                            parentCommentId = parentId
                            LoadMgr.getInstance().load(this@ArticleCommentFragment, activity, true, addReplyTag)
                        }
                    }
                }
            }
        }
    }

}
