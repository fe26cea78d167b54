/*
 * Connects BindPhoneActivity to its layout. The constructor finds each view in source, casts it to
 * the field type, assigns it on the target, and sends clicks on getLink and tvc_ok to clickBtn.
 * unbind reverses this by nulling the fields and removing both listeners; target is cleared on the
 * first call, so a second unbind throws IllegalStateException.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class BindPhoneActivity_ViewBinding implements Unbinder {
  private BindPhoneActivity target;

  /**
   * Kept so unbind can remove the click listeners set in the constructor.
   */
  private View getLinkClickView;
  private View tvcOkView;

  @UiThread
  public BindPhoneActivity_ViewBinding(final BindPhoneActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup fails with the quoted description if the id is absent or the view has
    // another type.
    target.all_first_prompt = Utils.findRequiredViewAsType(source, R.id.all_first_prompt, "field 'all_first_prompt'", AutoLinearLayout.class);
    target.findPassword_phoneNumber = Utils.findRequiredViewAsType(source, R.id.findPassword_phoneNumber, "field 'findPassword_phoneNumber'", EditText.class);
    // getLink needs both a field and a click listener, so the view is fetched once, then cast and
    // remembered for unbind.
    view = Utils.findRequiredView(source, R.id.getLink, "field 'getLink' and method 'clickBtn'");
    target.getLink = Utils.castView(view, R.id.getLink, "field 'getLink'", TextView.class);
    getLinkClickView = view;
    // DebouncingOnClickListener ignores rapid repeat clicks, so a quick double tap does not call
    // clickBtn twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.findPassword_link = Utils.findRequiredViewAsType(source, R.id.findPassword_link, "field 'findPassword_link'", EditText.class);
    target.findPassword_password = Utils.findRequiredViewAsType(source, R.id.findPassword_password, "field 'findPassword_password'", EditText.class);
    target.et_old_pwd = Utils.findRequiredViewAsType(source, R.id.et_old_pwd, "field 'et_old_pwd'", EditText.class);
    target.check_password = Utils.findRequiredViewAsType(source, R.id.check_password, "field 'check_password'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tvc_ok, "field 'tvc_ok' and method 'clickBtn'");
    target.tvc_ok = Utils.castView(view, R.id.tvc_ok, "field 'tvc_ok'", TextViewClick.class);
    tvcOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    BindPhoneActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first is what makes a repeated unbind fail the null check above.
    this.target = null;

    target.all_first_prompt = null;
    target.findPassword_phoneNumber = null;
    target.getLink = null;
    target.findPassword_link = null;
    target.findPassword_password = null;
    target.et_old_pwd = null;
    target.check_password = null;
    target.tvc_ok = null;

    getLinkClickView.setOnClickListener(null);
    getLinkClickView = null;
    tvcOkView.setOnClickListener(null);
    tvcOkView = null;
  }
}
