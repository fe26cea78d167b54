/*
 * Lets the user choose an image layout style for a group in a book. onCreate reads the book,
 * content and group ids and asks LoadMgr to run tag 13. loading then fetches the style array
 * through ArticleModel, and loadSuccess fills the horizontal thumbnail list and previews the first
 * style. Tapping a thumbnail previews that style instead. OK runs tag 14, which submits styleId
 * and returns the resulting flipIndex with RESULT_OK, while cancel or back ends with
 * RESULT_CANCELED. A preview is computeScale followed by addImageViews, which reads the scale and
 * offsets that computeScale sets.
 */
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
		// optInt yields 0 when a key is absent. Because the division is done in double, a zero
		// size gives an infinite scale rather than an exception.
		int styleWidth = this.styleObject.optInt("width");
		int styleHeight = this.styleObject.optInt("height");
		// These are the measured size, which is 0 before the layout has been laid out, and that
		// gives a scale of 0.
		int layoutWidth = this.styleLayout.getWidth();
		int layoutHeight = this.styleLayout.getHeight();
		// The longer side of the style is fitted first, and the other side is shrunk only if it
		// would overflow. Example: a style of 800x600 in a layout of 400x400 gives scale 400/800 =
		// 0.5, and its height of 300 fits.
		if (styleWidth > styleHeight) {
			this.scale = layoutWidth * 1.0D / styleWidth;
			if (styleHeight * this.scale > layoutHeight) {
				this.scale = layoutHeight * 1.0D / styleHeight;
			}
		} else {
			this.scale = layoutHeight * 1.0D / styleHeight;
			if (styleWidth * this.scale > layoutWidth) {
				this.scale = layoutWidth * 1.0D / styleWidth;
			}
		} 
		// The offsets are reset on every call so that a previous style's centring does not carry
		// over.
		this.offsetX = 0.0D;
		this.offsetY = 0.0D;
		double scaledWidth = styleWidth * this.scale;
		double scaledHeight = styleHeight * this.scale;
		// Any slack is split evenly on both sides. Continuing the example, the scaled size is
		// 400x300, so offsetX = 0 and offsetY = (400 - 300) / 2 = 50.
		if (scaledWidth < layoutWidth) {
			this.offsetX = (layoutWidth - scaledWidth) / 2.0D;
		} 
		if (scaledHeight < layoutHeight) {
			this.offsetY = (layoutHeight - scaledHeight) / 2.0D;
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
      	// The old image views are cleared so that choosing another style replaces the preview
      	// instead of stacking on it.
      	this.styleLayout.removeAllViews();
		JSONArray jsonArray = this.styleObject.optJSONArray("image_pos");
		if (jsonArray != null) {
			for (int index = 0; index < jsonArray.length(); index++) {
				JSONObject jsonObject = jsonArray.optJSONObject(index);
				String url = jsonObject.optString("url");
				int left = jsonObject.optInt("left");
				int top = jsonObject.optInt("top");
				int width = jsonObject.optInt("width");
				int height = jsonObject.optInt("height");
				// Each box is mapped from style units into the layout and truncated to whole
				// pixels. In the example, left 100 and top 100 become 50 and 100, and a 200x200
				// box becomes 100x100.
				left = (int)(left * this.scale + this.offsetX);
				top = (int)(top * this.scale + this.offsetY);
				width = (int)(width * this.scale);
				height = (int)(height * this.scale);
				ImageView imageView = new ImageView(this);
				// An entry with no url still gets an empty ImageView at its position.
				if (!TextUtils.isEmpty(url)) {
					RequestCreator request = Picasso.with(getApplicationContext()).load(url);
					request.resize(width, height);
					request.into(imageView);
				} 
				imageView.setLayoutParams(new AbsoluteLayout.LayoutParams(width, height, left, top));
				this.styleLayout.addView(imageView);
			} 
		} 
	}
	
	final void layoutPage() {
		computeScale();
		addImageViews();
	}
	
	@Override
	public void loadFail(LoadBean bean) {
	}
	
	@Override
	public void loadPre(int tag) {
	}
	
	@Override
	public void loadSuccess(LoadBean bean) {
		long[] flipIndex;
		int tag = bean.tag;
		// Tag 13 is the style fetch requested in onCreate. The first style becomes the selection,
		// and if the array is empty the preview stays blank.
		if (tag == 13) {
			this.styleListView.setAdapter(new DataAdapter());
			if (this.styleArray.length() > 0) {
				this.styleObject = this.styleArray.optJSONObject(0);
				this.styleId = this.styleObject.optString("style_id");
				layoutPage();
			} 
		} else if (tag == 14) {
			// For tag 14, bean.t holds the long[] that loading stored.
			flipIndex = (long[])bean.t;
			Intent intent = new Intent();
			intent.putExtra("flipIndex", flipIndex);
			setResult(RESULT_OK, intent);
			finish();
		} 
	}
	
	@Override
	public LoadBean loading(int tag) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		if (tag == 13) {
			this.styleArray = (new ArticleModel(this)).getImageLayoutStyles(this.bookId, this.contentId, this.groupId);
			// Success is true whenever the model returned an array, even an empty one.
			loadBean = new LoadBean(this.styleArray != null, tag, this.styleArray);
		} else if (tag == 14) {
			long[] flipIndex = (new ArticleModel(this)).setImageLayoutStyle(this.bookId, this.contentId, this.groupId, this.styleId);
			// A null result from setImageLayoutStyle marks the load as failed. Tags other than 13
			// and 14 get a bean carrying only the tag.
			if (flipIndex == null) {
				loadBean = new LoadBean(false, tag, flipIndex);
			} else {
				loadBean = new LoadBean(true, tag, flipIndex);
			} 
		} 
		return loadBean;
	}
	
	@Override
	public void onBackPressed() {
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	public void onClick(View view) {
		// Every other registered view, which here is only tv_cancle, cancels without saving.
		if (view.getId() == R.id.tv_ok) {
			LoadMgr.getInstance().load(this, this, true, 14);
			return;
		} 
		setResult(RESULT_CANCELED);
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		EventBus.getDefault().register(this);
		setContentView(R.layout.activity_book_image_layout_style);
		findViewById(R.id.tv_ok).setOnClickListener(this);
		findViewById(R.id.tv_cancle).setOnClickListener(this);
		initViews();
		// The ids must be read before the load starts, because loading passes them to
		// ArticleModel.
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
			// This count reads styleArray directly. The adapter is set only in the tag-13 success
			// path, after styleArray has been assigned.
			return BookImageLayoutStyleActivity.this.styleArray.length();
		}
		
		@Override
		public void onBindViewHolder(DataAdapter.ThumbViewHolder holder, int position) {
			// The position is stored so that ThumbClickListener can look up the style of whichever
			// item the holder shows when it is tapped.
			holder.position = position;
			JSONObject styleItem = BookImageLayoutStyleActivity.this.styleArray.optJSONObject(position);
			String thumbUrl = styleItem.optString("thumb_url");
			String itemStyleId = styleItem.optString("style_id");
			int width = styleItem.optInt("width");
			int height = styleItem.optInt("height");
			if (!TextUtils.isEmpty(thumbUrl)) {
				RequestCreator request = Picasso.with(BookImageLayoutStyleActivity.this).load(thumbUrl);
				request.resize(width, height);
				request.into(holder.coverView);
			} 
			// The highlight follows styleId, so notifyDataSetChanged after a selection moves it to
			// the new item.
			if (itemStyleId.equals(BookImageLayoutStyleActivity.this.styleId)) {
				holder.backgroundLayout.setBackgroundColor(Color.parseColor("#f5d306"));
			} else {
				holder.backgroundLayout.setBackgroundColor(Color.parseColor("#FFFFFF"));
			} 
		}
		
		@Override
		public ThumbViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			View view = View.inflate(parent.getContext(), R.layout.imagegroup_thumb_item, null);
			b_2.a(view);
			return new ThumbViewHolder(view);
		}
		
		public class ThumbViewHolder extends RecyclerView.ViewHolder {
			/**
			 * Field initialisers run after super(itemView), so itemView is already set when these
			 * lookups run.
			 */
			public AutoRelativeLayout backgroundLayout = (AutoRelativeLayout)this.itemView.findViewById(R.id.arl_bg);
			
			public ImageView coverView;
			
			public ImageView halfView= (ImageView)this.itemView.findViewById(R.id.iv_half);
			
			public int position;
			
			public ThumbViewHolder(View itemView) {
				super(itemView);
				this.coverView = (ImageView)this.itemView.findViewById(R.id.iv_cover);
				this.coverView.setOnClickListener(new ThumbClickListener(this, DataAdapter.this));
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
			// The guard skips the tap when the array is missing or the stored position has no
			// object.
			JSONObject style = styleArray == null ? null : styleArray.optJSONObject(holder.position);
			if (style == null) {
				return;
			}
			styleObject = style;
			styleId = style.optString("style_id");
			// layoutPage is run before the adapter refresh, so the preview and the highlight both
			// reflect the new styleId.
			layoutPage();
			adapter.notifyDataSetChanged();
		}
	}
}
