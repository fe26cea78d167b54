/*
 * Binds the row views of the invite list's view holder from an inflated item layout and sends
 * clicks on three of them to the holder's handler methods. The constructor must run with the
 * holder and its row view before onBindViewHolder reads any holder field. unbind reverses the
 * binding by nulling the fields and detaching the listeners, and it may be called only once.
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

public class ThemeAuthorInviteActivity$MenuAdapter$DefaultViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets this to null, which is how a second unbind call is detected.
   */
  private ThemeAuthorInviteActivity.MenuAdapter.DefaultViewHolder target;

  /**
   * Kept only so unbind can detach the click listener set on this view.
   */
  private View viewRemove;

  private View viewTongguo;

  /**
   * The row root is bound for its click only and has no holder field, so this is the only
   * reference to it.
   */
  private View viewAuthorRoot;

  @UiThread
  public ThemeAuthorInviteActivity$MenuAdapter$DefaultViewHolder_ViewBinding(final ThemeAuthorInviteActivity.MenuAdapter.DefaultViewHolder target,
      View source) {
    this.target = target;

    View view;
    // Each lookup passes a field description that appears in the error raised when the id is
    // absent or the view has another type, so a layout change fails here instead of leaving a null
    // field for later code.
    target.toggle = Utils.findRequiredViewAsType(source, R.id.toggle, "field 'toggle'", ToggleButton.class);
    target.tv_author = Utils.findRequiredViewAsType(source, R.id.tv_author, "field 'tv_author'", TextView.class);
    target.tv_msg = Utils.findRequiredViewAsType(source, R.id.tv_msg, "field 'tv_msg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvc_remove, "field 'tvc_remove' and method 'remove'");
    target.tvc_remove = Utils.castView(view, R.id.tvc_remove, "field 'tvc_remove'", TextViewClick.class);
    viewRemove = view;
    // The debouncing listener drops repeated clicks that arrive in quick succession before it
    // calls the holder's remove handler.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.remove();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_tongguo, "field 'tvc_tongguo' and method 'tvc_tongguo'");
    target.tvc_tongguo = Utils.castView(view, R.id.tvc_tongguo, "field 'tvc_tongguo'", TextViewClick.class);
    viewTongguo = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_tongguo();
      }
    });
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", CircleImageView.class);
    target.iv_avator2 = Utils.findRequiredViewAsType(source, R.id.iv_avator2, "field 'iv_avator2'", ImageView.class);
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.iv_select = Utils.findRequiredViewAsType(source, R.id.iv_select, "field 'iv_select'", ImageView.class);
    // Only a click handler is wired here, so the holder gets no field for this view.
    view = Utils.findRequiredView(source, R.id.arl_author_root, "method 'arl_author_root'");
    viewAuthorRoot = view;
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
    ThemeAuthorInviteActivity.MenuAdapter.DefaultViewHolder target = this.target;
    // A second unbind throws rather than running again on a cleared holder.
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

    // Detaching the listeners removes the anonymous listeners' reference to the old holder.
    viewRemove.setOnClickListener(null);
    viewRemove = null;
    viewTongguo.setOnClickListener(null);
    viewTongguo = null;
    viewAuthorRoot.setOnClickListener(null);
    viewAuthorRoot = null;
  }
}
