/*
 * Binds MusicReorderFragment's recorder view, time label, record button and two text buttons to
 * its @BindView fields. Clicks on the reset and local buttons are routed through debounced
 * listeners to the fragment's onClick. unbind nulls these fields and removes both listeners, and
 * it may run only once.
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

import com.ixrevo.android.R;
import com.ixrevo.myView.RecorderView;
import com.ixrevo.myView.TextViewClick;

public class MusicReorderFragment_ViewBinding implements Unbinder {
  /**
   * Null after unbind, which is how a repeated unbind is detected.
   */
  private MusicReorderFragment target;

  /**
   * The two clickable views are saved only so that unbind can remove their listeners.
   */
  private View acbResetView;

  private View acbLocalView;

  @UiThread
  public MusicReorderFragment_ViewBinding(final MusicReorderFragment fragment, View source) {
    this.target = fragment;

    View view;
    fragment.recorderView = Utils.findRequiredViewAsType(source, R.id.recorderView, "field 'recorderView'", RecorderView.class);
    fragment.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.acb_reset, "field 'acb_reset' and method 'onClick'");
    fragment.acb_reset = Utils.castView(view, R.id.acb_reset, "field 'acb_reset'", TextViewClick.class);
    acbResetView = view;
    // Both buttons share onClick, which switches on the clicked view's id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
    // The record button gets no listener here; its touch handling is set by the fragment in
    // onCreateView.
    fragment.acb_recoder = Utils.findRequiredViewAsType(source, R.id.acb_recoder, "field 'acb_recoder'", ImageButton.class);
    view = Utils.findRequiredView(source, R.id.acb_local, "field 'acb_local' and method 'onClick'");
    fragment.acb_local = Utils.castView(view, R.id.acb_local, "field 'acb_local'", TextViewClick.class);
    acbLocalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        fragment.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicReorderFragment fragment = this.target;
    // A second unbind throws instead of clearing the fields again.
    if (fragment == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    fragment.recorderView = null;
    fragment.tv_time = null;
    fragment.acb_reset = null;
    fragment.acb_recoder = null;
    fragment.acb_local = null;

    acbResetView.setOnClickListener(null);
    acbResetView = null;
    acbLocalView.setOnClickListener(null);
    acbLocalView = null;
  }
}
