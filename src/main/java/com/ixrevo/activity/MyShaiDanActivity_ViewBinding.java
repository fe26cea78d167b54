/*
 * Assigns MyShaiDanActivity's three annotated view fields from the inflated layout. The
 * constructor checks that each view exists and has the right type. unbind nulls those fields and
 * drops the target, so a repeat call throws.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.MarqueeTextView;
import com.zhy.autolayout.AutoLinearLayout;

public class MyShaiDanActivity_ViewBinding<T extends MyShaiDanActivity> implements Unbinder {
  protected T target;

  @UiThread
  public MyShaiDanActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.tv_warnning = Utils.findRequiredViewAsType(source, R.id.tv_warnning, "field 'tv_warnning'", MarqueeTextView.class);
    target.all_addShaidan = Utils.findRequiredViewAsType(source, R.id.all_addShaidan, "field 'all_addShaidan'", AutoLinearLayout.class);
    // The recycler is looked up by id like the other views; a missing id or wrong class throws
    // here.
    target.recyclerview_content = Utils.findRequiredViewAsType(source, R.id.recyclerview_content, "field 'recyclerview_content'", LRecyclerView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // Stops a second unbind call before it touches fields that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_warnning = null;
    target.all_addShaidan = null;
    target.recyclerview_content = null;

    this.target = null;
  }
}
