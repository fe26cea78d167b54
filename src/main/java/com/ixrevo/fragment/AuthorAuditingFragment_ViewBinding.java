/*
 * Binds the two required views of AuthorAuditingFragment, a list and an empty-state image, into
 * its fields and nulls them again on unbind, which may run only once.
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

public class AuthorAuditingFragment_ViewBinding implements Unbinder {
  private AuthorAuditingFragment fragment;

  @UiThread
  public AuthorAuditingFragment_ViewBinding(AuthorAuditingFragment fragment, View source) {
    this.fragment = fragment;

    fragment.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", LRecyclerView.class);
    // Bound as ImageView, so the view with this id must be an ImageView or a subclass of it, or
    // binding throws.
    fragment.tv_empty = Utils.findRequiredViewAsType(source, R.id.tv_empty, "field 'tv_empty'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorAuditingFragment target = this.fragment;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.fragment = null;

    target.data_list = null;
    target.tv_empty = null;
  }
}
