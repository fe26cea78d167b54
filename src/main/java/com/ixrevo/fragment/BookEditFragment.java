/*
 * Fragment that edits one article of a book in a rich-text editor, with a title limited to 20
 * characters, a date picker and HTML content. In initData it either fetches an existing article or
 * builds a blank one locally. Both the fetch and the save go through LoadMgr under two tags:
 * loading does the network work and returns a tagged LoadBean, and loadSuccess and loadFail branch
 * on that tag. The host calls save with the category and flags. save copies the view contents into
 * fields that loading reads, and failure dialogs can change overwrite, isNewArticle or sourceId
 * and then resubmit.
 */
package com.ixrevo.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.DateUtil;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.activity.BookEditActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.pw.TimePickerPopup;
import com.ixrevo.net.api.ArticleApi;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.MediaUploader2;
import com.ixrevo.bean.UploadResult;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.LoadMgr;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.Serializable;
import java.util.List;

import org.json.JSONObject;

/**
 * 书籍编辑界面
 */
public class BookEditFragment extends BaseEditUIFragment implements LoadMgr.LoadListener {
    /**
     * Told whether the signed-in user wrote the fetched article; it may be null, and it is then
     * skipped.
     */
    private OnAuthorCheckListener authorListener;
    Article article;
    /**
     * Pages passed in by save and sent unchanged with the save request.
     */
    List<String> pages;
    String bookId, type, articleId, userId, extra;
    boolean isNewArticle, hasEdited, isPrivate, needReview;
    /**
     * date is the display text of tvc_date and becomes a timestamp only when the request is built;
     * updateCheck comes from the fetched article and is sent back on save.
     */
    String date, title, content, updateCheck, sourceId;
    /**
     * The tags tell the two LoadMgr jobs apart in every callback. overwrite starts at 0 and
     * becomes 1 only after the user confirms a retry in loadFail, and it stays 1 for later saves.
     */
    int loadArticleTag = 1, saveArticleTag = 2, overwrite;
    /**
     * Remembers setTitleVisibility calls made before et_title is bound, so initEditor can apply
     * them.
     */
    boolean titleVisible = true;
    EditText et_title;

    /**
     * Stores the host's options, then copies date, title and HTML from the views into fields,
     * because loading reads those fields, not the views.
     */
    public void save(String category, boolean isPrivate, boolean needReview, String sourceId, String extra, List<String> leastBookTexts) {
        this.type = category;
        this.isPrivate = isPrivate;
        this.needReview = needReview;
        this.sourceId = sourceId;
        this.extra = extra;
        this.pages = leastBookTexts;
        // When the fragment is not added, the options are still stored, but nothing is read or
        // sent.
        if (isAdded()) { // 加入到activity之后才能保存
            if (tvc_date != null) {
                date = tvc_date.getText().toString();
            }
            if (et_title != null)
                title = et_title.getText().toString();

            if (editor != null)
                content = editor.getHtml();
            // Empty HTML ends here with a toast, and no request is started.
            if (!StringUtils.isEmpty(content)) {
                LoadMgr.getInstance().load(this, getActivity(), true, saveArticleTag);
            } else {
                if (context != null) {
                    ToastUtils.showToast(context, "保存内容不能为空");
                }

            }
        }
    }

    /**
     * Arguments use the keys param1 to param4, which onCreate reads back with the same keys.
     */
    public static BookEditFragment newInstance(String bookId, String type, String articleId, boolean isNewArticle) {
        BookEditFragment fragment = new BookEditFragment();
        Bundle args = new Bundle();
        args.putString("param1", bookId);
        args.putString("param2", type);
        args.putString("param3", articleId);
        args.putBoolean("param4", isNewArticle);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // With no arguments, isNewArticle is false and the ids are null, so initData neither
        // fetches nor creates an article.
        if (getArguments() != null) {
            bookId = getArguments().getString("param1");
            type = getArguments().getString("param2");
            articleId = getArguments().getString("param3");
            isNewArticle = getArguments().getBoolean("param4");
        }

    }

    @Override
    protected void initData() {
        super.initData();
        // Defaults to "" when nothing is stored; later compared with article.user_id to decide
        // authorship.
        userId = (String) SpUtils.get(context, "user_id", "");
        initEditor();
        ib_back.setVisibility(View.GONE);
        ((AutoRelativeLayout.LayoutParams) all_time.getLayoutParams()).rightMargin = 100;
        // A fetch starts only when bookId, type and articleId are all non-empty; otherwise article
        // stays null and the editor stays blank.
        if (!isNewArticle) {
            if (!StringUtils.isEmpty(bookId) && !StringUtils.isEmpty(type) && !StringUtils.isEmpty(articleId))
                LoadMgr.getInstance().load(this, getActivity(), true, loadArticleTag);
        } else {
            // A new article is filled locally from stored profile values, and its date is the
            // current time as a timestamp string; no request is made.
            article = new Article();
            article.book_id = bookId;
            article.type = "0";
            article.user_id = userId;
            article.author_avatar = (String) SpUtils.get(context, "avator", "");
            article.author_name = (String) SpUtils.get(context, "NICKNAME", "");
            article.date = "" + DateUtils.dateToTimestamp(DateUtil.currentDatetime());
            setArticle(article);
        }
    }

    @Override
    protected void onTextChanged(String text) {
        super.onTextChanged(text);
        hasEdited = true;
    }

    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        Logger.debug("TAG", "------OPENKEY");
        // Shows the formatting bar in place of the bottom buttons and forwards the event when the
        // host is a BookEditActivity.
        editFunView.setVisibility(View.VISIBLE);
        all_bottom_btn.setVisibility(View.GONE);
        if (getActivity() != null && getActivity() instanceof BookEditActivity) {
            ((BookEditActivity) getActivity()).onEditorKeyboardShown();
        }
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        Logger.debug("TAG", "------closeKey");
        // INVISIBLE keeps the bar's layout space, while the bottom buttons return.
        editFunView.setVisibility(View.INVISIBLE);
        all_bottom_btn.setVisibility(View.VISIBLE);
        if (getActivity() != null && getActivity() instanceof BookEditActivity) {
            ((BookEditActivity) getActivity()).onEditorKeyboardHidden();
        }
    }

    private void initEditor() {
        editor.setPlaceholder("请输入内容");
        // The editor page may finish loading after content has arrived, so any content already
        // held is applied once it reports ready.
        editor.setOnInitialLoadListener(new EditWalkView.OnInitialLoadListener() {
            @Override
            public void onInitialLoad(boolean ready) {
                if (ready) {
                    editor.initEditor();
                    if (!TextUtils.isEmpty(content) && editor != null) {
                        editor.setHtml(content);
                    }
                }
            }
        });
        // 限制20个字
        et_title.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});
        // Keeps a date that is already set; otherwise it defaults to now.
        if (TextUtils.isEmpty(date))
            date = DateUtil.currentDatetime();
        all_time.setVisibility(View.VISIBLE);
        tvc_date.setText(date);
        et_title.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
            }
        });

        // Applies a visibility requested before the view existed.
        if (titleVisible) {
            et_title.setVisibility(View.VISIBLE);
        } else {
            et_title.setVisibility(View.GONE);
        }
    }

    /**
     * The picker starts at the current date text, and the selection joins its date part and time
     * part with one space.
     */
    @OnClick(R.id.tvc_date)
    public void clickTime() {
        TimePickerPopup timePicker = new TimePickerPopup(getActivity());
        timePicker.setTime(date);
        timePicker.setOnTimeSelectListener(new TimePickerPopup.TimeSelectListener() {
            @Override
            public void onTimeSelected(String tar, String time) {
                date = tar + " " + time;
                tvc_date.setText(date);
            }
        });
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    public void setOnAuthorCheckListener(OnAuthorCheckListener authorListener) {
        this.authorListener = authorListener;
    }

    public interface OnAuthorCheckListener {
        //当前用户是否为文章作者
        public void onAuthorChecked(boolean isAuthor);
    }

    /**
     * May be called before binding: the flag is stored, and initEditor applies it later.
     */
    public void setTitleVisibility(int visibility) {
        titleVisible = (visibility == View.VISIBLE);
        if (et_title != null) {
            et_title.setVisibility(visibility);
        }
    }

    @Override
    public void loadPre(int tag) {
        // Only saves hide the soft keyboard before the job runs.
        if (tag == saveArticleTag)
            ActivityStarter.hideSoftInput(getActivity());
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        if (tag == loadArticleTag) {
            RequestStatus status = new ArticleApi(context).getArticle(bookId, "", type, articleId);
            Article temp = (Article) status.t;
            // When the article carries content_review JSON, its title, date and content replace
            // the article's fields. optString returns "" for a missing key, so JSON without
            // "title" blanks the title.
            if (temp != null && !TextUtils.isEmpty(temp.content_review)) {
                try {
                    JSONObject json = new JSONObject(temp.content_review);
                    temp.title = json.optString("title");
                    temp.date = json.optString("date");
                    temp.content = json.optString("content");
                    final String prompt = json.optString("prompt");
                    if (!TextUtils.isEmpty(prompt)) {
                        // Posted with runOnUiThread so the toast is shown on the UI thread,
                        // whatever thread loading runs on.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                ToastUtils.showToast(context, prompt);
                            }
                        });

                    }
                } catch (Exception e) {

                }
            }
            // Success here depends only on a non-null article, and the status is kept so loadFail
            // can read its error code.
            bean.isSucc = (temp != null);
            bean.t = status;
        } else if (tag == saveArticleTag) {
            Logger.writeLogFile(getContext(), "article.txt", "处理前的数据：" + content);
            MediaUploader2 contentProcessor = new MediaUploader2(context);
            // Processes the HTML through MediaUploader2 before the save. If this fails, bean.t
            // stays null, so loadFail finds a null status and shows the generic failure toast.
            UploadResult result = contentProcessor.uploadContent(content);
            if (!result.isSuc) {
                bean.isSucc = false;
            } else {
                Logger.writeLogFile(getContext(), "article.txt", "处理后的数据：" + content);
                content = result.content;
                //articleId 为空时从 article 中取
                if (StringUtils.isEmpty(articleId) && article != null && !StringUtils.isEmpty(article.book_id)) {
                    articleId = article.article_id;
                }
                // isPrivate is sent as "1"/"" in one position and as the inverse in the next,
                // needReview as "1"/"0", sourceId twice, the picked date as a timestamp and
                // overwrite as "0" or "1".
                RequestStatus status = new ArticleApi(context).saveArticle(
                        bookId,
                        type,
                        articleId,
                        isPrivate ? "1" : "",
                        isPrivate ? "" : "1",
                        needReview ? "1" : "0",
                        sourceId,
                        sourceId,
                        extra,
                        title,
                        DateUtils.dateToTimestamp(date) + "",
                        content,
                        updateCheck,
                        overwrite + "",
                        pages,
                        article != null ? article.user_id : ""
                );
                // The server's isSuccess decides the callback, and the status is kept so loadFail
                // can read err_code and err_msg.
                bean.isSucc = status.isSuccess;
                bean.t = status;
                Logger.writeLogFile(getContext(), "article.txt", "上传结果：" + status.result);
            }
        }
        return bean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        // Results that arrive after the fragment is detached are dropped.
        if (isAdded()) {
            if (bean.tag == loadArticleTag) {
                article = (Article) ((RequestStatus) bean.t).t;
                if (article != null) {
                    // The fragment's own type and bookId replace the values returned by the
                    // server.
                    article.type = type;
                    article.book_id = bookId;
                    setArticle(article);
                    content = article.content;
                    title = article.title;
                    // The server date is a timestamp, converted here to the text the picker and
                    // the save path use.
                    date = DateUtils.timestampToDate(article.date, "yyyy-MM-dd HH:mm:ss");
                    updateCheck = article.update_check;
                    if (!TextUtils.isEmpty(content) && editor != null) {
                        // Content that does not end in "<br>" gets "<br/>" appended; for example
                        // "<p>a</p>" becomes "<p>a</p><br/>".
                        if (!content.endsWith("<br>")) {
                            content += "<br/>";
                        }
                        editor.setHtml(content);
                    }
                    if (!TextUtils.isEmpty(date) && tvc_date != null) {
                        tvc_date.setText(date);
                    }
                    if (!TextUtils.isEmpty(title)) {
                        // The title is parsed with Html.fromHtml, so markup in it is rendered
                        // rather than shown raw.
                        et_title.setText(Html.fromHtml(title));
                    } else {
                        et_title.setText("");
                    }
                    // Skipped when no user id is stored, so the listener is never told false for a
                    // signed-out user.
                    if (authorListener != null && !StringUtils.isEmpty(userId)) {
                        authorListener.onAuthorChecked(userId.equals(article.user_id));
                    }
                }
            } else if (bean.tag == saveArticleTag) {
                ToastUtils.showToast(context, "保存成功");
                // The server's result is passed as "minPage" in the event. The draft list is then
                // told to refresh, and the host activity closes.
                RequestStatus status = (RequestStatus) bean.t;
                Intent intent = new Intent();
                if (status != null) {
                    intent.putExtra("minPage", (Serializable) status.t);
                }
                EventBus.getDefault().post(new EventAction("edit_book_success", intent));
                EventBus.getDefault().post(new EventAction("update_draftlist", null));
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
        }
    }

    @Override
    public void loadFail(final LoadBean bean) {
        if (isAdded()) {
            // Only save failures get full handling; a failed fetch reacts to code 49 alone.
            if (bean.tag == saveArticleTag) {
                RequestStatus status = (RequestStatus) bean.t;
                String err_msg = "";
                if (status != null && !TextUtils.isEmpty(status.err_msg)) {
                    err_msg = status.err_msg;
                }

                // For code 37 the user may resubmit: confirming sets overwrite to 1 and reruns the
                // same save.
                if (status != null && status.err_code == 37) {
                    if (TextUtils.isEmpty(err_msg)) {
                        err_msg = "当前书籍已被关闭编辑";

                    }
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", err_msg, "覆盖提交", "取消");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onConfirm() {
                            overwrite = 1;
                            LoadMgr.getInstance().load(BookEditFragment.this, getActivity(), true, bean.tag);
                        }
                    });
                } else if (status != null && (status.err_code == 40 || status.err_code == 49)) {
                    if (TextUtils.isEmpty(err_msg)) {
                        err_msg = "当前文章已经被删除";
                    }
                    if (article != null && !userId.equals(article.user_id)) {
                        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", err_msg, "我知道了");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                getActivity().finish();
                            }
                        });
                    } else {
                        ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", err_msg, "新建文章", "取消");
                        dialog.show();
                        dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                            @Override
                            public void onCancel() {
                            }

                            @Override
                            public void onConfirm() {
                                // A new article, or one without sourceId, retries with overwrite
                                // 1. Otherwise sourceId is cleared and the article is marked new
                                // before saving again, and overwrite is left as it was.
                                if (isNewArticle || TextUtils.isEmpty(sourceId)) {
                                    overwrite = 1;
                                    LoadMgr.getInstance().load(BookEditFragment.this, getActivity(), true, bean.tag);
                                } else {
                                    isNewArticle = true;
                                    sourceId = "";
                                    LoadMgr.getInstance().load(BookEditFragment.this, getActivity(), true, saveArticleTag);
                                }
                            }
                        });
                    }
                } else {
                    if (TextUtils.isEmpty(err_msg)) {
                        err_msg = "操作失败！";
                    }
                    ToastUtils.showToast(context, err_msg);
                }
            } else if (bean.tag == loadArticleTag) {
                RequestStatus status = (RequestStatus) bean.t;
                // This default is used when the server sends no message; fetch failures with other
                // codes show nothing.
                String err_msg = "文章已审核通过！";
                if (!TextUtils.isEmpty(status.err_msg)) {
                    err_msg = status.err_msg;
                }
                if (status.err_code == 49) {
                    ConfirmDialog dialog = new ConfirmDialog(getActivity(), "提示", err_msg, "我知道了");
                    dialog.show();
                    dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onConfirm() {
                            // Notifies listeners with no intent, then closes the host activity.
                            EventBus.getDefault().post(new EventAction("edit_book_success", null));
                            getActivity().finish();
                        }
                    });
                }
            }
        }
    }
}
