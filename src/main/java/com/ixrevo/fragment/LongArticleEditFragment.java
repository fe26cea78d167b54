/*
 * Runs the long-article editor screen: it reads the space, article and starting content from its
 * arguments, then fills the rich editor either from a fetched article or from a new Article, and
 * saves through LoadMgr. LoadMgr drives two jobs by tag: it calls loading to do the work and then
 * loadSuccess, loadFail and loadSuccessNecessary, where tag 1 is the save and articleLoadTag is
 * the fetch. The content field is shared state: it holds the starting HTML, is refreshed from the
 * editor before a save, and is replaced with the uploaded-media version inside loading. A save
 * that carries media shows an upload dialog fed by UPLOAD_PROGRESS events, and the title-bar
 * button can hand the text over to the short-article editor.
 */
package com.ixrevo.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import cn.finalteam.galleryfinal.UploadProgressDialog;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import com.landenix.richeditor.util.KeyNames;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.ShortArticleEditActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SaveArticleResult;
import com.ixrevo.bean.UploadFileSize;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.ixrevo.utils.BookLockUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Acts as the listener for both LoadMgr jobs and for the upload dialog, whose three callbacks are
 * left empty.
 */
public class LongArticleEditFragment extends BaseEditUIFragment implements LoadMgr.NecessaryLoadListener, UploadProgressDialog.UploadDialogListener {
    /**
     * spaceId stays -1 unless the arguments supply one; articleId also comes from the arguments
     * and decides in initViews whether an existing article is fetched.
     */
    long spaceId = -1L, articleId;
    String content;
    Article article;
    /**
     * Tag for the fetch job, kept apart from tag 1, which every callback treats as the save job.
     */
    int articleLoadTag = 3;
    /**
     * Replaces the type of a fetched article before it is passed to setArticle.
     */
    String articleType = "0";

    String articleDate, userId;
    /**
     * Copied from the fetched article's update_check; it stays empty until a fetch succeeds.
     */
    String updateCheck = "";

    private UploadProgressDialog uploadDialog = null;
    /**
     * Set by saveArticle from the content about to be saved; progress events for paths outside its
     * filePaths are ignored.
     */
    UploadFileSize uploadFileSize = null;
    /**
     * Latest uploaded byte count per file path; the dialog shows the sum, so a repeated event for
     * one path replaces that path's count instead of adding to it.
     */
    Map<String, Long> uploadedBytesByPath = new HashMap<>();


    @Override
    public String getPageTitle() {

        return pageTitle;
    }

    @Override
    public void loadPre(int t) {
        // Only the save job hides the keyboard before it starts.
        if (t == 1) ActivityStarter.hideSoftInput(getActivity());
    }

    @Override
    public void loadSuccess(LoadBean lb) {
        // Tag 1 is the save: once the server accepts the article, the progress dialog closes and
        // the screen finishes.
        if (lb.tag == 1) {
            if (uploadDialog != null) uploadDialog.dismiss();
            ToastUtils.showToast(context, "保存成功");
            getActivity().finish();
        } else if (lb.tag == articleLoadTag) { //文章获取
            RequestStatus _rs = (RequestStatus) lb.t;
            article = (Article) _rs.t;
            if (article != null) {

                // The local type wins over whatever the server returned.
                article.type = articleType;
                setArticle(article);

                content = article.content;
                pageTitle = article.title;
                articleDate = article.ctime;

                updateCheck = article.update_check;
                // content now holds the fetched HTML, so setEditorContent loads it into the
                // editor.
                setEditorContent();
                tv_preface.setVisibility(View.GONE);

                tvc_date.setText(articleDate);
                if (!TextUtils.isEmpty(pageTitle)) {
                    editor.setTitle(HtmlUtils.unescapeAngleBrackets(pageTitle));
                }
            }
        }

    }


    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // Posts the save result to other screens; flipIndex and content_id are attached only when
        // the response carries a SaveArticleResult.
        if (loadBean.tag == 1) {
            RequestStatus rs = (RequestStatus) loadBean.t;
            //保存成功
            Intent intent = new Intent();
            if (rs != null) {
                if (rs.t != null) {
                    intent.putExtra("flipIndex", ((SaveArticleResult) rs.t).flipIndex);
                    intent.putExtra("content_id", ((SaveArticleResult) rs.t).content_id);
                }
            }
            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
            EventBus.getDefault().post(new EventAction("add_article_success", intent));
            EventBus.getDefault().post(new EventAction("update_draftlist", null));
        }
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void loadFail(LoadBean lo) {
        // lb.t is null when the media upload failed, because loading returns before a
        // RequestStatus is set; the default message is then kept.
        RequestStatus rs = (RequestStatus) lo.t;
        String errMsg = "";
        if (lo.tag == 1) {
            errMsg = "保存失败";
            if (uploadDialog != null) uploadDialog.dismiss();
        } else if (lo.tag == articleLoadTag) {//获取文章
            errMsg = "文章获取失败！";
        }
        // A server error message takes precedence over the default text of either tag.
        if (rs != null && !TextUtils.isEmpty(rs.err_msg)) {
            errMsg = rs.err_msg;
        }
        if (!StringUtils.isEmpty(errMsg))
            ToastUtils.showToast(context, errMsg);
    }

    @Override
    public LoadBean loading(int t) {
        LoadBean lb = new LoadBean();
        lb.tag = t;
        // Media referenced in the content is uploaded before the article; if that fails, the
        // article is not sent and the job fails with no payload.
        if (t == 1) {//保存文章
            //先上传图片
            MediaUploader2 mu = new MediaUploader2(context);
            UploadResult uploadResult = mu.uploadContent(content);
            if (!uploadResult.isSuc) {
                lb.isSucc = false;
            } else {
                // From here on, content holds the HTML returned by the uploader instead of the
                // local version.
                content = uploadResult.content;
                // For a new article (articleId 0) the id from getArticleId is used instead; a
                // value that does not parse is logged and articleId stays 0.
                if (articleId == 0 && !getArticleId().isEmpty()) {
                    try {
                        articleId = Long.parseLong(getArticleId());

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                //再上传文章
                RequestStatus rs = new ArticleDataModel(context).deleteArticleRemote(spaceId, 1, articleId, pageTitle, content, articleDate);
                // The RequestStatus of this call decides success and is handed to the callbacks,
                // which read a SaveArticleResult from it.
                lb.isSucc = rs.isSuccess;
                lb.t = rs;
            }
        } else if (t == articleLoadTag) {//获取文章
            RequestStatus rs = new ArticleDataModel(context).getArticleDetail(articleId, spaceId);
            lb.isSucc = rs.isSuccess;
            lb.t = rs;
        }
        return lb;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // If the arguments lack these keys, spaceId and articleId stay at -1 and content is
            // null.
            spaceId = getArguments().getLong("space_id", -1);
            articleId = getArguments().getLong("article_id", -1);
            content = getArguments().getString("content");
        }
        // userId is read from shared preferences and becomes the owner of a new Article in
        // initViews.
        userId = (String) SpUtils.get(context, "user_id", "");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean isEditLocked() {
        // Reports the lock once back has been pressed; backClicked is never cleared in this class.
        return this.backClicked;
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        // While the keyboard is open, the editing toolbar replaces the bottom buttons, but the
        // toolbar shows only when canEdit is true.
        all_bottom_btn.setVisibility(View.GONE);
        resizeLayout.invalidate();
        editor.requestLayout();
        editFunView.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);

    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        all_bottom_btn.setVisibility(View.VISIBLE);
        editFunView.setVisibility(View.INVISIBLE);
        resizeLayout.invalidate();
        editor.requestLayout();
    }

    @Override
    public void bridgeEvent(ActionMessage pa) {
        super.bridgeEvent(pa);
        // View changes run on the UI thread, whichever thread delivers the editor event.
        runOnUiThreadIfAttached(() -> handleEditorEvent(pa));
    }

    @Override
    protected void onEditModeChanged() {
        super.onEditModeChanged();
        editFunView.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
    }

    private void handleEditorEvent(ActionMessage pa) {
        // Only scroll events are handled, and each one also updates the book lock's operation
        // time, even when its values are missing.
        if (EventNames.scrollCallbackEvent.equals(pa.action)) {
            String scrollTop = pa.getValue(KeyNames.scrollTopKey);
            String titleHeightStr = pa.getValue(KeyNames.titleHeightKey);
            if (!StringUtils.isEmpty(scrollTop) && !StringUtils.isEmpty(titleHeightStr)) {
                float scrollY = Float.valueOf(scrollTop);
                float titleHeight = Float.valueOf(titleHeightStr);
                // While the view is still within the title (scrollY not past titleHeight), or when
                // there is no title, the short-article button shows; past it, the title text takes
                // its place in the bar.
                if (scrollY <= titleHeight || StringUtils.isEmpty(pageTitle)) {
                    setupShortArticleIcon();
                } else {
                    StringBuffer sb = new StringBuffer();
                    // Titles longer than nine characters are cut to nine plus " ...": a
                    // 12-character title shows its first 9 followed by " ...", while a 9-character
                    // title shows in full.
                    if (pageTitle.length() > 9) {
                        sb.append(pageTitle.substring(0, 9));
                        sb.append(" ...");
                    } else
                        sb.append(pageTitle);
                    // Angle brackets are escaped before Html.fromHtml so that title text is not
                    // read as markup.
                    String htmlActTitle = HtmlUtils.escapeAngleBrackets(sb.toString());
                    tv_title.setText(Html.fromHtml(htmlActTitle));
                    tv_title.setVisibility(View.VISIBLE);
                    iv_left1.setVisibility(View.GONE);
                    tv_title.setTextColor(getResources().getColor(cn.udesk.R.color.title));
                    tv_title.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    tv_title.setBackground(null);
                }
            }
            BookLockUtils.InstanceHolder.getInstance().updateOpTime();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        all_bottom_btn.setVisibility(View.VISIBLE);
        all_commitbtn.setVisibility(View.VISIBLE);
        setupEditor();
        // A nonzero articleId means an existing article to fetch; otherwise a new Article is built
        // from stored user details and the current time.
        if (articleId != 0) LoadMgr.getInstance().load(this, getActivity(), true, articleLoadTag);
        else {
            article = new Article();
            article.space_id = spaceId;
            article.type = "0";
            article.user_id = userId;
            article.author_avatar = (String) SpUtils.get(context, "avator", "");
            article.author_name = (String) SpUtils.get(context, "NICKNAME", "");
            article.ctime = DateUtil.currentDatetime();
            setArticle(article);
            articleDate = DateUtil.currentDatetime();
        }

        // Only a positive articleId hides the title text and clears enabled.
        if (articleId > 0) {
            tv_title.setVisibility(View.GONE);
            enabled = false;
        } else {
            tv_title.setVisibility(View.VISIBLE);
            enabled = true;
        }
        tvc_date.setText(articleDate);
        ib_save.setVisibility(View.VISIBLE);
        ib_time.setVisibility(View.VISIBLE);

        setupShortArticleIcon();
        editor.setPlaceholder(" 在此输入你的感想......");
        editFunView.setMediaMenus();
        iv_left1.setOnClickListener(v -> onShortArticleClick(v));

        // Fills the editor from the argument content, if any; onEditorLoaded repeats this once the
        // editor has finished loading.
        setEditorContent();

        // The dialog is built here so that saveArticle can show it, so it must exist before a save
        // starts.
        createUploadDialog();
    }

    @Override
    public void onEventMainThread(EventAction event) {
        // Only upload progress events are handled, and the dialog update is posted to the UI
        // thread.
        if (event.action == "UPLOAD_PROGRESS") {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Intent intent = event.intent;
                    if (intent != null) {
                        long prgress = intent.getLongExtra("upload_bytes", 0);
                        long fileTotalSize = intent.getLongExtra("fileTotalSize", 0);
                        String filePath = intent.getStringExtra("filePath");
                        if (uploadDialog != null) {
                            // An event counts only if its file is in the current save's upload set
                            // and it carries a path and a nonzero byte count.
                            if (uploadFileSize != null && uploadFileSize.filePaths.contains(filePath)) {
                                if (prgress != 0 && !StringUtils.isEmpty(filePath)) {
                                    uploadedBytesByPath.put(filePath, prgress);

                                    // Sums the latest count of every file: with 300 bytes for one
                                    // image and 500 for another, the dialog shows 800 against the
                                    // total set in saveArticle.
                                    Long size = 0l;
                                    for (Map.Entry<String, Long> entry : uploadedBytesByPath.entrySet()) {
                                        size += entry.getValue();
                                    }

                                    uploadDialog.setProgress(size);
                                }
                            }
                        }
                    }
                }
            });
        }
    }


    /**
     * 转换短文章Drawable
     */
    private void setupShortArticleIcon() {
        //标题栏转换短文章按钮
        iv_left1.setImageResource(R.mipmap.long_two_short_article);
        iv_left1.setBackgroundResource(R.drawable.editor_add_to_book_bg);
        int pV = Handler_System.dip2px(4);
        int pH = Handler_System.dip2px(8);
        iv_left1.setPadding(pH, pV, pH, pV);
        iv_left1.setVisibility(View.VISIBLE);
        // The button and the title text share the bar, so showing one hides the other.
        tv_title.setVisibility(View.GONE);
    }


    private void setupEditor() {
        editor.setPlaceholder("请输入正文内容");
        // When the editor's first load finishes, any pending content is loaded into it.
        editor.setOnInitialLoadListener(isReady -> onEditorLoaded(isReady));
    }

    private void onShortArticleClick(View v) {
        int vId = v.getId();
        if (vId == R.id.iv_left1) {
            String text = editor.getHtml();
            // The handed-over text is the title followed directly by the editor HTML, with no
            // separator.
            if (StringUtils.isEmpty(text)) text = "";
            if (!StringUtils.isEmpty(pageTitle)) {
                text = pageTitle + (text);
            }
            // Empty text switches editors at once; otherwise the user must confirm, because the
            // order of text and media changes, and cancel leaves everything as it is.
            if (StringUtils.isEmpty(text)) {
                openShortArticleEditor(text);
            } else {
                ConfirmDialog confirmDialog = new ConfirmDialog(getActivity(), "", "转换短文编辑器后，文字/图片/音视频的顺序会发生变化", "确定", "取消");
                confirmDialog.show();
                String finalText = text;
                confirmDialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        openShortArticleEditor(finalText);
                    }

                    @Override
                    public void onCancel() {

                    }
                });
            }
        }
    }

    private void onEditorLoaded(boolean isReady) {
        if (!TextUtils.isEmpty(content)) {
            setEditorContent();
        }
    }


    private void onDateSelected(String year, String time) {
        // The date is kept as the picker's date and time joined by a space, and it is sent with
        // the next save.
        articleDate = year + " " + time;
        tvc_date.setText(articleDate);
    }


    private void openShortArticleEditor(String content) {
        ActivityStarter.hideSoftInput(getActivity());
        // If article is not null, delete is called on it before the switch; only content and
        // spaceId go to the short editor, and this activity finishes.
        boolean isNew = article == null;
        if (!isNew) {
            article.delete();
        }
        Intent intent = new Intent(getContext(), ShortArticleEditActivity.class);
        intent.putExtra("content", content);
        intent.putExtra("space_id", spaceId);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Builds the fragment with the three arguments that onCreate reads back.
     */
    public static BaseEditUIFragment newInstance(long spaceId, long articleId, String content) {
        BaseEditUIFragment fragment = new LongArticleEditFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("space_id", spaceId);
        bundle.putLong("article_id", articleId);
        bundle.putString("content", content);
        fragment.setArguments(bundle);
        return fragment;
    }

    public void setEditorContent() {
        if (!TextUtils.isEmpty(content) && editor != null) {
            // Makes content end with a line break, so "abc" becomes "abc<br/>"; because the stored
            // content is updated too, repeated calls add no further breaks.
            if (!content.endsWith("<br>") && !content.endsWith("<br/>")) {
                content += "<br/>";
            }
            editor.setHtml(content);
        }
    }


    /**
     * Handles clicks for the five views wired in the view binding; tvc_time is bound but has no
     * case here, so its clicks do nothing.
     */
    @Override
    @OnClick({R.id.ib_back, R.id.tvc_date, R.id.ib_save, R.id.tvc_time, R.id.ib_time})
    public void onClickBtn(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                backClicked = true;//点击返回按键

                // Leaving saves without an upload dialog whenever there is text or a title, and
                // the activity finishes at once without waiting for the result.
                content = editor.getHtml();
                if (StringUtils.isEmpty(content)) content = "";
                if (!StringUtils.isEmpty(content) || !StringUtils.isEmpty(pageTitle)) {
                    LoadMgr.getInstance().load(this, 1);
                }
                getActivity().finish();

                break;

            case R.id.tvc_date:
            case R.id.ib_time:
                // tvc_date and ib_time both open the time picker, preset with the current
                // articleDate.
                if (editor != null) Handler_Ui.hideSoftKeyboard(editor);

                TimeSelectorPopup selectorPopup = new TimeSelectorPopup(getActivity());
                selectorPopup.showDefault(articleDate);
                selectorPopup.setTimeSelectListener((d, t) -> onDateSelected(d, t));
                break;

            case R.id.ib_save:
                saveArticle();
                break;
        }
    }


    @Override
    public void onContinueClicked() {

    }

    @Override
    public void onCancelUploadClicked() {

    }

    @Override
    public void onCancelClicked() {

    }

    /**
     * Set only by the back button and read by isEditLocked.
     */
    boolean backClicked = false;

    private void createUploadDialog() {
        uploadDialog = new UploadProgressDialog.DialogBuilder(getActivity())
                .setLayoutRes(R.layout.dialog_upload_progress)
                .create();

        // The upload dialog's buttons call back into this fragment's empty listener methods.
        uploadDialog.setCallback(this);
    }

    public void saveArticle() {
        content = editor.getHtml();
        if (StringUtils.isEmpty(content)) content = "";
        // Nothing is saved when both body and title are empty; the user is asked for content
        // instead.
        if (!StringUtils.isEmpty(content) || !StringUtils.isEmpty(pageTitle)) {

            // Measures the media that will be uploaded and clears the per-file progress left from
            // an earlier save.
            uploadFileSize = new MediaUploader2(getContext()).computeUploadSize(content);
            uploadedBytesByPath.clear();

            // With media to upload, the progress dialog tracks bytes from 0 to fileSize; without
            // media, the save runs behind a plain loading dialog.
            if (uploadFileSize.fileSize > 0) {
                uploadDialog.show();
                uploadDialog.startProgress(uploadFileSize.fileSize);
                uploadDialog.setProgress(0l);
                LoadMgr.getInstance().load(this, 1);
            } else {
                LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 1, "努力保存中！请不要离开我...");
            }
        } else ToastUtils.showToast(context, "请输入内容");
    }

}
