package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.RectF;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.core.view.ViewCompat;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.bean.AccessoryAdapterBean;
import com.ixrevo.bean.AccessoryBean;
import com.ixrevo.bean.ArticleCatalog;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.MultiAlignOperateBean;
import com.ixrevo.bean.PageStyle;
import com.ixrevo.bean.PhotoFrame;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SelfEditParma;
import com.ixrevo.bean.SizeInfo;
import com.ixrevo.bean.StickerRight;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.bottomsheetview.BottomSheetAccessory;
import com.ixrevo.myView.choiceborderview.ChoiceBorderView;
import com.ixrevo.myView.pw.BookMuluPW;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.Handler_Ui;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kotlin.Unit;

/**
 * The page editor shared by the self-edit screens (photo books, calendars, lomo cards, prints,
 * phone shells...; BookStyleSelfEditActivity, CalendarPreviewActivity,
 * LomoCardSinglePagePreviewActivity, PhotoBookTemplateActivity).
 * <p>
 * A screen sets its layout, then calls {@link #init()}: the extras are read ("book_id",
 * "content_id", "page_id", "page_type", "isNewCreate", "isEditAgain", "isCallbackPreview",
 * "photoPrintMinWidth/Height"), the editor web page ({@link #url}) is put into
 * {@link #bookCoreParentView()} with the element frame ({@link ChoiceBorderView}) over it, and load
 * tag 1 fetches the book, its layout and the content's pages (BookModle.loadBookPage, cached
 * locally while edited). The page asks for its data through the bridge (start, getPages);
 * {@link #showData()} shows the current page.
 * <p>
 * Loads: 1 book + pages (+ catalogue for article books), 2 pages of the current content again,
 * 3, 4, 5, 8, 9 saves (the content of the page is read back from the editor first). Subclasses
 * override {@link #loading(int)} / {@link #loadSuccess(LoadBean)} for their own tags and call
 * super for these.
 */
public abstract class BaseSelfEditActivity extends BaseSelfEditShareActivity implements
        LoadMgr.NecessaryLoadListener, ChoiceBorderView.ElementChanger, BottomSheetAccessory.AccessoryListener {

    public static final int TAG_LOAD_BOOK = 1;
    public static final int TAG_LOAD_PAGES = 2;
    public static final int TAG_SAVE = 3;
    public static final int TAG_SAVE_COVER = 4;
    public static final int TAG_SAVE_STAY = 5;

    /** Runs once an element operation has finished (delete, paste...). */
    public interface OperationCallback {
        void onComplete();
    }

    /** Told of the swipes over the page (instead of the default: swipe to flip pages). */
    public interface OnGestureListener {
        /**
         * @param down      where the swipe started
         * @param up        where it ended
         * @param velocityX horizontal speed (px/s)
         * @param velocityY vertical speed (px/s)
         * @param direction -1 swipe to the previous page, 1 to the next, 0 neither
         */
        void onGesture(MotionEvent down, MotionEvent up, float velocityX, float velocityY, int direction);
    }

    /** The book and page data layer; also used by the exit callbacks. */
    public BookModle iBookModle;
    /** Page shadow around the edited page (elevation of the web view). */
    public boolean showShadow = true;
    /** 0 centre the page in its parent, 1 put it at the top. */
    public int book_gravity = 0;

    private BookMuluPW bookMuluPW;
    private List<ArticleCatalog> mArticleCatalogs;
    private boolean newCreate;
    private boolean firstGetContent;
    private boolean parsePageId;
    private boolean checkBackAndCover;
    private boolean needClearOperation = true;
    private boolean backSave;
    private boolean pageStarted;
    private boolean eventRegistered;
    private boolean saveAsArticle;
    private String saveError;
    private OnGestureListener gestureListener;
    private GestureDetector gestureDetector;

    /**
     * Sets up the editor; call after setContentView. The web view and the element frame are taken
     * from the layout (ids xv_edit, cbv_frame) or made here inside bookCoreParentView().
     */
    protected void init() {
        Intent intent = getIntent();
        book_id = extraString(intent, "book_id");
        content_id = extraString(intent, "content_id");
        String pageId = extraString(intent, "page_id");
        if (!TextUtils.isEmpty(pageId) && !"0".equals(pageId)) {
            page_id = pageId;
            parsePageId = true;
        }
        page_type = intent.getIntExtra("page_type", 0);
        newCreate = intent.getBooleanExtra("isNewCreate", false);
        isEditAgain = intent.getBooleanExtra("isEditAgain", isEditAgain);
        isCallbackPreview = intent.getBooleanExtra("isCallbackPreview", false);
        photoPrintLimitWidth = intent.getIntExtra("photoPrintMinWidth", photoPrintLimitWidth);
        photoPrintLimitHeight = intent.getIntExtra("photoPrintMinHeight", photoPrintLimitHeight);
        if (content_id == null) {
            content_id = "0";
        }
        iBookModle = new BookModle(this);

        ViewGroup parent = bookCoreParentView();
        View found = findViewById(R.id.xv_edit);
        if (found instanceof BaseXwalkView) {
            xv_edit = (BaseXwalkView) found;
        } else {
            xv_edit = new BaseXwalkView(this, null);
            parent.addView(xv_edit, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        found = findViewById(R.id.cbv_frame);
        if (found instanceof ChoiceBorderView) {
            cbv_frame = (ChoiceBorderView) found;
        } else {
            cbv_frame = new ChoiceBorderView(this, null);
            parent.addView(cbv_frame, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));
        }
        cbv_frame.setActivity(this);
        cbv_frame.setOnElementChanger(this);
        parent.addOnLayoutChangeListener(fitOnResize);

        jsNativeBridge = new SelfEditJsBridge(this, xv_edit);
        jsNativeBridge.setJsNativeBridgeCallback(new EditorBridgeCallback());
        xv_edit.setUseLocalPic(false);
        xv_edit.addJavascriptInterface(jsNativeBridge, "nativeBridge");
        xv_edit.setWebview(url);
        setShowShadow(showShadow);

        gestureDetector = new GestureDetector(this, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                return onPageFling(e1, e2, velocityX, velocityY);
            }
        });

        if (!eventRegistered) {
            EventBus.getDefault().register(this);
            eventRegistered = true;
        }
        LoadMgr.getInstance().load(this, this, true, TAG_LOAD_BOOK);
    }

    private static String extraString(Intent intent, String key) {
        Bundle extras = intent.getExtras();
        Object value = extras == null ? null : extras.get(key);
        return value == null ? null : String.valueOf(value);
    }

    /** The view the page and its element frame are put in. */
    public abstract ViewGroup bookCoreParentView();

    // ------------------------------------------------------------------ loading

    @Override
    public LoadBean loading(int tag) {
        LoadBean<Object> bean = new LoadBean<>();
        bean.tag = tag;
        if (tag == TAG_LOAD_BOOK) {
            loadBook(bean);
        } else if (tag == TAG_LOAD_PAGES) {
            loadPages(bean);
        } else if (isSaveTag(tag)) {
            // The book's theme type decides whether the page background colour is sent too.
            RequestStatus status = iBookModle.uploadBookPage(book != null ? book.content_theme_type : null,
                    bookPage, saveAsArticle, null);
            bean.t = status;
            bean.isSucc = status != null && status.isSuccess;
            if (!bean.isSucc) {
                bean.defaultErrorMsg = status != null && !StringUtils.isEmpty(status.err_msg) ? status.err_msg : "保存失败";
            }
        }
        return bean;
    }

    /** Save loads of this editor. */
    protected boolean isSaveTag(int tag) {
        return tag == TAG_SAVE || tag == TAG_SAVE_COVER || tag == TAG_SAVE_STAY || tag == 8 || tag == 9;
    }

    private void loadBook(LoadBean<Object> bean) {
        if (TextUtils.isEmpty(book_id)) {
            bean.isSucc = false;
            bean.defaultErrorMsg = "作品不存在";
            return;
        }
        List<BookShelf> books = iBookModle.getBookShelvesByAttrs(book_id);
        if (books != null && books.size() > 0) {
            book = books.get(0);
        }
        if (book == null) {
            bean.isSucc = false;
            bean.defaultErrorMsg = "作品加载失败";
            return;
        }
        RequestStatus style = iBookModle.getPageStyle(book_id, 0);
        if (style != null && style.isSuccess && style.t instanceof PageStyle) {
            pageStyle = (PageStyle) style.t;
        }
        // The catalogue lets the editor move between the book's contents (cover, content pages).
        {
            RequestStatus catalogs = iBookModle.getCatalogs(book_id);
            if (catalogs != null && catalogs.isSuccess && catalogs.ts != null) {
                List<ArticleCatalog> list = new ArrayList<>();
                for (Object o : catalogs.ts) {
                    if (o instanceof ArticleCatalog) {
                        list.add((ArticleCatalog) o);
                    }
                }
                mArticleCatalogs = list;
            }
        }
        loadPages(bean);
    }

    private void loadPages(LoadBean<Object> bean) {
        if (firstGetContent) {
            // Fresh pages from the server: the local edit copy of this content goes.
            iBookModle.deleteBookPage(book_id, content_id);
        }
        RequestStatus status = iBookModle.loadBookPage(book_id, content_id);
        bean.t = status;
        bean.isSucc = status != null && status.isSuccess && status.t instanceof BookPage
                && ((BookPage) status.t).allUpdatePages != null;
        if (!bean.isSucc) {
            bean.defaultErrorMsg = status != null && !StringUtils.isEmpty(status.err_msg) ? status.err_msg : "页面加载失败";
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        int tag = loadBean.tag;
        if (tag == TAG_LOAD_BOOK || tag == TAG_LOAD_PAGES) {
            onPagesLoaded((BookPage) ((RequestStatus) loadBean.t).t);
        } else if (isSaveTag(tag)) {
            onSaved(tag);
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        if (isSaveTag(loadBean.tag)) {
            backSave = false;
            checkBackAndCover = false;
        }
        if (!StringUtils.isEmpty(loadBean.defaultErrorMsg)) {
            ToastUtils.showToast(this, loadBean.defaultErrorMsg);
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {
    }

    private void onPagesLoaded(BookPage page) {
        firstGetContent = false;
        bookPage = page;
        allDatas.put(content_id, page);
        List<ContentPage> pages = page.allUpdatePages;
        if (parsePageId && !TextUtils.isEmpty(page_id)) {
            for (int i = 0; i < pages.size(); i++) {
                if (page_id.equals(pages.get(i).page_id)) {
                    index = i;
                    break;
                }
            }
            parsePageId = false;
        }
        if (index < 0 || index >= pages.size()) {
            index = 0;
        }
        currentPage = pages.isEmpty() ? null : pages.get(index);
        if (currentPage != null) {
            page_id = currentPage.page_id;
            bookPage.setCurrent_page_id(currentPage.page_id);
            bookPage.setSequence(currentPage.sequence);
        }
        if (currentPage != null && pageStyle != null) {
            parseSizeConfig(currentPage.sizeInfo);
        }
        jsNativeBridge.setBookShelf(book);
        jsNativeBridge.setPageStyle(pageStyle);
        if (needClearOperation) {
            operationRecordManager.clear();
        }
        if (pageStarted) {
            sendBookToPage();
        }
        showData();
    }

    protected void parseSizeConfig(SizeInfo si) {
        if (si == null) return;
        String size_id = si.getSize_id();
        // The size config is parsed only after the page style response has loaded; before that, a
        // size change is ignored.
        if (StringUtils.isEmpty(pageStyle.response)) return;
        pageStyle.parseConfig(size_id);
    }

    private void onSaved(int tag) {
        if (bookPage != null) {
            bookPage.setModifyOrAddContent(false);
            bookPage.setModifyStyle(false);
            for (ContentPage page : bookPage.allUpdatePages) {
                page.setEdited(false);
            }
        }
        // The edited copy is now on the server; the next load takes the server's pages.
        iBookModle.deleteBookPage(book_id, content_id);
        EventBus.getDefault().post(new EventAction("edit_book_success", null));
        if (backSave) {
            backSave = false;
            finish();
        } else if (checkBackAndCover) {
            checkBackAndCover = false;
            switchArticleByContentType(bookPage.content_type == 4 ? 5 : 4);
        }
    }

    // ------------------------------------------------------------------ showing a page

    /** Shows the current page in the editor. */
    public void showData() {
        showData(null);
    }

    /** Shows the current page; callback gets the editor's answer once it is drawn. */
    public void showData(ValueCallback<String> callback) {
        if (currentPage == null || jsNativeBridge == null) {
            return;
        }
        clearFrame();
        setShowShadow(showShadow);
        updateWebViewWidthHeight();
        if (!pageStarted) {
            return;
        }
        jsNativeBridge.setPages(pagesJson().toString());
        jsNativeBridge.flipTo(index);
        jsNativeBridge.show(value -> {
            getAndSetAllKnownSelfEditParams(null);
            if (callback != null) {
                callback.onReceiveValue(value == null ? null : String.valueOf(value));
            }
        });
    }

    /** The content's pages as the editor page takes them. */
    protected JSONObject pagesJson() {
        JSONObject json = new JSONObject();
        JSONArray array = new JSONArray();
        try {
            if (bookPage != null && bookPage.allUpdatePages != null) {
                for (ContentPage page : bookPage.allUpdatePages) {
                    JSONObject pageObject = StringUtils.isEmpty(page.pageJson) ? new JSONObject() : new JSONObject(page.pageJson);
                    pageObject.put("page_id", page.page_id);
                    pageObject.put("content", page.page_content == null ? "" : page.page_content);
                    pageObject.put("template_id", page.template_id);
                    if (page.background_color != null) {
                        pageObject.put("background_color", page.background_color);
                    }
                    pageObject.put("background_editable", page.background_editable);
                    array.put(pageObject);
                }
            }
            json.put("pages", array);
            json.put("content_id", content_id);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    /** Hands the book's attributes and layout to the editor page once it has started. */
    private void sendBookToPage() {
        if (book == null) {
            return;
        }
        try {
            if (!StringUtils.isEmpty(book.response)) {
                JSONArray books = new JSONObject(book.response).optJSONArray("books");
                if (books != null && books.length() > 0) {
                    String sizeId = currentPage != null && currentPage.sizeInfo != null ? currentPage.sizeInfo.size_id : "";
                    jsNativeBridge.attr(books.get(0).toString(), sizeId);
                }
            }
            if (pageStyle != null && !StringUtils.isEmpty(pageStyle.response)) {
                jsNativeBridge.layout(pageStyle.response);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fits the page to its parent: the page keeps its size ratio (the current page's size, else
     * the layout's safe area) and is scaled to the largest size that fits; scaleX / scaleY are that
     * scale, and the editor is told it. It is fitted again whenever the parent's size changes (the
     * element panel shows or goes).
     */
    public void updateWebViewWidthHeight() {
        if (xv_edit == null || cbv_frame == null) {
            return;
        }
        ViewGroup parent = bookCoreParentView();
        int pageWidth = 0;
        int pageHeight = 0;
        if (currentPage != null && currentPage.sizeInfo != null) {
            pageWidth = currentPage.sizeInfo.width;
            pageHeight = currentPage.sizeInfo.height;
        }
        if ((pageWidth <= 0 || pageHeight <= 0) && pageStyle != null) {
            pageWidth = pageStyle.safe_area_width;
            pageHeight = pageStyle.safe_area_height;
        }
        if (pageWidth <= 0 || pageHeight <= 0) {
            return;
        }
        if (parent.getWidth() == 0 || parent.getHeight() == 0) {
            // Not laid out yet: fit once it is.
            parent.post(this::updateWebViewWidthHeight);
            return;
        }
        // the page's units are drawn as dp (dip2px), then scaled
        int pxWidth = Handler_System.dip2px(pageWidth), pxHeight = Handler_System.dip2px(pageHeight);
        float scale = Math.min(parent.getWidth() * 1f / pxWidth, parent.getHeight() * 1f / pxHeight);
        int width = Math.round(pxWidth * scale);
        int height = Math.round(pxHeight * scale);
        // the elements and the copy kept for 粘贴, in px at the earlier scale, follow the page to this one
        // (each object once: the copy may hold the page's own)
        float ratio = scaleX > 0 ? scale / scaleX : 1;
        Set<SelfEditParma> fitted = new HashSet<>(allKnownSelfEditParams.values());
        if (multiSelfEditParamToCopy != null) {
            fitted.addAll(multiSelfEditParamToCopy.values());
        }
        for (SelfEditParma p : fitted) {
            p.left *= ratio;
            p.top *= ratio;
            p.width *= ratio;
            p.height *= ratio;
        }
        scaleX = scale;
        scaleY = scale;
        // the page and its content area's offsets in the layer's px, which hold a picture of block type 2 (ChoiceBorderView)
        BookStyleSelfEditActivity.styleModeOne = width;
        BookStyleSelfEditActivity.styleModeTwo = height;
        BookStyleSelfEditActivity.styleModeThree = pageStyle == null ? 0 : Math.round(Handler_System.dip2px(pageStyle.content_area_left) * scale);
        BookStyleSelfEditActivity.styleModeFour = pageStyle == null ? 0 : Math.round(Handler_System.dip2px(pageStyle.content_area_top) * scale);
        applySize(xv_edit, width, height);
        applySize(cbv_frame, width, height);
        jsNativeBridge.setBookScale(scaleX, scaleY);
        cbv_frame.setUnitScale(scaleX, scaleY);
        cbv_frame.putSelectedParams(new HashMap<>(selectedSelfEditParams), null);   // the frame and its handles with them
        if (pageStyle != null) {
            cbv_frame.applyPageStyle(pageStyle, null);
        }
        cbv_frame.invalidate();
    }

    private final View.OnLayoutChangeListener fitOnResize = (v, l, t, r, b, oldL, oldT, oldR, oldB) -> {
        if (r - l != oldR - oldL || b - t != oldB - oldT) {
            v.post(this::updateWebViewWidthHeight);
        }
    };

    private void applySize(View view, int width, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            return;
        }
        lp.width = width;
        lp.height = height;
        if (lp instanceof FrameLayout.LayoutParams) {
            ((FrameLayout.LayoutParams) lp).gravity = book_gravity == 1
                    ? android.view.Gravity.TOP | android.view.Gravity.CENTER_HORIZONTAL
                    : android.view.Gravity.CENTER;
        } else if (lp instanceof RelativeLayout.LayoutParams) {
            RelativeLayout.LayoutParams rlp = (RelativeLayout.LayoutParams) lp;
            if (book_gravity == 1) {
                rlp.addRule(RelativeLayout.CENTER_HORIZONTAL);
            } else {
                rlp.addRule(RelativeLayout.CENTER_IN_PARENT);
            }
        }
        view.setLayoutParams(lp);
    }

    public boolean isShowShadow() {
        return showShadow;
    }

    /** Shows or hides the shadow around the page. */
    public void setShowShadow(boolean show) {
        showShadow = show;
        if (xv_edit != null) {
            ViewCompat.setElevation(xv_edit, show ? Handler_System.dip2px(6) : 0);
        }
    }

    /** Shows a photo stage's frame (its view picture) over the page. */
    public void updataPhotoFrameForPhotStage(PhotoFrame photoFrame) {
        if (currentPage != null) {
            currentPage.photoFrame = photoFrame;
        }
        if (jsNativeBridge == null) {
            return;
        }
        try {
            JSONObject info = pageInfo != null ? pageInfo : new JSONObject();
            if (photoFrame != null && photoFrame.view != null && !StringUtils.isEmpty(photoFrame.view.url)) {
                JSONObject frame = new JSONObject();
                frame.put("url", photoFrame.view.url);
                frame.put("width", photoFrame.view.width);
                frame.put("height", photoFrame.view.height);
                frame.put("padding_top", photoFrame.view.padding_top);
                frame.put("padding_left", photoFrame.view.padding_left);
                info.put("photo_frame", frame);
            } else {
                info.remove("photo_frame");
            }
            pageInfo = info;
            jsNativeBridge.setPageInfo(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // ------------------------------------------------------------------ elements

    /** Reads every element of the shown page from the editor into allKnownSelfEditParams. */
    public void getAndSetAllKnownSelfEditParams(ValueCallback<String> callback) {
        if (jsNativeBridge == null) {
            return;
        }
        jsNativeBridge.getElements(value -> {
            String text = value == null ? null : String.valueOf(value);
            allKnownSelfEditParams.clear();
            try {
                if (!StringUtils.isEmpty(text) && !"null".equals(text) && !"undefined".equals(text)) {
                    JSONArray array = new JSONArray(text);
                    for (int i = 0; i < array.length(); i++) {
                        SelfEditParma param = SelfEditParma.parseParme(array.optString(i));
                        if (param != null && !TextUtils.isEmpty(param.block_id)) {
                            allKnownSelfEditParams.put(param.block_id, param);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (currentPage != null) {
                currentPage.allElements = text;
            }
            if (cbv_frame != null) {
                cbv_frame.invalidate();
            }
            if (callback != null) {
                callback.onReceiveValue(text);
            }
        });
    }

    /** Drops the element selection. */
    public void clearFrame() {
        selectedSelfEditParams.clear();
        if (cbv_frame != null) {
            cbv_frame.deselectAll();
            cbv_frame.invalidate();
        }
    }

    @Override
    public void clearAll() {
        super.clearAll();
        clearFrame();
    }

    /** Ends text input on the page: the keyboard goes and the editor takes the text. */
    public void formatText() {
        Handler_Ui.hideSoftKeyboard(xv_edit);
        if (jsNativeBridge != null) {
            jsNativeBridge.update();
        }
    }

    /**
     * The editor added an element (res: its parameters as JSON). It joins the known elements and,
     * with selectAdd, becomes the selection; the page counts as changed.
     */
    public void onAddElement(String res, boolean selectAdd, boolean showAccessoryDltPop) {
        SelfEditParma param = SelfEditParma.parseParme(res);
        if (param == null || TextUtils.isEmpty(param.block_id)) {
            return;
        }
        allKnownSelfEditParams.put(param.block_id, param);
        markContentChanged();
        if (selectAdd && cbv_frame != null) {
            selectedSelfEditParams.clear();
            cbv_frame.addParamAndSelect(param, 1, true);
        }
        action(new Intent("AddElement"));
    }

    /** An element was pressed long; the base shows nothing. */
    public void longPressElement(SelfEditParma selfEditParma) {
    }

    /** Things that happened on the page, for the screen's buttons ("ClickElement", "AddElement", "DeleteElement"...). */
    public void action(Intent intent) {
    }

    /** Copies the selection (isCopy) to paste it later. */
    protected void onCopyELement(boolean isCopy) {
        copySelection();
    }

    /** The selection was cut: it is kept for pasting and removed from the page. */
    protected void onCutELement() {
        copySelection();
    }

    private void copySelection() {
        if (selectedSelfEditParams.isEmpty()) {
            return;
        }
        HashMap<String, SelfEditParma> copy = null;
        try {
            copy = ShiqiUtils.deepCopy(selectedSelfEditParams);
        } catch (java.io.IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }
        multiSelfEditParamToCopy = copy != null ? copy : new HashMap<>(selectedSelfEditParams);
    }

    /** Removes the selected elements from the page (undoable). */
    protected void deleteSelectedElements() {
        if (selectedSelfEditParams.isEmpty()) {
            return;
        }
        addOperationRecord(true, false, false, () -> {
            final List<SelfEditParma> removed = new ArrayList<>(selectedSelfEditParams.values());
            DeleteElementCallback callback = new DeleteElementCallback(this);
            if (removed.size() == 1) {
                callback.onComplete();
                return;
            }
            for (SelfEditParma param : removed) {
                jsNativeBridge.remove(param.block_id);
                allKnownSelfEditParams.remove(param.block_id);
            }
            markContentChanged();
            selectedSelfEditParams.clear();
            action(new Intent("DeleteElement"));
        });
    }

    private void markContentChanged() {
        if (bookPage != null) {
            bookPage.setModifyOrAddContent(true);
        }
        if (currentPage != null) {
            currentPage.setEdited(true);
        }
    }

    /**
     * Records the page as it is now (undo history) and then runs the change.
     *
     * @param modifyContent the change alters the content
     * @param modifyStyle   the change alters the layout / style
     * @param keepSelection the record keeps the selected element, so undo selects it again
     */
    public void addOperationRecord(boolean modifyContent, boolean modifyStyle, boolean keepSelection, Runnable change) {
        if (bookPage == null || currentPage == null || jsNativeBridge == null) {
            if (change != null) {
                change.run();
            }
            return;
        }
        final String element = keepSelection && cbv_frame != null && cbv_frame.getCurrentSelfEditParam() != null
                ? cbv_frame.getCurrentSelfEditParam().toString() : null;
        final boolean wasContent = bookPage.isModifyOrAddContent();
        final boolean wasStyle = bookPage.isModifyStyle();
        ShiqiUtils.fetchPageContent(jsNativeBridge, bookPage, currentPage, (page, value) -> {
            runOnUiThread(() -> {
                try {
                    operationRecordManager.addRecord(bookPage, currentPage, pageStyle != null ? pageStyle : new PageStyle(),
                            "edit", element, false, wasContent, wasStyle);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (modifyContent) {
                    bookPage.setModifyOrAddContent(true);
                }
                if (modifyStyle) {
                    bookPage.setModifyStyle(true);
                }
                currentPage.setEdited(true);
                if (change != null) {
                    change.run();
                }
            });
            return Unit.INSTANCE;
        });
    }

    // ------------------------------------------------------------------ saving

    /** Saves the content and stays (load tag 5). */
    public void save() {
        saveContent(true, TAG_SAVE_STAY, false, "保存中...");
    }

    /** Saves the content (load tag 3); isSaveArticle also saves it as the user's article. */
    public void saveContent(boolean showDialog, boolean isSaveArticle, String message) {
        saveContent(showDialog, TAG_SAVE, isSaveArticle, message);
    }

    /**
     * Reads the shown page back from the editor and saves the content's pages under the given
     * load tag; the screen's loadSuccess gets the tag when the server has them.
     */
    public void saveContent(boolean showDialog, int tag, boolean isSaveArticle, String message) {
        if (bookPage == null || currentPage == null) {
            if (backSave) {
                backSave = false;
                finish();
            }
            return;
        }
        saveAsArticle = isSaveArticle;
        ShiqiUtils.fetchPageContent(jsNativeBridge, bookPage, currentPage, (page, value) -> {
            runOnUiThread(() -> {
                if (checkBackAndCover) {
                    bookPage.setModifyStyle(true);
                }
                if (showDialog) {
                    LoadMgr.getInstance().loadWithDialog(this, this, true, tag, message);
                } else {
                    LoadMgr.getInstance().load(this, this, false, tag);
                }
            });
            return Unit.INSTANCE;
        });
    }

    /** Saves a cover / back-cover page (load tag 4) and leaves when setBackSave(true) was called. */
    public void saveCover() {
        saveContent(true, TAG_SAVE_COVER, false, "保存中...");
    }

    /**
     * Keeps the shown page (content read from the editor) in the local edit copy, then runs next;
     * used before leaving for another screen that works on the same content.
     */
    public void saveCurrentPageContent(Runnable next) {
        if (bookPage == null || currentPage == null) {
            if (next != null) {
                next.run();
            }
            return;
        }
        ShiqiUtils.fetchPageContent(jsNativeBridge, bookPage, currentPage, (page, value) -> {
            new Thread(() -> {
                iBookModle.saveBookPage(bookPage, currentPage);
                if (next != null) {
                    runOnUiThread(next);
                }
            }).start();
            return Unit.INSTANCE;
        });
    }

    /** Forgets the unsaved edit copy of this content (leaving without saving). */
    public void deleteCacheWhenExit() {
        final String bookId = book_id;
        final String contentId = content_id;
        new Thread(() -> iBookModle.deleteBookPage(bookId, contentId)).start();
    }

    /** The next save finishes the screen. */
    public void setBackSave(boolean backSave) {
        this.backSave = backSave;
    }

    /** The next save also stores the cover and back cover as changed, then shows the other side (cover / back cover). */
    public void setIsCheckBackAndCover(boolean check) {
        checkBackAndCover = check;
    }

    // ------------------------------------------------------------------ moving between pages

    /** Next load takes the content's pages from the server, not the local edit copy. */
    public void setFirstGetContent(boolean firstGetContent) {
        this.firstGetContent = firstGetContent;
    }

    /** Next load shows the page with page_id. */
    public void setParsePageId(boolean parsePageId) {
        this.parsePageId = parsePageId;
    }

    /** Whether a page switch starts a fresh undo history (default true). */
    public void setNeedClearOperation(boolean needClearOperation) {
        this.needClearOperation = needClearOperation;
    }

    /** The work was created just now (extra "isNewCreate"). */
    public boolean isNewCreate() {
        return newCreate;
    }

    /** Loads content_id (and page_id when set) after a catalogue / page choice. */
    public void switchArticle() {
        clearFrame();
        if (!TextUtils.isEmpty(page_id)) {
            parsePageId = true;
        } else {
            index = 0;
        }
        LoadMgr.getInstance().load(this, this, true, TAG_LOAD_PAGES);
    }

    /** Goes to the first content of the book of that type (1 content pages, 4 cover, 5 back cover). The book's own
     * pages, which the catalogue does not list, are content "0", shown from their first page. */
    public void switchArticleByContentType(int contentType) {
        ArticleCatalog found = null;
        if (mArticleCatalogs != null) {
            for (ArticleCatalog catalog : mArticleCatalogs) {
                if (catalog != null && catalog.content_type == contentType && !TextUtils.isEmpty(catalog.content_id)) {
                    found = catalog;
                    break;
                }
            }
        }
        final String target = found != null ? found.content_id : contentType == 1 ? "0" : null;
        if (target == null) {
            ToastUtils.showToast(this, contentType == 4 ? "没有找到封面" : contentType == 5 ? "没有找到封底" : "没有找到内容页");
            return;
        }
        if (target.equals(content_id)) {
            return;
        }
        final String targetPage = found != null && found.page_id > 0 ? String.valueOf(found.page_id) : null;
        Runnable go = () -> {
            content_id = target;
            page_id = targetPage;
            switchArticle();
        };
        if (isModifyCurrentArticle()) {
            saveCurrentPageContent(go);
        } else {
            go.run();
        }
    }

    /** Shows the previous page of the content. */
    public void flipPre() {
        flipTo(index - 1);
    }

    /** Shows the next page of the content. */
    public void flipNext() {
        flipTo(index + 1);
    }

    private void flipTo(int target) {
        if (bookPage == null || bookPage.allUpdatePages == null || target < 0
                || target >= bookPage.allUpdatePages.size() || target == index) {
            return;
        }
        Runnable go = () -> {
            index = target;
            currentPage = bookPage.allUpdatePages.get(target);
            page_id = currentPage.page_id;
            bookPage.setCurrent_page_id(currentPage.page_id);
            bookPage.setSequence(currentPage.sequence);
            if (needClearOperation) {
                operationRecordManager.clear();
            }
            showData();
        };
        if (currentPage != null && currentPage.isEdited() && jsNativeBridge != null) {
            ShiqiUtils.fetchPageContent(jsNativeBridge, bookPage, currentPage, (page, value) -> {
                runOnUiThread(go);
                return Unit.INSTANCE;
            });
        } else {
            go.run();
        }
    }

    public void setOnGestureListener(OnGestureListener listener) {
        gestureListener = listener;
    }

    private boolean onPageFling(MotionEvent down, MotionEvent up, float velocityX, float velocityY) {
        if (down == null || up == null) {
            return false;
        }
        float dx = up.getX() - down.getX();
        int direction = 0;
        if (Math.abs(dx) > Math.abs(up.getY() - down.getY()) && Math.abs(dx) > Handler_System.dip2px(60)) {
            direction = dx > 0 ? -1 : 1;
        }
        if (gestureListener != null) {
            // A screen with its own gesture handling decides what a swipe does.
            gestureListener.onGesture(down, up, velocityX, velocityY, direction);
        } else if (direction < 0) {
            flipPre();
        } else if (direction > 0) {
            flipNext();
        }
        return direction != 0;
    }

    // ------------------------------------------------------------------ catalogue

    public BookMuluPW getBookMuluPW() {
        return bookMuluPW;
    }

    public void setBookMuluPW(BookMuluPW bookMuluPW) {
        this.bookMuluPW = bookMuluPW;
    }

    /** The catalogue of an article book (null for other books). */
    public List getMArticleCatalogs() {
        return mArticleCatalogs;
    }

    /** Shown when a book gets long; screens that care show their notice. */
    public void over400Prompt() {
    }

    public void onEventMainThread(EventAction event) {
        if (event == null) {
            return;
        }
        if ("save_cover".equals(event.action) && !isModifyCurrentArticle()) {
            firstGetContent = true;
            LoadMgr.getInstance().load(this, TAG_LOAD_PAGES);
        }
    }

    @Override
    protected void onDestroy() {
        if (eventRegistered) {
            eventRegistered = false;
            EventBus.getDefault().unregister(this);
        }
        if (xv_edit != null) {
            xv_edit.release();
        }
        if (!needClearOperation) {
            // The shared undo history stays for the editor this screen returns to: without a
            // manager here, the shared state's onDestroy leaves it alone.
            operationRecordManager = null;
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ ChoiceBorderView.ElementChanger

    @Override
    public void onCopyCutCancel() {
        onCopyELement(true);
    }

    @Override
    public void onActionConfirmed() {
        boolean cut = multiSelfEditParamToCopy != null && !selectedSelfEditParams.isEmpty()
                && multiSelfEditParamToCopy.keySet().equals(selectedSelfEditParams.keySet());
        if (cut) {
            onCutELement();
        }
        deleteSelectedElements();
    }

    @Override
    public void onTapAt(float touchX, float touchY) {
        if (jsNativeBridge == null) {
            return;
        }
        jsNativeBridge.mockClick(Handler_System.px2dip(touchX / Math.max(scaleX, 0.0001f)),
                Handler_System.px2dip(touchY / Math.max(scaleY, 0.0001f)), value -> {
            SelfEditParma param = SelfEditParma.parseParme(value);
            if (param != null && !TextUtils.isEmpty(param.block_id)) {
                allKnownSelfEditParams.put(param.block_id, param);
                selectedSelfEditParams.clear();
                cbv_frame.addParamAndSelect(param, 1, true);
            } else {
                clearFrame();
            }
            action(new Intent("ClickElement"));
        });
    }

    @Override
    public void onParamDoubleTap(SelfEditParma param) {
        longPressElement(param);
    }

    @Override
    public void onAlignChanged(boolean toScreenY, boolean showLabel, boolean topLeft, MultiAlignOperateBean alignBean,
                               HashMap<String, Float> leftOffsets, HashMap<String, Float> topOffsets,
                               HashMap<String, SelfEditParma> selectedSelfEditParams, float moveX, float moveY,
                               Set<Float> verticalEdges, Set<Float> verticalCenters, Set<Float> horizontalEdges,
                               Set<Float> horizontalCenters) {
        // a drag: each selected element goes to the layer's new rectangle (px) plus its offset, and on to the page
        for (Map.Entry<String, SelfEditParma> entry : selectedSelfEditParams.entrySet()) {
            SelfEditParma param = entry.getValue();
            param.left = alignBean.left + leftOffsets.get(entry.getKey());
            param.top = alignBean.top + topOffsets.get(entry.getKey());
            param.action = 2;   // the page takes left and top
            onParamChanged(param, -1);
            cbv_frame.updateSelectedParam(param);
        }
    }

    @Override
    public void onParamChanged(SelfEditParma param, int i) {
        if (param == null || jsNativeBridge == null) {
            return;
        }
        allKnownSelfEditParams.put(param.block_id, param);
        jsNativeBridge.update(param);
        if (bookPage != null) {
            bookPage.setModifyStyle(true);
        }
        if (currentPage != null) {
            currentPage.setEdited(true);
        }
    }

    @Override
    public void onSelectionReplaced(Collection<SelfEditParma> selection) {
        // an alignment: each element of the selection goes on to the page at its new place
        for (SelfEditParma param : selection) {
            onParamChanged(param, -1);
        }
        action(new Intent("ClickElement"));
    }

    @Override
    public void onSelectionTouched(boolean changed, boolean fromGroup, boolean fromScroll) {
        if (changed) {
            action(new Intent("ClickElement"));
        }
    }

    @Override
    public void onSelectionUpdated(Collection<SelfEditParma> curSelection) {
        action(new Intent("ClickElement"));
    }

    @Override
    public void onParamSelected(SelfEditParma param) {
        if (param != null && jsNativeBridge != null) {
            jsNativeBridge.selectBlock(param.block_id);
        }
    }

    @Override
    public void onMoveStart(RectF editRect, float moveX, float moveY) {
    }

    @Override
    public void onPageSwipe(MotionEvent event) {
        // Touches on the page outside any selection: a horizontal swipe moves between pages.
        if (gestureDetector != null) {
            gestureDetector.onTouchEvent(event);
        }
    }

    @Override
    public void onHintClick() {
        if (stickerRight != null && stickerRight.used_count >= stickerRight.count) {
            ShiqiUtils.replaceTempImage(this, stickerRight);
        }
    }

    /** A sticker picked in the sticker sheet goes on the page with the page's sticker style, as one undoable change. */
    @Override
    public void onAddAccessory(int index, AccessoryAdapterBean bean) {
        if (bean == null || pageStyle == null || jsNativeBridge == null) {
            return;
        }
        addOperationRecord(true, false, false, () -> jsNativeBridge.addAccessory(content_id, index, bean));
    }

    /** The user's sticker rights and bought stickers, as the sticker sheet loaded them. */
    @Override
    public void stickerRight(StickerRight right, List<AccessoryBean> purchasedAccessories) {
        stickerRight = right;
        purcharedAccessorys = purchasedAccessories;
    }

    /** Answers of the editor page. */
    private class EditorBridgeCallback extends SelfEditJsBridge.JsNativeBridgeCallback {
        @Override
        public void start(SelfEditJsBridge bridge) {
            runOnUiThread(() -> {
                pageStarted = true;
                sendBookToPage();
            });
        }

        @Override
        public void getPages(SelfEditJsBridge bridge) {
            runOnUiThread(() -> {
                pageStarted = true;
                showData();
            });
        }

        @Override
        public void edited(SelfEditJsBridge bridge) {
            runOnUiThread(() -> markContentChanged());
        }

        @Override
        public void clickHandler(SelfEditJsBridge bridge, String elementId) {
            runOnUiThread(() -> {
                SelfEditParma param = allKnownSelfEditParams.get(elementId);
                if (param != null && cbv_frame != null) {
                    selectedSelfEditParams.clear();
                    cbv_frame.addParamAndSelect(param, 1, true);
                    action(new Intent("ClickElement"));
                }
            });
        }

        /** The page's answer to getStyle after an update (a replaced picture's new size...): the element held takes
         * the values asked, in px at the page's scale as the page reports its elements, for its frame, a crop and later updates. */
        @Override
        public void callback(SelfEditJsBridge bridge, String key, String recordInfo) {
            runOnUiThread(() -> {
                SelfEditParma param = allKnownSelfEditParams.get(key);
                if (param == null || StringUtils.isEmpty(recordInfo)) {
                    return;
                }
                try {
                    JSONObject style = new JSONObject(recordInfo);
                    param.left = (float) style.optDouble("left", param.left);
                    param.top = (float) style.optDouble("top", param.top);
                    param.width = (float) style.optDouble("width", param.width);
                    param.height = (float) style.optDouble("height", param.height);
                } catch (Exception e) {
                    e.printStackTrace();
                    return;
                }
                if (selectedSelfEditParams.containsKey(key) && cbv_frame != null) {
                    cbv_frame.updateSelectedParam(param);
                }
            });
        }

        @Override
        public void clickPage(SelfEditJsBridge bridge, String pageIndex) {
            runOnUiThread(() -> {
                clearFrame();
                action(new Intent("ClickElement"));
            });
        }
    }
}
