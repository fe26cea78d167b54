/*
 * Lets the user pick a cover theme for sharing and then opens a share preview. onCreate reads the
 * theme key, article type, user id and book id from the intent and starts load tag 17. Tag 17
 * fetches a theme-to-thumbnail map into coverUrls; on success the activity rebuilds themeNames
 * from the map keys, preselects the first name and refreshes the horizontal list. Tapping a cover
 * changes selectedTheme. The right button starts tag 15, which builds shareUrl from the stored ids
 * and that theme; on success the activity launches SharePreviewActivity with the URL.
 */
package com.ixrevo.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixrevo.Utils.LoadMgr;
import com.ixrevo.Utils.ShiqiUtils;
import com.ixrevo.android.R;
import com.ixrevo.bean.LoadBean;
import com.ixrevo.model.impl.ArticleDataModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShareThemeSelectActivity extends BaseAppCompatActivity implements LoadMgr.LoadListener {

	@BindView(R.id.rlv_share)
	RecyclerView rlv_share;
	/**
	 * Theme names in the iteration order of coverUrls' key set. The adapter's item count and
	 * positions come from this list, so it is replaced before notifyDataSetChanged is called.
	 */
	private List<String> themeNames = new ArrayList<>();
	/**
	 * Maps theme name to cover image URL, filled by loading tag 17. It is null until that load
	 * runs, and stays null when the model returns no map.
	 */
	private Map<String, String> coverUrls;
	/**
	 * The chosen theme name, compared by equals in onBindViewHolder. It is null until tag 17
	 * succeeds with at least one theme.
	 */
	String selectedTheme;
	ThemeAdapter adapter;
	/**
	 * Taken from the "id" intent extra and passed as the first argument of buildUrl.
	 */
	String themeKey;
	String articleType;
	String userId;
	String bookId;
	String shareUrl;

	@Override
	protected void clickRight() {
		super.clickRight();
		// With no theme selected there is nothing to build a URL from, so the press starts no
		// load.
		if(!TextUtils.isEmpty(selectedTheme)){
			LoadMgr.getInstance().loadWithDialog(this,this,true,15,"下载图片获取中...");
		}
	}

	@Override
	public void loadPre(int tag) {

	}

	@Override
	public void loadSuccess(LoadBean loadBean) {
		// Tag 17 is the theme list load started in onCreate; tag 15 is the share URL build started
		// by clickRight.
		if(loadBean.tag == 17){
			themeNames = new ArrayList<>();
			for (Map.Entry<String, String> entry : coverUrls.entrySet()){
				themeNames.add(entry.getKey());
			}
			// With an empty map nothing is preselected, and selectedTheme keeps its previous
			// value.
			if(themeNames.size()>0){
				selectedTheme = themeNames.get(0);
			}
			adapter.notifyDataSetChanged();
		}else if(loadBean.tag == 15){
			// shareUrl was stored by loading tag 15 before this callback runs.
			String url = shareUrl;
			Intent intent = new Intent(this, SharePreviewActivity.class);
			// Five share targets are passed to the preview screen as a string list under
			// "shareTo".
			ArrayList<String> shareTo = new ArrayList<>();
			shareTo.add("wechat_friend");
			shareTo.add("wechat");
			shareTo.add("QQ");
			shareTo.add("QQzone");
			shareTo.add("sina_weibo");
			String title = "";
			String share_url = "";
			String share_desc = "";
			String thumb = "";
			String content = "";
			intent.putExtra("title",title);
			intent.putStringArrayListExtra("shareTo",shareTo);
			intent.putExtra("url",url);
			intent.putExtra("share_url",share_url);
			intent.putExtra("share_desc",share_desc);
			intent.putExtra("thumb",thumb);
			intent.putExtra("isCallable",false);
			intent.putExtra("content",content);
			ShiqiUtils.launchActivity(this,intent,false);
		}
	}

	@Override
	public void loadFail(LoadBean loadBean) {

	}

	@Override
	public LoadBean loading(int tag) {
		LoadBean loadBean = new LoadBean();
		loadBean.tag = tag;
		// Each branch stores its result in a field and sets isSucc from whether that result
		// exists. Any other tag returns a bean with isSucc left at its default.
		if(tag == 17){
			coverUrls = new ArticleDataModel(this).getThemeThumbs();
			loadBean.isSucc = coverUrls==null?false:true;
		}else if(tag==15){
			// Uses whatever theme is selected at the moment the load runs.
			shareUrl = new ArticleDataModel(this).buildUrl(themeKey,selectedTheme,articleType,userId,bookId);
			loadBean.isSucc = !TextUtils.isEmpty(shareUrl);
		}
		return loadBean;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addContentView(R.layout.activity_share_theme_select);
		ButterKnife.bind(this);
		root.setBackgroundColor(Color.TRANSPARENT);
		rl_top.setBackgroundColor(0xFFFFFFFF);
		themeKey = getIntent().getStringExtra("id");
		articleType = getIntent().getStringExtra("article_type");
		userId = getIntent().getStringExtra("user_id");
		bookId = getIntent().getStringExtra("book_id");
		// One span in horizontal orientation gives a single row of covers that scrolls sideways.
		rlv_share.setLayoutManager(new GridLayoutManager(this,1, RecyclerView.HORIZONTAL,false));
		adapter = new ThemeAdapter();
		rlv_share.setAdapter(adapter);
		setCenterText("");
		setRightText("");
		LoadMgr.getInstance().load(this,this,true,17);
	}

	public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.CoverViewHolder>{
		@Override
		public int getItemCount() {
			return themeNames.size();
		}

		@Override
		public void onBindViewHolder(@NonNull final CoverViewHolder coverViewHolder, @SuppressLint("RecyclerView") final int position) {
			// The position is saved on the holder so that the click listener, attached once in
			// onCreateViewHolder, knows which theme this recycled view now shows.
			coverViewHolder.position = position;
			try {
				String themeName = themeNames.get(position);
				Picasso.with(ShareThemeSelectActivity.this).load(coverUrls.get(themeName)).into(coverViewHolder.coverImage);
				// Only the row whose name equals selectedTheme gets xuanzhong_icon_03; every other
				// row gets weixuanzhong_icon_03.
				if(selectedTheme.equals(themeName)){
					coverViewHolder.selectIcon.setImageResource(R.mipmap.xuanzhong_icon_03);
				}else {
					coverViewHolder.selectIcon.setImageResource(R.mipmap.weixuanzhong_icon_03);

				}
			}catch ( Exception e){

			}
		}

		@NonNull
		@Override
		public ThemeAdapter.CoverViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
			View view = View.inflate(viewGroup.getContext(),R.layout.theme_item,null);
			CoverViewHolder coverViewHolder = new CoverViewHolder(view);
			// Redrawing every item makes the previously selected row switch back to the other
			// icon.
			coverViewHolder.coverImage.setOnClickListener(v -> {
				selectedTheme = themeNames.get(coverViewHolder.position);
				notifyDataSetChanged();
			});
			return coverViewHolder;
		}

		public class CoverViewHolder extends RecyclerView.ViewHolder{
			public ImageView coverImage;
			public ImageView selectIcon;
			public int position;

			public CoverViewHolder(@NonNull View itemView) {
				super(itemView);
				coverImage = itemView.findViewById(R.id.iv_theme);
				selectIcon = itemView.findViewById(R.id.iv_select);
			}
		}
	}
}
