/*
 * Wires ArtilceItemMorePW's three buttons from an inflated view. Each button is looked up as a
 * required view, cast to AppCompatButton and stored on the target. Its click goes to
 * target.onClick through a DebouncingOnClickListener. The views are also kept here so unbind can
 * detach their listeners.
 */
package com.ixrevo.myView.pw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ArtilceItemMorePW_ViewBinding implements Unbinder {
  private ArtilceItemMorePW target;

  private View topArticleView;

  private View delArticleView;

  private View cancelView;

  @UiThread
  public ArtilceItemMorePW_ViewBinding(final ArtilceItemMorePW target, View source) {
    this.target = target;

    View view;
    // The description string names the field and method in the exception thrown when the id is
    // missing from the layout.
    view = Utils.findRequiredView(source, R.id.btn_top_artilce, "field 'btn_top_artilce' and method 'onClick'");
    target.btn_top_artilce = Utils.castView(view, R.id.btn_top_artilce, "field 'btn_top_artilce'", AppCompatButton.class);
    topArticleView = view;
    // The debouncing listener ignores repeated taps in quick succession, so a double tap does not
    // open two dialogs or start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_del_artilce, "field 'btn_del_artilce' and method 'onClick'");
    target.btn_del_artilce = Utils.castView(view, R.id.btn_del_artilce, "field 'btn_del_artilce'", AppCompatButton.class);
    delArticleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_cancel, "field 'btn_cancel' and method 'onClick'");
    target.btn_cancel = Utils.castView(view, R.id.btn_cancel, "field 'btn_cancel'", AppCompatButton.class);
    cancelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  /**
   * Works once: a second call finds target null and throws. It clears the target's button fields
   * and removes all three click listeners so the views stop referring to the target.
   */
  @Override
  @CallSuper
  public void unbind() {
    ArtilceItemMorePW target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_top_artilce = null;
    target.btn_del_artilce = null;
    target.btn_cancel = null;

    topArticleView.setOnClickListener(null);
    topArticleView = null;
    delArticleView.setOnClickListener(null);
    delArticleView = null;
    cancelView.setOnClickListener(null);
    cancelView = null;
  }
}
