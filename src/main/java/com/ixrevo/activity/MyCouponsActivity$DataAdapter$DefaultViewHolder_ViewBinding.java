/*
 * Binds each field of a coupon row's view holder to a view found by id in the row's inflated
 * layout, and clears those fields again on unbind. The constructor looks up every field with
 * ButterKnife's required-view helpers, which fail at once if an id is missing or its view has the
 * wrong type. unbind may run only once per binding, because it nulls target first and a second
 * call then finds null and throws.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class MyCouponsActivity$DataAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields this binding fills; unbind sets it to null, which is how a repeated unbind
   * is detected.
   */
  private MyCouponsActivity.DataAdapter.DefaultViewHolder target;

  @UiThread
  public MyCouponsActivity$DataAdapter$DefaultViewHolder_ViewBinding(MyCouponsActivity.DataAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    // Each lookup passes the field's name in its message, so a missing or mistyped view reports
    // which field failed.
    target.icon_coupon = Utils.findRequiredViewAsType(source, R.id.icon_coupon, "field 'icon_coupon'", AppCompatImageView.class);
    target.tv_coupon_name = Utils.findRequiredViewAsType(source, R.id.tv_coupon_name, "field 'tv_coupon_name'", AppCompatTextView.class);
    target.tv_coupon_desc = Utils.findRequiredViewAsType(source, R.id.tv_coupon_desc, "field 'tv_coupon_desc'", AppCompatTextView.class);
    target.tv_coupon_expire_time = Utils.findRequiredViewAsType(source, R.id.tv_coupon_expire_time, "field 'tv_coupon_expire_time'", AppCompatTextView.class);
    target.layout_show_detail = Utils.findRequiredViewAsType(source, R.id.layout_show_detail, "field 'layout_show_detail'", AutoLinearLayout.class);
    target.icon_arrow = Utils.findRequiredViewAsType(source, R.id.icon_arrow, "field 'icon_arrow'", AppCompatImageView.class);
    target.tv_coupon_price = Utils.findRequiredViewAsType(source, R.id.tv_coupon_price, "field 'tv_coupon_price'", AppCompatTextView.class);
    target.tv_coupon_type = Utils.findRequiredViewAsType(source, R.id.tv_coupon_type, "field 'tv_coupon_type'", AppCompatImageView.class);
    target.tv_coupon_limit = Utils.findRequiredViewAsType(source, R.id.tv_coupon_limit, "field 'tv_coupon_limit'", AppCompatTextView.class);
    target.tv_go_look = Utils.findRequiredViewAsType(source, R.id.tv_go_look, "field 'tv_go_look'", AppCompatTextView.class);
    // line is bound as a plain View, so no type check is made for it.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tv_coupon_details = Utils.findRequiredViewAsType(source, R.id.tv_coupon_details, "field 'tv_coupon_details'", AppCompatTextView.class);
    target.ic_expired = Utils.findRequiredViewAsType(source, R.id.ic_expired, "field 'ic_expired'", AppCompatImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsActivity.DataAdapter.DefaultViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the holder's fields so that any later call hits the guard above.
    this.target = null;

    // Nulling every bound field stops the holder from keeping the row's views reachable after
    // unbind.
    target.icon_coupon = null;
    target.tv_coupon_name = null;
    target.tv_coupon_desc = null;
    target.tv_coupon_expire_time = null;
    target.layout_show_detail = null;
    target.icon_arrow = null;
    target.tv_coupon_price = null;
    target.tv_coupon_type = null;
    target.tv_coupon_limit = null;
    target.tv_go_look = null;
    target.line = null;
    target.tv_coupon_details = null;
    target.ic_expired = null;
  }
}
