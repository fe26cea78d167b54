/*
 * Lists the user's shared books and articles in a swipeable, pull-to-refresh list, and lets the
 * user filter, search, open or cancel a share. Every data request goes through LoadMgr with a
 * numeric tag: 0 reloads from the start, 1 appends the next page, 3 reloads with a search keyword,
 * and 2 cancels one share. loading(tag) builds its repository call from the shared fields
 * shareType, keyword, offset, itemId and itemType, so callers set those fields before calling
 * load. loadSuccess and loadFail then update the shares list by tag, and DataAdapter renders
 * whatever that list holds.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.config.Config;

import com.github.jdsjlzx.interfaces.Closeable;
import com.github.jdsjlzx.interfaces.OnItemClickListener;
import com.github.jdsjlzx.interfaces.OnSwipeMenuItemClickListener;
import com.github.jdsjlzx.interfaces.SwipeMenuCreator;
import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.github.jdsjlzx.recyclerview.LRecyclerViewAdapter;
import com.github.jdsjlzx.recyclerview.LRecyclerViewScrllLisnter;
import com.github.jdsjlzx.swipe.SwipeMenu;
import com.github.jdsjlzx.swipe.SwipeMenuAdapter;
import com.github.jdsjlzx.swipe.SwipeMenuItem;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.NetWorkUtils;
import com.landenix.framework.util.StringUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.ContentTypeUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.adapter.ListViewDecoration;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.Share;
import com.ixrevo.bean.ShareItem;
import com.ixrevo.model.impl.AppRepository;
import com.ixrevo.myView.pw.SharePopup;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

public class MyShareActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

	LRecyclerView recyclerView;
	AutoRelativeLayout editLayout;
	EditText searchEdit;
	ImageView listButton;
	ImageView emptyImage;
	/**
	 * itemId and itemType hold the share picked from the swipe menu until loading(2) passes them
	 * to cancelShare.
	 */
	String itemId;
	/**
	 * Backing list for DataAdapter. loadFail replaces it with a new empty list, and the adapter
	 * follows the swap because it reads this field on every call.
	 */
	List<Share> shares;
	String keyword;
	/**
	 * Row index sent to the server as the page start: 0 for a fresh load, or shares.size() for
	 * load-more.
	 */
	int offset;
	private LRecyclerViewAdapter recyclerAdapter = null;
	private DataAdapter dataAdapter = null;
	/**
	 * Filter sent with every list request; applyShareFilter sets it to the value picked in
	 * SharePopup.
	 */
	String shareType = "all";
	String itemType = "";
	/**
	 * Page size sent with every list request; with 10, the second page starts at offset 10 once
	 * ten shares are shown.
	 */
	int pageSize = 10;

	/**
	 * Handles the single right-swipe cancel item. It records the chosen share's id and type, then
	 * starts a tag-2 load whose result is reported in loadSuccess or loadFail.
	 */
	private OnSwipeMenuItemClickListener itemClickListener = new OnSwipeMenuItemClickListener() {
		@Override
        public void onItemClick(Closeable closeable, int adapterPosition, int menuPosition, int direction) {
            // 自定义的Item Menu点击
            closeable.smoothCloseMenu();// 关闭被点击的菜单。
			Share share = shares.get(adapterPosition);
			itemId = share.item_id;
			itemType = share.type;
			LoadMgr.getInstance().load(MyShareActivity.this, MyShareActivity.this, true, 2);
		}
	};
    /**
     * Builds the same menu for every view type by delegating to createSwipeMenu.
     */
    private SwipeMenuCreator swipeMenuCreator = (swipeLeftMenu, swipeRightMenu, viewType) -> createSwipeMenu(swipeLeftMenu, swipeRightMenu, viewType);

    /**
     * Wires up the list, its adapters and its listeners. It must run after recyclerView is looked
     * up in onCreate and before the first load, because loadSuccess fills the shares list created
     * here.
     */
    private void initList() {
		shares = new ArrayList<Share>();
		recyclerView.setSwipeMenuCreator(swipeMenuCreator);
		recyclerView.setSwipeMenuItemClickListener(itemClickListener);
		recyclerView.setLayoutManager(new LinearLayoutManager(this));
		recyclerView.setHasFixedSize(true);
		recyclerView.setItemAnimator(new DefaultItemAnimator());
		recyclerView.addItemDecoration(new ListViewDecoration(this));
		recyclerView.setPullRefreshEnabled(true);
		recyclerView.setLoadMoreEnabled(true);
		dataAdapter = new DataAdapter();
		// The library adapter wraps DataAdapter, and item clicks are registered on this wrapper
		// rather than on DataAdapter.
		recyclerAdapter = new LRecyclerViewAdapter(this, dataAdapter);
		recyclerView.setAdapter(recyclerAdapter);
		recyclerView.setPullRefreshEnabled(true);
		recyclerAdapter.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(View view, int position) {
				// Any parse or lookup failure, such as a non-numeric item_id in Integer.valueOf,
				// is caught and printed, so the click then does nothing.
				try {
					Share share = shares.get(position);
					if (share != null) {
						String item_id = share.item_id;
						String type = share.type;
						// Books are routed by content type: to the new editor screen when
						// ContentTypeUtils.usesNewEditor accepts the type, otherwise to the
						// convert screen when need_convert is "1", otherwise to the reader.
						if ("book".equals(type)){
							BookShelf shelf = new BookShelf();
							shelf.book_id = Integer.valueOf(item_id);
							shelf.cover = share.cover;
							shelf.thumbnail = share.thumbnail;
							shelf.read_cnt = share.total_read_cnt;//阅读量
							shelf.title = share.title;
							shelf.author = share.author;
							shelf.price =share.price;
							// page_count is parsed only when it is non-empty: "12" gives 12, while
							// "" leaves the shelf's default.
							if (!TextUtils.isEmpty(share.page_count)) {
								shelf.page_count = Integer.valueOf(share.page_count);
							}
							shelf.content_theme_type = share.content_theme_type;
							shelf.edited = share.edited;
							shelf.book_tips = share.book_tips;
							shelf.ebook_tips = share.ebook_tips;
							shelf.ebook_download = Boolean.valueOf(share.ebook_download);
							String ebook_price = share.ebook_price;
							if (!TextUtils.isEmpty(ebook_price)) {
								shelf.ebook_price = Float.valueOf(ebook_price);
							}
							if(ContentTypeUtils.usesNewEditor(share.content_theme_type)){
								Intent intent = new Intent(MyShareActivity.this, BookTwoEditNewActivity.class);
								intent.putExtra("id", shelf.book_id);
								intent.putExtra("count", shelf.page_count);
								intent.putExtra("content_type", share.content_theme_type);
								// The editor gets a content URL built from Config.wwwUrl and the
								// book id; for example, id 42 gives wwwUrl +
								// "/book/new_contents/42".
								intent.putExtra("url", Config.wwwUrl + "/book/new_contents/" + shelf.book_id);
								startActivity(intent);
							}else{
								if ("1".equals(share.need_convert)) {
									Intent intent = new Intent(MyShareActivity.this, CovertBookActivity.class);
									intent.putExtra("id", shelf.book_id);
									startActivity(intent);
								} else {
									Intent intent = new Intent(MyShareActivity.this, BookReadActivity.class);
									intent.putExtra("id", shelf.book_id);
									intent.putExtra("count", shelf.page_count);
									startActivity(intent);
								}
							}



						}else if("article".equals(type)){
                            Intent intent = new Intent(MyShareActivity.this, ArticleDetailActivity.class);
                            intent.putExtra("id", item_id);
                            startActivity(intent);
                        }else{
							// Any other type needs book_id, user_id and book_article_type. If one
							// of them is empty, a toast says the content cannot be viewed and
							// nothing opens.
							if(TextUtils.isEmpty(share.book_id) || TextUtils.isEmpty(share.user_id) || TextUtils.isEmpty(share.book_article_type) ){
								ToastUtils.showToast(MyShareActivity.this, "内容不存在，无法查看");
								return;
							}
                            Intent intent = new Intent(MyShareActivity.this, AuditingActivity.class);
                            intent.putExtra("book_id", share.book_id);
                            intent.putExtra("item_user_id", share.user_id);
                            intent.putExtra("id", item_id);
                            intent.putExtra("type", share.book_article_type);
                            intent.putExtra("isCanShouLu", false);
                            startActivity(intent);
                        }
					}
				}catch (Exception e){
					e.printStackTrace();
				}
			}

			@Override
			public void onItemLongClick(View view, int position) {

			}
		});
		recyclerView.setLScrollListener(new LRecyclerViewScrllLisnter() {
			@Override
			public void onRefresh() {
				// Pull-to-refresh clears the search keyword and starts again at offset 0 with tag
				// 0, which replaces the list.
				offset = 0;
				keyword = "";
				LoadMgr.getInstance().load(MyShareActivity.this, 0);
			}

			@Override
			public void onLoadMore() {
				keyword = "";
				// Load-more runs only when something is already shown; with 10 shares loaded it
				// requests from offset 10 with tag 1, which appends.
				if (shares != null && shares.size() > 0) {
					offset = shares.size();
					LoadMgr.getInstance().load(MyShareActivity.this, 1);
				}
			}
		});

	}

	/**
	 * Sets the title with a trailing icon and shows the right title-bar button, which toggles the
	 * search box.
	 */
	private void initTitleBar() {
		setCenterText("我的分享");
		Drawable drawable = getResources().getDrawable(R.mipmap.wodefenxiang_icon_03);
		// setCompoundDrawables draws using the drawable's bounds, so they are set to its minimum
		// size first; with empty bounds the icon would not appear.
		drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
		tv_center.setCompoundDrawables(null, null, drawable, null);
		tv_center.setCompoundDrawablePadding(10);
		tv_right.setBackgroundResource(R.mipmap.myshare_search);
		tv_right.setVisibility(View.VISIBLE);
	}

	/**
	 * Called from SharePopup. It restarts paging at 0, stores the type and updates the title for
	 * "all", "article" or "book" (any other value leaves the title unchanged), then reloads with
	 * tag 0; the current keyword is kept.
	 */
	private void applyShareFilter(String type) {
		offset = 0;
		shareType = type;
		if (type.equalsIgnoreCase("all")) {
			setCenterText("我的分享");
		} else if (type.equalsIgnoreCase("article")) {
			setCenterText("分享的文章");
		} else if (type.equalsIgnoreCase("book")) {
			setCenterText("分享的书籍");
		}
		LoadMgr.getInstance().load(this, this, true, 0);
	}

	/**
	 * 创建菜单：
	 */
    private void createSwipeMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {
		// One cancel item on the right side only, 200 pixels wide and as tall as the row.
		int width = 200;
		int height = ViewGroup.LayoutParams.MATCH_PARENT;
		ColorDrawable drawable = new ColorDrawable(getResources().getColor(R.color.lock_errline));
		swipeRightMenu.addMenuItem(new SwipeMenuItem(this)
				.setBackgroundDrawable(drawable)
				.setText("取消分享")
				.setWidth(width)
				.setHeight(height));
	}

	/**
	 * Bound to listButton: it empties the search box and keyword, then reloads the unfiltered list
	 * from offset 0.
	 */
	private void clearSearch(View view) {
		searchEdit.setText("");
		keyword = "";
		offset = 0;
		LoadMgr.getInstance().load(this, this, true, 0);
	}

	private boolean onSearchAction(TextView v, int actionId, KeyEvent event) {
		// Reacts to the keyboard's search action or an Enter key event. An empty keyword shows a
		// prompt and returns false; otherwise tag 3 reloads the list filtered by the typed text.
		if (actionId == EditorInfo.IME_ACTION_SEARCH
				|| (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
			keyword = searchEdit.getText().toString();
			if (TextUtils.isEmpty(keyword)) {
				ToastUtils.showToast(this, "请输入关键字");
				return false;
			}
			LoadMgr.getInstance().load(this, this, true, 3);
			return true;
		}
		return false;
	}

	@Override
	protected void clickMiddle() {
		super.clickMiddle();
		// Opens the filter popup anchored on the title, with the current shareType preselected.
		SharePopup popup = new SharePopup(this);
		popup.show(tv_center, shareType);
		popup.setListener(type -> applyShareFilter(type));
	}

	@Override
	protected void clickRight() {
		super.clickRight();
		// Toggles the search bar. Hiding it clears keyword so that later refreshes and pages are
		// unfiltered, but hiding does not trigger a reload.
		if (editLayout.isShown()) {
			keyword = "";
			editLayout.setVisibility(View.GONE);
		} else {
			editLayout.setVisibility(View.VISIBLE);
		}
	}



	@Override protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_my_share);
		initTitleBar();
		recyclerView = (LRecyclerView) findViewById(R.id.rv_menu);
		editLayout = (AutoRelativeLayout) findViewById(R.id.arl_edit);
		searchEdit = (EditText) findViewById(R.id.et_text);
		listButton = (ImageView) findViewById(R.id.iv_list);
		emptyImage = (ImageView) findViewById(R.id.iv_empty);
		recyclerView.setEmptyView(emptyImage);
		
		initList();
		listButton.setOnClickListener((view) -> clearSearch(view));
		searchEdit.setOnEditorActionListener((view, actionId, event) -> onSearchAction(view, actionId, event));
		// The first load uses tag 0 with the default filter "all" and no keyword. The activity
		// then registers on the EventBus, and onDestroy unregisters it.
		LoadMgr.getInstance().load(this, this, true, 0);
		EventBus.getDefault().register(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	/**
	 * Renders shares through the swipe-menu adapter; it reads the outer shares field on each call
	 * instead of keeping its own copy.
	 */
	public class DataAdapter extends SwipeMenuAdapter<DataAdapter.DefaultViewHolder> {

		@Override
		public DefaultViewHolder onCompatCreateViewHolder(View realContentView, int viewType) {
			return new DefaultViewHolder(realContentView);
		}

		@Override
		public View onCreateContentView(ViewGroup parent, int viewType) {
			return LayoutInflater.from(parent.getContext()).inflate(R.layout.my_share_item, parent, false);
		}

		@Override public int getItemCount() {
			return shares.size();
		}

		/**
		 * Only notifies the list of a change; it does not empty shares.
		 */
		public void clear() {
			notifyDataSetChanged();
		}

		@Override public void onBindViewHolder(@NonNull final DefaultViewHolder holder, int position) {
			try {
				Share share = shares.get(position);
				// Rows are recycled, so the channel rows from a previous binding are removed
				// before new ones are added; otherwise they would pile up.
				holder.shareToLayout.removeAllViews();
				String type = share.type;
				String title = share.title;
				// Titles may contain HTML markup, which Html.fromHtml renders. An empty title
				// clears stale text left in a recycled row.
				if (!StringUtils.isEmpty(title))
					holder.titleView.setText(Html.fromHtml(title));
				else
					holder.titleView.setText("");
				if ("book".equals(type)) {
					holder.typeImage.setImageResource(R.mipmap.wodefenxiang_icon_16);
				} else
					holder.typeImage.setImageResource(R.mipmap.wodefenxiang_icon_14);
				// Adds one row for each channel the item was shared to, each built by showShareTo.
				for (int i = 0; i < share.shareItems.size(); i++) {
					ShareItem shareItem = share.shareItems.get(i);
					showShareTo(shareItem, holder);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		class DefaultViewHolder extends RecyclerView.ViewHolder {
			TextView titleView;
			TextView readCountView;
			ImageView typeImage;
			AutoLinearLayout shareToLayout;

			public DefaultViewHolder(View itemView) {
				super(itemView);
				titleView = (TextView) itemView.findViewById(cn.udesk.R.id.tv_title);
				readCountView = (TextView) itemView.findViewById(R.id.tv_readcount);
				typeImage = (ImageView) itemView.findViewById(R.id.iv_share_type);
				shareToLayout = (AutoLinearLayout) itemView.findViewById(R.id.all_share_to);
			}
		}

		/**
		 * Builds one channel row in code, with the stats and channel icon on the left and the last
		 * share date aligned right. For reads 5, likes 2 and comments 1, the text is 阅读5  点赞2
		 * 评论1.
		 */
		private void showShareTo(ShareItem shareItem, DefaultViewHolder holder) {
			String channel = shareItem.channel;
			RelativeLayout shareLayout = new RelativeLayout(MyShareActivity.this);
			shareLayout.setPadding(0, 10, 0, 10);
			TextView channelText = new TextView(MyShareActivity.this);
			channelText.setPadding(10, 0, 10, 0);
			channelText.setCompoundDrawablePadding(20);
			channelText.setGravity(Gravity.CENTER_VERTICAL);
			String readCount = shareItem.read_cnt_per_channel;
            String readCommentCount = shareItem.commentCnt;
			channelText.setText("阅读"+readCount+"  点赞"+shareItem.zanCnt+"  评论"+readCommentCount);
			TextView dateText = new TextView(MyShareActivity.this);
			dateText.setText(shareItem.last_share_date);
			RelativeLayout.LayoutParams paramsDate = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			paramsDate.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, RelativeLayout.TRUE);
			shareLayout.addView(channelText);
			shareLayout.addView(dateText,paramsDate);
			holder.shareToLayout.addView(shareLayout);
			// Starts with the generic circle icon and swaps it for a known channel: wechat,
			// wechat_friend, QQ, QQzone or sina_weibo. Any other channel keeps the circle.
			Drawable drawable = getResources().getDrawable(R.mipmap.myshare_circle);
			if ("wechat".equals(channel)) {
				drawable = getResources().getDrawable(R.mipmap.icon_share05);
			} else if ("wechat_friend".equals(channel)) {
				drawable = getResources().getDrawable(R.mipmap.icon_share03);
			} else if ("QQ".equals(channel)) {
				drawable = getResources().getDrawable(R.mipmap.icon_share09);
			} else if("QQzone".equals(channel)) {
				drawable = getResources().getDrawable(R.mipmap.icon_share07);
			} else if("sina_weibo".equals(channel)) {
				drawable = getResources().getDrawable(R.mipmap.icon_share14);
			}
			// Bounds must be set for setCompoundDrawables, as in initTitleBar.
			drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
			channelText.setCompoundDrawables(drawable, null, null, null);
		}
	}

	/**
	 * Handles list and cancel results by tag. Tags 0 and 3 replace the list, tag 1 appends the
	 * next page, and all three end the refresh animation. The network-error toast still appears
	 * when either network check fails, even though data arrived.
	 */
	@Override
	public void loadSuccess(LoadBean bean) {
		if (bean.tag == 1 || bean.tag == 0 || bean.tag == 3) {
			recyclerView.refreshComplete();
			if (bean.tag == 0 || bean.tag == 3) {
				shares.clear();
			}
			// The cast matches what loading stores in bean.t for these tags.
			List<Share> list = (List<Share>) bean.t;
			shares.addAll(list);
			dataAdapter.notifyDataSetChanged();
			if (!NetWorkUtils.isNetWork(this) || !NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this,"网络异常！");
			}
		}
		// After a successful cancel, the list is put back into its refreshing state.
		if (bean.tag == 2) {
			ToastUtils.showToast(this,"操作成功！");
			recyclerView.setRefreshing(true);
		}
	}

	/**
	 * On a failed list load the rows are dropped: shares becomes a new empty list, and the adapter
	 * is set again so the list redraws from it. A failed cancel only shows a toast.
	 */
	@Override
	public void loadFail(LoadBean bean) {
		if (bean.tag == 1 || bean.tag == 0 || bean.tag == 3) {
			recyclerView.refreshComplete();
			shares = new ArrayList<Share>();
			recyclerView.setAdapter(recyclerAdapter);
			if (!NetWorkUtils.isNetWork(this) || !NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this,"网络异常！");
			}
		}
		if (bean.tag == 2) {
			ToastUtils.showToast(this,"操作失败！");
		}
	}

	@Override
	public void loadPre(int tag) {

	}

	@Override
	public LoadBean loading(int tag) {
		LoadBean bean = new LoadBean();
		bean.tag = tag;
		if (tag == 1 || tag == 0 || tag == 3) {
			bean.t = new AppRepository(this).getShares(shareType, keyword, offset + "", pageSize + "");
			bean.isSucc = bean.t != null;
		}
		if(tag == 2){
			// Success for tag 2 is exactly what cancelShare returns.
			bean.isSucc = new AppRepository(MyShareActivity.this).cancelShare(itemId, itemType);
		}
		return bean;
	}



	/**
	 * A REFRESHARTICLELIST event requests another tag-1 page using the current offset, keyword and
	 * shareType.
	 */
	public void onEventMainThread(EventAction event){
        if("REFRESHARTICLELIST".equals(event.action))
        {
            LoadMgr.getInstance().load(this, 1);
        }
	}



}
