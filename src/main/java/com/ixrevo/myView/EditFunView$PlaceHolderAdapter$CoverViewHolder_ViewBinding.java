/*
 * Fills the three view fields of a cover item holder from the item layout. Each lookup requires
 * the id to be present with the stated type and throws otherwise. `unbind` clears the fields and
 * throws if it is called again.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditFunView$PlaceHolderAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private EditFunView.PlaceHolderAdapter.CoverViewHolder target;

  @UiThread
  public EditFunView$PlaceHolderAdapter$CoverViewHolder_ViewBinding(EditFunView.PlaceHolderAdapter.CoverViewHolder target,
      View source) {
    this.target = target;

    // The `image` field is bound from the view with id `iv_cover`.
    target.image = Utils.findRequiredViewAsType(source, R.id.iv_cover, "field 'image'", ImageView.class);
    target.iv_bottom_icon_line = Utils.findRequiredViewAsType(source, R.id.iv_bottom_icon_line, "field 'iv_bottom_icon_line'", ImageView.class);
    target.arl_pic = Utils.findRequiredViewAsType(source, R.id.arl_pic, "field 'arl_pic'", LinearLayoutCompat.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditFunView.PlaceHolderAdapter.CoverViewHolder target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.image = null;
    target.iv_bottom_icon_line = null;
    target.arl_pic = null;
  }
}
