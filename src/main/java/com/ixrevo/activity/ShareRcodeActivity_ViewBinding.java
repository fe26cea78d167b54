/*
 * Binds ShareRcodeActivity's share button and QR image from a root view, failing on a missing or
 * mistyped view, and sends button clicks to share through a debouncing listener. unbind clears
 * both fields and removes the listener, and it throws if called again.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class ShareRcodeActivity_ViewBinding implements Unbinder {
  private ShareRcodeActivity target;

  private View viewTvShare;

  @UiThread
  public ShareRcodeActivity_ViewBinding(final ShareRcodeActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'share'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextViewClick.class);
    // Held so unbind can detach the listener after the activity reference is dropped.
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
    target.iv_qrcode = Utils.findRequiredViewAsType(source, R.id.iv_qrcode, "field 'iv_qrcode'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareRcodeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_share = null;
    target.iv_qrcode = null;

    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
