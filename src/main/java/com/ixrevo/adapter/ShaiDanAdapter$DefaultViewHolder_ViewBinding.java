/*
 * Connects a post row's views to the holder's fields and wires the like view's taps to the
 * holder's zan method. The constructor finds nine views by id and casts each to its field type. It
 * keeps the like view so that unbind can detach the listener. unbind nulls the fields and target
 * and may run only once.
 */
package com.ixrevo.adapter;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.CircleImageView;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class ShaiDanAdapter$DefaultViewHolder_ViewBinding<T extends ShaiDanAdapter.DefaultViewHolder>
    implements Unbinder {
  protected T target;

  private View zanView;

  @UiThread
  public ShaiDanAdapter$DefaultViewHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.all_imgs = Utils.findRequiredViewAsType(source, R.id.all_imgs, "field 'all_imgs'", AutoLinearLayout.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.tv_authorname = Utils.findRequiredViewAsType(source, R.id.tv_authorname, "field 'tv_authorname'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    // Found first as a plain View so one reference serves the field cast, the listener and the
    // later unbind.
    view = Utils.findRequiredView(source, R.id.tvc_zan, "field 'tvc_zan' and method 'zan'");
    target.tvc_zan = Utils.castView(view, R.id.tvc_zan, "field 'tvc_zan'", TextViewClick.class);
    zanView = view;
    // The debounced listener captures the final target, so taps reach zan until unbind removes it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zan();
      }
    });
    target.tvc_reAnswer = Utils.findRequiredViewAsType(source, R.id.tvc_reAnswer, "field 'tvc_reAnswer'", TextViewClick.class);
    target.iv_top_zhiding = Utils.findRequiredViewAsType(source, R.id.iv_top_zhiding, "field 'iv_top_zhiding'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tv_content = null;
    target.all_imgs = null;
    target.iv_avator = null;
    target.tv_authorname = null;
    target.tv_time = null;
    target.tvc_zan = null;
    target.tvc_reAnswer = null;
    target.iv_top_zhiding = null;

    // Clearing the listener drops the view's reference to the holder.
    zanView.setOnClickListener(null);
    zanView = null;

    this.target = null;
  }
}
