/*
 * Connects a BottomSheetTextModifier to its inflated layout through ButterKnife. The constructor
 * looks up each required view in source and stores it in the target's fields. It also sends clicks
 * on the six image views to target.onViewClicked. unbind undoes this exactly once: it nulls the
 * target's fields and detaches the click listeners, and a second call throws.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetTextModifier_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which reads null here as a sign that the bindings
   * were already cleared.
   */
  private BottomSheetTextModifier target;

  /**
   * This and the next five View fields keep their own reference to each clickable view, so unbind
   * can remove its listener after the target's fields are nulled.
   */
  private View ivFontView;

  private View ivTextColorView;

  private View ivTextSizeView;

  private View ivAlignLeftView;

  private View ivAlignCenterView;

  private View ivAlignRightView;

  @UiThread
  public BottomSheetTextModifier_ViewBinding(final BottomSheetTextModifier target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with the given description in its message, when the id is absent
    // from source. A layout missing any of these ids therefore fails here rather than later.
    target.view_select = Utils.findRequiredView(source, R.id.view_select, "field 'view_select'");
    view = Utils.findRequiredView(source, R.id.iv_font, "field 'iv_font' and method 'onViewClicked'");
    target.iv_font = Utils.castView(view, R.id.iv_font, "field 'iv_font'", AppCompatImageView.class);
    ivFontView = view;
    // ButterKnife's debouncing listener drops repeat clicks that arrive before the previous one
    // has been handled, so a quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All six views share this callback, so onViewClicked has to tell them apart by the id of
        // v.
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_color, "field 'iv_text_color' and method 'onViewClicked'");
    target.iv_text_color = Utils.castView(view, R.id.iv_text_color, "field 'iv_text_color'", AppCompatImageView.class);
    ivTextColorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_text_size, "field 'iv_text_size' and method 'onViewClicked'");
    target.iv_text_size = Utils.castView(view, R.id.iv_text_size, "field 'iv_text_size'", AppCompatImageView.class);
    ivTextSizeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_left, "field 'iv_align_left' and method 'onViewClicked'");
    target.iv_align_left = Utils.castView(view, R.id.iv_align_left, "field 'iv_align_left'", AppCompatImageView.class);
    ivAlignLeftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_center, "field 'iv_align_center' and method 'onViewClicked'");
    target.iv_align_center = Utils.castView(view, R.id.iv_align_center, "field 'iv_align_center'", AppCompatImageView.class);
    ivAlignCenterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_align_right, "field 'iv_align_right' and method 'onViewClicked'");
    target.iv_align_right = Utils.castView(view, R.id.iv_align_right, "field 'iv_align_right'", AppCompatImageView.class);
    ivAlignRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The RecyclerViews get only a type-checked lookup and no listener, so unbind just nulls these
    // fields.
    target.rv_typeface = Utils.findRequiredViewAsType(source, R.id.rv_typeface, "field 'rv_typeface'", RecyclerView.class);
    target.rv_font_color = Utils.findRequiredViewAsType(source, R.id.rv_font_color, "field 'rv_font_color'", RecyclerView.class);
    target.rv_text_size = Utils.findRequiredViewAsType(source, R.id.rv_text_size, "field 'rv_text_size'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetTextModifier target = this.target;
    // Stops a second unbind, which would otherwise call setOnClickListener on the view fields
    // already set to null below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.view_select = null;
    target.iv_font = null;
    target.iv_text_color = null;
    target.iv_text_size = null;
    target.iv_align_left = null;
    target.iv_align_center = null;
    target.iv_align_right = null;
    target.rv_typeface = null;
    target.rv_font_color = null;
    target.rv_text_size = null;

    // Each anonymous listener captures target, so leaving it on the view would keep the modifier
    // reachable from the view tree after unbinding.
    ivFontView.setOnClickListener(null);
    ivFontView = null;
    ivTextColorView.setOnClickListener(null);
    ivTextColorView = null;
    ivTextSizeView.setOnClickListener(null);
    ivTextSizeView = null;
    ivAlignLeftView.setOnClickListener(null);
    ivAlignLeftView = null;
    ivAlignCenterView.setOnClickListener(null);
    ivAlignCenterView = null;
    ivAlignRightView.setOnClickListener(null);
    ivAlignRightView = null;
  }
}
