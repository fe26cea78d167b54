/*
 * Pages banner images in a ViewPager. Each page inflates page_item, loads the banner's image URL
 * into its image view with Picasso, and on tap passes the banner's action string to ActionHandler.
 * Pages are added to the container when created and removed when destroyed. The page view itself
 * serves as the key object.
 */
package com.ixrevo.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.landenix.framework.util.StringUtils;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.android.R;
import com.ixrevo.bean.ProduceCategoryV2New;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class PicAdapterNew extends PagerAdapter {

    private Activity activity;
    /**
     * Held by reference and read by getCount and instantiateItem, so it must be non-null.
     */
    private ArrayList<ProduceCategoryV2New.BannersBean> banners;

    public PicAdapterNew(Activity activity, ArrayList<ProduceCategoryV2New.BannersBean> banners) {
        this.activity = activity;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
        // Works because instantiateItem returns the inflated page itself as the key.
        return view == o;
    }

    @Override
    public int getItemPosition(@NonNull Object object) {
        // Keeps PagerAdapter's default, which reports every page as unchanged, so
        // notifyDataSetChanged does not rebuild pages already created.
        return super.getItemPosition(object);
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final ProduceCategoryV2New.BannersBean banner = banners.get(position);
        View inflate = LayoutInflater.from(activity.getApplicationContext()).inflate(R.layout.page_item, container, false);
        // The id comes from the cn.udesk R class, not this app's R, and it must match the image id
        // inside page_item.
        ImageView imageView = (ImageView) inflate.findViewById(cn.udesk.R.id.image);
        // A null, empty or whitespace-only URL clears the image instead of starting a load.
        if (StringUtils.isEmpty(banner.image) || banner.image.trim().length() <= 0) {
            imageView.setImageBitmap(null);
        } else {
            Picasso.with(activity).load(banner.image).into(imageView);
        }
        container.addView(inflate);
        imageView.setOnClickListener(v -> openBannerAction(banner, v));
        return inflate;
    }

    private void openBannerAction(ProduceCategoryV2New.BannersBean banner, View v) {
        // Taps on banners without an action do nothing.
        if (!StringUtils.isEmpty(banner.action)) {
            ActionHandler.handleAction(activity, banner.action);
        }
    }
}
