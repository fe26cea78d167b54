/*
 * Hosts the app's three bottom tabs and coordinates the work that runs when the app starts.
 * onCreate calls initAppState, which registers the receivers and the EventBus, builds the
 * fragments and views, picks the first tab and queues numbered LoadMgr jobs; it then calls
 * handleIntentData for a deep link. Tab switches go through postFragmentChange, then
 * onEventMainThread, then showFragment. Each job is dispatched by its tag: loading does the work,
 * and loadSuccess or loadFail acts on the returned LoadBean. Fields such as cipher,
 * pendingBookType, sourceFilter and latestBookId are written before a job runs or by the job
 * itself, and are read later by the job or its result handler.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.bumptech.glide.Glide;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.AppInit;
import com.ixrevo.Utils.AppUpdateDialog;
import com.ixrevo.Utils.GuideHelper;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.aliyun.OssService;
import com.ixrevo.android.R;
import com.ixrevo.bean.AppVersion;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BadgeBean;
import com.ixrevo.bean.BookPage;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.ContentPage;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.MainFragment;
import com.ixrevo.fragment.MineFragment;
import com.ixrevo.fragment.ProduceNewFragment;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.service.UploadService;
import com.ixrevo.utils.ConfigUtils;
import com.ixrevo.utils.ResultParser;
import com.ixrevo.view.ActionCallback;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.tencent.tauth.Tencent;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.way.pattern.UnlockGesturePasswordActivity;
import com.way.view.GestureLockHelper;
import com.zhy.autolayout.AutoRelativeLayout;

import app.config.Constants;
import app.ui.presenter.AuthorPresenter;
import app.core.analytics.tracking.AnalyticsTracker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.litepal.crud.DataSupport;

/**
 * As the LoadMgr listener, this activity both runs the jobs it queues and handles their results;
 * as the ActionCallback, it shows the prompt popup in onAction.
 */
public class MainActivity extends BaseAppCompatActivity
        implements View.OnClickListener, ActionCallback, LoadMgr.LoadListener {

    private RelativeLayout meTab;// 我的
    private RelativeLayout printTab;// 出书
    private RelativeLayout bookshelfTab;// 书架
    ImageView meTabIcon;
    ImageView printTabIcon;
    ImageView bookshelfTabIcon;
    // Guide overlay views, filled by MainActivity_ViewBinding.
    androidx.constraintlayout.widget.ConstraintLayout csl_main_overlay, csl_top_private_write, csl_top_produce_book;
    com.ixrevo.myView.ShiQiDateView shiqi_date;
    androidx.appcompat.widget.AppCompatImageView iv_private_write, iv_produce_book, iv_enter_private_write, iv_enter_produce_book, tv_private_write, tv_produce_book;
    androidx.cardview.widget.CardView cv_enter_private_write, cv_enter_produce_book;
    com.ixrevo.myView.HollowView hollowView;
    private ImageView mePromptDot;
    private ImageView printPromptDot;
    private ImageView printPromptIcon;
    private ImageView myPromptDot;
    private ImageView produceLocalImg;//本地制作
    private RelativeLayout productGuideLayout;

    /**
     * Set only after both registration calls in initAppState have run; onDestroy checks it before
     * unregistering either receiver.
     */
    private boolean receiversRegistered = false;
    /**
     * Public and not written anywhere in the code shown here.
     */
    public String pendingTag = null;

    /**
     * Shows a remote image badge and hides the matching plain dot. "personal_center" maps to
     * myPromptDot; "make_book" maps to printPromptIcon and also hides printPromptDot, so the two
     * never show together. Any other type returns without a change. With status 1 the view is
     * shown and Glide loads image_url into it; any other status hides it.
     */
    private void setBadgeImage(String badgeType, int status, String image_url) {
        ImageView promptView = null;
        if ("personal_center".equals(badgeType)) {
            promptView = myPromptDot;
        } else if ("make_book".equals(badgeType)) {
            promptView = printPromptIcon;
            if (printPromptDot != null) {
                printPromptDot.setVisibility(View.GONE);
            }
        }

        if (promptView == null) {
            return;
        }

        if (status == 1) {
            promptView.setVisibility(View.VISIBLE);
            Glide.with(this).load(image_url).into(promptView);
        } else {
            promptView.setVisibility(View.GONE);
        }

    }

    /**
     * Plain-dot counterpart of setBadgeImage. A type already in badgeTypes is skipped, so a badge
     * that got an image in this pass is not overwritten by its dot state. For example, if
     * make_book has an image, a later make_book sub-status of 1 leaves printPromptDot hidden.
     */
    private void setBadgeVisibility(String badgeType, int status) {
        if (badgeTypes.contains(badgeType)) return;
        ImageView promptView = null;
        if ("personal_center".equals(badgeType)) {
            promptView = myPromptDot;
        } else if ("make_book".equals(badgeType)) {
            promptView = printPromptDot;
        }

        if (promptView == null) {
            return;
        }

        if (1 == status) {
            promptView.setVisibility(View.VISIBLE);
        } else {
            promptView.setVisibility(View.GONE);
        }

    }

    /**
     * Rebuilds every badge from one server response. Image badges are applied first and fill
     * badgeTypes; then the entries in sub_statuses and data are applied as dots, which skip those
     * types. This order is what lets images take precedence.
     */
    private void applyBadges(BadgeBean badgeBean) {
        if (badgeBean == null) {
            return;
        }
        // The type list and the views are both reset, so a badge missing from this response ends
        // up hidden rather than left over from the previous pass.
        badgeTypes.clear();
        hideAllPromptDots();
        List<BadgeBean.AcBadgeBean> ac_data = badgeBean.ac_data;
        if (ac_data != null && !ac_data.isEmpty()) {
            for (BadgeBean.AcBadgeBean acBadgeBean : badgeBean.ac_data) {
                // Only an active entry with a non-empty image counts as an image badge; other
                // entries fall through to the dot handling below.
                if (acBadgeBean.status == 1 && !acBadgeBean.image.isEmpty()) {
                    badgeTypes.add(acBadgeBean.badge_type);
                    setBadgeImage(acBadgeBean.badge_type, acBadgeBean.status, acBadgeBean.image);
                }
            }
        }

        List<BadgeBean.SubBadgeBean> sub_statuses = badgeBean.sub_statuses;
        if (sub_statuses != null && !sub_statuses.isEmpty()) {
            for (BadgeBean.SubBadgeBean subBadgeBean : badgeBean.sub_statuses) {
                setBadgeVisibility(subBadgeBean.badge_type, subBadgeBean.status);
            }
        }

        List<BadgeBean.SubBadgeBean> databean = badgeBean.data;
        if (databean != null && !databean.isEmpty()) {
            for (BadgeBean.SubBadgeBean subBadgeBean : badgeBean.data) {
                setBadgeVisibility(subBadgeBean.badge_type, subBadgeBean.status);
            }
        }

    }

    /**
     * The left menu reports whether there are unread messages; the dot on the me tab shows them.
     */
    public void showMessagePrompt(boolean show) {
        if (mePromptDot != null) {
            mePromptDot.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    private void startCamera() {
        ShiqiUtils.callServicePhone();
    }

    private void loadData(int tag) {
        LoadMgr.getInstance().load(this, tag);
    }

    /**
     * All four views are assigned together in initViews, so one null check is enough; badges that
     * arrive before the views exist are ignored.
     */
    private void hideAllPromptDots() {
        if (mePromptDot == null) {
            return;
        }
        mePromptDot.setVisibility(View.GONE);
        printPromptDot.setVisibility(View.GONE);
        printPromptIcon.setVisibility(View.GONE);
        myPromptDot.setVisibility(View.GONE);
    }

    public GuideHelper guideHelper;

    public boolean isFirstOpen;

    /**
     * Every fragment is created up front and stored under its class name. That name is the tag
     * that showFragment, postFragmentChange and onBackPressed pass around.
     */
    private void initFragments() {
        fragments.put(MainFragment.class.getName(), new MainFragment());
        fragmentArgs.put(MainFragment.class.getName(), new Bundle());

        fragments.put(ProduceNewFragment.class.getName(), new ProduceNewFragment());
        fragmentArgs.put(ProduceNewFragment.class.getName(), new Bundle());

        fragments.put(MineFragment.class.getName(), new MineFragment());
        fragmentArgs.put(MineFragment.class.getName(), new Bundle());
    }

    private BaseXwalkView webView;
    /**
     * The preview page loads first. refreshWebView replaces it with colorBookUrl plus the latest
     * book id once both the page and the id are ready.
     */
    final String previewUrl =
            "https://www.bookapp.example/simple/client/#/ebook/preview/single";
    private String colorBookUrl = "https://www.bookapp.example/book/app/color_book/";

    AutoRelativeLayout mainLayout;
    public LinearLayout bottomTabLayout;

    ImageView mainGuideImage;

    /**
     * Must run after guideHelper is created and before any showFragment call, because showFragment
     * sets the tab icon views assigned here.
     */
    private void initViews() {
        webView = findViewById(R.id.xv_edit);
        webView.setWebview(previewUrl);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Only the preview URL counts. The color book page that refreshWebView loads later
                // finishes with a different URL, so it does not trigger another refresh. Whichever
                // finishes last, this page load or job 12, triggers the swap.
                if (previewUrl.equals(url)) {
                    isWebPageLoaded = true;
                    refreshWebView();
                }
            }
        });

        mainLayout = findViewById(R.id.rl_main);
        mainLayout.post(() -> logLayoutSize());

        // The flag defaults to true and is written back as false, so isFirstOpen is true only
        // during the first session after install.
        isFirstOpen = (boolean) SpUtils.get(this, "isfirstOpen", true);
        // 标记已经引导过了
        if (isFirstOpen) {
            SpUtils.put(this, "isfirstOpen", false);
        }

        guideHelper.setClickListener(v -> {
            onGuideClick(v);
        });

        meTabIcon = (ImageView) findViewById(R.id.tvc_me);
        printTabIcon = (ImageView) findViewById(R.id.tvc_print);
        bookshelfTabIcon = (ImageView) findViewById(R.id.tvc_bookshelf);
        mePromptDot = (ImageView) findViewById(R.id.iv_me_prompt);
        printPromptDot = (ImageView) findViewById(R.id.iv_print_prompt);
        printPromptIcon = findViewById(R.id.iv_print_prompt_ic);
        myPromptDot = findViewById(R.id.iv_my_prompt);
        meTab = (RelativeLayout) findViewById(R.id.afl_me);
        printTab = (RelativeLayout) findViewById(R.id.afl_print);
        bookshelfTab = (RelativeLayout) findViewById(R.id.afl_bookshelf);
        productGuideLayout = (RelativeLayout) findViewById(R.id.my_product_guide_layout);
        produceLocalImg = findViewById(R.id.my_prduce_in_local_img);
        bottomTabLayout = findViewById(R.id.arl_bottom_tab);
        mainGuideImage = findViewById(R.id.main_guide);
        meTab.setOnClickListener(this);
        printTab.setOnClickListener(this);
        bookshelfTab.setOnClickListener(this);
        productGuideLayout.setOnClickListener(this);
        produceLocalImg.setOnClickListener(this);
    }

    private void logLayoutSize() {
        Log.i("uitest", "宽度：" + mainLayout.getWidth() + "高度:" + mainLayout.getHeight());
    }

    /**
     * A guide click records a dismissal only while the guide shows the private-write prompt image;
     * other guide images ignore the click.
     */
    private void onGuideClick(View v) {
        if (guideHelper.gifResId == R.mipmap.prompt_main_write) {
            guideHelper.recordDismiss();
        }
    }

    String cipher;
    String spaceId;
    String content;

    /**
     * Asks whether to accept the deep-link invitation held in content. When the user confirms, job
     * 9 joins the space with cipher. If the user is logged out, it first opens sign-in and sets
     * isPendingLogin, so the login_success broadcast can resume the join. The isFinishing and
     * isDestroyed check avoids showing a dialog on a dead window, because this runs two seconds
     * after handleIntentData.
     */
    private void showAcceptDialog() {
        if (!isFinishing() && !isDestroyed()) {
            ConfirmDialog dialog = new ConfirmDialog(this, content, "", "接受", "取消");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    if (ShiqiUtils.isLogin(MainActivity.this)) {
                        LoadMgr.getInstance().loadWithDialog(MainActivity.this, MainActivity.this, true, 9);
                    } else {
                        isPendingLogin = true;
                        SignInOrSignUpActivity.startMe(MainActivity.this);
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }
    }

    /**
     * Offers to reopen the local draft found by job 8. A BookPage opens the style editor with its
     * ids. An Article opens LocalDraftActivity when it has a book_id; otherwise, if it has an
     * article_id, it opens the long editor, or the short editor when editor_type is 0. The dialog
     * appears only while this activity is resumed.
     */
    private void showUnsavedDialog(final Object object) {
        if (isResumed && !isDestroyed()) {
            ConfirmDialog dialog = new ConfirmDialog(this, "提示", "您上次有未保存的文章内容，请您查看", "查看");
            dialog.show();
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    dialog.dismiss();
                    if (object instanceof BookPage) {
                        BookPage bookPage = (BookPage) object;
                        Intent intent = new Intent(MainActivity.this, BookStyleSelfEditActivity.class);
                        intent.putExtra("book_id", bookPage.book_id);
                        intent.putExtra("book_article_id", bookPage.content_id);
                        intent.putExtra("content_id", bookPage.content_id);
                        intent.putExtra("page_id", bookPage.getCurrent_page_id());
                        intent.putExtra("type", "1");
                        ShiqiUtils.startActivity(MainActivity.this, intent);
                    } else if (object instanceof Article) {
                        Article article = (Article) object;
                        if (!StringUtils.isEmpty(article.book_id)) {
                            Intent intent = new Intent(MainActivity.this, LocalDraftActivity.class);
                            intent.putExtra("book_id", article.book_id);
                            ShiqiUtils.startActivity(MainActivity.this, intent);
                        } else if (!StringUtils.isEmpty(article.article_id)) {
                            Intent intent = new Intent(MainActivity.this, LongArticleEditActivity.class);
                            if (article.editor_type == 0) {
                                intent = new Intent(MainActivity.this, ShortArticleEditActivity.class);
                            }
                            intent.putExtra("space_id", article.space_id);
                            // article_id is stored as a string but passed as a long, so a
                            // non-numeric value makes Long.valueOf throw here.
                            intent.putExtra("article_id", Long.valueOf(article.article_id));
                            ShiqiUtils.startActivity(MainActivity.this, intent);
                        }
                    }
                }

                @Override
                public void onCancel() {
                    dialog.dismiss();
                }
            });
        }
    }

    private void onCameraPermission(Boolean granted) {
        if (granted) {
            startCamera();
        } else {
            ToastUtils.showToast(this, getResources().getString(R.string.camera_denied));
        }
    }

    /**
     * Requests CALL_PHONE through RxPermissions. onCameraPermission receives the result and either
     * dials through startCamera or shows the denied toast.
     */
    private void requestCallPermission(View v) {
        RxPermissions rxPermissions = RxPermissions.getInstance(this);
        rxPermissions.request(Manifest.permission.CALL_PHONE).subscribe(granted -> onCameraPermission(granted));
    }

    private String promptAction;

    /**
     * Dismisses the popup first, then routes by the action label saved in onAction. A label equal
     * to the fixed string opens MyWorksDraftActivity; any other label, including null, opens
     * WeixinImportActivity.
     */
    private void onBackToModifyClick(View v) {
        if (promptPopup != null && promptPopup.isShowing()) {
            promptPopup.dismiss();
        }

        if ("前往书架".equals(promptAction)) {
            ShiqiUtils.startActivity(MainActivity.this, new Intent(this, MyWorksDraftActivity.class));
        } else {
            WeixinImportActivity.start(MainActivity.this);
        }
    }

    private void onPopupCloseClick(View v) {
        if (promptPopup != null && promptPopup.isShowing()) {
            promptPopup.dismiss();
        }
    }

    /**
     * Any touch on the popup's root dismisses it. Returning false leaves the event unconsumed.
     */
    private boolean onPopupTouch(View v, MotionEvent event) {
        if (promptPopup != null && promptPopup.isShowing()) {
            promptPopup.dismiss();
        }
        return false;
    }

    /**
     * Created lazily in onAction. While the popup shows, onAction only updates its texts, and the
     * back key dismisses it first.
     */
    private PopupWindow promptPopup;

    /**
     * Centered on the decor view. onAction posts this call, so it runs after the current frame
     * rather than during the caller's setup.
     */
    private void showPromptPopup() {
        promptPopup.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
    }

    //导入提醒提示
    private TextView promptText;
    private TextView backToModifyText;

    // 通知切换Fragment
    public static void postFragmentChange(String tag) {
        // The tag travels inside an EventAction instead of a direct call, so any class can request
        // a tab change. The switch itself happens in onEventMainThread.
        Intent intent = new Intent();
        intent.putExtra("changeFragemnt", tag);
        EventBus.getDefault().post(new EventAction("changeFragemntaction", intent));
    }

    /**
     * Reads the deep-link query parameters cipher, space_id and content from the current intent.
     * Only a non-empty cipher schedules the accept dialog; otherwise the other two are stored and
     * nothing else happens. onNewIntent calls this again after setIntent, so a link that arrives
     * while the activity exists is handled the same way.
     */
    private void handleIntentData() {
        Uri uri = getIntent().getData();
        if (uri != null) {
            cipher = uri.getQueryParameter("cipher");
            spaceId = uri.getQueryParameter("space_id");
            content = uri.getQueryParameter("content");
            if (!TextUtils.isEmpty(cipher)) {
                // The two-second delay gives the start-up screens time to appear before the
                // dialog. showAcceptDialog rechecks the activity state when it finally runs.
                new Handler().postDelayed(() -> {
                    showAcceptDialog();
                }, 2000);
            }
        }
    }

    private void clearLoginState() {
        ShiqiUtils.logout(this);
    }

    /**
     * Keyed by fragment class name. showFragment uses this map only to add a fragment that the
     * FragmentManager does not already hold.
     */
    public Map<String, Fragment> fragments = new HashMap<String, Fragment>();
    public Map<String, Bundle> fragmentArgs = new HashMap<String, Bundle>();

    /**
     * The order of start-up steps matters. The EventBus registers before postFragmentChange so
     * this activity can receive its own event. guideHelper exists before initViews sets its
     * listener. The fragments and views exist before any showFragment. updateChecker is created
     * before handlePushIntent may call loadAuthorId.
     */
    private void initAppState() {
        // Remove bg
        getWindow().setBackgroundDrawable(null);

        // Together with the closeDialogReceiver registration below, this step comes before
        // receiversRegistered is set, so onDestroy treats both receivers as registered once
        // initialization has passed that point.
        ActivityStack.getInstance().addActivity(this);
        registerReceiver(closeDialogReceiver, new IntentFilter("android.intent.action.CLOSE_SYSTEM_DIALOGS"));
        EventBus.getDefault().register(this);

        guideHelper = new GuideHelper(this, 1, "MainActivity");

        // Init fragments
        initFragments();

        registerActionReceiver();
        receiversRegistered = true;

        updateChecker = new AuthorPresenter(this);

        loadData(4);// 获取版本信息

        initViews();

        // An explicit tab extra wins. Otherwise a "bundle" extra opens the drafts screen without
        // choosing a tab here. With neither, the produce-book tab is selected through the event
        // path.
        Bundle intentBundle = getIntent().getBundleExtra("bundle");
        String changeTag = getIntent().getStringExtra("changeFragemnt");
        if (!TextUtils.isEmpty(changeTag)) {
            showFragment(changeTag);
        } else if (intentBundle != null) {
            ShiqiUtils.startActivity(this, new Intent(this, MyWorksDraftActivity.class));
        } else {
            postFragmentChange(ProduceNewFragment.class.getName());
        }

        MobclickAgent.setDebugMode(false);

        handlePushIntent();
        //开启手势解锁密码设置
        if (GestureLockHelper.getInstance(getApplicationContext()).isGestureLockEnabled()) {
            if (ShiqiUtils.isLogin(getContext())) {
                startActivity(new Intent(this, UnlockGesturePasswordActivity.class));
            }
        }
        AppInit.init(this);

        // Job 8 looks for unsaved local drafts, job 10 saves the server order config, job 11
        // (queued by loadPromptData) fetches the popup ad, and job 12 finds the newest shelf book
        // for the web view.
        loadData(8);

        loadData(10);//获取线上配置

        loadPromptData();

        loadData(12);
        AnalyticsTracker.trackEvent("START_APP");
    }

    /**
     * Both conditions are needed. For example, with latestBookId 42 and the preview page finished,
     * the view loads colorBookUrl + 42; with the id still 0 nothing happens, and job 12's success
     * calls this again.
     */
    private void refreshWebView() {
        if (latestBookId > 0 && isWebPageLoaded) {
            webView.setWebview(colorBookUrl + latestBookId);
        }
    }

    /**
     * Set by job 12 from the first shelf entry; 0 means no book was found yet.
     */
    long latestBookId;
    boolean isPushLaunch;
    public AuthorPresenter updateChecker;

    private void handlePushIntent() {
        // hasPushType is set for any push type, while isPushLaunch is set only for openApp.
        if (getIntent().hasExtra("PUSH_TYPE")) {
            hasPushType = true;

            String pushType = getIntent().getStringExtra("PUSH_TYPE");
            if (Constants.ConstCodes.openApp.equals(pushType)) {
                isPushLaunch = true;
                // Avoids stacking a second import screen when one is already running. The push's
                // wechat_account extra is forwarded as is.
                if (!ShiqiUtils.isActivityRunning(this, WeixinImportActivity.class, 1)) {
                    Intent intent = new Intent(this, WeixinImportActivity.class);
                    intent.putExtra("wechat_account", getIntent().getStringExtra("wechat_account"));
                    startActivity(intent);
                }
            }
        }
        // The author id is not loaded on an openApp push launch.
        if (!isPushLaunch) {
            updateChecker.loadAuthorId();
        }
    }

    /**
     * Listens for these actions only within this app because of RECEIVER_NOT_EXPORTED. The
     * update_profile_action and IMPORTING_STATUS actions are registered, but actionReceiver has no
     * case for them.
     */
    private void registerActionReceiver() {
        IntentFilter filter = new IntentFilter("com.ixrevo.android.update_profile_action");
        filter.addAction("com.ixrevo.android.login_success");
        filter.addAction("com.ixrevo.android.status401");
        filter.addAction("IMPORTING_STATUS");
        filter.addAction("SHOW_PROMPTING_POPUPWINDOW");
        filter.addAction("com.ixrevo.android.action_unlockFail");
        ContextCompat.registerReceiver(this, actionReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED);
    }

    private boolean isPendingLogin = false;

    /**
     * Hides every fragment in the manager whose class name differs from showTag, ignoring case. It
     * then shows the one that matches, or adds the stored instance under that tag into fl_main if
     * it is not attached yet. Finally it sets all three tab icons. An unknown tag with no stored
     * fragment still hides the others and leaves every icon unchecked.
     */
    public void showFragment(String showTag) {
        Fragment showTargetFragment = fragments.get(showTag);
        FragmentManager fg = getSupportFragmentManager();
        FragmentTransaction ft = fg.beginTransaction();
        List<Fragment> fragmentList = fg.getFragments();
        Fragment toShowFragment = null;
        if (fragmentList != null) {
            for (Fragment fragment : fragmentList) {
                if (fragment != null && !fragment.getClass().getName().equalsIgnoreCase(showTag)) {
                    ft.hide(fragment);
                }
                if (fragment != null && fragment.getClass().getName().equalsIgnoreCase(showTag)) {
                    toShowFragment = fragment;
                }
            }
        }

        if (toShowFragment == null) {
            if (showTargetFragment != null) {
                // Both checks prevent adding the same instance twice: once when the manager
                // already holds it, and once when another fragment already uses the tag.
                if (!showTargetFragment.isAdded() && fg.findFragmentByTag(showTag) == null) {
                    ft.add(R.id.fl_main, showTargetFragment, showTag);
                } else {
                    ft.show(showTargetFragment);
                }
            }
        } else {
            ft.show(toShowFragment);
        }
        // The transaction is committed even after state has been saved; onSaveInstanceState
        // discards the fragment state anyway.
        ft.commitAllowingStateLoss();
        // Runs the transaction at once, so callers and the icon updates below see the new fragment
        // state immediately.
        getSupportFragmentManager().executePendingTransactions();
        if (showTag.equals(MainFragment.class.getName())) {
            meTabIcon.setImageResource(R.mipmap.bottom_private_checked);
        } else {
            meTabIcon.setImageResource(R.mipmap.bottom_privatewrite_unchecked);
        }
        if (showTag.equals(ProduceNewFragment.class.getName())) {
            printTabIcon.setImageResource(R.mipmap.bottom_producebook_checked);
        } else {
            printTabIcon.setImageResource(R.mipmap.bottom_pruducebook_unchecked);
        }
        if (showTag.equals(MineFragment.class.getName())) {
            bookshelfTabIcon.setImageResource(R.mipmap.bottom_mine_checked);
        } else {
            bookshelfTabIcon.setImageResource(R.mipmap.bottom_mind_unchecked);
        }
    }

    /**
     * Restores the screen brightness when the system dialogs close, using the same restore call as
     * onDestroy.
     */
    private BroadcastReceiver closeDialogReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals(Intent.ACTION_CLOSE_SYSTEM_DIALOGS)) {
                ShiqiUtils.restoreScreenLight(MainActivity.this, true);
            }
        }
    };

    /**
     * Job 11 asks AppRepository for the popup ad. Its result handling does not go through
     * loadSuccess.
     */
    public void loadPromptData() {
        LoadMgr.getInstance().load(this, 11);
    }

    @Override
    public void loadPre(int loadTag) {
    }

    /**
     * Badge types that got an image badge in the latest applyBadges pass; setBadgeVisibility
     * consults it to skip their dots.
     */
    private ArrayList<String> badgeTypes = new ArrayList<String>();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void onAction(String action, String title, boolean showMobile, String actionButton) {
        // Saved before any early return, so the back-to-modify button always routes by the most
        // recent label.
        promptAction = actionButton;
        // If the popup is already showing, it is reused: the title and button are updated in place
        // and no second window is built.
        if (promptPopup != null && promptPopup.isShowing()) {
            if (title != null) {
                promptText.setText(title);
            }
            if (showMobile) {
                backToModifyText.setVisibility(View.VISIBLE);
                backToModifyText.setText(actionButton);
            } else {
                backToModifyText.setVisibility(View.GONE);
            }
            return;
        }
        View view = View.inflate(this, R.layout.prompting_popupwindow, null);
        RelativeLayout rl_root = (AutoRelativeLayout) view.findViewById(R.id.rl_root);
        promptText = (TextView) view.findViewById(R.id.tv_prompt);
        backToModifyText = view.findViewById(R.id.backTomodify);
        if (showMobile) {
            backToModifyText.setVisibility(View.VISIBLE);
        } else {
            backToModifyText.setVisibility(View.GONE);
        }
        if (title != null) {
            promptText.setText(title);
        }
        View tv_callTel = view.findViewById(R.id.tv_callTel);//拨打电话
        tv_callTel.setOnClickListener(v -> requestCallPermission(v));
        ImageView pop_close = view.findViewById(R.id.pop_close);
        backToModifyText.setText(actionButton);
        backToModifyText.setOnClickListener(v -> {
            onBackToModifyClick(v);
        });
        pop_close.setOnClickListener(v -> {
            onPopupCloseClick(v);
        });
        // Focusable and full screen, with a background drawable set, so taps outside the content
        // reach the window instead of the screen behind it.
        promptPopup = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        promptPopup.setTouchable(true);
        promptPopup.setBackgroundDrawable(new BitmapDrawable());
        rl_root.setOnTouchListener((v, event) -> {
            onPopupTouch(v, event);
            return false;
        });

        // The popup is built even while paused but shown only if resumed. A call made in the
        // background leaves promptPopup created but hidden, and the next call reaches the rebuild
        // path below because isShowing is false.
        if (isResumed && !isDestroyed()) {
            getWindow().getDecorView().post(() -> {
                showPromptPopup();
            });
        }
    }

    /**
     * Handles login, 401, unlock-failure and popup broadcasts. lastLogoutTime lives in this
     * receiver object, so the 401 throttle lasts only as long as it does.
     */
    private BroadcastReceiver actionReceiver = new BroadcastReceiver() {

        // 0 means no 401 has been handled yet.
        long lastLogoutTime;

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (Objects.requireNonNull(action)) {
                case "com.ixrevo.android.login_success":
                    loadData(3);
                    // isPendingLogin is set when the accept dialog was confirmed while logged out;
                    // after login the circle join resumes through tag 9, with a loading dialog.
                    if (isPendingLogin) {
                        isPendingLogin = false;
                        LoadMgr.getInstance().loadWithDialog(MainActivity.this, MainActivity.this, true, 9);
                    }
                    break;
                case "com.ixrevo.android.status401":
                    OssService.reset();
                    long currentTime = System.currentTimeMillis();
                    // 5秒内的重复401只处理一次
                    if (lastLogoutTime == 0 || (currentTime - lastLogoutTime) / 1000 >= 5) {
                        // The elapsed time is divided in whole seconds. For example, a second 401
                        // after 4,999 ms gives 4 and is ignored, while one after 5,000 ms gives 5
                        // and logs out again. The OssService reset above runs for every 401.
                        lastLogoutTime = System.currentTimeMillis();
                        SpUtils.remove(MainActivity.this, "THREE_LOGIN_ACCOUNT");
                        ShiQiAppclication shiQiAppclication = (ShiQiAppclication) MainActivity.this.getApplication();
                        Tencent mTencent = shiQiAppclication.getTencent();
                        if (mTencent != null) {
                            mTencent.logout(getApplicationContext());
                        }
                        SpUtils.remove(MainActivity.this, "Cookie");
                        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
                        // Opens sign-in unless the name of the top activity in the current task
                        // matches the sign-in class name given here.
                        ComponentName topActivity = mActivityManager.getRunningTasks(2).get(0).topActivity; // 获取栈顶的activity
                        if (topActivity != null && !topActivity.getShortClassName().equalsIgnoreCase("com.ixrevo.activity.SignInOrSignUpActivity")) {
                            SignInOrSignUpActivity.startMe(context);
                        }
                    }
                    break;
                case "com.ixrevo.android.action_unlockFail":
                    // A failed gesture unlock logs the user out through ShiqiUtils.logout before
                    // sending them to sign-in.
                    clearLoginState();
                    SignInOrSignUpActivity.startMe(context);
                    break;
                case "SHOW_PROMPTING_POPUPWINDOW":
                    // The extra is passed as the action argument, with no title and no button. The
                    // popup keeps its layout text and hides the back-to-modify button.
                    String promptingTitle = intent.getStringExtra("SHOW_PROMPTING_POPUPWINDOW");
                    onAction(promptingTitle, null, false, null);
                    break;
            }
        }
    };

    /**
     * Set by the ProducteGuideOnlyShow event; nothing else in this class reads it.
     */
    private boolean isProducteGuideOnly = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(com.ixrevo.android.R.layout.activity_main);
        initAppState();
        handleIntentData();
    }

    /**
     * Static, so it is shared by every instance. Set in onResume and cleared in onPause, it gates
     * the dialogs and popups that must not open in the background.
     */
    public static boolean isResumed;

    boolean hasPushType;

    String groupBookId;
    String groupBookType = "";

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // actionReceiver is set to null after it is unregistered, so a repeated onDestroy does not
        // unregister it twice.
        if (actionReceiver != null && receiversRegistered) {
            unregisterReceiver(actionReceiver);
            actionReceiver = null;
        }
        if (webView != null) {
            webView.release();
        }
        if (closeDialogReceiver != null && receiversRegistered) {
            unregisterReceiver(closeDialogReceiver);
        }
        EventBus.getDefault().unregister(this);
        ShiqiUtils.restoreScreenLight(this, true);
        SpUtils.put(this, "is_fore_run", false);
    }

    /*
     * 接受EventBus上失败上传的action
     */
    public void onEventMainThread(EventAction event) {
        if ("action_fail_upload".equals(event.action)) {

            // The failed-upload retry prompt is dropped while the activity is not in the
            // foreground. The non-WiFi prompt below has no such check.
            if (!isResumed) return;
            final String articleId = event.intent.getStringExtra("article_id");

            final ConfirmDialog dialog = new ConfirmDialog(MainActivity.this, "提示", "是否放弃图片失效重试", "是", "否");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // 重新上传
                    dialog.dismiss();
                    UploadService.startUploadWithFlag(MainActivity.this, articleId, true);
                }

                @Override
                public void onCancel() {
                    // 放弃上传
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("NOWIFIUPLOAD".equals(event.action)) { //提供给非wifi情况下的dailog
            final ConfirmDialog dialog = new ConfirmDialog(MainActivity.this, "提示", "当前处于非WIFI环境，是否继续上传！", "是", "否");
            dialog.setListener(new ConfirmDialog.ConfirmDialogListener() {
                @Override
                public void onConfirm() {
                    // 重新上传
                    dialog.dismiss();
                    UploadService.startUploadAfterWifi(MainActivity.this, true);
                }

                @Override
                public void onCancel() {
                    // 放弃上传
                    dialog.dismiss();
                }
            });
            dialog.show();
        } else if ("changeFragemntaction".equals(event.action)) {
            Intent data = event.intent;
            if (data != null) {
                String tag = data.getStringExtra("changeFragemnt");
                if (!TextUtils.isEmpty(tag)) {
                    // The tag is recorded even if it is not a known fragment, and onBackPressed
                    // reads it to decide whether to return to the main tab.
                    currentFragmentTag = tag;
                    if (fragments.containsKey(tag)) {
                        showFragment(tag);
                    }
                }
            }
        } else if (event.action.equals("cancle_dot_prompt_success")) {
            loadData(6);
        } else if ("loginout".equals(event.action) || "com.ixrevo.android.login_success".equals(event.action)) {
            loadData(6);
            webView.setWebview(previewUrl);
            if ("loginout".equals(event.action)) {
                showFragment(MainFragment.class.getName());
            }
        } else if (event.action.equals("ProducteGuideOnlyShow")) {
            isProducteGuideOnly = true;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        // A new intent can carry a tab change and a deep link, handled in that order.
        String changeTag = intent.getStringExtra("changeFragemnt");
        if (!TextUtils.isEmpty(changeTag)) {
            showFragment(changeTag);
        }
        handleIntentData();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Clearing the shared flag here is what stops the dialogs, popups and upload prompts from
        // appearing while the activity is paused.
        isResumed = false;
        MobclickAgent.onPause(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When WRITE_EXTERNAL_STORAGE is granted under request code 10001, the version check (job
        // 4) runs again; the loop returns after the first match.
        if (requestCode == 10001) {
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i].equals(Manifest.permission.WRITE_EXTERNAL_STORAGE) && grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                    loadData(4);// 获取版本信息
                    return;
                }
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        ShiqiUtils.applyScreenLight(this);
        // is_fore_run is marked true only when the screen-light toggle is on; onDestroy always
        // resets it to false.
        if ((Boolean) SpUtils.get(this, "screen_light_toggle", false)) {
            SpUtils.put(this, "is_fore_run", true);
        }
        isResumed = true;
        MobclickAgent.onResume(this);

        // The flag is read once and cleared, so the author id is reloaded only on the first resume
        // after returning from Weixin.
        if ((Boolean) SpUtils.get(this, "backFromWeixin", false)) {
            SpUtils.put(this, "backFromWeixin", false);
            updateChecker.loadAuthorId();
        }
        // 每次去拉取一下提示数据
        loadData(6);
    }

    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        try {
            super.onSaveInstanceState(savedInstanceState);
            if (savedInstanceState != null) {
                // Removing the saved fragment state stops the manager from restoring old fragment
                // instances on recreation. initFragments then builds fresh ones, and showFragment
                // adds them again. Exceptions are logged instead of thrown.
                savedInstanceState.remove("android:support:fragments");
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("MainActivity", "onSaveInstanceState error:" + e.getMessage());
        }
    }

    boolean isWebPageLoaded = false;

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public LoadBean loading(int loadTag) {
        LoadBean java_lb = new LoadBean();
        java_lb.tag = loadTag;
        if (loadTag == 3) {
            AppRepository appRepository = new AppRepository(this);
            appRepository.uploadPushRegistration();
            java_lb.isSucc = true;
        } else if (loadTag == 4) {//检查版本更新
            AppRepository appRepository = new AppRepository(this);
            AppVersion appVersion = appRepository.fetchAppVersion(true);
            java_lb.isSucc = appVersion != null;
            java_lb.t = appVersion;
        } else if (loadTag == 11) {
            AppRepository appRepository = new AppRepository(this);
            appRepository.getPopupAd();
        } else if (loadTag == 5) {
            // Uses groupBookId and groupBookType as they are when the job runs; loadSuccess reads
            // the new book id from the returned status.
            RequestStatus status = new BookModle(this).acceptBookInvite(groupBookId, groupBookType);
            java_lb.t = status;
            java_lb.isSucc = status.isSuccess;
        } else if (9 == loadTag) {
            RequestStatus status = new BookModle(this).joinSpace(cipher);
            java_lb.t = status;
            java_lb.isSucc = status.isSuccess;
        } else if (12 == loadTag) {
            Object[] bookshelfs = new BookModle(this).getShelfBooks("0", 1, "", "0", Constants.TypeMapping.toTypeIds(0));
            if (bookshelfs != null) {
                // Element 1 of the returned array is the list of shelf books; only its first book
                // id is kept.
                List<BookShelf> list = (List<BookShelf>) bookshelfs[1];
                if (list != null && list.size() > 0) {
                    latestBookId = list.get(0).book_id;
                    java_lb.isSucc = true;
                }
            }
        } else if (6 == loadTag) { //提示更新
            // Requests the topic and personal_center badges plus the make_book sub-badge.
            // ResultParser fills the bean from the raw result, and loadSuccess passes it to
            // applyBadges.
            String badge_types[] = {"topic", "personal_center"};
            String[] subBadgeTypes = {"make_book"};
            String result = new BookModle(this).getUserBadges(0, badge_types, 0, subBadgeTypes);
            ResultParser.parse(result, java_lb, BadgeBean.class);
        } else if (loadTag == 10) {
            AppRepository appRepository = new AppRepository(this);
            ConfigUtils.saveConfig(appRepository.getOrderConfig(), this);
        } else if (loadTag == 7) {
            java_lb.isSucc = new BookModle(this).unsetBadge(pendingBookType, sourceFilter);
        } else if (loadTag == 8) {
            // Finds locally stored book pages marked with content or style changes. The first one
            // that still has resource content pages is returned as the unsaved draft. A page with
            // none is deleted from local storage before the loop moves on.
            List<BookPage> bookPages = DataSupport.where("isModifyOrAddContent = 1 or isModifyStyle =1").find(BookPage.class);
            if (bookPages != null) {
                for (BookPage bookPage : bookPages) {
                    if (bookPage != null) {
                        List<ContentPage> allUpdatePage = DataSupport.where("content_id = ? and isResource = 1", bookPage.getContent_id() + "").find(ContentPage.class);
                        bookPage.allUpdatePages = allUpdatePage;
                        if (allUpdatePage != null && allUpdatePage.size() != 0) {
                            java_lb.t = bookPage;
                            java_lb.isSucc = true;
                            // Returns early, so a pending book page takes precedence over any
                            // stored article.
                            return java_lb;
                        } else {
                            new BookModle(this).deleteBookPage(bookPage.book_id, bookPage.content_id);
                        }
                    }
                }
            }

            // Reached only when no book page qualified; the first locally stored article becomes
            // the draft to offer.
            List<Article> articles = DataSupport.findAll(Article.class);
            if (articles != null && articles.size() > 0) {
                java_lb.t = articles.get(0);
                java_lb.isSucc = true;
            }
        }
        return java_lb;
    }

    String currentFragmentTag;//切换Fragemnt

    @Override
    public void onBackPressed() {
        if (promptPopup != null && promptPopup.isShowing()) {
            promptPopup.dismiss();
        } else if (TextUtils.isEmpty(currentFragmentTag)
                || currentFragmentTag.equals(MainFragment.class.getName())) {
            super.onBackPressed();
        } else {
            postFragmentChange(MainFragment.class.getName());
        }

    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void loadSuccess(LoadBean lb) {
        if (lb.tag == 4) {
            AppVersion appVersion = (AppVersion) lb.t;
            // 版本更新对话框
            AppUpdateDialog updateDialog = new AppUpdateDialog(this);
            updateDialog.showUpdate(false, false, appVersion);
        } else if (lb.tag == 5) {
            RequestStatus res = (RequestStatus) lb.t;
            //跳转
            Intent intent = new Intent(this, GroupBookDetailActivity.class);
            intent.putExtra("book_id", (String) res.t);
            ShiqiUtils.startActivity(this, intent);
        } else if (9 == lb.tag) {
            Intent intent = new Intent(this, SpaceDetailActivity.class);
            // spaceId comes from the deep link. If it is empty or not a number, the space screen
            // is not opened and the join succeeds silently.
            if (!TextUtils.isEmpty(spaceId)) {
                try {
                    intent.putExtra("space_id", Long.parseLong(spaceId));
                    ShiqiUtils.startActivity(this, intent);
                } catch (Exception e) {

                }
            }
        } else if (6 == lb.tag) {
            final BadgeBean badgeBean = (BadgeBean) lb.t;
            applyBadges(badgeBean);
        } else if (12 == lb.tag) {
            refreshWebView();
        } else if (7 == lb.tag) {
            loadData(6);
        } else if (8 == lb.tag) {
            Object unsaved = lb.t;
            if (unsaved != null) {
                if (ShiqiUtils.isLogin(this)) {
                    // The dialog is posted so it runs after the current frame. It is offered only
                    // to a logged-in user and only if this activity is still resumed when it runs.
                    getWindow().getDecorView().post(() -> showUnsavedDialog(unsaved));
                }
            }
        }
    }

    @Override
    public void loadFail(LoadBean lb) {
        if (lb.tag == 5) {
            RequestStatus res = (RequestStatus) lb.t;
            if (res.err_code == 52 && !TextUtils.isEmpty(res.err_msg)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", res.err_msg, "我知道了");
                confirmDialog.show();
            } else {
                ToastUtils.showToast(this, "接受失败！");
            }
        } else if (9 == lb.tag) {
            RequestStatus res = (RequestStatus) lb.t;
            if (res.err_code == 52 && !TextUtils.isEmpty(res.err_msg)) {
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", res.err_msg, "我知道了");
                confirmDialog.show();
            } else {
                ToastUtils.showToast(this, "接受失败！");
            }
        }
    }

    @Override
    public void onClick(@NonNull View v) {
        if (v.getId() == R.id.afl_print) {
            printTabIcon.setImageResource(R.mipmap.bottom_producebook_checked);
            postFragmentChange(ProduceNewFragment.class.getName());
            // The image badge is checked first and cleared with "make_book" as the second
            // argument. Only when no image shows is the plain dot cleared with "make_book" as the
            // first argument. This mirrors how setBadgeImage and setBadgeVisibility choose between
            // the two views.
            if (printPromptIcon.isShown()) {
                pendingBookType = "";
                sourceFilter = "make_book";
                loadData(7);
            } else if (printPromptDot.isShown()) {
                pendingBookType = "make_book";
                sourceFilter = "";
                loadData(7);
            }
        } else if (v.getId() == R.id.afl_me) {
            meTabIcon.setImageResource(R.mipmap.bottom_private_checked);
            postFragmentChange(MainFragment.class.getName());
        } else if (v.getId() == R.id.afl_bookshelf) {
            // The profile tab needs a login; a logged-out tap resets its icon and opens sign-in
            // instead of switching tabs.
            if (!ShiqiUtils.isLogin(this)) {
                bookshelfTabIcon.setImageResource(R.mipmap.bottom_mind_unchecked);
                SignInOrSignUpActivity.startMe(this);
                return;
            }
            bookshelfTabIcon.setImageResource(R.mipmap.bottom_mine_checked);
            postFragmentChange(MineFragment.class.getName());
            if (myPromptDot.isShown()) {
                pendingBookType = "personal_center";
                sourceFilter = "";
                loadData(7);
            }
        } else if (v.getId() != R.id.my_product_guide_layout) {
            v.getId();
        }
    }

    /**
     * Arguments for job 7's unsetBadge, written by onClick just before the job is queued. The
     * initial "topic" value applies only if job 7 runs before any tab click.
     */
    private String pendingBookType = "topic";// 更新首页标签view所需参数
    private String sourceFilter = "";
}
