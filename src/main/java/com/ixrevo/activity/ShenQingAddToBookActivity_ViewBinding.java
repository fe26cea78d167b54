/*
 * Binds the two views of the application screen to the activity's fields by id, and unbind sets
 * them back to null. Because unbind also clears target, a second unbind throws
 * IllegalStateException.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.EditText;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.android.R;

public class ShenQingAddToBookActivity_ViewBinding implements Unbinder {
  private ShenQingAddToBookActivity target;

  @UiThread
  public ShenQingAddToBookActivity_ViewBinding(ShenQingAddToBookActivity target, View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the id is missing or the view has
    // another type.
    target.et_remark = Utils.findRequiredViewAsType(source, R.id.et_remark, "field 'et_remark'", EditText.class);
    target.editwalkview = Utils.findRequiredViewAsType(source, R.id.editwalkview, "field 'editwalkview'", EditWalkView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShenQingAddToBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.et_remark = null;
    target.editwalkview = null;
  }
}
