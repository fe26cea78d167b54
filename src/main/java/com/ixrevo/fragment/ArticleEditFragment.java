/*
 * Edits one article in a rich-text editor and keeps a local ArticlesEntityCopy record in step with
 * it. A new article (id 0) starts from an empty copy that gets a negative local id on its first
 * save; an existing one is loaded through LoadMgr tag 7. All persistence goes through the
 * LoadListener callbacks, keyed by an integer tag: 1 saves final content with tags, 2 saves a
 * draft into temp content, 7 loads and 8 deletes. loading does the work for a tag, and loadSuccess
 * decides whether to finish, open the detail screen, refresh lists or start an upload. Leaving
 * runs exitWithSave and then checkContent, which either deletes an empty article or saves a draft
 * through isEditLocked.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Nullable;

import butterknife.OnClick;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.util.ActionMessage;
import com.landenix.richeditor.util.EventNames;
import app.config.Constants;
import com.ixrevo.Utils.HtmlTextUtils;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.activity.AddArticleToMyBookActivity;
import com.ixrevo.activity.ArticleDetailActivity;
import com.ixrevo.activity.MainActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.HuiYuanLevel;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.myView.pw.TimeSelectorPopup;
import com.ixrevo.service.UploadService;
import com.ixrevo.utils.ShortLongArticleUtils;
import com.ixrevo.widget.pw.TagPopupWindow;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.litepal.crud.DataSupport;

/**
 *文章编辑fragment
 */
public class ArticleEditFragment extends BaseEditUIFragment implements LoadMgr.LoadListener {
    /**
     * Article id from the "article_id" argument. A value of 0 means a new article, which sends
     * initViews, tag 7, tag 8 and the upload id in loadSuccess down the local-copy path.
     */
    int articleId;
    /**
     * Editor HTML with newlines stripped, refreshed by readHtml from loadPre. fillAndSaveArticle
     * skips saving entirely while it is empty.
     */
    String html = "";
    /**
     * Set by the save button and cleared by the tag button. A tag-1 success finishes the screen
     * only when it is true.
     */
    private boolean saveRequested = false;

    private TagPopupWindow tagPopup;
    List<String> tags = new ArrayList<>();
    /**
     * Local copy being edited. It stays null until initViews creates one for a new article or tag
     * 7 loads one.
     */
    private ArticlesEntityCopy articleCopy;
    Handler autoSaveHandler = new Handler();
    boolean useTempContent = true;
    String articleHtml;
    /**
     * dateText is the creation time shown in tvc_date and saved as ctime, in yyyy-MM-dd HH:mm:ss
     * form when defaulted. abstractText is a working buffer for the 30-character summary.
     */
    String dateText, abstractText;

    /**
     * Renders each tag as a plain TextView. It is bound to the tags list instance, so updateTags
     * and tag 7 change that list in place instead of replacing it.
     */
    private final TagAdapter<String> tagAdapter = new TagAdapter<String>(tags) {
        @Override
        public View getView(FlowLayout parent, int position, String o) {
            TextView tvTemp = new TextView(getContext());
            tvTemp.setText(o);
            return tvTemp;
        }
    };
    /**
     * Marks that the current save or delete is part of leaving the screen. With it set, a tag-2
     * success uploads and finishes, and tag 8 returns to the main screen.
     */
    private boolean exitAfterSave = false;
    /**
     * Result of checkContent's last check; isEditLocked saves on exit only when it is true.
     */
    private boolean hasContent = false;

    /**
     * Shared by the back button and onBackPressed. The exit flag is set before checkContent so the
     * delete or draft save that follows knows to leave afterwards.
     */
    private void exitWithSave() {
        exitAfterSave = true;
        checkContent();
    }

    /**
     * Opens the book picker with request code 10003, which onActivityResult matches. Nothing
     * happens until articleCopy exists.
     */
    private void openBookSelector() {
        if (articleCopy != null) {
            Intent intent = new Intent(context, AddArticleToMyBookActivity.class);
            // Only a positive id is passed, so a new article's 0 or negative local id is not sent.
            if (articleCopy.getActicle_id() > 0)
                intent.putExtra("article_id", articleCopy.getActicle_id() + "");
            // Stored book ids are a JSON array string turned into a long[] for preselection.
            // Malformed JSON only drops that extra.
            if (!StringUtils.isEmpty(articleCopy.getBookIds())) {
                try {
                    JSONArray book_ids_json = new JSONArray(articleCopy.getBookIds());
                    long[] book_ids = new long[book_ids_json.length()];
                    for (int i = 0; i < book_ids_json.length(); i++) {
                        book_ids[i] = book_ids_json.getLong(i);
                    }
                    intent.putExtra("selected_book_ids", book_ids);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            intent.putExtra("isReturnCallback", true);
            startActivityForResult(intent, 10003);
        }
    }

    /**
     * Copies the editor's HTML into html and removes every newline, e.g. "<p>a</p>\n<p>b</p>"
     * becomes "<p>a</p><p>b</p>". Without an editor, the previous value is kept.
     */
    private void readHtml() {
        if (editor != null) {
            html = editor.getHtml();
        }
        Logger.error("tag", html);

        if (!StringUtils.isEmpty(html) && html.contains("\n")) {
            html = html.replaceAll("\n", "");
        }
    }
    /**
     * Decides how leaving ends. With both title and body empty, the article is deleted through tag
     * 8; otherwise a draft save runs through isEditLocked. Any exception finishes the host
     * activity instead.
     */
    private void checkContent() {
        if (editor==null) return;
        try {
            boolean editorIsEmpty = StringUtils.isEmpty(editor.getHtml());
            String title = getPageTitle().trim();
            if (StringUtils.isEmpty(title) && editorIsEmpty) {
                //标题和内容都为空时删除
                Logger.error("ArticleEditFragment", "html is empty");
                hasContent = false;
                dirty = false;
                LoadMgr.getInstance().load(this, 8);
            } else {
                Logger.error("ArticleEditFragment", "html is not empty html = " + editor.getHtml() + " title = " + title);
                hasContent = true;
                isEditLocked();
            }
        } catch (Exception e) {
            if (getActivity() != null) getActivity().finish();
            e.printStackTrace();
        }
    }

    /**
     * Editor bridge events: the add-to-book click opens the picker, and scroll reports fade
     * scrollView as the editor nears its bottom.
     */
    private void handleEditorEvent(ActionMessage message) {
        if (EventNames.clickAddToBookEvent.equals(message.action)) {
            openBookSelector();
            return;
        }
        if (EventNames.scrollCallbackEvent.equals(message.action)) {
            // A parse failure leaves this at -1, which gives full opacity below.
            float height = -1;
            try {
                float scrollTop = Float.parseFloat(message.values.get("scrollTop"));
                float scrollHeight = Float.parseFloat(message.values.get("scrollHeight"));
                float containerHeight = Float.parseFloat(message.values.get("height"));
                // Distance left below the visible area. For example, scrollHeight 1000, scrollTop
                // 500 and height 480 give 20.
                height = scrollHeight - scrollTop - containerHeight;
                // Content that overflows the container by less than 80 is treated as already at
                // the bottom.
                if (scrollHeight - containerHeight < 80) {
                    height = 0;
                }
                Logger.error("scroll", "height = " + height);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (scrollView == null) return;
            // Fades scrollView in over the last 80 units. A value of 0 or less is opaque, 20 gives
            // 1/20 = 0.05, and 80 or more hides it.
            if (height < 80) {
                if (height <= 0) {
                    scrollView.setAlpha(1);
                } else {
                    scrollView.setAlpha(1 / height);
                }
            } else {
                scrollView.setAlpha(0);
            }
        }
    }

    /**
     * Joins the picked date and time with one space and shows the result. fillAndSaveArticle later
     * stores it as ctime.
     */
    private void setDateText(String dateTag, String timeTag) {
        dateText = dateTag + " " + timeTag;
        tvc_date.setText(dateText);
    }


    /**
     * Called 200 ms after tag 7 puts the loaded HTML into the editor.
     */
    private void refreshEditor() {
        editor.scrollToTop();
    }

    /**
     * Tag popup callback. It replaces the list contents, redraws the flow layout and starts a
     * tag-1 save; whether that save finishes the screen depends on saveRequested.
     */
    private void updateTags(List tagList, boolean isAddToArticle, int article_id) {
        tags.clear();
        tags.addAll(tagList);
        if (tagAdapter != null) {
            tagAdapter.notifyDataChanged();
        }
        LoadMgr.getInstance().load(this, getActivity(), true, 1);
    }

    /**
     * The arguments are read back in onCreate, and time pre-fills dateText.
     */
    public static ArticleEditFragment newInstance(int id, String time) {
        ArticleEditFragment fragment = new ArticleEditFragment();
        Bundle args = new Bundle();
        args.putInt("article_id", id);
        args.putString("dateTime", time);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Writes articleCopy to the local database. A copy with an id updates the rows holding that
     * id. A new copy gets one below the smallest negative id stored, e.g. existing -1 and -3 give
     * -4, or -1 when none exist, so each local-only article gets a distinct id.
     */
    private void saveArticle() {
        if (articleCopy != null) {
            if (articleCopy.getActicle_id() != 0) {
                articleCopy.updateAll("acticle_id = ?", articleCopy.getActicle_id() + "");
            } else {
                // 新文章用比现有最小负数 id 再小 1 的 id 保存到本地
                List<ArticlesEntityCopy> list = DataSupport.where("acticle_id < ? ", "0")
                        .order("acticle_id  asc").limit(1).offset(0).find(ArticlesEntityCopy.class);
                int minId = -1;
                if (list != null && list.size() > 0) {
                    ArticlesEntityCopy temp = list.get(0);
                    if (temp != null)
                        minId = temp.getActicle_id() - 1;
                }
                articleCopy.setActicle_id(minId);
                articleCopy.save();
            }

            if (StringUtils.isEmpty(html)) {
                articleCopy.delete();
            }
        }
    }

    /**
     * Fills articleCopy from html and the screen state, then saves it. Index 1 is a final save:
     * content and tags are set, temp content is cleared and the upload status is turned off. Index
     * 2 is a draft: only tempContent changes, keeping the last final content. Both set change to
     * "true", which tag 7 uses to prefer tempContent when the article is reopened.
     */
    private void fillAndSaveArticle(int index) {
        if (StringUtils.isEmpty(html)) return;
        JSONArray tagsArray = new JSONArray();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagsArray.put(tags.get(i));
            }
        }
        if (1 == index) {
            abstractText = html;
            articleCopy.setContent(html);
            articleCopy.setTags(tagsArray.toString());
            articleCopy.setTempContent("");
            articleCopy.setChange(String.valueOf(true));
            articleCopy.setUpload_status(Constants.IntToggle.offValue);
        } else if (2 == index) {
            abstractText = html;
            articleCopy.setTempContent(html);
            articleCopy.setChange(String.valueOf(true));
        }
        //标题
        articleCopy.setTitle(pageTitle);
        //天气
        articleCopy.setWeather("晴");
        articleCopy.setArticeContentUrlJson(null);
        // Uses the current time when no date was chosen or loaded.
        if (TextUtils.isEmpty(dateText)) {
            dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }
        articleCopy.setCtime(dateText);
        //摘要
        if (!TextUtils.isEmpty(abstractText)) {
            // The summary is the plain text cut to 30 characters, so 45 characters keep the first
            // 30. If the plain text comes out empty, the previous summary stays.
            abstractText = HtmlTextUtils.toPlainText(abstractText);
            if (abstractText.length() > 30) {
                abstractText = abstractText.substring(0, 30);
            }
            if (!TextUtils.isEmpty(abstractText))
                articleCopy.setAbstractX(abstractText);
        } else {
            articleCopy.setAbstractX("");
        }

        ShortLongArticleUtils util = new ShortLongArticleUtils();
        //第一个媒体
        ArrayList<MediaRecord> mediaList = util.long2Short(html, false);
        if (mediaList != null && mediaList.size() > 0) {
            for (MediaRecord media : mediaList) {
                String type = "";
                if ("1".equals(media.type)) continue;

                if (!StringUtils.isEmpty(media.type)) {
                    if (media.type.equals("5")) {  //音乐
                        type = "music";
                    } else if (media.type.equals("3")) {  //语音
                        articleCopy.setMedia_length(media.interval);
                        type = "record";
                    } else if (media.type.equals("2")) {   //图片
                        type = "image";
                    } else if (media.type.equals("4")) {  //视频
                        type = "video";
                    }
                }
                articleCopy.setMedia_image(media.showPath);
                articleCopy.setMedia_type(type);
                break;
            }
        }
        //保存
        saveArticle();
    }

    /**
     * Builds a new popup on each call, bound to the current tags list and the article id ("" with
     * no copy). Its result goes to updateTags.
     */
    private void showTagPopup() {
        tagPopup = new TagPopupWindow(getActivity(), articleCopy != null ? articleCopy.getActicle_id() + "" : "", "0", tags);
        tagPopup.setListener((tagList, isAddToArticle, article_id) -> updateTags(tagList, isAddToArticle, article_id));
        tagPopup.setShowAddToArticle(false);
        tagPopup.show();
    }

    /**
     * Queues a tag-2 draft save when leaving with content, or when dirty is set. dirty is cleared
     * first, so a repeat call without new edits does not save again. Always returns true.
     */
    @Override
    protected boolean isEditLocked() {
        if (exitAfterSave && hasContent) {
            LoadMgr.getInstance().load(this, 2);
        } else if (dirty) {
                dirty = false;
                LoadMgr.getInstance().load(this,2);
        }
        return true;
    }

    @Override
    protected void onTextChangedByUser(String directFromHtml) {
        super.onTextChangedByUser(directFromHtml);
    }


    @Override
    protected void onKeyboardShown() {
        super.onKeyboardShown();
        // Without edit rights the toolbar is INVISIBLE rather than GONE, so it keeps its space
        // while the keyboard is up.
        editFunView.setVisibility(canEdit ? View.VISIBLE : View.INVISIBLE);
        if (scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    public void bridgeEvent(ActionMessage message) {
        super.bridgeEvent(message);
        // Events come from the editor bridge and touch views, so handling moves to the UI thread.
        runOnUiThreadIfAttached(() -> handleEditorEvent(message));
    }

    @OnClick({R.id.ib_back, R.id.ib_save, R.id.ib_tag, R.id.tv_title, R.id.ib_time, R.id.tvc_date})
    public void clickBtn(View view) {
        switch (view.getId()) {
            case R.id.ib_back:
                exitWithSave();
                break;
            case R.id.ib_save://保存
                if (StringUtils.isEmpty(editor.getHtml())) {
                    ToastUtils.showToast(getActivity(), "内容不能为空！");
                    return;
                }
                // A new article (enabled) goes through the tag popup, and the tag choice triggers
                // the tag-1 save. An existing article saves at once behind a progress dialog.
                if (enabled) {
                    showTagPopup();
                } else {
                    LoadMgr.getInstance().loadWithDialog(this, getActivity(), true, 1, "努力保存中！请不要离开我...");
                }

                // Lets loadSuccess treat the coming tag-1 result as a real save that closes the
                // screen.
                saveRequested = true;
                break;
            case R.id.ib_tag://标签
                // Tag-only edits still save through tag 1. With this flag false, though,
                // loadSuccess only sets enabled to false and stays, so a later save press takes
                // the direct-save path.
                saveRequested = false;
                showTagPopup();
                break;
            case R.id.ib_time:
            case R.id.tvc_date:
                //设置时间
                if (editor != null)
                    Handler_Ui.hideSoftKeyboard(editor);

                // Pre-selects the current dateText; the chosen parts are joined by setDateText.
                TimeSelectorPopup popup = new TimeSelectorPopup(getActivity());
                popup.showDefault(dateText);
                popup.setTimeSelectListener((dateTag, timeTag) -> setDateText(dateTag, timeTag));
                break;
            case R.id.tv_title:
                //添加到书册
                openBookSelector();
                break;

        }
    }


    /**
     * Turns tv_title into the add-to-book button and chooses the mode. An existing article turns
     * off the tag-popup save path and loads through tag 7. A new one gets an empty copy, a default
     * date and the autosave task.
     */
    @Override
    protected void initViews() {
        super.initViews();
        ib_save.setVisibility(View.VISIBLE);
        all_function.setVisibility(View.VISIBLE);
        all_commitbtn.setVisibility(View.GONE);
        editor.showAddToBook(false);

        editor.setPlaceholder(" 今天又发生了什么新鲜事儿呢？  赶紧记录下");
        if (scrollView != null) scrollView.setVisibility(View.VISIBLE);

        if (tagFlowLayout != null && tagAdapter != null) {
            tagFlowLayout.setAdapter(tagAdapter);
            tagAdapter.notifyDataChanged();
        }
        ib_save.setVisibility(View.VISIBLE);
        ib_time.setVisibility(View.VISIBLE);
        ib_tag.setVisibility(View.VISIBLE);

        //添加到书册
        Drawable leftDrawable = getResources().getDrawable(R.mipmap.editor_book_left_icon);
        Drawable rightDrawable = getResources().getDrawable(R.mipmap.editor_book_arrow_icon);

        tv_title.setCompoundDrawablesWithIntrinsicBounds(leftDrawable, null, rightDrawable, null);
        tv_title.setCompoundDrawablePadding(15);
        tv_title.setText("添加至书册");
        tv_title.setSingleLine();
        tv_title.setTextColor(Color.parseColor("#D7923E"));
        int top_padding = Handler_System.dip2px(4);
        int left_padding = Handler_System.dip2px(8);
        tv_title.setPadding(left_padding, top_padding, left_padding, top_padding);
        tv_title.setBackgroundResource(R.drawable.editor_add_to_book_bg);

        if (articleId != 0) {
            enabled = false;
            LoadMgr.getInstance().load(this, getActivity(), true, 7);
        } else {
            enabled = true;
            if (TextUtils.isEmpty(dateText)) {
                dateText = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            }
            if (articleCopy == null) {
                articleCopy = new ArticlesEntityCopy();
            }
            // The same task is removed again in onDestroyView.
            autoSaveHandler.post(autoSaveTask);
            if (tags == null) {
                tags = new ArrayList<>();
            }
        }

        if (!TextUtils.isEmpty(dateText)) {
            tvc_date.setText(dateText);
        }
        editor.setHtml(articleHtml);
    }

    /**
     * Only a failed tag-7 load is handled; the article cannot be edited, so the screen closes.
     */
    @Override
    public void loadFail(LoadBean bean) {
        switch (bean.tag) {
            case 7:
                ToastUtils.showToast(getActivity(), "获取编辑内容失败");
                if (getActivity() != null) getActivity().finish();
                break;
        }
    }

    /**
     * Refreshes html from the editor, because fillAndSaveArticle reads that field rather than the
     * editor.
     */
    @Override
    public void loadPre(int tag) {
        readHtml();
    }

    /**
     * Reacts to each finished tag: 1 closes after a requested save, 2 refreshes lists and may
     * upload and exit, 7 fills the screen from the loaded copy, and 8 reports the deletion and
     * opens the main screen.
     */
    @Override
    public void loadSuccess(LoadBean bean) {
        if (1 == bean.tag) {
            if (!saveRequested) {
                enabled = false;
                return;
            }
            // A new article saved through the tag popup posts a detail refresh and closes. An
            // existing article opens its detail screen with the saved id and whether it has a
            // summary, then closes.
            if (enabled) {
                EventBus.getDefault().post(new EventAction("UPDATEARTICLEDETAIL", null));
                if (getActivity() != null)
                    getActivity().finish();
            } else {
                if (articleCopy != null) {
                    Intent intent = new Intent(getContext(), ArticleDetailActivity.class);
                    intent.putExtra("id", articleCopy.getActicle_id() + "");
                    intent.putExtra("isHasContent", !TextUtils.isEmpty(articleCopy.getAbstractX()));
                    startActivity(intent);
                }
                if (getActivity() != null) {
                    getActivity().finish();
                }
            }
            EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
            // For a new article, this is the negative local id assigned by saveArticle.
            UploadService.startUpload(getActivity(), articleCopy.getActicle_id() + "");
        } else if (2 == bean.tag) {
            EventBus.getDefault().post(new EventAction("UPDATEARTICLEDETAIL", null));
            EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
            if (exitAfterSave) {
                // Uses articleId for an existing article, otherwise the local copy's id.
                long uploadArticleId = articleId!=0?articleId:articleCopy.getActicle_id();
                UploadService.startUpload(context,uploadArticleId + "");
                if (getActivity() != null) getActivity().finish();
            }
        } else if (7 == bean.tag) {
            articleCopy = (ArticlesEntityCopy) bean.t;
            articleLevel = HuiYuanLevel.parseHuiyuan(articleCopy.getRights(), articleLevel);
            // A pending draft (change "true" and non-empty tempContent) is shown instead of the
            // last final content.
            if (!TextUtils.isEmpty(articleCopy.getChange()) &&
                    Boolean.valueOf(articleCopy.getChange()) &&
                    !TextUtils.isEmpty(articleCopy.getTempContent())) {
                useTempContent = false;
                articleHtml = articleCopy.getTempContent();
            }
            if (TextUtils.isEmpty(articleHtml))
                articleHtml = articleCopy.getContent();
            Article article = new Article();
            article.article_id = articleCopy.getActicle_id() + "";
            article.user_id = (String) SpUtils.get(getContext(), "user_id", "");
            article.rights = articleCopy.getRights();
            setArticle(article);
            pageTitle = articleCopy.getTitle();
            dateText = articleCopy.getCtime();
            if (!TextUtils.isEmpty(pageTitle)) {
                editor.setTitle(HtmlUtils.unescapeAngleBrackets(pageTitle));
            }
            if (!TextUtils.isEmpty(dateText)) {
                tvc_date.setText(dateText);
            }
            try {
                if (!TextUtils.isEmpty(articleHtml)) {
                    editor.setHtml(articleHtml);
                    // Scrolls back to the top 200 ms after the HTML is set.
                    new Handler().postDelayed(() -> refreshEditor(), 200);
                }
            } catch (Exception e) {
            }
            //按照标签名，设置data
            if (articleCopy != null &&
                    !TextUtils.isEmpty(articleCopy.getTags())) {
                try {
                    JSONArray jsonArray = new JSONArray(articleCopy.getTags());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        // Tags are appended to the current list without clearing it first.
                        tags.add(jsonArray.optString(i));
                    }
                    if (tagAdapter != null) {
                        tagAdapter.notifyDataChanged();
                    }
                } catch (Exception e) {
                }
            }
        } else if (8 == bean.tag) {
            // After deletion the fragment stops receiving EventBus events, asks for a list refresh
            // and opens the main screen.
            if (context != null || context instanceof Activity) {
                ToastUtils.showToast(context, "删除成功！");
                EventBus.getDefault().unregister(this);
                EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
                Intent intent = new Intent(context, MainActivity.class);
                startActivity(intent);
            }
        }
    }

    /**
     * Does the work for each tag and reports it in the returned bean. Tags 1 and 2 always report
     * success, 7 succeeds only when the model returns a copy, and 8 reports the model's delete
     * result for an existing article.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
        bean.tag = tag;
        boolean flag = true;
        if (1 == tag) {
            fillAndSaveArticle(tag);
            bean.isSucc = true;
        } else if (2 == tag) {

            fillAndSaveArticle(tag);
            bean.isSucc = true;
        } else if (7 == tag) {
            if (articleId != 0) {
                ArticleDataModel model = new ArticleDataModel(getContext());
                articleCopy = model.getArticleCopy(articleId + "", true);
                bean.t = articleCopy;
                if (articleCopy == null) flag = false;
                bean.isSucc = flag;
            }
        } else if (8 == tag) {
            // Only an article with a server id is deleted through the model. A new one has its
            // local draft removed and leaves to the main screen when exiting.
            if (articleId != 0) {
                ArticleDataModel model = new ArticleDataModel(context);
                bean.isSucc = model.deleteArticle(articleId + "");
            } else {
                // Negative ids belong to local-only copies made by saveArticle, so only those are
                // removed here.
                if (articleCopy != null && articleCopy.getActicle_id() < 0) {
                    DataSupport.deleteAll(ArticlesEntityCopy.class, "acticle_id = ?", articleCopy.getActicle_id() + "");
                }
                // Leaving after deleting an unsaved new article goes straight to the main screen.
                if (exitAfterSave) {
                    Intent intent = new Intent(context, MainActivity.class);
                    startActivity(intent);
                }
            }

        }
        return bean;
    }

    /**
     * Handles the book picker started with 10003. The chosen ids replace articleCopy's bookIds as
     * a JSON array and are written on the next save.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 10003) {
            if (data != null) {
                long[] book_ids = data.getLongArrayExtra("book_ids");
                JSONArray book_ids_json = new JSONArray();
                if (book_ids != null)
                    for (long book_id : book_ids) {
                        book_ids_json.put(book_id);
                    }
                articleCopy.setBookIds(book_ids_json.toString());

                ArrayList<String> book_names = data.getStringArrayListExtra("book_names");
                if (book_names != null && book_names.size() > 0) {
                    StringBuffer titleTemp = new StringBuffer();
                    // The first book name is cut to 4 characters plus " ..." when longer, so
                    // "Holiday" becomes "Holi ...".
                    if (book_names.get(0).length() > 4) {
                        titleTemp.append(book_names.get(0).substring(0, 4));
                        titleTemp.append(" ...");
                    } else {
                        titleTemp.append(book_names.get(0));
                    }
                    tv_title.setText(titleTemp.toString());
                } else {
                    tv_title.setText("添加至书册");
                }
            }
        }
    }

    /**
     * Back press follows the same path as the back button.
     */
    public void onBackPressed() {
        exitWithSave();
    }

    /**
     * Reads the arguments set by newInstance. Without arguments, articleId stays 0 and the article
     * is treated as new.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            articleId = getArguments().getInt("article_id");
            dateText = getArguments().getString("dateTime");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removes pending autoSaveTask runs once the view is destroyed.
        if (autoSaveTask != null) {
            autoSaveHandler.removeCallbacks(autoSaveTask);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Media control is sent only when a media key and a type are both recorded.
        if (!StringUtils.isEmpty(mediaKey) && !StringUtils.isEmpty(mediaType)) {
            editor.controlByKey(mediaKey, mediaType, false);
        }
        ShiqiUtils.onEditorPause(getContext());

    }

    @Override
    protected void onEditModeChanged() {
        super.onEditModeChanged();
        // Unlike onKeyboardShown, losing edit rights collapses the toolbar to GONE.
        editFunView.setVisibility(canEdit ? View.VISIBLE : View.GONE);
        if (canEdit && scrollView != null) {
            scrollView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onKeyboardHidden() {
        super.onKeyboardHidden();
        // Undoes onKeyboardShown: the toolbar always hides and scrollView shows again.
        editFunView.setVisibility(View.GONE);
        if (scrollView != null) {
            scrollView.setVisibility(View.VISIBLE);
        }
    }
}
