/*
 * Declares the binding for an item layout that shows one media entry of a space article. It
 * exposes the card and main image views and holds two bindable values, a media list entry and a
 * count. A concrete subclass implements the two setters to refresh the views.
 */
package com.ixrevo.activity.databinding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.RecycleSpaceArticleBean;

public abstract class IncludeItemRecycleSpaceArticlImgBinding extends ViewDataBinding {
  @NonNull
  public final CardView cardView;

  @NonNull
  public final ImageView imageView;

  @Bindable
  protected RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean mMediaList;

  @Bindable
  protected int mCount;

  /**
   * The subclass finds the card and image views first and passes them in, so both final fields are
   * set before any binding runs.
   */
  protected IncludeItemRecycleSpaceArticlImgBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CardView cardView, ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cardView = cardView;
    this.imageView = imageView;
  }

  public abstract void setMediaList(@Nullable RecycleSpaceArticleBean.SpaceArticlesBean.MediaListBean mediaList);

  public abstract void setCount(int count);
}
