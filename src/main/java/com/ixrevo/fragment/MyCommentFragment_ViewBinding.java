/*
 * Fills a MyCommentFragment's view fields from an inflated layout and sends clicks on the send
 * view to the fragment's send method. unbind undoes both, so it must follow the constructor and
 * can run only once: a second call finds target already null and throws IllegalStateException.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.jdsjlzx.recyclerview.LRecyclerView;
import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;
import com.zhy.autolayout.AutoRelativeLayout;

public class MyCommentFragment_ViewBinding implements Unbinder {
  private MyCommentFragment target;

  /**
   * Keeps the send view so unbind can remove the click listener after the fragment's own field has
   * been cleared.
   */
  private View viewSend;

  @UiThread
  public MyCommentFragment_ViewBinding(final MyCommentFragment target, View source) {
    this.target = target;

    View view;
    target.lrv_activity = Utils.findRequiredViewAsType(source, R.id.lrv_activity, "field 'lrv_activity'", LRecyclerView.class);
    target.tv_empty_view = Utils.findRequiredViewAsType(source, R.id.tv_empty_view, "field 'tv_empty_view'", TextView.class);
    target.ll_reply = Utils.findRequiredViewAsType(source, R.id.ll_reply, "field 'll_reply'", AutoRelativeLayout.class);
    target.et_reply = Utils.findRequiredViewAsType(source, R.id.et_reply, "field 'et_reply'", EditText.class);
    // The send view is looked up once as a plain View, so the field and the listener use the same
    // instance; a missing id throws rather than leaving a null field.
    view = Utils.findRequiredView(source, R.id.tvc_send, "field 'tvc_send' and method 'send'");
    target.tvc_send = Utils.castView(view, R.id.tvc_send, "field 'tvc_send'", TextViewClick.class);
    viewSend = view;
    // DebouncingOnClickListener drops clicks that come too close together, so a fast double tap
    // calls send once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.send();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    MyCommentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lrv_activity = null;
    target.tv_empty_view = null;
    target.ll_reply = null;
    target.et_reply = null;
    target.tvc_send = null;

    // Removing the listener drops the anonymous class's reference to the fragment.
    viewSend.setOnClickListener(null);
    viewSend = null;
  }
}
