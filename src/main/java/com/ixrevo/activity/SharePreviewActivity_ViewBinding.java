/*
 * Binds SharePreviewActivity's five channel buttons and five channel layouts from a root view,
 * failing on any missing or mistyped view. No click listeners are attached here, because the
 * activity sets the button listeners itself in onCreate. unbind nulls all ten fields and drops the
 * activity reference.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class SharePreviewActivity_ViewBinding implements Unbinder {
  private SharePreviewActivity target;

  @UiThread
  public SharePreviewActivity_ViewBinding(SharePreviewActivity target, View source) {
    this.target = target;

    // Each lookup fills the matching field; imageView and bottomLayout are not among them and are
    // found in onCreate instead.
    target.tvc_sina = Utils.findRequiredViewAsType(source, R.id.tvc_sina, "field 'tvc_sina'", TextViewClick.class);
    target.tvc_qq = Utils.findRequiredViewAsType(source, R.id.tvc_qq, "field 'tvc_qq'", TextViewClick.class);
    target.tvc_qqzone = Utils.findRequiredViewAsType(source, R.id.tvc_qqzone, "field 'tvc_qqzone'", TextViewClick.class);
    target.tvc_friendCircle = Utils.findRequiredViewAsType(source, R.id.tvc_friendCircle, "field 'tvc_friendCircle'", TextViewClick.class);
    target.tvc_friend = Utils.findRequiredViewAsType(source, R.id.tvc_friend, "field 'tvc_friend'", TextViewClick.class);
    target.all_sina = Utils.findRequiredViewAsType(source, R.id.all_sina, "field 'all_sina'", AutoLinearLayout.class);
    target.all_qq = Utils.findRequiredViewAsType(source, R.id.all_qq, "field 'all_qq'", AutoLinearLayout.class);
    target.all_qqzone = Utils.findRequiredViewAsType(source, R.id.all_qqzone, "field 'all_qqzone'", AutoLinearLayout.class);
    target.all_friendCircle = Utils.findRequiredViewAsType(source, R.id.all_friendCircle, "field 'all_friendCircle'", AutoLinearLayout.class);
    target.all_friend = Utils.findRequiredViewAsType(source, R.id.all_friend, "field 'all_friend'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SharePreviewActivity target = this.target;
    // The first unbind cleared target, so a second call throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind these fields are null, so activity code that touches them later fails.
    target.tvc_sina = null;
    target.tvc_qq = null;
    target.tvc_qqzone = null;
    target.tvc_friendCircle = null;
    target.tvc_friend = null;
    target.all_sina = null;
    target.all_qq = null;
    target.all_qqzone = null;
    target.all_friendCircle = null;
    target.all_friend = null;
  }
}
