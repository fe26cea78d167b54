/*
 * Binds a DefaultViewHolder's twelve view fields to children of one row view by id, and sends taps
 * on the tvc_play view to the holder's remove method. The constructor does every lookup at once,
 * and each lookup fails with an exception naming the field if the view is missing or has the wrong
 * type. unbind undoes this: it nulls every field and detaches the click listener, and it may run
 * only once for each binding.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

import de.hdodenhof.circleimageview.CircleImageView;

import pl.droidsonroids.gif.GifImageView;

public class MusicListFragment$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value is how a second unbind is detected.
   */
  private MusicListFragment.MenuAdapter.DefaultViewHolder target;

  /**
   * Kept apart from target.tvc_play so that unbind can still reach the view to remove its listener
   * after the holder's fields are nulled.
   */
  private View playView;

  @UiThread
  public MusicListFragment$MenuAdapter$DefaultViewHolder_ViewBinding(final MusicListFragment.MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    View view;
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", ToggleButton.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_titile = Utils.findRequiredViewAsType(source, R.id.tv_titile, "field 'tv_titile'", TextView.class);
    target.tv_des = Utils.findRequiredViewAsType(source, R.id.tv_des, "field 'tv_des'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    target.tvc_remove = Utils.findRequiredViewAsType(source, R.id.tvc_remove, "field 'tvc_remove'", TextViewClick.class);
    target.tvc_tongguo = Utils.findRequiredViewAsType(source, R.id.tvc_tongguo, "field 'tvc_tongguo'", TextViewClick.class);
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.iv_avator2 = Utils.findRequiredViewAsType(source, R.id.iv_avator2, "field 'iv_avator2'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    // Looked up first as a plain View because the same view both fills tvc_play and takes the
    // click listener; the typed cast comes on the next line.
    view = Utils.findRequiredView(source, R.id.tvc_play, "field 'tvc_play' and method 'remove'");
    target.tvc_play = Utils.castView(view, R.id.tvc_play, "field 'tvc_play'", GifImageView.class);
    playView = view;
    // DebouncingOnClickListener drops taps that come in quick succession after an accepted one, so
    // a double tap calls remove only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.remove();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicListFragment.MenuAdapter.DefaultViewHolder target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggle = null;
    target.tv_author = null;
    target.tv_titile = null;
    target.tv_des = null;
    target.tv_msg = null;
    target.tvc_remove = null;
    target.tvc_tongguo = null;
    target.iv_avator = null;
    target.iv_avator2 = null;
    target.iv_icon = null;
    target.iv_select = null;
    target.tvc_play = null;

    // Removing the listener stops the row view from keeping the holder reachable through the click
    // callback.
    playView.setOnClickListener(null);
    playView = null;
  }
}
