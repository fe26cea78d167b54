/*
 * Connects the media picker view to its layout. The constructor looks up the grid and the two
 * buttons by id, stores them in the view's fields and sends taps on the more and confirm buttons
 * to more and tvc_ok; unbind undoes this and may run only once.
 */
package com.ixrevo.myView;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;

public class EditPicVideoView_ViewBinding implements Unbinder {
  private EditPicVideoView target;

  private View tvcMoreView;

  private View tvcOkView;

  @UiThread
  public EditPicVideoView_ViewBinding(final EditPicVideoView target, View source) {
    this.target = target;

    View view;
    target.lrv_picvideo = Utils.findRequiredViewAsType(source, R.id.lrv_picvideo, "field 'lrv_picvideo'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tvc_more, "field 'tvc_more' and method 'more'");
    target.tvc_more = Utils.castView(view, R.id.tvc_more, "field 'tvc_more'", TextViewClick.class);
    // Kept, like tvcOkView, only so unbind can detach its click listener.
    tvcMoreView = view;
    // Clicks are debounced, so taps that land together call the target method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.more();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_ok, "field 'tvc_ok' and method 'tvc_ok'");
    target.tvc_ok = Utils.castView(view, R.id.tvc_ok, "field 'tvc_ok'", TextViewClick.class);
    tvcOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tvc_ok();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPicVideoView target = this.target;
    // A second unbind fails here rather than clearing the fields of a view that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_picvideo = null;
    target.tvc_more = null;
    target.tvc_ok = null;

    // Detaching both listeners drops their references to the picker view.
    tvcMoreView.setOnClickListener(null);
    tvcMoreView = null;
    tvcOkView.setOnClickListener(null);
    tvcOkView = null;
  }
}
