/*
 * Wires one catalog list item holder to its item layout. The constructor finds the thumb and
 * select image views, stores them in the holder's fields and attaches debounced click listeners
 * that call clickThumb and select. unbind reverses this exactly once: it clears the holder's
 * fields and removes both listeners, and a second call throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class SelectTemplateActivity$CatalogDataAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private SelectTemplateActivity.CatalogDataAdapter.CoverViewHolder target;

  private View thumbView;

  private View selectView;

  @UiThread
  public SelectTemplateActivity$CatalogDataAdapter$CoverViewHolder_ViewBinding(
      final SelectTemplateActivity.CatalogDataAdapter.CoverViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from the item view; the message names both the
    // field and the click method that needed it.
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'iv_thumb' and method 'clickThumb'");
    target.iv_thumb = Utils.castView(view, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    // The view is kept here as well so unbind can still reach it to detach the listener after the
    // holder's field has been cleared.
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickThumb();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'select'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.select();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTemplateActivity.CatalogDataAdapter.CoverViewHolder target = this.target;
    // target serves as the bound flag: it is nulled before anything else, so a repeated unbind
    // fails here rather than touching cleared views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.iv_select = null;

    thumbView.setOnClickListener(null);
    thumbView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
