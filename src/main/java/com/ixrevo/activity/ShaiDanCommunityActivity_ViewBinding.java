/*
 * Looks up the add-entry layout and the list in the activity's view tree, assigns them to its
 * fields, and sends debounced clicks on the add layout to `clickView`. `unbind` reverses this once
 * and throws if called again.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class ShaiDanCommunityActivity_ViewBinding<T extends ShaiDanCommunityActivity> implements Unbinder {
  protected T target;

  private View addShaidanView;

  @UiThread
  public ShaiDanCommunityActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // `findRequiredView` fails immediately if the id is absent from `source`, rather than leaving
    // the field null.
    view = Utils.findRequiredView(source, R.id.all_addShaidan, "field 'all_addShaidan' and method 'clickView'");
    target.all_addShaidan = Utils.castView(view, R.id.all_addShaidan, "field 'all_addShaidan'", AutoLinearLayout.class);
    // Kept so that `unbind` can detach the click listener from this view.
    addShaidanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickView(v);
      }
    });
    target.recyclerview_content = Utils.findRequiredViewAsType(source, R.id.recyclerview_content, "field 'recyclerview_content'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second `unbind` call lands here, because the first one sets `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.all_addShaidan = null;
    target.recyclerview_content = null;

    // Removing the listener stops the view from keeping a reference to `target` through the
    // anonymous class.
    addShaidanView.setOnClickListener(null);
    addShaidanView = null;

    this.target = null;
  }
}
