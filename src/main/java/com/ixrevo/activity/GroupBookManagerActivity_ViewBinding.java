/*
 * Connects GroupBookManagerActivity's annotated fields and click methods to its layout;
 * ButterKnife.bind looks up this class for that activity. The constructor finds each required view
 * by id, casts it to the field's type and stores it on the target. For views that carry a click
 * method, it also keeps the view and attaches a debouncing listener that forwards the click to
 * that method. unbind reverses both steps and may be called only once.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class GroupBookManagerActivity_ViewBinding implements Unbinder {
  /**
   * Activity receiving the views; unbind clears it and uses null to detect a second call.
   */
  private GroupBookManagerActivity target;

  /**
   * Views with click listeners are kept in these fields so unbind can detach the listeners.
   */
  private View viewAllRemovequanxian;

  private View viewTvcAuditing;

  private View viewArlModifyNickName;

  private View viewAllSelectArticle;

  private View viewAllSetNotice;

  private View viewArlModifyBg;

  private View viewBtnExitGroup;

  @UiThread
  public GroupBookManagerActivity_ViewBinding(final GroupBookManagerActivity target, View source) {
    this.target = target;

    View view;
    target.toogle_audio = Utils.findRequiredViewAsType(source, R.id.toogle_audio, "field 'toogle_audio'", ToggleButton.class);
    target.toggle_edit = Utils.findRequiredViewAsType(source, R.id.toggle_edit, "field 'toggle_edit'", ToggleButton.class);
    target.toogle_hand = Utils.findRequiredViewAsType(source, R.id.toogle_hand, "field 'toogle_hand'", ToggleButton.class);
    target.toggle_permit_modify = Utils.findRequiredViewAsType(source, R.id.toggle_permit_modify, "field 'toggle_permit_modify'", ToggleButton.class);
    target.toggle_invite = Utils.findRequiredViewAsType(source, R.id.toggle_invite, "field 'toggle_invite'", ToggleButton.class);
    target.arl_close_invite = Utils.findRequiredViewAsType(source, R.id.arl_close_invite, "field 'arl_close_invite'", AutoLinearLayout.class);
    target.all_edit = Utils.findRequiredViewAsType(source, R.id.all_edit, "field 'all_edit'", AutoLinearLayout.class);
    target.all_auditing = Utils.findRequiredViewAsType(source, R.id.all_auditing, "field 'all_auditing'", AutoLinearLayout.class);
    // A view that is both a field and a click target is found once, cast for the field and kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.all_removequanxian, "field 'all_removequanxian' and method 'removequanxian'");
    target.all_removequanxian = Utils.castView(view, R.id.all_removequanxian, "field 'all_removequanxian'", AutoLinearLayout.class);
    this.viewAllRemovequanxian = view;
    // DebouncingOnClickListener suppresses rapid repeat clicks before calling the activity method.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.removequanxian();
      }
    });
    // This click forwards to an empty method in the activity.
    view = Utils.findRequiredView(source, R.id.tvc_auditing, "field 'tvc_auditing' and method 'tvc_auditing'");
    target.tvc_auditing = Utils.castView(view, R.id.tvc_auditing, "field 'tvc_auditing'", TextView.class);
    this.viewTvcAuditing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_auditing();
      }
    });
    target.tvc_lock_edit = Utils.findRequiredViewAsType(source, R.id.tvc_lock_edit, "field 'tvc_lock_edit'", TextViewClick.class);
    target.tv_notice = Utils.findRequiredViewAsType(source, R.id.tv_notice, "field 'tv_notice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.arl_modify_nickName, "field 'arl_modify_nickName' and method 'modifyNickName'");
    target.arl_modify_nickName = Utils.castView(view, R.id.arl_modify_nickName, "field 'arl_modify_nickName'", AutoRelativeLayout.class);
    this.viewArlModifyNickName = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyNickName();
      }
    });
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    view = Utils.findRequiredView(source, R.id.all_selectArticle, "field 'all_selectArticle' and method 'all_selectArticle'");
    target.all_selectArticle = Utils.castView(view, R.id.all_selectArticle, "field 'all_selectArticle'", AutoLinearLayout.class);
    this.viewAllSelectArticle = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.all_selectArticle();
      }
    });
    target.all_permit_modify = Utils.findRequiredViewAsType(source, R.id.all_permit_modify, "field 'all_permit_modify'", AutoLinearLayout.class);
    target.all_manager = Utils.findRequiredViewAsType(source, R.id.all_manager, "field 'all_manager'", AutoLinearLayout.class);
    view = Utils.findRequiredView(source, R.id.all_setNotice, "field 'all_setNotice' and method 'setNotice'");
    target.all_setNotice = Utils.castView(view, R.id.all_setNotice, "field 'all_setNotice'", AutoLinearLayout.class);
    this.viewAllSetNotice = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.setNotice();
      }
    });
    // arl_modifyBg and btn_exitGroup have no field in the activity, so only their click handler is
    // attached.
    view = Utils.findRequiredView(source, R.id.arl_modifyBg, "method 'modifyBG'");
    this.viewArlModifyBg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.modifyBG();
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_exitGroup, "method 'exitGroup'");
    this.viewBtnExitGroup = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.exitGroup();
      }
    });
  }

  /**
   * Nulls every bound field and removes the click listeners added here. Listeners that the
   * activity's initData set on the toggle buttons are not touched.
   */
  @Override
  @CallSuper
  public void unbind() {
    GroupBookManagerActivity target = this.target;
    // A second call throws because target was already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toogle_audio = null;
    target.toggle_edit = null;
    target.toogle_hand = null;
    target.toggle_permit_modify = null;
    target.toggle_invite = null;
    target.arl_close_invite = null;
    target.all_edit = null;
    target.all_auditing = null;
    target.all_removequanxian = null;
    target.tvc_auditing = null;
    target.tvc_lock_edit = null;
    target.tv_notice = null;
    target.arl_modify_nickName = null;
    target.tv_nickName = null;
    target.all_selectArticle = null;
    target.all_permit_modify = null;
    target.all_manager = null;
    target.all_setNotice = null;

    this.viewAllRemovequanxian.setOnClickListener(null);
    this.viewAllRemovequanxian = null;
    this.viewTvcAuditing.setOnClickListener(null);
    this.viewTvcAuditing = null;
    this.viewArlModifyNickName.setOnClickListener(null);
    this.viewArlModifyNickName = null;
    this.viewAllSelectArticle.setOnClickListener(null);
    this.viewAllSelectArticle = null;
    this.viewAllSetNotice.setOnClickListener(null);
    this.viewAllSetNotice = null;
    this.viewArlModifyBg.setOnClickListener(null);
    this.viewArlModifyBg = null;
    this.viewBtnExitGroup.setOnClickListener(null);
    this.viewBtnExitGroup = null;
  }
}
