/*
 * Declares the abstract binding for a row that shows one ArticlesBean. It exposes the avatar,
 * introduction and lookAll views as public fields and leaves setArticle and all view updates to a
 * subclass.
 */
package com.ixrevo.activity.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixrevo.bean.SpaceArtListBean;

import de.hdodenhof.circleimageview.CircleImageView;

public abstract class IncludeSpaceArticleContentBinding extends ViewDataBinding {
  @NonNull
  public final CircleImageView avatar;

  @NonNull
  public final TextView introduction;

  @NonNull
  public final TextView lookAll;

  /**
   * The subclass's setArticle stores the article here and then notifies property id 1.
   */
  @Bindable
  protected SpaceArtListBean.ArticlesBean mArticle;

  protected IncludeSpaceArticleContentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CircleImageView avatar, TextView introduction, TextView lookAll) {
    super(_bindingComponent, _root, _localFieldCount);
    this.avatar = avatar;
    this.introduction = introduction;
    this.lookAll = lookAll;
  }

  public abstract void setArticle(@Nullable SpaceArtListBean.ArticlesBean article);
}
