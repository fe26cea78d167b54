/*
 * Binds the invite screen's two buttons, count label and list by id into the activity's fields.
 * Clicks on both buttons go to onClickBtn, which tells them apart by view id. unbind clears the
 * fields and listeners and throws if it is called a second time.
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

public class ThemeAuthorInviteActivity_ViewBinding implements Unbinder {
  private ThemeAuthorInviteActivity target;

  /**
   * Kept so unbind can detach the listener from the select-all button, and below it the confirm
   * button.
   */
  private View viewAddToDraft;

  private View viewAddToBook;

  @UiThread
  public ThemeAuthorInviteActivity_ViewBinding(final ThemeAuthorInviteActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.btn_addToDraft, "field 'btn_addToDraft' and method 'onClickBtn'");
    target.btn_addToDraft = Utils.castView(view, R.id.btn_addToDraft, "field 'btn_addToDraft'", AppCompatButton.class);
    viewAddToDraft = view;
    // Both listeners pass the clicked view through, which lets one handler serve two buttons. The
    // debouncing listener drops rapid repeat clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addToBook, "field 'btn_addToBook' and method 'onClickBtn'");
    target.btn_addToBook = Utils.castView(view, R.id.btn_addToBook, "field 'btn_addToBook'", AppCompatButton.class);
    viewAddToBook = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    target.tv_ahtor_count = Utils.findRequiredViewAsType(source, R.id.tv_ahtor_count, "field 'tv_ahtor_count'", TextView.class);
    target.data_list = Utils.findRequiredViewAsType(source, R.id.data_list, "field 'data_list'", LRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeAuthorInviteActivity target = this.target;
    // A second unbind throws rather than running again on a cleared activity.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_addToDraft = null;
    target.btn_addToBook = null;
    target.tv_ahtor_count = null;
    target.data_list = null;

    // Removing the listeners drops their reference to the activity.
    viewAddToDraft.setOnClickListener(null);
    viewAddToDraft = null;
    viewAddToBook.setOnClickListener(null);
    viewAddToBook = null;
  }
}
