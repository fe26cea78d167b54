/*
 * Binds the Storydapter row holder by setting its title text view and sending taps on the delete
 * icon to the holder's iv_delete. The delete view is kept in a field so that unbind can detach its
 * listener. unbind then releases both the target and the view, and it may be called only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ThemeSearchActivity$Storydapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private ThemeSearchActivity.Storydapter.DefaultViewHolder target;

  private View deleteView;

  @UiThread
  public ThemeSearchActivity$Storydapter$DefaultViewHolder_ViewBinding(
      final ThemeSearchActivity.Storydapter.DefaultViewHolder target, View source) {
    this.target = target;

    target.tv_titile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tv_titile'", TextView.class);

    View view;
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'iv_delete'");
    deleteView = view;
    // The debouncing listener drops a tap that follows another too closely, so a quick double tap
    // calls iv_delete once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.iv_delete();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeSearchActivity.Storydapter.DefaultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titile = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
