/*
 * Connects the background-changing screen to its layout. The constructor fills the two list fields
 * and the upload button field from required views, and routes a debounced click on the button to
 * uploadPic; unbind, allowed once, nulls those fields and removes the click listener.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ChangeGroupBookBGActivity_ViewBinding implements Unbinder {
  private ChangeGroupBookBGActivity target;

  /**
   * Keeps the button as a plain View so unbind can detach its listener after btn_upload has been
   * cleared.
   */
  private View uploadButtonView;

  @UiThread
  public ChangeGroupBookBGActivity_ViewBinding(final ChangeGroupBookBGActivity target, View source) {
    this.target = target;

    View view;
    target.lrv_tabs = Utils.findRequiredViewAsType(source, R.id.lrv_tabs, "field 'lrv_tabs'", RecyclerView.class);
    target.lrv_photos = Utils.findRequiredViewAsType(source, R.id.lrv_photos, "field 'lrv_photos'", LRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.btn_upload, "field 'btn_upload' and method 'uploadPic'");
    target.btn_upload = Utils.castView(view, R.id.btn_upload, "field 'btn_upload'", AutoLinearLayout.class);
    uploadButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.uploadPic();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupBookBGActivity target = this.target;
    // Guards against a second unbind. The target reference is dropped before the fields are
    // cleared, so any later call hits this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_tabs = null;
    target.lrv_photos = null;
    target.btn_upload = null;

    uploadButtonView.setOnClickListener(null);
    uploadButtonView = null;
  }
}
