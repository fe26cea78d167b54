/*
 * Connects BookOrderingActivity to its layout: the constructor finds each required view by id,
 * casts it to the field's type and stores it on the activity. Four views get debouncing click
 * listeners that all forward to clickBtn. unbind reverses this by clearing the fields and
 * listeners, and a second call throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.BaseXwalkView;
import com.ixrevo.myView.TextViewClick;

public class BookOrderingActivity_ViewBinding implements Unbinder {
  private BookOrderingActivity target;

  /**
   * Views that carry click listeners are kept here, so that unbind can remove those listeners
   * after the activity's fields are cleared.
   */
  private View tvSinglePreviewView;
  private View saveView;
  private View tvNextView;
  private View backView;

  @UiThread
  public BookOrderingActivity_ViewBinding(BookOrderingActivity target, View source) {
    this.target = target;

    View view;
    target.wv_import = Utils.findRequiredViewAsType(source, R.id.wv_import, "field 'wv_import'", BaseXwalkView.class);
    target.tv_prompty = Utils.findRequiredViewAsType(source, R.id.tv_prompty, "field 'tv_prompty'", TextView.class);
    // findRequiredView fails with the given description when the id is missing; castView then
    // checks the type before the field is assigned.
    view = Utils.findRequiredView(source, R.id.tv_single_preview, "field 'tv_single_preview' and method 'clickBtn'");
    target.tv_single_preview = Utils.castView(view, R.id.tv_single_preview, "field 'tv_single_preview'", TextView.class);
    tvSinglePreviewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.tv_all_preview = Utils.findRequiredViewAsType(source, R.id.tv_all_preview, "field 'tv_all_preview'", TextView.class);
    view = Utils.findRequiredView(source, R.id.save, "field 'save' and method 'clickBtn'");
    target.save = Utils.castView(view, R.id.save, "field 'save'", TextViewClick.class);
    saveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.tv_total_page_count = Utils.findRequiredViewAsType(source, R.id.tv_total_page_count, "field 'tv_total_page_count'", AppCompatTextView.class);
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tv_next' and method 'clickBtn'");
    target.tv_next = Utils.castView(view, R.id.tv_next, "field 'tv_next'", TextViewClick.class);
    tvNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    target.ll_top_tab = Utils.findRequiredViewAsType(source, R.id.ll_top_tab, "field 'll_top_tab'", LinearLayout.class);
    // The back button has a listener but no field on the activity, so only the view reference is
    // stored.
    view = Utils.findRequiredView(source, R.id.ib_left_back, "method 'clickBtn'");
    backView = view;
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
    BookOrderingActivity target = this.target;
    // A second unbind fails here because target is set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.wv_import = null;
    target.tv_prompty = null;
    target.tv_single_preview = null;
    target.tv_all_preview = null;
    target.save = null;
    target.tv_total_page_count = null;
    target.tv_next = null;
    target.ll_top_tab = null;

    tvSinglePreviewView.setOnClickListener(null);
    tvSinglePreviewView = null;
    saveView.setOnClickListener(null);
    saveView = null;
    tvNextView.setOnClickListener(null);
    tvNextView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
