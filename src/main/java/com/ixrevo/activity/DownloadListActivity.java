/*
 * Shows the ebooks of one order or book and can email their download links. onCreate first makes
 * sure storage read and write permissions are granted, either directly or through
 * onRequestPermissionsResult. Only then does loadData start a TAG_INIT load through LoadMgr, which
 * calls back into loading, loadSuccess and loadFail. The list, footer, email button and EventBus
 * registration are set up in initViews only after the ebook list has loaded. The email button
 * builds requestJson and starts a TAG_SEND_EMAIL load through the same callbacks.
 */
package com.ixrevo.activity;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.RegularUtils;
import com.landenix.framework.util.ToastUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.Utils.DialogUtils;
import com.ixrevo.adapter.DownloadAdapter;
import com.ixrevo.android.R;
import com.ixrevo.bean.BookDownload;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.ViewData;
import com.ixrevo.model.impl.BookModle;
import com.umeng.analytics.MobclickAgent;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DownloadListActivity extends BaseAppCompatActivity implements View.OnClickListener, LoadMgr.LoadListener {
	private ListView listView;
	private TextView emailButton;
	private EditText emailInput;
	/**
	 * Null until loading(TAG_INIT) fills it; a null result marks that load as failed, so initViews
	 * and the adapter only ever see a non-null list.
	 */
	private List<BookDownload> downloadBooks;
	private DownloadAdapter adapter;
	/**
	 * Read from the "book_id" extra; when it is absent (null), back navigation may reopen the
	 * order page first.
	 */
	private String bookId;
	private String orderId;
	private ViewData viewData;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_download_list);

		// Both permissions must already be granted to load immediately; if either is missing, both
		// are requested and loading waits for onRequestPermissionsResult.
		int hasWriteStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission
				.WRITE_EXTERNAL_STORAGE);
		int hasReadStoragePermission = ContextCompat.checkSelfPermission(this, Manifest.permission
				.READ_EXTERNAL_STORAGE);
		if (hasWriteStoragePermission == PackageManager.PERMISSION_GRANTED &&
				hasReadStoragePermission == PackageManager.PERMISSION_GRANTED) {
			//有读写权限，加载数据
			loadData();
		} else {
			ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest
					.permission.READ_EXTERNAL_STORAGE}, MY_PERMISSION_REQUEST_CODE);
		}
	}

	private void loadData() {
		viewData = new ViewData(this);
		// Both extras are passed unchanged to BookModle.getEbooks in loading, so either may be
		// null.
		orderId = getIntent().getStringExtra("order_id");
		bookId = getIntent().getStringExtra("book_id");
		// Starts the initial ebook fetch; the result is delivered to loadSuccess or loadFail with
		// tag TAG_INIT.
		LoadMgr.getInstance().load(this, this, true, TAG_INIT);
	}

	private void initViews() {
		listView = findViewById(R.id.lv_downloadBook);
		emailInput = findViewById(R.id.et_email);
		emailButton = findViewById(R.id.email);


		// The footer's note tells the user where finished downloads appear, and its bottom and PDF
		// preview sections are hidden for this screen.
		AutoLinearLayout headerView = (AutoLinearLayout) LinearLayout.inflate(this, R.layout.activity_download_header, null);
		LinearLayout footerView = (AutoLinearLayout) LinearLayout.inflate(this, R.layout.activity_download_footer, null);
		TextView textView = footerView.findViewById(R.id.tv_note);
		textView.setText("* 下载完成可去我的订单里查看");
		footerView.findViewById(R.id.ll_bottom_footer).setVisibility(View.GONE);
		footerView.findViewById(R.id.layout_pdf_preview).setVisibility(View.GONE);
		// Header and footer are added before setAdapter, which ListView on older platform versions
		// requires.
		listView.addHeaderView(headerView, null, true);
		listView.setHeaderDividersEnabled(false);

		listView.addFooterView(footerView, null, true);
		listView.setFooterDividersEnabled(false);
		adapter = new DownloadAdapter(this, downloadBooks);
		listView.setAdapter(adapter);

		// Registration happens only after a successful initial load, and onDestroy unregisters;
		// onEventMainThread receives events only while registered.
		EventBus.getDefault().register(this);
		emailButton.setOnClickListener(this);
		AutoRelativeLayout bottomView = findViewById(R.id.rl_bottom);
		bottomView.setVisibility(View.VISIBLE);
	}

	@Override
	protected void clickLeft() {
		// If no book_id was supplied and ShiqiUtils.hasActivityInHistory reports no OrderActivity
		// within DEFAULT_HISTORY_NUM (1), the order page is restarted before finishing, so the
		// user is not left without it.
		if (bookId == null&& !ShiqiUtils.hasActivityInHistory(DownloadListActivity.this,OrderActivity.class,DEFAULT_HISTORY_NUM)) {
			OrderActivity.restartOrderPage(DownloadListActivity.this);
		}
		finish();
	}

	@Override
	public void onBackPressed() {
		// Same rule as clickLeft, so the hardware back key and the left title button behave alike.
		if (bookId == null && !ShiqiUtils.hasActivityInHistory(DownloadListActivity.this,OrderActivity.class,DEFAULT_HISTORY_NUM)) {
			OrderActivity.restartOrderPage(DownloadListActivity.this);
		}
		finish();
	}

	@Override
	public void onClick(View v) {
		// Empty and malformed addresses are rejected with separate toasts before any loading
		// indicator or request starts.
		if (v == emailButton) {
			String email = emailInput.getText().toString();
			if ("".equals(email)) {
				ToastUtils.showToast(this, "请输入邮箱");
				return;
			} else if (!RegularUtils.isEmail(email)) {
				ToastUtils.showToast(this, "请输入正确邮箱");
				return;
			}
			DialogUtils.showLoading(this, "");
			viewData.onLoadingChanged(true);
			JSONObject jsonObject = new JSONObject();
			try {
				jsonObject.put("email", email);
				JSONArray ebook_ids = new JSONArray();
				// The listener is attached only in initViews, which runs after downloadBooks is
				// non-null. For two books the array holds their two ebook_id values in list order.
				for (BookDownload downloadBook : downloadBooks) {
					ebook_ids.put(downloadBook.ebook_id);
				}
				jsonObject.put("ebook_ids", ebook_ids);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			// Stored in a field because loading(TAG_SEND_EMAIL) reads it later rather than taking
			// it as an argument.
			requestJson = jsonObject.toString();
			LoadMgr.getInstance().load(this, this, true, TAG_SEND_EMAIL);
		}
	}


	/**
	 * Request code matched in onRequestPermissionsResult; TAG_INIT and TAG_SEND_EMAIL distinguish
	 * the two LoadMgr jobs in every callback.
	 */
	private static final int MY_PERMISSION_REQUEST_CODE = 10001;
	private static final int TAG_SEND_EMAIL = 2;
	private static final int TAG_INIT = 1;
	private static final int DEFAULT_HISTORY_NUM = 1;

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		switch (requestCode) {
			case MY_PERMISSION_REQUEST_CODE:
				boolean hasPermissionDismiss = false;//有权限没有通过
				// A single denied permission is enough to stop loading and show the settings hint
				// instead.
				for (int grantResult : grantResults) {
					if (grantResult != PackageManager.PERMISSION_GRANTED) {
						hasPermissionDismiss = true;//如果有权限没有被允许
						break;
					}
				}
				//如果有权限没有被允许
				if (hasPermissionDismiss) {
					ToastUtils.showToast(this, "当前页面需要读写权限，请去设置中打开");
				} else {
					//全部权限通过，可以进行下一步操作
					loadData();
				}
				break;
		}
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

	@Override
	public LoadBean loading(int tag) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		if (tag == TAG_INIT) {
			// Each tag uses a fresh BookModle. For TAG_INIT, success means the fetched list is
			// non-null; for TAG_SEND_EMAIL, it is whatever updateEbookEmail returns for
			// requestJson.
			downloadBooks = new BookModle(this).getEbooks(orderId, bookId);
			loadBean.isSucc = downloadBooks != null;
		} else if (tag == TAG_SEND_EMAIL) {
			loadBean.isSucc = new BookModle(this).updateEbookEmail(requestJson);
		}
		return loadBean;
	}

	@Override
	public void loadPre(int tag) {

	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
		// TAG_INIT success is the only path that builds the views, so the screen's list and email
		// controls do not exist until it arrives.
		if (loadBean.tag == TAG_INIT) {
			initViews();
		} else if (loadBean.tag == TAG_SEND_EMAIL) {
			ToastUtils.showToast(this, "下载链接已发送到邮箱");
		}
	}

	@Override
	public void loadFail(LoadBean loadBean) {
		// A TAG_INIT failure does nothing, leaving the views unbuilt; only a failed email send
		// shows a toast.
		if (loadBean.tag == TAG_INIT) {
		} else if (loadBean.tag == TAG_SEND_EMAIL) {
			ToastUtils.showToast(this, "发送失败");
		}
	}

	/**
	 * Shared between onClick, which writes it, and loading, which sends it; it must be set before
	 * each TAG_SEND_EMAIL load.
	 */
	String requestJson;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	public void onEventMainThread(EventAction eventAction) {
		// Closes this screen when a "weixin_pay" action is posted on the EventBus; other actions
		// are ignored.
		if ("weixin_pay".equals(eventAction.action)) {
			finish();
		}
	}
}
