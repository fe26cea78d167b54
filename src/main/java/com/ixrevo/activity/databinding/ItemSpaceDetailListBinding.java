/*
 * Abstract data-binding class for the item_space_detail_list layout. It holds final references to
 * the layout's views and to an included article-content binding. It also declares two bindable
 * variables, an article and a user id, which a concrete subclass turns into view state. Callers
 * create an instance through inflate, which hands the layout resource to
 * ViewDataBinding.inflateInternal, and then supply data through setArticle and setUserId.
 */
package com.ixrevo.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.android.R;
import com.ixrevo.bean.SpaceArtListBean;

public abstract class ItemSpaceDetailListBinding extends ViewDataBinding {
  @NonNull
  public final IncludeSpaceArticleContentBinding includeArticleContent;

  @NonNull
  public final ImageView ivOwnerAction;

  @NonNull
  public final LinearLayout llActionBar;

  @NonNull
  public final TextView tvComment;

  @NonNull
  public final TextView tvPraise;

  @NonNull
  public final TextView tvNotice;

  /**
   * Set through setArticle and read when the bindings run; null is allowed.
   */
  @Bindable
  protected SpaceArtListBean.ArticlesBean mArticle;

  @Bindable
  protected String mUserId;

  /**
   * _localFieldCount tells the base class how many observable local fields the subclass tracks;
   * each view argument is stored as given.
   */
  protected ItemSpaceDetailListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeSpaceArticleContentBinding includeArticleContent, ImageView ivOwnerAction,
      LinearLayout llActionBar, TextView tvComment, TextView tvPraise, TextView tvNotice) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeArticleContent = includeArticleContent;
    this.ivOwnerAction = ivOwnerAction;
    this.llActionBar = llActionBar;
    this.tvComment = tvComment;
    this.tvPraise = tvPraise;
    this.tvNotice = tvNotice;
  }

  public abstract void setArticle(@Nullable SpaceArtListBean.ArticlesBean article);

  public abstract void setUserId(@Nullable String userId);

  @NonNull
  public static ItemSpaceDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses the app-wide default binding component from DataBindingUtil.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemSpaceDetailListBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout resource and returns the binding created for it, cast to
    // this type.
    return ViewDataBinding.<ItemSpaceDetailListBinding>inflateInternal(inflater, R.layout.item_space_detail_list, root, attachToRoot, component);
  }
}
