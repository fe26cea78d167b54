/*
 * Lets the user pick a preface or catalog image template for a book and save that choice. onCreate
 * reads the template type from the intent, attaches the matching adapter to a horizontal list and
 * asks LoadMgr to fetch templates under tag 3 or 5; loading builds the result per tag and
 * loadSuccess puts the list into the adapter. Tapping a thumbnail records its template id and
 * shows its image in the large preview, and while nothing is tapped, binding row 0 makes the first
 * template the choice. Save then either sends a request under tag 6 or 7, or opens the preface
 * editor.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.landenix.framework.event.EventAction;
import com.landenix.framework.event.EventBus;
import com.landenix.framework.util.Handler_System;
import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.Logger;
import com.ixrevo.android.R;
import com.ixrevo.bean.CatalogTemplateBean;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.bean.PrefaceTemplateBean;
import com.ixrevo.bean.RequestStatus;
import com.ixrevo.model.ApiClient;
import com.ixrevo.model.impl.BookModle;
import com.ixrevo.myView.TextViewClick;
import com.squareup.picasso.Picasso;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoRelativeLayout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SelectTemplateActivity extends BaseAppCompatActivity implements
		LoadMgr.NecessaryLoadListener {

	@BindView(R.id.afl_xwalkview)
	AutoFrameLayout afl_xwalkview;

	@BindView(R.id.arl_edit_frame)
	AutoRelativeLayout arl_edit_frame;
	@BindView(R.id.hlv_list)
	RecyclerView hlv_list;
	@BindView(R.id.iv_preface)
	AppCompatImageView iv_preface;

	/**
	 * Request tags given to LoadMgr and echoed back in LoadBean.tag; loading and the success
	 * callbacks branch on them, with tagUpdate and the literal 7 used for the two save requests.
	 */
	final int tagPreface = 3;
	final int tagCatalog = 5;

	String bookId = null;

	private String templateType;
	/**
	 * loadSuccess replaces this list outright instead of filling it, so the adapter reads the
	 * field on every call rather than holding its own copy.
	 */
	List<PrefaceTemplateBean.prefaceBean> prefaceList = new ArrayList<>();
	PrefaceDataAdapter prefaceAdapter;
	PrefaceTemplateBean.prefaceBean selectedPreface;

	/**
	 * Id sent on save; set by clickThumb, or by binding row 0 while selectedPreface is still null.
	 */
	String prefaceTemplateId = null;
	List<CatalogTemplateBean.catalogBean> catalogList = new ArrayList<>();
	CatalogDataAdapter catalogAdapter;
	CatalogTemplateBean.catalogBean selectedCatalog;
	boolean useFirstTemplate = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_select_complate);
		ButterKnife.bind(this);
		setTitleBarVisibility(View.GONE);

		// templateType picks the branch; any other value leaves the list without an adapter and
		// starts no load.
		templateType = getIntent().getStringExtra("templateType");
		bookId = getIntent().getStringExtra("book_id");
		contentId = getIntent().getStringExtra("content_id");
		useFirstTemplate = getIntent().getBooleanExtra("isUseFirstTemplate", false);
		LoadMgr manager;
		switch (templateType) {
			case "image_preface":
				initPrefaceList();
				((TextViewClick) findViewById(R.id.iv_rotate_left)).setText("更换序模板");
				manager = LoadMgr.getInstance();
				// The fetched list comes back through loading and then loadSuccess with
				// tagPreface.
				manager.loadWithDialog(this, this, true, tagPreface,"精美模板正火速赶来...");
				break;
			case "image_catalog":
				initCatalogList();
				((TextViewClick) findViewById(R.id.iv_rotate_left)).setText("更换目录模板");
				manager = LoadMgr.getInstance();
				manager.loadWithDialog(this, this, true, tagCatalog,"精美模板正火速赶来...");
				break;

		}
	}


	/**
	 * The adapter starts with an empty list; rows appear only after loadSuccess swaps in the
	 * fetched data.
	 */
	private void initPrefaceList() {
		iv_preface.setVisibility(View.VISIBLE);
		prefaceAdapter = new PrefaceDataAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hlv_list.setLayoutManager(manager);
		hlv_list.setAdapter(prefaceAdapter);
	}

	private void initCatalogList() {
		iv_preface.setVisibility(View.VISIBLE);
		catalogAdapter = new CatalogDataAdapter();
		LinearLayoutManager manager = new LinearLayoutManager(this);
		manager.setOrientation(LinearLayoutManager.HORIZONTAL);
		hlv_list.setLayoutManager(manager);
		hlv_list.setAdapter(catalogAdapter);
	}

	@OnClick({R.id.iv_cancle, R.id.iv_save})
	public void click(View view) {
		switch (view.getId()) {
			case R.id.iv_cancle:
				finish();
				break;
			case R.id.iv_save:
				switch (templateType) {
					case "image_preface":
						// Without a book id nothing happens. With a content id the preface is
						// saved for that content under tag 7; otherwise the editor opens with the
						// chosen template id and this screen closes.
						if (bookId != null) {
							if (contentId != null) {
								// save the preface template for an existing content
								LoadMgr.getInstance().load(this, this, true,
										7);
							} else {
								Intent intent = new Intent(SelectTemplateActivity.this, PrefaceEditActivity.class);
								intent.putExtra("book_id", bookId);
								intent.putExtra("template_id", prefaceTemplateId);
								startActivity(intent);
								finish();
							}
						}
						break;
					case "image_catalog":
						// catalogTemplateId holds either the tapped template or the default taken
						// from row 0.
						LoadMgr.getInstance().load(this, this, true, tagUpdate);
						break;
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void loadPre(int tag) {
	}

	@Override
	public LoadBean loading(int tag) {
		LoadBean<Object> objectLoadBean = new LoadBean<>();
		objectLoadBean.tag = tag;
		if (tag == tagUpdate) {
			String ret = ApiClient.getInstance(this).saveCusCatalogs(
					bookId, catalogTemplateId);
			// If the reply is not valid JSON, the exception is only printed and t and isSucc are
			// left as they were.
			try {
				JSONObject mObject = new JSONObject(ret);
				// minPage becomes the result; loadSuccessNecessary adds one to it before posting
				// it.
				objectLoadBean.t = mObject.optInt("minPage");
				objectLoadBean.isSucc = mObject.optInt("err_code") == 0;
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else if (tag == tagCatalog) {
			Logger.info("获取目录模板", bookId + ":" + contentId);
			objectLoadBean.t = ApiClient.getInstance(this).getCatalogTemplates(bookId, contentId, "catalog");
			// A null template list marks the load as failed.
			objectLoadBean.isSucc = objectLoadBean.t != null;
		} else if (tag == tagPreface) {
			objectLoadBean.t = ApiClient.getInstance(this).getPrefaceTemplates("preface");
			objectLoadBean.isSucc = objectLoadBean.t != null;
		} else if (tag == 7) {
			RequestStatus status = new BookModle(this).saveBookPreface(
					bookId, prefaceTemplateId, contentId, null, null);
			objectLoadBean.t = status;
			// The whole status object becomes the result; its own t field is later read as a long
			// array.
			objectLoadBean.isSucc = status.isSuccess;

		}
		return objectLoadBean;
	}

	@Override
	public void loadSuccess(LoadBean baseBean) {
		if (baseBean.tag == tagUpdate) {
			showToast("更换目录模板成功");
			finish();
		} else if (baseBean.tag == tagCatalog) {
			// After the new list replaces the field, notifyDataSetChanged rebinds every row, which
			// also reapplies the row 0 default.
			catalogList = (List<CatalogTemplateBean.catalogBean>) baseBean.t;
			catalogAdapter.notifyDataSetChanged();
		} else if (baseBean.tag == tagPreface) {
			prefaceList = (List<PrefaceTemplateBean.prefaceBean>) baseBean.t;
			prefaceAdapter.notifyDataSetChanged();
		} else if (baseBean.tag == 7) {
			if (baseBean.t != null && ((RequestStatus) baseBean.t).t != null) {
				finish();
			}
		}
	}

	@Override
	public void loadSuccessNecessary(LoadBean baseBean) {
		if (baseBean.tag == tagUpdate) {
			Intent intent = new Intent();
			// For example, a minPage of 4 is posted as 5.
			intent.putExtra("minPage", (int) baseBean.t + 1);
			EventBus.getDefault().post(new EventAction("edit_book_success", intent));
		} else if (baseBean.tag == 7) {
			if (baseBean.t != null && ((RequestStatus) baseBean.t).t != null) {
				// The event is posted only when the status carries a payload, which is cast to
				// long[].
				long[] flipIndex = (long[]) ((RequestStatus) baseBean.t).t;
				Intent intent = new Intent();
				intent.putExtra("flipIndex", flipIndex);
				EventBus.getDefault().post(
						new EventAction("edit_book_success",
								intent));
			}
		}
	}

	@Override
	public void loadFail(LoadBean baseBean) {
	}

	@Override
	public void loadFailNecessary(LoadBean baseBean) {
	}

	/**
	 * contentId comes from the intent and stays null when the extra is absent, which sends a
	 * preface save to the editor.
	 */
	String contentId = null;
	final int tagUpdate = 6;

	/**
	 * Set by the catalog adapter, either from a tap or from the row 0 default.
	 */
	String catalogTemplateId = null;

	public class PrefaceDataAdapter extends
			RecyclerView.Adapter<PrefaceDataAdapter.CoverViewHolder> {

		@NonNull
		@Override
		public CoverViewHolder onCreateViewHolder(
				@NonNull ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(),
					R.layout.item_template, null);
			return new CoverViewHolder(view);
		}

		@Override
		public void onBindViewHolder(
				@NonNull CoverViewHolder holder,
				@SuppressLint("RecyclerView") int position) {
			// The holder remembers the position it was bound to so clickThumb can look up its
			// template.
			holder.position = position;
			// First and last rows get 30 dp on their outer side and 6 dp elsewhere: with three
			// rows, row 0 gets 30 left and 6 right, row 2 gets 6 left and 30 right, and a single
			// row gets 30 on both sides.
			holder.itemView.setPadding(Handler_System.dip2px(position == 0 ? 30 : 6), 0,
					Handler_System.dip2px(position == getItemCount() - 1 ? 30 : 6), 0);
			PrefaceTemplateBean.prefaceBean preface = prefaceList.get(position);
			String mImgUrl = preface.getUrl();
			// An empty url is replaced by a fixed address before the image is loaded.
			if (StringUtils.isEmpty(mImgUrl)) {
				mImgUrl = "https://www.publisher.example";
			}
			Picasso.with(SelectTemplateActivity.this).load(mImgUrl).into(holder.iv_thumb);

			// Matching is by template id rather than position, so the tick follows the chosen
			// template when rows rebind.
			if (selectedPreface != null && selectedPreface.getTemplate_id().equals(preface.getTemplate_id())) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else if (position == 0 && selectedPreface == null) {
				// nothing chosen yet: the first template is the default
				holder.iv_select.setVisibility(View.VISIBLE);
				// While nothing is picked, binding row 0 sets the saved id and the preview to the
				// first template, so saving without a tap uses the first template.
				prefaceTemplateId = prefaceList.get(0).getTemplate_id();
				Glide.with(SelectTemplateActivity.this).load(prefaceList.get(0).getUrl()).into(iv_preface);
			} else {
				holder.iv_select.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return prefaceList == null ? 0 : prefaceList.size();
		}

		public class CoverViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.iv_thumb)
			public ImageView iv_thumb;
			@BindView(R.id.iv_select)
			public ImageView iv_select;

			public int position;

			public CoverViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			@OnClick(R.id.iv_thumb)
			public void clickThumb() {
				// Uses the position stored at bind time; the full notify rebinds every row so the
				// tick shows only on the picked template.
				selectedPreface = prefaceList.get(position);
				prefaceTemplateId = selectedPreface.getTemplate_id();
				Glide.with(SelectTemplateActivity.this).load(selectedPreface.getUrl()).into(iv_preface);
				notifyDataSetChanged();
			}

			@OnClick(R.id.iv_select)
			public void select() {
			}

		}
	}

	public class CatalogDataAdapter extends
			RecyclerView.Adapter<CatalogDataAdapter.CoverViewHolder> {

		@NonNull
		@Override
		public CoverViewHolder onCreateViewHolder(
				@NonNull ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(),
					R.layout.item_template, null);
			return new CoverViewHolder(view);
		}

		@Override
		public void onBindViewHolder(
				@NonNull CoverViewHolder holder,
				@SuppressLint("RecyclerView") int position) {
			holder.position = position;
			holder.itemView.setPadding(Handler_System.dip2px(position == 0 ? 30 : 6), 0,
					Handler_System.dip2px(position == getItemCount() - 1 ? 30 : 6), 0);
			// Catalog thumbnails are forced to 75 dp wide, a step the preface rows do not take.
			ViewGroup.LayoutParams params = holder.iv_thumb.getLayoutParams();
			params.width = Handler_System.dip2px(75);
			holder.iv_thumb.setLayoutParams(params);

			CatalogTemplateBean.catalogBean catalog = catalogList.get(position);
			String mImgUrl = catalog.getThumb();
			if (StringUtils.isEmpty(mImgUrl)) {
				mImgUrl = "https://www.publisher.example";
			}
			Picasso.with(SelectTemplateActivity.this).load(mImgUrl).into(holder.iv_thumb);

			if (selectedCatalog != null && selectedCatalog.getTemplate_id().equals(catalog.getTemplate_id())) {
				holder.iv_select.setVisibility(View.VISIBLE);
			} else if (position == 0 && selectedCatalog == null) {
				// nothing chosen yet: the first template is the default
				holder.iv_select.setVisibility(View.VISIBLE);
				catalogTemplateId = catalogList.get(0).getTemplate_id();
				// The preview loads getUrl, while the row thumbnail above uses getThumb.
				Glide.with(SelectTemplateActivity.this).load(catalogList.get(0).getUrl()).into(iv_preface);
			} else {
				holder.iv_select.setVisibility(View.INVISIBLE);
			}
		}

		@Override
		public int getItemCount() {
			return catalogList == null ? 0 : catalogList.size();
		}

		public class CoverViewHolder extends RecyclerView.ViewHolder {

			@BindView(R.id.iv_thumb)
			public ImageView iv_thumb;
			@BindView(R.id.iv_select)
			public ImageView iv_select;

			public int position;

			public CoverViewHolder(View itemView) {
				super(itemView);
				ButterKnife.bind(this, itemView);
			}

			@OnClick(R.id.iv_thumb)
			public void clickThumb() {
				// Looks up the template by the position stored at bind time, then saves its id,
				// loads its full image into the preview and redraws all ticks.
				selectedCatalog = catalogList.get(position);
				catalogTemplateId = selectedCatalog.getTemplate_id();
				Glide.with(SelectTemplateActivity.this).load(selectedCatalog.getUrl()).into(iv_preface);
				notifyDataSetChanged();
			}

			@OnClick(R.id.iv_select)
			public void select() {
			}

		}
	}

}
