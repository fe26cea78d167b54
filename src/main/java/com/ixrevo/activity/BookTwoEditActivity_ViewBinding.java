/*
 * Finds two views in the activity's layout and stores them in its fields, sending clicks on the
 * unsave view to clickBtn; unbind clears the fields and detaches the listener.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class BookTwoEditActivity_ViewBinding implements Unbinder {
  private BookTwoEditActivity target;

  private View viewTvcUnsave;

  @UiThread
  public BookTwoEditActivity_ViewBinding(final BookTwoEditActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tvc_unsave, "field 'tvc_unsave' and method 'clickBtn'");
    target.tvc_unsave = Utils.castView(view, R.id.tvc_unsave, "field 'tvc_unsave'", TextViewClick.class);
    // Kept here so unbind can still detach the listener after the target's field has been nulled.
    viewTvcUnsave = view;
    // The debouncing listener drops clicks that arrive before it re-enables itself, so a quick
    // double tap reaches clickBtn once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.v_xwalkView_touchView = Utils.findRequiredView(source, R.id.v_xwalkView_touchView, "field 'v_xwalkView_touchView'");
  }

  @Override
  @CallSuper
  public void unbind() {
    BookTwoEditActivity target = this.target;
    // The first unbind nulls target, so any second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvc_unsave = null;
    target.v_xwalkView_touchView = null;

    viewTvcUnsave.setOnClickListener(null);
    viewTvcUnsave = null;
  }
}
