/*
 * Connects the fields of an OrderBookInfoAdapter.DefaultViewHolder to the views inside one row and
 * later detaches them. The constructor looks up each view by resource id under the given source
 * view, casts it to the field's declared type and stores it on the holder. unbind clears the same
 * fields and drops the held reference, so each binding can be unbound only once.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class OrderBookInfoAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private OrderBookInfoAdapter.DefaultViewHolder target;

  @UiThread
  public OrderBookInfoAdapter$DefaultViewHolder_ViewBinding(OrderBookInfoAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    // Every lookup is required: Butterknife's Utils throws if the id is not under source, and the
    // quoted field name goes into the message. The typed variants below also fail if the view is
    // not of the given class.
    target.v_line = Utils.findRequiredView(source, R.id.v_line, "field 'v_line'");
    target.mIv_bookIcon = Utils.findRequiredViewAsType(source, R.id.iv_bookIcon, "field 'mIv_bookIcon'", ImageView.class);
    target.mTv_bookName = Utils.findRequiredViewAsType(source, R.id.tv_bookName, "field 'mTv_bookName'", TextView.class);
    target.mTv_bookNumber = Utils.findRequiredViewAsType(source, R.id.tv_bookNumber, "field 'mTv_bookNumber'", TextView.class);
    target.mTv_bookPages = Utils.findRequiredViewAsType(source, R.id.tv_bookPages, "field 'mTv_bookPages'", TextView.class);
    target.mTv_bookSize = Utils.findRequiredViewAsType(source, R.id.tv_bookSize, "field 'mTv_bookSize'", TextView.class);
    target.mIv_reduce = Utils.findRequiredViewAsType(source, R.id.iv_reduce, "field 'mIv_reduce'", ImageView.class);
    target.mEt_bookNumber = Utils.findRequiredViewAsType(source, R.id.et_bookNumber, "field 'mEt_bookNumber'", EditText.class);
    target.mIv_add = Utils.findRequiredViewAsType(source, R.id.iv_add, "field 'mIv_add'", ImageView.class);
    target.tv_printsize = Utils.findRequiredViewAsType(source, R.id.tv_printsize, "field 'tv_printsize'", TextView.class);
    target.all_count = Utils.findRequiredViewAsType(source, R.id.all_count, "field 'all_count'", AutoLinearLayout.class);
    target.ll_flexible_layout = Utils.findRequiredViewAsType(source, R.id.ll_flexible_layout, "field 'll_flexible_layout'", AutoLinearLayout.class);
    target.ll_options_container = Utils.findRequiredViewAsType(source, R.id.ll_options_container, "field 'll_options_container'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OrderBookInfoAdapter.DefaultViewHolder target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled, so this binding no longer refers to the holder.
    this.target = null;

    target.v_line = null;
    target.mIv_bookIcon = null;
    target.mTv_bookName = null;
    target.mTv_bookNumber = null;
    target.mTv_bookPages = null;
    target.mTv_bookSize = null;
    target.mIv_reduce = null;
    target.mEt_bookNumber = null;
    target.mIv_add = null;
    target.tv_printsize = null;
    target.all_count = null;
    target.ll_flexible_layout = null;
    target.ll_options_container = null;
  }
}
