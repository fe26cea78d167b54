/*
 * Binds the five views of one theme list row into a DefaultViewHolder and releases them again. The
 * constructor looks up each view by id in the row's root view and stores it in the holder's
 * fields. unbind nulls those fields, so the holder must not be used afterwards.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

public class ThemeListActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private ThemeListActivity.MenuAdapter.DefaultViewHolder target;

  @UiThread
  public ThemeListActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      ThemeListActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent from the row layout or the view has the wrong type,
    // so a layout change fails on the first bind rather than later.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_article_count = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_article_count, "field 'tv_article_count'", TextView.class);
    target.tv_author_count = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_author_count, "field 'tv_author_count'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.iv_pic, "field 'iv_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeListActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_article_count = null;
    target.tv_author_count = null;
    target.tv_date = null;
    target.iv_pic = null;
  }
}
