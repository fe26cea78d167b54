/*
 * Runs the order screen for a book: a web page inside the view shows the book's pages, and native
 * code feeds it data and sends the user on to checkout. onCreate reads the intent, sets up the
 * views for the order type, loads the page URL and starts load task 4, which fetches the book
 * record and its page details. initBook runs only once both that data and the web page's start
 * signal are in, whichever comes last, and then pushes attributes and a page list into the page.
 * The page replies through the bridge with page ids, which start task 1 to fetch page contents,
 * and the save and next buttons lead to re-sorting or ordering.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.ValueCallback;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatTextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.galleryfinal.UploadProgressDialog;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.SelfEditJsBridge;
import com.ixrevo.Utils.WebViewUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.BookRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.utils.ConfigUtils;
import com.ixrevo.widget.pw.OrderBookPreviewPopup;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BookOrderingActivity extends BaseAppCompatActivity implements LoadMgr.NecessaryLoadListener, UploadProgressDialog.UploadDialogListener{

    @BindView(R.id.wv_import)
    BaseXwalkView wv_import;
    @BindView(R.id.tv_prompty)
    TextView tv_prompty;
    @BindView(R.id.tv_single_preview)
    TextView tv_single_preview;
    @BindView(R.id.tv_all_preview)
    TextView tv_all_preview;
    @BindView(R.id.save)
    TextViewClick save;
    @BindView(R.id.tv_total_page_count)
    AppCompatTextView tv_total_page_count;
    @BindView(R.id.tv_next)
    TextViewClick tv_next;

    @BindView(R.id.ll_top_tab)
    LinearLayout ll_top_tab;
    /**
     * Comes from the "book_id" extra and defaults to 0 when absent; it is sent to the repository
     * as a decimal string.
     */
    long bookId;
    String pageId;
    String contentId;
    /**
     * Page ids the web page reports through loadPages; they are reset to null before each parse
     * and used by load task 1.
     */
    String pageIds[];
    /**
     * Page order read back from the web page when saving; load task 5 sends it to the repository.
     */
    String sortedPageIds[];
    BookShelf bookShelf;
    BookRepository bookDataSource;
    private Context context;
    /**
     * Set by the bridge's start callback and cleared before a reload; initBook does nothing while
     * it is false.
     */
    boolean webReady;
    SelfEditJsBridge jsBridge;
    /**
     * Raw page-detail JSON from load task 4; initBook needs its "pages" array.
     */
    String pagesJson;
    /**
     * Number of entries in the "pages" array, set in initBook and compared with page minimums when
     * ordering.
     */
    private int pageCount;
    private static String orderType;
    private ArrayList<BuyBookItem> buyBookItems;

    /**
     * Opens this screen with the extras that onCreate reads: "book_id", "type" and "content_id".
     */
    public static void start(Context context, String type, Long bookId, String contentId) {
        Intent intent = new Intent(context, BookOrderingActivity.class);
        intent.putExtra("book_id", bookId);
        intent.putExtra("type", type);
        intent.putExtra("content_id", contentId);
        context.startActivity(intent);
    }

    private void startIntent(Intent intent){
        startActivity(intent);
    }

    /**
     * Asks for a final confirmation that the submitted content will be printed unchanged;
     * confirming goes to checkout, and lomo card themes get the preview popup on the way.
     */
    private void showOrderNotice(){
        ConfirmDialog confirmDialog = new ConfirmDialog(this,"下单须知",
                "点击开始下单，将按此刻提交的内容印制，不可再修改。\n还要再仔细检查一遍吗？",
                "开始下单","再查查");
        confirmDialog.showDialog();
        confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismissDialog();
                goToCart(FileTypeChecker.isLomoCardTheme(bookShelf.content_theme_type));
            }

            @Override
            public void onCancel() {
                confirmDialog.dismissDialog();
            }
        });
    }

    /**
     * Static and set by the type switch in onCreate; onActivityResult reloads this same URL after
     * a page edit.
     */
    static String pageUrl;

    /**
     * One handler for the four bound buttons; the binding class sends every click here.
     */
    @OnClick({R.id.ib_left_back, R.id.tv_single_preview, R.id.save, R.id.tv_next})
    public void clickBtn(View v) {
        switch (v.getId()) {
            case R.id.ib_left_back:
                onBackPressed();
                break;
            // Opens the single-page preview with content_id "0" and closes this screen; nothing
            // happens until load task 4 has set bookShelf.
            case R.id.tv_single_preview:
                if (bookShelf != null) {
                    Intent intent = new Intent(this, LomoCardSinglePagePreviewActivity.class);
                    intent.putExtra("book_id", String.valueOf(bookShelf.book_id));
                    intent.putExtra("content_id", "0");
                    startActivity(intent);
                    finish();
                }
                break;
            case R.id.save:
                // Asks the web page for its current page order as a JSON array; the callback turns
                // it into sortedPageIds.
                WebViewUtils.evaluateJsWithCallback(wv_import, "JSON.parse(window.jsBridge.getPageList())", new ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {
                        try {
                            JSONArray sortJSONArray = new JSONArray(value);
                            sortedPageIds = new String[sortJSONArray.length()];
                            for (int i = 0; i < sortJSONArray.length(); i++) {
                                sortedPageIds[i] = sortJSONArray.optString(i);
                            }
                            // Checks the result on the UI thread, and starts sort task 5 only when
                            // at least one id came back; an empty array only shows a toast.
                            runOnUiThread(() -> {
                                if (sortedPageIds != null && sortedPageIds.length > 0) {
                                    LoadMgr.getInstance().load(BookOrderingActivity.this, BookOrderingActivity.this, true, 5);
                                } else {
                                    ToastUtils.showToast(BookOrderingActivity.this, "您没有排序操作");
                                }
                            });
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                });
                break;
            case R.id.tv_next:
                if (bookShelf == null)
                    return;
                boolean showAlertTip = false;

                // Decides which warning, if any, to show before the order notice. For example,
                // with a lomo card theme, a minimum of 20 and 12 pages, the text shows 12 and 20
                // twice and the alert flag is set.
                int minPage = ConfigUtils.getLomoMinimum(this);
                String infoText = "您已上传%s张，24 张以内系统会按 24 张计费哦。确认直接下单吗?";
                if (FileTypeChecker.isLomoCardTheme(bookShelf.content_theme_type) && pageCount < minPage) {
                    infoText = String.format("您已上传%s张，\n如印制不足%s张会按%s张计费~确定现在下单吗？", pageCount, minPage, minPage);
                    showAlertTip = true;
                }
                // Photo themes that are not lomo cards use the 24-page threshold. Fewer than 24
                // pages fills the page count into the default text.
                if (!FileTypeChecker.isLomoCardTheme(bookShelf.content_theme_type) && FileTypeChecker.isPhotoTheme(bookShelf.content_theme_type)) {
                    if (pageCount < 24) {
                        infoText = String.format(infoText, pageCount);
                        showAlertTip = true;
                    }
                }
                // The warning dialog appears only for lomo card themes below the minimum;
                // confirming it leads on to the order notice, so the user confirms twice.
                if (showAlertTip && FileTypeChecker.isLomoCardTheme(bookShelf.content_theme_type)) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(this, "", infoText,
                            "任性下单","继续上传");
                    confirmDialog.showDialog();
                    confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                        @Override
                        public void onConfirm() {
                            confirmDialog.dismissDialog();
                            showOrderNotice();
                        }

                        @Override
                        public void onCancel() {
                            confirmDialog.dismissDialog();
                        }
                    });
                    break;
                }
                // Every other case goes straight to the order notice, which also ends in goToCart.
                ConfirmDialog confirmDialog = new ConfirmDialog(this,"下单须知",
                        "点击开始下单，将按此刻提交的内容印制，不可再修改。\n还要再仔细检查一遍吗？",
                        "开始下单","再查查");
                confirmDialog.showDialog();
                confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        confirmDialog.dismissDialog();
                        goToCart(FileTypeChecker.isLomoCardTheme(bookShelf.content_theme_type));
                    }

                    @Override
                    public void onCancel() {
                        confirmDialog.dismissDialog();
                    }
                });
                break;
        }
    }

    /**
     * Sends the current book as a one-item parcelable list to the shopping cart screen. When the
     * flag is true, a preview popup is shown first and the cart opens only from its order
     * callback.
     */
    private void goToCart(boolean fromShowChoosePop) {
        Intent intent = new Intent(context, ShoppingCartActivity.class);
        ArrayList<BookShelf> bookShelfArrayList = new ArrayList<>();
        bookShelfArrayList.add(bookShelf);
        intent.putParcelableArrayListExtra("booksInfo", bookShelfArrayList);
        if (fromShowChoosePop) {
            OrderBookPreviewPopup previewPopup = new OrderBookPreviewPopup(BookOrderingActivity.this);
            previewPopup.setOrderListener(() -> startIntent(intent));
            previewPopup.show(getWindow().getDecorView());
        } else {
            startActivity(intent);
        }
    }

    /**
     * Does its work only when bookShelf, its response, pagesJson and webReady are all present.
     * Load task 4 and the bridge's start callback both call it, so the later of the two does the
     * work.
     */
    private void initBook() {
        if (bookShelf != null && !StringUtils.isEmpty(pagesJson) && webReady && bookShelf != null && !StringUtils.isEmpty(bookShelf.response)) {
            try {
                JSONObject bookData = new JSONObject(bookShelf.response);
                JSONArray books = bookData.optJSONArray("books");
                JSONObject pagesData = new JSONObject(pagesJson);
                JSONArray infoArray = new JSONArray();
                JSONArray pageInfoList = pagesData.optJSONArray("pages");
                if (pageInfoList == null)
                    return;
                // Taken from the "pages" array. The "已上传…张图片" count label is updated for photo
                // themes only.
                pageCount = pageInfoList.length();
                if (FileTypeChecker.isPhotoTheme(bookShelf.content_theme_type)) {
                    tv_total_page_count.setText(String.format("已上传%s张图片", pageCount));
                }
                // Turns each server page into the shape the page list uses: pageID, unsharp and,
                // when size_info is there, pageWidth and pageHeight. Missing numbers become 0
                // through optInt.
                for (int i = 0; i < pageInfoList.length(); i++) {
                    JSONObject pageInfo = pageInfoList.optJSONObject(i);
                    JSONObject realPageInfo = new JSONObject();
                    JSONObject sizeInfo = pageInfo.optJSONObject("size_info");
                    if (sizeInfo != null) {
                        realPageInfo.put("pageWidth", sizeInfo.optInt("width"));
                        realPageInfo.put("pageHeight", sizeInfo.optInt("height"));
                    }
                    realPageInfo.put("pageID", pageInfo.optString("page_id"));
                    realPageInfo.put("unsharp", pageInfo.optInt("unsharp"));
                    infoArray.put(realPageInfo);
                }
                // The page gets data only when the response holds at least one book; the first
                // book's object is passed to setAttr, followed by the built list.
                if (books != null && books.length() > 0) {
                    WebViewUtils.evaluateJs(wv_import, "window.jsBridge.setAttr(" + books.optJSONObject(0).toString() + "); window.jsBridge.setPageList(" + infoArray + ")");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        if (loadBean.tag == 4) {
            initBook();
        } else if (loadBean.tag == 1) {
            RequestStatus loadStatus = (RequestStatus) loadBean.t;
            String fileContents = loadStatus.result;
            WebViewUtils.evaluateJs(wv_import, "window.jsBridge.loadPagesComplete(" + fileContents + ")");
        } else if (loadBean.tag == 5) {
            finish();
        } else if (loadBean.tag==6){
            Intent intent = new Intent(this, FirstPayInfoActivity.class);
            intent.putParcelableArrayListExtra("booksInfo", buyBookItems);
            startActivity(intent);
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // After a successful sort, sends an ACTION_PHOTO_ORDERING event with minPage 2 in its
        // intent to the app-wide event bus.
        if (loadBean.tag == 5) {
            Intent intent = new Intent();
            intent.putExtra("minPage", 2);
            EventBus.getDefault().post(new EventAction("ACTION_PHOTO_ORDERING", intent));
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        // Shows the task's error text as a toast, and shows nothing when no text was set.
        String tipMsg = loadBean.defaultErrorMsg;
        if (!StringUtils.isEmpty(tipMsg)) {
            ToastUtils.showToast(this, tipMsg);
        }
    }

    @Override
    public void loadPre(int i) {

    }

    @Override
    public LoadBean loading(int i) {
        LoadBean<RequestStatus> loadResult = new LoadBean<>();
        loadResult.tag = i;
        if (i == 4) {
            List<BookShelf> bookShelves = bookDataSource.getBookShelvesByAttrs(bookId + "");
            if (bookShelves != null && bookShelves.size() > 0) {
                bookShelf = bookShelves.get(0);
            }

            RequestStatus status = bookDataSource.getPageDetail(bookId + "", contentId);
            pagesJson = status.result;
            // Task 4 succeeds only when a book record was found and the page-detail request
            // succeeded; pagesJson is stored either way.
            loadResult.isSucc = (bookShelf == null ? false : true) & status.isSuccess;
        } else if (i == 1) {
            // Fetches the contents of the page ids the web page asked for; the RequestStatus goes
            // back in t so that loadSuccess can read its result.
            RequestStatus status = bookDataSource.getContentPages(bookId + "", contentId, pageIds);
            loadResult.isSucc = status.isSuccess;
            loadResult.defaultErrorMsg = "获取数据失败";
            loadResult.t = status;
        } else if (i == 5) {
            RequestStatus status = bookDataSource.sortBookPics(bookId, sortedPageIds);
            loadResult.isSucc = status.isSuccess;
            loadResult.defaultSuccessMsg = "调序成功";
            loadResult.defaultErrorMsg = "调序失败";
            loadResult.t = status;
        }else if (i==6){
            // Succeeds only when the list is non-null and not empty; the list stays in
            // buyBookItems for the intent built in loadSuccess.
            buyBookItems = (ArrayList<BuyBookItem>) bookDataSource.getBuyBookItems(String.valueOf(bookId));
            loadResult.isSucc = buyBookItems !=null && buyBookItems.size() != 0;
        }
        return loadResult;
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void onCancelClicked() {

    }

    @Override
    public void onContinueClicked() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 10086 comes from the page-edit screen opened in clickPage. When the edit
        // comes back OK, the page and its data are loaded again from the start.
        if (resultCode == RESULT_OK && requestCode == 10086) {
            // Clearing both gates keeps initBook from using the old data with the new page before
            // task 4 and the start callback both come back.
            webReady = false;
            pagesJson = null;
            wv_import.setWebview(pageUrl);
            LoadMgr.getInstance().loadWithDialog(this, BookOrderingActivity.this, true, 4, "作品正向你飞奔而来~");
        }
    }

    @Override
    public void onCancelUploadClicked() {

    }

    @Override
    public void onBackPressed() {
        // Tells listeners on the event bus that the user left this screen, after the normal back
        // handling.
        super.onBackPressed();
        EventBus.getDefault().post(new EventAction("ACTION_UPDATE_PHOTO_PRINT_SELF_EDIT_AFTER_ORDERING",new Intent()));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addContentView(R.layout.activity_book_ordering);
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        context = this;

        orderType = getIntent().getStringExtra("type");
        // The order type picks the page URL and which buttons show: "photoBook" shows save only,
        // while "lomoCard" and "photoPrint" share a preview page with a next button and a page
        // count, and "photoPrint" also hides the top tab.
        switch (orderType) {
            case "photoBook":
                pageUrl = "https://static.app-host.example/app/page.html";

                save.setVisibility(View.VISIBLE);
                tv_all_preview.setVisibility(View.GONE);
                tv_single_preview.setVisibility(View.GONE);
                break;
            case "lomoCard":
                pageUrl = "https://static.app-host.example/app/photoPreview.html";

                tv_total_page_count.setVisibility(View.VISIBLE);
                tv_next.setVisibility(View.VISIBLE);

                tv_prompty.setVisibility(View.GONE);
                tv_all_preview.setVisibility(View.VISIBLE);
                tv_single_preview.setVisibility(View.VISIBLE);

                tv_center.setVisibility(View.VISIBLE);
                tv_center.setText("照片预览");
                break;
            case "photoPrint":
                pageUrl = "https://static.app-host.example/app/photoPreview.html";

                tv_total_page_count.setVisibility(View.VISIBLE);
                tv_next.setVisibility(View.VISIBLE);

                ll_top_tab.setVisibility(View.GONE);
                tv_prompty.setVisibility(View.GONE);
                tv_all_preview.setVisibility(View.GONE);
                tv_single_preview.setVisibility(View.GONE);

                tv_center.setVisibility(View.VISIBLE);
                tv_center.setText("照片预览");
                break;
        }
        bookId = getIntent().getLongExtra("book_id", 0);
        pageId = getIntent().getStringExtra("page_id");
        contentId = getIntent().getStringExtra("content_id");

        bookDataSource = new BookModle(this);

        // The URL has to be set before the bridge is added. The page calls native code through the
        // name "nativeBridge".
        wv_import.setWebview(pageUrl);
        wv_import.setUseLocalPic(false);
        jsBridge = new SelfEditJsBridge(this, wv_import);
        wv_import.addJavascriptInterface(jsBridge, "nativeBridge");
        jsBridge.setJsNativeBridgeCallback(new SelfEditJsBridge.JsNativeBridgeCallback() {
            @Override
            public void clickPage(SelfEditJsBridge bridge, String selectedPageId) {
                Intent intent = new Intent(BookOrderingActivity.this, BookStyleSelfEditActivity.class);
                intent.putExtra("book_id", String.valueOf(bookId));
                intent.putExtra("content_id", contentId);
                intent.putExtra("page_id", selectedPageId);
                intent.putExtra("isEditAgain", true);
                startActivityForResult(intent, 10086);
            }

            @Override
            public void loadPages(SelfEditJsBridge bridge, String pagesJsonS) {
                super.loadPages(bridge, pagesJsonS);
                // Cleared first, so a failed parse or an empty string leaves no ids from an
                // earlier call.
                pageIds = null;
                if (!StringUtils.isEmpty(pagesJsonS)) {
                    try {
                        JSONArray pageIdsList = new JSONArray(pagesJsonS);
                        pageIds = new String[pageIdsList.length()];
                        for (int i = 0; i < pageIdsList.length(); i++) {
                            JSONObject pageIdObj = pageIdsList.optJSONObject(i);
                            pageIds[i] = pageIdObj.optString("pageID");
                        }
                        // Page contents are fetched only when the array had entries; the load is
                        // started on the UI thread.
                        if (pageIds.length > 0) {
                            runOnUiThread(() -> {
                                LoadMgr.getInstance().load(BookOrderingActivity.this, 1);
                            });
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void start(SelfEditJsBridge bridge) {
                super.start(bridge);
                // Marks the page ready, then runs initBook on the UI thread, which pushes data if
                // task 4 has already finished.
                webReady = true;
                runOnUiThread(() -> initBook());
            }
        });
        // Starts task 4 with a loading dialog; its success runs initBook.
        LoadMgr.getInstance().loadWithDialog(this, BookOrderingActivity.this, true, 4, "作品正向你飞奔而来~");
    }


    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        // The web view's timers and rendering are paused here and started again in onResume,
        // together with the analytics session calls.
        if (wv_import != null) {
            wv_import.pauseTimers();
            wv_import.pause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (wv_import != null) {
            wv_import.resumeTimers();
            wv_import.resume();
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from the event bus (registered in onCreate) and releases the web view.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        if (wv_import != null) {
            wv_import.release();
        }
    }

    /**
     * Called through the event bus registration; an order-success action closes this screen.
     */
    public void onEventMainThread(EventAction eventAction) {
        String action = eventAction.action;
        if ("action_order_success".equals(action)) {
            //订单成功，关闭此界面
            finish();
        }
    }
}
