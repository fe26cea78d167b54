/*
 * Connects ShareActivity to its layout. The constructor looks up iv_bg and tv_share in the root
 * view, failing on a missing or mistyped view, and routes tv_share clicks to share through a
 * debouncing listener. unbind clears those fields and the listener.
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

public class ShareActivity_ViewBinding implements Unbinder {
  private ShareActivity target;

  private View viewTvShare;

  @UiThread
  public ShareActivity_ViewBinding(final ShareActivity target, View source) {
    this.target = target;

    View view;
    target.iv_bg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'iv_bg'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tv_share, "field 'tv_share' and method 'share'");
    target.tv_share = Utils.castView(view, R.id.tv_share, "field 'tv_share'", TextViewClick.class);
    // Kept so unbind can remove the click listener after the activity reference is dropped.
    viewTvShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.share();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ShareActivity target = this.target;
    // Unbinding a second time is rejected.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bg = null;
    target.tv_share = null;

    viewTvShare.setOnClickListener(null);
    viewTvShare = null;
  }
}
