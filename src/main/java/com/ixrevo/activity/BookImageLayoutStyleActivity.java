package com.ixrevo.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleModel;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.landenix.framework.event.EventBus;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.c.b_2;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookImageLayoutStyleActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener, View.OnClickListener {
	String bookId;
	String contentId;
	String groupId;
	double offsetX;
	double offsetY;
	double scale = 1.0D;
	JSONArray styleArray;
	
	AbsoluteLayout styleLayout;
	
	JSONObject styleObject;
	String styleId;
	
	RecyclerView styleListView;
	
	// Fits the selected style page into the layout and centres it.
	private void computeScale() {
		double d;
		int i = this.styleObject.optInt("width");
		int j = this.styleObject.optInt("height");
		// This reads the layout's current size, so it must run after the layout has been measured.
		int k = this.styleLayout.getWidth();
		int m = this.styleLayout.getHeight();
		if (i > j) {
			d = k;
			this.scale = d * 1.0D / (i * 1.0D);
			if (j * this.scale > m) {
				this.scale = m * 1.0D / (j * 1.0D);
			}
		} else {
			d = m;
			this.scale = d * 1.0D / (j * 1.0D);
			if (i * this.scale > k) {
				this.scale = k * 1.0D / (i * 1.0D);
			}
		} 
		// An offset stays 0 when the scaled side is not smaller than the layout.
		this.offsetX = 0.0D;
		this.offsetY = 0.0D;
		d = i;
		double d1 = this.scale;
		Double.isNaN(d);
		d *= d1;
		double d3 = j;
		Double.isNaN(d3);
		double d2 = d3 * d1;
		d1 = k;
		if (d < d1) {
			Double.isNaN(d1);
			this.offsetX = (d1 - d) / 2.0D;
		} 
		d3 = m;
		if (d2 < d3) {
			Double.isNaN(d3);
			this.offsetY = (d3 - d2) / 2.0D;
		} 
	}
	
	private void initViews() {
		this.styleLayout = (AbsoluteLayout)findViewById(R.id.al_style);
		this.styleListView = (RecyclerView)findViewById(R.id.hlv_list);
		this.styleListView.setHasFixedSize(true);
		LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
		this.styleListView.setLayoutManager(linearLayoutManager);
	}
	
	private void addImageViews() {
		double d;
      	int i;
      	// Old views are removed first, so laying out again does not stack images.
      	this.styleLayout.removeAllViews();
		JSONArray jsonArray = this.styleObject.optJSONArray("image_pos");
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.optJSONObject(index);
				String str = jsonObject.optString("url");
				i = jsonObject.optInt("left");
				int j = jsonObject.optInt("top");
				int k = jsonObject.optInt("width");
				int m = jsonObject.optInt("height");
				// Each box is mapped from style coordinates to screen coordinates and truncated to
				// int. Example: with scale 0.5 and offsetY 100, left 40, top 60 and size 200x100
				// give x 20, y 130 and size 100x50.
				d = i;
				double d1 = this.scale;
				Double.isNaN(d);
				i = (int)(d * d1 + this.offsetX);
				double d2 = j;
				Double.isNaN(d2);
				d2 *= d1;
				d = this.offsetY;
				Double.isNaN(d2);
				j = (int)(d2 + d);
				d2 = k;
				Double.isNaN(d2);
				k = (int)(d2 * d1);
				d2 = m;
				Double.isNaN(d2);
				m = (int)(d2 * d1);
				ImageView imageView = new ImageView(this);
				// An entry with an empty url still adds a blank ImageView at its position.
				if (!TextUtils.isEmpty(str)) {
					RequestCreator request = Picasso.with(getApplicationContext()).load(str);
					request.resize(k, m);
					request.into(imageView);
				} 
				imageView.setLayoutParams((ViewGroup.LayoutParams)new AbsoluteLayout.LayoutParams(k, m, i, j));
				this.styleLayout.addView((View)imageView);
			} 
		} 
	}
	
	/**
	 * The scale and offsets must be computed before the images are placed, because the placement
	 * uses them.
	 */
	final void layoutPage() {
		computeScale();
		addImageViews();
	}
	
	@Override
	public void loadFail(LoadBean paramLoadBean) {
	}
	
	@Override
	public void loadPre(int paramInt) {
	}
	
	@Override
	public void loadSuccess(LoadBean paramLoadBean) {
		long[] arrayOfLong;
		int i = paramLoadBean.tag;
		// Tag 13 means the style list has loaded. The first style is selected and drawn by
		// default, and an empty list draws nothing.
		if (i == 13) {
			this.styleListView.setAdapter(new DataAdapter());
			if (this.styleArray.length() > 0) {
				this.styleObject = this.styleArray.optJSONObject(0);
				this.styleId = this.styleObject.optString("style_id");
				layoutPage();
			} 
		} else if (i == 14) {
			// Tag 14 returns the long[] to the caller as "flipIndex" with RESULT_OK (-1).
			arrayOfLong = (long[])paramLoadBean.t;
			Intent intent = new Intent();
			intent.putExtra("flipIndex", arrayOfLong);
			setResult(-1, intent);
			finish();
		} 
	}
	
	@Override
	public LoadBean loading(int paramInt) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = paramInt;
		// In both branches, success means the model returned a non-null result. Any other tag
		// returns a bean carrying only the tag.
		if (paramInt == 13) {
			this.styleArray = (new ArticleModel(this)).getImageLayoutStyles(this.bookId, this.contentId, this.groupId);
			loadBean = new LoadBean(this.styleArray != null, paramInt, this.styleArray);
		} else if (paramInt == 14) {
			long[] arrayOfLong = (new ArticleModel(this)).setImageLayoutStyle(this.bookId, this.contentId, this.groupId, this.styleId);
			if (arrayOfLong == null) {
				loadBean = new LoadBean(false, paramInt, arrayOfLong);
			} else {
				loadBean = new LoadBean(true, paramInt, arrayOfLong);
			} 
		} 
		return loadBean;
	}
	
	@Override
	public void onBackPressed() {
		setResult(0);
		finish();
	}
	
	@Override
	public void onClick(View paramView) {
		// Every click other than tv_ok, which means cancel, ends with RESULT_CANCELED.
		if (paramView.getId() == R.id.tv_ok) {
			LoadMgr.getInstance().load(this, this, true, 14);
			return;
		} 
		setResult(0);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle paramBundle) {
		super.onCreate(paramBundle);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_book_image_layout_style);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		initViews();
		// The extras are read before the tag 13 load, because the load uses them.
		this.groupId = getIntent().getStringExtra("group_id");
		this.bookId = getIntent().getStringExtra("book_id");
		this.contentId = getIntent().getStringExtra("content_id");
		LoadMgr.getInstance().load(this, this, true, 13);
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}
	
	public class DataAdapter extends RecyclerView.Adapter<DataAdapter.ThumbViewHolder> {
		@Override
		public int getItemCount() {
			// This adapter is set only after tag 13 succeeds, so styleArray is filled by then.
			return BookImageLayoutStyleActivity.this.styleArray.length();
		}
		
		@Override
		public void onBindViewHolder(DataAdapter.ThumbViewHolder param1ThumbViewHolder, int param1Int) {
			param1ThumbViewHolder.position = param1Int;
			JSONObject jSONObject = BookImageLayoutStyleActivity.this.styleArray.optJSONObject(param1Int);
			String str1 = jSONObject.optString("thumb_url");
			String str2 = jSONObject.optString("style_id");
			int i = jSONObject.optInt("width");
			int j = jSONObject.optInt("height");
			if (!TextUtils.isEmpty(str1)) {
				RequestCreator request = Picasso.with(BookImageLayoutStyleActivity.this).load(str1);
				request.resize(i, j);
				request.into(param1ThumbViewHolder.coverView);
			} 
			// The row whose style_id matches the current styleId is highlighted. A row's colour
			// changes only when that row is rebound.
			if (str2.equals(BookImageLayoutStyleActivity.this.styleId)) {
				param1ThumbViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#f5d306"));
			} else {
				param1ThumbViewHolder.backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} 
		}
		
		@Override
		public ThumbViewHolder onCreateViewHolder(ViewGroup param1ViewGroup, int param1Int) {
			View view = View.inflate(param1ViewGroup.getContext(), R.layout.imagegroup_thumb_item, null);
			b_2.a(view);
			return new ThumbViewHolder(view);
		}
		
		public class ThumbViewHolder extends RecyclerView.ViewHolder {
			public AutoRelativeLayout backgroundLayout = (AutoRelativeLayout)this.itemView.findViewById(R.id.arl_bg);
			
			public ImageView coverView;
			
			public ImageView halfView= (ImageView)this.itemView.findViewById(R.id.iv_half);
			
			public int position;
			
			public ThumbViewHolder(View itemView) {
				super(itemView);
				this.coverView = (ImageView)this.itemView.findViewById(R.id.iv_cover);
				ImageView imageView = this.coverView;
				imageView.setOnClickListener(new ThumbClickListener(this, DataAdapter.this));
			}
		}
	}

	/**
	 * A tap on a style thumbnail makes that style the current one: the preview is laid out again
	 * with it and the list redraws its highlight.
	 */
	class ThumbClickListener implements View.OnClickListener {
		private final DataAdapter.ThumbViewHolder holder;
		private final DataAdapter adapter;

		ThumbClickListener(DataAdapter.ThumbViewHolder holder, DataAdapter adapter) {
			this.holder = holder;
			this.adapter = adapter;
		}

		@Override
		public void onClick(View v) {
			JSONObject style = styleArray == null ? null : styleArray.optJSONObject(holder.position);
			if (style == null) {
				return;
			}
			styleObject = style;
			styleId = style.optString("style_id");
			layoutPage();
			adapter.notifyDataSetChanged();
		}
	}
}
