/*
 * Edits a book article as HTML in a rich-text editor. It loads the book shelf record and, for an
 * existing article, the article itself, then saves by uploading embedded media before sending the
 * article to the book model. Each request goes through LoadMgr with an integer tag: 1 saves, 2
 * loads the shelf, TAG_SAVE (3) fetches the existing article, and 4 sends the sync-alert setting.
 * loading, loadSuccess and loadFail all branch on that same tag. The fields htmlContent, article,
 * bookShelf, bookArticleId, articleType and forceOverwrite are shared across these steps, and a
 * BookLockUtils lock is taken once shelf and article are known and released in onDestroy.
 */
package com.ixrevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import app.config.Constants;

import cn.finalteam.galleryfinal.UploadProgressDialog;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.AuditingActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.LockResultBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SaveArticleResult;
import com.ixrevo.bean.UploadFileSize;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.ixrevo.utils.BookLockUtils;
import com.ixrevo.widget.pw.TagPopupWindow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Html 富文本fragment
 */
public class GroupArticleEditFragment extends BaseEditUIFragment implements LoadMgr.NecessaryLoadListener, UploadProgressDialog.UploadDialogListener {

    /**
     * Comes from the "article" argument, from a new Article built in initViews, or from the
     * TAG_SAVE fetch, which replaces it.
     */
    Article article;
    String bookId;
    /**
     * Readable datetime shown in tvc_date; loading converts it back to a timestamp with
     * DateUtils.dateToTimestamp when it saves.
     */
    String dateText;
    /**
     * Set from the fetched article, read back from the editor in submitArticle, and replaced in
     * loading tag 1 by the content UploadResult returns after the media upload.
     */
    String htmlContent;
    /**
     * Stays null until tag 2 finds a shelf for bookId, so every use before that result checks for
     * null.
     */
    BookShelf bookShelf;
    String startFrom;
    String userId;

    /**
     * Despite its name, this tag fetches the existing article; saving uses tag 1.
     */
    int TAG_SAVE = 3;
    /**
     * Null until the tag popup reports a value; once it is set, submitArticle also starts tag 4
     * after each save.
     */
    private Integer syncAlert;
    /**
     * When both this and bookId are non-empty, initViews fetches the existing article instead of
     * building a new one.
     */
    String bookArticleId = "";
    String contentId = "";
    /**
     * Sent with every save and fetch; the deleted-article dialog in loadFail may rewrite it to
     * "0".
     */
    String articleType = "0";
    /**
     * Once a dialog sets it to 1, it stays 1 for every later save made by this fragment.
     */
    int forceOverwrite = 0;//等于1表示用户确定覆盖编辑
    /**
     * Copied from the fetched article and sent unchanged with each save.
     */
    String updateCheck = "";
    boolean showToolbar = true;
    boolean showBottomFunctionView = true;
    boolean showAddPicWhenStart = true;
    /**
     * Set from the tag popup; sent as "1"/"0" in the save and as 1/0 in the tag 4 request.
     */
    boolean saveToArticle = false;
    /**
     * Replaced only when the tag popup is showing its tag layout, so otherwise the previous list
     * is saved again.
     */
    List<String> tagList=new ArrayList<>();

    private boolean pendingInit = false;
    boolean isSaveToBook = false;//true表示 加入书籍，false 表示草稿
    boolean showAddToDraft = true;//编辑中文章或者草稿是否显示添加到草稿
    boolean lockTimeout = false;//加锁超时
    private UploadProgressDialog uploadDialog=null;
    /**
     * Holds the media size and file paths that submitArticle computed from the current HTML;
     * progress events for any other path are ignored.
     */
    UploadFileSize uploadFileSize=null;
    /**
     * Latest byte count reported for each uploading file path; cleared at every submit so progress
     * starts at zero.
     */
    Map<String,Long> uploadedBytes=new HashMap<>();
    private boolean pendingSave = false;
    /**
     * Once true, both the later lock call and the release in onDestroy skip BookLockUtils.lock, so
     * this fragment only releases a lock it took itself.
     */
    boolean lockedByOther = false;//true表示该文章已在加锁集合中，不再重复加锁
    /**
     * @param article              文章
     * @param bookId               书id
     * @param isShowToolbar        是否显示标题栏
     * @param isShowBottomFunctionView 是否显示底部功能操作
     * @param isShowAddPicWhenStartEdit 是否显示添加图片、时间操作
     * @return
     */
    public static GroupArticleEditFragment newInstance(Article article, boolean isShowToolbar, boolean isShowBottomFunctionView,
                                                       boolean isShowAddPicWhenStartEdit, String bookId, String contentType
            , String bookArticleId, String contentId,  boolean isAddToDraft,boolean isAginEdit,boolean isAddInBook) {

        // onCreate reads these argument keys back, so the strings must match. isAginEdit is stored
        // in the enabled field, and initViews overwrites that field later.
        GroupArticleEditFragment fragment = new GroupArticleEditFragment();

        Bundle args = new Bundle();
        args.putSerializable("article", article);
        args.putBoolean("isShowToolbar", isShowToolbar);
        args.putBoolean("isShowBottomFunctionView", isShowBottomFunctionView);
        args.putBoolean("isShowAddPicWhenStartEdit", isShowAddPicWhenStartEdit);

        args.putString("book_id", bookId);
        args.putString("content_id", contentId);
        args.putString("type", contentType);
        args.putString("book_article_id", bookArticleId);

        args.putBoolean("isAddToDraft", isAddToDraft);
        args.putBoolean("isAginEdit", isAginEdit);
        args.putBoolean("isAddInBook", isAddInBook);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * @param startFrom             启动来源
     * @param bookId
     * @param isShowToolbar
     * @param isShowBottomFunctionView
     * @return
     */
    public static GroupArticleEditFragment newInstanceFromStart(String startFrom, String bookId, boolean isShowToolbar, boolean isShowBottomFunctionView) {

        // Only four arguments are set here. In onCreate, Bundle.getBoolean returns false for the
        // missing keys, so the picture and time row and the draft button start hidden, and the
        // string arguments come back null.
        GroupArticleEditFragment fragment = new GroupArticleEditFragment();

        Bundle args = new Bundle();
        args.putString("startFrom", startFrom);
        args.putString("book_id", bookId);
        args.putBoolean("isShowToolbar", isShowToolbar);
        args.putBoolean("isShowBottomFunctionView", isShowBottomFunctionView);

        fragment.setArguments(args);
        return fragment;
    }

    /**
     * 处理富文本编辑器事件
     *
     * @param actionMessage
     */
    private void handleEditorEvent(ActionMessage actionMessage) {
        // When the editor scrolls its title out of view, a shortened title appears in the toolbar.
        // When showAddPicWhenStart is false, the preface label is also shown only while the title
        // is in view. Float.valueOf throws if either reported value is not numeric.
        if (EventNames.scrollCallbackEvent.equals(actionMessage.action)) {
            String scrollTopValueStr = actionMessage.getValue(KeyNames.scrollTopKey);
            String titleHeightValueStr = actionMessage.getValue(KeyNames.titleHeightKey);
            if (!StringUtils.isEmpty(scrollTopValueStr) && !StringUtils.isEmpty(titleHeightValueStr)) {
                float scrollTopValue = Float.valueOf(scrollTopValueStr);
                float titleHeightValue = Float.valueOf(titleHeightValueStr);
                if (!showAddPicWhenStart) {
                    ib_time.setVisibility(View.GONE);
                    if (scrollTopValue <= titleHeightValue) {
                        tv_preface.setVisibility(View.VISIBLE);
                    } else {
                        tv_preface.setVisibility(View.GONE);
                    }
                }

                if (scrollTopValue <= titleHeightValue) {
                    tv_title.setVisibility(View.GONE);
                } else {
                    StringBuffer sBuff = new StringBuffer();
                    // Titles longer than nine characters are cut. A 12-character title
                    // "ABCDEFGHIJKL" is shown as "ABCDEFGHI ...".
                    if (pageTitle.length() > 9) {
                        sBuff.append(pageTitle.substring(0, 9));
                        sBuff.append(" ...");
                    } else {
                        sBuff.append(pageTitle);
                    }
                    String title = HtmlUtils.escapeAngleBrackets(sBuff.toString());
                    tv_title.setText(Html.fromHtml(title));
                    tv_title.setVisibility(View.VISIBLE);
                    tv_title.setTextColor(getResources().getColor(cn.udesk.R.color.title));

                }
            }

            // Both scroll events and media-count events refresh the lock's last-operation time.
            BookLockUtils.InstanceHolder.getInstance().updateOpTime();
        } else if (actionMessage.action.equalsIgnoreCase(EventNames.imgAudioVideoCountEvent)) {
            BookLockUtils.InstanceHolder.getInstance().updateOpTime();
        }
    }

    private void initEditorListeners() {
        // The preface flow gets its own placeholder; every other start uses the default prompt.
        String title = "prefaceEdit".equals(startFrom) ? " 点击输入序言内容" : " 整理，遇见更好的自己~";
        editor.setPlaceholder(title);
        editor.setOnInitialLoadListener(editorInitialLoad -> {
            onEditorInitialLoad(editorInitialLoad);
        });
    }

    /** 创建上传进度对话框**/
    private void showUploadDialog(){
        uploadDialog= new UploadProgressDialog.DialogBuilder(getActivity())
                .setLayoutRes(R.layout.dialog_upload_progress)
                .create();
        uploadDialog.setCallback(this);
    }

    /**
     * The flag is ignored. HTML stored in htmlContent before the editor's first load is applied
     * here once it loads.
     */
    private void onEditorInitialLoad(boolean editorInitialLoad) {
        if (!TextUtils.isEmpty(htmlContent)) {
            // The check matches only "<br>", so content ending in "<br/>" still gets another
            // "<br/>" appended.
            if (!htmlContent.endsWith("<br>")) {
                htmlContent += "<br/>";
            }
            editor.setHtml(htmlContent);
        }
    }

    private void showPrompt(String prompt) {
        ToastUtils.showToast(context, prompt);
    }

    private void onDatePicked(String date, String time) {
        dateText = date + " " + time;
        tvc_date.setText(dateText);
    }

    /**
     * Called when the tag popup closes. It stores the popup's choices and then saves, so a
     * non-null syncAlert also triggers tag 4.
     */
    private void onTagsSelected(TagPopupWindow pw,List stringList,boolean saveToArticle,int syncAlert) {
        if(pw.getShowTagLayout()){
            tagList=stringList;
        }
        this.saveToArticle=saveToArticle;
        this.syncAlert=syncAlert;
        submitArticle();
    }

    /**
     * 二审文章加锁的提示
     * @param lockResultBean
     */
    private void onLockResult(LockResultBean lockResultBean){
        // Status 2 closes the activity at once. Status 3 marks the lock as timed out and closes
        // the activity after either dialog button. Other statuses are ignored.
        if (lockResultBean.getStatus() == 2) {
            getActivity().finish();
        } else if (lockResultBean.getStatus() == 3) {//加锁超时
            lockTimeout = true;
            ConfirmDialog dialog = new ConfirmDialog(getActivity(), "",
                    getResources().getString(R.string.lock_timeout_text),
                    "确定", "取消");
            dialog.showDialog();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    getActivity().finish();
                }

                @Override
                public void onCancel() {
                    getActivity().finish();
                }
            });
        }

    }

    @Override
    public String getPageTitle() {
        return pageTitle;
    }

    public void lockArticle(boolean enabled) {
        // Applies only to type "3" shelves while the field enabled is false, meaning an existing
        // article fetched by TAG_SAVE. The parameter shadows that field. It needs bookShelf (tag
        // 2) and article (argument or TAG_SAVE), so both success branches call it. Long.valueOf
        // throws if article_id is not numeric.
        if (bookShelf != null && article != null && "3".equals(bookShelf.type) && !this.enabled) {
            // When taking the lock, a key already in the locked set means this fragment does not
            // own the lock, so it records lockedByOther and leaves the lock alone.
            if (enabled) {
                BookLockUtils.InstanceHolder holder = BookLockUtils.InstanceHolder;
                if(holder.getInstance().getLockedSet().containsKey(holder.getInstance().appendLockKey(bookShelf.book_id,Long.valueOf(article.article_id)))){
                    lockedByOther = true;
                    return;
                }
            }
            if(!lockedByOther){
                BookLockUtils.InstanceHolder.getInstance().lock(bookShelf.book_id,Long.valueOf(article.article_id), enabled);
            }
        }
    }

    @Override
    protected boolean isEditLocked() {
        // Preface editing is always treated as locked, whatever the base class decides.
        if ("prefaceEdit".equals(startFrom)) {
            return true;
        }
        return super.isEditLocked();
    }

    /**
     * uploadDialog must already exist, since it is created in initViews. If the HTML has media to
     * upload, the progress dialog starts at 0 out of the computed total and tag 1 runs without
     * LoadMgr's own dialog. Otherwise LoadMgr shows a blocking message.
     */
    public void submitArticle() {
        htmlContent = editor.getHtml();
        if (TextUtils.isEmpty(htmlContent)) {
            ToastUtils.showToast(context, "请输入内容");
            return;
        }
        MediaUploader2 mediaUploader = new MediaUploader2(getContext());
        uploadFileSize = mediaUploader.computeUploadSize(htmlContent);
        uploadedBytes.clear();
        if(uploadFileSize.fileSize>0){
            uploadDialog.show();
            uploadDialog.startProgress(uploadFileSize.fileSize);
            uploadDialog.setProgress(0L);
            LoadMgr.getInstance().load(this, 1);
        }else {
            LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 1, "努力保存中！请不要离开我...");
        }

        // Tag 4 starts right after tag 1 and does not wait for the save to finish.
        if(syncAlert!=null){
            LoadMgr.getInstance().load(this,4);
        }
    }

    /**
     * 显示键盘超类方法的时候，我们需要做一些自己的处理
     * 隐藏底部操作
     */
    @Override
    protected void onKeyboardShown() {
        // While typing, the bottom buttons are hidden. The formatting bar appears only if editing
        // is allowed, and the layout is redone for the smaller space.
        super.onKeyboardShown();

        if (showBottomFunctionView) {
            all_bottom_btn.setVisibility(View.GONE);
            resizeLayout.invalidate();
            editor.requestLayout();
            editFunView.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        }
        if (!showAddPicWhenStart) {
            all_bottom_fun.setVisibility(View.GONE);
            all_time.setVisibility(View.GONE);
        }

    }


    @Override
    public void bridgeEvent(final ActionMessage actionMessage) {
        super.bridgeEvent(actionMessage);
        // handleEditorEvent changes views, so it goes through runOnUiThreadIfAttached.
        runOnUiThreadIfAttached(() -> handleEditorEvent(actionMessage));

    }

    @Override
    protected void initViews() {
        super.initViews();
        if (showBottomFunctionView) {
            all_bottom_btn.setVisibility(View.VISIBLE);
            all_commitbtn.setVisibility(View.VISIBLE);
        }
        ib_save.setVisibility(View.VISIBLE);
        ib_time.setVisibility(View.VISIBLE);
        tv_title.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(cn.udesk.R.dimen.title_sp));
        if (!showAddPicWhenStart) {//不需要点击添加 图片，时间
            all_bottom_fun.setVisibility(View.GONE);
            all_time.setVisibility(View.GONE);
            tv_preface.setVisibility(View.VISIBLE);
        }
        if (!showToolbar) {
            arl_top.setVisibility(View.GONE);
        }
        initEditorListeners();
        // With both ids present, the article already exists: enabled is false and the fetch runs
        // under LoadMgr's dialog. Otherwise a new article is built from locally stored user data.
        if (!StringUtils.isEmpty(bookId) && !StringUtils.isEmpty(bookArticleId)) {
            enabled=false;
            LoadMgr.getInstance().load(this, getActivity(), true, TAG_SAVE);
        } else {
            enabled=true;
            article = new Article();
            article.book_id = bookId;
            article.type = "0";
            article.user_id = userId;
            article.author_avatar = (String) SpUtils.get(context, "avator", "");
            article.author_name = (String) SpUtils.get(context, "NICKNAME", "");
            // article.date holds a timestamp string, while dateText holds the readable datetime
            // that is later converted back when saving.
            article.date = DateUtils.dateToTimestamp(DateUtil.currentDatetime()) + "";
            setArticle(article);
            dateText = DateUtil.currentDatetime();
            btn_addToDraft.setVisibility(View.VISIBLE);
        }

        // For an existing article dateText is still null at this point; the TAG_SAVE result fills
        // in the date later.
        tvc_date.setText(dateText);
        // This check runs after the new-article branch, so a false showAddToDraft overrides the
        // draft button shown there.
        if (!showAddToDraft) {
            btn_addToDraft.setVisibility(View.GONE);
        }
        // The upload dialog is created before any submit can happen, and the shelf lookup (tag 2)
        // runs for both new and existing articles.
        showUploadDialog();
        LoadMgr.getInstance().load(this, 2);
    }

    @Override
    protected void onEditModeChanged() {
        super.onEditModeChanged();
        // The formatting bar follows canEdit whenever the edit mode changes.
        editFunView.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
    }

    public void setPendingSave(boolean pendingSave) {
        this.pendingSave = pendingSave;
    }

    public String getEditorHtml() {

        return editor.getHtml();
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Tag 1 failures close the progress dialog. status is null when the media upload failed,
        // because loading then returns without a RequestStatus; that case ends in the generic
        // toast.
        if (loadBean.tag == 1) {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            RequestStatus status = (RequestStatus) loadBean.t;
            String hint = "";
            if (status != null && !TextUtils.isEmpty(status.err_msg)) {
                hint = status.err_msg;
            }

            // 弹窗：当前书籍已被关闭编辑，
            if (status != null && status.err_code == 37) {
                String title = "提示";
                String content = "当前书籍已被关闭编辑";
                if (!TextUtils.isEmpty(hint)) {
                    content = hint;
                }
                String content_yes = "覆盖提交";
                String content_no = "取消";
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), title, content, content_yes, content_no);
                dialog.showDialog();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        forceOverwrite = 1;
                        LoadMgr.getInstance().load(GroupArticleEditFragment.this, getActivity(), true, loadBean.tag);
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
            // 弹窗：当前文章已被删除
            else if (status != null && (status.err_code == 40 || status.err_code == 49)) {
                EventBus.getDefault().post(new EventAction("article_deleted", null));

                String title = "提示";
                String content = "当前文章已经被删除";
                if (!TextUtils.isEmpty(hint)) {
                    content = hint;
                }
                String content_yes = "新建文章";
                String content_no = "取消";
                // If another user wrote the article, the only choice is to acknowledge the
                // message, which closes the activity.
                if (article != null && !userId.equals(article.user_id)) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", content, "我知道了");
                    dialog.showDialog();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            getActivity().finish();
                        }

                        @Override
                        public void onCancel() {
                        }
                    });
                } else {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), title, content, content_yes, content_no);
                    dialog.showDialog();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            // Before the retry, the article type decides how to save. For example,
                            // "3" clears bookArticleId and becomes "0", so the next save goes out
                            // as a new article, while "2" keeps its id and forces an overwrite.
                            if ("1".equals(articleType)) {
                                articleType = "0";
                            }
                            if ("2".equals(articleType)) {
                                forceOverwrite = 1;
                            }
                            if ("3".equals(articleType) || "4".equals(articleType)) {
                                bookArticleId = "";
                                articleType = "0";
                            }
                            LoadMgr.getInstance().load(GroupArticleEditFragment.this, getActivity(), true, loadBean.tag);
                        }

                        @Override
                        public void onCancel() {
                            EventBus.getDefault().post(new EventAction(AuditingActivity.ACTION_DELETE_AUDITING_CANCEL, null));
                            getActivity().finish();
                        }
                    });
                }

            } else {
                if (TextUtils.isEmpty(hint)) {
                    hint = "操作失败！";
                }
                ToastUtils.showToast(context, hint);
            }

        } else if (loadBean.tag == TAG_SAVE) {
            // A failed fetch gets a dialog only for code 49, which posts edit_book_success and
            // closes. Other codes show nothing.
            RequestStatus status = (RequestStatus) loadBean.t;
            String hint = "文章已审核通过！";
            if (!TextUtils.isEmpty(status.err_msg)) {
                hint = status.err_msg;
            }
            if (status.err_code == 49) {
                ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", hint, "我知道了");
                dialog.showDialog();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        EventBus.getDefault().post(new EventAction("edit_book_success", null));
                        getActivity().finish();
                    }

                    @Override
                    public void onCancel() {
                    }
                });
            }
        }

    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void loadPre(int tag) {
        // Auto-save is turned off before each save request.
        if (tag == 1) {
            disableAutoSave();
        }

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // A successful save closes the progress dialog and the activity.
        if (loadBean.tag == 1) {
            if (uploadDialog != null) {
                uploadDialog.dismiss();
            }
            ToastUtils.showToast(context, "保存成功");
            getActivity().finish();
        } else if (loadBean.tag == 2) {
            // Shelves of type "0" or "3" save only through the save icon. Other shelves show the
            // draft and add-to-book buttons, unless the draft option was turned off.
            if ("0".equals(bookShelf.type) || "3".equals(bookShelf.type)) {
                btn_addToDraft.setVisibility(View.GONE);
                btn_addToBook.setVisibility(View.GONE);
                ib_save.setVisibility(View.VISIBLE);
            } else {
                if (showAddToDraft) {
                    btn_addToDraft.setVisibility(View.VISIBLE);
                    btn_addToBook.setVisibility(View.VISIBLE);
                }
            }

            // For an existing article this may run before the fetch finishes, when article is
            // still the argument value; lockArticle then does nothing, and the TAG_SAVE branch
            // calls it again.
            lockArticle(true);

            // Theme support is on only for content theme types "2" and "3".
            if ("2".equals(bookShelf.content_theme_type) || "3".equals(bookShelf.content_theme_type)) {
                editor.setThemeEnabled(true);
            } else {
                editor.setThemeEnabled(false);
            }
        } else if (loadBean.tag == TAG_SAVE) {
            RequestStatus status = (RequestStatus) loadBean.t;
            // The fetched article replaces the argument one. Its type and book id are then forced
            // to this fragment's values, so later saves use the fragment's context.
            article = (Article) status.t;
            if (article != null) {
                article.type = articleType;
                article.book_id = bookId;
                setArticle(article);
                htmlContent = article.content;
                pageTitle=article.title;
                dateText=article.date;
                // The server date is a timestamp and is turned into "yyyy-MM-dd HH:mm:ss" for
                // display and editing.
                dateText = DateUtils.timestampToDate(dateText,"yyyy-MM-dd HH:mm:ss");
                updateCheck = article.update_check;
                if (!TextUtils.isEmpty(htmlContent) && editor!=null) {
                    if (!htmlContent.endsWith("<br>")) {
                        htmlContent += "<br/>";
                    }
                    editor.setHtml(htmlContent);
                    scheduleEditorRefresh();
                }

                // The date replaces the preface label only when the picture and time row is in
                // use.
                if (!TextUtils.isEmpty(dateText) && tvc_date != null && showAddPicWhenStart) {
                    tv_preface.setVisibility(View.GONE);
                    tvc_date.setText(dateText);
                }
                if(!TextUtils.isEmpty(pageTitle)){
                    editor.setTitle(HtmlUtils.unescapeAngleBrackets(pageTitle));
                }
                lockArticle(true);

            }
        } else if (loadBean.tag == 4) {
            // The tag 4 result is read but not used.
            RequestStatus status = (RequestStatus)loadBean.t;

        }

    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // Tells other screens about the save. flipIndex and content_id are attached only when the
        // response carries a SaveArticleResult.
        if (loadBean.tag == 1) {
            RequestStatus status = (RequestStatus)loadBean.t;
            Intent intent = new Intent();
            if(status != null && status.t != null){
                intent.putExtra("flipIndex",((SaveArticleResult)status.t).flipIndex);
                intent.putExtra("content_id",((SaveArticleResult)status.t).content_id);
            }
            intent.putExtra("isSaveToBook", isSaveToBook);

            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
            EventBus.getDefault().post(new EventAction("add_article_success", intent));

            EventBus.getDefault().post(new EventAction("update_draftlist", null));

        }

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == 1) {
            // Media must upload first. On failure the bean carries no RequestStatus, and loadFail
            // shows its generic message.
            UploadResult uploadResult = new MediaUploader2(context).uploadContent(htmlContent);
            if (!uploadResult.isSuc) {
                bean.isSucc = false;
                return bean;
            } else {
                htmlContent = uploadResult.content;
            }

            // An empty bookArticleId is filled from article whenever article has a book_id,
            // including after the deleted-article dialog cleared it.
            if(StringUtils.isEmpty(bookArticleId)&&!StringUtils.isEmpty(article.book_id)){
                bookArticleId =article.article_id;
            }
            BookModle bookModle = new BookModle(context);
            // isSaveToBook fills one of two flags. Adding to the book sends "1" and "", while a
            // draft sends "" and "1". contentId fills two arguments, and dateText goes back to a
            // timestamp.
            RequestStatus status = bookModle.saveArticle(bookId, articleType,
                    bookArticleId, isSaveToBook ? "1" : "", !isSaveToBook ? "1" : "",
                    saveToArticle?"1":"0", contentId, contentId, "1",
                    pageTitle,
                    DateUtils.dateToTimestamp(dateText) + "", htmlContent, updateCheck, forceOverwrite + "",tagList,
                    article != null ? article.user_id : "");
            bean.isSucc = status.isSuccess;
            bean.t = status;

        } else if(tag == 2){
            BookModle bookModle = new BookModle(getContext());
            List<BookShelf> list = bookModle.getBookShelvesByAttrs(bookId);
            // Only the first matching shelf is used. An empty result leaves bookShelf unchanged
            // and marks failure, and loadFail has no branch for tag 2.
            if (list != null && list.size() > 0) {
                bookShelf = list.get(0);
            }

            if (bookShelf == null) {
                bean.isSucc = false;
            } else {
                bean.isSucc = true;
            }
        }  else if (tag == TAG_SAVE) {
            BookModle bookModle = new BookModle(context);
            RequestStatus status = bookModle.getArticle(bookId, "", articleType, bookArticleId);
            Article fetchedArticle = (Article) status.t;
            // If the article has content under review, the title, date and content from that JSON
            // replace the fetched fields. optString returns "" for a missing key, so an incomplete
            // review blanks that field.
            if(fetchedArticle!=null && !TextUtils.isEmpty(fetchedArticle.content_review)){
                try {
                    JSONObject review = new JSONObject(fetchedArticle.content_review);
                    fetchedArticle.title = review.optString("title");
                    fetchedArticle.date = review.optString("date");
                    fetchedArticle.content = review.optString("content");
                    String prompt = review.optString("prompt");
                    if(!TextUtils.isEmpty(prompt)){
                        // A review prompt is shown as a toast on the UI thread.
                        getActivity().runOnUiThread(() -> showPrompt(prompt));
                    }
                }catch (Exception e){}
            }
            bean.isSucc = fetchedArticle != null;
            bean.t = status;

        } else if(tag==4){
            // Sends the popup's sync-alert choice and save-to-article flag for this book.
            HashMap<String, Integer> params=new HashMap<>();
            params.put("sync_alert",syncAlert);
            params.put("save_to_article",saveToArticle?1:0);
            bean.t=new ArticleDataModel(context).requestWithParams(bookId,params);
        }
        return bean;
    }

    public String getArticleTitle() {

        return pageTitle;
    }

    @OnClick({R.id.btn_addToDraft, R.id.ib_back, R.id.ib_save, R.id.tvc_date, R.id.ib_time,R.id.btn_addToBook,R.id.btn_addToArticle})
    @Override
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.btn_addToDraft://添加到草稿
                isSaveToBook = false;
                submitArticle();
                break;
            case R.id.btn_addToBook://添加到书籍
            case R.id.ib_save://保存按钮
                isSaveToBook = true;
                // && binds tighter than ||, so there are four separate reasons to save without the
                // tag popup: a re-edit of another user's article, no picture or time row, a type
                // "3" shelf, or a share-target platform.
                if(enabled && article!=null && !userId.equals(article.user_id)
                        || !showAddPicWhenStart
                        || bookShelf!=null && "3".equals(bookShelf.type)
                        || bookShelf!=null && Constants.ShareTargets.isShareTarget(bookShelf.platform)
                ){
                    submitArticle();
                }else{
                    // With article still null, pressing save does nothing.
                    if (article != null) {
                        // The tag popup appears only when the shelf asks for a sync alert, and it
                        // saves through onTagsSelected. If bookShelf is still null, the save
                        // happens directly.
                        if(bookShelf!=null && bookShelf.sync_alert==1) {
                            TagPopupWindow pw = new TagPopupWindow(getActivity(),article.article_id,article.type,tagList);
                            pw.setListener((tagList,addToArticle,alert)->{
                                onTagsSelected(pw,tagList, addToArticle,alert);
                            });
                            pw.show();
                        }else{
                            submitArticle();
                        }
                    }
                }
                break;
            case R.id.ib_back://返回按钮
                // Leaving runs auto-save before the activity closes.
                autoSave();
                getActivity().finish();
                break;
            case R.id.tvc_date://显示时间弹窗
            case R.id.ib_time:
                if (editor != null) {
                    Handler_Ui.hideSoftKeyboard(editor);
                }
                // The picker opens on the current dateText, and a new pick updates both the field
                // and the label.
                TimeSelectorPopup timeSelectorPopup = new TimeSelectorPopup(getActivity());
                timeSelectorPopup.showDefault(dateText);
                timeSelectorPopup.setTimeSelectListener((date, time) -> onDatePicked(date, time));
                break;

        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Missing string arguments come back null and missing booleans come back false.
        if (getArguments() != null) {
            article = (Article) getArguments().getSerializable("article");
            bookId = getArguments().getString("book_id");
            startFrom = getArguments().getString("startFrom");
            contentId = getArguments().getString("content_id");
            articleType = getArguments().getString("type");
            bookArticleId = getArguments().getString("book_article_id");
            showAddToDraft = getArguments().getBoolean("isAddToDraft");
            enabled = getArguments().getBoolean("isAginEdit");

            showToolbar = getArguments().getBoolean("isShowToolbar");
            showBottomFunctionView = getArguments().getBoolean("isShowBottomFunctionView");
            showAddPicWhenStart = getArguments().getBoolean("isShowAddPicWhenStartEdit");
        }
        // userId defaults to "" when none is stored, so the equals checks against article.user_id
        // have a non-null receiver.
        userId = (String) SpUtils.get(context, "user_id", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the lock only if lockArticle's checks pass and this fragment did not find the
        // lock already taken.
        lockArticle(false);
    }

    @Override
    public void onEventMainThread(EventAction eventAction) {
        super.onEventMainThread(eventAction);
        if(eventAction == null) return;
        // Lock status changes are handled by BookLockUtils, which reports back through
        // onLockResult.
        if("book_content_lock_ststus_change".equals(eventAction.action)){
            BookLockUtils.InstanceHolder holder = BookLockUtils.InstanceHolder;
            holder.getInstance().lockDialog(getActivity(),eventAction,(lockResultBean->onLockResult(lockResultBean)));
        }else if(eventAction.action=="UPLOAD_PROGRESS"){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent=eventAction.intent;
                    if(intent!=null){
                        long bytes=intent.getLongExtra("upload_bytes",0);
                        long fileTotalSize = intent.getLongExtra("fileTotalSize",0);
                        String filePath=intent.getStringExtra("filePath");
                        // Progress is the sum of the latest byte count for each file in this
                        // upload. For example, A at 300 and B at 200 gives 500, and a later A at
                        // 400 gives 600. Zero counts and unknown paths are skipped.
                        if(uploadDialog!=null&&uploadFileSize!=null&&uploadFileSize.filePaths.contains(filePath)){
                            if(bytes!=0&&!StringUtils.isEmpty(filePath)){
                                uploadedBytes.put(filePath,bytes);
                                Long totalBytes=0L;
                                for (Map.Entry<String,Long> entry:uploadedBytes.entrySet()){
                                    totalBytes+=entry.getValue();
                                }
                                uploadDialog.setProgress(totalBytes);
                            }
                        }
                    }
                }
            });
        }
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The upload dialog's cancel, continue and cancel-upload callbacks are empty, so those buttons
     * do nothing in this fragment.
     */
    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onContinueClicked() {

    }

    @Override
    public void onCancelUploadClicked() {

    }

    /**
     * 隐藏键盘的时候，我们也需要处理
     */
    @Override
    protected void onKeyboardHidden() {
        // With the keyboard closed, the bottom buttons return and the formatting bar is hidden
        // regardless of canEdit. The picture and time row stays hidden when it is turned off.
        super.onKeyboardHidden();
        if (showBottomFunctionView) {
            all_bottom_btn.setVisibility(View.VISIBLE);
            editFunView.setVisibility(View.INVISIBLE);
            resizeLayout.invalidate();
            editor.requestLayout();
        }

        if (!showAddPicWhenStart) {//不需要点击添加 图片，时间
            all_bottom_fun.setVisibility(View.GONE);
            all_time.setVisibility(View.GONE);
        }
    }


}
