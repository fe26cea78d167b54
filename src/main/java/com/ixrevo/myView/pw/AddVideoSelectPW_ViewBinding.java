/*
 * Wires AddVideoSelectPW's two choice views: the constructor finds each required view, casts it
 * into the target's TextView field and routes its clicks to target.onClick, and unbind() reverses
 * all of it. The views are also kept in their own fields so unbind() can detach their listeners
 * after the target fields are cleared.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class AddVideoSelectPW_ViewBinding implements Unbinder {
  private AddVideoSelectPW target;

  private View viewSharePage;

  private View viewSharePic;

  @UiThread
  public AddVideoSelectPW_ViewBinding(final AddVideoSelectPW target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has another type, using the quoted
    // text naming the field and method in the message.
    view = Utils.findRequiredView(source, R.id.tv_share_page, "field 'tv_share_page' and method 'onClick'");
    target.tv_share_page = Utils.castView(view, R.id.tv_share_page, "field 'tv_share_page'", TextView.class);
    viewSharePage = view;
    // The debouncing listener drops rapid repeat clicks before forwarding to the target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share_pic, "field 'tv_share_pic' and method 'onClick'");
    target.tv_share_pic = Utils.castView(view, R.id.tv_share_pic, "field 'tv_share_pic'", TextView.class);
    viewSharePic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AddVideoSelectPW target = this.target;
    // target is cleared before anything else, so a second unbind() fails here with
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_share_page = null;
    target.tv_share_pic = null;

    viewSharePage.setOnClickListener(null);
    viewSharePage = null;
    viewSharePic.setOnClickListener(null);
    viewSharePic = null;
  }
}
