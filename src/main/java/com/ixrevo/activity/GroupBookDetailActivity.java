/*
 * Shows one shared group book: header, cover, creation date, member avatars, notice, unread badges
 * and article tabs, with the list itself inside an AuthorAuditingFragment. It also offers sharing,
 * printing, editing, inviting and settings. Every remote request goes through LoadMgr with a
 * numeric tag. loading fetches the data for a tag and fills fields such as book, badgeJson,
 * timeRange and coverBitmap, and loadSuccess reads them back under the same tag to update views.
 * EventBus actions and onNewIntent re-issue tags to refresh parts of the screen, and onClickBtn
 * ignores everything but back until tag 4 has produced a book.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.image.ImageUtil;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.SdCardUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.DateUtils;
import com.ixrevo.Utils.FileTypeChecker;
import com.ixrevo.model.ViewData;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.ArticleCount;
import com.ixrevo.bean.AuthorBean;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.BookCTimeBean;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.fragment.AuthorAuditingFragment;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.model.impl.ArticleDataModel;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.HoveringScrollView;
import com.ixrevo.myView.MarqueeTextView;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.dialog.DialogBuilder;
import com.ixrevo.myView.pw.ShareWindow;
import com.ixrevo.myView.pw.TimeSelectPopup;
import com.ixrevo.widget.pw.OrderBookPreviewPopup;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoRelativeLayout;

import app.config.Config;
import app.config.Constants;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 同一本中书分享文章
 */
public class GroupBookDetailActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {
    /**
     * Tab ids compared with currentTab. updateTabUi maps them to fragment status codes: 1 → "4", 2
     * → "3", 3 → "2".
     */
    int tabArticle = 1;
    int tabMine = 2;
    int tabReview = 3;
    int currentTab = tabArticle;
    //书籍相关
    BookShelf book;
    String coverUrl; //同人书封面
    String badgeJson; //气泡json
    //成员相关信息
    List<AuthorBean> authors = new ArrayList<>();
    /**
     * Badge type → status string, rebuilt by tag 6. Only "1" shows a prompt, and a missing key
     * gives null, which never equals "1".
     */
    Map<String, String> badgeStatuses;
    /**
     * isActive is true from onCreate until onDestroy and gates showTimeSelect. firstLoad lets tag
     * 4 choose the starting tab once.
     */
    boolean isActive = false, firstLoad = true;
    /**
     * Platform chosen in the share window. requestShare sets it and tag 2 loading reads it to
     * build the link.
     */
    String shareTarget;
    ShareWindow shareWindow;
    private DialogBuilder orderDialog;
    String bookId;
    private DialogBuilder printDialog;
    /**
     * Badge kind that the next tag 7 load clears. markBadgeRead overwrites it before each such
     * load.
     */
    String badgeType = "new_article"; //气泡
    /**
     * Status code of the selected tab, passed to auditingFragment.reload. It starts as "4" to
     * match tabArticle.
     */
    String tabStatus = "4";

    /**
     * Cover decoded by tag 3 and handed to ShareWindow. It stays null until that load decodes a
     * file.
     */
    Bitmap coverBitmap;

    @BindView(R.id.hscrollview)
    HoveringScrollView view_hover;

    @BindView(R.id.tv_time)
    TextView tv_time;

    @BindView(R.id.arl_top)
    AutoRelativeLayout arl_top;

    @BindView(R.id.iv_top_bg)
    ImageView iv_top_bg;

    @BindView(R.id.arl_my)
    AutoRelativeLayout arl_my;

    @BindView(R.id.tvc_invite)
    TextViewClick tvc_invite;

    @BindView(R.id.lrv_authors)
    RecyclerView lrv_authors;

    @BindView(R.id.tvc_article)
    TextViewClick tvc_article;

    @BindView(R.id.tvc_my)
    TextViewClick tvc_my;

    @BindView(R.id.tvc_daishenhe)
    TextViewClick tvc_daishenhe;

    @BindView(R.id.v_article)
    View v_article;

    @BindView(R.id.v_my)
    View v_my;

    @BindView(R.id.v_daishenhe)
    View v_daishenhe;

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_warnning)
    MarqueeTextView tv_warnning;

    @BindView(R.id.tv_author_count)
    TextView tv_author_count;

    @BindView(R.id.tvc_addArticle)
    TextViewClick tvc_addArticle;

    @BindView(R.id.iv_cover)
    ImageView iv_cover;

    @BindView(R.id.v_window_half)
    View v_window_half;

    @BindView(R.id.iv_book_prompt)
    ImageView iv_book_prompt;

    @BindView(R.id.iv_author_prompt)
    ImageView iv_author_prompt;

    @BindView(R.id.iv_article_prompt)
    ImageView iv_article_prompt;

    @BindView(R.id.iv_shenhe_prompt)
    ImageView iv_shenhe_prompt;

    @BindView(R.id.tvc_setting)
    TextViewClick tvc_setting;

    @BindView(R.id.arl_1)
    AutoRelativeLayout arl_1;

    @BindView(R.id.ib_modify)
    ImageButton ib_modify;

    @BindView(R.id.ib_print)
    ImageButton ib_print;

    @BindView(R.id.tvc_toBookShelf)
    TextViewClick tvc_toBookShelf;

    @BindView(R.id.tvc_back)
    TextViewClick tvc_back;

    @BindView(R.id.tvc_create_book)
    TextViewClick tvc_create_book;

    @BindView(R.id.arl_article)
    AutoRelativeLayout arl_article;

    @BindView(R.id.arl_daishenhe)
    AutoRelativeLayout arl_daishenhe;

    @BindView(R.id.arl_notice)
    AutoRelativeLayout arl_notice;

    @BindView(R.id.ib_share)
    ImageButton ib_share;

    MenuAdapter authorAdapter;


    /**
     * Records the kind in badgeType and runs tag 7. On success tag 7 posts
     * cancle_dot_prompt_success and reloads the badges with tag 6, so the prompt hides only after
     * the server accepts it.
     */
    public void markBadgeRead(String badgeType) {
        this.badgeType = badgeType;
        LoadMgr.getInstance().load(this, 7);
    }

    /**
     * Runs tag 2, which asks AppRepository for a share link. On success the link goes to
     * shareWindow.shareToPlatform with this same target.
     */
    private void requestShare(String target) {
        shareTarget = target;
        LoadMgr.getInstance().load(this, this, true, 2);
    }

    /**
     * Tag 9 fetches the book's creation time range. Its success opens the time selector used for
     * splitting a book over 400 pages.
     */
    private void loadTimeRange(View view) {
        LoadMgr.getInstance().load(this, this, true, 9);
    }

    /**
     * Reached from the confirm dialog for unedited books. The cart still opens only through the
     * preview popup's order listener.
     */
    private void goToShoppingCart(ArrayList booksInfo, View view) {
        Intent intent = new Intent(GroupBookDetailActivity.this, ShoppingCartActivity.class);
        intent.putParcelableArrayListExtra("booksInfo", booksInfo);
        confirmThenLaunch(intent);
    }

    private void launchIntent(Intent intent) {
        startActivity(intent);
    }

    /**
     * Places the guide layer below the status bar and shows it only while the counter stored under
     * this class name is below 1. The counter is raised at once, e.g. stored 0 → shown and 1
     * saved, next visit reads 1 → skipped.
     */
    private void showGuideOverlay() {
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.topMargin = Handler_System.getBarHeight();
        v_window_half.setLayoutParams(lp);
        int num = (int) SpUtils.get(this, "GroupBookDetailActivity", 0);
        if (num < 1) {//第一次进入页面
            final ArrayList<Integer> guides = new ArrayList<>();
            guides.add(R.mipmap.together_detial_guide);
            v_window_half.setBackgroundResource(guides.get(0));
            v_window_half.setVisibility(View.VISIBLE);
            v_window_half.setOnClickListener(new View.OnClickListener() {
                // Position within guides for this listener. With the single image the first click
                // makes index 1, equal to size, so the layer hides and gets the translucent
                // background back.
                int index = 0;

                @Override
                public void onClick(View v) {
                    index++;
                    if (index < guides.size()) {
                        v_window_half.setBackgroundResource(guides.get(index));
                    } else {
                        v_window_half.setVisibility(View.GONE);
                        v_window_half.setBackgroundColor(getResources().getColor(R.color.half_translation));
                    }
                }
            });
            SpUtils.put(this, "GroupBookDetailActivity", num + 1);
        }
    }

    /**
     * Applies the loaded book to the header and the role-dependent controls, then creates the
     * article fragment once or hands it the new book. badgeStatuses is still empty before tag 6
     * succeeds, so the new_review checks then just skip.
     */
    @SuppressLint("SetTextI18n")
    private void refreshBookInfo() {
        if (book != null) {
            if (!TextUtils.isEmpty(book.thumbnail)) {
                Picasso.with(this).load(book.thumbnail).into(iv_cover);
            }
            String json = book.cur_user;
            // cur_user is expected to be a JSON object string. Anything else leaves the header
            // background untouched.
            if (JSONUtils.getJSONType(json) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                JSONObject curUser;
                try {
                    curUser = new JSONObject(json);
                    String background = curUser.optString("bg_url");
                    if (!TextUtils.isEmpty(background)) {
                        Picasso.with(this).load(background).into(iv_top_bg);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_title.setText(book.title);
            String time = book.create_time;
            if (!TextUtils.isEmpty(time)) {
                try {
                    // create_time is in seconds; any other value shows the prefix alone.
                    time = DateUtils.timestampToDate(time, "yyyy/MM/dd");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            tv_time.setText("创建于" + time);
            // The review tab appears only for role "1" with audit_state "1" and include_mode other
            // than "1". In every hidden case an unread new_review badge is marked read, since no
            // visible tab could clear it.
            if ("1".equals(book.role) && "1".equals(book.audit_state)) {
                //管理员&&审核权限打开
                if ("1".equals(book.include_mode)) {
                    //收录行为自动收录，不存在待审核
                    arl_daishenhe.setVisibility(View.GONE);
                    if ("1".equals(badgeStatuses.get("new_review"))) {
                        markBadgeRead("new_review");
                    }
                } else {
                    //存在待审核
                    arl_daishenhe.setVisibility(View.VISIBLE);
                }
            } else {
                //非管理员不需要审核文章，待审核Tab也不必显示
                arl_daishenhe.setVisibility(View.GONE);
                if ("1".equals(badgeStatuses.get("new_review"))) {
                    markBadgeRead("new_review");
                }
            }
            //邀请权限
            tvc_invite.setVisibility(View.VISIBLE);
            // Role "2" loses modify, settings, invite, bookshelf, create-book and the my tab. The
            // add button gets the join-request image and the hover view's top view is set to 0.
            if ("2".equals(book.role)) {
                ib_modify.setVisibility(View.GONE);
                view_hover.setTopView(0);
                tvc_addArticle.setBackgroundResource(R.mipmap.shenqingjiaru_topic_03);
                tvc_setting.setVisibility(View.GONE);
                tvc_invite.setVisibility(View.GONE);
                tvc_toBookShelf.setVisibility(View.GONE);
                tvc_create_book.setVisibility(View.GONE);
                arl_my.setVisibility(View.GONE);
            }
            // The fragment is built once with the first bookId. commitNowAllowingStateLoss
            // attaches it synchronously, so the updateTabUi that follows in tag 4 can reload it.
            // Later tag 4 results only replace its BookShelf.
            if (auditingFragment == null) {
                auditingFragment = AuthorAuditingFragment.newInstance(bookId, "article");
                auditingFragment.setBookShelf(book);
                FragmentTransaction sft = getSupportFragmentManager().beginTransaction();
                if (sft != null) {
                    sft.replace(R.id.afl_article, auditingFragment);
                    sft.commitNowAllowingStateLoss();
                }
            } else {
                auditingFragment.setBookShelf(book);
            }
        }
    }

    /**
     * Shows the order preview popup over the decor view. The intent starts only when the popup's
     * order listener fires.
     */
    private void confirmThenLaunch(Intent intent) {
        OrderBookPreviewPopup orderBookPreviewPopup = new OrderBookPreviewPopup(this);
        orderBookPreviewPopup.setOrderListener(() -> {
            launchIntent(intent);
        });
        orderBookPreviewPopup.show(getWindow().getDecorView());
    }

    /**
     * Highlights the chosen tab's text and underline and dims the other two. It then reloads the
     * three counts with tag 8 and calls reload(0, tabStatus) on the fragment. An unknown
     * currentTab leaves views and tabStatus unchanged but still reloads.
     */
    private void updateTabUi() {
        if (currentTab == tabArticle) {
            tabStatus = "4";
            tvc_article.setTextColor(getResources().getColor(R.color.title));
            v_article.setVisibility(View.VISIBLE);
            tvc_my.setTextColor(getResources().getColor(R.color.content));
            v_my.setVisibility(View.INVISIBLE);
            tvc_daishenhe.setTextColor(getResources().getColor(R.color.content));
            v_daishenhe.setVisibility(View.INVISIBLE);
        } else if (currentTab == tabMine) {
            tabStatus = "3";
            tvc_article.setTextColor(getResources().getColor(R.color.content));
            v_article.setVisibility(View.INVISIBLE);
            tvc_my.setTextColor(getResources().getColor(R.color.title));
            v_my.setVisibility(View.VISIBLE);
            tvc_daishenhe.setTextColor(getResources().getColor(R.color.content));
            v_daishenhe.setVisibility(View.INVISIBLE);
        } else if (currentTab == tabReview) {
            tabStatus = "2";
            tvc_article.setTextColor(getResources().getColor(R.color.content));
            v_article.setVisibility(View.INVISIBLE);
            tvc_my.setTextColor(getResources().getColor(R.color.content));
            v_my.setVisibility(View.INVISIBLE);
            tvc_daishenhe.setTextColor(getResources().getColor(R.color.title));
            v_daishenhe.setVisibility(View.VISIBLE);
        }
        LoadMgr.getInstance().load(this, 8);
        if (auditingFragment != null) {
            auditingFragment.reload(0, tabStatus);
        }
    }

    /**
     * Sets up the hover scroll view, the horizontal member list and the first-visit guide. It then
     * starts the book (tag 4), member (tag 1) and badge (tag 6) loads.
     */
    private void initView() {
        //通过id制定最顶部view
        view_hover.setTopView(R.id.all_top);
        view_hover.setFullScreen(true);
        //设置滑动监听事件
        view_hover.setScanScrollChangedListener(new HoveringScrollView.ScrollListener() {

            @Override
            public void onScrolledToBottom() {
            }

            // Throttle for reloads when scrolled to the top: the whole seconds since the last
            // reload must exceed 1. A 1999 ms gap gives 1 and is skipped, while 2000 ms gives 2
            // and reloads; the first event reloads because lastScrollTime starts at 0.
            long lastScrollTime;

            @Override
            public void onScrolledToTop() {
                long now = System.currentTimeMillis();
                if (lastScrollTime == 0 || (now - lastScrollTime) / 1000 > 1) {
                    if (auditingFragment != null) {
                        auditingFragment.reload(0, tabStatus);
                    }
                    lastScrollTime = now;
                }
            }
        });
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        lrv_authors.setLayoutManager(layoutManager);
        authorAdapter = new MenuAdapter();
        lrv_authors.setAdapter(authorAdapter);
        showGuideOverlay();
        LoadMgr.getInstance().load(this, this, true, 4);
        LoadMgr.getInstance().load(this, 1);
        LoadMgr.getInstance().load(this, 6); //加载气泡
    }

    /**
     * Checks page count before ordering. Below the theme minimum from PriorityTable shows a toast,
     * above 400 offers splitting through tag 9, and otherwise the book goes on to the cart. E.g.
     * with a minimum of 24, 20 pages toasts, 401 opens the split dialog and 120 proceeds.
     */
    private void print() {
        ArrayList<BookShelf> list = new ArrayList<>();
        if (book != null) {
            int pageCount = Constants.PriorityTable.getPriority(book.content_theme_type);
            if (book.getPage_count() < pageCount) {
                ToastUtils.showToast(this, String.format(this.getResources().getString(R.string.page_not_enough), book.getTitle(), pageCount));
                return;
            } else if (book.getPage_count() > 400) {
                printDialog = new DialogBuilder(this);
                printDialog.build().setMessage("您的书籍页数超过了400页，超过了单本可装帧的最大页数，请您对您的书籍进行分册后再进行印制下单")
                        .setPositiveButton("开始分册", view -> {
                            loadTimeRange(view);
                        }).setNegativeButton("取消", view -> {

                }).show();
                return;
            }
            list.add(book);
            // edited "N" adds a warning dialog first. Both paths end in the preview popup before
            // the cart opens.
            if ("N".equals(book.edited)) {
                orderDialog = new DialogBuilder(this);
                orderDialog.build()
                        .setTitle("下单须知")
                        .setMessage("点击开始下单，将按此刻提交的内容印制，不可再修改。\n还要再仔细检查一遍吗？")
                        .setPositiveButton("开始下单", view -> {
                            goToShoppingCart(list, view);
                        }).setNegativeButton("再查查", view -> {

                }).show();
            } else {
                Intent intent = new Intent(this, ShoppingCartActivity.class);
                intent.putParcelableArrayListExtra("booksInfo", list);
                confirmThenLaunch(intent);
            }
        } else {
            ToastUtils.showToast(this, "无法获取当前书籍！");
        }
    }

    /**
     * Role "2" is sent to the join-request screen. Everyone else, including when the book has not
     * loaded yet, opens the article editor with type "0" and towhere 2.
     */
    @OnClick({R.id.tvc_addArticle})
    public void addArticle() {
        if (book != null && "2".equals(book.role)) {
            //跳转申请加入话题
            Intent intent = new Intent(this, ShenQingAddToBookActivity.class);
            intent.putExtra("book_id", bookId);
            ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
        } else {
            Intent intent = new Intent(this, GroupArticleEditActivity.class);
            intent.putExtra("book_id", bookId);
            intent.putExtra("type", "0");
            intent.putExtra("towhere", 2);
            ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
        }
    }

    /**
     * Created at the end of onCreate. Tag 9 results and tag 866 loading both read it.
     */
    TimeSelectPopup timeWindow;
    /**
     * Creation time range filled by tag 9. It is passed back to the selector as its preset.
     */
    private BookCTimeBean timeRange;

    /**
     * Returns early after onDestroy, so a late tag 9 result opens no popup. The title stays empty
     * until the book loads.
     */
    public void showTimeSelect(long minTime, long maxTime) {
        if (!isActive) {
            return;
        }
        String title = "";
        if (book != null) {
            title = book.title;
        }
        timeWindow.showTimeSelector(minTime, maxTime, title, timeRange);
    }

    /**
     * Must run before initView, because the loads started there read bookId and refreshBookInfo
     * reads badgeStatuses.
     */
    public void initData() {
        bookId = getIntent().getStringExtra("book_id");
        badgeStatuses = new HashMap<>();
    }


    /**
     * Only a non-empty defaultErrorMsg is shown, and any other failure passes silently.
     */
    @Override
    public void loadFail(LoadBean load) {
        if (!com.landenix.framework.util.StringUtils.isEmpty(load.defaultErrorMsg))
            ToastUtils.showToast(this, load.defaultErrorMsg);
    }

    AuthorAuditingFragment auditingFragment;

    @SuppressLint({"DefaultLocale", "SetTextI18n"})
    @Override
    public void loadSuccess(LoadBean load) {
        switch (load.tag) {
            case 4:
                refreshBookInfo();
                // The assignment inside the condition keeps the first non-empty cover. coverUrl
                // takes book.cover and tag 3 runs only while coverUrl was still empty, so later
                // refreshes do not download again.
                if (TextUtils.isEmpty(coverUrl) && !TextUtils.isEmpty(coverUrl = book.cover))
                    LoadMgr.getInstance().load(this, 3);

                //初始化一下列表
                if (firstLoad) {
                    firstLoad = false;
                    List<Article> list = new ArticleDataModel(this).getOtherArticles(bookId);
                    if (list != null && list.size() > 0) {
                        currentTab = tabMine;
                        updateTabUi();
                    } else {
                        updateTabUi();
                    }
                }
                break;
            case 1:
                // Replaces the list the adapter reads. The count label follows its size, e.g. 3
                // authors → "3 成员".
                authors = (List<AuthorBean>) load.t;
                if (authors != null) {
                    tv_author_count.setText(String.format("%d 成员", authors.size()));
                    authorAdapter.notifyDataSetChanged();
                }
                break;
            case 2:
                // The link is used only if the share window exists and the result is a
                // RequestStatus whose t holds the link string.
                if (shareWindow != null) {
                    if (load.t instanceof RequestStatus)
                        shareWindow.shareToPlatform((String) ((RequestStatus) load.t).t, shareTarget);
                }
                break;
            case 5:
                // Only element 0 is read. An empty first string hides the notice bar but the text
                // is still written.
                String[] articleNotice = (String[]) load.t;
                if (articleNotice == null || StringUtils.isEmpty(articleNotice[0])) {
                    arl_notice.setVisibility(View.GONE);
                } else {
                    arl_notice.setVisibility(View.VISIBLE);
                }
                if (articleNotice != null) {
                    tv_warnning.setText(articleNotice[0]);
                }
                break;
            case 6:
                //气泡
                try {
                    // Cleared before parsing so badge kinds no longer returned do not linger.
                    // badgeJson is the string tag 6 loading stored.
                    badgeStatuses.clear();
                    JSONObject badges = new JSONObject(badgeJson);
                    JSONArray array = badges.optJSONArray("data");
                    String badgeType;
                    String badgeStatus;
                    if (array != null) {
                        for (int i = 0; i < array.length(); i++) {
                            // Expected shape: data is an array of objects, each with sub_statuses,
                            // an array of {badge_type, status}. A later entry for the same
                            // badge_type overwrites an earlier one.
                            JSONArray subArray = array.optJSONObject(i).optJSONArray("sub_statuses");
                            if (subArray != null) {
                                for (int k = 0; k < subArray.length(); k++) {
                                    JSONObject jsonObject = subArray.optJSONObject(k);
                                    badgeStatus = jsonObject.optString("status");// 1显示气泡
                                    badgeType = jsonObject.optString("badge_type");
                                    badgeStatuses.put(badgeType, badgeStatus);
                                }
                            }
                        }
                    }
                    // Each of the four prompts shows only for status "1", and any other or missing
                    // value hides it.
                    if ((badgeStatuses.containsKey("new_article") && "1".equals(badgeStatuses.get("new_article")))) {
                        iv_article_prompt.setVisibility(View.VISIBLE);
                    } else {
                        iv_article_prompt.setVisibility(View.GONE);
                    }

                    if ((badgeStatuses.containsKey("new_author") && "1".equals(badgeStatuses.get("new_author")))) {
                        iv_author_prompt.setVisibility(View.VISIBLE);
                    } else {
                        iv_author_prompt.setVisibility(View.GONE);
                    }
                    if ((badgeStatuses.containsKey("new_content") && "1".equals(badgeStatuses.get("new_content")))) {
                        iv_book_prompt.setVisibility(View.VISIBLE);
                    } else {
                        iv_book_prompt.setVisibility(View.GONE);
                    }
                    if ((badgeStatuses.containsKey("new_review") && "1".equals(badgeStatuses.get("new_review")))) {
                        iv_shenhe_prompt.setVisibility(View.VISIBLE);
                    } else {
                        iv_shenhe_prompt.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case 7://气泡读完，重新加载
                EventBus.getDefault().post(new EventAction("cancle_dot_prompt_success", null));
                LoadMgr.getInstance().load(this, 6);
                break;
            case 8:
                // E.g. counts 12, 3 and 1 label the tabs 文章(12), 我的(3) and 待审核(1).
                if (load.t != null) {
                    ArticleCount articleCount = (ArticleCount) load.t;
                    tvc_article.setText("文章(" + articleCount.articles_count + ")");
                    tvc_my.setText("我的(" + articleCount.myarticles_count + ")");
                    tvc_daishenhe.setText("待审核(" + articleCount.reviews_count + ")");
                }
                break;
            case 9:
                // Skips while the selector is already open, so repeated split taps do not stack
                // popups.
                if (!timeWindow.isShowing()) {
                    showTimeSelect(timeRange.start_time, timeRange.end_time);
                }
                break;
            // Tag 866 imports the selected time span as a new book. Success asks the bookshelf to
            // refresh and tells the user where to look.
            case 866:
                EventBus.getDefault().post(new EventAction("ACITON_REFRESH_BOOKSHELF_SELECT_TIME", null));
                ToastUtils.showToast(this, "创建成功, 请到书架查看");
                break;

        }
    }

    @Override
    public void loadPre(int tag) {

    }

    /**
     * Runs the request for a tag and returns a LoadBean with tag, isSucc and t. Several branches
     * also write activity fields (book, coverBitmap, badgeJson, timeRange) that loadSuccess and
     * click handlers read later. An unknown tag returns a bean with only the tag set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean load = new LoadBean();
        load.tag = tag;
        List<BookShelf> books;
        if (tag == 4) {
            books = new BookModle(GroupBookDetailActivity.this).getBookShelvesByAttrs(bookId);
            // book is replaced only by a non-empty result. An empty result keeps any earlier book,
            // and success then depends on whether one is held.
            if (books != null && books.size() > 0) {
                book = books.get(0);
            }
            load.isSucc = book != null;
        } else if (tag == 1) {
            // Element 1 of the returned array is the author list. Success needs both the array and
            // that element.
            Object[] result = new BookModle(this).getAuthorList(bookId, "", 0, 0);
            if (result != null) load.t = result[1];
            load.isSucc = result != null && load.t != null;
        } else if (tag == 2) {
            RequestStatus requestStatus = new AppRepository(this).createShareLink(bookId, shareTarget, "book", null, "", "");
            load.isSucc = requestStatus.isSuccess;
            load.t = requestStatus;
        } else if (tag == 3) {
            try {
                // The cover is cached under the MD5 of its URL plus ".jpg". It is downloaded only
                // when the file is missing or empty and a network is present, then decoded with
                // 530 and 717 passed to ImageUtil.getImage. Exceptions are swallowed and the load
                // still reports success.
                String path = SdCardUtils.getImgPath(this, MD5.encode(coverUrl) + ".jpg");
                File file = new File(path);
                if (!file.exists() || file.length() < 1) {
                    if (NetWorkUtils.isNetWork(this)) {
                        new ViewData(this).download(coverUrl, path, true);
                    }
                }
                coverBitmap = ImageUtil.getImage(path, 530, 717);
            } catch (Exception e) {

            }
            load.isSucc = true;
        } else if (tag == 5) {
            load.t = new BookModle(this).getBookAnnounce(bookId);
            load.isSucc = load.t != null;
        } else if (tag == 6) {
            //气泡
            badgeJson = new BookModle(this).getUserBadges(1, "topic." + bookId);
            if (!StringUtils.isEmpty(badgeJson) && JSONUtils.getJSONType(badgeJson) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                load.isSucc = true;
            } else {
                load.isSucc = false;
            }
        } else if (tag == 7) {
            //气泡 已读状态标记，再次进入不需要高亮
            load.isSucc = new BookModle(this).unsetBadge("topic." + bookId + "." + badgeType, "");
        } else if (tag == 8) {
            //请求文章不同状态数量
            ArticleCount articleCount = new BookModle(this).getArticleCount(bookId);
            load.isSucc = articleCount != null;
            load.t = articleCount;
        } else if (tag == 9) {
            //请求书籍创建时间范围
            timeRange = new BookModle(this).getCreateTime(bookId);
            // err_code 0 means success here and in tag 866.
            load.isSucc = timeRange.err_code == 0;
            load.t = timeRange;
        } else if (tag == 866) {
            //分册下单
            BaseBean baseBean = new BookModle(this).importNewBook(bookId, timeWindow.getStartDate(), timeWindow.getEndDate(), timeWindow.getInputText());
            load.isSucc = baseBean.err_code == 0;
            load.t = baseBean;
        }
        return load;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareWindow != null) shareWindow.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Every click except back returns immediately while book is still null.
     */
    @OnClick({R.id.tvc_back, R.id.arl_clicknotice, R.id.tvc_toBookShelf, R.id.tvc_create_book, R.id.iv_cover, R.id.tvc_invite, R.id.tvc_setting, R.id.tv_title, R.id.tv_author_count, R.id.ib_modify, R.id.ib_print, R.id.ib_share, R.id.arl_daishenhe, R.id.arl_my, R.id.arl_article})
    public void onClickBtn(View v) {
        if (v.getId() != R.id.tvc_back && book == null) {
            return;
        }
        switch (v.getId()) {
            case R.id.arl_clicknotice:
                Intent noticeIntent = new Intent(this, GroupBookNoticeEditActivity.class);
                noticeIntent.putExtra("book_id", bookId);
                noticeIntent.putExtra("role", book.role);
                ShiqiUtils.openActivity(GroupBookDetailActivity.this, noticeIntent);
                break;
            case R.id.ib_share:
                // The subtitle is "作者：" plus the author, or empty. coverBitmap may still be null
                // if tag 3 has not decoded it. Each tap builds a new ShareWindow, which tag 2 and
                // onActivityResult then use.
                String subtitle = "";
                if (!TextUtils.isEmpty(book.author)) {
                    subtitle = "作者：" + book.author;
                }
                shareWindow = new ShareWindow(this, "", book.title, subtitle, coverBitmap);
                shareWindow.setImageUrl(book.thumbnail);
                shareWindow.show(false);
                shareWindow.setShareCallback(target -> requestShare(target));
                break;
            case R.id.ib_print:
                print();
                break;
            case R.id.ib_modify:
                // New content types open BookTwoEditNewActivity with the new_contents URL and
                // content type. Others open BookTwoEditActivity with the contents URL.
                if (book != null) {
                    Intent intent;
                    if (FileTypeChecker.isNewContentType(book.content_theme_type)) {
                        intent = new Intent(this, BookTwoEditNewActivity.class);
                        intent.putExtra("content_type", book.content_theme_type);
                        intent.putExtra("url", Config.wwwUrl + "/book/new_contents/" + book.book_id);
                    } else {
                        intent = new Intent(this, BookTwoEditActivity.class);
                        intent.putExtra("url", Config.wwwUrl + "/book/contents/" + book.book_id);
                    }
                    intent.putExtra("id", book.book_id);
                    intent.putExtra("count", book.page_count);
                    intent.putExtra("edit", true);
                    intent.putExtra("bookName", book.title);
                    startActivity(intent);
                }
                break;
            case R.id.iv_cover:
                if (book != null) {
                    Intent intent;
                    // Same new-content check as modify. Otherwise need_convert "1" opens the
                    // conversion screen and anything else the reader, and opening also clears the
                    // new_content badge.
                    if (FileTypeChecker.isNewContentType(book.content_theme_type)) {
                        intent = new Intent(this, BookTwoEditNewActivity.class);
                        intent.putExtra("content_type", book.content_theme_type);
                        intent.putExtra("url", Config.wwwUrl + "/book/new_contents/" + book.book_id);
                    } else if (book.need_convert.equals("1")) {
                        intent = new Intent(this, CovertBookActivity.class);
                    } else {
                        intent = new Intent(this, BookReadActivity.class);
                    }
                    intent.putExtra("type", "1");
                    intent.putExtra("id", book.book_id);
                    intent.putExtra("count", book.page_count);
                    intent.putExtra("edit", true);
                    intent.putExtra("bookName", book.title);
                    startActivity(intent);
                    markBadgeRead("new_content");
                }
                break;
            case R.id.tvc_back:
                finish();
                break;
            case R.id.arl_my:
                // Tab switches are ignored while the fragment reports isLoading. The article and
                // review tabs also clear their own badges.
                if (auditingFragment != null && !auditingFragment.isLoading) {
                    currentTab = tabMine;
                    updateTabUi();
                }
                break;
            case R.id.arl_article:
                if (auditingFragment != null && !auditingFragment.isLoading) {
                    currentTab = tabArticle;
                    updateTabUi();
                    markBadgeRead("new_article");
                }
                break;
            case R.id.arl_daishenhe:
                if (auditingFragment != null && !auditingFragment.isLoading) {
                    currentTab = tabReview;
                    updateTabUi();
                    markBadgeRead("new_review");
                }
                break;
            case R.id.tvc_toBookShelf:
                // Opens the drafts screen and closes this one.
                startActivity(new Intent(this, MyWorksDraftActivity.class));
                finish();
                break;
            case R.id.tvc_create_book:
                Intent intent = new Intent(this, SelectArticleToPrivateBookActivity.class);
                intent.putExtra("book_id", book.book_id + "");
                intent.putExtra("isPrivateBook", true);
                ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
                break;
            case R.id.tv_author_count:
                if (book != null) {
                    intent = new Intent(this, AuthorMangerActivity.class);
                    intent.putExtra("book", book);
                    ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
                    markBadgeRead("new_author");
                }
                break;
            case R.id.tvc_invite:
                //原为非管理员，权限变更，可以邀请
                if (book != null && "0".equals(book.invite_state)) {
                    if ("1".equals(book.role)) {
                        ToastUtils.showToast(this, "您设置了【关闭邀请】。请先更改设置，再邀请成员吧");
                    } else {
                        ToastUtils.showToast(this, "管理员设置了【关闭邀请】。请先更改设置，再邀请成员吧");
                    }
                    return;
                }
                intent = new Intent(this, InviteFriendActivity.class);
                intent.putExtra("book_id", bookId);
                intent.putExtra("cover", book.cover);
                ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
                break;
            case R.id.tvc_setting:
                if (book != null) {
                    intent = new Intent(this, GroupBookManagerActivity.class);
                    intent.putExtra("book_id", bookId);
                    intent.putExtra("book", book);
                    String nickName = "";
                    // The nickname comes from author_name in cur_user, or stays empty when
                    // cur_user is not a JSON object.
                    if (!TextUtils.isEmpty(book.cur_user) && JSONUtils.getJSONType(book.cur_user) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT) {
                        try {
                            JSONObject curUser = new JSONObject(book.cur_user);
                            nickName = curUser.optString("author_name");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                    intent.putExtra("nickName", nickName);
                    ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
                }
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_book_detail);
        ButterKnife.bind(this);
        initData();
        initView();
        isActive = true;
        AutoRelativeLayout.LayoutParams lp = new AutoRelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        arl_top.setLayoutParams(lp);
        EventBus.getDefault().register(this);
        LoadMgr.getInstance().load(this, 5);
        LoadMgr.getInstance().load(this, 8);
        timeWindow = new TimeSelectPopup(this, this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, clears isActive so showTimeSelect stops opening popups, and
        // dismisses any print or order dialog still open.
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        isActive = false;
        if (printDialog != null) {
            printDialog.dismiss();
        }
        if (orderDialog != null) {
            orderDialog.dismiss();
        }
    }

    /**
     * Maps EventBus actions to reloads. Author removal reloads members (tag 1); admin, detail and
     * background changes reload the book (tag 4); notice edits reload tag 5; article changes
     * reload counts (tag 8). Leaving the group closes the screen.
     */
    public void onEventMainThread(EventAction action) {
        if (action.action.equals("delete_author")) {
            //管理员删除作者
            LoadMgr.getInstance().load(this, 1);
        } else if (action.action.equals("remove_author_admin")) {
            //管理员更新或移除自己
            LoadMgr.getInstance().load(this, 4);
        } else if (action.action.equals("action_exitGroupBook")) {
            //自己退出
            finish();
        } else if (action.action.equals("action_update_book_detail")) {
            LoadMgr.getInstance().load(this, 4);
        } else if (action.action.equals("action_setbg_suc")) {
            LoadMgr.getInstance().load(this, 4);
        } else if (action.action.equals("set_notice_suc")) {
            LoadMgr.getInstance().load(this, 5);
        } else if (action.action.equals("article_deleted")
                || action.action.equals(AuditingActivity.ACTION_ARTICLE_AUDITED)
                || action.action.equals("edit_book_success")
                || action.action.equals("add_article_success")
                || action.action.equals("shoulu_success")
        ) {
            LoadMgr.getInstance().load(this, 8);
        }
    }


    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        this.setIntent(intent);
        bookId = intent.getStringExtra("book_id");
        LoadMgr.getInstance().load(this, this, true, 4);
        LoadMgr.getInstance().load(this, 1);
    }

    /**
     * Member avatars backed by the outer authors field, which tag 1 replaces before
     * notifyDataSetChanged.
     */
    public class MenuAdapter extends SwipeMenuAdapter<MenuAdapter.DefaultViewHolder> {
        @Override
        public int getItemCount() {
            return authors.size();
        }

        @Override
        public View onCreateContentView(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.gorup_write_author_item, parent, false);
            com.zhy.autolayout.d.b_2.a(view);
            return view;
        }

        @Override
        public GroupBookDetailActivity.MenuAdapter.DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
            return new DefaultViewHolder(realContentView);
        }

        /**
         * Stores the position on the holder and loads the author's avatar with Picasso into the
         * row's CircleImageView.
         */
        @Override
        public void onBindViewHolder(@NonNull GroupBookDetailActivity.MenuAdapter.DefaultViewHolder holder, @SuppressLint("RecyclerView") int position) {
            holder.position = position;
            AuthorBean author = authors.get(position);
            if (!TextUtils.isEmpty(author.avatar)) {
                Picasso.with(GroupBookDetailActivity.this).load(author.avatar).into(holder.iv_avator);
            } else {
                Picasso.with(GroupBookDetailActivity.this).load("http://www.app-host.example").into(holder.iv_avator);
            }
        }

        class DefaultViewHolder extends RecyclerView.ViewHolder {

            @BindView(R.id.iv_avator)
            CircleImageView iv_avator;

            int position;

            public DefaultViewHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }

            @OnClick({R.id.iv_avator})
            public void clickAvator() {
                if (book != null) {
                    Intent intent = new Intent(GroupBookDetailActivity.this, AuthorMangerActivity.class);
                    intent.putExtra("book", book);
                    ShiqiUtils.openActivity(GroupBookDetailActivity.this, intent);
                }
            }
        }

    }
}
