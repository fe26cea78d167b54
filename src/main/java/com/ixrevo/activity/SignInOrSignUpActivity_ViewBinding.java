/*
 * Looks up the sign-in screen's views in a source hierarchy, stores them in fields of a
 * SignInOrSignUpActivity, and wires eight clickable views to that activity's single onViewClicked
 * handler. The constructor does all the binding at once, and unbind later reverses it. Each
 * clickable view is also kept in a private field here so that unbind can detach its listener.
 * unbind may run only once: it clears target, so a second call throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.Group;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.FullFilledTextView;
import com.ixrevo.myView.HighLightTextView;

public class SignInOrSignUpActivity_ViewBinding implements Unbinder {
  /**
   * Holds the bound activity until unbind; a null value is how unbind recognises that bindings
   * were already cleared.
   */
  private SignInOrSignUpActivity target;

  /**
   * Clickable views are held apart from the activity's fields because unbind must reach them to
   * remove listeners, including iv_close, which has no activity field.
   */
  private View signInView;

  private View signUpView;

  private View qqView;

  private View wbView;

  private View wxView;

  private View licenseView;

  private View licenseSecondView;

  private View closeView;

  /**
   * Butterknife's findRequiredView throws IllegalStateException, using the description string,
   * when an id is missing from source, and castView throws when the view has a different type. A
   * layout change can therefore fail here at bind time rather than later at use.
   */
  @UiThread
  public SignInOrSignUpActivity_ViewBinding(final SignInOrSignUpActivity target, View source) {
    this.target = target;

    View view;
    // Each clickable view follows the same four steps: find it, cast it into the activity field,
    // remember it for unbind, then attach the listener.
    view = Utils.findRequiredView(source, R.id.tv_sign_in, "field 'tv_sign_in' and method 'onViewClicked'");
    target.tv_sign_in = Utils.castView(view, R.id.tv_sign_in, "field 'tv_sign_in'", FullFilledTextView.class);
    signInView = view;
    // DebouncingOnClickListener ignores further clicks until the main thread has run its re-enable
    // step, so a quick double tap reaches onViewClicked once. All listeners call the same method,
    // which must tell views apart by v's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_sign_up, "field 'tv_sign_up' and method 'onViewClicked'");
    target.tv_sign_up = Utils.castView(view, R.id.tv_sign_up, "field 'tv_sign_up'", FullFilledTextView.class);
    signUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // This id comes from the com.github.jdsjlzx library's R class rather than the app's R, so the
    // layout must use that library's container id.
    target.container = Utils.findRequiredViewAsType(source, com.github.jdsjlzx.R.id.container, "field 'container'", FrameLayout.class);
    target.tv_last_login_wx = Utils.findRequiredViewAsType(source, R.id.tv_last_login_wx, "field 'tv_last_login_wx'", AppCompatTextView.class);
    target.tv_last_login_qq = Utils.findRequiredViewAsType(source, R.id.tv_last_login_qq, "field 'tv_last_login_qq'", AppCompatTextView.class);
    target.tv_last_login_wb = Utils.findRequiredViewAsType(source, R.id.tv_last_login_wb, "field 'tv_last_login_wb'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_qq, "field 'iv_qq' and method 'onViewClicked'");
    target.iv_qq = Utils.castView(view, R.id.iv_qq, "field 'iv_qq'", AppCompatImageView.class);
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wb, "field 'iv_wb' and method 'onViewClicked'");
    target.iv_wb = Utils.castView(view, R.id.iv_wb, "field 'iv_wb'", AppCompatImageView.class);
    wbView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_wx, "field 'iv_wx' and method 'onViewClicked'");
    target.iv_wx = Utils.castView(view, R.id.iv_wx, "field 'iv_wx'", AppCompatImageView.class);
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.g_third = Utils.findRequiredViewAsType(source, R.id.g_third, "field 'g_third'", Group.class);
    target.rb_secret = Utils.findRequiredViewAsType(source, R.id.rb_secret, "field 'rb_secret'", ImageView.class);
    target.ll_secret = Utils.findRequiredViewAsType(source, R.id.ll_secret, "field 'll_secret'", LinearLayoutCompat.class);
    view = Utils.findRequiredView(source, R.id.tv_license, "field 'tv_license' and method 'onViewClicked'");
    target.tv_license = Utils.castView(view, R.id.tv_license, "field 'tv_license'", HighLightTextView.class);
    licenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_licens_second, "field 'tv_licens_second' and method 'onViewClicked'");
    target.tv_licens_second = Utils.castView(view, R.id.tv_licens_second, "field 'tv_licens_second'", TextView.class);
    licenseSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // iv_close is bound only for its click, with no activity field, which is why its description
    // names just the method.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Nulls the activity's view fields first, then detaches each listener and drops the stored
   * views.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignInOrSignUpActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding is marked cleared before any field is touched.
    this.target = null;

    target.tv_sign_in = null;
    target.tv_sign_up = null;
    target.container = null;
    target.tv_last_login_wx = null;
    target.tv_last_login_qq = null;
    target.tv_last_login_wb = null;
    target.iv_qq = null;
    target.iv_wb = null;
    target.iv_wx = null;
    target.g_third = null;
    target.rb_secret = null;
    target.ll_secret = null;
    target.tv_license = null;
    target.tv_licens_second = null;

    // The anonymous listeners capture target, so a view that outlived the activity would keep the
    // activity reachable until its listener is removed.
    signInView.setOnClickListener(null);
    signInView = null;
    signUpView.setOnClickListener(null);
    signUpView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    wbView.setOnClickListener(null);
    wbView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    licenseView.setOnClickListener(null);
    licenseView = null;
    licenseSecondView.setOnClickListener(null);
    licenseSecondView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
