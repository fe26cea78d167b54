/*
 * Binds the views of one song row for the MenuAdapter holder in MusicSearchActivity. The
 * constructor finds each required child of the row by id and casts it into the holder's fields. It
 * also attaches debounced click listeners to the remove, tongguo and author-root views, each
 * calling the matching holder method. unbind may run only once; it nulls every field and detaches
 * the three listeners, so the holder no longer reaches the row's views.
 */
package com.ixrevo.activity;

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

public class MusicSearchActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. unbind sets it to null, which is how a second unbind call is detected.
   */
  private MusicSearchActivity.MenuAdapter.DefaultViewHolder target;

  /**
   * Kept only so unbind can remove the click listener from the tvc_remove view after the holder
   * field is nulled.
   */
  private View removeView;

  private View tongguoView;

  /**
   * arl_author_root is bound for its click only and has no holder field, so this reference is the
   * only way unbind can reach it.
   */
  private View authorRootView;

  @UiThread
  public MusicSearchActivity$MenuAdapter$DefaultViewHolder_ViewBinding(
      final MusicSearchActivity.MenuAdapter.DefaultViewHolder target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is absent from source, and the description string names
    // the field in that error. castView likewise reports a view of the wrong type.
    view = Utils.findRequiredView(source, R.id.toggle, "field 'toggle'");
    target.toggle = Utils.castView(view, R.id.toggle, "field 'toggle'", ToggleButton.class);
    view = Utils.findRequiredView(source, R.id.tv_author, "field 'tv_author'");
    target.tv_author = Utils.castView(view, R.id.tv_author, "field 'tv_author'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_msg, "field 'tv_msg'");
    target.tv_msg = Utils.castView(view, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvc_remove, "field 'tvc_remove' and method 'remove'");
    target.tvc_remove = Utils.castView(view, R.id.tvc_remove, "field 'tvc_remove'", TextViewClick.class);
    removeView = view;
    // The listener captures the final target parameter, not the field, so it would keep calling
    // the holder even after unbind nulls this.target. Removing the listener in unbind is what cuts
    // that link.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remove();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_tongguo, "field 'tvc_tongguo' and method 'tvc_tongguo'");
    target.tvc_tongguo = Utils.castView(view, R.id.tvc_tongguo, "field 'tvc_tongguo'", TextViewClick.class);
    tongguoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_tongguo();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_avator, "field 'iv_avator'");
    target.iv_avator = Utils.castView(view, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_avator2, "field 'iv_avator2'");
    target.iv_avator2 = Utils.castView(view, R.id.iv_avator2, "field 'iv_avator2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_icon, "field 'iv_icon'");
    target.iv_icon = Utils.castView(view, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_select, "field 'iv_select'");
    target.iv_select = Utils.castView(view, R.id.iv_select, "field 'iv_select'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.tvc_play, "field 'tvc_play'");
    target.tvc_play = Utils.castView(view, R.id.tvc_play, "field 'tvc_play'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.arl_author_root, "method 'arl_author_root'");
    authorRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.arl_author_root();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MusicSearchActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind finds target already null and fails loudly instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toggle = null;
    target.tv_author = null;
    target.tv_msg = null;
    target.tvc_remove = null;
    target.tvc_tongguo = null;
    target.iv_avator = null;
    target.iv_avator2 = null;
    target.iv_icon = null;
    target.iv_select = null;
    target.tvc_play = null;

    // Listeners are cleared before the view references are dropped, since after nulling there
    // would be no way to reach them.
    removeView.setOnClickListener(null);
    removeView = null;
    tongguoView.setOnClickListener(null);
    tongguoView = null;
    authorRootView.setOnClickListener(null);
    authorRootView = null;
  }
}
