/*
 * Wires ArticleReplyDeletePW's delete and reply views: the constructor finds each required view,
 * casts it into the target's TextViewClick field and routes its clicks through a debouncing
 * listener to target.clickBtn, which tells the two apart by view id. unbind() reverses this,
 * clearing target first, then the fields, then both click listeners.
 */
package com.ixrevo.myView.pw;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixrevo.android.R;
import com.ixrevo.myView.TextViewClick;

public class ArticleReplyDeletePW_ViewBinding implements Unbinder {
  private ArticleReplyDeletePW target;

  private View viewDelete;

  private View viewReply;

  @UiThread
  public ArticleReplyDeletePW_ViewBinding(final ArticleReplyDeletePW target, View source) {
    this.target = target;

    View view;
    // Throws with the quoted field and method text if the id is missing from the layout or the
    // view is not a TextViewClick.
    view = Utils.findRequiredView(source, R.id.tvc_delete, "field 'tvc_delete' and method 'clickBtn'");
    target.tvc_delete = Utils.castView(view, R.id.tvc_delete, "field 'tvc_delete'", TextViewClick.class);
    viewDelete = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tvc_reply, "field 'tvc_reply' and method 'clickBtn'");
    target.tvc_reply = Utils.castView(view, R.id.tvc_reply, "field 'tvc_reply'", TextViewClick.class);
    viewReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.clickBtn(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ArticleReplyDeletePW target = this.target;
    // A second unbind() lands here, since the first sets target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvc_delete = null;
    target.tvc_reply = null;

    viewDelete.setOnClickListener(null);
    viewDelete = null;
    viewReply.setOnClickListener(null);
    viewReply = null;
  }
}
