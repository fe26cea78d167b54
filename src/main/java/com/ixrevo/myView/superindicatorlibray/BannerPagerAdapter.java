/*
 * Creates pages on demand. instantiateItem builds an ImageView, starts the Glide load, adds the
 * view to the pager and returns it as the page key. destroyItem removes that same view.
 */
package com.ixrevo.myView.superindicatorlibray;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;
import com.ixrevo.Utils.ActionHandler;
import com.ixrevo.bean.Banner;

import java.util.List;

/**
 * Pages of the home banner: one full-size picture per Banner; a tap opens the banner's action
 * link (nothing when it has none).
 */
public class BannerPagerAdapter extends PagerAdapter {

    private final Context context;
    /**
     * Kept as given, not copied; the pager only picks up changes to it after notifyDataSetChanged.
     */
    private final List<Banner> banners;

    public BannerPagerAdapter(Context context, List<Banner> banners) {
        this.context = context;
        this.banners = banners;
    }

    @Override
    public int getCount() {
        return banners == null ? 0 : banners.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // The key returned by instantiateItem is the page view itself.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        final Banner banner = banners.get(position);
        ImageView imageView = new ImageView(container.getContext());
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // A null banner or empty image still gets an empty page, so page positions stay aligned
        // with the list.
        if (banner != null && !TextUtils.isEmpty(banner.image)) {
            Glide.with(context).load(banner.image).into(imageView);
        }
        imageView.setOnClickListener(v -> {
            // Checked at tap time; a page without an action ignores taps.
            if (banner != null && !TextUtils.isEmpty(banner.action)) {
                ActionHandler.handleAction(context, banner.action);
            }
        });
        container.addView(imageView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return imageView;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        container.removeView((View) object);
    }
}
