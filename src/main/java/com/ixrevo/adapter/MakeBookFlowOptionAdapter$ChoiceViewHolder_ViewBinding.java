/*
 * Wires a choice cell's image view and check view from the inflated row onto the holder's fields.
 * unbind clears them and drops the holder reference.
 */
package com.ixrevo.adapter;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class MakeBookFlowOptionAdapter$ChoiceViewHolder_ViewBinding implements Unbinder {
  private MakeBookFlowOptionAdapter.ChoiceViewHolder target;

  @UiThread
  public MakeBookFlowOptionAdapter$ChoiceViewHolder_ViewBinding(
      MakeBookFlowOptionAdapter.ChoiceViewHolder target, View source) {
    this.target = target;

    // The required lookups fail when the row layout lacks either id, rather than leaving a field
    // null.
    target.img_choice = Utils.findRequiredViewAsType(source, R.id.img_choice, "field 'img_choice'", AppCompatImageView.class);
    target.check = Utils.findRequiredView(source, R.id.check, "field 'check'");
  }

  @Override
  @CallSuper
  public void unbind() {
    MakeBookFlowOptionAdapter.ChoiceViewHolder target = this.target;
    // A second unbind throws, because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.img_choice = null;
    target.check = null;


  }
}
