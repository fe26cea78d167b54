/*
 * Binds a book row's cover, name, author and checkbox views into its holder's fields by id, and
 * later clears them. The constructor fills all four fields from the row view, so the row layout
 * must hold all four ids. unbind sets the fields back to null and can run only once: a second call
 * finds target already null and throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class AddArticleToMyBookActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private AddArticleToMyBookActivity.MenuAdapter.DefaultViewHolder target;

  @UiThread
  public AddArticleToMyBookActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      AddArticleToMyBookActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_bookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_bookAuthor, "field 'tv_bookAuthor'", TextView.class);
    target.iv_checkbox = Utils.findRequiredViewAsType(source, R.id.iv_checkbox, "field 'iv_checkbox'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddArticleToMyBookActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // A null target means unbind has already run for this holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cover = null;
    target.tv_bookName = null;
    target.tv_bookAuthor = null;
    target.iv_checkbox = null;
  }
}
