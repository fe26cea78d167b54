/*
 * Connects a row holder of MyZanFragment's MenuAdapter to the views of its row. The constructor
 * looks up five views in the row by id and stores them in the holder's fields. unbind drops the
 * holder and sets those fields back to null.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import cn.udesk.R;

public class MyZanFragment$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private MyZanFragment.MenuAdapter.DefaultViewHolder target;

  @UiThread
  public MyZanFragment$MenuAdapter$DefaultViewHolder_ViewBinding(
      MyZanFragment.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing from source or the view has a different
    // class. The quoted field name appears in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_likecnt = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_likecnt, "field 'tv_likecnt'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    target.iv_pic = Utils.findRequiredViewAsType(source, com.ixrevo.android.R.id.iv_pic, "field 'iv_pic'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MyZanFragment.MenuAdapter.DefaultViewHolder target = this.target;
    // target is nulled on the first call, so calling unbind a second time throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_title = null;
    target.tv_likecnt = null;
    target.tv_content = null;
    target.tv_prompt = null;
    target.iv_pic = null;
  }
}
