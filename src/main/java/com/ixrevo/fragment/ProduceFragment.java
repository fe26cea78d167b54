/*
 * Builds an import screen: a list whose header holds a looping banner and one button plus one row
 * per import source, with example items below, all filled from a single produce-info response.
 * LoadMgr is given this fragment as listener with a tag: loading() builds a LoadBean for that tag,
 * and loadSuccess or loadFail acts on it by the same tag. Tag 1 stores the response in
 * produceInfo, and updateContent pushes it into the banner and into the examples list the adapter
 * reads. A source click first shows that source's guide image from produceInfo if one exists; the
 * overlay's import button then replays the remembered view to start the real import.
 */
package com.ixrevo.fragment;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PointF;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.load.DecodeFormat;
import com.davemorrissey.labs.subscaleview.SubsamplingScaleImageView;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.landenix.framework.encryption.MD5;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.android.R;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.Utils.SpUtils;
import com.ixrevo.Utils.Logger;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.activity.BookTwoEditActivity;
import com.ixrevo.activity.QQmportActivity;
import com.ixrevo.activity.ShiQiAppclication;
import com.ixrevo.activity.ShiqiImportActivity;
import com.ixrevo.activity.WebAppActivity;
import com.ixrevo.activity.WeixinImportActivity;
import com.ixrevo.config.AppConstants;
import com.ixrevo.bean.Article;
import com.ixrevo.bean.BaseBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.ProduceInfoAll;
import com.ixrevo.bean.ProduceInfoBean;
import com.ixrevo.net.api.ArticleApi;
import com.ixrevo.myView.ConfirmDialog;
import com.ixrevo.myView.TextViewClick;
import com.ixrevo.myView.pw.ImportPopupWindow;
import com.ixrevo.myView.roundedimageview.RoundedImageView;
import com.ixrevo.myView.superindicatorlibray.BannerPagerAdapter;
import com.ixrevo.myView.superindicatorlibray.CircleIndicator;
import com.ixrevo.myView.superindicatorlibray.LoopViewPager;
import com.zhy.autolayout.AutoRelativeLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class ProduceFragment extends Fragment implements OnClickListener, LoadMgr.LoadListener {
	private View rootView = null;
	private TextViewClick doubanButton = null, shiqiButton = null, gongzhonghaoButton = null, friendButton = null, sinaButton = null, qqButton = null;
	private LoopViewPager bannerPager = null;
	private CircleIndicator bannerIndicator = null;
	private AutoRelativeLayout weixinLayout = null, weiboLayout = null, qqLayout = null, doubanLayout = null, shiqiLayout = null, gongzhonghaoLayout = null;
	public AutoRelativeLayout pagerRoot;
	private LRecyclerView recyclerView = null;
	private ArrayList<ProduceInfoBean> examples = null;
	private LRecyclerViewAdapter wrapperAdapter = null;
	private ProduceInfoAll produceInfo = null;
	private Activity activity ;
    /**
     * Tag for the produce-info request; loading and loadSuccess both branch on the value 1.
     */
    private final int defaultTag = 1;
    String  communityId = "" ;
    /**
     * pageCursor is replaced by the cursor returned with each article page in loading();
     * importType and pageSize are sent as strings.
     */
    String pageCursor  = "" ,importType = "4";
    int pageSize = 2 ;
    /**
     * Articles gathered by tags 2 and 3: tag 3 clears the list before adding, tag 2 appends to it.
     */
    List<Article> articles = new ArrayList<Article>();
    @BindView(R.id.arl_prompt_pic)
    AutoRelativeLayout arl_prompt_pic ;
    @BindView(R.id.iv_pic)
    SubsamplingScaleImageView iv_pic ;
    @BindView(R.id.tvc_import)
    TextViewClick tvc_import ;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.fragment_produce, null);
		// Binding has to run before initViews, which calls iv_pic straight away.
		ButterKnife.bind(this,rootView);
		com.zhy.autolayout.c.b_2.d(rootView);
		initViews();
		// When produceInfo already holds banners, as on a recreated view, the screen is redrawn
		// from it without a new request.
		loadProduceInfo();
        return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Kept as the Context for adapters, intents and ArticleApi calls.
		this.activity = activity ;
	}

	/**
	 * Because loadProduceInfo reuses produceInfo whenever it holds banners, these events redraw
	 * from the stored data in that case and only fetch again when banners are missing or empty.
	 */
	public void onEventMainThread(EventAction event){
		if(event.action.equals("edit_book_success") || event.action.equals("add_article_success") || event.action.equals(AppConstants.EventConstants.ARTICLE_CHANGED) || event.action.equals(AppConstants.EventConstants.BOOK_CHANGED)){
			loadProduceInfo();
		}
	}

	/**
	 * The last view passed to onClick, kept so clickImport can replay the same source.
	 */
	View importView ;
	@OnClick({R.id.tvc_import})
	public void clickImport(View v){
		// Type 1 skips the guide image and starts the import for the remembered source.
		dispatchClick(importView,1);
		arl_prompt_pic.setVisibility(View.GONE);
		iv_pic.setImage(com.davemorrissey.labs.subscaleview.ImageSource.resource(0));
	}
	/**
	 * Caches each downloaded image: the file path is stored in SpUtils under the MD5 of the URL
	 * and reused while that file exists and is not empty; otherwise Glide downloads it and the
	 * path is stored for next time. The loading dialog shown first is dismissed once the image is
	 * shown or the download fails.
	 */
	private void loadImage(final String url){
		if(TextUtils.isEmpty(url)){
			return ;
		}
		DialogUtils.showLoading(getActivity(), "");
		try {
			String path = (String) SpUtils.get(getContext(), MD5.encode(url),"");
			if(!StringUtils.isEmpty(path) && new File(path).exists() && new File(path).length() > 0 ){
				// Sets the smallest zoom so the image width can match the screen width.
				iv_pic.setMinScale(computeMinScale(getImageWidth(path)));
				// Starts at scale 0.1 centred on point (0,0) with orientation 0.
				iv_pic.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(path),
						new com.davemorrissey.labs.subscaleview.ImageViewState(0.1F, new PointF(0,0), 0));
				arl_prompt_pic.setVisibility(View.VISIBLE);
				DialogUtils.dismissLoadingDialog();
			}else{
				Glide.with(getContext()).load(url).downloadOnly(new SimpleTarget<File>() {
					@Override
					public void onResourceReady(File file, GlideAnimation<? super File> transition) {
						// Recording the path makes the next call for this URL take the cached
						// branch.
						SpUtils.put(getContext(),MD5.encode(url),file.getAbsolutePath());
						iv_pic.setMinScale(computeMinScale(getImageWidth(file.getPath())));
						iv_pic.setImage(com.davemorrissey.labs.subscaleview.ImageSource.uri(file.getAbsolutePath()),
								new com.davemorrissey.labs.subscaleview.ImageViewState(0.1F, new PointF(0,0), 0));
						arl_prompt_pic.setVisibility(View.VISIBLE);
						DialogUtils.dismissLoadingDialog();
					}
					@Override
					public void onLoadFailed(Exception e, Drawable errorDrawable) {
						DialogUtils.dismissLoadingDialog();
					}
				});
			}
		} catch (Exception e) {
		}
	}
	/**
	 * inJustDecodeBounds reads only the header, so the width is known without allocating pixels;
	 * BitmapFactory sets outWidth to -1 when the file can't be decoded.
	 */
	private float getImageWidth(String path){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path,options);
		return options.outWidth;
	}
	/**
	 * Returns the detail of the first entry whose type matches and whose detail is not empty; null
	 * when produceInfo or its list is missing or empty, when type is empty, or when nothing
	 * matches.
	 */
	private String findDetailByType(String type){
		if(produceInfo != null && produceInfo.all != null && produceInfo.all.size() > 0){
			for (ProduceInfoBean d : produceInfo.all){
				if(!StringUtils.isEmpty(type) && type.equals(d.type)){
					if(!StringUtils.isEmpty(d.detail)){
						return d.detail ;
					}
				}
			}
		}
		return null ;
	}
	/**
	 * 根据图片的宽度压缩比来确定最小压缩比例
	 */
	private float computeMinScale(float imgWidth){
		// For example, a screen 1080 pixels wide and an image 540 wide give 1080 / 540 = 2.0, so
		// the image can't be zoomed out below double size.
		float sW =((ShiQiAppclication) getActivity().getApplication()).screenWidth;
		return sW /imgWidth;
	}
	/**
	 * The header view is inflated on its own and added to the wrapper adapter, so the banner and
	 * source buttons scroll with the examples; every button and row shares this fragment as click
	 * listener.
	 */
	public void initViews(){
		iv_pic.setMinimumScaleType(3);
		// Empty when no community id was stored; tag 4 fetches and stores one.
		communityId = (String) SpUtils.get(getActivity(),"community_id","");
		View headView = getActivity().getLayoutInflater().inflate(R.layout.create_book_fun, null);
		recyclerView = (LRecyclerView)rootView.findViewById(R.id.recyclerview_content);
		doubanButton = (TextViewClick)headView.findViewById(R.id.tvc_douban);
		shiqiButton = (TextViewClick)headView.findViewById(R.id.tvc_shiqi);
		gongzhonghaoButton = (TextViewClick)headView.findViewById(R.id.tvc_gongzhonghao);
		friendButton = (TextViewClick)headView.findViewById(R.id.tvc_friend);
		sinaButton = (TextViewClick)headView.findViewById(R.id.tvc_sina);
		qqButton = (TextViewClick)headView.findViewById(R.id.tvc_qq);
		bannerPager = (LoopViewPager)headView.findViewById(R.id.viewpager);
		bannerIndicator = (CircleIndicator)headView.findViewById(R.id.indicator);
		weixinLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_weixin);
		pagerRoot = (AutoRelativeLayout)headView.findViewById(R.id.arl_pager_root);
		weiboLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_weibo);
		qqLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_qq);
		doubanLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_douban);
		shiqiLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_shiqi);
		gongzhonghaoLayout = (AutoRelativeLayout)headView.findViewById(R.id.rl_produce_gongzhonghao);
		recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        recyclerView.setHasFixedSize(true);
        examples = new ArrayList<ProduceInfoBean>();
        infoAdapter = new ProduceInfoAdapter();
        // The wrapper adds the header around infoAdapter, which is why updateContent notifies both
        // adapters.
        wrapperAdapter = new LRecyclerViewAdapter(activity, infoAdapter);
        wrapperAdapter.addHeaderView(headView);
        recyclerView.setAdapter(wrapperAdapter);
        // Pull-to-refresh and load-more are both off, so the list only changes through
        // updateContent.
        recyclerView.setPullRefreshEnabled(false);
        recyclerView.setLoadMoreEnabled(false);
		friendButton.setOnClickListener(this);
		sinaButton.setOnClickListener(this);
		qqButton.setOnClickListener(this);
		doubanButton.setOnClickListener(this);
		shiqiButton.setOnClickListener(this);
		gongzhonghaoButton.setOnClickListener(this);
		weixinLayout.setOnClickListener(this);
		weiboLayout.setOnClickListener(this);
		qqLayout.setOnClickListener(this);
		doubanLayout.setOnClickListener(this);
		shiqiLayout.setOnClickListener(this);
		gongzhonghaoLayout.setOnClickListener(this);
	}
	
	/**
	 * Reuses produceInfo when it has at least one banner, otherwise asks LoadMgr for tag 1, whose
	 * success calls updateContent.
	 */
	public void loadProduceInfo(){
		if( null != produceInfo && null != produceInfo.banners && produceInfo.banners.size() != 0){
			updateContent();
		}else{
			LoadMgr.getInstance().load(this,defaultTag);
		}
	}

	@Override
	public void onClick(View v) {
		// Stored before dispatching so the overlay's import button can start this same source
		// afterwards.
		importView = v ;
		dispatchClick(v,0);
	}

	/**
	 * type 0 shows the guide image of the source first if one exists, type 1 starts the import directly
	 */
	private void dispatchClick(View v ,int type){
		// The header button and the row of a source share one branch; weibo and douban both read
		// the "weibo_douban" guide image.
		switch (v.getId()) {
		case R.id.tvc_friend:
		case R.id.rl_produce_weixin:
			String detail = findDetailByType(AppConstants.ImportSourceConstants.WEIXIN);
			if(type == 0 && !StringUtils.isEmpty(detail)){
				loadImage(detail);
				return ;
			}
			// SpUtils returns the default -1 when no author id is stored, and that case opens
			// WeixinImportActivity instead of the popup.
			if(((int) SpUtils.get(activity,"author_id",-1)==-1)){
				WeixinImportActivity.start(activity);
			}else{
				new ImportPopupWindow(activity);
			}
			break;
		case R.id.tvc_qq:
		case R.id.rl_produce_qq:
			String qqDetail = findDetailByType("qq");
			if(type == 0 && !StringUtils.isEmpty(qqDetail)){
				loadImage(qqDetail);
				return ;
			}
			startActivity(new Intent(activity, QQmportActivity.class));
			break;
		case R.id.tvc_sina:
		case R.id.rl_produce_weibo:
			String weiboDetail = findDetailByType("weibo_douban");
			if(type == 0 && !StringUtils.isEmpty(weiboDetail)){
				loadImage(weiboDetail);
				return ;
			}
			BookTwoEditActivity.launch(activity,"weibo","1");
			break;
		case R.id.rl_produce_shiqi:
		case R.id.tvc_shiqi:
			String shiqiDetail = findDetailByType(AppConstants.ImportSourceConstants.SHIQI);
			if(type == 0 && !StringUtils.isEmpty(shiqiDetail)){
				loadImage(shiqiDetail);
				return ;
			}
			startActivity(new Intent(activity, ShiqiImportActivity.class));
			break;
		case R.id.rl_produce_douban:
		case R.id.tvc_douban:
			String doubanDetail = findDetailByType("weibo_douban");
			if(type == 0 && !StringUtils.isEmpty(doubanDetail)){
				loadImage(doubanDetail);
				return ;
			}
			BookTwoEditActivity.launch(activity,"douban","2");
			break;
		case R.id.rl_produce_gongzhonghao:
		case R.id.tvc_gongzhonghao:
			// This source has no guide image or import screen, only a dialog.
			new ConfirmDialog(getActivity(), "提示", "请去网页版操作！").show();
			break;
		}
	}



    @Override
    public void loadPre(int tag) {

    }

    @Override
    public LoadBean loading(int tag) {
        LoadBean bean = new LoadBean();
		bean.tag = tag ;
		if (tag == 1){
			 produceInfo = new ArticleApi(activity).getProduceInfo();
			if(produceInfo.err_code == 0){
				bean.isSucc = true ;
			}else{
				bean.isSucc = false ;
			}
			bean.t = produceInfo ;
		}
		if(tag == 3 || tag == 2){
			// objects[0] is the next cursor and objects[1] the page; a null result counts as
			// failure and leaves pageCursor as it was.
			Object[] objects = new ArticleApi(this.getContext()).getArticles(communityId,importType, pageSize + "", pageCursor);
			if(objects != null){
				bean.t = objects[1];
				pageCursor = (String)objects[0] ;
			}
			bean.isSucc = objects != null;
		}
		if(bean.tag == 4){
			String id = new ArticleApi(getContext()).getCommunityId();
			bean.t = id ;
			bean.isSucc = !StringUtils.isEmpty(id);
		}
        return bean ;
    }

    @Override
    public void loadSuccess(LoadBean d) {
		if(d.tag == 1){
			updateContent();
		}else if(d.tag == 3 || d.tag == 2){
			// Tag 3 replaces the stored articles and tag 2 appends to them.
			List<Article> articles = (List<Article>)d.t;
			if(d.tag == 3){
				this.articles.clear();
			}
			if(articles != null){
				this.articles.addAll(articles);
			}
			recyclerView.refreshComplete();
		}else if(d.tag == 4){
			// The id is saved to preferences and then used straight away by a tag 3 request for
			// the first article page.
			communityId = (String)d.t;
			SpUtils.put(getActivity(),"community_id",communityId);
			LoadMgr.getInstance().load(this, 3);
		}
    }

    @Override
    public void loadFail(LoadBean d) {
		if(d.tag == 1){
			// Reads err_msg from the produce-info response that loading() put in bean.t.
			ToastUtils.showToast(activity,((BaseBean)d.t).err_msg);
		}else if(d.tag == 3 || d.tag == 2){
			recyclerView.refreshComplete();
			if(3 == d.tag){
				// A failed tag 3 load empties the list, while a failed tag 2 load keeps the
				// articles already there.
				articles.clear();
			}
		}
    }

    public void updateContent() {
       // Needs produceInfo and its banners list to be non-null; with no banners the whole pager
       // area is hidden.
       if(produceInfo.banners.size() > 0){
           bannerPager.setAdapter(new BannerPagerAdapter(activity,produceInfo.banners));
           // Auto-scrolling pauses while a finger is on the banner.
           bannerPager.setOnDispatchTouchEventListener(touchListener);
           bannerPager.setLooperPic(true);
           bannerIndicator.setViewPager(bannerPager);
       }else{
           pagerRoot.setVisibility(View.GONE);
       }
        // The adapter picks up the new list through getItemCount, which reads examples.
        examples = produceInfo.examples;
        infoAdapter.notifyDataSetChanged();
        wrapperAdapter.notifyDataSetChanged();
    }

    ProduceInfoAdapter infoAdapter ;
	 /**
	  * items is refreshed from examples in getItemCount, so bindItem relies on getItemCount having
	  * run after each change to examples.
	  */
	 public class ProduceInfoAdapter extends SwipeMenuAdapter {
		 private ArrayList<ProduceInfoBean> items = null ;
	        @Override
	        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
	            bindItem((ProduceInfoViewHolder) holder, position);
	        }
			@Override
			public RecyclerView.ViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
				return createViewHolder(realContentView, viewType);
			}
	        @Override
	        public int getItemCount() {
	            items =  examples ;
	            return items == null ? 0 :items.size();
	        }
	        @Override
	        public View onCreateContentView(ViewGroup parent, int viewType) {
	            View view = LayoutInflater.from(parent.getContext())
	                    .inflate(R.layout.item_produce_info, parent, false);
	            com.zhy.autolayout.c.b_2.d(view);
	            return view;
	        }

	        public ProduceInfoViewHolder createViewHolder(View realContentView, int viewType) {
	            return new ProduceInfoViewHolder(realContentView);
	        }

	        public void bindItem(ProduceInfoViewHolder virtualHolder, int position) {
	            final ProduceInfoBean item = items.get(position);
	             // RGB_565 uses two bytes per pixel against four for ARGB_8888, halving thumbnail
	             // memory.
	             Glide.with(activity).load(item.thumb).asBitmap().format(DecodeFormat.PREFER_RGB_565).into(virtualHolder.thumbView);
	            // Tapping a thumbnail opens WebAppActivity with the item's detail URL and title.
	            virtualHolder.thumbView.setOnClickListener(new OnClickListener() {
	                @Override
	                public void onClick(View v) {
	                	Logger.debug("itemclick","itemclick");
	                    Intent local =  new Intent(activity, WebAppActivity.class);
	                    local.putExtra("url", item.detail);
	                    local.putExtra("title", item.title);
	                    startActivity(local);
	                }
	            });
	        }
		 	class ProduceInfoViewHolder extends RecyclerView.ViewHolder {
	            private ImageView thumbView ;

	            public ProduceInfoViewHolder(View view) {
	                super(view);
	                thumbView = (RoundedImageView)view.findViewById(R.id.small_image);
	            }
	        }
	 }
	/**
	 * ACTION_DOWN stops the banner's auto-loop and ACTION_UP or ACTION_CANCEL restarts it, so the
	 * pager doesn't advance while the user is dragging it.
	 */
	private LoopViewPager.OnDispatchTouchEventListener touchListener = new LoopViewPager.OnDispatchTouchEventListener() {
		@Override
		public void onDispatchTouchEvent(MotionEvent ev) {
			if (ev.getAction() == MotionEvent.ACTION_DOWN) {
				bannerPager.setLooperPic(false);
			} else if (ev.getAction() == MotionEvent.ACTION_UP
					|| ev.getAction() == MotionEvent.ACTION_CANCEL) {
				bannerPager.setLooperPic(true);
			}
		}
	};
}
