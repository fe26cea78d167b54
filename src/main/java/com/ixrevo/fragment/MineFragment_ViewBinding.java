/*
 * Connects MineFragment to its inflated layout: the constructor looks up each required view by
 * resource id under the given root, stores 22 of them in the fragment's fields and sets click
 * listeners on 19 views that all forward to target.onViewClick. Two of the clicked views,
 * edit_information and tvc_convert_code, are also stored on the fragment; the other 17 are kept
 * only in this object's view fields. unbind reverses this in one step: it clears the fragment's
 * fields, detaches every listener and drops the saved views, after which the object is spent.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.MyScrollview;
import com.ixrevo.myView.TextViewClick;

/**
 * One instance belongs to one fragment and one view hierarchy; after unbind it cannot be reused,
 * and a fresh layout needs a fresh binding.
 */
public class MineFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and unbind treats it as the "still bound" flag, so it
   * must not be cleared anywhere else.
   */
  private MineFragment target;

  /**
   * Each view field below keeps a view that was given a click listener, so unbind can call
   * setOnClickListener(null) on it even when the fragment holds no field for that view.
   */
  private View viewEditInformation;

  private View viewConvertCode;

  private View viewShujia;

  private View viewDingdan;

  private View viewKaquan;

  private View viewHuiyuan;

  private View viewActivity;

  private View viewHuishouzhan;

  private View viewService;

  private View viewBangzhuyufankui;

  private View viewShareApp;

  private View viewSetting;

  private View viewArticleCount;

  private View viewMsg;

  private View viewJifen;

  private View viewRead;

  private View viewPrivacyPolicy;

  private View viewComplain;

  private View viewBusinessCooperation;

  /**
   * Must run on the main thread with source as the root of the fragment's layout; every id below
   * must exist under it, or construction stops with an exception before the remaining bindings are
   * made.
   */
  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable view, since each one is first looked up as a
    // plain View and then saved and wired.
    View view;
    // findRequiredViewAsType fails on a missing id or a view of another class; the quoted text is
    // only used to name the field in that error message.
    target.tv_invite_code = Utils.findRequiredViewAsType(source, R.id.invite_code, "field 'tv_invite_code'", AppCompatTextView.class);
    target.iv_level_icon = Utils.findRequiredViewAsType(source, R.id.iv_level_icon, "field 'iv_level_icon'", AppCompatImageView.class);
    // The description names both the field and the method because this view serves two roles: it
    // fills a fragment field and also reports clicks.
    view = Utils.findRequiredView(source, R.id.edit_information, "field 'edit_information' and method 'onViewClick'");
    // castView checks the already found view against ImageView, so a layout change to another
    // widget type fails here rather than at first use.
    target.edit_information = Utils.castView(view, R.id.edit_information, "field 'edit_information'", ImageView.class);
    viewEditInformation = view;
    // The debouncing listener drops extra clicks that arrive in quick succession, so a fast double
    // tap reaches onViewClick once; onViewClick must tell the views apart by v's id, since all of
    // them share it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Same two-role pattern as edit_information, with the custom TextViewClick type.
    view = Utils.findRequiredView(source, R.id.tvc_convert_code, "field 'tvc_convert_code' and method 'onViewClick'");
    target.tvc_convert_code = Utils.castView(view, R.id.tvc_convert_code, "field 'tvc_convert_code'", TextViewClick.class);
    viewConvertCode = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Display-only views from here to ll_center_btns: they are stored on the fragment but get no
    // listener and no entry in this class's view fields.
    target.iv_coupon_prompt = Utils.findRequiredViewAsType(source, R.id.iv_coupon_prompt, "field 'iv_coupon_prompt'", ImageView.class);
    target.iv_activity_prompt = Utils.findRequiredViewAsType(source, R.id.iv_activity_prompt, "field 'iv_activity_prompt'", ImageView.class);
    target.iv_msg_prompt = Utils.findRequiredViewAsType(source, R.id.iv_msg_prompt, "field 'iv_msg_prompt'", ImageView.class);
    target.iv_my_produce = Utils.findRequiredViewAsType(source, R.id.iv_my_produce, "field 'iv_my_produce'", ImageView.class);
    target.arl_me_root = Utils.findRequiredViewAsType(source, R.id.arl_me_root, "field 'arl_me_root'", RelativeLayout.class);
    target.sv_me = Utils.findRequiredViewAsType(source, R.id.sv_me, "field 'sv_me'", MyScrollview.class);
    target.toptext = Utils.findRequiredViewAsType(source, R.id.toptext, "field 'toptext'", RelativeLayout.class);
    target.toproot = Utils.findRequiredViewAsType(source, R.id.toproot, "field 'toproot'", RelativeLayout.class);
    target.tv_service = Utils.findRequiredViewAsType(source, R.id.tv_service, "field 'tv_service'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.iv_msg_icon = Utils.findRequiredViewAsType(source, R.id.iv_msg_icon, "field 'iv_msg_icon'", AppCompatImageView.class);
    target.iv_service_icon = Utils.findRequiredViewAsType(source, R.id.iv_service_icon, "field 'iv_service_icon'", AppCompatImageView.class);
    target.fl_my_books = Utils.findRequiredViewAsType(source, R.id.fl_my_books, "field 'fl_my_books'", FrameLayout.class);
    target.fl_my_orders = Utils.findRequiredViewAsType(source, R.id.fl_my_orders, "field 'fl_my_orders'", FrameLayout.class);
    target.fl_my_cards = Utils.findRequiredViewAsType(source, R.id.fl_my_cards, "field 'fl_my_cards'", FrameLayout.class);
    target.fl_my_activity = Utils.findRequiredViewAsType(source, R.id.fl_my_activity, "field 'fl_my_activity'", FrameLayout.class);
    target.fl_activity_prompty_parent = Utils.findRequiredViewAsType(source, R.id.fl_activity_prompty_parent, "field 'fl_activity_prompty_parent'", FrameLayout.class);
    target.ll_center_btns = Utils.findRequiredViewAsType(source, R.id.ll_center_btns, "field 'll_center_btns'", LinearLayoutCompat.class);
    // Listener-only views start here: the fragment has no field for them, so viewShujia is the
    // only reference that lets unbind detach the listener.
    view = Utils.findRequiredView(source, R.id.shujia, "method 'onViewClick'");
    viewShujia = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.dingdan, "method 'onViewClick'");
    viewDingdan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.kaquan, "method 'onViewClick'");
    viewKaquan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huiyuan, "method 'onViewClick'");
    viewHuiyuan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The field name does not follow the id here: tvc_activity is stored as viewActivity.
    view = Utils.findRequiredView(source, R.id.tvc_activity, "method 'onViewClick'");
    viewActivity = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.huishouzhan, "method 'onViewClick'");
    viewHuishouzhan = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // The id ll_servic is stored as viewService; a search by id spelling will not find this field.
    view = Utils.findRequiredView(source, R.id.ll_servic, "method 'onViewClick'");
    viewService = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.bangzhuyufankui, "method 'onViewClick'");
    viewBangzhuyufankui = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.shareApp, "method 'onViewClick'");
    viewShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.setting, "method 'onViewClick'");
    viewSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // layout_article_count is a container id, so taps anywhere inside it that are not taken by a
    // child reach onViewClick with this container as v.
    view = Utils.findRequiredView(source, R.id.layout_article_count, "method 'onViewClick'");
    viewArticleCount = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_msg, "method 'onViewClick'");
    viewMsg = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_jifen, "method 'onViewClick'");
    viewJifen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_read, "method 'onViewClick'");
    viewRead = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.privacy_policy, "method 'onViewClick'");
    viewPrivacyPolicy = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.complain, "method 'onViewClick'");
    viewComplain = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
    // Last listener; any clickable view added to the layout needs its own field here and a
    // matching release in unbind, or its listener stays attached after unbind.
    view = Utils.findRequiredView(source, R.id.business_cooperation, "method 'onViewClick'");
    viewBusinessCooperation = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClick(v);
      }
    });
  }

  /**
   * Subclasses that override must call this version, or the fragment keeps stale view references
   * and listeners.
   */
  @Override
  @CallSuper
  public void unbind() {
    MineFragment target = this.target;
    // A second call finds target already null and throws, so the caller must unbind exactly once
    // per binding.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are released, so even if a later step throws, the binding already
    // counts as unbound.
    this.target = null;

    // Nulls all 22 fragment fields that were filled in the constructor, so the fragment keeps no
    // references into a layout that is being destroyed.
    target.tv_invite_code = null;
    target.iv_level_icon = null;
    target.edit_information = null;
    target.tvc_convert_code = null;
    target.iv_coupon_prompt = null;
    target.iv_activity_prompt = null;
    target.iv_msg_prompt = null;
    target.iv_my_produce = null;
    target.arl_me_root = null;
    target.sv_me = null;
    target.toptext = null;
    target.toproot = null;
    target.tv_service = null;
    target.tv_msg = null;
    target.iv_msg_icon = null;
    target.iv_service_icon = null;
    target.fl_my_books = null;
    target.fl_my_orders = null;
    target.fl_my_cards = null;
    target.fl_my_activity = null;
    target.fl_activity_prompty_parent = null;
    target.ll_center_btns = null;

    // Each saved view gets its listener removed before the reference is dropped; removing the
    // listener stops clicks from reaching onViewClick through a view that outlives the binding.
    viewEditInformation.setOnClickListener(null);
    viewEditInformation = null;
    viewConvertCode.setOnClickListener(null);
    viewConvertCode = null;
    viewShujia.setOnClickListener(null);
    viewShujia = null;
    viewDingdan.setOnClickListener(null);
    viewDingdan = null;
    viewKaquan.setOnClickListener(null);
    viewKaquan = null;
    viewHuiyuan.setOnClickListener(null);
    viewHuiyuan = null;
    viewActivity.setOnClickListener(null);
    viewActivity = null;
    viewHuishouzhan.setOnClickListener(null);
    viewHuishouzhan = null;
    viewService.setOnClickListener(null);
    viewService = null;
    viewBangzhuyufankui.setOnClickListener(null);
    viewBangzhuyufankui = null;
    viewShareApp.setOnClickListener(null);
    viewShareApp = null;
    viewSetting.setOnClickListener(null);
    viewSetting = null;
    viewArticleCount.setOnClickListener(null);
    viewArticleCount = null;
    viewMsg.setOnClickListener(null);
    viewMsg = null;
    viewJifen.setOnClickListener(null);
    viewJifen = null;
    viewRead.setOnClickListener(null);
    viewRead = null;
    viewPrivacyPolicy.setOnClickListener(null);
    viewPrivacyPolicy = null;
    viewComplain.setOnClickListener(null);
    viewComplain = null;
    // After this final pair all 19 view fields are null, matching the 19 listeners set in the
    // constructor.
    viewBusinessCooperation.setOnClickListener(null);
    viewBusinessCooperation = null;
  }
}
