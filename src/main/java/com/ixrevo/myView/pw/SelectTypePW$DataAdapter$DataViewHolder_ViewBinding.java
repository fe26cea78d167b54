/*
 * Binds one row of the SelectTypePW list: the row background, title and check icon go into the
 * holder's fields, and clicks on the background call clickItem. unbind nulls the three fields and
 * removes the click listener, throwing if called a second time.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class SelectTypePW$DataAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private SelectTypePW.DataAdapter.DataViewHolder target;

  private View arlBgView;

  @UiThread
  public SelectTypePW$DataAdapter$DataViewHolder_ViewBinding(
      final SelectTypePW.DataAdapter.DataViewHolder target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.arl_bg, "field 'arl_bg' and method 'clickItem'");
    target.arl_bg = Utils.castView(view, R.id.arl_bg, "field 'arl_bg'", AutoLinearLayout.class);
    // Kept so unbind can remove the listener set here.
    arlBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem();
      }
    });
    // The title id comes from the cn.udesk R class, matching the holder's BindView annotation.
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectTypePW.DataAdapter.DataViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arl_bg = null;
    target.tv_title = null;
    target.iv_icon = null;

    arlBgView.setOnClickListener(null);
    arlBgView = null;
  }
}
