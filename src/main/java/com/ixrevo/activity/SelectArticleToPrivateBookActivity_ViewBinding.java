/*
 * Connects the activity's two buttons, its list and its empty-state text to the activity fields by
 * required id lookup. Clicks on both buttons go to the one onClickBtn handler, which tells them
 * apart by view id. unbind() may run once: it clears the fields and removes both click listeners,
 * and it throws on a repeat call.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class SelectArticleToPrivateBookActivity_ViewBinding implements Unbinder {
  private SelectArticleToPrivateBookActivity target;

  /**
   * Both button views are kept so unbind() can detach their listeners; the activity fields are
   * nulled separately.
   */
  private View viewBtnAddToDraft;

  private View viewBtnAddToBook;

  @UiThread
  public SelectArticleToPrivateBookActivity_ViewBinding(SelectArticleToPrivateBookActivity target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_addToDraft, "field 'btn_addToDraft' and method 'onClickBtn'");
    target.btn_addToDraft = Utils.castView(view, R.id.btn_addToDraft, "field 'btn_addToDraft'", AppCompatButton.class);
    viewBtnAddToDraft = view;
    // A debouncing listener filters repeated clicks that arrive together before they reach
    // onClickBtn, so a quick double tap on submit does not start two loads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addToBook, "field 'btn_addToBook' and method 'onClickBtn'");
    target.btn_addToBook = Utils.castView(view, R.id.btn_addToBook, "field 'btn_addToBook'", AppCompatButton.class);
    viewBtnAddToBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.data_list = Utils.findRequiredViewAsType(source, R.id.lrv_list, "field 'data_list'", LRecyclerView.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectArticleToPrivateBookActivity target = this.target;
    // Fails on a second call, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_addToDraft = null;
    target.btn_addToBook = null;
    target.data_list = null;
    target.tv_empty_view = null;

    viewBtnAddToDraft.setOnClickListener(null);
    viewBtnAddToDraft = null;
    viewBtnAddToBook.setOnClickListener(null);
    viewBtnAddToBook = null;
  }
}
