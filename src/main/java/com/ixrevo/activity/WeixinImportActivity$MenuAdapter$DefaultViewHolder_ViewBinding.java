/*
 * Connects a book-list row view to its holder. The constructor looks up the row's title, time and
 * check icon views and routes debounced clicks on the row container to itemClick. unbind later
 * drops those references and the listener.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class WeixinImportActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private WeixinImportActivity.MenuAdapter.DefaultViewHolder target;

  /**
   * Kept so that unbind can detach the listener the constructor installed.
   */
  private View itemClickView;

  @UiThread
  public WeixinImportActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      final WeixinImportActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field when the row layout lacks that id,
    // instead of leaving the field null.
    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.arl_r, "method 'itemClick'");
    itemClickView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itemClick();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    WeixinImportActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind throws, because the first one has already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bookName = null;
    target.tv_time = null;
    target.iv_icon = null;

    itemClickView.setOnClickListener(null);
    itemClickView = null;
  }
}
