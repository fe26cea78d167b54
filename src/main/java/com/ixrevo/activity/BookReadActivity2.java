/*
 * Book reader that shows pages on a page-curl view with a seek bar; each page's HTML is rendered
 * in a throwaway WebView and captured as a bitmap. A message to loadHandler names a target page,
 * and the handler starts renders for neighbouring pages that are not yet cached. Each render's
 * PageLoadTask runs 600 ms after its page finishes loading: it stores the bitmap in a three-entry
 * LruCache and turns the curl view to it when it is the page after currentPage. The seek bar both
 * moves the curl view and extracts the numeric content_id of the chosen page, which the edit
 * action needs. Bottom-menu buttons open the editor, a delete confirmation or the cart, and a
 * matching EventBus event finishes this screen.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.collection.LruCache;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.Logger;
import app.config.Config;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.book.BitmapCapturer;
import com.ixrevo.book.CurlView;
import com.ixrevo.data.BookStore;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.view.BookListView;
import com.ixrevo.view.ReaderCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BookReadActivity2 extends BaseAppCompatActiviy implements View.OnClickListener, BookListView, ReaderCallback {
    /**
     * bookId is the integer "id" extra as text, or "-1" when it is absent; cover is copied from
     * the book extra.
     */
    String bookId, cover;
    /**
     * Set true whenever an "isPre" extra exists, regardless of its value.
     */
    boolean isPre = false;
    int startIndex = 0;
    private LinearLayout printLayout;
    private CurlView curlView;
    private BookShelf book;
    BookStore pageLoader;
    /**
     * Holds the "count" extra plus one and also serves as the seek bar's maximum; the extra
     * defaults to 1, giving 2.
     */
    int pageCount;
    String pageListUrl = Config.BASE_URL + "/book/pagelist?";
    LinearLayout bottomMenu;
    private LinearLayout editLayout;
    private LinearLayout deleteLayout;
    private LinearLayout shareLayout;
    /**
     * Page HTML in page order. Index i holds page i+1, because cache keys and seek bar values
     * start at 1.
     */
    List<String> pageUrls;
    FrameLayout webContainer;
    /**
     * Default LruCache sizing counts entries, so at most three page bitmaps are kept and the least
     * recently used one is evicted.
     */
    LruCache<Integer, Bitmap> bitmapCache = new LruCache<>(3);
    /**
     * PageLoadTask turns the curl view to a finished page only while this is true.
     */
    boolean isVisibleReading = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The reader layout goes into the base class content container, below the shared top bar.
        showTipLayout(R.layout.activity_book_read2);
        pageLoader = new BookStore(this);
        bookId = String.valueOf(getIntent().getIntExtra("id", -1));
        pageCount = getIntent().getIntExtra("count", 1);
        pageCount++;
        // The "book" extra is required: cover is read from it at once, so a missing extra throws a
        // NullPointerException.
        book = getIntent().getParcelableExtra("book");
        cover = book.cover;
        if (getIntent().hasExtra("isPre")) {
            isPre = true;
        }
        initBookViews();
        // Unregistered in onDestroy before the superclass runs.
        EventBus.getDefault().register(this);
    }

    /**
     * An event whose action equals the bookshelf activity's class name closes the reader.
     */
    public void onEventMainThread(EventAction event) {
        String action = event.action;
        if ("com.ixrevo.activity.BookShelfActvity".equals(action)) {
            finish();
        }
    }

    /**
     * The WebView exists only to be captured, so focus, clicks, scroll bars and JavaScript are
     * turned off and its cache and history are cleared. Single-column layout with a wide viewport
     * and overview mode fits the page to the view's width.
     */
    private void configureWebView(WebView webView) {
        webView.setFocusableInTouchMode(true);
        webView.setFocusable(false);
        webView.setEnabled(false);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webView.getSettings().setJavaScriptEnabled(false);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setUseWideViewPort(true);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.clearCache(true);
        webView.clearHistory();
        webView.setClickable(false);

    }

    @Override
    public void onPageChanged(int page, String content) {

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
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onMessage(String s) {

    }


    @Override
    public void onBookListLoaded(List<BookShelf> data) {

    }

    @Override
    public void clickLeft() {
        finish();
    }

    @Override
    public void clickRight() {

    }

    // Landscape shows two pages, portrait one.
    private class ViewModeObserver implements CurlView.CurlSizeObserver {

        @Override
        public void onSizeChanged(int width, int height) {
            if (width > height) {
                curlView.setViewMode(2);
            } else {
                curlView.setViewMode(1);
            }
        }
    }

    private void initBookViews() {
        pageUrls = new ArrayList<>();

        curlView = (CurlView) findViewById(R.id.curl);
        webContainer = (FrameLayout) findViewById(R.id.ll_);
        curlView.setSizeChangedObserver(new ViewModeObserver());
        curlView.setBackgroundColor(Color.WHITE);
        bottomMenu = (LinearLayout) findViewById(R.id.ll_bottom_menu);
        shareLayout = (LinearLayout) findViewById(R.id.ll_share);
        deleteLayout = (LinearLayout) findViewById(R.id.ll_delete);
        printLayout = (LinearLayout) findViewById(R.id.ll_print);
        editLayout = (LinearLayout) findViewById(R.id.ll_edit);
        seekBar = (DiscreteSeekBar) findViewById(R.id.seekbar);
        editLayout.setOnClickListener(this);
        printLayout.setOnClickListener(this);
        deleteLayout.setOnClickListener(this);
        shareLayout.setOnClickListener(this);
        // The bar runs from 1 to pageCount, so its value is a 1-based page number.
        seekBar.setMax(pageCount);
        seekBar.setProgress(1);
        seekBar.setMin(1);
        seekBar.setOnProgressChangeListener(new DiscreteSeekBar.OnProgressChangeListener() {
            int currentProgress = 0;

            @Override
            public void onProgressChanged(DiscreteSeekBar seekBar, int value, boolean fromUser) {
                Logger.debug("TAG", "---------Changed" + value);
                currentProgress = value;
                // Values beyond the loaded URLs, or below 1, leave contentId unchanged.
                if (value > pageUrls.size() || value <= 0) {
                    return;
                }
                String html = pageUrls.get(value - 1);
                // Takes the digits right after "content_id=" up to the first non-digit; for
                // example, "...content_id=123&p=2" gives "123". A page without the marker yields
                // an empty contentId, which blocks editing.
                if (!TextUtils.isEmpty(html) && html.contains("content_id")) {
                    String contentId = html.substring(html.indexOf("content_id=") + "content_id=".length());
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < contentId.length(); i++) {
                        String temp = "" + contentId.charAt(i);
                        if (RegularUtils.isDigital(temp)) {
                            buffer.append(temp);
                        } else {
                            break;
                        }
                    }
                    BookReadActivity2.this.contentId = buffer.toString();
                }else{
                    contentId="";
                }
            }


            @Override
            public void onStartTrackingTouch(DiscreteSeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(DiscreteSeekBar seekBar) {
                Logger.debug("TAG", "---------Stop" + currentProgress);
                // The curl view moves only after the finger lifts, and only for values below
                // pageCount, so the bar's top value does not move it.
                if (currentProgress < pageCount)
                    curlView.setCurrentIndex(currentProgress);
            }
        });

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_edit:
                // Pages without a numeric content id cannot be edited, and the toast says so.
                if(TextUtils.isEmpty(contentId)){
                    ToastUtils.showToast(this,"只能编辑内容");
                }else {
                    Intent intent = new Intent(this, BookEditActivity.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("content_id", contentId);
                    startActivity(intent);
                }
                break;
            case R.id.ll_delete:
                final ConfirmDialog dialog = new ConfirmDialog(this, "确定删除？");
                dialog.show();
                dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {

                    @Override
                    public void onConfirm() {
                        dialog.dismiss();
                    }

                    @Override
                    public void onCancel() {
                        dialog.dismiss();
                    }
                });
                break;
            case R.id.ll_print:
                // The cart receives a one-item list, or an empty one when book is null.
                ArrayList<BookShelf> mbook = new ArrayList<BookShelf>();
                if (book != null) {
                    mbook.add(book);
                }
                Intent intent = new Intent(this, CartActivity.class);
                intent.putParcelableArrayListExtra("booksInfo", mbook);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void closePage() {
        finish();
    }

    DiscreteSeekBar seekBar;
    /**
     * PageLoadTask shows a finished page only when its key is currentPage + 1.
     */
    int currentPage = 0;
    // Renders the pages around the requested one off-screen and caches them as bitmaps.
    Handler loadHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The target page comes from arg1, and the loop covers keys start to targetPage+1. For
            // example, target 5 covers keys 4, 5 and 6 from pageUrls[3..5]. Target 0 renders only
            // key 1, because key 0 fails the i - 1 > -1 check.
            final int targetPage = msg.arg1;
            seekBar.setProgress(targetPage);
            int start;
            if(targetPage==0){
                start=0;
            }else{
                start=targetPage-1;
            }
            for (int i = start; i < targetPage + 2; i++) {
                // Skips keys outside the page count or the loaded URLs, and pages already cached,
                // so repeated messages do not render a page again while its bitmap is still held.
                if (i - 1 < pageCount && i - 1 < pageUrls.size() && i - 1 > -1 && bitmapCache.get(i) == null) {
                    String html = pageUrls.get(i - 1);
                    final View webLayout = getLayoutInflater().inflate(R.layout.webview, null);
                    // The WebView is attached so it can lay out and draw; PageLoadTask removes it
                    // again after capture.
                    webContainer.addView(webLayout);
                    final WebView newWebView = (WebView) webLayout.findViewById(R.id.webview2);
                    String loadContent = "<!DOCTYPE html> " +
                            "<html> " +
                            "<head> " +
                            "<meta name=\"viewport\" content=\"width=device-width,user-scalable=no,initial-scale=0.8, minimum-scale=0.8, maximum-scale=1.0\" />" +
                            "</head>" +
                            "<body>" +
                            "<div style=\"overflow:hidden;margin:0 auto;\">" +
                            html +
                            "</div></body></html>";
                    try {
                        configureWebView(newWebView);
                        // Copied into a final local so the anonymous client captures this
                        // iteration's key.
                        final int pageIndex = i;
                        newWebView.setWebViewClient(new WebViewClient() {
                            @Override
                            public void onPageFinished(WebView view, String url) {
                                super.onPageFinished(view, url);
                                // The 600 ms delay after onPageFinished gives the page time to
                                // draw before it is captured.
                                new Handler().postDelayed(new PageLoadTask(pageIndex, view, webLayout), 600);
                            }
                        });
                        // Relative image paths in the page HTML resolve against the app's SD-card
                        // image directory.
                        newWebView.loadDataWithBaseURL(SdCardUtils.getImagePath(BookReadActivity2.this), loadContent, "text/html", "utf-8", null);
                    } catch (Exception e) {

                    }
                }
            }
        }
    };
    String contentId;

    /**
     * Captures one rendered page, caches it under its key and disposes of its WebView. It runs on
     * the main thread through the Handler posted in onPageFinished.
     */
    class PageLoadTask implements Runnable {
        int pageIndex;
        WebView webView;
        View pageView;

        public PageLoadTask(int pageIndex, WebView webView, View pageView) {
            this.pageIndex = pageIndex;
            this.webView = webView;
            this.pageView = pageView;
        }

        @Override
        public void run() {
            BitmapCapturer capturer = new BitmapCapturer();
            Bitmap bitmap = capturer.capture(webView, webView.getWidth(), webView.getHeight());
            bitmapCache.put(pageIndex, bitmap);
            // Other pages only fill the cache; just the page the reader is waiting for is shown,
            // and only while reading is visible.
            if (pageIndex == (currentPage + 1) && isVisibleReading) {
                Logger.debug("TAG", "----------CURRENT" + pageIndex);
                curlView.setCurrentIndex(pageIndex);
            }
            // Destroying and removing the view after capture stops webContainer from collecting
            // one WebView per rendered page.
            webView.destroy();
            webContainer.removeView(pageView);
            pageView=null;
        }
    }
}
