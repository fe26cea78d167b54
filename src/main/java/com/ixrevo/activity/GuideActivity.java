/*
 * Shows a five-page image guide in a ViewPager. Each image is wrapped in a prebuilt ImageView, and
 * GuidePagerAdapter adds and removes those same views as pages come and go. onPageSelected shows
 * the start button only on the last page and the skip button on every other page. Both buttons
 * call goMain, which opens MainActivity and finishes the guide, and onDestroy then calls
 * AppManager.release.
 */
package com.ixrevo.activity;

import android.content.Intent;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixrevo.Utils.AppManager;
import com.ixrevo.android.R;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends AppCompatActivity implements ViewPager.OnPageChangeListener {
	private int[] guideImages;
	
	private List<View> guideViews;
	
	private TextView skipButton;
	
	private TextView startButton;
	
	private ViewPager viewPager;
	
	private void initViews() {
		this.viewPager = (ViewPager)findViewById(R.id.vp_guide);
		// The array's order is the page order, and its length also marks the last page in
		// onPageSelected.
		this.guideImages = new int[] { 
				R.mipmap.guide_01, R.mipmap.guide_02, R.mipmap.guide_03, R.mipmap.guide_04, R.mipmap.guide_05 };
		this.guideViews = new ArrayList<View>();
		// MATCH_PARENT both ways, so each guide image fills the page.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		// One view is built per image, so the adapter's list has exactly as many entries as
		// guideImages. All of them share a single LayoutParams object.
		for (int imageId : this.guideImages) {
			ImageView imageView = new ImageView(this);
			imageView.setLayoutParams(layoutParams);
			imageView.setBackgroundResource(imageId);
			this.guideViews.add(imageView);
		} 
		this.viewPager.setAdapter(new GuidePagerAdapter(this.guideViews));
		this.viewPager.setOnPageChangeListener(this);
		this.startButton = (TextView)findViewById(R.id.tv_start);
		this.skipButton = (TextView)findViewById(R.id.tv_skip);
		this.startButton.setOnClickListener(new StartClickListener(this));
		this.skipButton.setOnClickListener(new SkipClickListener(this));
	}
	
	final void goMain() {
		startActivity(new Intent(this, MainActivity.class));
		// Finishing the guide means back from the main screen does not return here.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_guide);
		getWindow().setBackgroundDrawable(null);
		initViews();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		AppManager.release();
	}
	
	@Override
	public void onPageScrollStateChanged(int state) {}
	
	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
	
	@Override
	public void onPageSelected(int position) {
		// Visibility before the first page change comes from the layout, because this method runs
		// only when the selected page changes. With five images, the start button appears only at
		// position 4.
		if (position == this.guideImages.length - 1) {
			this.startButton.setVisibility(View.VISIBLE);
			this.skipButton.setVisibility(View.GONE);
		} else {
			this.startButton.setVisibility(View.GONE);
			this.skipButton.setVisibility(View.VISIBLE);
		} 
	}
	
	public class GuidePagerAdapter extends PagerAdapter {
		private List<View> views;
		
		public GuidePagerAdapter(List<View> views) {
			this.views = views;
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			container.removeView(this.views.get(position));
		}
		
		@Override
		public int getCount() {
			return this.views.size();
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			// The prebuilt view itself is returned as the page key, so isViewFromObject can match
			// pages by identity.
			container.addView(this.views.get(position));
			return this.views.get(position);
		}
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return (view == object);
		}
	}

	/** "开始体验" on the last page opens the main screen. */
	static class StartClickListener implements View.OnClickListener {
		private final GuideActivity activity;

		StartClickListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.goMain();
		}
	}

	/** "跳过" leaves the guide for the main screen at once. */
	static class SkipClickListener implements View.OnClickListener {
		private final GuideActivity activity;

		SkipClickListener(GuideActivity activity) {
			this.activity = activity;
		}

		@Override
		public void onClick(View v) {
			activity.goMain();
		}
	}
}
