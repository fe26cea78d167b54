/*
 * Wires the detail activity's fields to views found under `source`. Seven clickable layouts all
 * forward their clicks to the one `clickBottomBtn` method through debouncing listeners. Each
 * clicked view is also kept in a private field, so `unbind` can later remove its listener.
 * `unbind` nulls every bound field on the target, detaches those seven listeners and clears
 * `target`, and it may run only once.
 */
package com.ixrevo.activity;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.CircleImageView;
import com.ixrevo.myView.ScrollXwalkView;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;

public class ShaiDanDetailActivity_ViewBinding<T extends ShaiDanDetailActivity> implements Unbinder {
  protected T target;

  /**
   * This field and the six below it exist only so that `unbind` can detach each click listener.
   */
  private View editView;

  private View commentView;

  private View zanView;

  private View deleteView;

  private View shenheView;

  private View shareView;

  private View emptyBookView;

  @UiThread
  public ShaiDanDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The `findRequiredViewAsType` calls both find and cast the view, and they fail at once if the
    // id is missing or of another type.
    target.editWalkView = Utils.findRequiredViewAsType(source, R.id.xwalkview, "field 'editWalkView'", ScrollXwalkView.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.tv_authorName = Utils.findRequiredViewAsType(source, R.id.tv_authorName, "field 'tv_authorName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    // The edit, comment, zan, delete, shenhe, share and empty-book views all call
    // `clickBottomBtn`, which has to tell them apart by the view it receives.
    view = Utils.findRequiredView(source, R.id.all_edit, "field 'all_edit' and method 'clickBottomBtn'");
    target.all_edit = Utils.castView(view, R.id.all_edit, "field 'all_edit'", AutoLinearLayout.class);
    editView = view;
    // The debouncing listener drops a click that arrives while an earlier one is still being
    // handled, so a fast double tap does not run the action twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_comment, "field 'all_comment' and method 'clickBottomBtn'");
    target.all_comment = Utils.castView(view, R.id.all_comment, "field 'all_comment'", AutoLinearLayout.class);
    commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_zan, "field 'all_zan' and method 'clickBottomBtn'");
    target.all_zan = Utils.castView(view, R.id.all_zan, "field 'all_zan'", AutoLinearLayout.class);
    zanView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_delete, "field 'all_delete' and method 'clickBottomBtn'");
    target.all_delete = Utils.castView(view, R.id.all_delete, "field 'all_delete'", AutoLinearLayout.class);
    deleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    // Bound as a plain field with no listener, so taps on it reach `clickBottomBtn` only through
    // its enclosing clickable layout, if any.
    target.iv_zan = Utils.findRequiredViewAsType(source, R.id.iv_zan, "field 'iv_zan'", AppCompatImageView.class);
    target.fl = Utils.findRequiredViewAsType(source, R.id.fl, "field 'fl'", AutoRelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.all_shenhe, "field 'all_shenhe' and method 'clickBottomBtn'");
    target.all_shenhe = Utils.castView(view, R.id.all_shenhe, "field 'all_shenhe'", AutoLinearLayout.class);
    shenheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.all_share, "field 'all_share' and method 'clickBottomBtn'");
    target.all_share = Utils.castView(view, R.id.all_share, "field 'all_share'", AutoLinearLayout.class);
    shareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    // `all_bottom` is looked up but gets no click handling here.
    target.all_bottom = Utils.findRequiredViewAsType(source, R.id.all_bottom, "field 'all_bottom'", AutoLinearLayout.class);
    // The empty-book layout shares the bottom buttons' handler, even though it is not one of them.
    view = Utils.findRequiredView(source, R.id.arl_empty_book, "field 'arl_empty_book' and method 'clickBottomBtn'");
    target.arl_empty_book = Utils.castView(view, R.id.arl_empty_book, "field 'arl_empty_book'", AutoRelativeLayout.class);
    emptyBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBottomBtn(v);
      }
    });
    // The last binding. If any required lookup above fails, the constructor throws before this
    // line runs.
    target.lrv_book = Utils.findRequiredViewAsType(source, R.id.lrv_book, "field 'lrv_book'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Guards against a double `unbind`, since the first call sets `target` to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling each field stops the activity from keeping references to its views once it is
    // unbound.
    target.editWalkView = null;
    target.iv_avator = null;
    target.tv_authorName = null;
    target.tv_time = null;
    target.tv_title = null;
    target.all_edit = null;
    target.all_comment = null;
    target.all_zan = null;
    target.all_delete = null;
    target.iv_zan = null;
    target.fl = null;
    target.all_shenhe = null;
    target.all_share = null;
    target.all_bottom = null;
    target.arl_empty_book = null;
    target.lrv_book = null;

    // Each kept view's listener is removed, so the anonymous class no longer holds `target` after
    // unbinding.
    editView.setOnClickListener(null);
    editView = null;
    commentView.setOnClickListener(null);
    commentView = null;
    zanView.setOnClickListener(null);
    zanView = null;
    deleteView.setOnClickListener(null);
    deleteView = null;
    shenheView.setOnClickListener(null);
    shenheView = null;
    shareView.setOnClickListener(null);
    shareView = null;
    emptyBookView.setOnClickListener(null);
    emptyBookView = null;

    // Clearing `target` last is what makes a later `unbind` call throw.
    this.target = null;
  }
}
