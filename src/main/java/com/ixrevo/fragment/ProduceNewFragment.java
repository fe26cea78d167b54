/*
 * Shows a category browsing screen: a collapsible app bar header holds a looping banner, three
 * activity images and a wrapping tab list, above a two-column staggered list of categories, with a
 * horizontal copy of the tabs that appears once the header is fully collapsed. Data arrives
 * through LoadMgr under tag 1. loading asks BookModle for the categories, and loadSuccess copies
 * the tab index into categoryIndexes and the categories into the list behind the grid adapter,
 * then refreshes the header and selects the first tab. Both tab adapters read the same
 * categoryIndexes list, so a tab click marks one selected flag, refreshes both lists and
 * smooth-scrolls the grid to that tab's items. A failed load is flagged in failedTags and retried
 * on the next onResume.
 */
package com.ixrevo.fragment;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.Lifecycle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import app.config.Constants;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.activity.ActivitiesCenterActivity;
import com.ixrevo.activity.HelpFeedBackActivity;
import com.ixrevo.activity.IllustrateImportActivity;
import com.ixrevo.activity.MyWorksDraftActivity;
import com.ixrevo.activity.ShareOrderActivity;
import com.ixrevo.adapter.PicAdapterNew;
import com.ixrevo.adapter.ProduceKindAdapter;
import com.ixrevo.adapter.ProduceProduceNewAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProduceCategoryV2New;
import com.ixrevo.manager.CenterLayoutManager;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.FlowLayoutManager;
import com.ixrevo.myView.SwipeRefreshView;
import com.ixrevo.myView.superindicatorlibray.CircleIndicator;
import com.ixrevo.myView.superindicatorlibray.LoopViewPager;
import com.ixrevo.myView.widget.androidtagview.DpUtils;
import com.ixrevo.recycleitemdecoration.FlowItemDecoration;
import com.ixrevo.recycleitemdecoration.KindItemDecoration;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Registered with LoadMgr as the listener, so each load started here with tag 1 comes back through
 * loading, loadSuccess or loadFail below.
 */
public class ProduceNewFragment extends Fragment implements LoadMgr.LoadListener {
    private final String logTag = "ProduceNewFragment";

    /**
     * Holds the ButterKnife binding made in onCreateView; onDestroyView releases it, and after
     * that the bound view fields can no longer be used.
     */
    private Unbinder unbinder;

    /**
     * Set in onAttach and used where a context is needed outside the view: building BookModle,
     * reading colours in the fade methods, and launching the feedback screen.
     */
    private Activity hostActivity;

    /**
     * Container of the horizontal tab strip; the fade methods make it white and visible when the
     * header is fully collapsed, and transparent and GONE otherwise.
     */
    @BindView(R.id.frame_layout_parent_one) FrameLayout frame_layout_parent_one;
    @BindView(R.id.scroll_category_one) RecyclerView rv_scroll_kinds_one;
    @BindView(R.id.scroll_category_two) RecyclerView rv_scroll_kinds_two;
    private ProduceKindAdapter kindAdapterOne;
    private ProduceKindAdapter kindAdapterTwo;
    private CenterLayoutManager centerLayoutManager;

    @BindView(R.id.rv_category) LRecyclerView rv_category;
    @BindView(R.id.tv_my_book) TextView tv_my_book;
    @BindView(R.id.iv_share) TextView iv_share;
    @BindView(R.id.banner_shadow) ImageView banner_shadow;
    @BindView(R.id.iv_bg) ImageView iv_bg;
    @BindView(R.id.iv_active_1) ImageView iv_active_1;
    @BindView(R.id.iv_active_2) ImageView iv_active_2;
    @BindView(R.id.iv_active_3) ImageView iv_active_3;
    @BindView(R.id.viewpager) LoopViewPager mLooperViewPager;
    @BindView(R.id.indicator) CircleIndicator indicator;
    @BindView(R.id.appbar) AppBarLayout appbar;
    @BindView(R.id.toolbar) Toolbar toolbar;
    @BindView(R.id.srl_fresh) SwipeRefreshView srl_fresh;
    @BindView(R.id.rl_top_title) RelativeLayout rl_top_title;//可伸缩区域
    @BindView(R.id.horizon_scroll_layout) HorizontalScrollView horizon_scroll_layout;

    /**
     * Pair of counters so each fade runs once per transition, even though offset callbacks repeat
     * at the same offset; each fade resets the other counter, and both start at 0, so the first
     * fade of either kind always runs.
     */
    private int showCounter;
    private int hideCounter;

    /**
     * Created in requestProduceData for IllustrateImportActivity and reused by startShareActivity,
     * so it exists only after onCreateView has run; each share click overwrites the same two
     * extras.
     */
    private Intent intent;

    /**
     * Snaps the target grid item to the top of the list; set up in initViews and used by
     * scrollToCategory.
     */
    private RecyclerView.SmoothScroller smoothScroller;
    private StaggeredGridLayoutManager staggeredLayoutManager;
    private LRecyclerViewAdapter wrapperAdapter;
    private ProduceProduceNewAdapter produceAdapter;
    private ProduceCategoryV2New produceCategory;
    private int viewState = 0;
    /**
     * Last app bar offset: 0 when fully expanded, -scrollRange when fully collapsed. Starting at
     * 100 keeps the collapse check in the wrapping-tab click true before the first offset
     * callback.
     */
    private int verticalOffset=100;// 设置初始值
    /**
     * Set before the app bar is expanded or collapsed from code, and cleared by
     * onAppbarOffsetChanged once the bar reaches full collapse.
     */
    private boolean pendingExpand=false;
    /**
     * Total collapsible height of the app bar, copied on each offset callback; 0 until the first
     * one.
     */
    private int scrollRange;
    /**
     * The list handed to ProduceProduceNewAdapter; updateCategories refills it in place rather
     * than replacing it, so the adapter sees the new items.
     */
    private ArrayList<ProduceCategoryV2New.CategoriesBean> categories = new ArrayList<>();
    /**
     * Size of categories after the last updateCategories; scrollToCategory compares it with the
     * item count it derives from the tabs.
     */
    private int categoryCount=0;

    /**
     * Shared by both tab adapters and KindItemDecoration; loadSuccess clears and refills it in
     * place so all three keep reading the same list.
     */
    private List<ProduceCategoryV2New.CategoriyIndexBean> categoryIndexes = new ArrayList<>();

    /**
     * Replaced on every fade; the old set is cancelled first, so a fade still running cannot
     * finish after the newer one has started.
     */
    private AnimatorSet animatorSet = new AnimatorSet();
    /**
     * True while the app bar offset is 0 or more; the banner listener uses it to restore
     * pull-to-refresh when a swipe ends.
     */
    boolean appbarExpanded = true;

    /**
     * Registering here and unregistering in onDetach keeps event delivery tied to attachment, not
     * to the view's lifetime.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        hostActivity = activity;
        EventBus.getDefault().register(this);
    }

    /**
     * Each share target passes one key to buildShareUrl and a separate type name as the
     * produceType extra; douban and sina share the key but differ in type name. iv_active_3 falls
     * through to the tv_my_book case, so both open the drafts screen.
     */
    @OnClick({R.id.tv_my_book, R.id.iv_share,R.id.iv_active_1,R.id.iv_active_2, R.id.iv_active_3,
            R.id.tvc_qq, R.id.tvc_friend, R.id.tvc_douban, R.id.tvc_sina})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_share: {
                startActivity(new Intent(getActivity(), ShareOrderActivity.class));
                break;
            }
            case R.id.tvc_qq: {
                startShareActivity(buildShareUrl("qq"),"qq");
                break;
            }
            case R.id.tvc_friend: {
                startShareActivity(buildShareUrl(Constants.WechatSource.wechatName),"wechat");
                break;
            }
            case R.id.tvc_douban: {
                startShareActivity(buildShareUrl("weibo_douban"),"douban");
                break;
            }
            case R.id.tvc_sina: {
                startShareActivity(buildShareUrl("weibo_douban"),"sina");
                break;
            }
            case R.id.iv_active_1: {
                Intent intent = new Intent(getContext(), ActivitiesCenterActivity.class);
                ShiqiUtils.launchActivity(getContext(),intent);
                break;
            }
            case R.id.iv_active_2:
                Intent feedbackIntent = new Intent(hostActivity, HelpFeedBackActivity.class);
                ShiqiUtils.launchActivity(hostActivity,feedbackIntent);
                break;
            case R.id.iv_active_3:
            case R.id.tv_my_book: {//我的图书
                ShiqiUtils.launchActivity(getActivity(), new Intent(getActivity(), MyWorksDraftActivity.class));
                break;
            }
            default:
                break;
        }
    }

    private String buildShareUrl(String typeName) {
        String url = null;

        return url;
    }

    /**
     * Puts the URL, which may be null, and the type name on the shared intent and starts
     * IllustrateImportActivity.
     */
    private void startShareActivity(@Nullable String imgUrl,String typeName) {
        intent.putExtra("imgUrl", imgUrl);
        intent.putExtra("produceType",typeName);
        startActivity(intent);
    }

    /**
     * Views must be bound before initViews, which reads the bound fields; the load starts only
     * after that, so loadSuccess finds the adapters in place.
     */
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_produce_new, null);
        unbinder = ButterKnife.bind(this, view);
        initViews();
        requestProduceData();
        return view;
    }

    /**
     * Rebuilds the share intent each time the view is created, and sets the tag 1 failure flag to
     * false before the load starts.
     */
    private void requestProduceData() {
        intent = new Intent(getActivity(), IllustrateImportActivity.class);
        failedTags.put(1, false);//重置

        LoadMgr.getInstance().load(this, getActivity(), ShiqiUtils.getLoadOption(getContext()), 1);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        viewState = 0;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called for EventAction posts while the fragment is registered; a login-success or logout
     * action reloads tag 1 using the shorter load overload.
     */
    public void onEventMainThread(EventAction ev) {
        if (ev.action.equals("com.ixrevo.android.login_success")
                || "loginout".equals(ev.action)) {
            LoadMgr.getInstance().load(this,1);
        }
    }

    /**
     * Acts only when the fragment becomes hidden. pendingExpand is set before setExpanded(true,
     * true), so the app bar animates back to its expanded state.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden){
            /*
            * 还原选项卡题项
            * 上下滚动到顶部位置
            * */
            selectCategory(0);
            rv_category.scrollToPosition(0);
            //列表视图回到原状态
            pendingExpand=true;
            appbar.setExpanded(true,true);
        }
    }

    /**
     * Per-tag failure flags; a missing tag reads as false. loadFail sets the flag, while loading
     * and requestProduceData clear it.
     */
    private SparseBooleanArray failedTags = new SparseBooleanArray();

    /**
     * Reloads only when the last tag 1 load failed; a successful or never-started load does
     * nothing here.
     */
    @Override
    public void onResume() {
        super.onResume();
        /*
        * 上次加载失败时重新加载
        * */
        if (failedTags.get(1)){
            LoadMgr.getInstance().load(this, getActivity(), ShiqiUtils.getLoadOption(getContext()), 1);
        }
    }

    /**标题栏滚动可视偏移量*/
    final private int triggerOffset=540;

	/**Appbar折叠监听对象*/
    private AppBarLayout.OnOffsetChangedListener offsetListener =
			(appBarLayout, verticalOffset) -> onAppbarOffsetChanged(appBarLayout, verticalOffset);

    /**
     * Must run after ButterKnife binding, because every statement uses a bound view.
     */
    public void initViews() {
        appbar.addOnOffsetChangedListener(offsetListener);

        //分类滑动点击
        smoothScroller = new LinearSmoothScroller(Objects.requireNonNull(getContext())){
            // SNAP_TO_START aligns the target item's top with the top of the grid instead of
            // scrolling the least distance.
            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        // Two columns stacked vertically; scrollToCategory drives this manager directly.
        staggeredLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        rv_category.setLayoutManager(staggeredLayoutManager);

        // Created once per fragment instance and kept across view recreation, while the wrapper
        // below is rebuilt for each new view.
        if (produceAdapter == null) {
            produceAdapter=new ProduceProduceNewAdapter(getActivity(),categories);
        }
        // The LRecyclerViewAdapter wrapper can add header views ahead of the category items, so
        // scrollToCategory adds getHeaderViewsCount to its target.
        wrapperAdapter = new LRecyclerViewAdapter(getContext(), produceAdapter);
        rv_category.setAdapter(wrapperAdapter);
        rv_category.setNestedScrollingEnabled(true);

        FlowLayoutManager flowLayoutManager= new FlowLayoutManager();
        kindAdapterTwo = new ProduceKindAdapter(getContext(), categoryIndexes);
        rv_scroll_kinds_two.setLayoutManager(flowLayoutManager);
        rv_scroll_kinds_two.addItemDecoration(new FlowItemDecoration());/*第二行滚动列表*/
        rv_scroll_kinds_two.setAdapter(kindAdapterTwo);

        centerLayoutManager=new CenterLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        kindAdapterOne = new ProduceKindAdapter(getContext(), categoryIndexes);
        rv_scroll_kinds_one.setLayoutManager(centerLayoutManager);
        rv_scroll_kinds_one.addItemDecoration(new KindItemDecoration(categoryIndexes));/*水平滚动列表*/
        rv_scroll_kinds_one.setAdapter(kindAdapterOne);


        // Tap on the horizontal strip: centre the tapped tab, scroll the grid to its items, then
        // mark it selected in both tab lists.
        kindAdapterOne.setListener(new ProduceKindAdapter.OnKindClickListener() {
            @Override
            public void onItemClick(int position) {
                centerLayoutManager.smoothScrollToPosition(rv_scroll_kinds_one,new RecyclerView.State(),position);
                scrollToCategory(position);
                selectCategory(position);
            }
        });

        // Tap on the wrapping tab list inside the header: it first collapses the app bar with
        // animation unless it is already fully collapsed, so the horizontal strip fades in through
        // the offset listener, then it does the same three steps as the strip.
        kindAdapterTwo.setListener(new ProduceKindAdapter.OnKindClickListener() {
            @Override
            public void onItemClick(int position) {
                // Example: scrollRange 600 and offset -200 gives -200 > -600, so the bar
                // collapses; at offset -600 it is already collapsed and the call is skipped.
                if (verticalOffset>-scrollRange){
                    pendingExpand=true;
                    appbar.setExpanded(false, true); /* 带动画折叠标题栏 */
                }

                centerLayoutManager.smoothScrollToPosition(rv_scroll_kinds_one,new RecyclerView.State(),position);
                scrollToCategory(position);
                selectCategory(position);
            }
        });

        mLooperViewPager.setScrollable(true);
        // Waits for the first layout so the width is known, then removes itself so the height is
        // set once; a width of 1080 gives 1080 / 3.6888888 = 292.77, which is cast down to 292.
        mLooperViewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // The field is null after ButterKnife unbinds, so a layout pass after
                // onDestroyView skips the resize.
                if (mLooperViewPager != null) {
                    mLooperViewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    ViewGroup.LayoutParams p = mLooperViewPager.getLayoutParams();
                    p.height = (int) (mLooperViewPager.getWidth() / 3.6888888f);
                    mLooperViewPager.setLayoutParams(p);
                }
            }
        });
        // Pull-to-refresh reloads tag 1; loadSuccess or loadFail stops the spinner.
        srl_fresh.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                LoadMgr.getInstance().load(ProduceNewFragment.this, 1);
            }
        });
    }

    /**
     * Gets offsets from 0 (expanded) down to -getTotalScrollRange (collapsed). Pull-to-refresh is
     * on only at 0, so pulling down cannot start a refresh while the list sits under a partly
     * collapsed header.
     */
    private void onAppbarOffsetChanged(AppBarLayout appBarLayout, int offset) {
        if (appBarLayout == null) {
            return;
        }

        if(offset>=0){
            srl_fresh.setEnabled(true);
            appbarExpanded = true;
        }
        else {
            srl_fresh.setEnabled(false);
            appbarExpanded = false;
        }

        verticalOffset=offset;
        scrollRange = appBarLayout.getTotalScrollRange();
        if (verticalOffset<=-scrollRange && pendingExpand){/*当列表位置在最顶部时*/
            pendingExpand=false; /*取消标志*/
        }
        // Once the header has scrolled up by at least the pixel value DpUtils returns for 30, the
        // toolbar turns opaque white and shows the my-book text; below that point it is fully
        // transparent white and the text is gone.
        if (verticalOffset<=-DpUtils.dpToPx(getContext(),30)){/*标题栏需要切换白色背景的位置*/
            toolbar.setBackgroundColor(Color.parseColor("#ffffff"));
            tv_my_book.setVisibility(View.VISIBLE);
        }else{/*标题栏向下滚动，是透明背景*/
            toolbar.setBackgroundColor(Color.parseColor("#00ffffff"));
            tv_my_book.setVisibility(View.GONE);
        }

        // True only at full collapse, where |offset| equals scrollRange.
        if((Math.abs(verticalOffset) - scrollRange)==0){
            fadeInKindBar();
        }
        // Example with scrollRange 800: an offset of -600 fades the strip out, -300 changes
        // nothing, and -800 fades it in. If scrollRange is 540 or less, the first range is empty
        // and only offset 0 fades the strip out.
        if ((verticalOffset > -scrollRange && verticalOffset <=-triggerOffset) || verticalOffset==0){
            fadeOutKindBar();
        }
    }

    /**
     * Only the first call after a fade-out does any work: it shows the white container, animates
     * the strip's alpha from 0 to 1 over 100 ms, and resets hideCounter so the next fade-out can
     * run.
     */
    private void fadeInKindBar() {
        showCounter++;
        if (showCounter==1){
            frame_layout_parent_one.setBackgroundColor(hostActivity.getResources().getColor(R.color.white));
            frame_layout_parent_one.setVisibility(View.VISIBLE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rv_scroll_kinds_one, "alpha", 0f, 1f);
            objectAnimator.setRepeatCount(0);
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator);
            animatorSet.setDuration(100);
            animatorSet.start();
            hideCounter =0;
        }
    }
    /**
     * Mirror of fadeInKindBar: it hides the container at once, animates the strip's alpha from 1
     * to 0, and resets showCounter so the next full collapse fades it back in.
     */
    private void fadeOutKindBar() {
        hideCounter++;
        if(hideCounter==1){
            frame_layout_parent_one.setBackgroundColor(hostActivity.getResources().getColor(R.color.translation));
            frame_layout_parent_one.setVisibility(View.GONE);
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(rv_scroll_kinds_one, "alpha", 1f, 0f);
            objectAnimator.setRepeatCount(0);
            animatorSet.cancel();
            animatorSet = new AnimatorSet();
            animatorSet.play(objectAnimator);
            animatorSet.setDuration(100);
            animatorSet.start();
            showCounter =0;
        }
    }

    /**
     * Clears the tag's failure flag, and for tag 1 passes the bean to
     * BookModle.loadBookCategories; for any other tag it returns the bean with only its tag set.
     */
    @Override
    public LoadBean loading(int tag) {
        LoadBean t = new LoadBean();
        t.tag = tag;
        failedTags.put(tag, false);
        if (tag ==1) {
            new BookModle(hostActivity).loadBookCategories(t);
        }
        return t;
    }

    @Override
    public void loadSuccess(LoadBean t) {
        if (t.tag==1){
            produceCategory=(ProduceCategoryV2New )t.t;
            /*是否在活动状态*/
            if (getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                categoryIndexes.clear();
                categoryIndexes.addAll(produceCategory.categoriy_index);
                srl_fresh.setRefreshing(false);
                /*刷新轮播图头部*/
                refreshHeaderViews();
                /*刷新图书分类下列表*/
                updateCategories();
                if(categoryIndexes.size()>0){//默认选中第一个项目
                    selectCategory(0);
                }else {
                    rv_scroll_kinds_two.setVisibility(View.GONE);//直接隐藏第二排
                }
            }
        }
    }

    /**
     * Stops the refresh spinner and flags the tag, so onResume retries the load.
     */
    @Override
    public void loadFail(LoadBean t) {
        srl_fresh.setRefreshing(false);
        failedTags.put(t.tag, true);
    }

    @Override
    public void loadPre(int tag) {
    }

    /**
     * Clears categories, then refills it in place from produceCategory.categories when that list
     * is non-null and non-empty; categoryCount records the resulting size, which is 0 when nothing
     * was copied.
     */
    private void updateCategories() {
        if(produceCategory==null){
            return;
        }

        List<ProduceCategoryV2New.CategoriyIndexBean> categoriy_index = produceCategory.categoriy_index;
        categories.clear();

        if (produceCategory.categories == null || categories.size() != 0) {
        }else {
            List<ProduceCategoryV2New.CategoriesBean> categoryBeanList = produceCategory.categories;
            if(categoryBeanList != null){
                if(categoryBeanList.size()<= 0){
                }
                else {
                    categories.addAll(produceCategory.categories);
                }
            }
        }
        categoryCount =categories.size();
        produceAdapter.notifyDataSetChanged();
    }

    /**
     * Marks only the item at position as selected; an out-of-range position such as -1 clears
     * every flag, and an empty list returns without refreshing either adapter.
     */
    private void selectCategory(int position) {
        if(categoryIndexes!=null && categoryIndexes.size()>0){
            for (int i=0;i<categoryIndexes.size();i++){
                if(position==i){
                    categoryIndexes.get(i).selected=true;
                }else{
                    categoryIndexes.get(i).selected=false;
                }
            }
            kindAdapterOne.notifyDataSetChanged();
            kindAdapterTwo.notifyDataSetChanged();
        }
    }

    /**
     * Treats each tab's category_ids count as its number of grid items, in tab order, and sums the
     * counts of earlier tabs to get the target position; tabs with null or empty ids add nothing,
     * and an index at or past the tab count does nothing.
     */
    private void scrollToCategory(int categoryIndex) {
        if (produceCategory==null){
            return;
        }
        List<ProduceCategoryV2New.CategoriyIndexBean> categoriy_index = produceCategory.categoriy_index;
        if (categoriy_index==null){
            return;
        }
        if(categoriy_index.size() > categoryIndex) {
            int offset=0;
            int sum=0;
            for(int i=0;i<categoriy_index.size();i++) {
                List<Integer> productIds = categoriy_index.get(i).category_ids;

                if (productIds == null || productIds.size() == 0) {
                } else {
                    // Example: id counts [3, null, 2] with categoryIndex 2 give offset 3 and sum
                    // 5. Counts [3, 2, 0] with categoryIndex 2 give offset 5, which equals sum, so
                    // with categoryCount 7 the extra 2 items are added and offset becomes 7.
                    if (i < categoryIndex) {
                        offset += productIds.size();
                    }
                    sum += productIds.size();
                }
            }
            if (categoryCount>sum){
                if (offset==sum){
                    offset+=(categoryCount-sum);
                }
            }
            // Adds the wrapper's header count plus one; with one header the first example's target
            // becomes 3 + 1 + 1 = 5.
            offset+=wrapperAdapter.getHeaderViewsCount()+1;
            smoothScroller.setTargetPosition(offset);
            staggeredLayoutManager.startSmoothScroll(smoothScroller);
        }
    }


    /**
     * Returns early when no data has arrived or the fragment is below STARTED. Otherwise it loads
     * the four header images with Glide using the application context, then rebuilds the banner
     * adapter on each call.
     */
    public void refreshHeaderViews() {
        if (produceCategory==null){
            return;
        }
        /*是否在活动状态*/
        if (!getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED))return;

        Glide.with(getActivity().getApplicationContext()).load(produceCategory.activity_image).into(iv_active_1);
        Glide.with(getActivity().getApplicationContext()).load(produceCategory.new_user_read).into(iv_active_2);
        Glide.with(getActivity().getApplicationContext()).load(produceCategory.my_book).into(iv_active_3);
        Glide.with(getActivity().getApplicationContext()).load(produceCategory.background_image).into(iv_bg);

        if(produceCategory.banners!=null&&produceCategory.banners.size()!=0){
            if (mLooperViewPager==null)return;
            // A fresh list, so the banner adapter does not hold produceCategory.banners itself.
            ArrayList<ProduceCategoryV2New.BannersBean> headers = new ArrayList<>();
            /*清空列表*/
            headers.clear();
            /*新数据*/
            headers.addAll(produceCategory.banners);
            PicAdapterNew adapter = new PicAdapterNew(getActivity(), headers);
            /*加载视图数量*/
            mLooperViewPager.setOffscreenPageLimit(1);
            /*设置适配器*/
            mLooperViewPager.setAdapter(adapter);

            if(produceCategory.banners!=null &&produceCategory.banners.size()==1){
                mLooperViewPager.setLooperPic(false);//轮播图只有一张时停止轮播
            }else {
                mLooperViewPager.setLooperPic(true);
            }

            indicator.setViewPager(mLooperViewPager);
            // While a banner is being dragged or settling, pull-to-refresh is off, so the swipe
            // cannot start a refresh; once the pager is idle, refresh is enabled again only when
            // the app bar is fully expanded.
            mLooperViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }
				
                @Override
                public void onPageSelected(int position) {
                }
				
                @Override
                public void onPageScrollStateChanged(int state) {
                    // The field is null after unbind, so it is looked up again from the fragment's
                    // view, and the method returns if that view is gone.
                    if (srl_fresh == null) {
                        if (getView() == null) return;
                        srl_fresh = (SwipeRefreshView) getView().findViewById(R.id.srl_fresh);
                    }
                    if (srl_fresh == null) return;
                    try {
                        if (state == ViewPager.SCROLL_STATE_IDLE) {
                            srl_fresh.setEnabled(appbarExpanded);
                        } else {
                            srl_fresh.setEnabled(false);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

}
