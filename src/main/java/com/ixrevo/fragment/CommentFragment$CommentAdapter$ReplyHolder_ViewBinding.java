/*
 * Binds a reply row's views to a ReplyHolder. The constructor looks up each required child by id
 * and assigns it to the holder. It routes taps on the reply and delete views to tvc_reAnswer and
 * delete through debouncing listeners. It has no like view or avatar, unlike the comment-row
 * binding. unbind clears the fields and detaches both listeners, and it throws if called a second
 * time.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class CommentFragment$CommentAdapter$ReplyHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null value here means the bindings are already cleared.
   */
  private CommentFragment.CommentAdapter.ReplyHolder target;

  /**
   * Retained only so that unbind can remove its listener.
   */
  private View reAnswerView;

  private View delView;

  @UiThread
  public CommentFragment$CommentAdapter$ReplyHolder_ViewBinding(
      final CommentFragment.CommentAdapter.ReplyHolder target, View source) {
    this.target = target;

    View view;
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    target.tv_reply_time = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tv_reply_time'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tvc_reAnswer, "field 'tvc_reAnswer' and method 'tvc_reAnswer'");
    target.tvc_reAnswer = Utils.castView(view, R.id.tvc_reAnswer, "field 'tvc_reAnswer'", TextViewClick.class);
    reAnswerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tvc_reAnswer();
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_del, "field 'tvc_del' and method 'delete'");
    // The cast uses TextView because ReplyHolder declares tvc_del as a TextView.
    target.tvc_del = Utils.castView(view, R.id.tvc_del, "field 'tvc_del'", TextView.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    target.v_l = Utils.findRequiredView(source, R.id.v_l, "field 'v_l'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment.CommentAdapter.ReplyHolder target = this.target;
    // A second unbind is rejected, because the saved views and listeners have already been
    // released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_nickName = null;
    target.tv_content = null;
    target.tv_reply_time = null;
    target.tvc_reAnswer = null;
    target.tvc_del = null;
    target.v_l = null;

    // Listeners are removed before the references are dropped, so the views stop pointing back at
    // the holder.
    reAnswerView.setOnClickListener(null);
    reAnswerView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
