/*
 * Connects the avatar view of a member-list row to its GroupBookDetailActivity holder. The
 * constructor looks up iv_avator in the row, casts it to CircleImageView and stores it on the
 * holder. It keeps the same view so it can attach a debounced click listener that calls
 * clickAvator. unbind detaches the listener and clears both references.
 */
package com.ixrevo.activity;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

import de.hdodenhof.circleimageview.CircleImageView;

public class GroupBookDetailActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private GroupBookDetailActivity.MenuAdapter.DefaultViewHolder target;

  private View avatorView;

  @UiThread
  public GroupBookDetailActivity$MenuAdapter$DefaultViewHolder_ViewBinding(final GroupBookDetailActivity.MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_avator, "field 'iv_avator' and method 'clickAvator'");
    target.iv_avator = Utils.castView(view, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    avatorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickAvator();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GroupBookDetailActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // Only the first unbind succeeds. It sets target to null, so a second call throws instead of
    // clearing the bindings twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_avator = null;

    avatorView.setOnClickListener(null);
    avatorView = null;
  }
}
