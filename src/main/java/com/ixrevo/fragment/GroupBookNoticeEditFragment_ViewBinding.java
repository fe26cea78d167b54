/*
 * Extends the base edit-screen binding with the notice editor's seven clickable views. The super
 * constructor binds the base fields first. Each view here is then looked up as required and its
 * clicks are sent to onClickBtn(View), which branches on the clicked view's id. unbind detaches
 * these listeners first and finishes with the base unbind.
 */
package com.ixrevo.fragment;

import android.view.View;

import androidx.annotation.UiThread;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class GroupBookNoticeEditFragment_ViewBinding extends BaseEditUIFragment_ViewBinding {
  /**
   * This level's own fragment reference; a null value here means its bindings are already cleared.
   */
  private GroupBookNoticeEditFragment target;

  private View ibBackView;

  private View allDeleteView;

  private View tvcDateView;

  private View allEditView;

  private View btnAddToBookView;

  private View btnAddToDraftView;

  private View ibTimeView;

  @UiThread
  public GroupBookNoticeEditFragment_ViewBinding(final GroupBookNoticeEditFragment target,
      View source) {
    // Java requires the super call first, so the base fields exist before these listeners are
    // attached.
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.ib_back, "method 'onClickBtn'");
    ibBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickBtn(v);
      }
    });
    // all_delete and btn_addToDraft are both bound so that either one starts the confirmed delete
    // in the fragment.
    view = Utils.findRequiredView(source, R.id.all_delete, "method 'onClickBtn'");
    allDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    // all_edit has to stay bound, since it is the only control that flips the fragment's edit
    // mode.
    view = Utils.findRequiredView(source, R.id.all_edit, "method 'onClickBtn'");
    allEditView = view;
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
    view = Utils.findRequiredView(source, R.id.btn_addToDraft, "method 'onClickBtn'");
    btnAddToDraftView = view;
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
    // Calling unbind twice throws, and it does so before super.unbind can run again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    // Detaching each listener drops the fragment reference it captured from the constructor.
    ibBackView.setOnClickListener(null);
    ibBackView = null;
    allDeleteView.setOnClickListener(null);
    allDeleteView = null;
    tvcDateView.setOnClickListener(null);
    tvcDateView = null;
    allEditView.setOnClickListener(null);
    allEditView = null;
    btnAddToBookView.setOnClickListener(null);
    btnAddToBookView = null;
    btnAddToDraftView.setOnClickListener(null);
    btnAddToDraftView = null;
    ibTimeView.setOnClickListener(null);
    ibTimeView = null;

    // The base bindings are released last, the reverse of the constructor's order.
    super.unbind();
  }
}
