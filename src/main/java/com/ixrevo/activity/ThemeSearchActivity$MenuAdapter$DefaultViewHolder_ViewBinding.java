/*
 * Fills the five view fields of a MenuAdapter row holder from the inflated row, and empties them
 * again on unbind. The constructor must run before the holder's fields are read. Each lookup
 * throws if the layout lacks that id or if the view there has another type. The title id comes
 * from the cn.udesk R class and the other four from com.ixrevo.android.R, matching the holder's
 * own annotations.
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

public class ThemeSearchActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private ThemeSearchActivity.MenuAdapter.DefaultViewHolder target;

  @UiThread
  public ThemeSearchActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      ThemeSearchActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_article_count = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_article_count, "field 'tv_article_count'", TextView.class);
    target.tv_author_count = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_author_count, "field 'tv_author_count'", TextView.class);
    target.tv_date = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_date, "field 'tv_date'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.iv_pic, "field 'iv_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeSearchActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // unbind works only once: target is nulled first, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_article_count = null;
    target.tv_author_count = null;
    target.tv_date = null;
    target.iv_pic = null;
  }
}
