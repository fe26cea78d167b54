/*
 * Shows one article in a web view together with its author, time, comment list and the books that
 * include it, and runs the actions on it: share, like, comment, edit, review, delete and include.
 * Each remote action is a numbered tag passed to LoadMgr. loading(tag) makes the request into a
 * LoadBean, and loadSuccess or loadFail react to the result by the same tag. The detail load (tag
 * 1) fills article, bookShelf, editorIds and the profile fields that the other tags read, and when
 * it succeeds it chains tags 7 and 9. Several results finish the activity and post an EventAction
 * so other screens refresh.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentTransaction;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.bridge.RichEditorBridge;
import com.landenix.richeditor.model.BridgeMessage;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.HtmlTextUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.adapter.DividerDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.CommentFragment;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.CircleImageView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.FullyLinearLayoutManager;
import com.ixrevo.myView.ScrollXwalkView;
import com.ixrevo.myView.pw.ArticleShareSelectPW;
import com.ixrevo.myView.pw.ReplyPW;
import com.ixrevo.myView.pw.ShareWindow;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.push.config.PushConstants;

public class ShaiDanDetailActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, RichEditorBridge {
    /**
     * Null until a detail result brings one; the error 37 branch of loadFail can also replace it.
     * This is why share, edit, delete and review check it first.
     */
    Article article;
    /**
     * Created once in loadSuccess for a shareable article; comments from both reply paths are sent
     * through it.
     */
    CommentFragment commentFragment;
    FragmentTransaction transaction;
    /**
     * All four come from the launching intent in readIntentExtras and are sent with the detail
     * request; itemId also identifies the article when it is added to other books.
     */
    String bookId, itemId, entryType, itemUserId;

    @BindView(R.id.xwalkview)
    ScrollXwalkView editWalkView;
    @BindView(R.id.iv_avator)
    CircleImageView iv_avator;
    @BindView(R.id.iv_zan)
    AppCompatImageView iv_zan;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_authorName)
    TextView tv_authorName;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.all_bottom)
    AutoLinearLayout all_bottom;
    @BindView(R.id.all_share)
    AutoLinearLayout all_share;
    @BindView(R.id.all_edit)
    AutoLinearLayout all_edit;
    @BindView(R.id.all_shenhe)
    AutoLinearLayout all_shenhe;
    @BindView(R.id.all_delete)
    AutoLinearLayout all_delete;
    @BindView(R.id.all_comment)
    AutoLinearLayout all_comment;
    @BindView(R.id.all_zan)
    AutoLinearLayout all_zan;
    @BindView(R.id.lrv_book)
    LRecyclerView lrv_book;
    /**
     * Id of the current user; it is compared with article.user_id and itemUserId to decide which
     * actions are shown.
     */
    private String user_id;
    @BindView(R.id.arl_empty_book)
    AutoRelativeLayout arl_empty_book;
    @BindView(R.id.fl)
    AutoRelativeLayout fl;
    /**
     * The first shelf returned for bookId in the detail load. It stays null if none comes back,
     * and updateButtonVisibility then skips every shelf-based button rule.
     */
    BookShelf bookShelf;
    /**
     * Only tags 1 and 2 have named fields. The other actions use literal tags: 3 delete, 4 share
     * link, 5 toggle like, 6 comment, 7 read like status, 8 include, 9 included books, 10 add to
     * books.
     */
    int tagLoadDetail = 1;
    int tagAudit = 2;
    String pendingData;//待保持的数据
    String pendingFunction;//待调用的方法
    /**
     * Action code sent with the review request: "3" on approve, "0" on reject and "5" on the
     * overwrite retry after error 37. The result handlers check for "0" to choose the reject
     * wording.
     */
    String reviewAction = "2";//0-拒绝
    /**
     * Sent as a string with each review request; the code here only ever assigns it 0.
     */
    int offset = 0;
    /**
     * Filled for bookId only when bookShelf.role is "1". An article whose author is in this list
     * hides the edit button unless the current user wrote it.
     */
    List<String> editorIds = new ArrayList<>();
    /**
     * Set when an edit_book_success event arrives; a later detail failure with error code 49 then
     * re-posts that event.
     */
    boolean editBookSuccess = false;
    /**
     * Event action that closes this screen when it arrives in onEventMainThread.
     */
    public static String deleteAuditingCancelAction = "action_delete_auditing_cancle";
    /**
     * Item type code passed to every like, like-status and comment request.
     */
    int zanType = 2;
    /**
     * Comes from the isCanShouLu extra and defaults to true; false keeps the include button in the
     * title bar hidden.
     */
    boolean canCollect = true;

    /**
     * 改变点赞按钮状态
     */
    private void setZanIcon(int status) {
        // Status 1 selects the first icon, and 0 or any other value selects the second. The value
        // comes from the like-status load (tag 7).
        if (status == 1) {
            iv_zan.setImageResource(R.mipmap.pinglundianzan_09);
        } else {
            iv_zan.setImageResource(R.mipmap.pinglundianzan_11);
        }
    }

    /**
     * 渲染界面
     */
    private void initData() {
        // Sets the title as plain text. This replaces the HTML-parsed title that loadSuccess sets
        // just before it calls this method.
        tv_authorName.setText(article.author_name);
        tv_title.setText(article.title);
        // The avatar is only loaded for a non-empty URL; otherwise the view keeps its current
        // image.
        if (!TextUtils.isEmpty(article.author_avatar)) {
            Picasso.with(this)
                    .load(article.author_avatar)
                    .into(iv_avator);
        }
    }

    /**
     * 更新按钮显示状态
     */
    private void updateButtonVisibility() {
        // Without a shelf, only the share, comment and like group at the end is updated; the edit,
        // review and delete buttons keep their current visibility.
        if (bookShelf != null) {
            // The include button is only ever shown here, never hidden. It needs canCollect,
            // include_mode "1", role "1" and article type "4" all at once.
            if (canCollect && "1".equals(bookShelf.include_mode) && "1".equals(bookShelf.role) && "4".equals(article.type)) {
                tv_right.setVisibility(View.VISIBLE);
            }
            if (!TextUtils.isEmpty(bookShelf.title)) {
                setCenterText(bookShelf.title);
            }
            // For shelf type "1" with role "1", edit shows for the user's own article or for an
            // author not in editorIds, and review replaces edit when review_status is "1" and
            // include_mode is "0". With any other role, review hides and edit shows only on the
            // user's own article, unless edit_state is "0" and the article type is "1".
            if ("1".equals(bookShelf.type)) {
                if ("1".equals(bookShelf.role)) {
                    if (user_id.equals(article.user_id) || !editorIds.contains(article.user_id)) {
                        all_edit.setVisibility(View.VISIBLE);
                    } else {
                        all_edit.setVisibility(View.GONE);
                    }
                    if ("1".equals(article.review_status) && "0".equals(bookShelf.include_mode)) {
                        all_shenhe.setVisibility(View.VISIBLE);
                        all_edit.setVisibility(View.GONE);
                    } else {
                        all_shenhe.setVisibility(View.GONE);
                    }
                } else {
                    all_shenhe.setVisibility(View.GONE);
                    if (user_id.equals(article.user_id)) {//该文章属于自己的
                        if ("0".equals(bookShelf.edit_state) && "1".equals(article.type)) {
                            all_edit.setVisibility(View.GONE);
                        } else {
                            all_edit.setVisibility(View.VISIBLE);
                        }
                    } else {
                        all_edit.setVisibility(View.GONE);
                    }
                }
            }
            // Role "0" lets only the author delete. Any other role allows delete for the author or
            // for any article whose type is not "3".
            if ("0".equals(bookShelf.role)) {
                if (user_id.equals(article.user_id)) {//该文章是自己的
                    all_delete.setVisibility(View.VISIBLE);
                } else {
                    all_delete.setVisibility(View.GONE);
                }
            } else {
                if (user_id.equals(article.user_id) || !"3".equals(article.type)) {
                    all_delete.setVisibility(View.VISIBLE);
                } else {
                    all_delete.setVisibility(View.GONE);
                }
            }
            // This block runs last, so it has the final say on edit and delete. Both show when the
            // user wrote the article or role is "1", and both hide otherwise. Example: role "0" on
            // someone else's article hides both, whatever the checks above chose.
            if (!user_id.equals(article.user_id) && !"1".equals(bookShelf.role)) {
                all_delete.setVisibility(View.GONE);
                all_edit.setVisibility(View.GONE);
            } else {
                all_edit.setVisibility(View.VISIBLE);
                all_delete.setVisibility(View.VISIBLE);
            }
        }
        // Share, comment and like show or hide together on the shareable flag, whether or not a
        // shelf was loaded.
        if ("1".equals(article.shareable)) {
            all_share.setVisibility(View.VISIBLE);
            all_comment.setVisibility(View.VISIBLE);
            all_zan.setVisibility(View.VISIBLE);
        } else {
            all_share.setVisibility(View.GONE);
            all_comment.setVisibility(View.GONE);
            all_zan.setVisibility(View.GONE);
        }
    }

    /**
     * uid, nickname and avatar are filled from the profile during the detail load, and uid is sent
     * with every like and comment request.
     */
    String uid, shareJson, nickname, shareTitle, avatar;

    /**
     * 组装json,供点赞接口使用
     */
    private String buildShareJson() {
        JSONObject jo = new JSONObject();
        try {
            // item_id and user_id are parsed to numbers with Long.valueOf, and share_id is fixed
            // at -1. nickname is the one fetched during the detail load, so this must run after
            // that load.
            jo.put("item_id", Long.valueOf(article.item_id));
            jo.put("share_id", -1);
            jo.put("nickname", nickname);
            jo.put("user_id", Long.valueOf(article.user_id));
            jo.put("item_type", article.item_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo.toString();
    }

    /**
     * Must run before the detail load in onCreate, because loading(tag 1) sends the bookId,
     * itemUserId, entryType and itemId read here. onNewIntent does not call it again, so these
     * values stay those of the first intent.
     */
    private void readIntentExtras() {
        bookId = getIntent().getStringExtra("book_id");
        itemId = getIntent().getStringExtra("id");
        entryType = getIntent().getStringExtra("type");
        itemUserId = getIntent().getStringExtra("item_user_id");
        canCollect = getIntent().getBooleanExtra("isCanShouLu", true);
        user_id = (String) SpUtils.get(ShaiDanDetailActivity.this, "user_id", "");
    }

    /**
     * 分享
     */
    private void showSharePopup() {
        // Share, poster and like all need the loaded article, so nothing opens before the detail
        // load has set it.
        if(article == null){
            ToastUtils.showToast(ShaiDanDetailActivity.this, "没有分享内容");
            return;
        }
        ArticleShareSelectPW pw = new ArticleShareSelectPW(ShaiDanDetailActivity.this);
        pw.showBelow(all_bottom, false);
        pw.setListener(new ArticleShareSelectPW.ISharePopupListener() {
            @Override
            public void clickZan() {//赞
                // Uses the same tag 5 as the bottom like button: it reads the current status and
                // then sends the opposite.
                LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 5);
            }

            @Override
            public void clickComment() {
                ReplyPW pw = new ReplyPW(ShaiDanDetailActivity.this);
                pw.show();
                pw.setListener(new ReplyPW.OnReplySendListener() {
                    @Override
                    public void send(String content) {
                        // commentFragment exists only once a shareable article has loaded.
                        commentFragment.sendComment(content);
                    }
                });
            }

            @Override
            public void clickShare() {//分享
                showShareWindow();
            }

            @Override
            public void clickPoster() {//海报分享
                // The poster screen gets article_id under id, article_id and material_id, with
                // isTemp set to false.
                Intent intent = new Intent(ShaiDanDetailActivity.this, ShareThemeSelectActivity.class);
                intent.putExtra("id", String.valueOf(article.article_id));
                intent.putExtra("user_id", String.valueOf(article.user_id));
                intent.putExtra("article_id", article.article_id);
                intent.putExtra("book_id", bookId);
                intent.putExtra("material_id", article.article_id);
                intent.putExtra("article_type", article.type);
                intent.putExtra("article_user_id", article.user_id);
                intent.putExtra("isTemp", false);
                startActivity(intent);
            }
        });

    }

    String shareText;
    ShareWindow shareWindow;
    Bitmap coverBitmap;
    String coverUrl;

    /**
     * 分享面板
     */
    final void showShareWindow() {
        // The share body is the article HTML reduced by HtmlTextUtils and then stripped to plain
        // text by Html.fromHtml, and the title is stripped the same way. coverBitmap and coverUrl
        // come from the detail load and can be null.
        String content = HtmlTextUtils.getShareText(article.content);
        content = Html.fromHtml(content).toString();
        String title = Html.fromHtml(article.title).toString();
        shareWindow = new ShareWindow(ShaiDanDetailActivity.this, "", title, content, coverBitmap);
        shareWindow.setImageUrl(coverUrl);
        shareWindow.show(false);
        shareWindow.setShareCallback(new ShareWindow.ShareCallback() {
            @Override
            public void onChannelSelected(String text) {
                // The chosen text is kept for tag 4, which sends it when creating the share link.
                // loadSuccess then passes the link and this text to shareWindow.shareToPlatform.
                shareText = text;
                LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 4);
            }
        });
    }

    @Override
    public void bridgeEvent(final BridgeMessage msg) {
        Logger.debug("TAG", msg.text);
        // Bridge messages are handled on the UI thread because the handling reads article and
        // calls into the web view.
        ShaiDanDetailActivity.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                switch (msg.type) {
                    // On the first load, the article HTML and the set-HTML function name are
                    // stored as pending; onPause later sends them to the page if both are
                    // non-empty.
                    case PushConstants.JS_BRI.INITIAL_LOAD://首次加载
                        pendingData = article.content;
                        pendingFunction = PushConstants.JS_BRI.SET_HTML;
                        break;
                    case PushConstants.JS_BRI.TEXT_LEN://内容长度
                        break;
                    case PushConstants.JS_BRI.LOAD_COMMENTS:
                        break;
                    case PushConstants.JS_BRI.SCROLL_END:
                        break;
                    case PushConstants.JS_BRI.INIT_COMMENT:
                        break;
                    case PushConstants.JS_BRI.SHOW_COMMENT_LIST:
                        break;
                    // Any other message type gets a reply built as a JSON object with code 1, a
                    // message and the received message under data. The reply is Base64-encoded
                    // with DEFAULT flags, which wrap lines every 76 characters, and passed to the
                    // page function named in msg.func.
                    default://调用原生java方法
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("code", 1);
                            jsonObject.put("msg", "调用方法成功");
                            jsonObject.put("data", msg);
                            String result = jsonObject.toString();
                            String data = new String(Base64.encode(result.getBytes(), Base64.DEFAULT));
                            Logger.debug("TAG", "完成方法前endResult： " + result);
                            editWalkView.callJsFunction(data, msg.func, false);
                        } catch (Exception ex) {

                        }
                        break;
                }
            }
        });
    }

    @Override
    public void loadPre(int tag) {

    }

    @OnClick({R.id.all_share, R.id.all_edit, R.id.all_shenhe, R.id.all_delete, R.id.all_comment, R.id.all_zan,
    R.id.arl_empty_book})
    public void clickBottomBtn(View v) {
        // One handler serves the whole bottom bar and the empty-book entry, dispatching on the
        // clicked view id.
        switch (v.getId()) {
            case R.id.all_share://分享
                showSharePopup();
                break;
            case R.id.all_edit://编辑
                if (article != null) {
                    Intent intent = new Intent(ShaiDanDetailActivity.this, GroupArticleEditActivity.class);
                    intent.putExtra("towhere", 1);
                    // data is the same object as article. A pending revision in content_review
                    // therefore overwrites the title, date and content of the shown article too,
                    // before it is handed to the editor.
                    Article data = article;
                    if (!TextUtils.isEmpty(article.content_review)) {
                        try {
                            JSONObject reviewJson = new JSONObject(article.content_review);
                            data.title = reviewJson.optString("title");
                            data.date = reviewJson.optString("date");
                            data.content = reviewJson.optString("content");
                            // When the revision JSON has a prompt, it is shown as a toast before
                            // the editor opens.
                            String errMsg = reviewJson.optString("prompt");
                            if (!TextUtils.isEmpty(errMsg)) {
                                ToastUtils.showToast(ShaiDanDetailActivity.this, errMsg);
                            }
                        } catch (Exception ex) {
                        }
                    }
                    intent.putExtra("article", data);
                    intent.putExtra("book_id", bookId);
                    if (article != null) {
                        intent.putExtra("book_article_id", article.article_id);
                        intent.putExtra("type", article.type);
                        // isAddToDraft is true only when the current user wrote the article.
                        intent.putExtra("isAddToDraft", user_id.equals(article.user_id));
                    }
                    ActivityStarter.start(ShaiDanDetailActivity.this, intent);
                }
                break;
            case R.id.all_shenhe://审核
                String shenHeConfrimTips = "是否将该文章添加至主题内？";
                // review_type "1" switches to the confirm text for an updated article. The
                // dialog's positive button approves and the negative one rejects.
                if ("1".equals(article.review_type)) {
                    shenHeConfrimTips = "作者修改了文章，是否更新至主题内？";
                }
                ConfirmDialog dialog = new ConfirmDialog(this, shenHeConfrimTips, "", "通过", "拒绝");
                dialog.show();
                dialog.setMode(0);
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void callback(boolean isConfirm) {
                        // Approve sends action "3" and reject sends "0", both through tag 2; the
                        // result handlers word their toast by the same value.
                        if (isConfirm) {
                            reviewAction = "3";
                            offset = 0;
                            LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, tagAudit);
                        } else {//拒绝
                            reviewAction = "0";//0-拒绝
                            LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, tagAudit);
                        }
                    }
                });
                break;
            case R.id.all_delete://删除
                if (article != null) {
                    //确认删除弹窗
                    ConfirmDialog confirmDialog = new ConfirmDialog(ShaiDanDetailActivity.this, "提示", "确定删除吗?");
                    confirmDialog.show();
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void callback(boolean isDelete) {
                            if (isDelete)
                                LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 3);
                        }
                    });
                }
                break;
            case R.id.all_comment://评论
                ReplyPW pw = new ReplyPW(ShaiDanDetailActivity.this);
                pw.show();
                pw.setListener(new ReplyPW.OnReplySendListener() {
                    @Override
                    public void send(String content) {
                        commentFragment.sendComment(content);
                    }
                });
                break;
            case R.id.all_zan://赞
                // Tag 5 reads the like status first and then sets the opposite one.
                LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 5);
                break;
            case R.id.arl_empty_book://空白录书籍
                // Needs both the book id and the article id from the intent; otherwise only a
                // toast is shown.
                if (!StringUtils.isEmpty(bookId) && !StringUtils.isEmpty(itemId)) {
                    // Books that already hold the article are passed as disabled. onActivityResult
                    // handles request code 3, the same value passed as the last argument here.
                    ArrayList<Long> disableBooks = new ArrayList<>();
                    if (bookShelves != null) {
                        for (BookShelf item : bookShelves) {
                            disableBooks.add(Long.valueOf(item.book_id));
                        }
                    }
                    AddArticleToMyBookActivity.start(ShaiDanDetailActivity.this, itemId, 1, disableBooks, 3);
                } else {
                    ToastUtils.showToast(ShaiDanDetailActivity.this, "");
                }
                break;
        }
    }

    @Override
    protected void clickRight() {
        // The title-bar include button sends tag 8, which includes this article into bookId.
        super.clickRight();
        LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 8);
    }

    @Override
    protected void clickRight1() {
        super.clickRight1();
    }

    @Override
    public LoadBean loading(int tag) {
        // bean.tag always echoes the request tag so the result handlers can dispatch on it. A
        // branch that returns early leaves isSucc and t as the new bean holds them.
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == tagLoadDetail) {
            try {
                // A profile failure is only logged, and uid, nickname and avatar keep their
                // previous values.
                ProfileBean profileBean = new AppRepository(this).fetchProfile();
                if (profileBean != null) {
                    uid = profileBean.getUid();
                    nickname = profileBean.getNick();
                    avatar = profileBean.getAvatar();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            // Only the first shelf returned for bookId is used.
            List<BookShelf> bookShelvesTmp = new ArticleModel(this).getBookShelves(new String[]{bookId});
            if (bookShelvesTmp != null && bookShelvesTmp.size() > 0) {
                bookShelf = bookShelvesTmp.get(0);
            }
            RequestStatus rs = new ArticleModel(this).getArticle(bookId, itemUserId, entryType, itemId);
            // bookShelf here is the one just fetched. editorIds is refreshed only for role "1" and
            // otherwise keeps its previous contents.
            if (bookShelf != null && "1".equals(bookShelf.role)) {
                editorIds = new ArticleModel(this).getEditorIds(bookId);
            }

            if (rs != null && rs.t != null) {
                // The share cover is the first image in the article HTML. A URL starting with http
                // gets "/s" appended: URL U is fetched as U plus "/s". The file is saved under the
                // MD5 of that final URL plus .jpg and decoded into coverBitmap. Any failure leaves
                // coverBitmap as it was.
                List<String> images = HtmlUtils.getImgUrls(((Article) rs.t).content);
                if (images != null) {
                    if (images.size() > 0) {
                        coverUrl = images.get(0);
                        if (!TextUtils.isEmpty(coverUrl) && coverUrl.startsWith("http")) {
                            coverUrl += "/s";
                            try {
                                String fileName = SdCardUtils.getImgPath(this, MD5.encode(coverUrl) + ".jpg");
                                new ViewData(this).download(coverUrl, fileName, true);
                                coverBitmap = ImageUtil.getImage(fileName);
                            } catch (Exception e) {

                            }
                        }
                    }
                }
            }
            // Success needs a non-null status with isSuccess set. The whole status, with the
            // article inside, goes to the result handlers.
            bean.isSucc = rs != null && rs.isSuccess;
            bean.t = rs;
        } else if (tag == tagAudit) {
            // Without a loaded article, no review request is sent.
            if (article == null) {
                return bean;
            }

            if (article != null) {
                RequestStatus status = new ArticleModel(this).reviewArticle(bookId, article.user_id, article.article_id, reviewAction, article.update_check, offset + "");
                bean.isSucc = status.isSuccess;
                bean.t = status;
            }
        } else if (tag == 3) {//删除
            if (article != null) {
                RequestStatus status = new ArticleModel(this).deleteArticle(bookId, article.user_id, article.type, article.article_id);
                bean.isSucc = status.isSuccess;
                bean.t = status;
            }
        } else if (tag == 5) {//赞
            // The current status picks the new one: 1 sends 0 and 0 sends 1, so each click toggles
            // the like. Any other status returns without sending.
            int status = new ArticleModel(this).getZanStatus(zanType, uid, shareJson);
            if (status != 0 && status != 1) {
                return bean;
            }
            bean.isSucc = new ArticleModel(this).setZan(zanType, uid, shareJson, status == 1 ? 0 : 1);
        } else if (tag == 6) {//发表评论
            bean.isSucc = new ArticleModel(this).addComment(zanType, uid, shareJson, nickname, shareTitle, avatar);
        } else if (tag == 9) {//首次进入界面加载该里面出现的所有书籍列表
            // Requested only after a detail result has set article, since this reads
            // article.article_id. Success means at least one shelf came back.
            List<BookShelf> includedShelves = new ArticleModel(this).getIncludedBookShelves(bookId, article.article_id);
            bean.t = includedShelves;
            bean.isSucc = includedShelves.size() > 0;
        } else if (tag == 7) {
            // Reading the like status always counts as success; the raw integer is passed on to
            // setZanIcon.
            bean.isSucc = true;
            bean.t = new ArticleModel(this).getZanStatus(zanType, uid, shareJson);
        } else if (tag == 8) {//收录
            // The include request carries a one-element array describing this article, with
            // article_id also sent as material_id.
            JSONArray jArr = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                jo.put("article_id", article.article_id);
                jo.put("type", article.type);
                jo.put("user_id", article.user_id);
                jo.put("material_id", article.article_id);
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            jArr.put(jo);
            RequestStatus status = new ArticleModel(this).includeArticles(bookId, 0, jArr);
            bean.isSucc = status.isSuccess;
            bean.t = status;
        } else if (tag == 4) {
            // This local itemId shadows the field, so the share link uses the article's own item
            // id, not the id from the intent.
            String itemId = article.item_id;
            String itemType = article.item_type;
            RequestStatus status = new AppRepository(this).createShareLink(itemId, shareText, itemType, "", bookId, article.user_id);
            bean.isSucc = status.isSuccess;
            bean.t = status.t;
        } else if (tag == 10) {//收藏至空白录
            // Adds the article to the books picked in onActivityResult.
            bean.isSucc = new ArticleModel(this).addToBooks(bookId, itemId, selectedBookIds);
        }
        return bean;
    }

    @Override
    public void loadSuccess(LoadBean resultData) {
        if (resultData.tag == tagLoadDetail) {
            // The status object returned by loading holds the article in its t field.
            RequestStatus rs = (RequestStatus) resultData.t;
            article = (Article) rs.t;
            if (article != null) {
                // This is rebuilt after every detail load that carries an article. Tags 5, 6 and 7
                // send this string, so likes always refer to the latest loaded article.
                shareJson = buildShareJson();
                if (!TextUtils.isEmpty(article.date)) {
                    tv_time.setText(DateUtils.timestampToDate(article.date, "yyyy.MM.dd HH:mm"));
                }
                if (!TextUtils.isEmpty(article.title)) {
                    tv_title.setText(Html.fromHtml(article.title));
                } else {
                    tv_title.setText("");
                }
                // initData runs after the title line above, so its plain setText of the title is
                // the one left on screen.
                initData();
                // The web view is refreshed only when there is content. The four style
                // replacements from PushConstants are applied in order before the HTML is set.
                if (!TextUtils.isEmpty(article.content)) {
                    editWalkView.clearFormData();
                    editWalkView.clearMatches();
                    if (!StringUtils.isEmpty(article.content)) {
                        // 替换内容中的样式
                        article.content = HtmlUtils.replaceRegexLiteral(article.content, PushConstants.ContentStyle.FIRST_SOURCE, PushConstants.ContentStyle.FIRST_TARGET);
                        article.content = HtmlUtils.replaceRegexLiteral(article.content, PushConstants.ContentStyle.SECOND_SOURCE, PushConstants.ContentStyle.SECOND_TARGET);
                        article.content = HtmlUtils.replaceRegexLiteral(article.content, PushConstants.ContentStyle.THIRD_SOURCE, PushConstants.ContentStyle.THIRD_TARGET);
                        article.content = HtmlUtils.replaceRegexLiteral(article.content, PushConstants.ContentStyle.FOURTH_SOURCE, PushConstants.ContentStyle.FOURTH_TARGET);
                    }
                    editWalkView.setHtml(article.content);
                    if ("1".equals(article.shareable)) {
                        // For a shareable article, the comment area fl appears 2000 ms later;
                        // otherwise the web view is stretched to fill its parent.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                fl.setVisibility(View.VISIBLE);
                            }
                        }, 2000);
                    } else {
                        AutoRelativeLayout.LayoutParams layoutParams = new
                                AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        editWalkView.setLayoutParams(layoutParams);
                    }
                }
                updateButtonVisibility();
                if ("1".equals(article.shareable)) {
                    // The fragment is created once per activity, so reloads after an edit reuse
                    // it. commitAllowingStateLoss lets the commit go through even after the state
                    // has been saved.
                    if (commentFragment == null) {
                        transaction = getSupportFragmentManager().beginTransaction();
                        commentFragment = CommentFragment.newInstance(article.item_id, article.item_type, article.user_id);
                        commentFragment.setReadCountVisible(false);
                        commentFragment.setToggleVisible(false);
                        transaction.replace(R.id.f_comment, commentFragment);
                        transaction.commitAllowingStateLoss();
                        commentFragment.setReplyListener(new CommentFragment.ReplyListener() {
                            @Override
                            public void onReplyStart() {
                            }
                        });
                    }
                    // Reads the like status (tag 7) so the icon matches the server.
                    LoadMgr.getInstance().load(ShaiDanDetailActivity.this, 7);
                    // A share request from the intent that arrived before the article existed is
                    // served here, once.
                    if (openShareOnStart) {
                        openShareOnStart = false;
                        showSharePopup();
                    }
                }
            }

            // The included-books list is requested after every detail result that carries an
            // article, whether or not the article is shareable.
            if (article != null) {
                LoadMgr.getInstance().load(ShaiDanDetailActivity.this, 9);//读取空白录
            }

        } else if (resultData.tag == tagAudit) {
            if ("0".equals(reviewAction)) {
                ToastUtils.showToast(this, "拒绝成功！");
            } else {
                ToastUtils.showToast(this, "审核成功！");
            }
            // After a review or a delete, the screen closes and edit_book_success tells other
            // screens to reload.
            finish();
            EventBus.getDefault().post(new EventAction("edit_book_success", null));
        } else if (resultData.tag == 3) {
            ToastUtils.showToast(this, "删除成功");
            finish();
            EventBus.getDefault().post(new EventAction("edit_book_success", null));
        } else if (resultData.tag == 7) {//显示赞
            setZanIcon((Integer) resultData.t);
        } else if (resultData.tag == 5) {
            // After a like toggle, the status is read again (tag 7) so the icon follows the new
            // value.
            LoadMgr.getInstance().load(ShaiDanDetailActivity.this, 7);
            EventBus.getDefault().post(new EventAction(PushConstants.ZanAction.ZAN_SUCCESS, null));
        } else if (resultData.tag == 6) {
            EventBus.getDefault().post(new EventAction(PushConstants.ZanAction.CANCEL_SUCCESS, null));
        } else if (resultData.tag == 9) {
            bookShelves = (List<BookShelf>) resultData.t;
            // The empty-book entry shows only when the current user is the author id from the
            // intent, compared ignoring case.
            if (user_id.equalsIgnoreCase(itemUserId)) {
                arl_empty_book.setVisibility(View.VISIBLE);
            } else {
                arl_empty_book.setVisibility(View.GONE);
            }
            bookAdapter.notifyDataSetChanged();
        } else if (resultData.tag == 4) {
            // The tag 4 result is the share link as a String. shareWindow is the one opened by
            // showShareWindow.
            if (shareWindow != null) {
                shareWindow.shareToPlatform((String) resultData.t, shareText);
            }
        } else if (resultData.tag == 8) {
            ToastUtils.showToast(this, "收录成功");
            EventBus.getDefault().post(new EventAction("shoulu_success", null));
            finish();
        } else if (resultData.tag == 10) {//重新加载书籍列表
            LoadMgr.getInstance().load(this, 9);
        }
    }

    @Override
    public void loadFail(LoadBean resultData) {
        if (resultData.tag == tagLoadDetail) {
            RequestStatus rs = (RequestStatus) resultData.t;
            // A failed detail load always closes the screen. With error 49 after an edit in this
            // session, it first re-posts edit_book_success.
            if (rs != null && (rs.err_code == 49 || rs.err_code == 51)) {
                if (rs.err_code == 49 && editBookSuccess) {
                    EventBus.getDefault().post(new EventAction("edit_book_success", null));
                }
            }
            finish();

        } else if (resultData.tag == tagAudit) {
            RequestStatus rs = (RequestStatus) resultData.t;
            String errMsg = rs != null && !TextUtils.isEmpty(rs.err_msg) ? rs.err_msg : "";
            // Error 48 offers to reload the article detail. The dialog falls back to a fixed
            // message when the server sends no text.
            if (rs != null && rs.err_code == 48) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "文章已被作者修改，点击【确定】重新获取文章";
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(ShaiDanDetailActivity.this, "提示", errMsg, "确定", "取消");
                confirmDialog.show();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void callback(boolean isConfirm) {
                        if (isConfirm) {
                            LoadMgr.getInstance().load(ShaiDanDetailActivity.this, tagLoadDetail);
                        }
                    }
                });
            } else if (rs != null && rs.err_code == 37) {
                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "当前书籍已被关闭编辑";
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(ShaiDanDetailActivity.this, "提示", errMsg, "覆盖提交", "取消");
                confirmDialog.show();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void callback(boolean isConfirm) {
                        if (isConfirm) {
                            RequestStatus rs = (RequestStatus) resultData.t;
                            if (rs.t instanceof Article) {
                                article = (Article) rs.t;
                                if ("3".equals(article.review_status)) {
                                    reviewAction = "5";
                                    offset = 0;
                                    LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, tagAudit);
                                }
                            }
                        }
                    }
                });
            } else if (rs != null && (rs.err_code == 51 || rs.err_code == 40)) {//文章已删除

                if (TextUtils.isEmpty(errMsg)) {
                    errMsg = "文章已被作者删除";
                }

                String okString = "我知道了";
                String noString = "";
                if (rs.err_code == 40 && article != null && "1".equals(article.review_type)) {
                    okString = "新建文章";
                    noString = "取消";
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(ShaiDanDetailActivity.this, "提示", errMsg, okString, noString);
                confirmDialog.show();
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void callback(boolean isConfirm) {
                        if (rs.err_code == 40 && isConfirm && article != null && "1".equals(article.review_type)) {//跳转编辑器
                            RequestStatus rs = (RequestStatus) resultData.t;
                            if (rs.t instanceof Article) {
                                Article tempArticle = (Article) rs.t;
                                tempArticle.article_id = null;
                                Intent intent = new Intent(ShaiDanDetailActivity.this, GroupArticleEditActivity.class);
                                intent.putExtra("towhere", 0);
                                intent.putExtra("article", tempArticle);
                                intent.putExtra("book_id", bookId);
                                ActivityStarter.start(ShaiDanDetailActivity.this, intent);
                            }
                        }
                        finish();
                    }
                });
            } else {
                // Any other review failure only shows a toast, worded by reviewAction.
                if (!TextUtils.isEmpty(reviewAction) && "0".equals(reviewAction)) {
                    ToastUtils.showToast(ShaiDanDetailActivity.this, "拒绝失败！");
                } else {
                    ToastUtils.showToast(ShaiDanDetailActivity.this, "审核失败！");
                }
            }
        } else if (resultData.tag == 3) {//删除
            // A failed delete shows the server's err_msg when present and a fixed text otherwise;
            // the include failure below does the same.
            String errMsg = "删除失败";
            if (resultData.t != null) {
                RequestStatus rs = (RequestStatus) resultData.t;
                if (rs != null && !TextUtils.isEmpty(rs.err_msg)) {
                    errMsg = rs.err_msg;
                }
            }
            ToastUtils.showToast(ShaiDanDetailActivity.this, errMsg);
        } else if (resultData.tag == 4) {
            ToastUtils.showToast(ShaiDanDetailActivity.this, "分享失败");
        } else if (resultData.tag == 8) {//收录
            String errMsg = "收录失败";
            if (resultData.t != null) {
                RequestStatus rs = (RequestStatus) resultData.t;
                if (rs != null && !TextUtils.isEmpty(rs.err_msg)) {
                    errMsg = rs.err_msg;
                }
            }
            ToastUtils.showToast(ShaiDanDetailActivity.this, errMsg);
        } else if (resultData.tag == 10) {//收录到空白录失败
            ToastUtils.showToast(ShaiDanDetailActivity.this, "添加失败");
        } else if (resultData.tag == 9) {//拉取书籍列表失败
            // A failed list load still refreshes the list, keeping the previous shelves when no
            // list came back.
            if (resultData.t != null) {
                bookShelves = (List<BookShelf>) resultData.t;
            }
            if (user_id.equalsIgnoreCase(itemUserId)) {
                arl_empty_book.setVisibility(View.VISIBLE);
            } else {
                arl_empty_book.setVisibility(View.GONE);
            }
            bookAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed to the open share window before request code 3 is handled.
        if (shareWindow != null) {
            shareWindow.onActivityResult(requestCode, resultCode, data);
        }

        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 3:
                    // The book_ids from the picker start tag 10. When tag 10 succeeds, it reloads
                    // the included books with tag 9.
                    selectedBookIds = data.getIntegerArrayListExtra("book_ids");
                    if (selectedBookIds != null) {
                        LoadMgr.getInstance().load(ShaiDanDetailActivity.this, ShaiDanDetailActivity.this, true, 10);
                    }
                    break;
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // When the stored screen_light_toggle preference is on, night mode is set before
        // super.onCreate.
        boolean isScreenLightOn = (Boolean) SpUtils.get(this, "screen_light_toggle", false);
        if (isScreenLightOn) {
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_auditing);
        // The views must be bound before the web view can be wired to this activity as its
        // JavaScript bridge.
        ButterKnife.bind(this);
        editWalkView.setJSBrigeInterface(this);
        editWalkView.setOnInitialLoadListener(new ScrollXwalkView.OnInitialLoadListener() {
            @Override
            public void onInitialLoad(boolean isFinished) {

            }
        });
        // The intent extras must be read before the detail load below sends them.
        readIntentExtras();
        // Registers for EventAction delivery in onEventMainThread; onDestroy unregisters.
        EventBus.getDefault().register(this);
        tv_right.setBackgroundResource(R.drawable.circlebutton);
        tv_right.setPadding(30, 5, 30, 5);
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        tv_right.setText("收录");
        LoadMgr.getInstance().load(this, this, true, tagLoadDetail);//请求作品详情
        // The popup opens here only if article is non-null and shareable; otherwise it opens once
        // the detail load brings a shareable article. onNewIntent repeats the same check.
        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        if (openShareOnStart) {
            if (article != null && "1".equals(article.shareable)) {
                showSharePopup();
            }
        }
        // The included-books list does not page: load more is off and item clicks do nothing.
        lrv_book.setLayoutManager(new FullyLinearLayoutManager(this));
        lrv_book.setHasFixedSize(true);
        bookAdapter = new ShaidanBookdapter();
        lRecyclerAdapter = new LRecyclerViewAdapter(this, bookAdapter);
        lrv_book.addItemDecoration(new DividerDecoration(this));
        lRecyclerAdapter.setLoadMoreEnabled(false);
        lrv_book.setAdapter(lRecyclerAdapter);
        lRecyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
            }
        });
    }

    LRecyclerViewAdapter lRecyclerAdapter;
    ShaidanBookdapter bookAdapter;

    /**
     * Adapter for the included books. It reads the outer bookShelves list directly, so callers
     * replace that list and then call notifyDataSetChanged.
     */
    public class ShaidanBookdapter extends SwipeMenuAdapter<DefaultViewHolder> {

        @Override
        public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.shaidan_book_item, parent, false);
            com.zhy.autolayout.c.b_2.d(view);
            return view;
        }

        @Override
        public void onBindViewHolder(DefaultViewHolder holder, final int position) {


            holder.position = position;
            final BookShelf book = bookShelves.get(position);
            holder.tv_bookAuthor.setText(book.author);
            holder.tv_bookName.setText(book.title);
            String imageUrl = book.thumbnail;
            // A missing thumbnail, including the literal text "null", loads a fixed URL instead.
            // Both paths resize the cover to 192 by 254.
            if (!TextUtils.isEmpty(imageUrl) && !"null".equals(imageUrl)) {
                RequestCreator requestCreator = Picasso.with(ShaiDanDetailActivity.this)
                        .load(imageUrl);
                requestCreator.resize(192, 254);
                requestCreator.into(holder.iv_cover);
            } else {
                RequestCreator requestCreator = Picasso.with(ShaiDanDetailActivity.this)
                        .load("http://www.books.example");
                requestCreator.resize(192, 254);
                requestCreator.into(holder.iv_cover);
            }

        }


        @Override
        public int getItemCount() {
            // Counts 0 when bookShelves is null.
            return bookShelves == null ? 0 : bookShelves.size();
        }

        /**
         * Only re-notifies observers; the rows still come from bookShelves.
         */
        public void clear() {
            notifyDataSetChanged();
        }

    }

    /**
     * Row holder whose three views are filled by ButterKnife in the constructor, through the
     * matching _ViewBinding class.
     */
    class DefaultViewHolder extends RecyclerView.ViewHolder {
        int position;

        @BindView(R.id.iv_cover)
        ImageView iv_cover;
        @BindView(R.id.tv_bookName)
        TextView tv_bookName;
        @BindView(R.id.tv_bookAuthor)
        TextView tv_bookAuthor;

        public DefaultViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(DefaultViewHolder.this, itemView);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        // The web view timers resume here and pause in onPause, so they run only while the screen
        // is in front.
        if (editWalkView != null) {
            editWalkView.resumeTimers();
            editWalkView.onShow();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls see this intent. The book and article ids read in
        // readIntentExtras are not re-read.
        setIntent(intent);
        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        if (openShareOnStart) {
            if (article != null && "1".equals(article.shareable)) {
                openShareOnStart = false;
                showSharePopup();
            }
        }
    }

    /**
     * Set from the isOpenShare extra and cleared once the share popup has been shown for it.
     */
    boolean openShareOnStart = false;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (editWalkView != null) {
            editWalkView.pauseTimers();
            editWalkView.onHide();
        }
        // The content stored at the page's first load is pushed again through the stored function
        // each time the activity pauses.
        if (!StringUtils.isEmpty(pendingData) && !StringUtils.isEmpty(pendingFunction)) {
            editWalkView.callJsFunction(pendingData, pendingFunction, false);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Destroys the web view and removes the event registration made in onCreate.
        if (editWalkView != null) {
            editWalkView.onDestroy();
        }
        EventBus.getDefault().unregister(this);
    }

    /**
     * 更新编辑内容
     */
    public void onEventMainThread(EventAction event) {
        // An edit elsewhere reloads this article. The screen closes instead when the save went to
        // a book and this article has type "2".
        if (event.action.equals("edit_book_success")) {
            editBookSuccess = true;
            Intent intent = event.intent;
            if (intent != null && intent.getBooleanExtra("isSaveToBook", false) && article != null && "2".equals(article.type)) {
                finish();
                return;
            }
            LoadMgr.getInstance().load(ShaiDanDetailActivity.this, tagLoadDetail);
        } else if (event.action.equals(deleteAuditingCancelAction)) {
            finish();
        } else if (event.action.equals("article_deleted")) {
            finish();
        }
    }


    /**
     * Books that include this article. Tag 9 fills it, and the adapter and the empty-book click
     * read it.
     */
    List<BookShelf> bookShelves = new ArrayList<>();
    /**
     * Book ids chosen in the picker, sent to the server by tag 10.
     */
    List<Integer> selectedBookIds = new ArrayList<>();
}
