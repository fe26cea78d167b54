/*
 * Connects SignInFragment to its inflated layout. The constructor finds eight views by id, checks
 * their types and stores them in the fragment's fields. It gives the six clickable views a
 * debouncing click listener that forwards to onViewClicked, and keeps those six here so unbind can
 * detach their listeners. unbind clears the fragment's fields and this object's references, and
 * may run only once.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrevo.android.R;

public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind is detected.
   */
  private SignInFragment target;

  /**
   * Kept only so unbind can remove the click listener.
   */
  private View phoneLoginView;

  private View forgotPasswordView;

  private View getVerifyCodeView;

  private View loginView;

  private View clearPhoneNumberView;

  private View clearPasswordView;

  @UiThread
  public SignInFragment_ViewBinding(final SignInFragment target, View source) {
    this.target = target;

    View view;
    // Each findRequired call fails with the given description when the id is missing from the
    // layout, so a layout change shows up at bind time rather than as a null field later.
    target.editText_phone_number = Utils.findRequiredViewAsType(source, R.id.editText_phone_number, "field 'editText_phone_number'", TextInputEditText.class);
    target.editText_password = Utils.findRequiredViewAsType(source, R.id.editText_password, "field 'editText_password'", TextInputEditText.class);
    // A clickable view is found untyped first, so the same instance can be cast into the field and
    // also given the listener.
    view = Utils.findRequiredView(source, R.id.tv_phone_login, "field 'tv_phone_login' and method 'onViewClicked'");
    target.tv_phone_login = Utils.castView(view, R.id.tv_phone_login, "field 'tv_phone_login'", AppCompatTextView.class);
    phoneLoginView = view;
    // Every clickable view forwards to the single onViewClicked, which switches on the view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_forgot_password, "field 'tv_forgot_password' and method 'onViewClicked'");
    target.tv_forgot_password = Utils.castView(view, R.id.tv_forgot_password, "field 'tv_forgot_password'", AppCompatTextView.class);
    forgotPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_get_verify_code, "field 'rb_get_verify_code' and method 'onViewClicked'");
    target.rb_get_verify_code = Utils.castView(view, R.id.rb_get_verify_code, "field 'rb_get_verify_code'", AppCompatRadioButton.class);
    getVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_login, "field 'rb_login' and method 'onViewClicked'");
    target.rb_login = Utils.castView(view, R.id.rb_login, "field 'rb_login'", AppCompatRadioButton.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'iv_clear_phone_number' and method 'onViewClicked'");
    target.iv_clear_phone_number = Utils.castView(view, R.id.iv_clear_phone_number, "field 'iv_clear_phone_number'", AppCompatImageView.class);
    clearPhoneNumberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_clear_password, "field 'iv_clear_password' and method 'onViewClicked'");
    target.iv_clear_password = Utils.castView(view, R.id.iv_clear_password, "field 'iv_clear_password'", AppCompatImageView.class);
    clearPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    SignInFragment target = this.target;
    // A second call throws, because target is cleared just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Setting the fields to null is what lets the fragment's own null checks, such as the one in
    // loadSuccess, take effect after unbind.
    target.editText_phone_number = null;
    target.editText_password = null;
    target.tv_phone_login = null;
    target.tv_forgot_password = null;
    target.rb_get_verify_code = null;
    target.rb_login = null;
    target.iv_clear_phone_number = null;
    target.iv_clear_password = null;

    // Detaching the listeners stops clicks from reaching a fragment whose view fields are now
    // null.
    phoneLoginView.setOnClickListener(null);
    phoneLoginView = null;
    forgotPasswordView.setOnClickListener(null);
    forgotPasswordView = null;
    getVerifyCodeView.setOnClickListener(null);
    getVerifyCodeView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    clearPhoneNumberView.setOnClickListener(null);
    clearPhoneNumberView = null;
    clearPasswordView.setOnClickListener(null);
    clearPasswordView = null;
  }
}
