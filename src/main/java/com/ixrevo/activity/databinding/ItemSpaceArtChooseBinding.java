/*
 * Declares the handles for a selectable space-article row (the included content binding, the
 * check-state image and the container), plus the bindable spaceArticle and inflate helpers for
 * R.layout.item_space_art_choose. The concrete subclass locates the views and implements
 * setArticle.
 */
package com.ixrevo.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.android.R;
import com.ixrevo.bean.SpaceArtListBean;

public abstract class ItemSpaceArtChooseBinding extends ViewDataBinding {
  @NonNull
  public final IncludeSpaceArticleContentBinding includeContent;

  @NonNull
  public final ImageView checkStateImage;

  @NonNull
  public final LinearLayout container;

  /**
   * Written by setArticle and read during executeBindings; assign it through the setter so the
   * dirty flag is raised.
   */
  @Bindable
  protected SpaceArtListBean.ArticlesBean spaceArticle;

  protected ItemSpaceArtChooseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeSpaceArticleContentBinding includeContent, ImageView checkStateImage,
      LinearLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeContent = includeContent;
    this.checkStateImage = checkStateImage;
    this.container = container;
  }

  public abstract void setArticle(@Nullable SpaceArtListBean.ArticlesBean article);

  @NonNull
  public static ItemSpaceArtChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component DataBindingUtil currently holds as the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpaceArtChooseBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the row is added to root; otherwise root, if given, only supplies
    // layout parameters.
    return ViewDataBinding.<ItemSpaceArtChooseBinding>inflateInternal(inflater, R.layout.item_space_art_choose, root, attachToRoot, component);
  }
}
