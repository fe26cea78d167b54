/*
 * Connects one author list row's view tree to its DefaultViewHolder. The constructor looks up each
 * child view by id and stores it in the holder's fields. It also attaches click listeners to the
 * remove button, the tongguo button and the row root, so taps call the holder's remove,
 * tvc_tongguo and arl_author_root methods. unbind reverses all of this. The three listener views
 * are kept in fields so unbind can detach their listeners.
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

public class AuthorManagerFragment$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being bound. It is set to null by unbind, which is how a second unbind call is
   * detected.
   */
  private AuthorManagerFragment.MenuAdapter.DefaultViewHolder holder;

  private View removeView;

  private View tongguoView;

  private View rootView;

  @UiThread
  public AuthorManagerFragment$MenuAdapter$DefaultViewHolder_ViewBinding(
      final AuthorManagerFragment.MenuAdapter.DefaultViewHolder target, View source) {
    holder = target;

    View view;
    // Each lookup fails with an error naming the quoted field if the row layout lacks the id or
    // the view is not of the given class, so the layout and the holder's fields must stay in step.
    holder.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", ToggleButton.class);
    holder.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    holder.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvc_remove, "field 'tvc_remove' and method 'remove'");
    holder.tvc_remove = Utils.castView(view, R.id.tvc_remove, "field 'tvc_remove'", TextViewClick.class);
    removeView = view;
    // A debouncing listener filters rapid repeat taps, so a quick double tap does not open two
    // confirm dialogs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remove();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_tongguo, "field 'tvc_tongguo' and method 'tvc_tongguo'");
    holder.tvc_tongguo = Utils.castView(view, R.id.tvc_tongguo, "field 'tvc_tongguo'", TextViewClick.class);
    tongguoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_tongguo();
      }
    });
    holder.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    holder.iv_avator2 = Utils.findRequiredViewAsType(source, R.id.iv_avator2, "field 'iv_avator2'", ImageView.class);
    holder.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    // The root is bound only for its click; the holder has no field for it.
    view = Utils.findRequiredView(source, R.id.arl_author_root, "method 'arl_author_root'");
    rootView = view;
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
    AuthorManagerFragment.MenuAdapter.DefaultViewHolder target = holder;
    // Clearing holder before nulling the fields makes unbind a one-shot call; a second call throws
    // instead of touching views already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    holder = null;

    target.toggle = null;
    target.tv_author = null;
    target.tv_msg = null;
    target.tvc_remove = null;
    target.tvc_tongguo = null;
    target.iv_avator = null;
    target.iv_avator2 = null;
    target.iv_icon = null;

    removeView.setOnClickListener(null);
    removeView = null;
    tongguoView.setOnClickListener(null);
    tongguoView = null;
    rootView.setOnClickListener(null);
    rootView = null;
  }
}
