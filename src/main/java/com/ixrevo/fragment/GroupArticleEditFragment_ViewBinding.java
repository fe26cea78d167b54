/*
 * Extends the base edit-screen binding with seven clickable views of the group-article editor. The
 * super constructor binds the base fields first. This class then finds each required view and
 * routes every click to the single onClickBtn(View), passing the clicked view so the fragment can
 * branch on its id. unbind clears these listeners first and then calls the base unbind, so both
 * levels are released in reverse order of binding.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class GroupArticleEditFragment_ViewBinding extends BaseEditUIFragment_ViewBinding {
  /**
   * This subclass keeps its own reference, separate from any the base binding keeps; a null value
   * here marks this level's bindings as cleared.
   */
  private GroupArticleEditFragment target;

  private View ibBackView;

  private View tvcDateView;

  private View ibSaveView;

  private View tvcTimeView;

  private View btnAddToDraftView;

  private View btnAddToBookView;

  private View ibTimeView;

  @UiThread
  public GroupArticleEditFragment_ViewBinding(final GroupArticleEditFragment target, View source) {
    // Java requires the super call first, so the base fields are bound before any of the listeners
    // below are attached.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBtn'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Passing the clicked view lets one handler tell all seven buttons apart by id.
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_date, "method 'onClickBtn'");
    tvcDateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_save, "method 'onClickBtn'");
    ibSaveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_time, "method 'onClickBtn'");
    tvcTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addToDraft, "method 'onClickBtn'");
    btnAddToDraftView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_addToBook, "method 'onClickBtn'");
    btnAddToBookView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ib_time, "method 'onClickBtn'");
    ibTimeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
  }

  @Override
  public void unbind() {
    // A repeat unbind throws here, before any listener is touched or super.unbind runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Each detached listener drops the fragment reference it captured from the constructor's final
    // parameter.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    tvcDateView.setOnClickListener(null);
    tvcDateView = null;
    ibSaveView.setOnClickListener(null);
    ibSaveView = null;
    tvcTimeView.setOnClickListener(null);
    tvcTimeView = null;
    btnAddToDraftView.setOnClickListener(null);
    btnAddToDraftView = null;
    btnAddToBookView.setOnClickListener(null);
    btnAddToBookView = null;
    ibTimeView.setOnClickListener(null);
    ibTimeView = null;

    // The base bindings are released last, after this level's listeners, the reverse of the order
    // in the constructor.
    super.unbind();
  }
}
