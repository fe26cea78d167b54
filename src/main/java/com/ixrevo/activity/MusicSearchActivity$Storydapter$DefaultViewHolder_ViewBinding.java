/*
 * Binds the Storydapter holder for one saved-search row. tv_titile is looked up and cast into the
 * holder, and the iv_delete view gets a debounced click listener that calls the holder's
 * iv_delete. unbind, allowed once, nulls the field and detaches that listener.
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

public class MusicSearchActivity$Storydapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private MusicSearchActivity.Storydapter.DefaultViewHolder target;

  private View deleteView;

  @UiThread
  public MusicSearchActivity$Storydapter$DefaultViewHolder_ViewBinding(
      final MusicSearchActivity.Storydapter.DefaultViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_titile, "field 'tv_titile'");
    target.tv_titile = Utils.castView(view, R.id.tv_titile, "field 'tv_titile'", TextView.class);
    // iv_delete has no holder field, so deleteView is kept solely so unbind can remove its
    // listener.
    view = Utils.findRequiredView(source, R.id.iv_delete, "method 'iv_delete'");
    deleteView = view;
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
    MusicSearchActivity.Storydapter.DefaultViewHolder target = this.target;
    // Throws on a second call because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_titile = null;

    deleteView.setOnClickListener(null);
    deleteView = null;
  }
}
