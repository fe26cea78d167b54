/*
 * ButterKnife binding for EditContentStyleView. The constructor finds ten views by id, stores them
 * in the target's fields, and wires the seven icon views to the target's click methods. Each
 * clicked view is also kept here so unbind can remove its listener. After that, all target fields
 * and kept views are cleared.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditContentStyleView_ViewBinding implements Unbinder {
  private EditContentStyleView target;

  /**
   * The seven view fields keep the views that got click listeners, so unbind can still reach them
   * after the target's fields are cleared.
   */
  private View boldView;

  private View itaticView;

  private View underlineView;

  private View strichView;

  private View leftView;

  private View certerView;

  private View rightView;

  @UiThread
  public EditContentStyleView_ViewBinding(final EditContentStyleView target, View source) {
    this.target = target;

    // Each icon goes through the same three steps. It is looked up, failing if absent, then cast
    // to ImageView for the field, and then given a debounced listener that calls the matching
    // target method.
    View view;
    view = Utils.findRequiredView(source, R.id.iv_bold, "field 'iv_bold' and method 'bold'");
    target.iv_bold = Utils.castView(view, R.id.iv_bold, "field 'iv_bold'", ImageView.class);
    boldView = view;
    // ButterKnife's debouncing listener filters rapid repeat clicks before calling bold on the
    // target.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bold();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_itatic, "field 'iv_itatic' and method 'itatic'");
    target.iv_itatic = Utils.castView(view, R.id.iv_itatic, "field 'iv_itatic'", ImageView.class);
    itaticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.itatic();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_underline, "field 'iv_underline' and method 'underline'");
    target.iv_underline = Utils.castView(view, R.id.iv_underline, "field 'iv_underline'", ImageView.class);
    underlineView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.underline();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_strich, "field 'iv_strich' and method 'strich'");
    target.iv_strich = Utils.castView(view, R.id.iv_strich, "field 'iv_strich'", ImageView.class);
    strichView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.strich();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_left, "field 'iv_left' and method 'left'");
    target.iv_left = Utils.castView(view, R.id.iv_left, "field 'iv_left'", ImageView.class);
    leftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.left();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_certer, "field 'iv_certer' and method 'certer'");
    target.iv_certer = Utils.castView(view, R.id.iv_certer, "field 'iv_certer'", ImageView.class);
    certerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.certer();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_right, "field 'iv_right' and method 'right'");
    target.iv_right = Utils.castView(view, R.id.iv_right, "field 'iv_right'", ImageView.class);
    rightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.right();
      }
    });
    // These three views have no click method, so they are only looked up and cast.
    target.tv_size = Utils.findRequiredViewAsType(source, R.id.tv_size, "field 'tv_size'", TextView.class);
    target.sb = Utils.findRequiredViewAsType(source, R.id.sb, "field 'sb'", SeekBar.class);
    target.recycleView_color = Utils.findRequiredViewAsType(source, R.id.recycleView_color, "field 'recycleView_color'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditContentStyleView target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_bold = null;
    target.iv_itatic = null;
    target.iv_underline = null;
    target.iv_strich = null;
    target.iv_left = null;
    target.iv_certer = null;
    target.iv_right = null;
    target.tv_size = null;
    target.sb = null;
    target.recycleView_color = null;

    // Removing each listener drops the anonymous class that captured the target, so the views stop
    // referring to it after unbind.
    boldView.setOnClickListener(null);
    boldView = null;
    itaticView.setOnClickListener(null);
    itaticView = null;
    underlineView.setOnClickListener(null);
    underlineView = null;
    strichView.setOnClickListener(null);
    strichView = null;
    leftView.setOnClickListener(null);
    leftView = null;
    certerView.setOnClickListener(null);
    certerView = null;
    rightView.setOnClickListener(null);
    rightView = null;
  }
}
