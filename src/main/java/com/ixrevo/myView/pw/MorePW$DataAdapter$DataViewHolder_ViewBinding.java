/*
 * Binds one row of the MorePW menu list. The constructor looks up the row background and title
 * views in the inflated row, stores them in the holder's fields and sends background clicks to the
 * holder's clickItem; unbind undoes all three.
 */
package com.ixrevo.myView.pw;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoRelativeLayout;

public class MorePW$DataAdapter$DataViewHolder_ViewBinding implements Unbinder {
  private MorePW.DataAdapter.DataViewHolder target;

  private View arlBgView;

  @UiThread
  public MorePW$DataAdapter$DataViewHolder_ViewBinding(final MorePW.DataAdapter.DataViewHolder target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView fails with the quoted description if the row layout has no view with this
    // id, so the layout must contain it.
    view = Utils.findRequiredView(source, R.id.arl_bg, "field 'arl_bg' and method 'clickItem'");
    target.arl_bg = Utils.castView(view, R.id.arl_bg, "field 'arl_bg'", AutoRelativeLayout.class);
    // Kept so that unbind can later remove the click listener set just below.
    arlBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickItem();
      }
    });
    target.tv_title = Utils.findRequiredViewAsType(source, cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MorePW.DataAdapter.DataViewHolder target = this.target;
    // unbind may run only once per binding; a second call throws instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.arl_bg = null;
    target.tv_title = null;

    arlBgView.setOnClickListener(null);
    arlBgView = null;
  }
}
