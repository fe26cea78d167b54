/*
 * Binds a book-row view holder to its layout: the constructor looks up three required child views
 * by id and wires a debounced click on the row container to itemClick, and unbind undoes both.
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

/**
 * Unbinder for QQmportActivity$MenuAdapter$DefaultViewHolder
 */
public class QQmportActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private QQmportActivity.MenuAdapter.DefaultViewHolder target;

  /**
   * Kept so unbind can detach the click listener from the same row container.
   */
  private View clickedView;

  @UiThread
  public QQmportActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      final QQmportActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    target.tv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'tv_bookName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    View view;
    // A missing row container throws here at bind time, rather than leaving the row without a
    // click handler.
    view = Utils.findRequiredView(source, R.id.arl_r, "method 'itemClick'");
    clickedView = view;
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
    QQmportActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // target is nulled before the fields are cleared, so a second unbind call hits this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_bookName = null;
    target.tv_time = null;
    target.iv_icon = null;

    clickedView.setOnClickListener(null);
    clickedView = null;
  }
}
