package com.ixrevo.myView.superindicatorlibray;

import android.content.Context;

import com.ixrevo.bean.Banner;

import java.util.List;

/**
 * Pages of a product's picture carousel: the same pages as the home banner's (one full-size picture per Banner;
 * a tap opens the picture's action link).
 */
public class PicAdapter extends BannerPagerAdapter {

    public PicAdapter(Context context, List<Banner> banners) {
        super(context, banners);
    }
}
