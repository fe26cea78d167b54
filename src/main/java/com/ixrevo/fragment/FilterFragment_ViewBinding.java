/*
 * Binds the filter screen's views to a FilterFragment. The constructor finds each required view in
 * the source tree and stores typed references in the fragment's fields. It also attaches click
 * listeners that call the fragment's click methods. Those fields are usable only after the
 * constructor returns. unbind undoes this: it clears the fields and listeners and lets the binding
 * be cleared exactly once. tv_back gets a click listener but no field, and tagListView gets a
 * field but no listener.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.niceapp.lib.tagview.widget.TagListView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class FilterFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; set to null by unbind, and that null is what marks the bindings as
   * cleared.
   */
  private FilterFragment target;

  /**
   * Each clickable view is kept here so unbind can remove its listener after the fragment's own
   * fields are nulled.
   */
  private View tvOkView;

  private View tvResetView;

  private View tvTimeEndView;

  private View tvTimeStartView;

  private View tvBackView;

  @UiThread
  public FilterFragment_ViewBinding(final FilterFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the source tree, with this description in
    // the error message.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tv_ok' and method 'clickOk'");
    // castView fails with a descriptive error if the view is not a TextViewClick.
    target.tv_ok = Utils.castView(view, R.id.tv_ok, "field 'tv_ok'", TextViewClick.class);
    tvOkView = view;
    // The listener captures the final target parameter, so while it stays attached the view keeps
    // the fragment reachable; unbind detaches it for that reason.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickOk();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_reset, "field 'tv_reset' and method 'clickRecory'");
    target.tv_reset = Utils.castView(view, R.id.tv_reset, "field 'tv_reset'", TextViewClick.class);
    tvResetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickRecory();
      }
    });
    // Only a field is bound here; with no click method, no view reference is kept for unbind.
    target.tagListView = Utils.findRequiredViewAsType(source, R.id.tagListView, "field 'tagListView'", TagListView.class);
    view = Utils.findRequiredView(source, R.id.tv_time_end, "field 'tv_time_end' and method 'clickEndTime'");
    target.tv_time_end = Utils.castView(view, R.id.tv_time_end, "field 'tv_time_end'", AppCompatTextView.class);
    tvTimeEndView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickEndTime();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_time_start, "field 'tv_time_start' and method 'clickStartTime'");
    target.tv_time_start = Utils.castView(view, R.id.tv_time_start, "field 'tv_time_start'", AppCompatTextView.class);
    tvTimeStartView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickStartTime();
      }
    });
    // Only a click method is bound for tv_back, so the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_back, "method 'clickBack'");
    tvBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBack();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A local copy is needed because this.target is nulled before the fragment's fields are
    // cleared through it.
    FilterFragment target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_ok = null;
    target.tv_reset = null;
    target.tagListView = null;
    target.tv_time_end = null;
    target.tv_time_start = null;

    // Removing the listeners drops the captured fragment reference held by each view.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
    tvResetView.setOnClickListener(null);
    tvResetView = null;
    tvTimeEndView.setOnClickListener(null);
    tvTimeEndView = null;
    tvTimeStartView.setOnClickListener(null);
    tvTimeStartView = null;
    tvBackView.setOnClickListener(null);
    tvBackView = null;
  }
}
