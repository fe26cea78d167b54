/*
 * Binds the thumbnail, the selection icon and the card view of one template row to a
 * CoverViewHolder, and routes taps on the first two to clickThumb() and select(). Both click views
 * are kept so unbind() can remove their listeners after clearing the holder's fields.
 */
package com.ixrevo.myView.bottomsheetview;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class BottomSheetPhotoPrintTemplate$DataAdapter$CoverViewHolder_ViewBinding implements Unbinder {
  private BottomSheetPhotoPrintTemplate.DataAdapter.CoverViewHolder holder;
  private View thumbView, selectView;

  @UiThread
  public
  BottomSheetPhotoPrintTemplate$DataAdapter$CoverViewHolder_ViewBinding(BottomSheetPhotoPrintTemplate.DataAdapter.CoverViewHolder holder, View source) {
    this.holder = holder;

    View view;
    // The view is looked up once and cast separately, so the same instance gets both the field and
    // the listener; ButterKnife's DebouncingOnClickListener ignores clicks that arrive in quick
    // succession.
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'iv_thumb' and method 'clickThumb'");
    holder.iv_thumb = Utils.castView(view, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    thumbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.clickThumb();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select' and method 'select'");
    holder.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    selectView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        holder.select();
      }
    });
    holder.card_view = Utils.findRequiredViewAsType(source, R.id.card_view, "field 'card_view'", CardView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BottomSheetPhotoPrintTemplate.DataAdapter.CoverViewHolder holder = this.holder;
    if (holder == null) throw new IllegalStateException("Bindings already cleared.");
    // The holder is cleared before anything else, so a second unbind() throws above.
    this.holder = null;

    holder.iv_thumb = null;
    holder.iv_select = null;
    holder.card_view = null;

    // Removing the listeners drops the anonymous classes' references to the holder.
    thumbView.setOnClickListener(null);
    thumbView = null;
    selectView.setOnClickListener(null);
    selectView = null;
  }
}
