/*
 * Binds and releases the three views of one account row holder: the constructor finds each
 * required view by id under the row's root view and stores it on the holder, and unbind sets those
 * fields back to null so the holder no longer points at the row's views.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class AccountSecurityActivity$DefaultViewHolder_ViewBinding implements Unbinder {
  private AccountSecurityActivity.DefaultViewHolder target;

  @UiThread
  public AccountSecurityActivity$DefaultViewHolder_ViewBinding(
      AccountSecurityActivity.DefaultViewHolder target, View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_Name = Utils.findRequiredViewAsType(source, R.id.tv_Name, "field 'tv_Name'", TextView.class);
    target.tv_Num = Utils.findRequiredViewAsType(source, R.id.tv_Num, "field 'tv_Num'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AccountSecurityActivity.DefaultViewHolder target = this.target;
    // A second unbind call fails here, because the first call already dropped the stored holder.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_Name = null;
    target.tv_Num = null;
  }
}
