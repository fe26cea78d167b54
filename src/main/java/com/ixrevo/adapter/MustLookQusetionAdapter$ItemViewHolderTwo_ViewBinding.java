/*
 * Binds the feedback-row holder's three fields to the same ids as the lesson row: tv_item,
 * iv_arrow, and a title id from another library's R class. unbind nulls the fields and forgets the
 * holder.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class MustLookQusetionAdapter$ItemViewHolderTwo_ViewBinding implements Unbinder {
  private MustLookQusetionAdapter.ItemViewHolderTwo target;

  @UiThread
  public MustLookQusetionAdapter$ItemViewHolderTwo_ViewBinding(
      MustLookQusetionAdapter.ItemViewHolderTwo target, View source) {
    this.target = target;

    // A missing or differently typed view makes binding fail immediately instead of leaving a null
    // field.
    target.tv_position = Utils.findRequiredViewAsType(source, R.id.tv_item, "field 'tv_position'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MustLookQusetionAdapter.ItemViewHolderTwo target = this.target;
    // The null check turns a repeated unbind into an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_position = null;
    target.tv_title = null;
    target.iv_video = null;
  }
}
