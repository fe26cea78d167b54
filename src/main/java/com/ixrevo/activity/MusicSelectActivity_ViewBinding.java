/*
 * Binds MusicSelectActivity's views: the constructor finds four required views in source, assigns
 * them to the activity's fields, and gives both tab buttons a debouncing click listener that calls
 * target.onClick. unbind must run at most once; it nulls the fields and detaches both listeners.
 */
package com.ixrevo.activity;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;

public class MusicSelectActivity_ViewBinding implements Unbinder {
  private MusicSelectActivity target;

  /**
   * Kept only so unbind can detach this view's listener after the activity field is cleared.
   */
  private View btnAddMusicView;

  private View btnRecorderAudioView;

  @UiThread
  public MusicSelectActivity_ViewBinding(final MusicSelectActivity target, View source) {
    this.target = target;

    View view;
    // Throws with the given description if the id is absent from source, so a layout missing any
    // bound view fails here, not later.
    view = Utils.findRequiredView(source, R.id.btn_addMusic, "field 'btn_addMusic' and method 'onClick'");
    target.btn_addMusic = Utils.castView(view, R.id.btn_addMusic, "field 'btn_addMusic'", TextView.class);
    btnAddMusicView = view;
    // The debouncing listener ignores clicks that arrive right after a handled one, so a double
    // tap switches mode once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_recorderAudio, "field 'btn_recorderAudio' and method 'onClick'");
    target.btn_recorderAudio = Utils.castView(view, R.id.btn_recorderAudio, "field 'btn_recorderAudio'", TextView.class);
    btnRecorderAudioView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.lfl_constain = Utils.findRequiredViewAsType(source, R.id.lfl_constain, "field 'lfl_constain'", AutoFrameLayout.class);
    target.all_commitbtn = Utils.findRequiredViewAsType(source, R.id.all_commitbtn, "field 'all_commitbtn'", AutoLinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSelectActivity target = this.target;
    // A second unbind call throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn_addMusic = null;
    target.btn_recorderAudio = null;
    target.lfl_constain = null;
    target.all_commitbtn = null;

    // Removing the listeners stops the views from holding a reference to the activity through
    // target.onClick.
    btnAddMusicView.setOnClickListener(null);
    btnAddMusicView = null;
    btnRecorderAudioView.setOnClickListener(null);
    btnRecorderAudioView = null;
  }
}
