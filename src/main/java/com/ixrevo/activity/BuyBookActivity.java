/*
 * Lets the user review and confirm a book order before paying. The book IDs come from the
 * "booksInfo" shelf entries in the launching Intent. Those IDs start a chain of three loads
 * through LoadMgr, tagged 4, 5 and 6. Each tag's loadSuccess starts the next, and the list adapter
 * is set only after tag 6, or when tag 5 or 6 fails. updateTotal sums the items with showType 0,
 * their gift boxes and the wishes. The next button passes those same items and wishes to
 * FirstPayInfoActivity, and an EventBus "weixin_pay" action closes this screen.
 */
package com.ixrevo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.NetworkUtils;
import com.ixrevo.adapter.BuyBookAdapter;
import com.ixrevo.bean.BookShelf;
import com.ixrevo.bean.BuyBookItem;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.WishItem;
import com.ixrevo.data.book.BookDataLoader;
import com.umeng.analytics.MobclickAgent;
import com.way.pattern.ActivityStack;
import com.zhy.autolayout.AutoRelativeLayout;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BuyBookActivity extends BaseAppCompatActiviy implements
		View.OnClickListener, LoadMgr.LoadListener {

	private String logTag = "BuyBookActivity";
	private AutoRelativeLayout bottomLayout;
	private TextView moneyText;
	private ImageView nextButton;
	public ListView bookListView;
	private BuyBookAdapter adapter;
	private float total;
	public String[] bookIds;

	public ArrayList<BuyBookItem> buyItems;
	public ArrayList<BuyBookItem> selectedItems = null;
	public ArrayList<WishItem> wishes = new ArrayList<WishItem>();
	public int count = 0;
	public EditText inputText = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showTipLayout(R.layout.activity_buy);
		ActivityStack.getInstance().addActivity(this);
		readBookIds();
		initViews();

		// Without a "booksInfo" extra nothing loads, so buyItems stays null and the next button
		// only shows the retry toast.
		if (bookIds != null) {

			LoadMgr.getInstance().load(this, this, true, 4);
		}
		EventBus.getDefault().register(this);
	}

	/**
	 * EventBus delivers EventAction posts here on the main thread; registration happens in
	 * onCreate and is undone in onDestroy.
	 */
	public void onEventMainThread(EventAction action) {
		if ("weixin_pay".equals(action.action)) {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		ActivityStack.getInstance().removeActivity(this);
		hideKeyboard();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * The total is rebuilt from scratch on every call. For example, an item priced "12.5" with
	 * number 2, one gift box priced "3" with box_num 1, and a wish priced "10" with amount 1 give
	 * 38, shown as "¥ 38.00". A price string that is not a number throws NumberFormatException.
	 */
	public void updateTotal() {
		total = 0;
		for (int i = 0; buyItems != null && i < buyItems.size(); i++) {
			BuyBookItem item = buyItems.get(i);
			// Only items with showType 0 are charged, which is the same filter onClick uses when
			// handing items to payment.
			if (item.showType == 0) {
				total += Float.valueOf(item.price) * item.number;
				for (int j = 0; j < item.giftBoxItems.size(); j++) {
					total += Float.parseFloat(item.giftBoxItems.get(j).price)
							* item.giftBoxItems.get(j).box_num;
				}
			}
		}
		for (int i = 0; wishes != null && i < wishes.size(); i++) {
			total += Float.parseFloat(wishes.get(i).price)
					* wishes.get(i).amount;
		}
		// The ".00" pattern has no required integer digit, so 0 is shown as ".00" and 0.5 as
		// ".50".
		DecimalFormat df = new DecimalFormat(".00");
		String ts = df.format(total);
		moneyText.setText("¥ " + ts);
	}

	private void readBookIds() {
		List<BookShelf> books = getIntent().getParcelableArrayListExtra(
				"booksInfo");
		if (books != null) {
			bookIds = new String[books.size()];
			for (int i = 0; i < books.size(); i++) {
				// Each book_id is turned into a string so the array can be passed to
				// BookDataLoader.loadBookItems.
				bookIds[i] = books.get(i).book_id + "";
			}
		}
	}

	private void initViews() {
		bookListView = (ListView) findViewById(R.id.lv_buyBook);
		bottomLayout = (AutoRelativeLayout) findViewById(R.id.rl_bottom);
		moneyText = (TextView) findViewById(R.id.tv_money);
		nextButton = (ImageView) findViewById(R.id.iv_next);
		nextButton.setOnClickListener(this);
		topLayout.setBackgroundColor(Color.WHITE);
		centerButton.setVisibility(View.VISIBLE);
		centerButton.setTextColor(Color.BLACK);
		centerButton.setText("确认订单");
		leftBackButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				hideKeyboard();
				finish();
			}
		});

		final AutoRelativeLayout rootLayout = (AutoRelativeLayout) findViewById(R.id.root_view);

		rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(
				new ViewTreeObserver.OnGlobalLayoutListener() {

					@Override
					public void onGlobalLayout() {
						// A root view taller than this layout by more than 100 pixels is taken to
						// mean the soft keyboard is open, and focus is then returned to the
						// current inputText.
						int heightDiff = rootLayout.getRootView().getHeight()
								- rootLayout.getHeight();
						if (heightDiff > 100) { // 说明键盘打开
							if (inputText != null) {
								inputText.requestFocus();
							}
						}
					}

				});
	}

	@Override
	public void onClick(View v) {
		if (v == nextButton) {
			// The network check comes before the data check, so being offline takes priority over
			// a failed load.
			if (!NetworkUtils.isNetworkAvailable(this)) {
				ToastUtils.showToast(this, "请检查您的网络");
				return;
			}
			if (buyItems == null) {
				ToastUtils.showToast(this, "操作失败，请退出后重试");
				return;
			}
			Intent intent = new Intent(this, FirstPayInfoActivity.class);
			ArrayList<BuyBookItem> __items = new ArrayList<BuyBookItem>();
			for (int i = 0; i < buyItems.size(); i++) {
				BuyBookItem item = buyItems.get(i);
				if (item.showType == 0) {
					__items.add(item);
				}
			}
			intent.putParcelableArrayListExtra("booksInfo", __items);
			intent.putParcelableArrayListExtra("WISHES", wishes);
			startActivity(intent);
		}
	}

	@Override
	public void loadPre(int tag) {

	}

	@Override
	public LoadBean loading(int tag) {
		// The tag is copied into the result so that loadSuccess and loadFail can tell which step
		// of the 4, 5, 6 chain finished.
		LoadBean data = new LoadBean<>();
		data.tag = tag;
		if (tag == 4) {
			BookDataLoader loader = new BookDataLoader(this);
			List<BuyBookItem> datas = loader.loadBookItems(bookIds);
			if (datas != null) {
				if (buyItems == null) {
					buyItems = new ArrayList<BuyBookItem>();
				}
				if (selectedItems == null) {
					selectedItems = new ArrayList<BuyBookItem>();
				}
				for (BuyBookItem item : datas) {
					// Tag 4 items are marked showType 0 with a quantity of 1, so they count
					// towards the total and go to payment. Items from tags 5 and 6 keep whatever
					// showType the loader gave them.
					item.showType = 0;
					item.number = 1;
					buyItems.add(item);
					selectedItems.add(item);
				}
			}
			data.isSucc = datas != null ? true : false;
		} else if (tag == 5) {
			BookDataLoader loader = new BookDataLoader(this);
			List<BuyBookItem> datas = loader.loadExtraItems();
			if (datas != null) {
				// buyItems is non-null here, because tag 5 is started only from tag 4's success,
				// which means tag 4 had data and created the list.
				buyItems.addAll(datas);
			}
			data.isSucc = datas != null ? true : false;
		} else if (tag == 6) {
			BookDataLoader loader = new BookDataLoader(this);
			List<BuyBookItem> datas = loader.loadMoreItems();
			if (datas != null) {
				buyItems.addAll(datas);
			}
			data.isSucc = datas != null ? true : false;
		}

		return data;
	}

	@Override
	public void loadSuccess(LoadBean data) {
		if (data.tag == 4) {
			LoadMgr.getInstance().load(this, this, true, 5);
			// The total is computed once the tag 4 items exist, while the extra items are still
			// loading.
			updateTotal();
		} else if (data.tag == 5) {
			LoadMgr.getInstance().load(this, this, true, 6);
		} else if (data.tag == 6) {
			adapter = new BuyBookAdapter(BuyBookActivity.this, buyItems);
			bookListView.setAdapter(adapter);
		}
	}

	@Override
	public void loadFail(LoadBean data) {
		// If the extras or further items fail, the list is still shown with the items loaded so far.
		if (data.tag == 5 || data.tag == 6) {
			adapter = new BuyBookAdapter(BuyBookActivity.this, buyItems);
			bookListView.setAdapter(adapter);
		}
	}

	public void showInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
	}

	/**
	 * The keyboard is hidden through inputText's window when one is set; otherwise the currently
	 * focused view's window is used, and nothing is done if neither exists.
	 */
	public void hideKeyboard() {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		if (inputText != null) {
			imm.hideSoftInputFromWindow(inputText.getWindowToken(), 0);
		} else if (getCurrentFocus() != null) {
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
		}
	}
}
