/*
 * Connects the editor host to its layout by storing the editor and footer found by id; unbind
 * clears both fields and fails if it is called a second time.
 */
package com.ixrevo.myView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.landenix.richeditor.view.EditWalkView;
import com.ixrevo.android.R;

public class EditView_ViewBinding implements Unbinder {
  private EditView target;

  @UiThread
  public EditView_ViewBinding(EditView target, View source) {
    this.target = target;

    target.editwalkview = Utils.findRequiredViewAsType(source, R.id.editwalkview, "field 'editwalkview'", EditWalkView.class);
    target.editfooter = Utils.findRequiredViewAsType(source, R.id.editfooter, "field 'editfooter'", EditFooter.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editwalkview = null;
    target.editfooter = null;
  }
}
