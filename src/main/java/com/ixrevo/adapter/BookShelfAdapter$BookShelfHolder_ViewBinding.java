/*
 * Connects a BookShelfHolder to the views of one inflated shelf item. The constructor looks up six
 * views by id inside the given root view and stores each in the matching holder field, failing if
 * any view is absent or has the wrong type. The binding keeps the holder so that unbind can
 * release those fields later. ButterKnife.bind in the holder's constructor is what leads here.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookShelfAdapter$BookShelfHolder_ViewBinding implements Unbinder {
  private BookShelfAdapter.BookShelfHolder target;

  @UiThread
  public BookShelfAdapter$BookShelfHolder_ViewBinding(BookShelfAdapter.BookShelfHolder target,
      View source) {
    this.target = target;

    target.img_book = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'img_book'", AppCompatImageView.class);
    target.img_tag = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'img_tag'", AppCompatImageView.class);
    target.tag_lock = Utils.findRequiredViewAsType(source, R.id.tag_lock, "field 'tag_lock'", ImageView.class);
    // The title id comes from a different R class than the other ids, so the item layout must
    // contain a view with that id.
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.img_bg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'img_bg'", ImageView.class);
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfAdapter.BookShelfHolder target = this.target;
    // Clearing target before the views marks this binding as spent, so any second unbind call
    // stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_book = null;
    target.img_tag = null;
    target.tag_lock = null;
    target.tv_title = null;
    target.img_bg = null;
    target.layout_content = null;
  }
}
