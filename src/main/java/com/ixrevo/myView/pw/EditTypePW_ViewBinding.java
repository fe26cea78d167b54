/*
 * Connects four view ids in source to the matching EditTypePW click methods. The constructor finds
 * each required view, keeps it in a field and gives it a listener. unbind uses those fields to
 * remove the listeners and then drops the target, so each binding can be unbound once.
 */
package com.ixrevo.myView.pw;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditTypePW_ViewBinding<T extends EditTypePW> implements Unbinder {
  protected T target;

  /**
   * The four view fields exist so unbind can reach the views whose listeners it must clear.
   */
  private View allMeipianView;

  private View arlEditTypeView;

  private View allRijiView;

  private View allBianqianView;

  @UiThread
  public EditTypePW_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.all_meipian, "method 'clickMP'");
    allMeipianView = view;
    // DebouncingOnClickListener ignores clicks that arrive before its posted reset runs, so taps
    // closer together than that reset call clickMP only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickMP();
      }
    });
    view = Utils.findRequiredView(source, R.id.arl_edit_type, "method 'clickBJ'");
    arlEditTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBJ();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_riji, "method 'clickRJ'");
    allRijiView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickRJ();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_bianqian, "method 'clickBQ'");
    allBianqianView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickBQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if unbind runs a second time, before any listener is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    allMeipianView.setOnClickListener(null);
    allMeipianView = null;
    arlEditTypeView.setOnClickListener(null);
    arlEditTypeView = null;
    allRijiView.setOnClickListener(null);
    allRijiView = null;
    allBianqianView.setOnClickListener(null);
    allBianqianView = null;

    this.target = null;
  }
}
