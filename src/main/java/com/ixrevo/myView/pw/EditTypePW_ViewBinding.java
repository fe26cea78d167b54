package com.ixrevo.myView.pw;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

/**
 * EditTypePW has no bound fields, so this class only attaches click handlers and keeps the views
 * in order to remove them later.
 */
public class EditTypePW_ViewBinding<T extends EditTypePW> implements Unbinder {
  protected T target;

  private View view2131296388;

  private View view2131296451;

  private View view2131296407;

  private View view2131296357;

  @UiThread
  public EditTypePW_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The description names the method, and it appears in the error raised when the id is missing
    // from source.
    view = Utils.findRequiredView(source, R.id.all_meipian, "method 'clickMP'");
    view2131296388 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickMP();
      }
    });
    view = Utils.findRequiredView(source, R.id.arl_edit_type, "method 'clickBJ'");
    view2131296451 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBJ();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_riji, "method 'clickRJ'");
    view2131296407 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickRJ();
      }
    });
    view = Utils.findRequiredView(source, R.id.all_bianqian, "method 'clickBQ'");
    view2131296357 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clickBQ();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Reads the field directly; a second call finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    view2131296388.setOnClickListener(null);
    view2131296388 = null;
    view2131296451.setOnClickListener(null);
    view2131296451 = null;
    view2131296407.setOnClickListener(null);
    view2131296407 = null;
    view2131296357.setOnClickListener(null);
    view2131296357 = null;

    // Nulled last; it serves as the marker checked at the start of unbind.
    this.target = null;
  }
}
