/*
 * Links the fragment's lrv_draft field to its view in the inflated layout and clears it again in
 * unbind(). A second unbind() throws IllegalStateException.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class BookDraftFragment_ViewBinding implements Unbinder {
  private BookDraftFragment target;

  @UiThread
  public BookDraftFragment_ViewBinding(BookDraftFragment target, View source) {
    this.target = target;

    target.lrv_draft = Utils.findRequiredViewAsType(source, R.id.lrv_draft, "field 'lrv_draft'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BookDraftFragment target = this.target;
    // target is nulled right after this check, so a repeated call is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_draft = null;
  }
}
