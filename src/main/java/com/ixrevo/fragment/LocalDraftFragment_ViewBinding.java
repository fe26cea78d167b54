/*
 * Binds the local-draft list and its empty-state image into a LocalDraftFragment and clears both
 * fields on unbind; no click listeners are set.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class LocalDraftFragment_ViewBinding implements Unbinder {
  private LocalDraftFragment target;

  @UiThread
  public LocalDraftFragment_ViewBinding(LocalDraftFragment target, View source) {
    this.target = target;

    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", LRecyclerView.class);
    // The tv_empty field is bound as an ImageView, and the lookup fails if the view has another
    // type.
    target.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    LocalDraftFragment target = this.target;
    // A second unbind throws rather than clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.data_list = null;
    target.tv_empty = null;
  }
}
