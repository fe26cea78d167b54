/*
 * Ties the picker activity's fields to its layout views by id and sends clicks on the exit and
 * save views to onViewClicked. The constructor finds all four views and sets both listeners.
 * unbind nulls the fields, detaches the listeners and can run only once, since a second call finds
 * target null and throws.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;

public class AddArticleToMyBookActivity_ViewBinding implements Unbinder {
  private AddArticleToMyBookActivity target;

  private View exitView;

  private View saveView;

  @UiThread
  public AddArticleToMyBookActivity_ViewBinding(AddArticleToMyBookActivity target, View source) {
    this.target = target;

    // The view is kept in a field so that unbind can later remove the listener set here.
    View exitView = Utils.findRequiredView(source, R.id.exit_down, "field 'iv_exit_down' and method 'onViewClicked'");
    target.iv_exit_down = Utils.castView(exitView, R.id.exit_down, "field 'iv_exit_down'", AppCompatImageView.class);
    this.exitView = exitView;
    // A debouncing listener filters clicks that arrive in quick succession, so a fast double tap
    // does not run onViewClicked twice.
    exitView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    View saveView = Utils.findRequiredView(source, R.id.tv_save, "field 'tv_save' and method 'onViewClicked'");
    target.tv_save = Utils.castView(saveView, R.id.tv_save, "field 'tv_save'", AppCompatTextView.class);
    this.saveView = saveView;
    saveView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.lv_mybook = Utils.findRequiredViewAsType(source, R.id.lv_mybook, "field 'lv_mybook'", LRecyclerView.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddArticleToMyBookActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_exit_down = null;
    target.tv_save = null;
    target.lv_mybook = null;
    target.tv_empty_view = null;

    // Removing the listeners as well as the fields stops the views from reaching the activity
    // through their click handlers.
    exitView.setOnClickListener(null);
    exitView = null;
    saveView.setOnClickListener(null);
    saveView = null;
  }
}
