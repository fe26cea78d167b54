/*
 * Shows a refreshable, paged list of group books with an optional looping banner header and a
 * badge dot on each book. Work goes through LoadMgr with a tag: tag 0 refreshes the list, tag 1
 * fetches the next page and tag 6 fetches badge states. loading fetches the data for a tag into a
 * LoadBean, and loadSuccess and loadFail apply that bean to the views. The steps share state in
 * fields (books, banners, nextCursor, the filter, jsonResponse and badgeStatusMap), which both
 * adapters read when they bind.
 */
package com.ixrevo.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.JSONUtils;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ActivityStarter;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.PullRefreshHelper;
import com.ixrevo.Utils.Variable;
import com.ixrevo.activity.CreateEmptyBookActivity;
import com.ixrevo.activity.GroupBookDetailActivity;
import com.ixrevo.activity.ThemeSearchActivity;
import com.ixrevo.android.R;
import com.ixrevo.bean.Banner;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleModel;
import com.ixrevo.myView.RecycleImageView;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.SelectTypePW;
import com.ixrevo.myView.superindicatorlibray.CircleIndicator;
import com.ixrevo.myView.superindicatorlibray.LoopViewPager;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.squareup.picasso.Transformation;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import app.push.config.PushConstants;

public class TogetherWriteFragment extends Fragment implements LoadMgr.LoadListener {

    /**
     * Tags passed to LoadMgr; 6 is used for badge loading and 7 only re-triggers it.
     */
    int TAG_REFRESH = 0;
    int TAG_LOAD_MORE = 1;

    LoopViewPager bannerPager = null;
    private CircleIndicator bannerIndicator = null;

    @BindView(R.id.arl_title)
    AutoRelativeLayout arl_title;
    @BindView(R.id.ib_filter)
    ImageButton ib_filter;
    @BindView(R.id.ib_create)
    ImageButton ib_create;
    @BindView(R.id.lrv_books)
    LRecyclerView lrv_books;

    @BindView(R.id.arl_empt)
    AutoRelativeLayout arl_empt;
    @BindView(R.id.tvc_create_book)
    TextViewClick tvc_create_book;
    @BindView(R.id.iv_add_topic)
    ImageView iv_add_topic;

    BookShelfAdapter bookShelfAdapter;
    LRecyclerViewAdapter headerAdapter;

    /**
     * Backing list for BookShelfAdapter; a refresh clears it and each page appends, so positions
     * from onBindViewHolder and onItemClick index it directly.
     */
    List<BookShelf> books = new ArrayList<>();
    View headerView;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_together_write, container, false);
        // Binding must come before initViews, which touches lrv_books.
        ButterKnife.bind(this, view);
        com.zhy.autolayout.c.b_2.d(view);
        initViews();
        EventBus.getDefault().register(this);
        // Badge states load separately from the book list; loadSuccess for tag 6 calls
        // notifyDataSetChanged so rows already shown pick up their dots.
        LoadMgr.getInstance().load(this, 6);
        // Posted to run later on the UI thread, after onCreateView returns, so the margin changes
        // apply to the fully created views.
        ib_create.post(new InitRunnable());

        // pullRefreshHelper is created in onCreate, which the fragment lifecycle runs before
        // onCreateView.
        pullRefreshHelper.setRefreshCallback(new RefreshCallback());
        return view;
    }

    private void initViews() {

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setOrientation(OrientationHelper.VERTICAL);
        lrv_books.setLayoutManager(layoutManager);
        lrv_books.setLoadMoreEnabled(true);
        lrv_books.setPullRefreshEnabled(true);

        bookShelfAdapter = new BookShelfAdapter();
        // LRecyclerViewAdapter wraps the plain adapter so it can host the banner header;
        // headerView is added only after a refresh that returned banners.
        headerAdapter = new LRecyclerViewAdapter(getActivity(), bookShelfAdapter);

        lrv_books.setAdapter(headerAdapter);
        lrv_books.setLScrollListener(new ScrollListener());
        headerAdapter.setOnItemClickListener(new ItemClickListener());

        // Inflated without a parent; loadSuccess adds or removes it depending on whether banners
        // exist.
        headerView = getActivity().getLayoutInflater().inflate(R.layout.loopview_pager, null);
        bannerPager = ((LoopViewPager)headerView.findViewById(R.id.viewpager));
        bannerIndicator = (CircleIndicator) headerView.findViewById(R.id.indicator);
        promptPic = (ImageView) headerView.findViewById(R.id.iv_topic_promptPic);

        // The refresh indicator stays until loadSuccess or loadFail calls refreshComplete.
        lrv_books.setRefreshing(true);
    }

    @OnClick({R.id.ib_search, R.id.ib_filter, R.id.ib_create, R.id.iv_add_topic, R.id.tvc_create_book})
    public void onCLick(View v){
        switch (v.getId()) {
            case R.id.ib_filter:
                SelectTypePW selectTypePW = new SelectTypePW(getActivity());
                List<SelectTypePW.TypeItem> items = new ArrayList<>();
                items.add(selectTypePW.new TypeItem(0, "全部主题"));
                items.add(selectTypePW.new TypeItem(0, "我发起的主题"));
                items.add(selectTypePW.new TypeItem(0, "我参与的主题"));

                // selectedFilter marks the currently chosen row; the window is shown only when
                // create returns one.
                PopupWindow popupWindow = selectTypePW.create(arl_title, items, selectedFilter, -1, -2, 0, R.mipmap.yiqixie_ok07);
                if(popupWindow!=null)
                    popupWindow.showAsDropDown(arl_title, 0, 20);

                // A selection changes defaultFilter and forces a refresh through
                // OnTypeSelectedListener.
                selectTypePW.setOnSelectListener(new OnTypeSelectedListener());

                break;
            case R.id.ib_create:
            case R.id.iv_add_topic:
            case R.id.tvc_create_book:
                ActivityStarter.start(getContext(), new Intent(getContext(), CreateEmptyBookActivity.class));
                break;
            case R.id.ib_search:   //搜索
                ActivityStarter.start(getContext(), new Intent(getContext(), ThemeSearchActivity.class));
                break;
            default:
                break;
        }
    }



    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView so no event reaches a fragment whose views
        // are gone.
        EventBus.getDefault().unregister(this);
    }


    public void onEventMainThread(EventAction action) {
        Logger.debug("TAG", "======BOOKShelf" + action.action);

        // This action, like every one below except the last, reloads the whole list through
        // forceToRefresh; cancle_dot_prompt_success only reloads badge states with tag 6.
        if ("com.ixrevo.activity.BookShelfActvity".equals(action.action) || "com.ixrevo.android.login_success".equals(action.action) || "loginout".equals(action.action)) {

            lrv_books.forceToRefresh();

        }
        else if (action.action.equals("com.ixrevo.activity.REFRSHGROUPBOOK")) {
            //刷新群书架
            lrv_books.forceToRefresh();
        }
        else if (action.action.equals("action_exitGroupBook")) {
            lrv_books.forceToRefresh();
        } else if (action.action.equals("action_setbg_suc")) {
            //设置主题背景
            lrv_books.forceToRefresh();
        }else if (action.action.equals("cancle_dot_prompt_success")) {
            //清除没有看过提示
            LoadMgr.getInstance().load(this, 6);
        }
    }

    @Override
    public void loadPre(int tag) {
    }

    /**
     * 网络请求完成
     */
    @Override
    public void loadSuccess(LoadBean loadBean) {
        // Both list tags finish the same way; only a refresh rebuilds the header and empties books
        // before the new page is appended.
        if (loadBean.tag == TAG_REFRESH || loadBean.tag == TAG_LOAD_MORE) {
            lrv_books.refreshComplete();

            if (loadBean.tag == TAG_REFRESH) {
                // banners was replaced in loading(TAG_REFRESH), so it reflects this same refresh.
                if (banners.size() > 0) {
                    headerAdapter.addHeaderView(headerView);
                    setupBanner();//加载头部
                } else {
                    headerAdapter.removeHeaderView(headerView);
                }

                books.clear();
            }

            List<BookShelf> bookShelfList = (List<BookShelf>) loadBean.t;
            if(bookShelfList != null)
                books.addAll(bookShelfList);

            // The empty layout shows only when there are neither banners nor books.
            if (banners.size() == 0 && books.size() == 0) {
                arl_empt.setVisibility(View.VISIBLE);
            } else {
                arl_empt.setVisibility(View.GONE);
            }

            // Example: 3 banners and 0 books hides promptPic and shows iv_add_topic; any books
            // bring promptPic back and hide iv_add_topic.
            if (banners.size() > 0 && books.size() == 0) {
                promptPic.setVisibility(View.GONE);
                iv_add_topic.setVisibility(View.VISIBLE);
            } else {
                promptPic.setVisibility(View.VISIBLE);
                iv_add_topic.setVisibility(View.GONE);
            }


            bookShelfAdapter.notifyDataSetChanged();



        } else if (loadBean.tag == 6) {//topic icon about
            {
                // Parses the jsonResponse stored by loading(6); the map is cleared first, so
                // states from an earlier load never survive. Each sub_statuses entry maps its
                // badge_type to its status, and a later duplicate overwrites an earlier one. A
                // parse error leaves the map empty or partly filled, and the list is still
                // redrawn.
                try {
                    badgeStatusMap.clear();
                    JSONObject jsonObject = new JSONObject(jsonResponse);
                    JSONArray jsonArray = jsonObject.optJSONArray("data");
                    if (jsonArray != null) {
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONArray subStatuses = jsonArray.optJSONObject(i).optJSONArray("sub_statuses");
                            if (subStatuses != null) {
                                for (int k = 0; k < subStatuses.length(); k++) {
                                    JSONObject statusObject = subStatuses.optJSONObject(k);
                                    String status = statusObject.optString("status");
                                    String book_id = statusObject.optString("badge_type");

                                    badgeStatusMap.put(book_id, status);
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                bookShelfAdapter.notifyDataSetChanged();//为了显示icon
            }
        } else if (loadBean.tag == 7) {
            // Tag 7 only chains into a fresh badge load.
            LoadMgr.getInstance().load(this, 6);
        }
    }

    @Override
    public void loadFail(LoadBean loadBean) {
        if (loadBean.tag == TAG_REFRESH || loadBean.tag == TAG_LOAD_MORE) {
            // A failed refresh drops the old rows and lets the list show arl_empt; a failed page
            // keeps what is already loaded.
            if (loadBean.tag == TAG_REFRESH) {
                books.clear();
                lrv_books.setEmptyView(arl_empt);
            }
            lrv_books.refreshComplete();
            bookShelfAdapter.notifyDataSetChanged();
        }
    }

    /**
     * nextCursor is the paging position returned by the last page request and is reset to empty on
     * refresh. defaultFilter is the filter code sent with each page request, and selectedFilter is
     * the row index passed to the popup.
     */
    String nextCursor = "";
    String defaultFilter = "0";
    int selectedFilter = 0;
    @Override
    public LoadBean loading(int tag) {
        LoadBean loadBean = new LoadBean();
        loadBean.tag = tag;


        if(tag==TAG_REFRESH || tag==TAG_LOAD_MORE) {
            // Only a refresh reloads banners, so paging keeps the header unchanged.
            if(tag==TAG_REFRESH)
                banners = new ArticleModel(getContext()).getBanners();

            // Asks for 10 books after nextCursor with the current filter; the result array carries
            // the next cursor at index 0 and the book list at index 1.
            Object[] os =new ArticleModel(getContext()).getBookPage("1", 10, nextCursor, defaultFilter, PushConstants.typeHelper.forType(1));
            List<BookShelf> bookShelfList = null;
            // If the request returns null, the cursor is kept and t stays null, which loadSuccess
            // treats as an empty page; isSucc is set to true either way.
            if(os != null){
                nextCursor = (String) os[0];
                bookShelfList = (List<BookShelf>) os[1];
            }

            loadBean.t = bookShelfList;
            loadBean.isSucc = true;
        }else if (tag == 6) {//topic about
            jsonResponse = new ArticleModel(getContext()).getUserBadges("1", new String[]{"topic"});
            // Success requires a non-empty response that parses as a JSON object; the string is
            // kept in jsonResponse for loadSuccess to parse.
            loadBean.isSucc = !StringUtils.isEmpty(jsonResponse) && JSONUtils.getJSONType(jsonResponse) == JSONUtils.JSON_TYPE.JSON_TYPE_OBJECT;
        }

        return loadBean;
    }

    private class OnTypeSelectedListener implements SelectTypePW.OnSelectListener {
        @Override
        public void onSelect(int type, String name, View v) {
            // Matches on the label's suffix: the second popup item maps to filter 1, the third to
            // 2, and anything else to 0.
            if (name.endsWith("发起的主题")) {
                defaultFilter = "1";
            } else if (name.endsWith("参与的主题")) {
                defaultFilter = "2";
            } else {
                defaultFilter = "0";
            }
            selectedFilter = type-1;
            lrv_books.forceToRefresh();
        }
    }


    String jsonResponse;
    public class BookShelfAdapter extends RecyclerView.Adapter<BookShelfAdapter.BookShelfHolder> {

        @Override
        public BookShelfHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= getActivity().getLayoutInflater().inflate(R.layout.together_write_item, parent, false);
            com.zhy.autolayout.c.b_2.d(view);
            BookShelfHolder holder = new BookShelfHolder(view);
            return holder;
        }

        /**
         * The constructor fills these fields with ButterKnife.bind, through the matching holder
         * view-binding class.
         */
        public class BookShelfHolder extends RecyclerView.ViewHolder {
            @BindView(R.id.iv_bg)
            RecycleImageView iv_bg;
            @BindView(R.id.tv_title)
            TextView tv_title;

            @BindView(R.id.tv_author_count)
            TextView tv_author_count;

            @BindView(R.id.tv_article_count)
            TextView tv_article_count;

            @BindView(R.id.iv_author_prompt)
            ImageView iv_author_prompt;
            @BindView(R.id.iv_article_prompt)
            ImageView iv_article_prompt;
            @BindView(R.id.iv_prompt)
            ImageView iv_prompt;
            @BindView(R.id.tv_public)
            ImageView tv_public;
            /**
             * Updated on each bind so the holder knows which books entry it shows.
             */
            public int position;
            public BookShelfHolder(View itemView) {
                super(itemView);
                ButterKnife.bind(this, itemView);
            }
        }

        @Override
        public void onBindViewHolder(BookShelfHolder holder, int position) {
            holder.position = position;
            BookShelf book = books.get(position);

            // Books with a background url get rounded corners; the rest load a fixed fallback url
            // without the transformation.
            if (!TextUtils.isEmpty(book.bg_url)) {
                RequestCreator requestCreator = Picasso.with(getContext()).load(book.bg_url);
                RoundCornerTransformation r = new RoundCornerTransformation();
                requestCreator.transform(r);
                requestCreator.into(holder.iv_bg);
            } else {
                Picasso.with(getContext()).load("http://books.example").into(holder.iv_bg);
            }

            holder.tv_title.setText(book.title);
            holder.tv_article_count.setText(book.article_count + "篇");
            holder.tv_author_count.setText(book.author_count + "个");

            // book_id is turned into a string to match the map keys. Example: map {"42":"1"} and
            // book_id 42 show iv_prompt; "0", null or no entry hides it, which also resets
            // recycled rows.
            if (badgeStatusMap != null && badgeStatusMap.containsKey(book.book_id + "") && badgeStatusMap.get(book.book_id + "") != null) {
                if ("1".equals(badgeStatusMap.get(book.book_id + ""))) {
                    holder.iv_prompt.setVisibility(View.VISIBLE);
                } else {
                    holder.iv_prompt.setVisibility(View.GONE);
                }
            } else {
                holder.iv_prompt.setVisibility(View.GONE);
            }

            // Visibility is set in both branches because holders are reused for other books.
            if ("1".equals(book.publiced)) {
                holder.tv_public.setVisibility(View.VISIBLE);
            } else {
                holder.tv_public.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return books.size();
        }

    }

    ImageView promptPic;
    Map<String , String> badgeStatusMap = new HashMap<>();
    List<Banner> banners = new ArrayList<>();

    /**
     * Called on each refresh that has banners, so a new adapter replaces the old pages with the
     * current banners list.
     */
    public void setupBanner(){
        bannerPager.setAdapter(new BannerPagerAdapter());
        bannerPager.setOnDispatchTouchEventListener(bannerTouchListener);
        bannerPager.setLooperPic(true);
        bannerIndicator.setViewPager(bannerPager);
    }


    private class RoundCornerTransformation implements Transformation {

        /**
         * Builds a same-size ARGB_8888 copy whose corners are cut with a 5-pixel radius. The
         * rounded rectangle is painted first, and SRC_ATOP then keeps source pixels only where
         * that shape was drawn. Example: a 100x60 image yields a 100x60 bitmap with transparent
         * corners. The input is recycled because Picasso expects a transformation that returns a
         * new bitmap to release the source.
         */
        @Override
        public Bitmap transform(Bitmap bitmap) {
            int w = bitmap.getWidth();
            int h = bitmap.getHeight();
            Bitmap rtnBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888); // 创建一个新的和SRC长度宽度一样的位图
            Canvas canvas = new Canvas(rtnBitmap);
            Paint paint = new Paint();
            paint.setFlags(Paint.ANTI_ALIAS_FLAG);
            RectF rect = new RectF(new Rect(0, 0, w, h));
            canvas.drawRoundRect(rect, 5, 5, paint);

            paint = new Paint();
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
            canvas.drawBitmap(bitmap, 0, 0, paint);

            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
            return rtnBitmap;
        }

        /**
         * Picasso uses this key for caching transformed results, so every instance shares one
         * cache identity.
         */
        @Override
        public String key() {
            return "roundcorner";
        }
    }

    public class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return banners.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        /**
         * Each page inflates a fresh item, loads the banner image with rounded corners (using a
         * fallback url when the image is empty) and attaches a click that opens that banner's
         * book.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            View view = LayoutInflater.from(getActivity().getApplicationContext()).inflate(
                    R.layout.zhuti_tuijian_item, container, false);

            ImageView iv_banne = (ImageView) view.findViewById(cn.udesk.R.id.image);

            Banner banner = banners.get(position);

            String url = banner.image;
            if(StringUtils.isEmpty(url))
                url = "http://www.books.example";



            Picasso picasso = Picasso.with(getActivity());
            RequestCreator requestCreator = picasso.load(url);
            RoundCornerTransformation roundCornerTransformation = new RoundCornerTransformation();
            requestCreator.transform(roundCornerTransformation);
            requestCreator.into(iv_banne);


            // The view is added to the container and returned as the page key, which is what
            // isViewFromObject compares.
            container.addView(view);

            iv_banne.setOnClickListener(new BannerClickListener(banner));

            return view;
        }

    }
    class BannerClickListener implements View.OnClickListener{
        Banner banner;
        public BannerClickListener(Banner banner){
            this.banner = banner;
        }
        @Override
        public void onClick(View v) {
            // banner.action is sent under two keys, together with flag topics, to
            // GroupBookDetailActivity.
            Intent topicIntent = new Intent();
            topicIntent.setClass(getActivity(), GroupBookDetailActivity.class);
            topicIntent.putExtra("book_id", banner.action);
            topicIntent.putExtra("BookId", banner.action);
            topicIntent.putExtra("flag", "topics");
            ActivityStarter.start(getActivity(), topicIntent);
        }
    }

    class ScrollListener implements LRecyclerView.LScrollListener{
        @Override
        public void onRefresh() {
            // Each pull or page request creates a new RefreshCallback; it has no fields, so this
            // behaves the same as the one given to pullRefreshHelper.
            new RefreshCallback().reflash();
        }

        @Override
        public void onLoadMore() {
            new RefreshCallback().loadMore();
        }

        @Override
        public void onScrollDown() {

        }

        @Override
        public void onScrolled(int distanceX, int distanceY) {

        }

        @Override
        public void onScrollStateChanged(int state) {

        }

        @Override
        public void onScrollUp() {

        }
    }

    class RefreshCallback implements PullRefreshHelper.ReflashCallback {

        @Override
        public boolean canPullDown(PullToRefreshBase<ListView> refreshView) {
            return true;
        }

        @Override
        public void reflash() {
            // Resetting the cursor makes the next request start from the first page.
            nextCursor = "";
            loadPre(TAG_REFRESH);
            LoadMgr.getInstance().load(TogetherWriteFragment.this, TAG_REFRESH);
        }

        @Override
        public void loadMore() {
            LoadMgr.getInstance().load(TogetherWriteFragment.this, TAG_LOAD_MORE);
        }

    }

    class ItemClickListener implements OnItemClickListener{
        @Override
        public void onItemClick(View view, int position) {
            Intent intent = null;
            Bundle bundle = new Bundle();
            BookShelf book = books.get(position);
            intent = new Intent(getActivity(), GroupBookDetailActivity.class);
            intent.putExtra("book_id", book.book_id + "");
            intent.putExtras(bundle);
            bundle.putParcelable("book", book);
            getActivity().startActivity(intent);
        }
    }

    private LoopViewPager.OnDispatchTouchEventListener bannerTouchListener = new BannerTouchListener();
    class BannerTouchListener implements LoopViewPager.OnDispatchTouchEventListener {
        @Override
        public void onDispatchTouchEvent(MotionEvent ev) {
            // While a finger is on the banner, pull refresh is off so a horizontal swipe isn't
            // taken as a list pull.
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    lrv_books.setPullRefreshEnabled(false);
                    lrv_books.setOnTouching(true);
                    break;
                case MotionEvent.ACTION_UP:
                    // Lifting the finger re-enables pull refresh and clears touching, with or
                    // without a move.
                    lrv_books.setPullRefreshEnabled(true);
                    lrv_books.setOnTouching(false);
                    break;
            }
        }
    }

    class InitRunnable implements Runnable {

        @Override
        public void run() {
            try {
                // Shifts the title bar and both buttons down by the status-bar height; nothing
                // changes while that height is zero or less. Errors such as unexpected layout
                // param types are printed and ignored.
                int statusbarheight = Variable.statusbarheight;
                if(statusbarheight <= 0) {
                    return;
                }

                AutoRelativeLayout.LayoutParams layoutParams = (AutoRelativeLayout.LayoutParams) arl_title.getLayoutParams();
                layoutParams.topMargin = layoutParams.topMargin + statusbarheight;
                arl_title.setLayoutParams(layoutParams);

                AutoLinearLayout.LayoutParams createParams = (AutoLinearLayout.LayoutParams) ib_create.getLayoutParams();
                createParams.topMargin = createParams.topMargin + statusbarheight;
                ib_create.setLayoutParams(createParams);

                AutoLinearLayout.LayoutParams filterParams = (AutoLinearLayout.LayoutParams) ib_filter.getLayoutParams();
                filterParams.topMargin = filterParams.topMargin + statusbarheight;
                ib_filter.setLayoutParams(filterParams);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    PullRefreshHelper pullRefreshHelper;


    private String mParam1;
    private String mParam2;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString("param1");
            mParam2 = getArguments().getString("param2");
        }

        // Created here so that onCreateView can attach its refresh callback.
        pullRefreshHelper = new PullRefreshHelper(getActivity(), 1, "TogetherWriteFragment");
    }
}
