/*
 * Shows one of two static image pagers, chosen by the "id" extra. "-1" shows the header and a
 * carousel of four sample covers; "-2" hides the header and shows a full-screen ten-page guide.
 * Any other value changes neither layout's visibility and sets up no pager. Both adapters read the
 * shared imageIds array, which only the chosen init method fills. In the carousel, the page-change
 * listener and GalleryAdapter share currentImage, so the selected cover sits at full scale and the
 * others at 0.8. Tapping a cover opens DefaultReadActivity with the cover's position as its book
 * id.
 */
package com.ixrevo.activity;

import android.os.Bundle;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class DefaultArticleActivity extends BaseAppCompatActiviy implements View.OnClickListener {

    private AutoFrameLayout guideLayout;
    private AutoLinearLayout galleryLayout;
    private ViewPager guidePager;
    private ViewPager galleryPager;
    private LinearLayout galleryContainer;
    private ImageView currentImage;
    /**
     * Filled by initGuide or initGallery; both adapters take their count from it, so it must be
     * set before setAdapter.
     */
    private int[] imageIds;
    /**
     * Carousel page width in pixels, set in initGallery before createImageView builds any page.
     */
    private int imageWidth=0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showTipLayout(R.layout.activity_default_article);
        initViews();
        String id = getIntent().getStringExtra("id");
        if ("-1".equals(id)) {
            setTopVisibility(View.VISIBLE);
            galleryLayout.setVisibility(View.VISIBLE);
            guideLayout.setVisibility(View.GONE);
            initGallery();
        }else if ("-2".equals(id)) {
            setTopVisibility(View.GONE);
            galleryLayout.setVisibility(View.GONE);
            guideLayout.setVisibility(View.VISIBLE);
            initGuide();
        }
    }

    private void initViews() {
        galleryLayout = (AutoLinearLayout) findViewById(R.id.gallery_viewpager_layout);
        guideLayout = (AutoFrameLayout) findViewById(R.id.fl_guide);
        setTopBackground(R.drawable.bj);
    }

    private void initGuide(){
        // Only guide mode registers a click listener, so onClick finishing the activity is reached
        // through this back view.
        findViewById(R.id.back).setOnClickListener(this);
        imageIds = new int[]{R.mipmap.a1,R.mipmap.a2,R.mipmap.a3,R.mipmap.a4
                ,R.mipmap.a5,R.mipmap.a6,R.mipmap.a6_1,R.mipmap.a7,R.mipmap.a8,R.mipmap.a9,};
        guidePager = (ViewPager) findViewById(R.id.vp_guide);
        guidePager.setAdapter(new GuideAdapter());
    }

    @Override
    public void onClick(View v) {
        finish();
    }

    private class GuideAdapter extends PagerAdapter{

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
            ImageView image = new ImageView(DefaultArticleActivity.this);
            // FIT_XY stretches each guide image to fill the whole page, ignoring its aspect ratio.
            image.setScaleType(ImageView.ScaleType.FIT_XY);
            image.setImageResource(imageIds[position]);
            ((ViewPager) container).addView(image);
            return image;
        }

        /**
         * Removes the same view instantiateItem returned; isViewFromObject relies on that view
         * doubling as the page key.
         */
        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }
    }

    private void initGallery() {

        imageIds = new int[]{R.mipmap.pengyouquan,R.mipmap.doubanshu_03,
                 R.mipmap.s1_02, R.mipmap.beidashu_03};

        galleryPager = (ViewPager) findViewById(R.id.gallery_viewpager);
        galleryContainer = (LinearLayout) findViewById(R.id.gallery_viewpager_layout);

        // Three fifths of the screen width, e.g. a 1080 px wide screen gives 3 * 1080 / 5 = 648;
        // the cast truncates any fraction.
        imageWidth= (int) ((3.0f*getResources().getDisplayMetrics().widthPixels)/5);
        galleryPager.measure(0,0);
        ViewGroup.LayoutParams layoutParams = galleryPager.getLayoutParams();
        // A pager without layout params gets fresh ones at full height; otherwise only the
        // existing width is replaced.
        if(layoutParams==null){
            layoutParams=new ViewGroup.LayoutParams(imageWidth,ViewGroup.LayoutParams.MATCH_PARENT);
        }else {
            layoutParams.width=imageWidth;
        }
        galleryPager.setLayoutParams(layoutParams);
        // A limit of 4 covers all four covers, so no cover is destroyed while paging and each
        // keeps its scale.
        galleryPager.setOffscreenPageLimit(4);
        galleryPager.setPageMargin(100);
        galleryPager.setAdapter(new GalleryAdapter());
        galleryPager.setCurrentItem(0);
        galleryPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // The container is redrawn on every scroll step; it is the same view as
                // galleryLayout, found by the same id.
                if (null != galleryContainer) {
                    galleryContainer.invalidate();
                }
            }

            @Override
            public void onPageSelected(int position) {
                // The previously selected cover shrinks back to 0.8 before the new one grows to
                // full size.
                if (null != currentImage) {
                    currentImage.setScaleX(0.8f);
                    currentImage.setScaleY(0.8f);
                }
                // The adapter inserts each cover at a child index equal to its position, so the
                // child at the selected position is taken as the selected cover; a missing child
                // leaves currentImage unchanged.
                View item = galleryPager.getChildAt(position);
                if (null != item) {
                    ImageView image = (ImageView) item;
                    if (null != image) {
                        currentImage = image;
                        image.setScaleX(1);
                        image.setScaleY(1);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

    }

    private class GalleryAdapter extends PagerAdapter{

        @Override
        public int getCount() {
            return imageIds.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {

            return view == object;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            ((ViewPager) container).removeView((ImageView) object);
        }

        @Override
        public Object instantiateItem(ViewGroup container, final int a) {

            // This placeholder is returned only if a is out of range, which getCount already
            // prevents.
            ImageView image=new ImageView(getApplicationContext());

            if(a<imageIds.length){
                image=createImageView(imageIds[a]);
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // The cover's position is passed as the book id, which DefaultReadActivity
                        // maps to a title and page set for 0 to 3.
                        DefaultReadActivity.start(DefaultArticleActivity.this,a);
                    }
                });
                image.setScaleX(0.8f);
                image.setScaleY(0.8f);
                // Position 0 is shown first, so it starts at full size and becomes currentImage;
                // onPageSelected shrinks it once another cover is chosen.
                if (0 == a) {
                    currentImage = image;
                    image.setScaleX(1.0f);
                    image.setScaleY(1.0f);
                }
                ((ViewPager) container).addView(image,a);
            }
            return image;
        }
        /**
         * Builds one cover imageWidth wide and MATCH_PARENT (-1) tall, scaled to fit without
         * cropping; a new ImageView has no layout params yet, so the first branch is the one that
         * runs.
         */
        public ImageView createImageView(int id){
            ImageView imageView=new ImageView(DefaultArticleActivity.this);
            ViewGroup.LayoutParams v = imageView.getLayoutParams();
            if(v==null){
                v=new ViewGroup.LayoutParams(imageWidth,-1);
            }else {
                v.width=imageWidth;
                v.height=-1;
            }
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setImageResource(id);
            imageView.setLayoutParams(v);
            return imageView;
        }
    }
}
