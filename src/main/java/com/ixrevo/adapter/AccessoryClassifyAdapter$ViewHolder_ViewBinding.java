/*
 * Looks up the three required views of an accessory-classify row in the source view and assigns
 * them to the holder's fields. unbind sets them back to null and can succeed only once per
 * instance.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class AccessoryClassifyAdapter$ViewHolder_ViewBinding implements Unbinder {
  private AccessoryClassifyAdapter.ViewHolder target;

  @UiThread
  public AccessoryClassifyAdapter$ViewHolder_ViewBinding(AccessoryClassifyAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // findRequiredView throws if the id is missing or the view has another type, and the quoted
    // field name appears in the message.
    target.tv_classify = Utils.findRequiredViewAsType(source, R.id.tv_classify, "field 'tv_classify'", TextView.class);
    target.view_bottom = Utils.findRequiredView(source, R.id.view_bottom, "field 'view_bottom'");
    target.iv_red_point = Utils.findRequiredViewAsType(source, R.id.iv_red_point, "field 'iv_red_point'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccessoryClassifyAdapter.ViewHolder target = this.target;
    // A second unbind throws instead of quietly nulling fields on a holder that has already been
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_classify = null;
    target.view_bottom = null;
    target.iv_red_point = null;
  }
}
