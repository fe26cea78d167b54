/*
 * Fills the four TextView fields of a message-list row holder from its item view and nulls them
 * again on unbind. unbind may run only once per binding, because target is cleared on the first
 * call. The title id comes from the cn.udesk R class and the other three from the app's R class,
 * which matches the holder's @BindView annotations.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

public class MyMsgFragment$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private MyMsgFragment.MenuAdapter.DefaultViewHolder target;

  @UiThread
  public MyMsgFragment$MenuAdapter$DefaultViewHolder_ViewBinding(MyMsgFragment.MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_detail = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_detail, "field 'tv_detail'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyMsgFragment.MenuAdapter.DefaultViewHolder target = this.target;
    // A null target means unbind already ran, so a repeated call fails loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tv_detail = null;
  }
}
