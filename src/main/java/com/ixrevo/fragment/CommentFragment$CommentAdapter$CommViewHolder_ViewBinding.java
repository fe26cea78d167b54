/*
 * Connects one comment row's views to its CommViewHolder. The constructor finds each required
 * child by id and stores it in the holder's fields. It also wires the like, reply and delete views
 * to the holder's zan, tvc_reAnswer and delete methods through debouncing click listeners. Those
 * three clicked views are kept in fields so that unbind can later detach their listeners. unbind
 * may run only once: a second call finds target already null and throws.
 */
package com.ixrevo.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class CommentFragment$CommentAdapter$CommViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder being filled. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CommentFragment.CommentAdapter.CommViewHolder target;

  /**
   * Kept only so that unbind can clear the click listener it carries.
   */
  private View zanView;

  private View reAnswerView;

  private View delView;

  @UiThread
  public CommentFragment$CommentAdapter$CommViewHolder_ViewBinding(
      final CommentFragment.CommentAdapter.CommViewHolder target, View source) {
    this.target = target;

    View view;
    target.iv_avator = Utils.findRequiredViewAsType(source, R.id.iv_avator, "field 'iv_avator'", ImageView.class);
    target.tv_nickName = Utils.findRequiredViewAsType(source, R.id.tv_nickName, "field 'tv_nickName'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_content = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tv_content'", TextView.class);
    // The lookup fails with this description if the inflated row has no tvc_zan. The same view is
    // then cast, stored and given a listener.
    view = Utils.findRequiredView(source, R.id.tvc_zan, "field 'tvc_zan' and method 'zan'");
    target.tvc_zan = Utils.castView(view, R.id.tvc_zan, "field 'tvc_zan'", TextViewClick.class);
    zanView = view;
    // The debouncing listener drops repeated taps that arrive before the first one is handled, so
    // a quick double tap does not send two like toggles.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.zan();
      }
    });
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
    target.tvc_del = Utils.castView(view, R.id.tvc_del, "field 'tvc_del'", TextViewClick.class);
    delView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.delete();
      }
    });
    // The divider is bound without a type check because the holder declares it as a plain View.
    target.v_l = Utils.findRequiredView(source, R.id.v_l, "field 'v_l'");
  }

  @Override
  @CallSuper
  public void unbind() {
    CommentFragment.CommentAdapter.CommViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so any later unbind call throws instead of nulling
    // twice.
    this.target = null;

    target.iv_avator = null;
    target.tv_nickName = null;
    target.tv_time = null;
    target.tv_content = null;
    target.tvc_zan = null;
    target.tvc_reAnswer = null;
    target.tvc_del = null;
    target.v_l = null;

    // Detaching the listeners stops the row views from keeping the holder reachable after
    // unbinding.
    zanView.setOnClickListener(null);
    zanView = null;
    reAnswerView.setOnClickListener(null);
    reAnswerView = null;
    delView.setOnClickListener(null);
    delView = null;
  }
}
