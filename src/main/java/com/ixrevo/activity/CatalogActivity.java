/*
 * Shows the server's book-creation page in a WebView and passes what that page reports on to
 * CoverActivity. loadWebView clears every stored WebView cookie, then requests createBookUrl with
 * the saved Cookie value sent as a request header, and exposes JsBridge to the page's script. When
 * the script calls jsTo, its two arguments travel as one comma-joined string through
 * messageHandler to the main thread. There they become bookId and bookTag, CoverActivity starts
 * and this activity finishes. The header buttons in onClick read those same two fields.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.appcompat.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.SpUtils;
import app.config.Config;
import com.umeng.analytics.MobclickAgent;

import java.util.HashMap;
import java.util.Map;

public class CatalogActivity extends AppCompatActivity implements View.OnClickListener {

    Button btnNext;
    ImageButton backButton;
    RelativeLayout contentLayout;
    WebView webView;
    View topView;
    String createBookUrl = Config.BASE_URL + "/book/create";
    ImageView modifyTimeButton;
    /**
     * Filled only by messageHandler from the first jsTo argument; it stays null until the script
     * calls jsTo, which is what the btn_next check relies on.
     */
    String bookId;
    /**
     * Second jsTo argument, passed as the tag extra to ModifyBookTimeActivity.
     */
    String bookTag;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catalog);
        // Views must be looked up first because loadWebView dereferences webView right away.
        initViews();
        loadWebView();
    }

    @SuppressWarnings("deprecation")
    private void loadWebView() {
        CookieSyncManager.createInstance(this);
        CookieManager instance = CookieManager.getInstance();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // removeAllCookies runs asynchronously with no callback here, and flush then writes
            // the cookie store to disk; the cookie for the next request comes from the request
            // header, not the store.
            instance.removeAllCookies(null);
            CookieManager.getInstance().flush();
        } else {
            // Below Lollipop the synchronous removal calls are wrapped in startSync, stopSync and
            // a final sync so the cleared state is persisted.
            CookieSyncManager cookieSyncMngr = CookieSyncManager.createInstance(this);
            cookieSyncMngr.startSync();
            instance.removeAllCookie();
            instance.removeSessionCookie();
            cookieSyncMngr.stopSync();
            cookieSyncMngr.sync();

        }

        // Reads the saved cookie string; when nothing is stored, the Cookie header is sent with an
        // empty value.
        String cookie = (String) SpUtils.get(CatalogActivity.this,"Cookie", "");
        Logger.debug("TAG", TextUtils.isEmpty(cookie) ? "no cookie" : "cookie set");
        Map<String, String> heads = new HashMap<>();
        heads.put("Cookie", cookie);
        // JavaScript must be enabled for the page's script to reach JsBridge at all.
        webView.getSettings().setJavaScriptEnabled(true);

        webView.loadUrl(createBookUrl, heads);
        webView.addJavascriptInterface(new JsBridge(), "JsBridge");
        // A plain WebViewClient keeps links the page follows inside this WebView instead of
        // handing them to another app.
        webView.setWebViewClient(new WebViewClient());
    }

    private void initViews() {
        topView = findViewById(R.id.top);
        btnNext = (Button) findViewById(R.id.btn_next);
        modifyTimeButton = (ImageView) findViewById(R.id.modify_time);
        backButton = (ImageButton) findViewById(R.id.ib_back);
        webView = (WebView) findViewById(R.id.wv_import);
        contentLayout = (RelativeLayout) findViewById(R.id.arl_content);
        // Both action buttons start hidden; messageHandler reveals btnNext once the page reports a
        // book, and the back branch of onClick hides them again.
        modifyTimeButton.setVisibility(View.GONE);
        btnNext.setVisibility(View.GONE);
        btnNext.setOnClickListener(this);
        modifyTimeButton.setOnClickListener(this);
        backButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btn_next:
                // bookId is empty until jsTo has run, so pressing next before then only shows a
                // toast.
                if(!TextUtils.isEmpty(bookId)){
                    Logger.debug("TAG","from" + bookId);
                    Intent intent = new Intent(this, CoverActivity.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("createBook", true);
                    startActivity(intent);
                }else {
                    ToastUtils.showToast(this,"加载完后才可点击");
                }
                break;
            case R.id.modify_time:
                Intent intent = new Intent(this, ModifyBookTimeActivity.class);
                intent.putExtra("tag", bookTag);
                // Request code 1 is the one onActivityResult checks before reading the start and
                // end extras.
                startActivityForResult(intent, 1);
                break;
            case R.id.ib_back:
                // A visible contentLayout counts as an inner screen: back then reloads the page,
                // restores the transparent header and hides the content and buttons; otherwise
                // back closes the activity.
                if(contentLayout.isShown()){
                    loadWebView();
                    topView.setBackgroundColor(getResources().getColor(R.color.translation));
                    contentLayout.setVisibility(View.GONE);
                    modifyTimeButton.setVisibility(View.GONE);
                    btnNext.setVisibility(View.GONE);
                }else {
                    finish();
                }
                break;
        }
    }

    public class JsBridge {
        @JavascriptInterface
        public void jsTo(String url, String id) {
            Logger.debug("Tag",  "=======" + url + "=" + id);
            Message msg = new Message();
            // Both arguments travel as one string, e.g. jsTo("a", "7") gives "a,7"; what = 2 is
            // set, but handleMessage does not read it.
            msg.obj = url + "," + id;
            msg.what = 2;
            messageHandler.sendMessage(msg);
        }
    }

    /**
     * Built with the no-argument Handler constructor while the activity is constructed on the main
     * thread, so it is bound to the main looper and handleMessage may update views.
     */
    Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The -1 limit keeps a trailing empty field, so "a," splits into ["a", ""] and strs[1]
            // exists; a comma inside the first argument shifts its remainder into bookTag, e.g.
            // "a,b,7" gives bookTag "b".
            String[] strs = msg.obj.toString().split(",", -1);
            bookId = strs[0];
            bookTag = strs[1];
            topView.setBackgroundColor(getResources().getColor(R.color.app_bg));
            btnNext.setVisibility(View.VISIBLE);
            Intent intent = new Intent(CatalogActivity.this, CoverActivity.class);
            intent.putExtra("book_id", bookId);
            intent.putExtra("createBook", true);
            // The activity finishes right after starting CoverActivity, so the header and btnNext
            // changes above are visible only briefly.
            CatalogActivity.this.startActivity(intent);
            CatalogActivity.this.finish();
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (null != webView) {

        }
        switch (resultCode) {
            case RESULT_OK:
                // RESULT_OK equals -1, so only requestCode 1 actually filters here.
                if (resultCode == -1 && requestCode == 1) {
                    String start = data.getStringExtra("start");
                    String end = data.getStringExtra("end");
                    ToastUtils.showToast(CatalogActivity.this, "开始时间：" + start + " 结束时间：" + end);
                }
                break;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (null != webView) {
            // pauseTimers and resumeTimers act on every WebView in the process, not only this one,
            // so they stay paired across onPause and onResume, as do the analytics calls.
            webView.pauseTimers();
        }
        MobclickAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        if (null != webView) {
            webView.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (null != webView) {

        }
    }
    @Override
    protected void onNewIntent(Intent intent) {
        if (null != webView) {

        }
    }


}
