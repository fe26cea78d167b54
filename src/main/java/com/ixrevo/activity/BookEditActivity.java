/*
 * Runs a book-editing screen whose pager holds three pages: writing a new article, picking
 * existing articles, and a filter for that list. The tab row switches between the first two pages.
 * The list page opens the filter page, and the filter sends its choice back to the list. Picked
 * article ids go into selectedArticleIds and are sent to the book by LoadMgr work tag 6, while tag
 * 10, started in onCreate, loads the book shelf. LoadMgr calls loading to do the work, then the
 * success or failure callbacks show dialogs, post events and close the screen.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.bean.SaveArticleResult;
import com.ixrevo.fragment.ArticleListInBookEditFragment;
import com.ixrevo.fragment.FilterFragment;
import com.ixrevo.fragment.NewArticleInBookEditFragment;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.ConfirmDialog;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;

import java.util.ArrayList;
import java.util.List;

/**
 * 书籍编辑页面
 */
public class BookEditActivity extends BaseAppCompatActivity implements
        LoadMgr.NecessaryLoadListener, ArticleListInBookEditFragment.ArticleEditListener, FilterFragment.FilterListener, NewArticleInBookEditFragment.ArticleAddListener{

    /**
     * Read from the launching intent in getIntentData; bookId and contentId are passed to both the
     * new-article editor and the add-articles request.
     */
    String bookId;
    String contentId;
    String draftId;
    /**
     * Set in onCreate to contentId, or to draftId when contentId is empty; stays null when both
     * are empty.
     */
    String articleKey;
    /**
     * Filled by work tag 10 with the first shelf returned for bookId.
     */
    BookShelf bookShelf;
    /**
     * Passed unchanged as the save type of every add-articles request.
     */
    String saveType = "1";
    boolean isNewArticle = true;//是否是新文章
    /**
     * Refilled by onFinishSelect before each tag 6 request, so a retry from the conflict dialog
     * sends the same ids again.
     */
    ArrayList<String> selectedArticleIds = new ArrayList<>();//选中要添加的文章Ids

    /**
     * Created lazily by the pager adapter and kept here so the callbacks reach the same instances
     * the pager shows.
     */
    NewArticleInBookEditFragment newArticleFragment;
    ArticleListInBookEditFragment articleListFragment;
    FilterFragment filterFragment;

    private Unbinder unbinder;
    @BindView(R.id.rg_tag) LinearLayout rg_tag;
    @BindView(R.id.rb_new_article) TextView rb_new_article;
    @BindView(R.id.rb_article_list) TextView rb_article_list;
    @BindView(R.id.layout_half_translation_2) View layout_half_translation_2;
    @BindView(R.id.viewPager) ViewPager viewPager;

    private void initPageChangeListener() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Only page 0 highlights the new-article tab; pages 1 and 2 both highlight the
                // list tab, so opening the filter page (2) leaves the list tab marked.
                if(position == 0){
                    rb_new_article.setBackground(getResources().getDrawable(R.drawable.add_article_tab_bg));
                    rb_new_article.setTextColor(getResources().getColor(R.color.white));
                    rb_article_list.setBackgroundColor(getResources().getColor(R.color.translation));
                    rb_article_list.setTextColor(getResources().getColor(R.color.selector_book_edit_tag_text_color));
                }else {
                    rb_article_list.setBackground(getResources().getDrawable(R.drawable.add_article_tab_bg));
                    rb_article_list.setTextColor(getResources().getColor(R.color.white));
                    rb_new_article.setBackgroundColor(getResources().getColor(R.color.translation));
                    rb_new_article.setTextColor(getResources().getColor(R.color.selector_book_edit_tag_text_color));
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void getIntentData() {
        Intent intent = getIntent();
        bookId = intent.getStringExtra("book_id");
        contentId = intent.getStringExtra("content_id");
        isNewArticle = intent.getBooleanExtra("isNewArticle", true);
        draftId=intent.getStringExtra("draft_id");
    }


    @Override
    public void onFilterClick() {
        // Page 2 has no tab of its own and is reached only through this callback.
        viewPager.setCurrentItem(2);//跳转到筛选界面
    }

    @Override
    public void back() {//筛选界面返回
        viewPager.setCurrentItem(1);
    }

    @Override
    public void onConfirm(String startTime, String endTime, List<String> tags) {//筛选结果返回，加载筛选数据
        // Goes back to the list page first, then hands the filter to the list fragment, which is
        // null only if the pager has not created it yet.
        viewPager.setCurrentItem(1);
        if(articleListFragment != null){
            articleListFragment.setFilter(startTime,endTime,tags);
        }
    }


    @Override
    public void onAddArticleClick() {//编辑新文章

        // Opens the article editor aimed at this book and content, then closes this screen so it
        // does not stay behind the editor.
        Intent intent = new Intent(this,GroupArticleEditActivity.class);
        intent.putExtra("towhere", 2);
        intent.putExtra("book_id", bookId);
        intent.putExtra("content_id", contentId);
        intent.putExtra("type", "0");
        intent.putExtra("isAginEdit",false);
        intent.putExtra("isAddInBook", true);

        ShiqiUtils.launchActivity(this,intent);
        finish();
    }

    @Override
    public void finish() {
        super.finish();
        // Every close, including back and a successful save, slides out with the bottom-out
        // animation instead of the default one.
        overridePendingTransition(0, R.anim.bottom_out);
    }

    @Override
    public void loadFailNecessary(LoadBean loadBean) {

    }

    @Override
    public void loadFail(final LoadBean loadBean) {
        // Only failures of the add-articles request (tag 6) are handled; a failed shelf load shows
        // nothing.
        if (loadBean.tag == 6){

            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            String msg = "";
            if (requestStatus != null && !TextUtils.isEmpty(requestStatus.err_msg)) {
                msg = requestStatus.err_msg;
            }
            // Code 37 shows the server message, or a default, with an overwrite option; choosing
            // it reruns tag 6 with the same selectedArticleIds.
            if (requestStatus != null && requestStatus.err_code == 37) {
                if(TextUtils.isEmpty(msg)){
                    msg = "当前书籍已被关闭编辑";
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", msg, "覆盖提交", "取消");
                confirmDialog.showDialog();
                confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        LoadMgr.getInstance().load(BookEditActivity.this, BookEditActivity.this, true, loadBean.tag);
                    }

                    @Override
                    public void onNegativeClick() {

                    }
                });
                // Returns so the dialog is not also followed by a toast.
                return;
            }else if (requestStatus != null && (requestStatus.err_code == 40 ||
                    requestStatus.err_code == 49)) {
                // Codes 40 and 49 mean the article is gone, so the dialog's only button closes the
                // screen.
                if(TextUtils.isEmpty(msg)){
                    msg = "当前文章已经被删除";
                }
                ConfirmDialog confirmDialog = new ConfirmDialog(this, "提示", msg, "我知道了");
                confirmDialog.showDialog();
                confirmDialog.setDialogListener(new ConfirmDialog.ConfirmDialogListener() {
                    @Override
                    public void onPositiveClick() {
                        finish();
                    }
                    @Override
                    public void onNegativeClick() {
                    }
                });
                return;
            }

            // Any other failure, including a null status, falls back to a toast with the server
            // message or a generic text.
            if (TextUtils.isEmpty(msg)) {
                msg = "操作失败！";
            }
            ToastUtils.showToast(this, msg);
        }
    }

    @Override
    public void loadPre(int tag) {

    }

    @Override
    public void loadSuccess(LoadBean loadBean) {
        // A tag 10 success needs no action here, because bookShelf was already set inside loading.
        if (loadBean.tag == 6) {
            ToastUtils.showToast(this, "保存成功");
            finish();
        }
    }

    @Override
    public void loadSuccessNecessary(LoadBean loadBean) {
        // Broadcasts the save result. When the server returned a SaveArticleResult, its flipIndex
        // and content_id travel in the intent; otherwise the intent is empty.
        if (loadBean.tag == 6) {

            RequestStatus requestStatus = (RequestStatus) loadBean.t;
            Intent intent = new Intent();
            if (requestStatus != null && requestStatus.t != null) {
                intent.putExtra("flipIndex", ((SaveArticleResult) requestStatus.t).flipIndex);
                intent.putExtra("content_id", ((SaveArticleResult) requestStatus.t).content_id);
            }
            EventBus.getDefault().post(new EventAction("edit_book_success", intent));
            EventBus.getDefault().post(new EventAction("update_draftlist", null));//更新草稿箱内容

        }
    }

    @Override
    public LoadBean loading(int tag) {
        // Runs the request for the given tag and reports the outcome in isSucc; tags other than 6
        // and 10 return a bean with only the tag set.
        LoadBean bean = new LoadBean();
        bean.tag = tag;

        if (tag == 6) {
            RequestStatus requestStatus = new BookModle(this).addBookArticles(bookId, contentId, saveType, selectedArticleIds);
            bean.isSucc = requestStatus.isSuccess;
            bean.t = requestStatus;
        } else if (tag == 10) {
            List<BookShelf> bookShelfList = new BookModle(this).getBookShelvesByAttrs(bookId);
            // With a null or empty list, bookShelf keeps its previous value, so isSucc reflects
            // that value rather than this query alone.
            if (bookShelfList != null && bookShelfList.size() > 0) {
                bookShelf = bookShelfList.get(0);
            }
            bean.isSucc = bookShelf != null;
        }
        return bean;
    }

    @Override
    public void onFinishSelect(ArrayList<String> articleIds) {//选择文章后提交到书籍

        if(selectedArticleIds != null) {
            // Clears and then copies, so the list keeps its identity while holding only the latest
            // selection.
            selectedArticleIds.clear();
            selectedArticleIds.addAll(articleIds);
            LoadMgr.getInstance().loadWithDialog(this, this, true, 6,"正在添加文章，请稍后");
        }

    }

    @Override
    public void onDataChanged(boolean hasData) {
    }

    @Override
    public void onBackPressed() {
        // The draft-save event is posted before super closes the screen.
        EventBus.getDefault().post(new EventAction("SaveLocalDraft", null));//通知保存本地草稿
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // The night-mode choice is applied before super.onCreate and before the layout is
        // inflated.
        boolean screenToggle = (boolean) SpUtils.get(this, "screen_light_toggle", false);
        if(screenToggle) {
            setDayNightMode(AppCompatDelegate.MODE_NIGHT_YES);
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.book_edit);
        // Views must be bound before initPageChangeListener and the pager setup, which both use
        // viewPager.
        unbinder = ButterKnife.bind(this);
        ActivityStack.getInstance().addActivity(this);

        getIntentData();
        initPageChangeListener();

        if(!TextUtils.isEmpty(contentId)){
            articleKey = contentId;
        }else if(!TextUtils.isEmpty(draftId)){
            articleKey = draftId;
        }
        //加载书架信息
        LoadMgr.getInstance().load(this,10);

        FragmentManager childFragmentManager = getSupportFragmentManager();
        MyFragmentPageAdapter adapter = new MyFragmentPageAdapter(childFragmentManager);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // With three pages, a limit of 2 keeps every page within reach of any current page, so the
        // cached fragments are not torn down while switching.
        viewPager.setOffscreenPageLimit(2);//预加载全部页面
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded so onDestroy does not fail if binding never happened.
        if(unbinder != null){
            unbinder.unbind();
        }
        ActivityStack.getInstance().removeActivity(this);
    }

    /**
     * The editor page's keyboard opened: the tab row gives its room to the editor.
     */
    public void onEditorKeyboardShown() {
        rg_tag.setVisibility(View.GONE);
    }

    /**
     * The editor page's keyboard closed: the tab row shows again.
     */
    public void onEditorKeyboardHidden() {
        rg_tag.setVisibility(View.VISIBLE);
    }

    /**
     * Taps on either dimmed area act like the back key, including the draft-save event.
     */
    @OnClick({R.id.layout_half_translation_2,R.id.layout_half_translation})
    public void onHalfTranslationClick() {
        onBackPressed();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
    }

    @OnClick({R.id.rb_new_article,R.id.rb_article_list})
    public void onRadioButtonClick(View v){
        // Maps each tab to its page; the filter page has no tab.
        switch (v.getId()){
            case R.id.rb_new_article:
                viewPager.setCurrentItem(0);
                break;
            case R.id.rb_article_list:
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    /**
     * 页面的三个状态
     */
    public class MyFragmentPageAdapter extends FragmentPagerAdapter {

        MyFragmentPageAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Each page's fragment is built once, given this activity as its listener, and cached in
         * the activity field the callbacks use.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    if(newArticleFragment == null){
                        newArticleFragment = NewArticleInBookEditFragment.newInstance();
                        newArticleFragment.setArticleAddListener(BookEditActivity.this);
                    }
                    return newArticleFragment;
                case 1:
                    if(articleListFragment == null){
                        articleListFragment = ArticleListInBookEditFragment.newInstance();
                        articleListFragment.setListener(BookEditActivity.this);
                    }
                    return articleListFragment;
                case 2:
                    if(filterFragment == null){
                        filterFragment = FilterFragment.newInstance();
                        filterFragment.setListener(BookEditActivity.this);
                    }
                    return filterFragment;
                default:
                    break;
            }
            // Unreachable while getCount returns 3.
            return null;
        }

        @Override
        public int getCount() {
            // Pages 0 to 2 are the new article, the article list and the filter.
            return 3;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports the resume to the analytics agent, paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
