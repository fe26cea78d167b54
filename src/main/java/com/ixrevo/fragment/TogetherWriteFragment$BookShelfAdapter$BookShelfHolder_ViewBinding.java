/*
 * Wires one book-shelf row's views to the holder's fields and clears them again. The constructor
 * looks up each id in the row's root view, checks its type and stores it on the target holder;
 * unbind nulls those same fields and the target reference, so it can run only once per binding.
 */
package com.ixrevo.fragment;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.RecycleImageView;

public class TogetherWriteFragment$BookShelfAdapter$BookShelfHolder_ViewBinding<T extends TogetherWriteFragment.BookShelfAdapter.BookShelfHolder> implements Unbinder {
  protected T target;

  @UiThread
  public TogetherWriteFragment$BookShelfAdapter$BookShelfHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is absent from source or the view has another
    // type, so a row layout missing any of these ids fails at construction.
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", RecycleImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_author_count = Utils.findRequiredViewAsType(source, R.id.tv_author_count, "field 'tv_author_count'", TextView.class);
    target.tv_article_count = Utils.findRequiredViewAsType(source, R.id.tv_article_count, "field 'tv_article_count'", TextView.class);
    target.iv_author_prompt = Utils.findRequiredViewAsType(source, R.id.iv_author_prompt, "field 'iv_author_prompt'", ImageView.class);
    target.iv_article_prompt = Utils.findRequiredViewAsType(source, R.id.iv_article_prompt, "field 'iv_article_prompt'", ImageView.class);
    target.iv_prompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'iv_prompt'", ImageView.class);
    target.tv_public = Utils.findRequiredViewAsType(source, R.id.tv_public, "field 'tv_public'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_bg = null;
    target.tv_title = null;
    target.tv_author_count = null;
    target.tv_article_count = null;
    target.iv_author_prompt = null;
    target.iv_article_prompt = null;
    target.iv_prompt = null;
    target.tv_public = null;

    this.target = null;
  }
}
