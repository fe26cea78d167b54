/*
 * Binds ThirdViewHolder's five platform icons, ad card, scroll view and caption to their views by
 * id. Each icon also gets a click listener that forwards to the holder's onClick. Those icon views
 * are kept in fields so that unbind can remove the listeners after clearing the holder's fields.
 * unbind works once; a second call throws.
 */
package com.ixrevo.adapter;

import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class ProduceNewProductAdapter$ThirdViewHolder_ViewBinding implements Unbinder {
  private ProduceNewProductAdapter.ThirdViewHolder holder;

  /**
   * Icon views are held here, not read back from the holder, because unbind nulls the holder
   * fields before it detaches the listeners.
   */
  private View friendView;

  private View qqView;

  private View sinaView;

  private View doubanView;

  private View gongzhonghaoView;

  @UiThread
  public ProduceNewProductAdapter$ThirdViewHolder_ViewBinding(ProduceNewProductAdapter.ThirdViewHolder target,
      View source) {
    this.holder = target;

    View view;
    // The lookup throws if the view is missing; castView then checks that it is an ImageView.
    view = Utils.findRequiredView(source, R.id.tvc_friend, "field 'tvc_friend' and method 'onClick'");
    target.tvc_friend = Utils.castView(view, R.id.tvc_friend, "field 'tvc_friend'", ImageView.class);
    friendView = view;
    // ButterKnife's debouncing listener drops a click that arrives while an earlier click is still
    // being handled, so rapid taps reach target.onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_qq, "field 'tvc_qq' and method 'onClick'");
    target.tvc_qq = Utils.castView(view, R.id.tvc_qq, "field 'tvc_qq'", ImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_sina, "field 'tvc_sina' and method 'onClick'");
    target.tvc_sina = Utils.castView(view, R.id.tvc_sina, "field 'tvc_sina'", ImageView.class);
    sinaView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_douban, "field 'tvc_douban' and method 'onClick'");
    target.tvc_douban = Utils.castView(view, R.id.tvc_douban, "field 'tvc_douban'", ImageView.class);
    doubanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_gongzhonghao, "field 'tvc_gongzhonghao' and method 'onClick'");
    target.tvc_gongzhonghao = Utils.castView(view, R.id.tvc_gongzhonghao, "field 'tvc_gongzhonghao'", ImageView.class);
    gongzhonghaoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The last three views take no click handling, so they are fetched and typed in one step.
    target.cdAd = Utils.findRequiredViewAsType(source, R.id.cdAd, "field 'cdAd'", CardView.class);
    target.hs_third = Utils.findRequiredViewAsType(source, R.id.hs_third, "field 'hs_third'", HorizontalScrollView.class);
    target.tv_third = Utils.findRequiredViewAsType(source, R.id.tv_third, "field 'tv_third'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProduceNewProductAdapter.ThirdViewHolder target = this.holder;
    // Clearing holder first makes any later unbind fail fast instead of touching views again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.holder = null;

    target.tvc_friend = null;
    target.tvc_qq = null;
    target.tvc_sina = null;
    target.tvc_douban = null;
    target.tvc_gongzhonghao = null;
    target.cdAd = null;
    target.hs_third = null;
    target.tv_third = null;

    // Removing the listeners releases the anonymous listeners, which capture target.
    friendView.setOnClickListener(null);
    friendView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    sinaView.setOnClickListener(null);
    sinaView = null;
    doubanView.setOnClickListener(null);
    doubanView = null;
    gongzhonghaoView.setOnClickListener(null);
    gongzhonghaoView = null;
  }
}
