/*
 * Declares the binding for the content part of a RecycleSpaceArticleBean article. It exposes the
 * round avatar view and the title view and holds one bindable article. A concrete subclass
 * implements the setter to push that article's data into the views.
 */
package com.ixrevo.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.RecycleSpaceArticleBean;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class IncludeRecycleSpaceArticleContentBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView title;

  @Bindable
  protected RecycleSpaceArticleBean.SpaceArticlesBean mSpaceArticle;

  protected IncludeRecycleSpaceArticleContentBinding(Object _bindingComponent, View _root,
      int _localFieldCount, CircleImageView avatar, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.title = title;
  }

  public abstract void setSpaceArticle(@Nullable RecycleSpaceArticleBean.SpaceArticlesBean spaceArticle);
}
