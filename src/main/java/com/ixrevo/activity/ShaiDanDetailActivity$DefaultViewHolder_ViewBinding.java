/*
 * Fills a ShaiDanDetailActivity.DefaultViewHolder with the three views of one book row: the cover
 * image, the book name and the author text. It finds them in a row view, and unbind clears them
 * again.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ShaiDanDetailActivity$DefaultViewHolder_ViewBinding<T extends ShaiDanDetailActivity.DefaultViewHolder> implements Unbinder {

  protected T target;

  @UiThread
  public ShaiDanDetailActivity$DefaultViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType throws when the id is missing from the row layout or the view has a
    // different type.
    target.iv_cover = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'iv_cover'", ImageView.class);
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_bookAuthor = Utils.findRequiredViewAsType(source, R.id.tv_bookAuthor, "field 'tv_bookAuthor'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The first unbind nulls target, so a second call throws; clearing the holder fields drops its
    // references to the row views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_cover = null;
    target.tv_bookName = null;
    target.tv_bookAuthor = null;
  }
}
