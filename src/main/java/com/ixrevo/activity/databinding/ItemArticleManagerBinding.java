/*
 * Declares the abstract binding for an article-manager row: it holds coverImage, container and a
 * bindable ArticlesBean, and leaves setArticle and all view updates to a subclass.
 */
package com.ixrevo.activity.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.ArticleListBean;

public abstract class ItemArticleManagerBinding extends ViewDataBinding {
  @Bindable
  protected ArticleListBean.ArticlesBean mArticle;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final RelativeLayout container;

  /**
   * The constructor is protected, so only a subclass can supply the two views. _localFieldCount
   * tells ViewDataBinding how many observable fields to track.
   */
  protected ItemArticleManagerBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView coverImage, RelativeLayout container) {
    super(_bindingComponent, _root, _localFieldCount);
    this.coverImage = coverImage;
    this.container = container;
  }

  public abstract void setArticle(@Nullable ArticleListBean.ArticlesBean article);
}
