/*
 * Wires a style tab holder to its view. The constructor finds the required tag-name view, casts it
 * into the holder's TextView field and attaches a click listener that calls the holder's clickTag;
 * unbind, allowed once, clears the field and detaches that listener.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ChangeGroupBookBGActivity$StyleAdapter$StyleViewHolder_ViewBinding implements Unbinder {
  private ChangeGroupBookBGActivity.StyleAdapter.StyleViewHolder target;

  /**
   * Held separately so unbind can still detach the listener after the holder's field has been
   * nulled.
   */
  private View tagNameView;

  @UiThread
  public ChangeGroupBookBGActivity$StyleAdapter$StyleViewHolder_ViewBinding(
      final ChangeGroupBookBGActivity.StyleAdapter.StyleViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_tagName, "field 'tv_tagName' and method 'clickTag'");
    target.tv_tagName = Utils.castView(view, R.id.tv_tagName, "field 'tv_tagName'", TextView.class);
    tagNameView = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive too soon after one it has
    // already passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickTag();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ChangeGroupBookBGActivity.StyleAdapter.StyleViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_tagName = null;

    tagNameView.setOnClickListener(null);
    tagNameView = null;
  }
}
