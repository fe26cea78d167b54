/*
 * Binds the required touch view of BookReadActivity by its id when the binding is built, and
 * clears that field again on unbind.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BookReadActivity_ViewBinding implements Unbinder {
  private BookReadActivity target;

  @UiThread
  public BookReadActivity_ViewBinding(BookReadActivity target, View source) {
    this.target = target;

    target.v_xwalkView_touchView = Utils.findRequiredView(source, R.id.v_xwalkView_touchView, "field 'v_xwalkView_touchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookReadActivity target = this.target;
    // Throws when bindings were already cleared, so unbind works only once for each binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.v_xwalkView_touchView = null;
  }
}
