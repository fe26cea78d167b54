/*
 * Binds PayStatusPromptActivity's views and routes clicks on its two title buttons to the
 * activity's onClick. The constructor finds each view by id and checks its type. For tv_left and
 * tv_right it also keeps the raw view and attaches a debouncing click listener. unbind nulls the
 * fields, removes both listeners and clears the target, so a second call throws.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class PayStatusPromptActivity_ViewBinding<T extends PayStatusPromptActivity> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the click listeners from the left and right views.
   */
  private View viewTvLeft;

  private View viewTvRight;

  @UiThread
  public PayStatusPromptActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_prompt = Utils.findRequiredViewAsType(source, R.id.iv_prompt, "field 'iv_prompt'", ImageView.class);
    target.tv_prompt = Utils.findRequiredViewAsType(source, R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    // line is found without a type check, so any View is accepted.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    target.tv_extra = Utils.findRequiredViewAsType(source, R.id.tv_extra, "field 'tv_extra'", TextView.class);
    // One lookup serves both the field and the listener; the message names the method so a missing
    // view reports both uses.
    view = Utils.findRequiredView(source, R.id.tv_left, "field 'tv_left' and method 'onClick'");
    target.tv_left = Utils.castView(view, R.id.tv_left, "field 'tv_left'", AppCompatTextView.class);
    viewTvLeft = view;
    // The debouncing listener ignores a rapid second tap, and the same onClick receives both
    // buttons' clicks with the tapped view as its argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right, "field 'tv_right' and method 'onClick'");
    target.tv_right = Utils.castView(view, R.id.tv_right, "field 'tv_right'", AppCompatTextView.class);
    viewTvRight = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_prompt = null;
    target.tv_prompt = null;
    target.tv_description = null;
    target.line = null;
    target.tv_extra = null;
    target.tv_left = null;
    target.tv_right = null;

    // The anonymous listeners hold target, so removing them lets the views stop referring to the
    // activity.
    viewTvLeft.setOnClickListener(null);
    viewTvLeft = null;
    viewTvRight.setOnClickListener(null);
    viewTvRight = null;

    this.target = null;
  }
}
