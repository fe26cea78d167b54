/*
 * Wires BookImageScaleActivity's annotated fields to views in the layout and sends clicks on
 * cancel, save and recover to its single onClick, which branches on the view id. Each lookup
 * requires the view, and the click listeners ignore taps that come too fast. unbind clears the
 * fields and listeners.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;

import org.adw.library.widgets.discreteseekbar.DiscreteSeekBar;

public class BookImageScaleActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; null means the bindings are already cleared.
   */
  private BookImageScaleActivity target;

  /**
   * The clickable views are kept so unbind can detach their listeners.
   */
  private View cancelView;

  private View saveView;

  private View recoverView;

  @UiThread
  public BookImageScaleActivity_ViewBinding(final BookImageScaleActivity target, View source) {
    this.target = target;

    View view;
    // Each lookup fails if the id is missing or has the wrong type; the string names the field in
    // that error.
    target.iv_scale = Utils.findRequiredViewAsType(source, R.id.iv_scale, "field 'iv_scale'", ImageView.class);
    target.iv_cover_bg = Utils.findRequiredViewAsType(source, R.id.iv_cover_bg, "field 'iv_cover_bg'", ImageView.class);
    target.afl_scale = Utils.findRequiredViewAsType(source, R.id.afl_scale, "field 'afl_scale'", AutoFrameLayout.class);
    target.tv_precent = Utils.findRequiredViewAsType(source, R.id.tv_precent, "field 'tv_precent'", TextView.class);
    target.seek_bar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seek_bar'", DiscreteSeekBar.class);
    view = Utils.findRequiredView(source, R.id.iv_cancle, "method 'onClick'");
    cancelView = view;
    // All three buttons use the same onClick, so handling depends on the id switch there.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_save, "method 'onClick'");
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_recover, "method 'onClick'");
    recoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BookImageScaleActivity target = this.target;
    // A second unbind throws instead of running quietly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_scale = null;
    target.iv_cover_bg = null;
    target.afl_scale = null;
    target.tv_precent = null;
    target.seek_bar = null;

    // Listeners are detached before the references are dropped, so the views no longer call back
    // into the activity.
    cancelView.setOnClickListener(null);
    cancelView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    recoverView.setOnClickListener(null);
    recoverView = null;
  }
}
