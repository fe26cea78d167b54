/*
 * Binds a comment row's holder to the views in its item layout and routes clicks on three of them
 * to the holder's reAnswer, del and enter methods. The constructor looks up every view by id,
 * stores it in the matching holder field, and keeps the three clickable views so that unbind can
 * later detach their listeners. unbind must follow the constructor exactly once, because it clears
 * the holder's fields and this binding's own references.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

/**
 * Implements the ButterKnife Unbinder contract, so one instance is tied to one holder and one item
 * view.
 */
public class MyCommentFragment$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind, and a null here marks the binding as already
   * cleared.
   */
  private MyCommentFragment.MenuAdapter.DefaultViewHolder target;

  /**
   * The view that routes to reAnswer is kept untyped so unbind can remove its listener after the
   * holder's field is gone.
   */
  private View reAnswerView;

  private View delView;

  private View enterView;

  @UiThread
  public MyCommentFragment$MenuAdapter$DefaultViewHolder_ViewBinding(
      final MyCommentFragment.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws when the id is missing from source or the view has another
    // type, and the quoted string names the field in that error.
    target.iv_avator = Utils.findRequiredViewAsType(source,
        R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source,
        R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source,
        R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_decs = Utils.findRequiredViewAsType(source,
        R.id.tv_decs, "field 'tv_decs'", TextView.class);
    // The view is fetched untyped once so the same reference serves both the cast field and the
    // stored listener target.
    view = Utils.findRequiredView(source,
        R.id.tvc_reAnswer, "field 'tvc_reAnswer' and method 'reAnswer'");
    target.tvc_reAnswer = Utils.castView(view, R.id.tvc_reAnswer, "field 'tvc_reAnswer'",TextViewClick.class);
    reAnswerView = view;
    // The debouncing listener collapses rapid repeat taps into a single reAnswer call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.reAnswer();
      }
    });
    target.iv_pic = Utils.findRequiredViewAsType(source,
        R.id.iv_pic, "field 'iv_pic'", ImageView.class);
    // This id comes from cn.udesk.R rather than the app's R, matching the holder's own annotation
    // for tv_title.
    target.tv_title = Utils.findRequiredViewAsType(source,
        cn.udesk.R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source,
        R.id.tv_content, "field 'tv_content'", TextView.class);
    view = Utils.findRequiredView(source,
        R.id.tvc_del, "field 'tvc_del' and method 'del'");
    target.tvc_del = Utils.castView(view, R.id.tvc_del, "field 'tvc_del'",TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.del();
      }
    });
    view = Utils.findRequiredView(source,
        R.id.all_re, "field 'all_re' and method 'enter'");
    target.all_re = Utils.castView(view, R.id.all_re, "field 'all_re'",AutoRelativeLayout.class);
    enterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.enter();
      }
    });
    target.tv_prompt = Utils.findRequiredViewAsType(source,
        R.id.tv_prompt, "field 'tv_prompt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copied to a local so the holder's fields can still be cleared after this.target is nulled.
    MyCommentFragment.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind call fails here instead of clearing twice.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.iv_avator = null;
    target.tv_nickName = null;
    target.tv_time = null;
    target.tv_decs = null;
    target.tvc_reAnswer = null;
    target.iv_pic = null;
    target.tv_title = null;
    target.tv_content = null;
    target.tvc_del = null;
    target.all_re = null;
    target.tv_prompt = null;

    // Removing the listeners drops their references to the holder along with the view references.
    reAnswerView.setOnClickListener(null);
    reAnswerView = null;
    delView.setOnClickListener(null);
    delView = null;
    enterView.setOnClickListener(null);
    enterView = null;
  }
}
