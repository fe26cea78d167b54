/*
 * Declares the binding for a space-article media item. It exposes the card and main image views
 * and holds a bindable media list entry and a count, whose setters a concrete subclass implements.
 * Static inflate methods build the item from its layout resource and return the binding.
 */
package com.ixrevo.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.android.R;
import com.ixrevo.bean.SpaceArtListBean;

public abstract class IncludeItemSpaceArticlImgBinding extends ViewDataBinding {

    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView imageView;

    @Bindable
    protected SpaceArtListBean.ArticlesBean.MediaListBean mMediaList;

    @Bindable
    protected int mCount;

    protected IncludeItemSpaceArticlImgBinding(Object _bindingComponent, View _root,
                                               int _localFieldCount, CardView cardView, ImageView imageView) {
        super(_bindingComponent, _root, _localFieldCount);
        this.cardView = cardView;
        this.imageView = imageView;
    }

    public abstract void setMediaList(@Nullable SpaceArtListBean.ArticlesBean.MediaListBean mediaList);

    public abstract void setCount(int count);

    /**
     * Uses the default binding component and no parent, so the returned view is not attached
     * anywhere and the caller must add it.
     */
    @NonNull
    public static IncludeItemSpaceArticlImgBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Takes an explicit binding component, which may be null. inflateInternal inflates the layout
     * resource and returns the binding tied to its root.
     */
    @Deprecated
    @NonNull
    public static IncludeItemSpaceArticlImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return ViewDataBinding.<IncludeItemSpaceArticlImgBinding>inflateInternal(inflater, R.layout.include_item_space_articl_img, null, false, component);
    }

    /**
     * Pass a parent so the view can take its layout params from it; with attachToRoot true the
     * view is also added to that parent.
     */
    @NonNull
    public static IncludeItemSpaceArticlImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static IncludeItemSpaceArticlImgBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        return ViewDataBinding.<IncludeItemSpaceArticlImgBinding>inflateInternal(inflater, R.layout.include_item_space_articl_img, root, attachToRoot, component);
    }
}
