/*
 * Binds the calendar-style holder the same way, but with only four views: the image, the selection
 * tag, the title and the sizing container. The constructor resolves each id within the item view
 * and writes it into the holder. unbind nulls those fields and throws if it is called a second
 * time.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookShelfAdapter$BookshelfCalendarHolder_ViewBinding implements Unbinder {
  private BookShelfAdapter.BookshelfCalendarHolder target;

  @UiThread
  public BookShelfAdapter$BookshelfCalendarHolder_ViewBinding(
      BookShelfAdapter.BookshelfCalendarHolder target, View source) {
    this.target = target;

    target.img_book = Utils.findRequiredViewAsType(source, R.id.img_book, "field 'img_book'", AppCompatImageView.class);
    target.img_tag = Utils.findRequiredViewAsType(source, R.id.img_tag, "field 'img_tag'", AppCompatImageView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    // layout_content is the container whose width and height the adapter rewrites on every bind,
    // so this lookup must succeed for any layout inflated for this holder.
    target.layout_content = Utils.findRequiredViewAsType(source, R.id.layout_content, "field 'layout_content'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookShelfAdapter.BookshelfCalendarHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_book = null;
    target.img_tag = null;
    target.tv_title = null;
    target.layout_content = null;
  }
}
