/*
 * ButterKnife binding for EditBottomFunView. The constructor looks up nine views in the source
 * tree by id and writes them into the target's fields, and unbind sets those fields back to null.
 * The binding holds the target until unbind.
 */
package com.ixrevo.myView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class EditBottomFunView_ViewBinding implements Unbinder {
  private EditBottomFunView target;

  /**
   * Each lookup fails with an exception naming the field if the id is missing or the view has a
   * different type, so the layout must contain all nine views.
   */
  @UiThread
  public EditBottomFunView_ViewBinding(EditBottomFunView target, View source) {
    this.target = target;

    target.all_bottom_fun = Utils.findRequiredViewAsType(source, R.id.all_bottom_fun, "field 'all_bottom_fun'", AutoLinearLayout.class);
    target.efun_view = Utils.findRequiredViewAsType(source, R.id.efun_view, "field 'efun_view'", EditFunView.class);
    target.lrv_fontColors = Utils.findRequiredViewAsType(source, R.id.lrv_fontColors, "field 'lrv_fontColors'", RecyclerView.class);
    target.lrv_fontSize = Utils.findRequiredViewAsType(source, R.id.lrv_fontSize, "field 'lrv_fontSize'", RecyclerView.class);
    target.lrv_fontFamilys = Utils.findRequiredViewAsType(source, R.id.lrv_fontFamilys, "field 'lrv_fontFamilys'", LRecyclerView.class);
    target.all_family = Utils.findRequiredViewAsType(source, R.id.all_family, "field 'all_family'", AutoLinearLayout.class);
    target.all_colors = Utils.findRequiredViewAsType(source, R.id.all_colors, "field 'all_colors'", AutoLinearLayout.class);
    target.all_font_size = Utils.findRequiredViewAsType(source, R.id.all_font_size, "field 'all_font_size'", AutoLinearLayout.class);
    target.afl_more_fun = Utils.findRequiredViewAsType(source, R.id.afl_more_fun, "field 'afl_more_fun'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBottomFunView target = this.target;
    // A second unbind finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.all_bottom_fun = null;
    target.efun_view = null;
    target.lrv_fontColors = null;
    target.lrv_fontSize = null;
    target.lrv_fontFamilys = null;
    target.all_family = null;
    target.all_colors = null;
    target.all_font_size = null;
    target.afl_more_fun = null;
  }
}
