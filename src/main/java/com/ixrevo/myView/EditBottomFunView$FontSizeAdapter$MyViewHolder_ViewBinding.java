/*
 * Connects a font-size row's holder to its tick image, size label and optional default label. The
 * constructor looks each one up by id under the row view and throws if any is missing. unbind()
 * nulls the three fields and throws IllegalStateException if it has already run.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditBottomFunView$FontSizeAdapter$MyViewHolder_ViewBinding implements Unbinder {
  private EditBottomFunView.FontSizeAdapter.MyViewHolder target;

  @UiThread
  public EditBottomFunView$FontSizeAdapter$MyViewHolder_ViewBinding(
      EditBottomFunView.FontSizeAdapter.MyViewHolder target, View source) {
    this.target = target;

    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_default_prompty = Utils.findRequiredViewAsType(source, R.id.tv_default_prompty, "field 'tv_default_prompty'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditBottomFunView.FontSizeAdapter.MyViewHolder target = this.target;
    // A null target means unbind() has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_select = null;
    target.tv_text = null;
    target.tv_default_prompty = null;
  }
}
