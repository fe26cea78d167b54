/*
 * Binds the views of a SignUpFragment layout to the fragment's fields and sends clicks on ten of
 * those views to the fragment's single onViewClicked handler. The constructor looks each view up
 * by id under the given root, assigns it to the fragment and, for clickable views, keeps its own
 * reference and attaches a listener. Those private references exist only so that unbind can later
 * detach every listener. unbind then clears the fragment's fields as well, and it may run only
 * once per binding.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatRadioButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.google.android.material.textfield.TextInputEditText;
import com.ixrevo.android.R;
import com.ixrevo.myView.HighLightTextView;

public class SignUpFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind sets it to null; the null value is how a second unbind call is
   * detected.
   */
  private SignUpFragment target;

  /**
   * This and the other private View fields keep each clickable view only so unbind can remove its
   * listener, since some of them (tv_help) have no field on the fragment.
   */
  private View ivClearPhoneNumberView;

  private View ivClearVerifyCodeView;

  private View ivClearNewPasswordOnceView;

  private View ivClearNewPasswordTwiceView;

  private View ivClearPenNameView;

  private View rbGetVerifyCodeView;

  private View rbSignUpView;

  private View tvLicenseView;

  private View tvLicensSecondView;

  private View tvHelpView;

  /**
   * Must run on the UI thread with the inflated root as source. If an id is missing,
   * findRequiredView throws with the quoted description naming the field or method. If the view
   * has another type, castView throws in the same way, so a layout change fails at bind time
   * rather than later.
   */
  @UiThread
  public SignUpFragment_ViewBinding(final SignUpFragment target, View source) {
    this.target = target;

    View view;
    target.editText_phone_number = Utils.findRequiredViewAsType(source, R.id.editText_phone_number, "field 'editText_phone_number'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_phone_number, "field 'iv_clear_phone_number' and method 'onViewClicked'");
    target.iv_clear_phone_number = Utils.castView(view, R.id.iv_clear_phone_number, "field 'iv_clear_phone_number'", AppCompatImageView.class);
    ivClearPhoneNumberView = view;
    // The debouncing listener drops repeated clicks that arrive before its reset runs on the main
    // thread. Every bound view calls the same onViewClicked, so that method has to tell views
    // apart by the id of v.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText_verify_code = Utils.findRequiredViewAsType(source, R.id.editText_verify_code, "field 'editText_verify_code'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_verify_code, "field 'iv_clear_verify_code' and method 'onViewClicked'");
    target.iv_clear_verify_code = Utils.castView(view, R.id.iv_clear_verify_code, "field 'iv_clear_verify_code'", AppCompatImageView.class);
    ivClearVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText_new_password_once = Utils.findRequiredViewAsType(source, R.id.editText_new_password_once, "field 'editText_new_password_once'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_new_password_once, "field 'iv_clear_new_password_once' and method 'onViewClicked'");
    target.iv_clear_new_password_once = Utils.castView(view, R.id.iv_clear_new_password_once, "field 'iv_clear_new_password_once'", AppCompatImageView.class);
    ivClearNewPasswordOnceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText_new_password_twice = Utils.findRequiredViewAsType(source, R.id.editText_new_password_twice, "field 'editText_new_password_twice'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_new_password_twice, "field 'iv_clear_new_password_twice' and method 'onViewClicked'");
    target.iv_clear_new_password_twice = Utils.castView(view, R.id.iv_clear_new_password_twice, "field 'iv_clear_new_password_twice'", AppCompatImageView.class);
    ivClearNewPasswordTwiceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.editText_pen_name = Utils.findRequiredViewAsType(source, R.id.editText_pen_name, "field 'editText_pen_name'", TextInputEditText.class);
    view = Utils.findRequiredView(source, R.id.iv_clear_pen_name, "field 'iv_clear_pen_name' and method 'onViewClicked'");
    target.iv_clear_pen_name = Utils.castView(view, R.id.iv_clear_pen_name, "field 'iv_clear_pen_name'", AppCompatImageView.class);
    ivClearPenNameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The two radio buttons are wired for clicks like the clear icons, so pressing them goes
    // through onViewClicked rather than through a checked-change listener.
    view = Utils.findRequiredView(source, R.id.rb_get_verify_code, "field 'rb_get_verify_code' and method 'onViewClicked'");
    target.rb_get_verify_code = Utils.castView(view, R.id.rb_get_verify_code, "field 'rb_get_verify_code'", AppCompatRadioButton.class);
    rbGetVerifyCodeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.rb_sign_up, "field 'rb_sign_up' and method 'onViewClicked'");
    target.rb_sign_up = Utils.castView(view, R.id.rb_sign_up, "field 'rb_sign_up'", AppCompatRadioButton.class);
    rbSignUpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_license, "field 'tv_license' and method 'onViewClicked'");
    target.tv_license = Utils.castView(view, R.id.tv_license, "field 'tv_license'", HighLightTextView.class);
    tvLicenseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The field and id spelling "licens" must match the layout and the fragment exactly, because
    // the lookup is by R.id and the assignment is by field name.
    view = Utils.findRequiredView(source, R.id.tv_licens_second, "field 'tv_licens_second' and method 'onViewClicked'");
    target.tv_licens_second = Utils.castView(view, R.id.tv_licens_second, "field 'tv_licens_second'", TextView.class);
    tvLicensSecondView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // check_license is bound as a field only, with no listener, which is why unbind nulls it but
    // has no listener to remove for it.
    target.check_license = Utils.findRequiredViewAsType(source, R.id.check_license, "field 'check_license'", CheckBox.class);
    // tv_help is bound for its click alone: no fragment field is set, and the view is reachable
    // only through tvHelpView.
    view = Utils.findRequiredView(source, R.id.tv_help, "method 'onViewClicked'");
    tvHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * Subclasses overriding this must call super so the listeners and fields are still released.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignUpFragment target = this.target;
    // target is read and cleared before any other work, so a second call throws here and does not
    // touch views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fragment's view fields drops its references to the old view tree, so after this
    // any use of them in the fragment sees null.
    target.editText_phone_number = null;
    target.iv_clear_phone_number = null;
    target.editText_verify_code = null;
    target.iv_clear_verify_code = null;
    target.editText_new_password_once = null;
    target.iv_clear_new_password_once = null;
    target.editText_new_password_twice = null;
    target.iv_clear_new_password_twice = null;
    target.editText_pen_name = null;
    target.iv_clear_pen_name = null;
    target.rb_get_verify_code = null;
    target.rb_sign_up = null;
    target.tv_license = null;
    target.tv_licens_second = null;
    target.check_license = null;

    // Each listener captures target, so removing it breaks the path from a view that is still
    // alive back to the fragment; the field is then nulled so this binding no longer holds the
    // view either.
    ivClearPhoneNumberView.setOnClickListener(null);
    ivClearPhoneNumberView = null;
    ivClearVerifyCodeView.setOnClickListener(null);
    ivClearVerifyCodeView = null;
    ivClearNewPasswordOnceView.setOnClickListener(null);
    ivClearNewPasswordOnceView = null;
    ivClearNewPasswordTwiceView.setOnClickListener(null);
    ivClearNewPasswordTwiceView = null;
    ivClearPenNameView.setOnClickListener(null);
    ivClearPenNameView = null;
    rbGetVerifyCodeView.setOnClickListener(null);
    rbGetVerifyCodeView = null;
    rbSignUpView.setOnClickListener(null);
    rbSignUpView = null;
    tvLicenseView.setOnClickListener(null);
    tvLicenseView = null;
    tvLicensSecondView.setOnClickListener(null);
    tvLicensSecondView = null;
    tvHelpView.setOnClickListener(null);
    tvHelpView = null;
  }
}
