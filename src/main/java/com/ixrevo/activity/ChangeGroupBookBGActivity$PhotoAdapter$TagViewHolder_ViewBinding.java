/*
 * Binds a background-photo row holder to its view. The constructor looks up the required image
 * view by id and stores it in the holder's iv_bg field, and unbind releases that reference and
 * marks the binding as spent.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.RecycleImageView;

public class ChangeGroupBookBGActivity$PhotoAdapter$TagViewHolder_ViewBinding implements Unbinder {
  private ChangeGroupBookBGActivity.PhotoAdapter.TagViewHolder target;

  @UiThread
  public ChangeGroupBookBGActivity$PhotoAdapter$TagViewHolder_ViewBinding(
      ChangeGroupBookBGActivity.PhotoAdapter.TagViewHolder target, View source) {
    this.target = target;

    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", RecycleImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupBookBGActivity.PhotoAdapter.TagViewHolder target = this.target;
    // A second unbind finds target already null and throws, since the reference was dropped on the
    // first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
  }
}
