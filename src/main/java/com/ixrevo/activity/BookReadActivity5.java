/*
 * Shows a book as pages flipped inside a WebView, with a seek bar, tap and swipe gestures and a
 * bottom menu for edit, delete, share and print. onCreate reads the intent extras and then calls
 * setUpViews and initWebView, which loads a local index.html copied from assets. It then starts a
 * LoadMgr load whose loading step fetches pages off the UI thread and whose loadSuccess puts a
 * cover page in front of them. The page script talks back through the JsBridge named "Android": it
 * pulls page HTML and the page count, reports the current page, and signals when it is ready.
 * initSize is sent only once both the page list and the script are ready, using the shared
 * webReady flag.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.FileUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.model.ViewData;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.LoadMgr;
import app.config.Config;
import com.ixrevo.bean.Book;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.net.api.ArticleApi;
import com.ixrevo.data.BookStore;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.view.BookListView;
import com.ixrevo.view.ReaderCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BookReadActivity5 extends BaseAppCompatActiviy implements View.OnClickListener, LoadMgr.LoadListener, BookListView, ReaderCallback {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before setUpViews runs, because that method looks up every view
        // with findViewById.
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_book_read5);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        bookStore = new BookStore(this);
        // A missing "id" extra gives the string "-1", and that is the value passed to the page
        // API.
        bookId = getIntent().getIntExtra("id", -1) + "";
        pageCount = getIntent().getIntExtra("count", 1);
        isRemote = getIntent().getBooleanExtra("isRemote", false);
        // Adds one to the page count before setUpViews uses it as the seek bar maximum. For
        // example, "count" 10 gives a maximum of 11.
        pageCount++;
        book = getIntent().getParcelableExtra("book");
        // The "book" extra is required, because its cover is read here without a null check.
        coverUrl = book.cover;
        if(getIntent().hasExtra("isPre")) {
            isPre = true;
        }
        // setUpViews must run before initWebView, because it assigns the webView field that
        // initWebView configures.
        setUpViews();
        initWebView();
        LoadMgr.getInstance().load((LoadMgr.LoadListener) this, 1);
        // Registered here and unregistered in onDestroy, so events reach onEventMainThread only
        // while the activity exists.
        EventBus.getDefault().register(this);
        swipeRefresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh forces a remote fetch. A later call to loading resets isRemote
                // to false only on its fallback path.
                isRemote = true;
                LoadMgr.getInstance().load((LoadMgr.LoadListener) BookReadActivity5.this, 1);
            }
        });
    }

    /**
     * EventBus handler that closes this reader when an action string equal to the shelf activity
     * name is posted.
     */
    public void onEventMainThread(EventAction action) {
        if("com.ixrevo.activity.BookShelfActvity".equals(action.action)) {
            finish();
        }
    }

    BookStore bookStore;
    SwipeRefreshLayout swipeRefresh;

    String bookId;
    int pageCount;
    boolean isRemote;

    DiscreteSeekBar seekBar;
    boolean fromUser;
    boolean isPre = false;//是否预览
    int progress = 0;

    @Override
    public void loadPre(int code) {
        DialogUtils.showLoading(this, "");
    }

    @Override
    public void onTitleChanged(String title) {

    }

    @Override
    public void onBookListLoaded(final List<BookShelf> bookShelfList) {

    }


    @Override
    public void loadFail(LoadBean lb) {
        swipeRefresh.setRefreshing(false);
        DialogUtils.dismissLoadingDialog();
    }

    /**
     * Passed as the start offset on every page request, and never changed in this class.
     */
    int offset = 0;
    /**
     * Page index last reported by the page script through JsBridge.currentIndex. The edit button
     * reads it.
     */
    int currentIndex = 0;
    /**
     * Pages fetched by loading and waiting for loadSuccess to move them into books. It is null
     * when nothing is pending.
     */
    List<Book> pendingBooks;
    /**
     * Set true by whichever of loadSuccess and JsBridge.ready runs first. The second one to run
     * then sends initSize.
     */
    boolean webReady = false;

    @Override
    public LoadBean loading(int code) {
        // Runs on the loader's worker thread, so downloading the cover and copying the assets do
        // not block the UI.
        loadCover();
        copyAssetsToSd();
        LoadBean loadBean = null;

        if (code == 1) {
            pendingBooks = new ArticleApi(this).getBookPages(bookId, offset, pageCount, isRemote);
            // If the first request returns no pages, the request is repeated with isRemote forced
            // true. The flag is then set back to false, so later loads start local again.
            if (pendingBooks.size() == 0) {
                isRemote = true;
                pendingBooks = new ArticleApi(this).getBookPages(bookId, offset, pageCount, isRemote);
                isRemote = false;
            }

            // For any code other than 1 this stays null and null is returned.
            loadBean = new LoadBean(true, code, pendingBooks);
        }

        return loadBean;
    }

    private void copyAssetsToSd() {
        try {
            // Only basic.css is checked. If it already exists, none of the other files are copied
            // again, even if they are missing.
            String path = SdCardUtils.getImgPath(this, "/basic.css");
            File basicCssFile = new File(path);
            if (!basicCssFile.exists()) {
                // Copies each bundled "book/..." asset to the same name under the image directory,
                // so index.html can reference its scripts and styles by relative path.
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/basic.css"), "book/basic.css");
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/index.html"), "book/index.html");
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/jquery.min.1.7.js"), "book/jquery.min.1.7.js");
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/modernizr.2.5.3.min.js"), "book/modernizr.2.5.3.min.js");
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/turn.html4.min.js"), "book/turn.html4.min.js");
                FileUtils.copyAssertToSd(this, SdCardUtils.getImgPath(this, "/turn.js"), "book/turn.js");
            }
        } catch (Exception e) {
        }
    }

    private BookShelf book;
    String coverUrl;
    String coverPath;

    private void loadCover() {
        try {
            // The cover is cached under the MD5 of its URL plus ".jpg". The share case rebuilds
            // the same path to find it.
            coverPath = SdCardUtils.getImgPath(this, MD5.encode(coverUrl)) + ".jpg";
            final File coverFile = new File(coverPath);
            // Downloads only when the file is missing or empty and a network is available.
            // Otherwise coverPath still points at the cached file or at nothing.
            if (!coverFile.exists() || coverFile.length() < 1) {
                if (NetWorkUtils.isNetWork(this)) {
                    new ViewData(this).download(coverUrl, coverPath, true);
                }
            }
        } catch (Exception e) {
        }
    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        swipeRefresh.setRefreshing(false);

        // pendingBooks is non-null only right after a fetch, so the list is rebuilt once per load.
        if (pendingBooks != null) {
            books.clear();

            Book cover = new Book();
            // The cover becomes page 0, an image 530 px wide and 717 px tall read from the local
            // coverPath. As a result books.size() is always the fetched page count plus one.
            cover.page_content = "<div><img style=\"height:" + 717 + "px;width:" + 530 + "px;border-radius:100px;margin-top:4px\"  src=\"file://" + coverPath + "\" /></div>";
            books.add(cover);
            books.addAll(pendingBooks);
            pendingBooks = null;
        }

        // If the script's ready() has already run, the size is sent now. On a refresh webReady is
        // already true, so initSize is sent again with the new count.
        if (webReady) {
            String command = "initSize(" + books.size() + "," + webView.getWidth() + "," + webView.getHeight() + ")";
            webView.evaluateJavascript(command, new ValueCallback() {
                public void onReceiveValue(Object value) {
                    String result = (String) value;
                }
            });
        }
        webReady = true;
    }


    WebView webView;
    /**
     * Page list shared with the page script through JsBridge. Index 0 is the cover page built in
     * loadSuccess.
     */
    List<Book> books;

    /**
     * 初始化webview
     */
    private void initWebView() {
        webView.getSettings().setJavaScriptEnabled(true);
        //加载JS的Bridge类
        webView.addJavascriptInterface(new JsBridge(), "Android");
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(false);
        webView.setEnabled(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);

        webView.getSettings().setUseWideViewPort(true);
        // Clears the WebView cache so index.html and its scripts are reread from the files copied
        // to storage.
        webView.clearCache(true);
        webView.setClickable(true);

        try {
            // The assets are copied here on the UI thread as well, so index.html exists before
            // loadUrl even though loading has not run yet.
            copyAssetsToSd();
            String path = SdCardUtils.getImgPath(this, "/index.html");
            webView.loadUrl("file://" + path);
        } catch (Exception e) {

        }
    }

    @Override
    public void onLoadProgress(int pro, String tip) {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {

    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void clickLeft() {
        finish();
    }

    @Override
    public void clickRight() {

    }

    private LinearLayout shareLayout;
    private LinearLayout deleteLayout;
    private LinearLayout printLayout;
    private LinearLayout editLayout;
    LinearLayout bottomMenu;

    private void setUpViews() {
        // The list is created here, before any load, so the bridge can return a size of 0 if the
        // script asks early.
        books = new ArrayList<>();
        bottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        printLayout = (LinearLayout) findViewById(R.id.ll_print);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        webView = (WebView) findViewById(R.id.webview);
        seekBar = (DiscreteSeekBar) findViewById(R.id.seekbar);

        editLayout.setOnClickListener(this);
        printLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);

        // pageCount already includes the extra page added in onCreate, so the range runs from 1 to
        // pageCount.
        seekBar.setMax(pageCount);
        seekBar.setProgress(1);
        seekBar.setMin(1);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int progress, boolean fromUser) {
                Logger.debug("TAG", "---------Changed" + progress);
                // Progress and its source are only recorded while dragging. The page turn happens
                // once tracking stops.
                BookReadActivity5.this.fromUser = fromUser;
                BookReadActivity5.this.progress = progress;
            }

            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Logger.debug("TAG", "---------Stop" + BookReadActivity5.this.progress);
                if (BookReadActivity5.this.fromUser) {
                    // Only values below pageCount are sent. With pageCount 11, dragging to 11
                    // sends nothing, while dragging to 5 sends turnTo(5).
                    if (BookReadActivity5.this.progress < pageCount) {
                        String command = "turnTo(" + BookReadActivity5.this.progress + ")";

                        webView.evaluateJavascript(command, new ValueCallback() {
                            public void onReceiveValue(Object value) {
                                String result = (String) value;
                            }
                        });
                    }
                }
            }
        });

        // Gestures are read here, and onTouch returns false so the WebView still gets every event.
        webView.setOnTouchListener(new View.OnTouchListener() {
            //手指按下的点
            int downX;
            int downY;
            boolean turned;
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch(event.getAction()) {
                    case MotionEvent.ACTION_DOWN://手指按下
                        //获得按下的坐标
                        turned = false;
                        downX = (int)event.getX();
                        downY = (int)event.getY();
                        break;
                    case MotionEvent.ACTION_UP://手指离开
                        int upX = (int)event.getX();
                        int upY = (int)event.getY();
                        //当手指滑动后,判断点击的坐标位置是否和落下时候的一致
                        if(Math.abs(upX - downX) < 80 && Math.abs(upY - downY) < 80) {
                            if(downX < webView.getWidth() / 3) {
                                previousPage();
                            } else if(downX > webView.getWidth() / 3 * 2) {
                                nextPage();
                            } else {
                                if(bottomMenu.isShown()) {
                                    bottomMenu.setVisibility(View.GONE);
                                } else {
                                    bottomMenu.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                        break;
                    // A page turn is fired once per swipe, on the first move event that is more
                    // than 100 px sideways from the down point.
                    case MotionEvent.ACTION_MOVE://手指移动
                        int moveX = (int)event.getX();
                        int moveY = (int)event.getY();
                        // Once a page has turned during this swipe, further move events are
                        // ignored until the next press.
                        if(turned) {
                            break;
                        }
                        if(moveX > downX &&
                                Math.abs(moveX - downX) > 100) {
                            turned = true;
                            previousPage();
                        } else if(moveX < downX &&
                                Math.abs(moveX - downX) > 100) {
                            turned = true;
                            nextPage();
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
    }

    private void nextPage() {
        // Turning is done by the page script. The returned value is not used.
        webView.evaluateJavascript("next()", new ValueCallback() {
            public void onReceiveValue(Object value) {
                String result = (String) value;
            }
        });
    }

    private void previousPage() {
        webView.evaluateJavascript("previous()", new ValueCallback() {
            public void onReceiveValue(Object value) {
                String result = (String) value;
            }
        });
    }

    @Override
    public void initViews() {
        finish();
    }    Bitmap shareBitmap;


    @Override
    public void onClick(View v) {
        // Each case is selected by the id of a bottom-menu layout clicked.
        switch(v.getId()) {
            case R.id.ll_edit:
                // Editing is allowed only when page index 1 is showing, which opens CoverActivity,
                // or when the current page has a content id, which opens BookEditActivity. Both
                // get the book id and the content id.
                if(!TextUtils.isEmpty(contentId) || currentIndex == 1) {
                    Intent intent = null;
                    if(currentIndex == 1) {
                        intent = new Intent(this, CoverActivity.class);
                    } else {
                        intent = new Intent(this, BookEditActivity.class);
                    }
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("content_id", contentId);
                    startActivity(intent);
                } else {
                    ToastUtils.showToast(this, "只能编辑封面和内容");
                }

                break;
            case R.id.ll_delete:
                // The dialog is shown first and its listener is set afterwards. Both buttons only
                // close it.
                ConfirmDialog dialog = new ConfirmDialog(this, "确定删除？");
                dialog.showDialog();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        dialog.dismissDialog();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismissDialog();
                    }
                });
                break;
            case R.id.ll_share:
                String url = "\n" + Config.wwwUrl;

                try {
                // Rebuilds the cover cache path used by loadCover and decodes it at 530 by 717. If
                // the file is missing or unreadable, the exception is swallowed and shareBitmap is
                // left unchanged.
                String coverPath = SdCardUtils.getImgPath(this, MD5.encode(coverUrl)) + ".jpg";
                    shareBitmap = ImageUtil.getImage(coverPath, 530, 717);
                } catch (Exception e) {

                }
                break;
            case R.id.ll_print:
                ArrayList<BookShelf> booksInfo = new ArrayList<>();
                if (book != null){
                    // Printing requires more than 30 pages: at 30 or fewer a toast is shown and
                    // the method returns. If book is null, CartActivity is opened with an empty
                    // list.
                    if (book.getPage_count() <= 30){
                        ToastUtils.showToast(this, String.format(getResources().getString(R.string.page_not_enough), book.getTitle()));
                        return;
                    }
                    booksInfo.add(book);
                }
                Intent intent = new Intent(this, CartActivity.class);
                intent.putParcelableArrayListExtra("booksInfo", booksInfo);
                startActivity(intent);
                break;
        }
    }

    /**
     * Digits following "content_id=" in the current page's HTML. JsBridge.currentIndex sets it,
     * and it is empty when the page has none.
     */
    String contentId;

    /**
     * 有JavascriptInterface注解的方法才能被js调用
     */
    class JsBridge {

        @JavascriptInterface
        public String getDetailContent(int postion) {
            // An index outside 0 to books.size() - 1 throws IndexOutOfBoundsException back into
            // the script.
            return books.get(postion).page_content;
        }

        @JavascriptInterface
        public void loadOver() {
            // Bridge methods are called off the UI thread, so dialog work is posted to it.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    DialogUtils.dismissLoadingDialog();
                }
            });
        }

        @JavascriptInterface
        public void ready() {
            // Posted to the UI thread so that webReady and the initSize call share the same thread
            // as loadSuccess.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (webReady) {
                        String command = "initSize(" + books.size() + "," + webView.getWidth() + "," + webView.getHeight() + ")";
                        webView.evaluateJavascript(command, new ValueCallback() {
                            public void onReceiveValue(Object value) {
                                String result = (String) value;
                            }
                        });
                    }
                    webReady = true;
                }
            });
        }

        @JavascriptInterface
        public int getCount() {
            return books.size();
        }

        @JavascriptInterface
        public void currentIndex(final int index) {
            // Written on the bridge thread before the UI post, so the edit button sees the new
            // index even before contentId is updated.
            currentIndex = index;
            Logger.debug("TAG", "index=" + index);

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An index outside the page list leaves contentId at its previous value, but
                    // the seek bar is still moved.
                    if(index < books.size() && index > -1) {
                        Book b = books.get(index);
                        String page_content = b.page_content;
                        if(!TextUtils.isEmpty(page_content) && page_content.contains("content_id")) {
                            String len = "content_id=";
                            // Keeps the text after the first "content_id=". The loop then takes
                            // the leading digits, so "...content_id=42&x" gives "42", and no
                            // digits give "".
                            page_content = page_content.substring(page_content.indexOf(len) + len.length());

                            StringBuffer id = new StringBuffer();
                            for(int i = 0; i < page_content.length(); i++) {
                                String digit = page_content.charAt(i) + "";
                                if(RegularUtils.isDigital(digit)) {
                                    id.append(digit);
                                } else {
                                    break;
                                }
                            }

                            contentId = id.toString();
                        } else {
                            contentId = "";
                        }

                    }

                    // Moving the seek bar from code reports fromUser as false, so it does not send
                    // another turnTo.
                    seekBar.setProgress(index);
                }
            });

        }
    }

}
