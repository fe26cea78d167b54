/*
 * Runs an article editor screen with a title field, an HTML editor view, a horizontal tag strip
 * and a book choice, all kept in a local LitePal table. Saving, draft saving, exit saving and
 * loading all go through LoadMgr with a numeric tag. loadPre refreshes htmlContent and title from
 * the views, loading fills the ArticlesEntityCopy for that tag and writes or deletes its row, and
 * loadSuccess updates the UI or leaves the screen. Edits set contentChanged and needsAutoSave, and
 * for new articles a self-reposting handler task turns needsAutoSave into a draft save every 10
 * seconds. Picked images and videos are checked, converted by ImageInserter and inserted into the
 * editor.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.GalleryConfig;
import cn.finalteam.galleryfinal.GalleryFinal;
import cn.finalteam.galleryfinal.model.MediaItem;

import com.google.gson.Gson;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.landenix.richeditor.callback.JsBridgeInterface;
import com.landenix.richeditor.config.BridgeConstants;
import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ScreenUtils;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.HtmlTextUtils;
import com.ixrevo.utils.ImageInserter;
import com.ixrevo.Utils.HtmlUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.bean.ArticlesEntityCopy;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MediaRecord;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.data.book.BookDataLoader;
import com.ixrevo.myView.FloatingImageView;
import com.ixrevo.myView.ResizeRelativeLayout;
import com.ixrevo.myView.TagEditDialog;
import com.ixrevo.myView.dialog.ConfirmDialogBuilder;
import com.ixrevo.service.UploadService;
import com.ixrevo.view.SaveCallback;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.litepal.crud.DataSupport;

public class EditActivity extends AppCompatActivity implements View.OnClickListener,JsBridgeInterface, LoadMgr.LoadListener,SaveCallback{

    TextView addToBookText;
    ImageButton picButton,leftButton,centerButton;
    ImageView saveButton;
    ImageButton backButton;
    /**
     * Tag names shown after the fixed add-tag chip; fillArticle writes them into the article as a
     * JSON array.
     */
    List<String> tags=new ArrayList<>();
    /**
     * Book ids for the article, replaced by the book picker result (request 5) or appended from
     * the loaded article, and written as a JSON array on every fill.
     */
    List<Integer> bookIds=new ArrayList<>();
    EditText titleEdit ;
    EditWalkView editor;
    RecyclerView tagList;
    AutoLinearLayout tagLayout;
    TagEditDialog tagDialog ;
    private ArticlesEntityCopy article;
    String title;
    String content;
    private String contentUrlJson;
    /**
     * Set by any body or title change and by non-back key presses; while true, leaving the screen
     * asks for confirmation first.
     */
    private boolean contentChanged=false;
    LinearLayout bottomLayout ;
    ResizeRelativeLayout resizeLayout;
    /**
     * 是否传入了已有文章的id
     */
    boolean hasArticleId = false;
    /**
     * Id string from the "article_id" extra; the type 7 load reads the article with it.
     */
    String articleId ;

    int appWidth;
    int appHeight;
    String createTime;
    String abstractText;
    /**
     * Editor HTML as of the last syncHtmlContent call, newlines removed; fillArticle uses it as
     * content, draft and image source.
     */
    String htmlContent = "";

    /**
     * 正文末尾需截掉的换行
     */
    String trailingNewlines = "\n\n\n";


    /**
     * Created during field initialisation, so it posts to the looper of the thread that builds the
     * activity.
     */
    Handler handler = new Handler();
    // 存放视频标签和对应的视频 key:标签 val:视频链接
    Map<String,String> videoUrls = new HashMap<>();

    /**
     * False once a loaded article's draft (tempContent) was shown instead of its committed
     * content; exit saving then resets the row's change flag to "false".
     */
    boolean isOriginalContent = true;
    boolean isUploading = false;
    boolean needsAutoSave = false; // 标识是否需要定时保存
    /**
     * After its first post this runs every 10000 ms: if an edit happened since the last tick it
     * clears the flag and starts a type 2 draft load, unless isUploading is set; it reposts itself
     * either way, so onDestroy has to remove it.
     */
    Runnable autoSaveTask = new Runnable() {
        @Override
        public void run() {
            if (needsAutoSave) {
                needsAutoSave = false; // 执行一次就重置一次

                if (!isUploading) {
                    LoadMgr.getInstance().load(EditActivity.this,2);
                }
            }

            handler.postDelayed(this, 10000);
        }
    };

    /**
     * Layout height at the first shrink, taken as the keyboard-open height; 0 until a shrink has
     * been seen.
     */
    int baseHeight ;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.edit);
        initViews();
        initResizeLayout();
        appWidth = ((ShiQiAppclication) getApplication()).screenWidth;
        appHeight = ((ShiQiAppclication) getApplication()).packageCode;
        ScreenUtils.setFullScreenFlags(this);

        //使用editor.setHtml(content)方法可以设置html格式内容
        editor.setEditorFontSize(13);// 设置字体大小
        editor.setJSBrigeInterface(this);
        editor.setPlaceholder("请输入正文内容");
        editor.setEditorFontColor(Color.parseColor("#333333"));// 设置字体颜色
        editor.setEdit(true);
        // Title and body changes both mark the article dirty and arm the next auto-save tick.
        editor.setOnTextChangeListener(new EditWalkView.OnTextChangeListener() {
            @Override
            public void onTextChanged(String text) {
                contentChanged=true;
                needsAutoSave = true;
            }

            @Override
            public void onTitleChanged(String title) {
                contentChanged=true;
                needsAutoSave = true;
            }
        });
        // The picture and alignment buttons, which act on the editor body, are hidden while the
        // title has focus.
        titleEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if(hasFocus){
                    picButton.setVisibility(View.GONE);
                    leftButton.setVisibility(View.GONE);
                    centerButton.setVisibility(View.GONE);
                }else{
                    picButton.setVisibility(View.VISIBLE);
                    leftButton.setVisibility(View.VISIBLE);
                    centerButton.setVisibility(View.VISIBLE);
                }
            }
        });

        // 判断article_id是否传入
        Intent intent = getIntent();
        // With an id, the article is read by a type 7 load and the tag strip is set up in
        // loadSuccess; without one, an empty article is created, the auto-save loop starts (only
        // on this path) and the strip is set up now.
        if (intent.hasExtra("article_id")) { // 传入了则加载该文章
            hasArticleId = true;
            articleId = intent.getStringExtra("article_id");
            LoadMgr.getInstance().load(this, this, true, 7);
        }else { // 否则就为新建的
            if (article == null) {
                article = new ArticlesEntityCopy();
            }
            // 添加定时任务
            handler.post(autoSaveTask);

            if(tags==null){
                tags=new ArrayList<>();
            }
            tagList.setAdapter(new TagAdapter());

        }
    }

    private void initResizeLayout() {

        tagLayout = (AutoLinearLayout) findViewById(R.id.afl_tag);
        resizeLayout = (ResizeRelativeLayout) findViewById(R.id.resizeLayout);
        resizeLayout.setOnResizeRelativeListener(new ResizeRelativeLayout.OnResizeRelativeListener() {
            @Override
            public void onResize(int w, int h, int oldW, int oldH) {
                keyboardShown = false;
                // Only the first shrink from a known height records baseHeight.
                if (h < oldH && oldH > 0 && baseHeight == 0) {
                    baseHeight = h;
                }

                // Trace: 1800 shrinks to 1000, so baseHeight becomes 1000 and the keyboard counts
                // as shown; growing back to 1800 is above baseHeight, so hidden; a resize that
                // stays at 1000 without shrinking is not above baseHeight, so shown.
                if (h < oldH) { // new height is smaller
                    keyboardShown = true;
                } else if (h > baseHeight || baseHeight == 0) {
                    keyboardShown = false;
                } else {
                    keyboardShown = true;
                }
                // The floating image button disappears at once with the keyboard and comes back
                // 500 ms after it closes.
                if(keyboardShown){
                    addImageButton.setVisibility(View.GONE);
                }else{
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            addImageButton.setVisibility(View.VISIBLE);
                        }
                    },500);

                }

            }
        });
    }

    @Override
    protected void onActivityResult(final int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 5, the book picker, is handled.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 5: {// 添加到书册

                    bookIds = data.getIntegerArrayListExtra("book_ids");
                    ArrayList<String> bookNames = data.getStringArrayListExtra("book_names");

                    StringBuffer tempBooks = new StringBuffer();
                    if (bookNames != null) {
                        // At most two names are shown, with " ... " when more were picked:
                        // ["A","B","C"] gives "A B  ... "; an empty result falls back to the
                        // "添加至书册" label.
                        for (int i = 0; i < bookNames.size() && i < 2; i++) {
                            tempBooks.append(bookNames.get(i) + " ");
                        }
                    }
                    if (bookNames.size() > 2) {
                        tempBooks.append(" ... ");
                    }

                    if (!TextUtils.isEmpty(tempBooks.toString())) {
                        addToBookText.setText(tempBooks.toString());
                    } else {
                        addToBookText.setText("添加至书册");
                    }

                    break;
                }

            }
        }
    }

    private void initViews() {
        titleEdit = (EditText) findViewById(R.id.et_title);
        editor = (EditWalkView) findViewById(R.id.editwalkview);

        titleEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(20)});//最多输入20个字符
        bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
        saveButton = (ImageView) findViewById(R.id.ib_save);
        centerButton = (ImageButton) findViewById(R.id.ib_center);
        leftButton = (ImageButton) findViewById(R.id.ib_left);
        picButton = (ImageButton) findViewById(R.id.ib_pic);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        tagLayout = (AutoLinearLayout) findViewById(R.id.afl_tag);
        tagList = (RecyclerView) findViewById(R.id.rv_tag);
        addToBookText = (TextView) findViewById(R.id.tv_addToBook);
        backButton.setOnClickListener(this);
        saveButton.setOnClickListener(this);
        centerButton.setOnClickListener(this);
        leftButton.setOnClickListener(this);
        picButton.setOnClickListener(this);
        addToBookText.setOnClickListener(this);
        // Horizontal so that tags form one scrolling row.
        LinearLayoutManager manager=new LinearLayoutManager(getBaseContext());
        manager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tagList.setLayoutManager(manager);

        addImageButton = (FloatingImageView) findViewById(R.id.iv_add_image);
        // Same gallery call as the picture toolbar button, refused while isImageProcessing is
        // true.
        addImageButton.setClickListener(new FloatingImageView.ClickListener() {
            @Override
            public void onClick() {
                if(isImageProcessing){
                    ToastUtils.showToast(EditActivity.this,"图片处理中，请稍后");
                }else{
                    GalleryFinal.openGallery(1001, 8, GalleryConfig.TYPE_ALL, mediaCallback);
                }
            }
        });
    }

    /**
     * Trace: editor HTML "<p>a</p>\n<p>b</p>\n\n\n" loses its three trailing newlines, then the
     * remaining newline, giving "<p>a</p><p>b</p>".
     */
    private void syncHtmlContent() {
        if (editor != null) {
            htmlContent = editor.getHtml();
        }

        if (!StringUtils.isEmpty(htmlContent)) {
            // 截掉末尾的换行
            if (htmlContent.endsWith(trailingNewlines)) {
                htmlContent = htmlContent.substring(0, htmlContent.length() - trailingNewlines.length());
            }

            // 去掉所有换行
            if (htmlContent.contains("\n")) {
                htmlContent = htmlContent.replaceAll("\n", "");
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.ib_back:
                handleBack();
                break;

            case R.id.ib_left:
                editor.alignLeft();
                break;
            case R.id.ib_center:
                editor.alignCenter();
            	break;
            case R.id.ib_pic:

                if(isImageProcessing){
                    ToastUtils.showToast(this,"图片处理中，请稍后");
                }else{
                    GalleryFinal.openGallery(1001, 8, GalleryConfig.TYPE_ALL, mediaCallback);
                }

                break;
            case R.id.ib_save://点击保存
                // An empty editor blocks saving before the tag dialog opens.
                if (TextUtils.isEmpty(editor.getHtml())) {
                    ToastUtils.showToast(this,"内容不能为空！");
                    return;
                }

                if(isImageProcessing){
                    ToastUtils.showToast(this,"图片处理中，请稍后");
                    return;
                }

                Logger.debug("TAG",title);
                // Saving goes through the tag dialog; its confirm stores the chosen tags and
                // creation time, then starts the type 1 load that commits the article.
                tagDialog = new TagEditDialog(this, article.getActicle_id() + "", "0", createTime, tags);
                tagDialog.setListener(new TagEditDialog.Listener() {
                    @Override
                    public void onConfirm(List<String> _tags, String ctime) {
                        tags = _tags;
                        createTime = ctime;
                        if (tags == null) {
                            tags = new ArrayList<String>();
                        }
                        LoadMgr.getInstance().load(EditActivity.this, EditActivity.this, true, 1);

                    }
                });
                tagDialog.show();
                // The dialog learns whether this is an existing article only after show.
                tagDialog.setHasArticleId(hasArticleId);
                break;
            case R.id.tv_addToBook:
                if (article != null) {
                    Intent intent = new Intent(this, AddArticleToMyBookActivity.class);
                    // Articles without a positive id, new or only stored locally with a negative
                    // id, open the picker without an id.
                    if (article.getActicle_id() > 0) {
                        intent.putExtra("article_id", article.getActicle_id() + "");
                    }
                    // The picker's result comes back to onActivityResult as request 5.
                    startActivityForResult(intent, 5);
                }
                break;

        }

    }



    /**
     * Copies the editor state into article for the given save type; the caller writes it with
     * saveArticleLocally, and htmlContent and title must already be refreshed by loadPre.
     */
    private void fillArticle(int type) {

        // Tags ["a","b"] become the string ["a","b"]; a null list gives "[]".
        JSONArray tagsJson = new JSONArray();
        if (tags != null) {
            for (int i = 0; i < tags.size(); i++) {
                tagsJson.put(tags.get(i));
            }
        }


        JSONArray bookIdsArray = new JSONArray();
        if (bookIds != null) {
            for (int i = 0; i < bookIds.size(); i++) {
                bookIdsArray.put(bookIds.get(i));
            }
        }

        // Type 1 commits the content and clears the draft. Type 2 stores the edit only as
        // tempContent. Type 3 builds the abstract from the committed content and drops the draft,
        // keeping the committed title and image list.
        if (1 == type) {
            abstractText = htmlContent;
            article.setContent(htmlContent);
            article.setTags(tagsJson.toString());
            article.setBookIds(bookIdsArray.toString());
            article.setTempContent("");
            article.setChange(String.valueOf(true));
            article.setUpload_status(0);
            // In LitePal, updateAll skips a field that holds its Java default unless setToDefault
            // names it, so this makes the 0 upload status reach an existing row.
            article.setToDefault("upload_status");
        } else if (2 == type) {
            abstractText = htmlContent;
            article.setTempContent(htmlContent);
            article.setChange(String.valueOf(true));
        } else if (3 == type) {
            // Exit saving rebuilds title, abstract and image list from the committed content, so
            // an unsaved edit is discarded.
            abstractText = article.getContent();
            title = article.getTitle();
            htmlContent = article.getContent();
            article.setTempContent("");

            // When a draft was shown, change is set to "false"; with tempContent also cleared,
            // loadSuccess will not pick the draft again.
            if (!isOriginalContent){
                Logger.debug("TAG","---之前"+isOriginalContent);
                article.setChange(String.valueOf(false));
            }

        }
        article.setTitle(title);
        article.setWeather("晴");
        article.setArticeContentUrlJson(contentUrlJson);
        // A creation time from the loaded article or the tag dialog is kept; otherwise the current
        // time is used, formatted yyyy-MM-dd HH:mm:ss.
        if (TextUtils.isEmpty(createTime)) {
            createTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
        }

        article.setCtime(createTime);
        // Abstract is the plain text cut to 30 characters, so 45 characters keep the first 30;
        // text that turns out empty after conversion leaves the previous abstract unchanged.
        if (!TextUtils.isEmpty(abstractText)) {
            abstractText = HtmlTextUtils.toPlainText(abstractText);
            if (abstractText.length() > 30) {
                abstractText = abstractText.substring(0, 30);
            }

            if (!TextUtils.isEmpty(abstractText)) {
                article.setAbstractX(abstractText);
            }

        } else { // 内容为空，摘要改为空
            article.setAbstractX("");
        }

        // Image sources found in htmlContent are stored as a Gson JSON array, so two images give a
        // two-element string array.
        Set<String> localImages = HtmlUtils.getImageSrcs(htmlContent);
        String localImagesJson = new Gson().toJson(localImages);

        article.setLocalImages(localImagesJson);

    }

    /**
     * Position 0 is the fixed "添加标签" chip and tag i sits at position i+1: tags ["a","b"] give 3
     * items and position 2 shows "b".
     */
    public class TagAdapter extends RecyclerView.Adapter {

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindTag((TagViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return inflateViewHolder(parent, viewType);
        }

        @Override
        public int getItemCount() {
            return tags.size()+1;
        }

        public TagViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
            View view = View.inflate(parent.getContext(), R.layout.article_tag_item, null);
            return new TagViewHolder(view);
        }

        public void bindTag(TagViewHolder holder, int position) {
            // Stored so that click() can tell the add chip from a tag.
            holder.position = position;
            if(position==0){
                holder.tv_tagName.setText("添加标签");
            }else{
                holder.tv_tagName.setText(tags.get(position-1));
            }

        }

        public class TagViewHolder extends RecyclerView.ViewHolder {

            public int position;
            @BindView(R.id.tv_tagName)
            TextView tv_tagName;

            public TagViewHolder(View itemView) {
                super(itemView);
                // Runs the generated binding, which sets tv_tagName and wires its clicks to
                // click().
                ButterKnife.bind(this, itemView);
            }

            @OnClick(R.id.tv_tagName)
            public void click() {
                // Only the add chip reacts: confirming updates tags and creation time and redraws
                // the strip without saving; tapping an existing tag does nothing.
                if(position==0){//添加标签
                    tagDialog = new TagEditDialog(EditActivity.this, article.getActicle_id() + "", "0", createTime, tags);
                    tagDialog.setListener(new TagEditDialog.Listener() {
                        @Override
                        public void onConfirm(List<String> _tags, String ctime) {
                            tags = _tags;
                            createTime = ctime;
                            if (tags == null) {
                                tags = new ArrayList<String>();
                            }

                            TagAdapter.this.notifyDataSetChanged();
                        }
                    });
                    tagDialog.show();
                    tagDialog.setHasArticleId(hasArticleId);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Umeng session tracking, paired with onPause.
        MobclickAgent.onResume(this);

        if (editor != null) {
            // Editor timers and visibility hooks resume here and pause in onPause.
            editor.resumeTimers();
            editor.onShow();
        }


    }

    @Override
    public void onBackPressed() {
        handleBack();
    }

    /**
     * Shared by the toolbar back button and the system back key.
     */
    private void handleBack() {
        if (contentChanged) {
            showExitConfirm();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);

        if (editor != null) {
            editor.pauseTimers();
            editor.onHide();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // 取消定时保存任务
        if (autoSaveTask != null) {
            // Stops the self-reposting auto-save loop so it does not keep firing after the screen
            // is gone.
            handler.removeCallbacks(autoSaveTask);
        }

        if (editor != null) {
            editor.onDestroy();
        }
    }

    @Override
    public void onSaveSuccess(String str) {

        // Tells receivers of "update_artice_action" that an article changed, then closes the
        // editor.
        sendBroadcast(new Intent("update_artice_action"));
        ToastUtils.showToast(this, "操作成功！");
        finish();
    }

    @Override
    public void loadPre(int type) {
        // Refreshes the fields that fillArticle reads.
        syncHtmlContent();
        title = titleEdit.getText().toString();
    }

    /**
     * Rows with a nonzero id, including negative local ids, are updated by id; a new row gets one
     * below the smallest negative id in the table, so smallest -7 gives -8 and an empty table
     * gives -4. Each later draft save then updates that row.
     */
    private void saveArticleLocally() {
        if (article != null) {
            if (article.getActicle_id() != 0) {   // 原文章已存在
                article.updateAll("acticle_id = ?", "" + article.getActicle_id());
            } else {
                // 新文章取比现有最小负id再小1的id，没有则用-4
                int acticle_id = -4;

                List<ArticlesEntityCopy> articles = DataSupport.where("acticle_id < ? ", "0")
                        .order("acticle_id  asc").limit(1).offset(0).find(ArticlesEntityCopy.class);
                ArticlesEntityCopy tempArticle = null;
                if (articles != null && articles.size() > 0) {
                    tempArticle = articles.get(0);

                    if (tempArticle != null) {
                        acticle_id = tempArticle.getActicle_id();
                        acticle_id--;
                    }

                }
                article.setActicle_id(acticle_id);
                article.save();
            }

        }
    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;
        if (tag == 1) { // 保存

            fillArticle(1);
            saveArticleLocally();
            loadBean.isSucc = true;
        } else if (tag == 2) { // 草稿

            fillArticle(2);
            saveArticleLocally();
            loadBean.isSucc = true;
        } else if (tag == 3) { // 保存退出
            fillArticle(3);

            // For an existing article the row is rewritten from committed content; when a draft
            // had been shown, the change column is also set to "false" directly in the table.
            if (hasArticleId) { // 编辑已有文章,更新本地内容
                saveArticleLocally();
                if (!isOriginalContent) {
                    ContentValues values = new ContentValues();
                    values.put("change", "false");
                    DataSupport.updateAll(ArticlesEntityCopy.class, values, "acticle_id = ?", "" + article.getActicle_id());
                }
            } else {
                // 新建的文章退出时删除本地记录
                if (article.getActicle_id() < 0) {

                    try {
                        DataSupport.deleteAll(ArticlesEntityCopy.class, "acticle_id = ?", "" + article.getActicle_id());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }

            }
            loadBean.isSucc = true;
        } else if (tag == 6) { // 加载文章所在的书册

            String lastBookId = "";
            List<BookShelf> books = new ArrayList<BookShelf>();
            List<BookShelf> bookPage;
            // Fetches books in pages of 5, using the last collected book's id as the cursor, and
            // stops on a null or short page: 12 books arrive as 5, 5 and 2 over three requests.
            do {
                bookPage = new BookDataLoader(this).loadBooks("include",
                        article.getActicle_id() + "", lastBookId, "5");

                if (bookPage != null) {
                    books.addAll(bookPage);
                }

                if (books.size() > 0) {
                    BookShelf lastBook = books.get(books.size() - 1);
                    lastBookId = lastBook.book_id + "";
                }

            } while (bookPage != null && bookPage.size() >= 5);

            // books is never null here, so isSucc is true whenever the loop finishes.
            loadBean.isSucc = books != null;
            loadBean.t = books;
        } else if (tag == 7) { // 加载文章详情

            // With an empty articleId the bean is returned without an article.
            if (TextUtils.isEmpty(articleId) == false) {
                ArticleDataModel dao = new ArticleDataModel(this);
                article = dao.getArticleCopy(articleId, true);
                loadBean.t = article;
                loadBean.isSucc = article != null;
            }
        }

        return loadBean;
    }

    @Override
    public void loadSuccess(LoadBean bean) {
        // After a commit, an existing article refreshes its detail screen; a new one opens its
        // detail, with isHasContent telling whether an abstract exists; both refresh the article
        // list and start uploading by id.
        if (bean.tag == 1) { // 保存

            if (hasArticleId) {
                EventBus.getDefault().post(new EventAction("UPDATEARTICLEDETAIL", null));
                EditActivity.this.finish();
            } else {
                if (article != null) {
                    Intent intent = new Intent(EditActivity.this, ArticleDetailActivity.class);
                    intent.putExtra("id", article.getActicle_id() + "");
                    intent.putExtra("isHasContent", !TextUtils.isEmpty(article.getAbstractX()));
                    startActivity(intent);
                }
                EditActivity.this.finish();
            }
            EventBus.getDefault().post(new EventAction("REFRESHARTICLELIST", null));
            // 开启UploadService
            UploadService.startUpload(EditActivity.this, article.getActicle_id() + "");
        } else if (bean.tag == 2) { // 草稿

        } else if (bean.tag == 6) {// 加载书册
            List<BookShelf> books = (List<BookShelf>) bean.t;
            if (books != null) {
                StringBuffer tempBooks = new StringBuffer();
                for (int i = 0; i < books.size(); i++) {
                    BookShelf book = books.get(i);

                    // The list stops at the first default book; before it the first two titles are
                    // shown, " ... " is added at the third, and each id is appended to bookIds, so
                    // A, B, C, then a default book give "A B  ... " and three ids.
                    if ("1".equals(book.is_default)) {
                        break;
                    }

                    if (i == 2) {
                        tempBooks.append(" ... ");
                    }

                    if (i < 2) {
                        tempBooks.append(book.title + " ");
                    }
                    bookIds.add((int) book.book_id);

                }

                if (!TextUtils.isEmpty(tempBooks.toString())) {
                    addToBookText.setText(tempBooks.toString());
                }

            }
        } else if (bean.tag == 7) {
            article = (ArticlesEntityCopy) bean.t;

            // A draft is shown only when change parses as true and tempContent is non-empty; this
            // also marks isOriginalContent false for exit saving.
            if (!TextUtils.isEmpty(article.getChange()) && Boolean.valueOf(article.getChange()) &&
                    !TextUtils.isEmpty(article.getTempContent())) {
                isOriginalContent = false;
                content = article.getTempContent();
            }

            // Without a draft, the committed content is loaded.
            if (TextUtils.isEmpty(content)) {
                content = article.getContent();
            }

            title = article.getTitle();
            createTime = article.getCtime();

            if (!TextUtils.isEmpty(title)) {
                titleEdit.setText(title);
            }

            // A failing setHtml is ignored, leaving the editor without the loaded content.
            try {
                if (!TextUtils.isEmpty(content)) {
                    editor.setHtml(content);
                }
            } catch (Exception e) {

            }


            // Stored tags are appended to the list; bad JSON stops parsing and keeps any tags
            // already added.
            if (article != null && !TextUtils.isEmpty(article.getTags())) {
                try {
                    JSONArray tempTags = new JSONArray(article.getTags());
                    if (tempTags != null) {
                        for (int i = 0; i < tempTags.length(); i++) {
                            tags.add(tempTags.optString(i));
                        }
                    }

                } catch (Exception e) {

                }

            }

            if(tags==null){
                tags=new ArrayList<>();
            }
            // The adapter is created only after tags are filled, so the strip shows the loaded
            // tags.
            tagList.setAdapter(new TagAdapter());

            if (article != null && !TextUtils.isEmpty(article.getBookIds())) {

                try {

                    // Stored book ids are appended to bookIds; parse errors are printed.
                    JSONArray tempBooks = new JSONArray(article.getBookIds());
                    if (tempBooks != null) {
                        for (int i = 0; i < tempBooks.length(); i++) {
                            bookIds.add(tempBooks.optInt(i));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Only a failed article read closes the screen.
        if (loadBean.tag == 7) {
            ToastUtils.showToast(this, "获取编辑内容失败");
            finish();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // With unsaved changes, back opens the exit confirmation and the method returns false
        // without passing the key to the superclass.
        if (contentChanged) {
            if (keyCode == KeyEvent.KEYCODE_BACK) {
                showExitConfirm();
            }

            return false;
        } else {
            // Any other key press counts as an edit, so a later back asks for confirmation.
            if (keyCode != KeyEvent.KEYCODE_BACK) {
                contentChanged = true;
            }
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirming starts the type 3 exit save and closes the screen; cancelling keeps editing.
     */
    private void showExitConfirm() {
        new ConfirmDialogBuilder(this)
                .build()
                .setTitle("提示")
                .setMessage("文章尚未保存，确定退出？")
                .setPositiveButton("确定", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // 先保存在本地数据库
                        LoadMgr.getInstance().load(EditActivity.this, 3);
                        finish();
                    }
                })
                .setNegativeButton("取消", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                    }
                }).show();
    }

    @Override
    public void bridgeEvent(final String action, final String data) {

        // Work is posted to the UI thread because it changes views and starts activities.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String tempData = data;
                if (tempData.startsWith("file")) {
                    tempData = tempData.substring("file://".length(), tempData.length());
                }

                if(BridgeConstants.Action.ACTION_CLICK_BLANK.equals(action)){
                    if(tagLayout.isShown()){
                        tagLayout.setVisibility(View.GONE);
                    }

                }

                // A path kept in videoUrls plays its stored link; otherwise media records matching
                // the path are searched and the first type "4" record is played.
                if (videoUrls.containsKey(tempData)) { // 点击视频标签进入视频播放界面
                    String url = videoUrls.get(tempData);

                    Intent intent = new Intent(EditActivity.this, VideoPlayActivity.class);
                    intent.putExtra("url", url);

                    startActivity(intent);
                } else { // 不在已存储的视频标签内时查询媒体记录

                    ArticleDataModel articleDao = new ArticleDataModel(EditActivity.this);
                    List<MediaRecord> mediaRecords = articleDao.getMediaListByShowPath(tempData);

                    if (mediaRecords != null) {
                        for (MediaRecord mediaRecord : mediaRecords) {
                            if ("4".equals(mediaRecord.type)) { // 视频

                                Intent intent = new Intent(EditActivity.this, VideoPlayActivity.class);

                                // The local file is played when it exists and is non-empty;
                                // otherwise the remote path is used.
                                if (!TextUtils.isEmpty(mediaRecord.localPath) &&
                                        new File(mediaRecord.localPath).exists()
                                        && new File(mediaRecord.localPath).length() > 0) {
                                    intent.putExtra("url", mediaRecord.localPath);
                                } else {
                                    intent.putExtra("url", mediaRecord.remotePath);
                                }

                                startActivity(intent);

                                break;
                            }
                        }
                    }
                }
            }
        });
    }

    // 插图
    private FloatingImageView addImageButton = null;
    /**
     * While true, both image entry points refuse to open the gallery.
     */
    public boolean isImageProcessing = false;

    private GalleryFinal.OnHanlderResultCallback mediaCallback = new GalleryFinal.OnHanlderResultCallback() {
        @Override
        public void onHanlderSuccess(int reqeustCode, List<MediaItem> resultList) {

            if (resultList != null && resultList.size() > 0) {
                MediaItem item = resultList.get(0);
                if (item.getMediaType() == 2) { // 判断是不是video,视频判断下时长和大小
                    String videoPath = item.getPath();

                    // Limits come from SpUtils: duration in seconds with default 60, size in bytes
                    // with default 10*1024*1024; a stored 0 falls back to the default.
                    int duration = (int) SpUtils.get(EditActivity.this, "video_duration", 60);
                    int size = (int) SpUtils.get(EditActivity.this, "video_size", 10 * 1024 * 1024);

                    if (duration == 0) {
                        duration = 60;
                    }
                    if (size == 0) {
                        size = 10 * 1024 * 1024;
                    }

                    // Limits are checked on the first selected item only, using the helper's value
                    // divided by 1000.
                    if (ShiqiUtils.getVideoDuration(videoPath) / 1000 > duration) {
                        ToastUtils.showToast(EditActivity.this, "视频不能超过" + duration + "秒");
                        return;
                    }

                    if (new File(videoPath).length() > size) {
                        // The limit is shown in KB, so 10485760 bytes read as 10240.0KB.
                        ToastUtils.showToast(EditActivity.this, "视频不能超过" + ((double) size * 1) / 1024 + "KB");
                        return;
                    }

                }

                DialogUtils.showLoading(EditActivity.this, "");

                ImageInserter inserter = new ImageInserter();
                // Items are scaled to the editor width minus 40, and each result comes back
                // through imageInsertListener.
                inserter.insertImages(EditActivity.this, editor.getWidth() - 40, resultList);
                inserter.setListener(imageInsertListener);
            }
        }

        @Override
        public void onHanlderFailure(int requestCode, String errorMsg) {
            Toast.makeText(EditActivity.this, errorMsg, Toast.LENGTH_SHORT).show();
        }
    };
    // 键盘是否显示
    boolean keyboardShown;

    /**
     * Each converted item is inserted on the UI thread followed by a line break, and the loading
     * dialog closes when remaining reaches 0.
     */
    ImageInserter.Listener imageInsertListener = new ImageInserter.Listener() {
        @Override
        public void onImageInserted(final String html, final int remaining) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    editor.insertImage(html, "");

                    editor.insertHtml("<br/>");
                    // 剩余0时关闭进度框
                    if(remaining == 0){
                        DialogUtils.dismissLoadingDialog();
                    }
                }
            });
        }
    };

    /**
     * On regaining focus the floating button gets the current size of the resize layout as its
     * bounds.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // 需要重置addImageButton的位置
        if(hasFocus){
            if(resizeLayout!=null){
                addImageButton.setContainerSize(resizeLayout.getWidth(),resizeLayout.getHeight());
            }

        }
    }
}
