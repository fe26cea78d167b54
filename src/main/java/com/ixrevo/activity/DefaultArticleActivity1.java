/*
 * Shows five images in a full-screen pager and lets taps toggle an overlay bar that holds a back
 * control. Each image and the surrounding frame send clicks to onClick, which flips
 * statusBarLayout between visible and gone, while any pager scroll hides it. statusBarVisible
 * mirrors that visibility so both paths stay in step. The back control finishes the activity from
 * its ripple listener.
 */
package com.ixrevo.activity;

import android.app.Activity;
import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixrevo.myView.MyRippleView;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class DefaultArticleActivity1 extends Activity implements View.OnClickListener {

    private AutoFrameLayout guideLayout;
    private AutoLinearLayout galleryLayout;
    private ViewPager galleryPager;
    private int[] imageIds;
    private AutoRelativeLayout statusBarLayout;
    private MyRippleView backButton;
    /**
     * Starts false, so the first tap always shows the bar, whatever visibility the layout gave it.
     */
    private boolean statusBarVisible = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_default_article);
        initViews();
        // Reuses the article layout with the carousel hidden and only the guide frame visible.
        galleryLayout.setVisibility(View.GONE);
        guideLayout.setVisibility(View.VISIBLE);
        initPager();
    }

    private void initViews() {
        galleryLayout = (AutoLinearLayout) findViewById(R.id.gallery_viewpager_layout);
        guideLayout = (AutoFrameLayout) findViewById(R.id.fl_guide);
        statusBarLayout= (AutoRelativeLayout) findViewById(R.id.statusBar);
    }

    private void initPager() {
        backButton= (MyRippleView) findViewById(R.id.back);
        backButton.setOnRippleCompleteListener(new MyRippleView.RippleCompleteListener() {
            @Override
            public void onRippleComplete(MyRippleView myRippleView) {
                DefaultArticleActivity1.this.finish();
            }
        });
        imageIds = new int[]{R.mipmap.a1,R.mipmap.a2,R.mipmap.a3,R.mipmap.a4
                ,R.mipmap.a5};
        galleryPager = (ViewPager) findViewById(R.id.vp_guide);
        galleryPager.setAdapter(new PreviewAdapter());
        // The frame also toggles the bar, which covers taps landing outside an image.
        guideLayout.setOnClickListener(this);

        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // onPageScrolled fires repeatedly while a page moves, so the bar hides as soon as
                // paging starts, and the flag is reset to match.
                statusBarLayout.setVisibility(View.GONE);
                statusBarVisible=false;
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        if(!statusBarVisible){
            statusBarLayout.setVisibility(View.VISIBLE);
            statusBarVisible=true;
        }else {
            statusBarLayout.setVisibility(View.GONE);
            statusBarVisible=false;
        }
    }

    private class PreviewAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView image = new ImageView(DefaultArticleActivity1.this);
            // Every page is stretched to fill the pager and shares this activity as its click
            // listener.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(imageIds[position]);
            image.setOnClickListener(DefaultArticleActivity1.this);
            ((ViewPager) container).addView(image);
            return image;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }


    }
}
