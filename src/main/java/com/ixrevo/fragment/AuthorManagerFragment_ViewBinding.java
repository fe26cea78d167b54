/*
 * Connects an AuthorManagerFragment to views in an inflated layout. The constructor looks up the
 * list and three clickable views by id, stores them in the fragment's fields and routes each click
 * to a fragment method, and unbind reverses all of it. The constructor must run on the UI thread
 * before the fragment reads those fields, and unbind can run only once.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class AuthorManagerFragment_ViewBinding implements Unbinder {
  private AuthorManagerFragment target;

  /**
   * Each clickable view is also held here so unbind can detach its listener after the fragment's
   * own fields have been nulled.
   */
  private View ibBackView;

  private View tvPriviteView;

  private View tvGongxiangView;

  @UiThread
  public AuthorManagerFragment_ViewBinding(final AuthorManagerFragment target, View source) {
    this.target = target;

    View view;
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", LRecyclerView.class);
    // findRequiredView throws if the id is absent, so a layout without one of these views fails
    // here instead of leaving a null field for later.
    view = Utils.findRequiredView(source, R.id.ib_back, "field 'ib_back' and method 'ib_back'");
    target.ib_back = Utils.castView(view, R.id.ib_back, "field 'ib_back'", ImageButton.class);
    ibBackView = view;
    // ButterKnife's debouncing listener drops rapid repeat taps, so ib_back runs once per burst of
    // clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ib_back();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_privite, "field 'tv_privite' and method 'onPrivite'");
    target.tv_privite = Utils.castView(view, R.id.tv_privite, "field 'tv_privite'", TextView.class);
    tvPriviteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onPrivite();
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_gongxiang, "field 'tv_gongxiang' and method 'onGongxiang'");
    target.tv_gongxiang = Utils.castView(view, R.id.tv_gongxiang, "field 'tv_gongxiang'", TextView.class);
    tvGongxiangView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onGongxiang();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorManagerFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before anything else makes a second unbind call hit the check above and
    // throw.
    this.target = null;

    target.data_list = null;
    target.ib_back = null;
    target.tv_privite = null;
    target.tv_gongxiang = null;

    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvPriviteView.setOnClickListener(null);
    tvPriviteView = null;
    tvGongxiangView.setOnClickListener(null);
    tvGongxiangView = null;
  }
}
