/*
 * Connects the six @BindView fields of ThirdShareActivity to views under source, as ButterKnife's
 * binding step. Each lookup goes by id and is checked against the expected type, and
 * findRequiredViewAsType throws if a required view is missing. unbind clears every field and the
 * target, so a second call throws IllegalStateException.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ThirdShareActivity_ViewBinding<T extends ThirdShareActivity> implements Unbinder {
  protected T target;

  @UiThread
  public ThirdShareActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.arl_share_pw = Utils.findRequiredViewAsType(source, R.id.arl_share_pw, "field 'arl_share_pw'", RelativeLayout.class);
    target.iv_weixinshare = Utils.findRequiredViewAsType(source, R.id.iv_weixinshare, "field 'iv_weixinshare'", ImageView.class);
    target.iv_pengyoushare = Utils.findRequiredViewAsType(source, R.id.iv_pengyoushare, "field 'iv_pengyoushare'", ImageView.class);
    target.iv_qqshare = Utils.findRequiredViewAsType(source, R.id.iv_qqshare, "field 'iv_qqshare'", ImageView.class);
    target.iv_qzoneshare = Utils.findRequiredViewAsType(source, R.id.iv_qzoneshare, "field 'iv_qzoneshare'", ImageView.class);
    target.iv_weiboshare = Utils.findRequiredViewAsType(source, R.id.iv_weiboshare, "field 'iv_weiboshare'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.arl_share_pw = null;
    target.iv_weixinshare = null;
    target.iv_pengyoushare = null;
    target.iv_qqshare = null;
    target.iv_qzoneshare = null;
    target.iv_weiboshare = null;

    // Nulling target marks this binding as used up; the null check at the top of unbind relies on
    // it.
    this.target = null;
  }
}
