/*
 * Connects a gift-code row's views to the holder's public fields and detaches them again. The
 * constructor finds each view under the row root by id and casts it to the field's type. unbind
 * nulls each field and the stored target, so it must follow construction exactly once.
 */
package com.ixrevo.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class GiftCodeAdapter$CoverViewHolder_ViewBinding<T extends GiftCodeAdapter.CoverViewHolder> implements Unbinder {
  protected T target;

  @UiThread
  public GiftCodeAdapter$CoverViewHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup throws if the row layout lacks the id or the view has another type, so the
    // layout must hold all six views.
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_best = Utils.findRequiredViewAsType(source, R.id.tv_best, "field 'tv_best'", TextView.class);
    target.tv_desc = Utils.findRequiredViewAsType(source, R.id.tv_desc, "field 'tv_desc'", TextView.class);
    target.tv_price = Utils.findRequiredViewAsType(source, R.id.tv_price, "field 'tv_price'", TextView.class);
    target.layout_name = Utils.findRequiredViewAsType(source, R.id.layout_name, "field 'layout_name'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_select = null;
    target.tv_name = null;
    target.tv_best = null;
    target.tv_desc = null;
    target.tv_price = null;
    target.layout_name = null;

    this.target = null;
  }
}
