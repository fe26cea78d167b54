/*
 * Displays one book article in a rich-text web view and lets the user edit, delete, review,
 * include, share, comment on and like it. Every remote action is started through LoadMgr with an
 * integer tag. loading performs the request for that tag, and loadSuccess or loadFail react by
 * branching on the same tag values, so the numbers must stay in step across all three methods. Tag
 * 1 loads the article, its book shelf, the editor id list and the profile fields into shared
 * state. updateButtons, getCipher and the later like, comment, share and review tags read that
 * state, so they depend on tag 1 having succeeded first. "edit_book_success" events reload the
 * article or close the screen.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.landenix.richeditor.bridge.BridgeListener;
import com.ixrevo.Utils.AudioPlayer;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.HtmlTextUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.MediaClickHandler;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProfileBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.CommentFragment;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.ScrollXwalkView;
import com.ixrevo.myView.pw.ArticleShareSelectPW;
import com.ixrevo.myView.pw.ReplyPW;
import com.ixrevo.myView.pw.ShareWindow;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import app.config.Constants.ActionEvents;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 文章详情与审核页：查看、编辑、删除、审核、收录、分享、评论与点赞 */
public class AuditingActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, BridgeListener {
    /** The event posted once an article has been reviewed (accepted or refused) here. */
    public static final String ACTION_ARTICLE_AUDITED = "edit_book_success";

    @BindView(R.id.tv_authorName)
    TextView tv_authorName;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.xwalkview)
    ScrollXwalkView editWalkView;

    @BindView(R.id.all_bottom)
    AutoLinearLayout all_bottom;

    @BindView(R.id.fl)
    AutoRelativeLayout fl;

    /**
     * Named tags for loading the article and for submitting a review. Delete, share, like toggle,
     * comment, like status and include use the literal tags 3, 4, 5, 6, 7 and 8.
     */
    int TAG_ARTICLE = 1;
    int TAG_REVIEW = 2;

    /**
     * Filled from the launching intent by getIntentData. itemId and articleType can be replaced by
     * onEventMainThread before a reload.
     */
    String bookId, itemId, articleType, itemUserId;

    @BindView(R.id.iv_avator)
    CircleImageView iv_avator;

    //审核结果：0拒绝，2通过
    String reviewResult = "2";

    /**
     * Set only by a successful tag 1 load. Until then it is null, and the click handlers guard
     * against that.
     */
    Article article;
    BookShelf bookShelf;

    public static String ACTION_DELETE_AUDITING_CANCEL = "action_delete_auditing_cancle";
    @BindView(R.id.all_edit)
    AutoLinearLayout all_edit;
    @BindView(R.id.all_comment)
    AutoLinearLayout all_comment;
    @BindView(R.id.all_delete)
    AutoLinearLayout all_delete;
    @BindView(R.id.all_share)
    AutoLinearLayout all_share;
    /**
     * Compared with article.user_id to decide authorship for the edit, delete and draft choices.
     */
    private String currentUserId;

    @BindView(R.id.all_shenhe)
    AutoLinearLayout all_shenhe;

    FragmentTransaction fragmentTransaction;
    CommentFragment commentFragment;

    /**
     * Comes from the "isCanShouLu" intent extra, default true. When false, updateButtons never
     * reveals the include button.
     */
    boolean canShoulu = true;

    /**
     * Sets the bottom-bar visibility from the shelf role and the article. Later blocks override
     * earlier ones, so order matters. For example, role "2" hides edit and delete whatever the
     * type checks chose, and an empty role shows both. It reads article.shareable without a null
     * check, so it must only run after the article has loaded.
     */
    private void updateButtons() {
        if (bookShelf != null) {
            // This method only ever shows tv_right and never hides it. Including requires include
            // mode "1", role "1" and article type "4".
            if (canShoulu) {
                if ("1".equals(bookShelf.include_mode) && "1".equals(bookShelf.role) && "4".equals(article.type)) {
                    tv_right.setVisibility(View.VISIBLE);
                }
            }
            if(!TextUtils.isEmpty(bookShelf.title)){
                setCenterText(bookShelf.title);
            }

            // Edit and review visibility are only decided here for shelf type "1". For other types
            // they keep whatever state they already had.
            if ("1".equals(bookShelf.type)) {
                if ("1".equals(bookShelf.role)) {
                    //本人的文章，或作者不在作者列表中的文章可以编辑
                    if(currentUserId.equals(article.user_id) || !editorUserIds.contains(article.user_id)){
                        all_edit.setVisibility(View.VISIBLE);
                    }else{
                        all_edit.setVisibility(View.GONE);
                    }

                    // Example: role "1", review_status "1" and include_mode "0" show the review
                    // button and hide edit, even for the manager's own article.
                    if ("1".equals(article.review_status) && "0".equals(bookShelf.include_mode)) {//图书审核的情况
                        all_shenhe.setVisibility(View.VISIBLE);
                        all_edit.setVisibility(View.GONE);
                    } else {
                        all_shenhe.setVisibility(View.GONE);
                    }

                } else {
                    all_shenhe.setVisibility(View.GONE);
                    // For other roles, the author may edit unless the book has edit_state "0" and
                    // the article is type "1".
                    if(currentUserId.equals(article.user_id) && !("0".equals(bookShelf.edit_state) && "1".equals(article.type))){
                        all_edit.setVisibility(View.VISIBLE);
                    }else{
                        all_edit.setVisibility(View.GONE);
                    }
                }
            }

            if ("0".equals(bookShelf.role)) {
                if (currentUserId.equals(article.user_id)) {
                    all_delete.setVisibility(View.VISIBLE);
                } else {
                    all_delete.setVisibility(View.GONE);
                }
            } else {
                // A non-author with a non-"0" role loses delete only for type "3" articles. Every
                // other case keeps it visible.
                if(!currentUserId.equals(article.user_id) && "3".equals(article.type)){
                    all_delete.setVisibility(View.GONE);
                }else{
                    all_delete.setVisibility(View.VISIBLE);
                }
            }

            if ("2".equals(bookShelf.role)) {
                all_edit.setVisibility(View.GONE);
                all_delete.setVisibility(View.GONE);
            }else if(StringUtils.isEmpty(bookShelf.role)){
                all_edit.setVisibility(View.VISIBLE);
                all_delete.setVisibility(View.VISIBLE);
            }

        } else {
            // With no local shelf record, only the author gets edit and delete.
            if (article != null && currentUserId.equals(article.user_id)) {
                all_edit.setVisibility(View.VISIBLE);
                all_delete.setVisibility(View.VISIBLE);
            } else {
                all_edit.setVisibility(View.GONE);
                all_delete.setVisibility(View.GONE);
            }
        }


        //通用逻辑
        if("1".equals(article.shareable)){
            all_share.setVisibility(View.VISIBLE);
            all_comment.setVisibility(View.VISIBLE);
            all_zan.setVisibility(View.VISIBLE);
        }else{
            all_share.setVisibility(View.GONE);
            all_comment.setVisibility(View.GONE);
            all_zan.setVisibility(View.GONE);
        }

    }

    /**
     * Filled only for role "1" shelves, the only branch of updateButtons that reads it.
     */
    List<String> editorUserIds = new ArrayList<>();
    String uid;//用户id
    /**
     * Built by getCipher as a JSON string. It is passed as the item identifier to the like and
     * comment calls.
     */
    String cipher;//当前文章的秘钥
    String nickname;
    String avatarUrl;
    @Override
    public LoadBean loading(int tag) {
        LoadBean lb = new LoadBean();
        lb.tag = tag;

        if (tag == TAG_ARTICLE) {

            try {
                // Failures are printed and ignored. uid, nickname and avatarUrl then stay null,
                // and tags 5, 6 and 7 and getCipher run with those nulls.
                ProfileBean myself = new AppRepository(this).getLocalProfile();
                if(myself != null){
                    uid = myself.getUid();
                    nickname = myself.getNick();
                    avatarUrl = myself.getAvatar();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            //读取bookShelf
            List<BookShelf> bookShelfs = new BookModle(this).getBookShelvesByAttrs(bookId);
            // Only the first matching shelf is used.
            if (bookShelfs != null && bookShelfs.size() > 0) {
                bookShelf = bookShelfs.get(0);
            }

            RequestStatus rs = new BookModle(this).getArticle(bookId, itemUserId, articleType, itemId);
            // Editor ids are fetched only when the role is "1", because only that branch of
            // updateButtons consults them.
            if (bookShelf != null && "1".equals(bookShelf.role)) {
                editorUserIds = new BookModle(this).getAuthorNames(bookId);
            }

            //获取首张图片用于分享
            if (rs != null && rs.t != null) {
                // This local shadows the field. The field is assigned later in loadSuccess from
                // the same RequestStatus.
                Article article = (Article) rs.t;
                List<String> imgs = HtmlUtils.getImgUrls(article.content);
                if (imgs != null && imgs.size() > 0) {
                    imageUrl = imgs.get(0);
                    if (!TextUtils.isEmpty(imageUrl) && imageUrl.startsWith("http")) {
                        // An http image URL gets "/s" appended, and that changed URL is the one
                        // downloaded and later handed to the share window.
                        imageUrl = imageUrl + "/s";
                        try {
                            // The cache file is named by the MD5 of the URL plus ".jpg", so the
                            // same image always maps to the same path. Any download or decode
                            // error is swallowed and shareBitmap keeps its previous value.
                            String path = SdCardUtils.getImgPath(this, MD5.encode(imageUrl) + ".jpg");
                            ViewData viewData = new ViewData(this);
                            viewData.download(imageUrl, path, true);
                            shareBitmap = ImageUtil.getImage(path);
                        } catch (Exception e) {
                        }
                    }
                }
            }

            lb.isSucc = rs.isSuccess;
            lb.t = rs;

        } else if (tag == TAG_REVIEW) {

            if (article != null) {
                // forceOverwrite is sent as the text "0" or "1". reviewResult is "2" to accept or
                // "0" to refuse, as set by the review dialog.
                RequestStatus rs = new BookModle(this).reviewBookArticle(bookId, article.user_id, article.article_id, reviewResult,
                        article.update_check, forceOverwrite + "");
                lb.isSucc = rs.isSuccess;
                lb.t = rs;
            }

        } else if (tag == 3) {
            if (article != null) {
                RequestStatus rs = new BookModle(this).deleteArticle(bookId, article.user_id, article.type, article.article_id);
                lb.isSucc = rs.isSuccess;
                lb.t = rs;
            }
        } else if (tag == 5) {//点赞
            // Toggles the like. It reads the current state and writes the opposite, so a status of
            // 1 writes 0. A status other than 0 or 1 sends no update.
            int likeStatus = new BookModle(this).getItemLike(zanType, uid, cipher); // 0未点赞 1点赞
            if (likeStatus == 0 || likeStatus == 1) {
                lb.isSucc = new BookModle(this).setItemLikeStatus(zanType, uid, cipher, likeStatus == 1 ? 0 : 1);
            }
        } else if (tag == 6) {
            // The comment text reaches here through the replyContent field, because loading takes
            // only the tag.
            lb.isSucc = new BookModle(this).addComment(zanType, uid, cipher, nickname, replyContent, avatarUrl);
        } else if (tag == 7) {
            // Always reported as success. The boxed int status is cast back to Integer in
            // loadSuccess.
            lb.isSucc = true;
            lb.t = new BookModle(this).getItemLike(zanType, uid, cipher);//获取点赞状态
        }else if (tag == 8) {//收录
            // A one-element array describing this article. article_id is used for both article_id
            // and material_id.
            JSONArray jsonArray = new JSONArray();
            JSONObject jo = new JSONObject();
            try {
                jo.put("article_id", article.article_id);
                jo.put("type", article.type);
                jo.put("user_id", article.user_id);
                jo.put("material_id", article.article_id);
            } catch (Exception e) {
                e.printStackTrace();
            }
            jsonArray.put(jo);
            RequestStatus rs = new BookModle(this).appendBookContents(bookId, 0, jsonArray);
            lb.isSucc = rs.isSuccess;
            lb.t = rs;
        }  else if (tag == 4) {//分享

            // shareChannel must already be set by shareToChannel before tag 4 is started.
            String item_id = article.item_id;
            String itemType = article.item_type;
            RequestStatus rs = new AppRepository(this).createShareLink(item_id, shareChannel, itemType, "", bookId, article.user_id);

            lb.isSucc = rs.isSuccess;
            lb.t = rs;
        }

        return lb;
    }

    private void sendReply(final String text) {
        // The text is stored in a field first because the tag 6 request reads it from there.
        replyContent = text;
        LoadMgr.getInstance().load(this, this, true, 6);
    }

    /** 根据内容初始化xwalkview的高度 */
    private void adjustWebViewHeight() {
        // Height starts at 1 and is overwritten below before the params are applied.
        android.widget.RelativeLayout.LayoutParams param = new AutoRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, 1);
        float density = getResources().getDisplayMetrics().density;
        // getContentHeight is multiplied by screen density and capped. Example: content height 800
        // at density 2.0 gives 1600, or the cap if that is lower, and then 50 is added, giving
        // 1650 when uncapped.
        int outH = (int) (editWalkView.getContentHeight() * density);
        int maxHeight = ShiQiAppclication.packageCode;
        if (outH > maxHeight) {
            outH = maxHeight;
        }
        outH = outH + 50;

        editWalkView.setPadding(5, 5, 5, 5);
        param.height = outH;
        editWalkView.setLayoutParams(param);
        editWalkView.requestLayout();
        editWalkView.invalidate();
        editWalkView.measure(ShiQiAppclication.screenWidth, outH);
        editWalkView.requestLayout();
        fl.requestLayout();
        fl.invalidate();
        root.invalidate();
        root.requestLayout();
    }

    @Override
    public void loadSuccess(LoadBean lb) {

        // Displays the loaded article, builds the cipher, sets the buttons, and creates the
        // comment area once.
        if(lb.tag == TAG_ARTICLE){
            RequestStatus rs = (RequestStatus) lb.t;
            article = (Article) rs.t;
            // Built before the null check from the new article and the profile nickname, and
            // reused by tags 5, 6 and 7.
            cipher = getCipher();
            if (article != null) {
                if (StringUtils.isEmpty(article.type)) {
                    // Falls back to the type passed in the intent when the server leaves it empty.
                    article.type = articleType;
                }
                if (!TextUtils.isEmpty(article.date)) {
                    tv_time.setText(DateUtils.timestampToDate(article.date, "yyyy.MM.dd HH:mm"));
                }

                if (!TextUtils.isEmpty(article.title)) {
                    tv_title.setText(Html.fromHtml(article.title));
                } else {
                    tv_title.setText("");
                }

                initData();

                if (!TextUtils.isEmpty(article.content)) {

                    editWalkView.clearFormData();
                    editWalkView.clearMatches();

                    if(!StringUtils.isEmpty(article.content)){
                        // Span markup is converted to font tags before the HTML is handed to the
                        // editor view.
                        article.content = new MediaUploader2(this).convertSpansToFontTags(article.content);
                    }

                    editWalkView.setHtml(article.content);

                    if("1".equals(article.shareable)){
                        // Shareable articles get their height measured 2000 ms after setHtml, so
                        // getContentHeight reflects the rendered HTML. Other articles simply fill
                        // the parent.
                        new Handler().postDelayed(
                                () -> adjustWebViewHeight(),
                                2000);
                    }else{
                        android.widget.RelativeLayout.LayoutParams param = new AutoRelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
                        editWalkView.setLayoutParams(param);
                    }
                }

                // Runs after article is assigned, which updateButtons requires.
                updateButtons();

                if (openShareOnStart && "1".equals(article.shareable)) {
                    // The flag is cleared so later reloads do not reopen the picker.
                    openShareOnStart = false;
                    showSharePicker();
                }

                if("1".equals(article.shareable)){

                    //评论区只创建一次
                    if(commentFragment == null){
                        fragmentTransaction = getSupportFragmentManager().beginTransaction();
                        commentFragment = CommentFragment.newInstance(article.item_id, article.item_type, article.user_id);
                        commentFragment.setReadCountVisible(false);
                        commentFragment.setToggleVisible(false);
                        fragmentTransaction.replace(R.id.f_comment, commentFragment);
                        fragmentTransaction.commitAllowingStateLoss();
                        // Replies are handled by the fragment's own listener slot, which is given
                        // an empty action here.
                        commentFragment.setReplyListener(() -> {});
                    }

                    // Refreshes the like icon through tag 7 on every successful load of a
                    // shareable article.
                    LoadMgr.getInstance().load(this, 7);
                }

            }

        }else if(lb.tag == TAG_REVIEW){

            if ("0".equals(reviewResult)) {
                ToastUtils.showToast(this, "拒绝成功！");
            } else {
                ToastUtils.showToast(this, "审核成功！");
            }
            // Tells other screens that book content changed, then closes this one.
            EventBus.getDefault().post(new EventAction("edit_book_success", null));
            finish();

        }else if(lb.tag == 3){

            ToastUtils.showToast(this, "删除成功");
            EventBus.getDefault().post(new EventAction("edit_book_success", null));
            finish();
        }else if(lb.tag == 7){
            //0未点赞 1点赞
            changeZanStatus((Integer) lb.t);
        }else if(lb.tag == 5){
            // After toggling, the state is re-read through tag 7 so the icon shows the server's
            // state instead of a guess.
            LoadMgr.getInstance().load(this, 7);
            EventBus.getDefault().post(new EventAction(ActionEvents.likeSuccessAction, null));
        }else if(lb.tag == 6){
            EventBus.getDefault().post(new EventAction(ActionEvents.commentSuccessAction, null));
        }else if(lb.tag == 4){//分享

            // The link is only used while a share window exists. shareArticle creates it before
            // tag 4 can start.
            if (shareWindow != null) {
                if (lb.t instanceof RequestStatus) {
                    RequestStatus rs=(RequestStatus)lb.t;
                    String link = (String) rs.t;
                    shareWindow.shareToPlatform(link, shareChannel);
                }
            }
        }else if(lb.tag == 8){//收录
            ToastUtils.showToast(this, "收录成功");
            EventBus.getDefault().post(new EventAction("shoulu_success", null));
            finish();
        }
    }


    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadFail(LoadBean lb) {
        // A failed article load always closes the screen. An error code of 49 after an edit was
        // saved here also broadcasts "edit_book_success".
        if(lb.tag == TAG_ARTICLE){
            RequestStatus rs = ((RequestStatus) lb.t);
            if(rs.err_code == 49 || rs.err_code == 51){
                if(rs.err_code == 49 && editSaved){
                    EventBus.getDefault().post(new EventAction("edit_book_success", null));
                }
            }
            finish();
        }else if(lb.tag == TAG_REVIEW){
            RequestStatus rs = ((RequestStatus) lb.t);

            String err_msg = "";
            if (rs != null && !TextUtils.isEmpty(rs.err_msg)) {
                err_msg = rs.err_msg;
            }
            // Code 48: the confirm button reloads the article with tag 1 so the reviewer sees the
            // current version.
            if(rs != null && rs.err_code == 48){//文章已被修改

                if(TextUtils.isEmpty(err_msg)){
                    err_msg = "文章已被作者修改，点击【确定】重新获取文章";
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", err_msg, "确定", "取消");
                confirmDialog.show();
                confirmDialog.setListener( new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        LoadMgr.getInstance().load(AuditingActivity.this, TAG_ARTICLE);
                    }
                    @Override
                    public void onCancel() {
                    }
                });

            }else if ((rs != null && rs.err_code == 37)){//书籍已被关闭编辑

                if(TextUtils.isEmpty(err_msg)){
                    err_msg = "当前书籍已被关闭编辑";
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", err_msg, "覆盖提交", "取消");
                confirmDialog.show();
                confirmDialog.setListener( new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        forceOverwrite = 1;
                        LoadMgr.getInstance().load(AuditingActivity.this, AuditingActivity.this, true, lb.tag);
                    }
                    @Override
                    public void onCancel() {
                    }
                });

            }else if (rs.err_code == 51 || rs.err_code == 40){

                if(TextUtils.isEmpty(err_msg)){
                    err_msg = "文章已被作者删除";
                }

                String negativeButton = "";
                String positiveButton = "我知道了";

                // Code 40 on a revision review ("1") offers a button to resubmit with overwrite.
                // Otherwise the single button just acknowledges.
                if(rs.err_code == 40 && article != null && "1".equals(article.review_type)){
                    positiveButton = "新建文章";
                    negativeButton = "取消";
                }

                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", err_msg, positiveButton, negativeButton);
                confirmDialog.show();
                confirmDialog.setListener( new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {

                        if (rs.err_code == 40 && article != null && "1".equals(article.review_type)) {
                            forceOverwrite = 1;
                            LoadMgr.getInstance().load(AuditingActivity.this, AuditingActivity.this, true, lb.tag);
                        }else{
                            // Acknowledging a deleted article broadcasts the change and closes.
                            // Cancel also closes.
                            EventBus.getDefault().post(new EventAction("edit_book_success", null));
                            finish();
                        }
                    }
                    @Override
                    public void onCancel() {
                        finish();
                    }
                });

            }else{
                // Any other review error only shows a toast, worded by whether the review was a
                // refusal ("0").
                if ("0".equals(reviewResult)) {
                    ToastUtils.showToast(this, "拒绝失败！");
                } else {
                    ToastUtils.showToast(this, "审核失败！");
                }
            }

        }else if(lb.tag == 3){
            String err_msg = "删除失败";
            if (lb.t != null) {
                RequestStatus rs = (RequestStatus) lb.t;
                if (!TextUtils.isEmpty(rs.err_msg)) {
                    err_msg = rs.err_msg;
                }
            }
            ToastUtils.showToast(this, err_msg);
        }else if(lb.tag == 4){
            ToastUtils.showToast(this, "分享失败");
        }else if(lb.tag == 8){
            String err_msg = "收录失败";
            if (lb.t != null) {
                RequestStatus rs = (RequestStatus) lb.t;
                if (!TextUtils.isEmpty(rs.err_msg)) {
                    err_msg = rs.err_msg;
                }
            }
            ToastUtils.showToast(this, err_msg);
        }

        // Shown for every tag in addition to the tag-specific message above.
        if(!StringUtils.isEmpty(lb.defaultErrorMsg)) {
            ToastUtils.showToast(this, lb.defaultErrorMsg);
        }
    }

    @Override
    protected void clickRight() {
        super.clickRight();

        // The include button starts tag 8. On success, loadSuccess broadcasts "shoulu_success" and
        // closes.
        LoadMgr.getInstance().load(this, this, true, 8);

    }

    @Override
    protected void clickRight1() {
        super.clickRight1();
    }

    /** 强制覆盖 */
    int forceOverwrite = 0;

    @OnClick({R.id.all_edit, R.id.all_comment, R.id.all_delete, R.id.all_share, R.id.all_shenhe, R.id.all_zan})
    public void clickBottomBtn(View v) {
        switch (v.getId()) {
            case R.id.all_edit:

                if (article != null) {
                    Intent intent = new Intent(this, GroupArticleEditActivity.class);
                    intent.putExtra("towhere", 2);

                    // When a pending reviewed version exists as JSON, its title, date and content
                    // replace the loaded ones before the article goes to the editor. A parse error
                    // leaves article unchanged.
                    if (!TextUtils.isEmpty(article.content_review)) {
                        try {
                            JSONObject jo = new JSONObject(article.content_review);
                            article.title = jo.optString("title");
                            article.date = jo.optString("date");
                            article.content = jo.optString("content");

                            String prompt = jo.optString("prompt");
                            if (!TextUtils.isEmpty(prompt)) {
                                ToastUtils.showToast(this, prompt);
                            }

                        } catch (Exception e) {

                        }
                    }

                    intent.putExtra("article", article);
                    intent.putExtra("book_id", bookId);
                    if (article != null) {
                        intent.putExtra("book_article_id", article.article_id);
                        intent.putExtra("type", article.type);
                        // True when the current user wrote the article.
                        intent.putExtra("isAddToDraft", currentUserId.equals(article.user_id));
                    }
                    ShiqiUtils.startActivity(this, intent);
                }
                break;
            case R.id.all_comment:
                ReplyPW replyPW = new ReplyPW(this);
                replyPW.show();
                // The typed text flows through sendReply into tag 6.
                replyPW.setListener(text -> sendReply(text));
                break;
            case R.id.all_delete:
                if (article != null) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", "确定删除吗?");
                    confirmDialog.show();
                    confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            LoadMgr.getInstance().load(AuditingActivity.this, AuditingActivity.this, true, 3);//delete
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                }

                break;
            case R.id.all_share:
                showSharePicker();
                break;
            case R.id.all_shenhe:

                // review_type "1" marks an update to an already-included article. Any other value
                // asks whether to add it as new.
                String content = "1".equals(article.review_type) ? "作者修改了文章，是否更新至主题内？" : "是否将该文章添加至主题内？";

                // The positive button accepts (result "2") and the negative refuses (result "0").
                // Both submit tag 2, and the stored result also picks the toast wording
                // afterwards.
                ConfirmDialog confirmDialog = new ConfirmDialog(this, content, "", "通过", "拒绝");
                confirmDialog.show();
                confirmDialog.setMode(0);
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        reviewResult = "2";
                        LoadMgr.getInstance().load(AuditingActivity.this, AuditingActivity.this, true, TAG_REVIEW);
                    }

                    @Override
                    public void onCancel() {
                        reviewResult = "0";
                        LoadMgr.getInstance().load(AuditingActivity.this, AuditingActivity.this, true, TAG_REVIEW);
                    }
                });
                break;
            case R.id.all_zan:
                LoadMgr.getInstance().load(this, this, true, 5);
                break;
        }
    }

    String replyContent;

    private void initData() {
        // Fills author and title. This runs after the title was set from parsed HTML, so the plain
        // title from here is what remains.
        tv_authorName.setText(article.author_name);
        tv_title.setText(article.title);
        if(!TextUtils.isEmpty(article.author_avatar)) {
            Picasso.with(this)
                    .load(article.author_avatar)
                    .into(iv_avator);
        }
    }

    //点赞类型
    int zanType = 2;

    //分享图片
    String imageUrl;

    @BindView(R.id.iv_zan)
    AppCompatImageView iv_zan;
    @BindView(R.id.all_zan)
    AutoLinearLayout all_zan;

    /** 更新点赞状态 */
    private void changeZanStatus(int status){
        //0未点赞 1点赞
        if(status == 1){
            iv_zan.setImageResource(R.mipmap.pinglundianzan_09);
        }else{
            iv_zan.setImageResource(R.mipmap.pinglundianzan_11);
        }
    }

    @Override
    public void bridgeEvent(ActionMessage em) {
        // Bridge callbacks are moved onto the main thread with runOnUiThread, because
        // handleBridgeEvent touches views.
        Logger.error("TAG", em.action);

        runOnUiThread(
                () -> handleBridgeEvent(em)
        );
    }

    private void handleBridgeEvent(ActionMessage em) {
        if (EventNames.clickMediaEvent.equals(em.action)) {

            String typeStr = em.getValue(KeyNames.typeKey);
            // Only type "2" media are tracked against the audio player. Every media click is still
            // passed to MediaClickHandler below.
            if ("2".equals(typeStr)) {
                mediaType = em.getValue("media_type");
                mediaKey = em.getValue("key");

                // The player's tag and title hold the key and media type of the previously tracked
                // item.
                String preKey = AudioPlayer.getInstance(this).getTag();
                String preMediaType = AudioPlayer.getInstance(this).getTitle();

                // If a different item was tracked before, the editor marks that one as stopped.
                if (!StringUtils.isEmpty(preKey) && !StringUtils.isEmpty(preMediaType) && !preKey.equalsIgnoreCase(mediaKey)) {
                    editWalkView.controlByKey(preKey, preMediaType, false);
                }

                AudioPlayer.getInstance(this).addListener(audioListener);

                // Passes true when the clicked key is not the player's current item, and false
                // when it already is.
                editWalkView.controlByKey(mediaKey, mediaType, !AudioPlayer.getInstance(this).isCurrent(mediaKey));
            }

            MediaClickHandler.handleMediaClick(getApplicationContext(), em, editWalkView.getHtml(), true);
        }
    }

    ShareWindow shareWindow;
    Bitmap shareBitmap;
    //分享渠道
    String shareChannel;

    private void showSharePicker() {
        // Nothing can be shared until the article has loaded.
        if(article == null){
            ToastUtils.showToast(this, "没有分享内容");
            return;
        }
        ArticleShareSelectPW popupWindow = new ArticleShareSelectPW(this);
        popupWindow.showBelow(all_bottom, false);
        popupWindow.setListener(code -> onShareTypeChosen(code));
    }

    private void onShareTypeChosen(int channel) {
        // Channel 0 shares outward through ShareWindow. Any other value opens theme selection for
        // this article instead.
        if(channel == 0){
            shareArticle();
        }else{
            Intent intent = new Intent(this, ShareThemeSelectActivity.class);
            intent.putExtra("id", article.item_id);
            intent.putExtra("article_type", article.item_type);
            intent.putExtra("user_id", article.user_id);
            intent.putExtra("book_id", bookId);
            ShiqiUtils.startActivity(AuditingActivity.this, intent);
        }
    }

    private void shareArticle() {
        // The share text is taken from the article content and stripped of HTML, and the title is
        // stripped the same way.
        String text = HtmlTextUtils.getShareText(article.content);
        text = Html.fromHtml(text).toString();
        String title = Html.fromHtml(article.title).toString();
        // shareBitmap is whatever the tag 1 download produced, and it may be null if that failed.
        shareWindow = new ShareWindow(this, "", title, text, shareBitmap);
        shareWindow.setImageUrl(imageUrl);
        shareWindow.show(false);
        // The chosen platform goes through shareToChannel, which starts tag 4. Its link is then
        // handed to shareToPlatform in loadSuccess.
        shareWindow.setShareCallback((type) -> {
            //分享
            shareToChannel(type);
        });
    }

    private void shareToChannel(String type) {
        shareChannel = type;
        LoadMgr.getInstance().load(this, this, true, 4);
    }

    /**
     * Numeric ids are written as numbers. With item_id "42" and user_id "7", the JSON holds
     * item_id 42, user_id 7, share_id -1, nickname and item_type. Empty ids are left out, and a
     * null nickname removes that key, as org.json's put does with null.
     */
    private String getCipher() {
        JSONObject jsonObject = new JSONObject();
        try {
            if(!StringUtils.isEmpty(article.item_id)){
                jsonObject.put("item_id", Long.valueOf(article.item_id));
            }
            jsonObject.put("share_id", -1);
            jsonObject.put("nickname", nickname);
            if(!StringUtils.isEmpty(article.user_id)){
                jsonObject.put("user_id", Long.valueOf(article.user_id));
            }
            jsonObject.put("item_type", article.item_type);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    String mediaType;

    String mediaKey;

    // One listener per screen, so repeated media clicks do not add it to the player again.
    AudioPlayer.PlaybackListener audioListener = (key, type, title) -> refreshEditor(key, type, title);
    /**
     * Reads the extras that identify the article, and the include permission.
     */
    private void getIntentData() {
        bookId = getIntent().getStringExtra("book_id");
        itemId = getIntent().getStringExtra("id");
        articleType = getIntent().getStringExtra("type");
        itemUserId = getIntent().getStringExtra("item_user_id");
        canShoulu = getIntent().getBooleanExtra("isCanShouLu", true);

        // The stored user id falls back to an empty string when none is saved.
        currentUserId = (String) SpUtils.get(this, "user_id", "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards results so a share that returned through an activity result can complete.
        if (shareWindow != null) {
            shareWindow.onActivityResult(requestCode, resultCode, data);
        }
    }

    boolean editSaved = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The saved night-mode toggle is applied before super.onCreate and before the layout is
        // added.
        boolean isScreenLightToggle = (boolean) SpUtils.get(this, "screen_light_toggle", false);
        if (isScreenLightToggle) {
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_auditing);
        ButterKnife.bind(this);
        // Registers this screen as the bridge listener, so web-view media clicks reach
        // bridgeEvent.
        editWalkView.setJSBrigeInterface(this);

        getIntentData();
        // Needed for onEventMainThread. It is undone in onDestroy.
        EventBus.getDefault().register(this);

        //收录按钮
        tv_right.setBackgroundResource(R.drawable.circlebutton);
        tv_right.setPadding(30, 5, 30, 5);
        tv_right.setTextColor(Color.parseColor("#ffffff"));
        tv_right.setText("收录");

        // Starts the tag 1 load that everything else depends on.
        LoadMgr.getInstance().load(this, this, true, TAG_ARTICLE);

        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        // If the article is not loaded yet, the flag stays set and loadSuccess opens the picker
        // once sharing is allowed.
        if(openShareOnStart){
            if (article != null && "1".equals(article.shareable)) {
                showSharePicker();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if(editWalkView != null) {
            // The editor is released here, and the audio listener added in handleBridgeEvent is
            // detached below.
            editWalkView.destroyEditor();
        }

        EventBus.getDefault().unregister(this);
        if (AudioPlayer.instance != null) {
            AudioPlayer.instance.removeListener(audioListener);
        }
    }

    public void onEventMainThread(final EventAction data) {
        if (data.action.equals("edit_book_success")) {
            // Marks that an edit was saved, which loadFail checks for error code 49.
            editSaved = true;
            Intent intent = data.intent;
            if (intent != null) {
                boolean isForSave = intent.getBooleanExtra("isSaveToBook", false);
                // A save-to-book of a type "2" article closes the screen instead of reloading it.
                if (isForSave && article != null && "2".equals(article.type)) {
                    finish();
                    return;
                }
            }


            // A new content id switches this screen to that content with type "1" before the
            // reload.
            if(intent != null && intent.hasExtra("content_id")){
                itemId = intent.getStringExtra("content_id");
                articleType = "1";
            }

            LoadMgr.getInstance().load(this, TAG_ARTICLE);

        } else if (data.action.equals(ACTION_DELETE_AUDITING_CANCEL)) {
            finish();
        } else if (data.action.equals("article_deleted")) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that getIntent returns the new extras.
        setIntent(intent);

        openShareOnStart = getIntent().getBooleanExtra("isOpenShare", false);
        if(openShareOnStart){
            // If the article is already shareable, the picker opens immediately. Otherwise the
            // flag waits for the next successful load.
            if (article != null && "1".equals(article.shareable)) {
                openShareOnStart = false;
                showSharePicker();
            }
        }
    }

    /**
     * Set from the "isOpenShare" extra in onCreate and onNewIntent, and cleared once the picker
     * has been shown.
     */
    boolean openShareOnStart = false;

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        if (editWalkView != null) {
            editWalkView.pauseTimers();
            editWalkView.onStartEditing();
        }


        // Marks the last clicked media as stopped in the editor when the screen pauses.
        if (!StringUtils.isEmpty(mediaKey) && !StringUtils.isEmpty(mediaType)) {
            editWalkView.controlByKey(mediaKey, mediaType, false);
        }


    }

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);
        if (editWalkView != null) {
            editWalkView.resumeTimers();
            editWalkView.onStopEditing();
        }
    }

    private void refreshEditor(final String key, final String mediaType, final String title) {

        // Player callback: marks the reported key as not playing in the editor and tells
        // ShiqiUtils that media state changed.
        editWalkView.controlByKey(key, mediaType, false);

        ShiqiUtils.onMediaStateChanged(this);
    }
}
