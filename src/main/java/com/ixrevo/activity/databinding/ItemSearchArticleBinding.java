/*
 * Abstract data-binding base for one search-result row, holding the row's views and its two
 * bindable variables. The views are handed to the constructor once and kept in public final
 * fields. setArticle and setKeyword are left abstract, and the getters read the protected fields
 * mArticle and mKeyword.
 */
package com.ixrevo.activity.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.ArticleListBean;

/**
 * Views and variables of the search-result article row (layout item_search_article): the article
 * shown and the search keyword highlighted in its title and abstract.
 */
public abstract class ItemSearchArticleBinding extends ViewDataBinding {
  @NonNull
  public final CardView mediaCard;

  @NonNull
  public final FrameLayout frame;

  @NonNull
  public final ImageView coverImage;

  @NonNull
  public final LinearLayout llRestore;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView abstractText;

  @NonNull
  public final TextView tvRestroe;

  @NonNull
  public final TextView timeText;

  @NonNull
  public final TextView titleText;

  /**
   * The getter returns null until a value has been stored here.
   */
  @Bindable
  protected ArticleListBean.ArticlesBean mArticle;

  @Bindable
  protected String mKeyword;

  /**
   * _localFieldCount goes unchanged to ViewDataBinding; every view reference is assigned exactly
   * once here.
   */
  protected ItemSearchArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView mediaCard, FrameLayout frame, ImageView coverImage, LinearLayout llRestore,
      LinearLayout container, TextView abstractText, TextView tvRestroe, TextView timeText,
      TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.mediaCard = mediaCard;
    this.frame = frame;
    this.coverImage = coverImage;
    this.llRestore = llRestore;
    this.container = container;
    this.abstractText = abstractText;
    this.tvRestroe = tvRestroe;
    this.timeText = timeText;
    this.titleText = titleText;
  }

  /**
   * Takes null, as does setKeyword.
   */
  public abstract void setArticle(@Nullable ArticleListBean.ArticlesBean article);

  @Nullable
  public ArticleListBean.ArticlesBean getArticle() {
    return mArticle;
  }

  public abstract void setKeyword(@Nullable String keyword);

  @Nullable
  public String getKeyword() {
    return mKeyword;
  }
}
