/*
 * Declares the view handles and the bindable spaceArticle variable for a recycle-space article
 * row, plus inflate helpers built on R.layout.item_recycle_space_article. The constructor only
 * stores views that the concrete subclass has already located. The subclass implements
 * setSpaceArticle to raise its dirty flag and rebind.
 */
package com.ixrevo.activity.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.android.R;
import com.ixrevo.bean.RecycleSpaceArticleBean;

public abstract class ItemRecycleSpaceArticleBinding extends ViewDataBinding {
  @NonNull
  public final IncludeRecycleSpaceArticleContentBinding includeContent;

  @NonNull
  public final TextView remainDescText;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final TextView completelyDeleteText;

  @NonNull
  public final TextView recoverText;

  /**
   * Read during executeBindings; assign it through setSpaceArticle so the dirty flag is raised as
   * well.
   */
  @Bindable
  protected RecycleSpaceArticleBean.SpaceArticlesBean spaceArticle;

  /**
   * _localFieldCount is the number of observed local fields the subclass declares; the view
   * arguments arrive already cast from its bindings array.
   */
  protected ItemRecycleSpaceArticleBinding(Object _bindingComponent, View _root, int _localFieldCount,
      IncludeRecycleSpaceArticleContentBinding includeContent, TextView remainDescText,
      LinearLayout container, TextView completelyDeleteText, TextView recoverText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.includeContent = includeContent;
    this.remainDescText = remainDescText;
    this.container = container;
    this.completelyDeleteText = completelyDeleteText;
    this.recoverText = recoverText;
  }

  public abstract void setSpaceArticle(@Nullable RecycleSpaceArticleBean.SpaceArticlesBean spaceArticle);

  @NonNull
  public static ItemRecycleSpaceArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Delegates with whatever component DataBindingUtil currently holds as the default.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ItemRecycleSpaceArticleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated row is added to root; otherwise root, if given, only
    // supplies layout parameters.
    return ViewDataBinding.<ItemRecycleSpaceArticleBinding>inflateInternal(inflater, R.layout.item_recycle_space_article, root, attachToRoot, component);
  }
}
