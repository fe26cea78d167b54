/*
 * Binds MyCouponsActivity's views: the constructor finds each required view in source, casts it to
 * the declared type and stores it in the activity's fields. Five views, the three tabs, the close
 * icon and tvc_convert, also get a debouncing click listener that calls target.onClickBtn, so the
 * activity tells them apart by view id. tvc_convert gets only a listener and no field, and
 * view_half_translation is stored as a plain View without a cast. unbind reverses the work in one
 * call: it clears the target, nulls every field, then detaches each listener through the saved
 * views. A missing view in the layout throws in the constructor, and a second unbind call throws
 * too.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.zhy.autolayout.AutoLinearLayout;

public class MyCouponsActivity_ViewBinding implements Unbinder {
  private MyCouponsActivity target;

  /**
   * These five saved views exist so unbind can detach their listeners after the activity fields
   * are nulled.
   */
  private View tvUnusedView;

  private View tvUsedView;

  private View tvExpiredView;

  private View ivCloseView;

  /**
   * tvc_convert has no matching activity field, so this saved view is the only reference to it.
   */
  private View tvcConvertView;

  @UiThread
  public MyCouponsActivity_ViewBinding(final MyCouponsActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so the exception from a missing
    // view says which binding failed.
    view = Utils.findRequiredView(source, R.id.tv_unused, "field 'tv_unused' and method 'onClickBtn'");
    target.tv_unused = Utils.castView(view, R.id.tv_unused, "field 'tv_unused'", TextView.class);
    tvUnusedView = view;
    // All five listeners call the same onClickBtn, so the activity's branching on view id decides
    // the action for each.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_used, "field 'tv_used' and method 'onClickBtn'");
    target.tv_used = Utils.castView(view, R.id.tv_used, "field 'tv_used'", TextView.class);
    tvUsedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_expired, "field 'tv_expired' and method 'onClickBtn'");
    target.tv_expired = Utils.castView(view, R.id.tv_expired, "field 'tv_expired'", TextView.class);
    tvExpiredView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // Views found with findRequiredViewAsType are only stored and get no listener.
    target.rv_content = Utils.findRequiredViewAsType(source, R.id.rv_content, "field 'rv_content'", LRecyclerView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", AutoLinearLayout.class);
    target.et_invite_code = Utils.findRequiredViewAsType(source, R.id.et_invite_code, "field 'et_invite_code'", EditText.class);
    target.layout_dialog_balance = Utils.findRequiredViewAsType(source, R.id.layout_dialog_balance, "field 'layout_dialog_balance'", LinearLayout.class);
    target.layout_balance = Utils.findRequiredViewAsType(source, R.id.layout_balance, "field 'layout_balance'", LinearLayout.class);
    target.layout_half_translation = Utils.findRequiredViewAsType(source, R.id.layout_half_translation, "field 'layout_half_translation'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClickBtn'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    ivCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.tv_balance_prompt = Utils.findRequiredViewAsType(source, R.id.tv_balance_prompt, "field 'tv_balance_prompt'", AppCompatTextView.class);
    // No type is given here, so the activity field receives the view as a plain View.
    target.view_half_translation = Utils.findRequiredView(source, R.id.view_half_translation, "field 'view_half_translation'");
    // Bound for its click only; the description names just the method because no field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.tvc_convert, "method 'onClickBtn'");
    tvcConvertView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCouponsActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeated call fails at the check above instead
    // of nulling fields again.
    this.target = null;

    target.tv_unused = null;
    target.tv_used = null;
    target.tv_expired = null;
    target.rv_content = null;
    target.empty_view = null;
    target.et_invite_code = null;
    target.layout_dialog_balance = null;
    target.layout_balance = null;
    target.layout_half_translation = null;
    target.iv_close = null;
    target.tv_balance_prompt = null;
    target.view_half_translation = null;

    // Each listener is detached before its saved view is dropped, so the views no longer reach the
    // activity through onClickBtn.
    tvUnusedView.setOnClickListener(null);
    tvUnusedView = null;
    tvUsedView.setOnClickListener(null);
    tvUsedView = null;
    tvExpiredView.setOnClickListener(null);
    tvExpiredView = null;
    ivCloseView.setOnClickListener(null);
    ivCloseView = null;
    tvcConvertView.setOnClickListener(null);
    tvcConvertView = null;
  }
}
