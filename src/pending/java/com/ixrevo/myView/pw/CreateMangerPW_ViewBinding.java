/*
 * Connects CreateMangerPW to its layout. The constructor fills fourteen view fields of the target
 * and gives four of those views click listeners that call modifyInviteUrl, invite, friend and
 * tvc_auditing. unbind reverses this: it nulls every field, removes the four listeners through the
 * views it kept, and finally drops the target.
 */
package com.ixrevo.myView.pw;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;

public class CreateMangerPW_ViewBinding<T extends CreateMangerPW> implements Unbinder {
  protected T target;

  /**
   * The four numbered view fields keep the clickable views so unbind can remove their listeners
   * after the target's own fields are nulled.
   */
  private View view2131296390;

  private View view2131297963;

  private View view2131297954;

  private View view2131297936;

  @UiThread
  public CreateMangerPW_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Each lookup throws if its id is missing from source or the view has another type, so binding
    // stops at the first mismatched view.
    target.toogle_audio = Utils.findRequiredViewAsType(source, R.id.toogle_audio, "field 'toogle_audio'", ToggleButton.class);
    target.toggle_edit = Utils.findRequiredViewAsType(source, R.id.toggle_edit, "field 'toggle_edit'", ToggleButton.class);
    target.toggle_invite = Utils.findRequiredViewAsType(source, R.id.toggle_invite, "field 'toggle_invite'", ToggleButton.class);
    target.arl_toggle_invite = Utils.findRequiredViewAsType(source, R.id.arl_toggle_invite, "field 'arl_toggle_invite'", AutoLinearLayout.class);
    target.arl_close_invite = Utils.findRequiredViewAsType(source, R.id.arl_close_invite, "field 'arl_close_invite'", AutoLinearLayout.class);
    target.all_edit = Utils.findRequiredViewAsType(source, R.id.all_edit, "field 'all_edit'", AutoLinearLayout.class);
    target.all_auditing = Utils.findRequiredViewAsType(source, R.id.all_auditing, "field 'all_auditing'", AutoLinearLayout.class);
    target.all_friend = Utils.findRequiredViewAsType(source, R.id.all_friend, "field 'all_friend'", AutoLinearLayout.class);
    // For views that are both a field and a click target, findRequiredView fetches the plain View,
    // castView checks and stores its typed form, and that same View gets the listener.
    view = Utils.findRequiredView(source, R.id.all_modifyInviteUrl, "field 'all_modifyInviteUrl' and method 'modifyInviteUrl'");
    target.all_modifyInviteUrl = Utils.castView(view, R.id.all_modifyInviteUrl, "field 'all_modifyInviteUrl'", AutoLinearLayout.class);
    view2131296390 = view;
    // Debouncing ignores taps that arrive before the listener's reset runs, so a rapid repeat does
    // not call modifyInviteUrl twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.modifyInviteUrl();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_invite, "field 'tvc_invite' and method 'invite'");
    target.tvc_invite = Utils.castView(view, R.id.tvc_invite, "field 'tvc_invite'", TextView.class);
    view2131297963 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.invite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_friend, "field 'tvc_friend' and method 'friend'");
    target.tvc_friend = Utils.castView(view, R.id.tvc_friend, "field 'tvc_friend'", TextView.class);
    view2131297954 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.friend();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_auditing, "field 'tvc_auditing' and method 'tvc_auditing'");
    target.tvc_auditing = Utils.castView(view, R.id.tvc_auditing, "field 'tvc_auditing'", TextView.class);
    view2131297936 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tvc_auditing();
      }
    });
    // tvc_lock_edit is typed as the project's TextViewClick class, while v_line2 needs no cast and
    // stays a plain View.
    target.tvc_lock_edit = Utils.findRequiredViewAsType(source, R.id.tvc_lock_edit, "field 'tvc_lock_edit'", TextViewClick.class);
    target.v_line2 = Utils.findRequiredView(source, R.id.v_line2, "field 'v_line2'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Unbinding twice throws here, before any field is touched.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.toogle_audio = null;
    target.toggle_edit = null;
    target.toggle_invite = null;
    target.arl_toggle_invite = null;
    target.arl_close_invite = null;
    target.all_edit = null;
    target.all_auditing = null;
    target.all_friend = null;
    target.all_modifyInviteUrl = null;
    target.tvc_invite = null;
    target.tvc_friend = null;
    target.tvc_auditing = null;
    target.tvc_lock_edit = null;
    target.v_line2 = null;

    // The saved views are still set at this point, because only the target's fields were nulled
    // above, so their listeners can be removed.
    view2131296390.setOnClickListener(null);
    view2131296390 = null;
    view2131297963.setOnClickListener(null);
    view2131297963 = null;
    view2131297954.setOnClickListener(null);
    view2131297954 = null;
    view2131297936.setOnClickListener(null);
    view2131297936 = null;

    this.target = null;
  }
}
