/*
 * Connects a grid cell holder to its inflated layout. The constructor looks up the thumbnail,
 * selection mark, play icon and frame by id, stores them in the holder's fields and sends
 * thumbnail clicks to clickPic; unbind undoes this and may run only once.
 */
package com.ixrevo.myView;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.zhy.autolayout.AutoFrameLayout;

public class EditPicVideoView$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  private EditPicVideoView.MenuAdapter.DefaultViewHolder target;

  private View ivThumbView;

  @UiThread
  public EditPicVideoView$MenuAdapter$DefaultViewHolder_ViewBinding(final EditPicVideoView.MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.iv_thumb, "field 'iv_thumb' and method 'clickPic'");
    // The thumbnail view is looked up once and used both as the holder's field and as the click
    // target.
    target.iv_thumb = Utils.castView(view, R.id.iv_thumb, "field 'iv_thumb'", ImageView.class);
    // Kept only so unbind can detach the click listener later.
    ivThumbView = view;
    // Clicks are debounced, so taps that land together call clickPic once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.clickPic();
      }
    });
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    target.afl_f = Utils.findRequiredViewAsType(source, R.id.afl_f, "field 'afl_f'", AutoFrameLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    EditPicVideoView.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind fails here rather than clearing the fields of a holder that is already
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iv_thumb = null;
    target.iv_select = null;
    target.iv_play = null;
    target.afl_f = null;

    // Detaching the listener drops its reference to the holder held by the thumbnail view.
    ivThumbView.setOnClickListener(null);
    ivThumbView = null;
  }
}
